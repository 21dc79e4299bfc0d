/*
 * Callback with the outcome of adding a friend, and that friend.
 */
package com.valdafen.friend.listener;

import com.valdafen.friend.aidl.Friend;

public interface OnAddFriendListener {
	void onAddFriend(boolean result, Friend friend);
}
