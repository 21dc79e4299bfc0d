package com.valdafen.im.aidl;

interface IAddFriendRequestListener {
    void requestComing(int fromBBNo, String extraInfo);
    void requestAgree(int fromBBNo);
    void requestRefuse(int fromBBNo);
}
