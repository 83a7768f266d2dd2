package com.tools;

import com.dalmerel.genie.common.pojo.RouterDefines;

/**
 * Fixed values the older extender screens pass to SoapExtApi: the radio names, the request
 * timeout (milliseconds, as text, since every SoapExtApi method parses it), the extender mode
 * values, the configuration-session flag and the security modes offered (index 0 is no security).
 */
public class Params_Defaultvalue {

	/**
	 * Kept as text because every SoapExtApi method parses it; "20000" is 20 seconds.
	 */
	public static final String Request_Timeout = "20000";

	public static final String Extender_Wifi_2G = RouterDefines.Band_2G;
	public static final String Extender_Wifi_5G = RouterDefines.Band_5G;

	/** Sent for the 5G radio mode and bond value of a single-band extender. */
	public static final String Value_null = "";

	/**
	 * Both mode constants hold the same text, "Extender".
	 */
	public static final String Extender_extender_mode = "Extender";
	public static final String Extender_Extender = "Extender";

	/** configon_off: "1" opens a configuration session (ConfigurationStarted) before the setting. */
	public static final String Extender_Config_Request_On = "1";
	public static final String Extender_Config_Request_Off = "0";

	public static final String Extender_WirelessMode = "Auto";

	/**
	 * This is the same array object as RouterDefines.m_security_Modes, so writing an element
	 * changes it for both.
	 */
	public static final String[] Extender_WPAEncryptionModes = RouterDefines.m_security_Modes;
}
