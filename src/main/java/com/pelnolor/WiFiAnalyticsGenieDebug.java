/*
 * Writes a message to Android's error log under the given tag.
 */
package com.pelnolor;

import android.util.Log;

public class WiFiAnalyticsGenieDebug {
	public final static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
