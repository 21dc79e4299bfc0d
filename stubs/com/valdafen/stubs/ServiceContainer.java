// Stand-in for the platform's service container: it hands out the binders of the services it
// serves, by name, and tells the caller's listener when it serves no such service.
package com.valdafen.stubs;

import android.os.IBinder;
import android.os.RemoteException;

import com.valdafen.core.container.IServiceContainer;
import com.valdafen.core.container.IServiceContainerListener;
import com.valdafen.service.JRMServiceAgent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServiceContainer extends IServiceContainer.Stub {
    /** The listeners registered with the container, to which it reports restarts and its death. */
    public final List<IServiceContainerListener> listeners = new CopyOnWriteArrayList<>();
    /** The container's own component manager, always served. */
    public final CmpManager cmpManager = new CmpManager(this);
    private final Map<String, IBinder> services = new ConcurrentHashMap<>();

    public ServiceContainer() {
        serve(JRMServiceAgent.CMP_MANAGEMENT_SERVICE, cmpManager);
    }

    public void serve(String serviceName, IBinder service) {
        services.put(serviceName, service);
    }

    @Override
    public void registerListener(IServiceContainerListener listener) {
        listeners.add(listener);
    }

    @Override
    public IBinder getService(String serviceName, String pkgName,
            IServiceContainerListener listener) throws RemoteException {
        IBinder service = services.get(serviceName);
        if (service == null) {
            // 11: the component that holds the service is missing.
            listener.onServiceBindException(11, serviceName, "", serviceName);
        }
        return service;
    }
}
