/*
 * Forwards error and debug messages unchanged to android.util.Log.
 */
package com.valdafen.util.log;

import android.util.Log;

public class JRMLog {
	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
