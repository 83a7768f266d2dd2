package com.dalmerel;

import java.util.HashMap;

import com.dalmerel.genie.common.pojo.RouterDefines;

/**
 * The values of the last SOAP replies, by element name ("NewSSID", "SecondaryWPAPassphrase",
 * "ModelName", ...): the older SOAP parsers put them here and the screens read them back.
 */
public class GenieSoap {

	/**
	 * The empty key names the router's host; it is not stored here but read from the live settings,
	 * so the older SOAP code posts to the router the app is set up for.
	 */
	public static final HashMap<String, String> dictionary = new HashMap<String, String>() {
		@Override
		public String get(Object key) {
			// Only get is overridden. containsKey(""), getOrDefault and iteration do not see the
			// host, and a value put under "" is never returned by get.
			if ("".equals(key)) {
				return RouterDefines.defaulturl_router;
			}
			return super.get(key);
		}
	};
}
