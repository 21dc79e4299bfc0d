/*
 * Callback reporting whether a friend was deleted, with a message.
 */
package com.valdafen.friend.listener;

public interface OnDeleteFriendListener {
	void onDeleteFriend(boolean result, String msg);
}
