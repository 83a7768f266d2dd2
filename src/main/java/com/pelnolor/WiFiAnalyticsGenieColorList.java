/*
 * Keeps 21 color int values in one public static array that every caller of the class shares.
 */
package com.pelnolor;

public class WiFiAnalyticsGenieColorList {
	public static int[] ColorList = {
			0xffffc0cb,
			0xffffa500,
			0xffffff00,
			0xff00ff7f,
			0xff00bfff,
			0xff4b0082,
			0xff800080,
			0xffffd700,
			0xff808080,
			0xff7cfc00,
			0xffdc143c, 0xff0000ff, 0xffff4500, 0xff8b4513, 0xffff1493,
			0xffff00ff,
			0xffbc8f8f, 0xff1e90ff, 0xff00ffff, 0xffff0000, 0xffadff2f };
}
