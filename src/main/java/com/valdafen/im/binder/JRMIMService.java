/*
 * Front end for a remote IM manager service: app calls go through to it, and events come back
 * through five Binder callback objects that the constructor registers once. Four callbacks forward
 * to whichever app listener field is set at that moment and drop the event otherwise, so listeners
 * set later still get events without re-registering with the service. The friend-state callback
 * instead caches states in a list that getFriendState reads and that new friend-state listeners
 * are replayed from. An optional Handler gets numbered progress messages around connect and login,
 * and disConnect empties both the cache and the friend-state listener list.
 */
package com.valdafen.im.binder;

import android.os.Handler;
import android.os.RemoteException;

import com.valdafen.im.aidl.IAddFriendRequestListener;
import com.valdafen.im.aidl.IChatMessageListener;
import com.valdafen.im.aidl.IDeviceChangeListener;
import com.valdafen.im.aidl.IFriendDeviceChangeListener;
import com.valdafen.im.aidl.IFriendStateChangeListener;
import com.valdafen.im.aidl.IMManagerService;
import com.valdafen.im.aidl.UserInfo;
import com.valdafen.im.listener.OnAddFriendListener;
import com.valdafen.im.listener.OnDeviceChangeListener;
import com.valdafen.im.listener.OnFriendDeviceStateListener;
import com.valdafen.im.listener.OnFriendStateChangeListener;
import com.valdafen.im.listener.OnMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JRMIMService {
    /**
     * Optional; it is set through bindHander and used only by connect and login.
     */
    private Handler handler;
    private OnAddFriendListener mAddFriendListener;
    // Binder threads change these while the app's thread reads them, so they are copy-on-write.
    private List<FriendStatus> mFriendStateList = new CopyOnWriteArrayList<>();
    private List<OnFriendStateChangeListener> mFriendStateListenerList = new CopyOnWriteArrayList<>();
    private OnFriendDeviceStateListener mFriendDeviceStateListener;
    private OnDeviceChangeListener mDeviceStateListener;
    private IMManagerService mIMManagerService = null;
    private OnMessageListener mMessageListener;

    /**
     * When the service lives in another process these callbacks run on Binder threads, so the app
     * listeners they call run there too.
     */
    private class DeviceChangeListener extends IDeviceChangeListener.Stub {
        public void onCameraDeviceChange(boolean isDevicePlugIn) throws RemoteException {
            // The field is read as each event arrives, so an event that comes before a listener is
            // set, or after it is removed, is dropped.
            if (mDeviceStateListener != null) {
                mDeviceStateListener.onCameraDeviceChange(isDevicePlugIn);
            }
        }

        public void onMicDeviceChange(boolean isDevicePlugIn) throws RemoteException {
            if (mDeviceStateListener != null) {
                mDeviceStateListener.onMicDeviceChange(isDevicePlugIn);
            }
        }
    }

    private class FriendDeviceChangeListener extends IFriendDeviceChangeListener.Stub {
        public void onFriendDeviceChange(int friendBBNo, int deviceType, boolean deviceState) throws RemoteException {
            if (mFriendDeviceStateListener != null) {
                mFriendDeviceStateListener.onDeviceStateChange(friendBBNo, deviceType, deviceState);
            }
        }
    }

    private class AddFriendListener extends IAddFriendRequestListener.Stub {
        public void requestComing(int fromBBNo, String extraInfo) throws RemoteException {
            if (mAddFriendListener != null) {
                mAddFriendListener.requestComing(fromBBNo, extraInfo);
            }
        }

        public void requestAgree(int fromBBNo) throws RemoteException {
            if (mAddFriendListener != null) {
                mAddFriendListener.requestAgree(fromBBNo);
            }
        }

        public void requestRefuse(int fromBBNo) throws RemoteException {
            if (mAddFriendListener != null) {
                mAddFriendListener.requestRefuse(fromBBNo);
            }
        }
    }

    private class ChatListener extends IChatMessageListener.Stub {
        public void unOpenedChatMessage(int fromBBNo, String message, long time) throws RemoteException {
            if (mMessageListener != null) {
                // Names change on the way: unOpenedChatMessage becomes OnUnopenMessageCome and
                // openedChatMessage becomes OnOpenMessageCome.
                mMessageListener.OnUnopenMessageCome(fromBBNo, message, time);
            }
        }

        public void openedChatMessage(int fromBBNo, String message, long time) throws RemoteException {
            if (mMessageListener != null) {
                mMessageListener.OnOpenMessageCome(fromBBNo, message, time);
            }
        }
    }

    /**
     * A null service leaves the callbacks unregistered, and each later remote call is then
     * skipped. If one registration throws, the ones after it are skipped; for example, a failure
     * on the add-friend listener leaves device and friend-device events unregistered.
     */
    public JRMIMService(IMManagerService imManagerService) {
        this.mIMManagerService = imManagerService;
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.setChatMessageListener(new ChatListener());
                this.mIMManagerService.setFriendStateChangeListener(new FriendStateChangeListener());
                this.mIMManagerService.setAddFriendListener(new AddFriendListener());
                this.mIMManagerService.setDeviceStateChangeListener(new DeviceChangeListener());
                this.mIMManagerService.setFriendDeviceStateChangeListener(new FriendDeviceChangeListener());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setDomain(String domain) {
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.setDomain(domain);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void setHostAndPort(String host, int port) {
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.setHostAndPort(host, port);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pass null to stop progress messages; connect and login check the field on each call.
     */
    public void bindHander(Handler hander) {
        this.handler = hander;
    }

    /**
     * Message 16 goes to the handler before the connect request, and only when a service exists.
     * No further message follows it here.
     */
    public void connect(int BBNo, String pwd) {
        if (this.mIMManagerService != null) {
            try {
                if (this.handler != null) {
                    this.handler.sendEmptyMessage(16);
                }
                this.mIMManagerService.connect(BBNo, pwd);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends 32 whenever a handler is set, then 34 if the service returned true and 33 otherwise.
     * For example, with no service loginCallBack stays false, so the handler sees 32 and then 33;
     * a RemoteException gives the same pair.
     */
    public void login(int state) {
        boolean loginCallBack = false;
        if (this.handler != null) {
            this.handler.sendEmptyMessage(32);
        }
        if (this.mIMManagerService != null) {
            try {
                loginCallBack = this.mIMManagerService.login(state);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (this.handler == null) {
            return;
        }
        if (!loginCallBack) {
            this.handler.sendEmptyMessage(33);
        } else {
            this.handler.sendEmptyMessage(34);
        }
    }

    /**
     * Returns null both for a missing service and for a failed call, so callers must check the
     * result before using it.
     */
    public UserInfo getUserInfo() {
        if (this.mIMManagerService != null) {
            try {
                return this.mIMManagerService.getUserInfo();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public boolean modifyUser(String[] keys, String[] datas) {
        if (this.mIMManagerService != null) {
            try {
                return this.mIMManagerService.modifyUser(keys, datas);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true whenever the remote call completes without RemoteException; no result from the
     * service is consulted.
     */
    public boolean changeUserState(int newState) {
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.changeUserState(newState);
                return true;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Like the other forwarders, a failed call is only printed, and the caller gets no signal.
     */
    public void openChat(int otherBBNo) {
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.openChat(otherBBNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseChat(int otherBBNo) {
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.pauseChat(otherBBNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void closeChat(int otherBBNo) {
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.closeChat(otherBBNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The remote method takes the message first and the number second, the reverse of this
     * method's parameter order.
     */
    public void sendMessage(int otherBBNo, String message) {
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.sendMessage(message, otherBBNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the listener, then replays every cached friend state to that listener alone so it
     * starts from the current picture; listeners already present are not called again. A listener
     * added twice is kept twice and hears each change twice, and null is ignored.
     */
    public void setFriendStateChangeListener(OnFriendStateChangeListener onFriendStateChangeListener) {
        if (this.mFriendStateListenerList != null && onFriendStateChangeListener != null) {
            this.mFriendStateListenerList.add(onFriendStateChangeListener);
            if (this.mFriendStateList != null) {
                for (FriendStatus status : this.mFriendStateList) {
                    onFriendStateChangeListener.onFriendStateChange(status.friendBBNo, status.friendStatus);
                }
            }
        }
    }

    /**
     * Removes one occurrence, matched by equals.
     */
    public void removeFriendStateChangeListener(OnFriendStateChangeListener onFriendStateChangeListener) {
        if (this.mFriendStateListenerList != null && onFriendStateChangeListener != null) {
            this.mFriendStateListenerList.remove(onFriendStateChangeListener);
        }
    }

    /**
     * null is ignored, so use removeMessageListener to clear the listener.
     */
    public void setMessageListener(OnMessageListener onMessageListener) {
        if (onMessageListener != null) {
            this.mMessageListener = onMessageListener;
        }
    }

    public void removeMessageListener() {
        this.mMessageListener = null;
    }

    public void setAddFriendListener(OnAddFriendListener addFriendListener) {
        if (addFriendListener != null) {
            this.mAddFriendListener = addFriendListener;
        }
    }

    public void removeAddFriendListener() {
        this.mAddFriendListener = null;
    }

    /**
     * null is ignored here too, keeping any listener that is already set.
     */
    public void setFriendDeviceStateChangeListener(OnFriendDeviceStateListener friendDeviceStateListener) {
        if (friendDeviceStateListener != null) {
            this.mFriendDeviceStateListener = friendDeviceStateListener;
        }
    }

    public void setDeviceStateChangeListener(OnDeviceChangeListener onDeviceChangeListener) {
        if (onDeviceChangeListener != null) {
            this.mDeviceStateListener = onDeviceChangeListener;
        }
    }

    public void removeDeviceStateChangeListener() {
        this.mDeviceStateListener = null;
    }

    /**
     * The local cache and the friend-state listener list are cleared even when the service is null
     * or the remote call throws. After reconnecting, friend-state listeners must be added again,
     * and states are rebuilt from new reports.
     */
    public void disConnect() {
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.disConnect();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (this.mFriendStateList != null) {
            this.mFriendStateList.clear();
        }
        if (this.mFriendStateListenerList != null) {
            this.mFriendStateListenerList.clear();
        }
    }

    public void sendAddFriendMessage(int otherBBNo) {
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.sendAddFriendMessage(otherBBNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void acceptFriendMessage(int otherBBNo) {
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.acceptFriendMessage(otherBBNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void refuseFriendMessage(int otherBBNo) {
        if (this.mIMManagerService != null) {
            try {
                this.mIMManagerService.refuseFriendMessage(otherBBNo);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans the cache and returns the first matching state. A friend the service has never
     * reported gives 100.
     */
    public int getFriendState(int friendBBNo) {
        // Iterating a copy-on-write list walks a snapshot, so a concurrent add from a Binder
        // thread cannot throw here.
        for (FriendStatus status : this.mFriendStateList) {
            if (status.friendBBNo == friendBBNo) {
                return status.friendStatus;
            }
        }
        return 100;
    }

    private class FriendStateChangeListener extends IFriendStateChangeListener.Stub {
        /**
         * A friend's first reported state is only cached; listeners learn it when they register or
         * on a later change. For a cached friend the entry is kept: a changed state updates it and
         * notifies every listener, a repeated state notifies none, and either way it returns.
         */
        public void friendStateChanged(int BBNo, int newState) throws RemoteException {
            if (mFriendStateListenerList != null && mFriendStateList != null) {
                for (FriendStatus status : mFriendStateList) {
                    if (status.friendBBNo == BBNo) {
                        if (status.friendStatus == newState) {
                            return;
                        }
                        // The FriendStatus object is changed in place rather than replaced, so a
                        // snapshot being iterated elsewhere sees the new value too.
                        status.friendStatus = newState;
                        for (OnFriendStateChangeListener onFriendStateChangeListener : mFriendStateListenerList) {
                            onFriendStateChangeListener.onFriendStateChange(BBNo, newState);
                        }
                        return;
                    }
                }
                // Example: reports (7, 1), then (7, 1), then (7, 2) add one entry here, make no
                // listener call, and then call each listener once with (7, 2).
                mFriendStateList.add(new FriendStatus(BBNo, newState));
            }
        }
    }

    /**
     * An inner class, not static, so creating one needs a JRMIMService instance. Its fields are
     * mutable because friendStateChanged updates them in place.
     */
    public class FriendStatus {
        public int friendBBNo;
        public int friendStatus;

        public FriendStatus(int bbNo, int status) {
            this.friendBBNo = bbNo;
            this.friendStatus = status;
        }
    }
}
