/*
 * Wraps a remote IVVoipService binder so callers can use SIP registration, device checks, black
 * and white number lists, call records and the local SIP profile without handling RemoteException
 * themselves. Each public method forwards to the binder exactly once. Outcomes of asynchronous
 * operations come back through listener objects, either supplied by the caller or, for record
 * edits, created internally and only logging. A RemoteException is printed and swallowed, and
 * getters then return a fallback value instead. The binder given to the constructor is the only
 * state, and every method dereferences it, so it must be non-null.
 */
package com.valdafen.vvoip.agent;

import android.net.sip.SipProfile;
import android.os.RemoteException;
import android.util.Log;

import com.valdafen.vvoip.service.DBListener;
import com.valdafen.vvoip.service.DeviceCheckListener;
import com.valdafen.vvoip.service.IVVoipService;
import com.valdafen.vvoip.service.Records;
import com.valdafen.vvoip.service.VVoipRegisterListener;

import java.util.ArrayList;
import java.util.List;

public class VVoipAgent {
    /**
     * The fully qualified class name, used as the log tag for every Log call here.
     */
    public static final String TAG = VVoipAgent.class.getName();

    /**
     * Device status codes 1, 2 and 3, the same values documented for the checkCamera and
     * checkMicphone status arguments: 1 normal, 2 abnormal, 3 not detected.
     */
    public static final int DEVICE_UNUSABLE = 2;
    public static final int DEVICE_USABLE = 1;
    public static final int DEVICE_UNKNOW = 3;

    public static final int RECORDS_TYPE_MISSING = 3;
    public static final int RECORDS_TYPE_INCOMING = 2;
    public static final int RECORDS_TYPE_OUTGOING = 1;

    /**
     * List selectors passed to add2FriendList and getAllFriends. The black and white variants of
     * the add and get methods differ only in which of these they pass.
     */
    public static final int BLACK_FRIEND = 1;
    public static final int WHITE_FRIEND = 2;

    private IVVoipService binder;

    public VVoipAgent(IVVoipService binder) {
        this.binder = binder;
    }

    /**
     * Progress and result arrive asynchronously through statusListener, not as a return value. If
     * the remote call throws, the exception is only printed, so this method gives the caller no
     * failure signal.
     */
    public void registerVVoip(VVoipRegisterListener statusListener) {
        try {
            Log.i(TAG, "agent.register...");
            binder.registerVVoip(statusListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera and microphone results are delivered through deviceListener's checkCamera and
     * checkMicphone callbacks.
     */
    public void checkDevice(DeviceCheckListener deviceListener) {
        try {
            binder.checkDevice(deviceListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same listener type as registerVVoip to report progress for the unregister request.
     */
    public void unRegistSIPServer(VVoipRegisterListener statusListener) {
        try {
            binder.unRegistSIPServer(statusListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void test() {
        try {
            binder.test();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void sendMsg2UI() {

    }

    /**
     * Adds the number under WHITE_FRIEND, and the outcome is reported to listener.
     */
    public void add2WhiteList(String number, DBListener listener) {
        try {
            binder.add2FriendList(number, WHITE_FRIEND, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as add2WhiteList, but it passes BLACK_FRIEND.
     */
    public void add2BlackList(String number, DBListener listener) {
        try {
            binder.add2FriendList(number, BLACK_FRIEND, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from an empty array, so a RemoteException yields length 0 rather than null. On
     * success, the binder's array is returned as is.
     */
    public String[] getWhiteNames() {
        String[] res = new String[0];
        try {
            res = binder.getAllFriends(WHITE_FRIEND);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The default here is null, so a RemoteException makes this return null, and callers must
     * check before iterating.
     */
    public String[] getBlackNames() {
        String[] res = null;
        try {
            res = binder.getAllFriends(BLACK_FRIEND);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Passes only the number, with no BLACK_FRIEND or WHITE_FRIEND selector.
     */
    public void delName(String number, DBListener listener) {
        try {
            binder.delFriend(number, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the record with System.currentTimeMillis() at the moment of this call and passes a
     * fixed 0 before type. It supplies its own DBListener that only logs, so the caller learns
     * nothing of success or failure.
     */
    public void addRecords(String number, int type) {
        try {
            binder.add2RecordList(number, System.currentTimeMillis(), 0, type, new DBListener() {
                @Override
                public void finished() throws RemoteException {
                    Log.i(TAG, "add2Records finished.");
                }

                @Override
                public void failed(int reason) throws RemoteException {
                    Log.i(TAG, "add2Records failed.");
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects the record by number alone. The internal listener only logs the outcome.
     */
    public void modifyDuration(String number, int duration) {
        try {
            binder.modifyDuration(number, duration, new DBListener() {
                @Override
                public void finished() throws RemoteException {
                    Log.i(TAG, "modifyDuration finished.");
                }

                @Override
                public void failed(int reason) throws RemoteException {
                    Log.i(TAG, "modifyDuration failed.");
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects by number and changes the type. As in modifyDuration, the result is only logged.
     */
    public void modifyCallType(String number, int type) {
        try {
            binder.modifyCallType(number, type, new DBListener() {
                @Override
                public void finished() throws RemoteException {
                    Log.i(TAG, "modifyDuration finished.");
                }

                @Override
                public void failed(int reason) throws RemoteException {
                    Log.i(TAG, "modifyDuration failed.");
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes one record by its id, while delRecordsByNumber selects by number.
     */
    public void delRecords(int id, DBListener listener) {
        try {
            binder.delRecordsById(id, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void delRecordsByNumber(String number, DBListener listener) {
        try {
            binder.delRecordsByNumber(number, listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list when the remote call throws, and otherwise the binder's list.
     */
    public List<Records> getRecordsByNumber(String number) {
        List<Records> list = new ArrayList<>();
        try {
            list = binder.getRecordsByNumber(number);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void delAllRecords(DBListener listener) {
        try {
            binder.delAllRecords(listener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same empty-list fallback as getRecordsByNumber.
     */
    public List<Records> getAllRecords() {
        List<Records> list = new ArrayList<>();
        try {
            list = binder.getAllRecords();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null if the remote call throws.
     */
    public SipProfile getLocalProflie() {
        SipProfile profile = null;
        try {
            profile = binder.getLocalProfile();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return profile;
    }
}
