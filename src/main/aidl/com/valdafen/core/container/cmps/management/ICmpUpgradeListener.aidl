package com.valdafen.core.container.cmps.management;

interface ICmpUpgradeListener {
    void onUpgradeSuccess();
    void onUpgradeFailed(int errcode, String msg);
}
