package android.net.sip;

parcelable SipProfile;
