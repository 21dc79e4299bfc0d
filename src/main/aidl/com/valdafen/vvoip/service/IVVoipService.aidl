package com.valdafen.vvoip.service;

import android.net.sip.SipProfile;
import com.valdafen.vvoip.service.IDBListener;
import com.valdafen.vvoip.service.IDeviceCheckListener;
import com.valdafen.vvoip.service.IVVoipRegisterListener;
import com.valdafen.vvoip.service.Records;

interface IVVoipService {
    void registerVVoip(IVVoipRegisterListener listener);
    void checkDevice(IDeviceCheckListener listener);
    void unRegistSIPServer(IVVoipRegisterListener listener);
    void test();
    void add2FriendList(String number, int type, IDBListener listener);
    String[] getAllFriends(int type);
    void delFriend(String number, IDBListener listener);
    void add2RecordList(String number, long time, int duration, int type, IDBListener listener);
    void modifyDuration(String number, int duration, IDBListener listener);
    void modifyCallType(String number, int type, IDBListener listener);
    void delRecordsById(int id, IDBListener listener);
    void delRecordsByNumber(String number, IDBListener listener);
    List<Records> getRecordsByNumber(String number);
    void delAllRecords(IDBListener listener);
    List<Records> getAllRecords();
    SipProfile getLocalProfile();
}
