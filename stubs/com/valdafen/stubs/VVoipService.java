// Stand-in for the platform's VoIP service: SIP registration for the account it was given, the
// camera and microphone status it was given, and white and black lists and call records in memory.
package com.valdafen.stubs;

import android.net.sip.SipProfile;
import android.os.RemoteException;

import com.valdafen.vvoip.service.IDBListener;
import com.valdafen.vvoip.service.IDeviceCheckListener;
import com.valdafen.vvoip.service.IVVoipRegisterListener;
import com.valdafen.vvoip.service.IVVoipService;
import com.valdafen.vvoip.service.Records;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VVoipService extends IVVoipService.Stub {
    public static final int NOT_REGISTERED = 1;
    public static final int NOT_FOUND = 1;
    /** A registration lasts an hour. */
    public static final long EXPIRY_MILLIS = 3600 * 1000;
    private final SipProfile profile;
    private final int cameraStatus;
    private final int micStatus;
    private boolean registered;
    /** Number to list type: a number is on one list at a time. */
    private final Map<String, Integer> names = new LinkedHashMap<>();
    private final List<Records> records = new ArrayList<>();
    private int nextRecordId = 1;

    public VVoipService(String userName, String domain, int cameraStatus, int micStatus) {
        this.profile = new SipProfile.Builder(userName, domain).build();
        this.cameraStatus = cameraStatus;
        this.micStatus = micStatus;
    }

    @Override
    public synchronized void registerVVoip(IVVoipRegisterListener listener) throws RemoteException {
        listener.onRegistering(profile.getUriString());
        registered = true;
        listener.onRegistrationDone(profile.getUriString(), System.currentTimeMillis() + EXPIRY_MILLIS);
    }

    @Override
    public void checkDevice(IDeviceCheckListener listener) throws RemoteException {
        listener.checkCamera(cameraStatus);
        listener.checkMicphone(micStatus);
    }

    /** Unregistering is done with an expiry of 0; when not registered it fails. */
    @Override
    public synchronized void unRegistSIPServer(IVVoipRegisterListener listener) throws RemoteException {
        if (!registered) {
            listener.onRegistrationFailed(profile.getUriString(), NOT_REGISTERED, "not registered");
            return;
        }
        registered = false;
        listener.onRegistrationDone(profile.getUriString(), 0);
    }

    /** Nothing to test on a stand-in. */
    @Override
    public void test() {
    }

    @Override
    public synchronized void add2FriendList(String number, int type, IDBListener listener) throws RemoteException {
        names.put(number, type);
        listener.finished();
    }

    @Override
    public synchronized String[] getAllFriends(int type) {
        List<String> numbers = new ArrayList<>();
        for (Map.Entry<String, Integer> name : names.entrySet()) {
            if (name.getValue() == type) {
                numbers.add(name.getKey());
            }
        }
        return numbers.toArray(new String[0]);
    }

    @Override
    public synchronized void delFriend(String number, IDBListener listener) throws RemoteException {
        done(names.remove(number) != null, listener);
    }

    @Override
    public synchronized void add2RecordList(String number, long time, int duration, int type,
            IDBListener listener) throws RemoteException {
        Records record = new Records();
        record.id = nextRecordId++;
        record.number = number;
        record.time = time;
        record.duration = duration;
        record.type = type;
        records.add(record);
        listener.finished();
    }

    /** The latest record of the number, or null. */
    private Records latest(String number) {
        for (int i = records.size() - 1; i >= 0; i--) {
            if (records.get(i).number.equals(number)) {
                return records.get(i);
            }
        }
        return null;
    }

    @Override
    public synchronized void modifyDuration(String number, int duration, IDBListener listener) throws RemoteException {
        Records record = latest(number);
        if (record != null) {
            record.duration = duration;
        }
        done(record != null, listener);
    }

    @Override
    public synchronized void modifyCallType(String number, int type, IDBListener listener) throws RemoteException {
        Records record = latest(number);
        if (record != null) {
            record.type = type;
        }
        done(record != null, listener);
    }

    @Override
    public synchronized void delRecordsById(int id, IDBListener listener) throws RemoteException {
        done(records.removeIf(r -> r.id == id), listener);
    }

    @Override
    public synchronized void delRecordsByNumber(String number, IDBListener listener) throws RemoteException {
        done(records.removeIf(r -> r.number.equals(number)), listener);
    }

    @Override
    public synchronized List<Records> getRecordsByNumber(String number) {
        List<Records> found = new ArrayList<>();
        for (Records record : records) {
            if (record.number.equals(number)) {
                found.add(record);
            }
        }
        return found;
    }

    @Override
    public synchronized void delAllRecords(IDBListener listener) throws RemoteException {
        records.clear();
        listener.finished();
    }

    @Override
    public synchronized List<Records> getAllRecords() {
        return new ArrayList<>(records);
    }

    @Override
    public SipProfile getLocalProfile() {
        return profile;
    }

    private static void done(boolean found, IDBListener listener) throws RemoteException {
        if (found) {
            listener.finished();
        } else {
            listener.failed(NOT_FOUND);
        }
    }
}
