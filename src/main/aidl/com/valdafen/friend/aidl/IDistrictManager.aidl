package com.valdafen.friend.aidl;

import com.valdafen.friend.aidl.District;
import com.valdafen.friend.aidl.IDistrictDataRefreshListener;
import com.valdafen.friend.aidl.Province;

interface IDistrictManager {
    void initDistrictManager();
    void addDistrictRefreshListener(IDistrictDataRefreshListener listener);
    void removeDistrictRefreshListener(IDistrictDataRefreshListener listener);
    List<Province> getProvinces();
    List<District> getDistricts(int pId);
    Province getProvincesById(int pId);
    District getDistrictById(int districtId);
    void closeManager();
}
