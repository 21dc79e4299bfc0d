package com.valdafen.android.wgt2apk.babao;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
