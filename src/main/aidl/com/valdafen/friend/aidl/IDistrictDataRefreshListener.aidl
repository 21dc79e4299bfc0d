package com.valdafen.friend.aidl;

interface IDistrictDataRefreshListener {
    void districtDataRefreshBegine();
    void districtDataRefreshEnd();
}
