package com.valdafen.im.aidl;

interface IFriendDeviceChangeListener {
    void onFriendDeviceChange(int friendBBNo, int deviceType, boolean deviceState);
}
