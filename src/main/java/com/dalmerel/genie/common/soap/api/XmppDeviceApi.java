/*
 * Builds SoapParams requests for the XmppDeviceApi service: one stores a device's name, MAC and
 * type, and one reads device types back with no arguments. Both pass false as the flag and set no
 * band.
 */
package com.dalmerel.genie.common.soap.api;

import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class XmppDeviceApi {
	private static String XmppAPI = "XmppDeviceApi";

	/**
	 * param is positional, with [0] the MAC, [1] the name and [2] the type. Fewer than three
	 * elements throws ArrayIndexOutOfBoundsException.
	 */
	public static SoapParams SetDevicesType(String[] param) {
		// Each space in the name becomes " &nbsp", so "My TV" is sent as "My &nbspTV".
		String deviceName = param[1].replace(" ", " &nbsp");
		String deviceMac = param[0];
		String deviceType = param[2];
		Map<String, String> property_map = new LinkedHashMap<String, String>();
		property_map.put("name", deviceName);
		property_map.put("mac", deviceMac);
		property_map.put("type", deviceType);
		return new SoapParams(XmppAPI, "SetDevicesType",
				property_map, false);
	}

	public static SoapParams GetDevicesType() {
		return new SoapParams(XmppAPI, "GetDevicesType", null,
				false);
	}
}
