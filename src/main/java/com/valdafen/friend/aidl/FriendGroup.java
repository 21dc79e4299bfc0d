/*
 * Carries a friend group's id and name across a Parcel as an int then a string. createFromParcel
 * must read them in the same order writeToParcel writes them.
 */
package com.valdafen.friend.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendGroup implements Parcelable {
    public static final Creator<FriendGroup> CREATOR = new Creator<FriendGroup>() {
        public FriendGroup createFromParcel(Parcel in) {
            FriendGroup group = new FriendGroup();
            group.groupId = in.readInt();
            group.groupName = in.readString();
            return group;
        }

        public FriendGroup[] newArray(int size) {
            return new FriendGroup[size];
        }
    };
    public int groupId;
    public String groupName;

    /**
     * Zero, since nothing such as a file descriptor is written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupId);
        dest.writeString(this.groupName);
    }
}
