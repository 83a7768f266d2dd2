/*
 * Decides whether a media URL can be sent to a cast device by fetching it over HTTP and matching
 * its Content-Type header against a fixed list of MIME types. A separate check reports whether
 * Google Play services are usable on the device.
 */
package com.dalmerel.util;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.wififilemanage.util.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class GoogleCastUtil {
	
	private static final String TAG = "GoogleCastUtil";

	public static boolean checkGooglePlayServices(Activity activity) {
		int googlePlayServicesCheck = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
		switch (googlePlayServicesCheck) {
			case ConnectionResult.SUCCESS:
				return true;
			default:
			// Google Play Services is not available.
		}
		return false;
	}
	
	public static String getContentTypeForUrl(String videoUrl) {
		try {
			URL url = new URL(videoUrl);
			// Open connection
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");
			// Only a 200 response yields a type. Any other status returns null, as does any
			// exception, such as a network failure or a call made on Android's main thread.
			if (conn.getResponseCode() == 200) {
				return conn.getContentType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean canPlayInGoogleCast(String videoUrl) {
		boolean rtn = false;
		try {
			String[] playTypes = {"image/bmp",
								  "image/gif",
								  "image/jpeg",
								  "image/png",
								  "image/webp",
								  "video/mp4",
								  "video/webm",
								  "video/quicktime",
								  "audio/webm",
								  "audio/x-mpeg",
								  "audio/mpeg",
								  "audio/mp3",
								  "audio/wav",
								  "audio/vorbis"
								};
			String mimeType = GoogleCastUtil.getContentTypeForUrl(videoUrl);
			for (String str : playTypes) {
				// The match is exact after trimming and lower-casing, so a header with parameters
				// such as "video/mp4; codecs=avc1" fails. A null type from the fetch throws
				// NullPointerException here, which is caught and leaves the result false.
				if (str.trim().toLowerCase().equals(mimeType.trim().toLowerCase())) {
					rtn = true;
					break;
				}
			}
			LogUtil.debug(TAG, "canPlayInGoogleCast", "mimeType:"+mimeType);
			LogUtil.debug(TAG, "canPlayInGoogleCast", "return:"+rtn);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		
		return rtn;
	}
}
