package com.dalmerel.util;

import unnamed.StringUtils;

/**
 * Small conversions of the older SOAP parsers.
 */
public class UsualTools {

	/** The number in the text, or -1 when there is none. */
	public static int getInt(String value) {
		// All parsing, including the -1 for no number, is StringUtils.toInt's.
		return StringUtils.toInt(value);
	}
}
