/*
 * Callback for a friend's state changing, given the BB number and new state.
 */
package com.valdafen.im.listener;

public interface OnFriendStateChangeListener {
    void onFriendStateChange(int BBNo, int state);
}
