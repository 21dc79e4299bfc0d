package com.valdafen.vvoip.service;

interface IAVCallListener {
    void onReadyToCall();
    void onCalling();
    void onRinging();
    void onRingingBack();
    void onCallEstablished();
    void onCallEnded();
    void onCallBusy();
    void onCallHeld();
    void connectionTime(int time);
    void onError(int errorCode, String description);
    void onChanged();
}
