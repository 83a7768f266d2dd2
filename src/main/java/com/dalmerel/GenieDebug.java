package com.dalmerel;

import android.util.Log;

/**
 * Debug output of the older screens: errors and SOAP traffic go to the Android log.
 */
public class GenieDebug {

	public static void error(String tag, String msg) {
		// A null message is logged as the text "null".
		Log.e(tag, String.valueOf(msg));
	}

	public static void printStackTrace(Throwable e) {
		// A null throwable is ignored.
		if (e != null) {
			e.printStackTrace();
		}
	}

	/** Logs a labelled value, e.g. the SOAP action sent or the reply received. */
	public static void system_string(String tag, String label, String value) {
		// A null label or value appears as "null".
		Log.d(tag, label + value);
	}
}
