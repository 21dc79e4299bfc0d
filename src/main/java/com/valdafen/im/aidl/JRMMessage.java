/*
 * Carries one chat message across Binder as a Parcelable, with writeToParcel and CREATOR as mirror
 * images of each other.
 */
package com.valdafen.im.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class JRMMessage implements Parcelable {
    public static final Creator<JRMMessage> CREATOR = new Creator<JRMMessage>() {
        public JRMMessage createFromParcel(Parcel in) {
            // Fields are read in exactly the order writeToParcel writes them: sender, body, to,
            // number, time. Changing one side without the other shifts every later field.
            JRMMessage msg = new JRMMessage();
            msg.sender = in.readInt();
            msg.messageBody = in.readString();
            msg.to = in.readInt();
            msg.bbNO = in.readInt();
            msg.timeStamp = in.readLong();
            return msg;
        }

        public JRMMessage[] newArray(int size) {
            return new JRMMessage[size];
        }
    };
    public int bbNO;
    public String messageBody;
    public int sender;
    public long timeStamp;
    public int to;

    /**
     * 0 means the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sender);
        dest.writeString(this.messageBody);
        dest.writeInt(this.to);
        dest.writeInt(this.bbNO);
        dest.writeLong(this.timeStamp);
    }
}
