/*
 * Wraps an IMessageService for app code, turning each remote call into a plain call that logs and
 * swallows RemoteException. A null service is allowed; every method then does nothing and returns
 * null or false where it has a result.
 */
package com.valdafen.im.binder;

import android.os.RemoteException;

import com.valdafen.im.aidl.IMessageService;
import com.valdafen.im.aidl.JRMMessage;

import java.util.List;

public class JRMIMMsgManager {
    private static final String SERVICE_PACKAGE_NAME = "com.valdafen.im.binder.JRMIMMessageService";
    private static final String SP_PACKAGE_NAME = "com.valdafen";
    private static final String VERSION = "1.0.0";
    private IMessageService mIMMsgManagerService = null;

    public JRMIMMsgManager(IMessageService imMessageService) {
        this.mIMMsgManagerService = imMessageService;
    }

    /**
     * Reports only whether a service was supplied. It makes no remote call, so a dead remote
     * process still reads as ready.
     */
    public boolean JRMIMMsgManagerInit() {
        return this.mIMMsgManagerService != null;
    }

    public void addMessage(int bbNO, int sender, int to, long time, String body) {
        if (this.mIMMsgManagerService != null) {
            try {
                this.mIMMsgManagerService.addMessage(bbNO, sender, to, time, body);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteMessages(int bbNo, long startTime, long endTime) {
        if (this.mIMMsgManagerService != null) {
            try {
                this.mIMMsgManagerService.deleteMessage(bbNo, startTime, endTime);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null both for a missing service and for a failed call. It can also return null when
     * the service sent a null list.
     */
    public List<JRMMessage> getMessages(int bbNo) {
        if (this.mIMMsgManagerService != null) {
            try {
                return this.mIMMsgManagerService.getMessage(bbNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * false here covers three cases: no service, a remote failure, or the service reporting false.
     */
    public boolean exportMessages(int bbNo, String path) {
        if (this.mIMMsgManagerService != null) {
            try {
                return this.mIMMsgManagerService.exportMessage(bbNo, path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Asks the remote service to shut down. The reference stays set, so later calls still go to
     * that binder.
     */
    public void destroyManager() {
        if (this.mIMMsgManagerService != null) {
            try {
                this.mIMMsgManagerService.destroyService();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
