package com.valdafen.core.container;

import com.valdafen.core.container.IServiceContainerListener;

interface IServiceContainer {
    void registerListener(IServiceContainerListener listener);
    IBinder getService(String serviceName, String pkgName, IServiceContainerListener listener);
}
