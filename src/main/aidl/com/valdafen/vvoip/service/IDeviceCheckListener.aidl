package com.valdafen.vvoip.service;

interface IDeviceCheckListener {
    void checkCamera(int status);
    void checkMicphone(int status);
}
