/*
 * Carries bbNo, state and a string map of further fields across a Parcel, in that order.
 */
package com.valdafen.im.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user: BB number, state, and the key/value fields that modifyUser sets.
 */
public class UserInfo implements Parcelable {
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel in) {
            UserInfo info = new UserInfo();
            info.bbNo = in.readInt();
            info.state = in.readInt();
            // readMap fills the map that the field initializer already created, so a fresh
            // instance starts empty. The String class loader is enough for string keys and values.
            in.readMap(info.fields, String.class.getClassLoader());
            return info;
        }

        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    public int bbNo;
    public int state;
    public Map<String, String> fields = new HashMap<>();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bbNo);
        dest.writeInt(this.state);
        dest.writeMap(this.fields);
    }
}
