/*
 * Carries a call record across a Parcel as an int id, a string number, a long time, an int
 * duration and an int type, read back in the written order.
 */
package com.valdafen.vvoip.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A call record, as add2RecordList stores it.
 */
public class Records implements Parcelable {
    public static final Creator<Records> CREATOR = new Creator<Records>() {
        public Records createFromParcel(Parcel in) {
            Records records = new Records();
            records.id = in.readInt();
            records.number = in.readString();
            // time is the only long, so reading it with readInt here would shift duration and
            // type.
            records.time = in.readLong();
            records.duration = in.readInt();
            records.type = in.readInt();
            return records;
        }

        public Records[] newArray(int size) {
            return new Records[size];
        }
    };
    public int id;
    public String number;
    public long time;
    public int duration;
    public int type;

    /**
     * Zero, since no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.number);
        dest.writeLong(this.time);
        dest.writeInt(this.duration);
        dest.writeInt(this.type);
    }
}
