/*
 * Callbacks for arriving messages, split into unopened and opened by method.
 */
package com.valdafen.im.listener;

public interface OnMessageListener {
    void OnUnopenMessageCome(int fromBBNo, String message, long time);

    void OnOpenMessageCome(int fromBBNo, String message, long time);
}
