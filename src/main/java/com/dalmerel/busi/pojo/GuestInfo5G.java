package com.dalmerel.busi.pojo;

/**
 * The router's 5 GHz guest network as the last SOAP reply gave it: SSID, security mode and key.
 */
public class GuestInfo5G {

	/**
	 * Fields start empty, and each setter replaces its value whole, null included.
	 */
	private String ssid = "";
	private String secMode = "";
	private String key = "";

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setSecMode(String secMode) {
		this.secMode = secMode;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
