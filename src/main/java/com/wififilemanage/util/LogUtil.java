package com.wififilemanage.util;

import android.util.Log;

/**
 * Information log lines of the older code, tagged with the class and the method they come from.
 */
public class LogUtil {

	/**
	 * Logged at INFO as "method: msg", e.g. "load: done".
	 */
	public static void info(String tag, String method, String msg) {
		Log.i(tag, method + ": " + msg);
	}
}
