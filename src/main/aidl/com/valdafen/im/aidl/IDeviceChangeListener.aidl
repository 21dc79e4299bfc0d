package com.valdafen.im.aidl;

interface IDeviceChangeListener {
    void onCameraDeviceChange(boolean isDevicePlugIn);
    void onMicDeviceChange(boolean isDevicePlugIn);
}
