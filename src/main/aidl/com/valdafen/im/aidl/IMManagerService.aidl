package com.valdafen.im.aidl;

import com.valdafen.im.aidl.IAddFriendRequestListener;
import com.valdafen.im.aidl.IChatMessageListener;
import com.valdafen.im.aidl.IDeviceChangeListener;
import com.valdafen.im.aidl.IFriendDeviceChangeListener;
import com.valdafen.im.aidl.IFriendStateChangeListener;
import com.valdafen.im.aidl.UserInfo;

interface IMManagerService {
    void setChatMessageListener(IChatMessageListener listener);
    void setFriendStateChangeListener(IFriendStateChangeListener listener);
    void setAddFriendListener(IAddFriendRequestListener listener);
    void setDeviceStateChangeListener(IDeviceChangeListener listener);
    void setFriendDeviceStateChangeListener(IFriendDeviceChangeListener listener);
    void setDomain(String domain);
    void setHostAndPort(String host, int port);
    void connect(int BBNo, String pwd);
    boolean login(int state);
    UserInfo getUserInfo();
    boolean modifyUser(in String[] keys, in String[] datas);
    void changeUserState(int newState);
    void openChat(int otherBBNo);
    void pauseChat(int otherBBNo);
    void closeChat(int otherBBNo);
    void sendMessage(String message, int otherBBNo);
    void disConnect();
    void sendAddFriendMessage(int otherBBNo);
    void acceptFriendMessage(int otherBBNo);
    void refuseFriendMessage(int otherBBNo);
}
