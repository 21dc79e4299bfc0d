package com.valdafen.core.container;

interface IServiceContainerListener {
    void onServiceBindException(int exceptionCode, String cmppkgName, String cmpVersion, String sName);
    void onServiceContainerPreRestart();
    void onContainerDead();
}
