/*
 * Carries a friend's profile, group id and remark name across a Parcel. writeToParcel writes the
 * thirteen fields in declaration order, as ints for bbNo and groupId and strings for the rest.
 * createFromParcel reads them back in the same order into a new instance.
 */
package com.valdafen.friend.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A friend: one field for each FRIEND_FRIEND_* key of FriendConstant, its group and remark name.
 */
public class Friend implements Parcelable {
    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        public Friend createFromParcel(Parcel in) {
            // Read in the order writeToParcel writes.
            Friend friend = new Friend();
            friend.bbNo = in.readInt();
            friend.name = in.readString();
            friend.nickName = in.readString();
            friend.email = in.readString();
            friend.mobile = in.readString();
            friend.sex = in.readString();
            friend.device = in.readString();
            friend.birthday = in.readString();
            friend.address = in.readString();
            friend.signature = in.readString();
            friend.logo = in.readString();
            friend.groupId = in.readInt();
            friend.remarkName = in.readString();
            return friend;
        }

        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
    public int bbNo;
    public String name;
    public String nickName;
    public String email;
    public String mobile;
    public String sex;
    public String device;
    public String birthday;
    public String address;
    public String signature;
    public String logo;
    public int groupId;
    public String remarkName;

    /**
     * Zero, since no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Any added field must be written here and read in createFromParcel at the same position. A
     * mismatch shifts every later field, and an int read where a string was written corrupts the
     * rest of the parcel.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bbNo);
        dest.writeString(this.name);
        dest.writeString(this.nickName);
        dest.writeString(this.email);
        dest.writeString(this.mobile);
        dest.writeString(this.sex);
        dest.writeString(this.device);
        dest.writeString(this.birthday);
        dest.writeString(this.address);
        dest.writeString(this.signature);
        dest.writeString(this.logo);
        dest.writeInt(this.groupId);
        dest.writeString(this.remarkName);
    }
}
