/*
 * Callback for a friend's device, given by type, changing state.
 */
package com.valdafen.im.listener;

public interface OnFriendDeviceStateListener {
    void onDeviceStateChange(int friendBBNo, int deviceType, boolean deviceState);
}
