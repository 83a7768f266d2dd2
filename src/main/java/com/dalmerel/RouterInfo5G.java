/*
 * Plain holder for the 5G wireless values: each of its twelve fields has one getter and one
 * setter, with no parsing, checking or conversion between them. Whatever text a setter receives is
 * what the matching getter later returns.
 */
package com.dalmerel;

/**
 * The router's (or extender's) 5G wireless settings as last read by the older screens. All values
 * are the text of the SOAP reply; empty until read.
 */
public class RouterInfo5G {
	/**
	 * Like every field here, this starts as the empty string, so a getter called before any reply
	 * was stored returns "" rather than null. The setters do not guard against null, so a null
	 * passed in is returned as null.
	 */
	private String enable = "";
	private String ssid = "";
	private String ssidBroadcast = "";
	private String channel = "";
	private String region = "";
	private String wirelessMode = "";
	private String basicEncryptionModes = "";
	private String wpaEncryptionModes = "";
	private String wpaPassphrase = "";
	private String wepKey = "";
	private String macAddress = "";
	private String status = "";

	public String getEnable() {
		return enable;
	}
	/**
	 * Stores the reply text as given, such as a flag or status word, without turning it into a
	 * boolean.
	 */
	public void setEnable(String enable) {
		this.enable = enable;
	}
	public String getSsid() {
		return ssid;
	}
	public void setSsid(String ssid) {
		this.ssid = ssid;
	}
	public String getSsidBroadcast() {
		return ssidBroadcast;
	}
	public void setSsidBroadcast(String ssidBroadcast) {
		this.ssidBroadcast = ssidBroadcast;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getRegion() {
		return region;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getWirelessMode() {
		return wirelessMode;
	}
	public void setWirelessMode(String wirelessMode) {
		this.wirelessMode = wirelessMode;
	}
	public String getBasicEncryptionModes() {
		return basicEncryptionModes;
	}
	public void setBasicEncryptionModes(String basicEncryptionModes) {
		this.basicEncryptionModes = basicEncryptionModes;
	}
	public String getWpaEncryptionModes() {
		return wpaEncryptionModes;
	}
	public void setWpaEncryptionModes(String wpaEncryptionModes) {
		this.wpaEncryptionModes = wpaEncryptionModes;
	}
	public String getWpaPassphrase() {
		return wpaPassphrase;
	}
	public void setWpaPassphrase(String wpaPassphrase) {
		this.wpaPassphrase = wpaPassphrase;
	}
	public String getWepKey() {
		return wepKey;
	}
	public void setWepKey(String wepKey) {
		this.wepKey = wepKey;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
