// Stand-in for the container's component manager: it installs into the container the components
// (services) that were offered to it, and refuses the others.
package com.valdafen.stubs;

import android.os.IBinder;
import android.os.RemoteException;

import com.valdafen.core.container.cmps.management.ICmpManagerService;
import com.valdafen.core.container.cmps.management.ICmpUpgradeListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CmpManager extends ICmpManagerService.Stub {
    public static final int NOT_OFFERED = 1;
    private final ServiceContainer container;
    private final Map<String, IBinder> offered = new ConcurrentHashMap<>();

    public CmpManager(ServiceContainer container) {
        this.container = container;
    }

    public void offer(String cmppkgName, IBinder service) {
        offered.put(cmppkgName, service);
    }

    @Override
    public boolean upgradecmp(String cmppkgName, String cmpVersion,
            ICmpUpgradeListener listener) throws RemoteException {
        IBinder service = offered.get(cmppkgName);
        if (service == null) {
            listener.onUpgradeFailed(NOT_OFFERED, cmppkgName + " is not on offer");
            return false;
        }
        container.serve(cmppkgName, service);
        listener.onUpgradeSuccess();
        return true;
    }
}
