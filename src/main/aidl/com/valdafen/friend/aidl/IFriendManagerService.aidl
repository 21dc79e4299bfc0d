package com.valdafen.friend.aidl;

import com.valdafen.friend.aidl.Friend;
import com.valdafen.friend.aidl.FriendGroup;
import com.valdafen.friend.aidl.IFriendDataFreshListener;

interface IFriendManagerService {
    void addDataRefreshListener(IFriendDataFreshListener listener);
    void bindUser(int userId);
    void setRequestUrl(String url);
    List<FriendGroup> getFriendGroup(in String[] key, in String[] data);
    boolean modifyFriendGroup(in String[] wherekey, in String[] wheredata, in String[] key, in String[] data);
    boolean addFriendGroup(in String[] key, in String[] data);
    boolean deleteFriendGroup(in String[] key, in String[] data, boolean isDeleteContent);
    List<Friend> getFriendList(in String[] key, in String[] data);
    Friend addFriend(int bbNo, int groupId);
    boolean deleteFriend(in String[] key, in String[] keydata);
    List<Friend> searchFriend(int type, String condition);
    boolean removeFriendToGroup(in String[] key, in String[] data, int groupId);
    void destroyManager();
}
