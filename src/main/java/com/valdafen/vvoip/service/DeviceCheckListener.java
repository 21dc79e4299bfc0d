package com.valdafen.vvoip.service;

import android.os.RemoteException;

/**
 * The status codes here match VVoipAgent's DEVICE_USABLE, DEVICE_UNUSABLE and DEVICE_UNKNOW.
 */
public abstract class DeviceCheckListener extends IDeviceCheckListener.Stub {
    /**
     * 检测摄像头回调
     * @param status 摄像头状态（1：正常  2：不正常  3：未检测到）
     */
    @Override
    public abstract void checkCamera(int status) throws RemoteException;

    /**
     * 检测麦克风回调
     * @param status 麦克风状态（1：正常  2：不正常  3：未检测到）
     */
    @Override
    public abstract void checkMicphone(int status) throws RemoteException;
}
