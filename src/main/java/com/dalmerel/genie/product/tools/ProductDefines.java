/*
 * Produces an API key by Base64-decoding a fixed literal on first use and caching the result in
 * the public static field.
 */
package com.dalmerel.genie.product.tools;

import android.util.Base64;

import unnamed.StringUtils;

public class ProductDefines {

	/**
	 * Empty until get_APIKey fills it; any non-empty value here is returned as is and skips the
	 * decode.
	 */
	public static String APIKey = "";

	public static String get_APIKey() {
		if (StringUtils.isNullOrEmpty(APIKey)) {
			try {
				APIKey = new String(Base64.decode("U3JCgE0hH9P0MJ==".getBytes(), Base64.DEFAULT));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return APIKey;
	}

}
