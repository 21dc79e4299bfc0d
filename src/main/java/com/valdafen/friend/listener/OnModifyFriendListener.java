/*
 * Callback reporting whether a friend was modified, with a message.
 */
package com.valdafen.friend.listener;

public interface OnModifyFriendListener {
	void onModifyFriend(boolean result, String msg);
}
