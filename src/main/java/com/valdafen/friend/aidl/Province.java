/*
 * Carries a province's id and name across a Parcel as an int then a string. createFromParcel reads
 * them back in that order.
 */
package com.valdafen.friend.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class Province implements Parcelable {
    public static final Creator<Province> CREATOR = new Creator<Province>() {
        public Province createFromParcel(Parcel in) {
            Province province = new Province();
            province.id = in.readInt();
            province.name = in.readString();
            return province;
        }

        public Province[] newArray(int size) {
            return new Province[size];
        }
    };
    public int id;
    public String name;

    /**
     * Zero, since no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }
}
