package com.valdafen.core.container.cmps.management;

import com.valdafen.core.container.cmps.management.ICmpUpgradeListener;

interface ICmpManagerService {
    boolean upgradecmp(String cmppkgName, String cmpVersion, ICmpUpgradeListener listener);
}
