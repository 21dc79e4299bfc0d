package com.valdafen.im.aidl;

interface IChatMessageListener {
    void unOpenedChatMessage(int fromBBNo, String message, long time);
    void openedChatMessage(int fromBBNo, String message, long time);
}
