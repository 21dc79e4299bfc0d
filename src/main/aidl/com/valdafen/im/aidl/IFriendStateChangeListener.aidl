package com.valdafen.im.aidl;

interface IFriendStateChangeListener {
    void friendStateChanged(int BBNo, int newState);
}
