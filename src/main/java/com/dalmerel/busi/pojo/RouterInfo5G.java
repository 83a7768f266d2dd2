package com.dalmerel.busi.pojo;

/**
 * The router's 5 GHz Wi-Fi settings as the last SOAP reply gave them (Soap5GParser stores them):
 * on/off, SSID and its broadcast, channel, region, wireless mode, security modes and key, MAC
 * address and status.
 */
public class RouterInfo5G {

	private String enable = "";
	private String ssidBroadcast = "";
	private String ssid = "";
	private String channel = "";
	private String region = "";
	private String wirelessMode = "";
	private String wpaEncryptionModes = "";
	private String wpaPassphrase = "";
	private String wepKey = "";
	private String macAddress = "";
	private String status = "";
	private String basicEncryptionModes = "";

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public void setSsidBroadcast(String ssidBroadcast) {
		this.ssidBroadcast = ssidBroadcast;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setWirelessMode(String wirelessMode) {
		this.wirelessMode = wirelessMode;
	}

	public void setWpaEncryptionModes(String wpaEncryptionModes) {
		this.wpaEncryptionModes = wpaEncryptionModes;
	}

	public void setWpaPassphrase(String wpaPassphrase) {
		this.wpaPassphrase = wpaPassphrase;
	}

	public void setWepKey(String wepKey) {
		this.wepKey = wepKey;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBasicEncryptionModes() {
		return basicEncryptionModes;
	}

	public void setBasicEncryptionModes(String basicEncryptionModes) {
		this.basicEncryptionModes = basicEncryptionModes;
	}
}
