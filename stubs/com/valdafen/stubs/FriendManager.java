// Stand-in for the platform's friend manager: the user's friend groups and friends in two lists,
// queried and changed by FriendConstant key/data pairs.
package com.valdafen.stubs;

import static com.valdafen.friend.constants.FriendConstant.*;

import com.valdafen.friend.aidl.Friend;
import com.valdafen.friend.aidl.FriendGroup;
import com.valdafen.friend.aidl.IFriendDataFreshListener;
import com.valdafen.friend.aidl.IFriendManagerService;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class FriendManager extends IFriendManagerService.Stub {
    /** The fields that searchFriend's type picks: 0 BB number, 1 name, 2 nick name. */
    private static final String[] SEARCH_KEYS = {FRIEND_FRIEND_BBNO, FRIEND_FRIEND_NAME, FRIEND_FRIEND_NICK_NAME};
    public final List<FriendGroup> groups = new ArrayList<>();
    public final List<Friend> friends = new ArrayList<>();
    private final List<IFriendDataFreshListener> listeners = new ArrayList<>();

    private static String field(FriendGroup group, String key) {
        return FRIENDGROUP_ID.equals(key) ? String.valueOf(group.groupId)
                : FRIENDGROUP_NAME.equals(key) ? group.groupName : null;
    }

    private static String field(Friend friend, String key) {
        switch (key) {
            case FRIEND_FRIEND_BBNO: return String.valueOf(friend.bbNo);
            case FRIEND_FRIEND_NAME: return friend.name;
            case FRIEND_FRIEND_NICK_NAME: return friend.nickName;
            case FRIEND_FRIEND_EMAIL: return friend.email;
            case FRIEND_FRIEND_MOBILE: return friend.mobile;
            case FRIEND_FRIEND_SEX: return friend.sex;
            case FRIEND_FRIEND_DEVICE: return friend.device;
            case FRIEND_FRIEND_BIRTHDAY: return friend.birthday;
            case FRIEND_FRIEND_ADDRESS: return friend.address;
            case FRIEND_FRIEND_SIGNATURE: return friend.signature;
            case FRIEND_FRIEND_LOGO: return friend.logo;
            case FRIEND_GROUP_ID: return String.valueOf(friend.groupId);
            case FRIEND_REMARK_NAME: return friend.remarkName;
            default: return null;
        }
    }

    /** Sets a group's fields from key/data pairs. */
    private static void set(FriendGroup group, String[] key, String[] data) {
        for (int i = 0; i < key.length; i++) {
            if (FRIENDGROUP_ID.equals(key[i])) {
                group.groupId = Integer.parseInt(data[i]);
            } else if (FRIENDGROUP_NAME.equals(key[i])) {
                group.groupName = data[i];
            }
        }
    }

    private static boolean matches(Object entry, String[] key, String[] data) {
        for (int i = 0; i < key.length; i++) {
            String value = entry instanceof Friend ? field((Friend) entry, key[i]) : field((FriendGroup) entry, key[i]);
            if (!data[i].equals(value)) {
                return false;
            }
        }
        return true;
    }

    private static <T> List<T> select(List<T> entries, String[] key, String[] data) {
        List<T> matched = new ArrayList<>();
        for (T entry : entries) {
            if (matches(entry, key, data)) {
                matched.add(entry);
            }
        }
        return matched;
    }

    private FriendGroup group(int groupId) {
        List<FriendGroup> matched = select(groups, new String[] {FRIENDGROUP_ID}, new String[] {String.valueOf(groupId)});
        return matched.isEmpty() ? null : matched.get(0);
    }

    @Override
    public synchronized void addDataRefreshListener(IFriendDataFreshListener listener) {
        listeners.add(listener);
    }

    /** Refreshes the user's data: a user id below 1 is no user, and the refresh fails. */
    @Override
    public synchronized void bindUser(int userId) throws RemoteException {
        for (IFriendDataFreshListener listener : listeners) {
            listener.refreshBegine();
        }
        for (IFriendDataFreshListener listener : listeners) {
            if (userId < 1) {
                listener.refreshFaild(userId);
            } else {
                listener.refreshFinish();
            }
        }
    }

    /** The friends are kept in this process: the request URL is not used. */
    @Override
    public synchronized void setRequestUrl(String url) {
    }

    @Override
    public synchronized List<FriendGroup> getFriendGroup(String[] key, String[] data) {
        return select(groups, key, data);
    }

    @Override
    public synchronized boolean modifyFriendGroup(String[] wherekey, String[] wheredata, String[] key, String[] data) {
        List<FriendGroup> matched = select(groups, wherekey, wheredata);
        for (FriendGroup group : matched) {
            set(group, key, data);
        }
        return !matched.isEmpty();
    }

    /** Adds a group; without a group id it takes the next free one. A group id in use answers false. */
    @Override
    public synchronized boolean addFriendGroup(String[] key, String[] data) {
        FriendGroup group = new FriendGroup();
        for (FriendGroup other : groups) {
            group.groupId = Math.max(group.groupId, other.groupId + 1);
        }
        set(group, key, data);
        if (group(group.groupId) != null) {
            return false;
        }
        return groups.add(group);
    }

    @Override
    public synchronized boolean deleteFriendGroup(String[] key, String[] data, boolean isDeleteContent) {
        List<FriendGroup> matched = select(groups, key, data);
        groups.removeAll(matched);
        if (isDeleteContent) {
            for (FriendGroup group : matched) {
                friends.removeAll(select(friends, new String[] {FRIEND_GROUP_ID}, new String[] {String.valueOf(group.groupId)}));
            }
        }
        return !matched.isEmpty();
    }

    @Override
    public synchronized List<Friend> getFriendList(String[] key, String[] data) {
        return select(friends, key, data);
    }

    @Override
    public synchronized Friend addFriend(int bbNo, int groupId) {
        if (group(groupId) == null) {
            return null;
        }
        Friend friend = new Friend();
        friend.bbNo = bbNo;
        friend.groupId = groupId;
        friends.add(friend);
        return friend;
    }

    @Override
    public synchronized boolean deleteFriend(String[] key, String[] keydata) {
        return friends.removeAll(select(friends, key, keydata));
    }

    /** Friends whose field picked by type (see SEARCH_KEYS) contains the condition. */
    @Override
    public synchronized List<Friend> searchFriend(int type, String condition) {
        List<Friend> found = new ArrayList<>();
        for (Friend friend : friends) {
            String value = type >= 0 && type < SEARCH_KEYS.length ? field(friend, SEARCH_KEYS[type]) : null;
            if (value != null && value.contains(condition)) {
                found.add(friend);
            }
        }
        return found;
    }

    @Override
    public synchronized boolean removeFriendToGroup(String[] key, String[] data, int groupId) {
        List<Friend> matched = select(friends, key, data);
        if (group(groupId) == null) {
            return false;
        }
        for (Friend friend : matched) {
            friend.groupId = groupId;
        }
        return !matched.isEmpty();
    }

    @Override
    public synchronized void destroyManager() {
        listeners.clear();
    }
}
