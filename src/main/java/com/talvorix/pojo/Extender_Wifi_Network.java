package com.talvorix.pojo;

/**
 * One network from the extender's access point list. Type: "0" picked from the list, "1" typed
 * in by hand, "2" (a new object) no network chosen for that band, so the band is skipped.
 */
public class Extender_Wifi_Network {
	/**
	 * Fields start as empty strings and become null only if a setter is given null.
	 */
	private String SSID = "";
	private String WirelessMode = "";
	private String Legacy = "";
	private String Channl = "";
	private String SignalStrength = "";
	/**
	 * Type starts as "2", so a fresh object stands for no network chosen for its band.
	 */
	private String Type = "2";
	private String Password = "";
	public String getSSID() {
		return SSID;
	}
	public void setSSID(String sSID) {
		SSID = sSID;
	}
	public String getWirelessMode() {
		return WirelessMode;
	}
	public void setWirelessMode(String wirelessMode) {
		WirelessMode = wirelessMode;
	}
	public String getLegacy() {
		return Legacy;
	}
	public void setLegacy(String legacy) {
		Legacy = legacy;
	}
	public String getChannl() {
		return Channl;
	}
	public void setChannl(String channl) {
		Channl = channl;
	}
	public String getSignalStrength() {
		return SignalStrength;
	}
	public void setSignalStrength(String signalStrength) {
		SignalStrength = signalStrength;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
}
