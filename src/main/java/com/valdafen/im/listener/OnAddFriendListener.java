/*
 * Callbacks for an incoming friend request and its agreement or refusal, by sender.
 */
package com.valdafen.im.listener;

public interface OnAddFriendListener {
    void requestComing(int fromBBNo, String extraInfo);

    void requestAgree(int fromBBNo);

    void requestRefuse(int fromBBNo);
}
