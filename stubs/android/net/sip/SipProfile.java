// Stand-in for the framework's android.net.sip.SipProfile, which Android 15 no longer holds:
// a SIP account's user name and domain, with the two members this project uses.
package android.net.sip;

import android.os.Parcel;
import android.os.Parcelable;

public class SipProfile implements Parcelable {
    public static final Creator<SipProfile> CREATOR = new Creator<SipProfile>() {
        public SipProfile createFromParcel(Parcel in) {
            return new Builder(in.readString(), in.readString()).build();
        }

        public SipProfile[] newArray(int size) {
            return new SipProfile[size];
        }
    };
    private String userName;
    private String domain;

    public String getUriString() {
        return "sip:" + userName + "@" + domain;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(domain);
    }

    public static class Builder {
        private final SipProfile profile = new SipProfile();

        public Builder(String userName, String domain) {
            profile.userName = userName;
            profile.domain = domain;
        }

        public SipProfile build() {
            return profile;
        }
    }
}
