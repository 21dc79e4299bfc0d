/*
 * Carries a district's id, provinceId and name across a Parcel, as two ints then a string.
 * createFromParcel reads them back in exactly the order writeToParcel writes them, so both sides
 * must change together.
 */
package com.valdafen.friend.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class District implements Parcelable {
    public static final Creator<District> CREATOR = new Creator<District>() {
        public District createFromParcel(Parcel in) {
            District district = new District();
            district.id = in.readInt();
            district.provinceId = in.readInt();
            district.name = in.readString();
            return district;
        }

        public District[] newArray(int size) {
            return new District[size];
        }
    };
    public int id;
    public int provinceId;
    public String name;

    /**
     * Zero, since no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.provinceId);
        dest.writeString(this.name);
    }
}
