package com.dalmerel.cloud;

/**
 * Base64 text of bytes on one line, as an HTTP Basic Authorization header needs.
 */
public class Base64 {

	public static String encode(byte[] data) {
		// Without NO_WRAP, a newline would follow every 76 characters. "ab" gives "YWI=".
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
