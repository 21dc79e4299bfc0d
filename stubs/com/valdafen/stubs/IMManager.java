// Stand-in for the platform's IM manager, one per user: it connects to an IMServer, and carries
// chat messages, user states and add-friend requests to and from the other users. plugDevice plays
// the device's part, a camera or microphone plugged in or out.
package com.valdafen.stubs;

import android.os.RemoteException;

import com.valdafen.im.aidl.IAddFriendRequestListener;
import com.valdafen.im.aidl.IChatMessageListener;
import com.valdafen.im.aidl.IDeviceChangeListener;
import com.valdafen.im.aidl.IFriendDeviceChangeListener;
import com.valdafen.im.aidl.IFriendStateChangeListener;
import com.valdafen.im.aidl.IMManagerService;
import com.valdafen.im.aidl.UserInfo;

import java.util.HashSet;
import java.util.Set;

public class IMManager extends IMManagerService.Stub {
    public static final int DEVICE_CAMERA = 1;
    public static final int DEVICE_MIC = 2;
    private final IMServer server;
    private IChatMessageListener chatListener;
    private IFriendStateChangeListener friendStateListener;
    private IAddFriendRequestListener addFriendListener;
    private IDeviceChangeListener deviceListener;
    private IFriendDeviceChangeListener friendDeviceListener;
    private UserInfo user;
    private boolean loggedIn;
    private final Set<Integer> openChats = new HashSet<>();

    public IMManager(IMServer server) {
        this.server = server;
    }

    @Override
    public void setChatMessageListener(IChatMessageListener listener) {
        chatListener = listener;
    }

    @Override
    public void setFriendStateChangeListener(IFriendStateChangeListener listener) {
        friendStateListener = listener;
    }

    @Override
    public void setAddFriendListener(IAddFriendRequestListener listener) {
        addFriendListener = listener;
    }

    @Override
    public void setDeviceStateChangeListener(IDeviceChangeListener listener) {
        deviceListener = listener;
    }

    @Override
    public void setFriendDeviceStateChangeListener(IFriendDeviceChangeListener listener) {
        friendDeviceListener = listener;
    }

    /** The server is the IMServer in this process: the domain, host and port are not used. */
    @Override
    public void setDomain(String domain) {
    }

    @Override
    public void setHostAndPort(String host, int port) {
    }

    /** An empty password is refused: the user stays unconnected. */
    @Override
    public void connect(int BBNo, String pwd) {
        if (pwd == null || pwd.isEmpty()) {
            return;
        }
        user = new UserInfo();
        user.bbNo = BBNo;
        server.join(BBNo, this);
    }

    @Override
    public boolean login(int state) throws RemoteException {
        if (user == null) {
            return false;
        }
        loggedIn = true;
        changeUserState(state);
        return true;
    }

    @Override
    public UserInfo getUserInfo() {
        return loggedIn ? user : null;
    }

    @Override
    public boolean modifyUser(String[] keys, String[] datas) {
        if (!loggedIn) {
            return false;
        }
        for (int i = 0; i < keys.length; i++) {
            user.fields.put(keys[i], datas[i]);
        }
        return true;
    }

    /** The new state reaches the other users' friend-state listeners. */
    @Override
    public void changeUserState(int newState) throws RemoteException {
        if (!loggedIn) {
            return;
        }
        user.state = newState;
        for (IMManager other : server.others(user.bbNo)) {
            if (other.friendStateListener != null) {
                other.friendStateListener.friendStateChanged(user.bbNo, newState);
            }
        }
    }

    @Override
    public void openChat(int otherBBNo) {
        openChats.add(otherBBNo);
    }

    @Override
    public void pauseChat(int otherBBNo) {
        openChats.remove(otherBBNo);
    }

    @Override
    public void closeChat(int otherBBNo) {
        openChats.remove(otherBBNo);
    }

    /** The message reaches the other user, as opened when that user has this chat open. */
    @Override
    public void sendMessage(String message, int otherBBNo) throws RemoteException {
        IMManager other = loggedIn ? server.user(otherBBNo) : null;
        if (other == null || other.chatListener == null) {
            return;
        }
        long time = System.currentTimeMillis();
        if (other.openChats.contains(user.bbNo)) {
            other.chatListener.openedChatMessage(user.bbNo, message, time);
        } else {
            other.chatListener.unOpenedChatMessage(user.bbNo, message, time);
        }
    }

    @Override
    public void disConnect() {
        if (user != null) {
            server.leave(user.bbNo);
        }
        user = null;
        loggedIn = false;
        openChats.clear();
    }

    /** The request carries the sender's user fields as its extra information. */
    @Override
    public void sendAddFriendMessage(int otherBBNo) throws RemoteException {
        IMManager other = other(otherBBNo);
        if (other != null) {
            other.addFriendListener.requestComing(user.bbNo, String.valueOf(user.fields));
        }
    }

    @Override
    public void acceptFriendMessage(int otherBBNo) throws RemoteException {
        IMManager other = other(otherBBNo);
        if (other != null) {
            other.addFriendListener.requestAgree(user.bbNo);
        }
    }

    @Override
    public void refuseFriendMessage(int otherBBNo) throws RemoteException {
        IMManager other = other(otherBBNo);
        if (other != null) {
            other.addFriendListener.requestRefuse(user.bbNo);
        }
    }

    /** The other logged-in user with an add-friend listener, or null. */
    private IMManager other(int otherBBNo) {
        IMManager other = loggedIn ? server.user(otherBBNo) : null;
        return other != null && other.addFriendListener != null ? other : null;
    }

    /** The device's part: a camera or microphone (DEVICE_*) of this user plugged in or out. */
    public void plugDevice(int deviceType, boolean pluggedIn) throws RemoteException {
        if (deviceListener != null) {
            if (deviceType == DEVICE_CAMERA) {
                deviceListener.onCameraDeviceChange(pluggedIn);
            } else {
                deviceListener.onMicDeviceChange(pluggedIn);
            }
        }
        if (user != null) {
            for (IMManager other : server.others(user.bbNo)) {
                if (other.friendDeviceListener != null) {
                    other.friendDeviceListener.onFriendDeviceChange(user.bbNo, deviceType, pluggedIn);
                }
            }
        }
    }
}
