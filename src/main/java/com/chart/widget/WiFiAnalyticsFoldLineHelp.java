package com.chart.widget;

/**
 * One network's line of the older Wi-Fi analytics chart, as the network chooser lists it: the
 * network's name (SSID) and its access point's address (BSSID).
 */
public class WiFiAnalyticsFoldLineHelp {

	/**
	 * Both fields are public, start null and are never checked here.
	 */
	public String SSID;
	public String BSSID;
}
