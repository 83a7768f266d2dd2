package com.dalmerel.genie.common.cloud.pojo;

/**
 *Base64编码工具, 用于HTTP Basic认证头
 */
public class Base64 {

	/**
	 * Encodes the bytes as one line of standard Base64 text, with no line breaks.
	 */
	public static String encode(byte[] data) {
		// NO_WRAP matters here: a line break inside the value would end the HTTP header early.
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
