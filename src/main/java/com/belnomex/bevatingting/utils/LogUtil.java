/*
 * Each level helper passes tag and message straight to the matching Log call.
 */
package com.belnomex.bevatingting.utils;

import android.util.Log;

/**
 * Forwards the app's log lines to android.util.Log.
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		// Concatenating with "" turns a null message into the text "null".
		Log.d(tag, "" + msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, "" + msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, "" + msg);
	}
}
