/*
 * Keeps the wireless settings of each band in one shared RouterDeviceInfo per WifiBand, looked up
 * through a static map guarded by the class lock. CreateInstance returns the existing entry or
 * makes an empty one. The two clear methods drop every cloud entry or every local entry, so the
 * next CreateInstance for such a band starts from empty strings again.
 */
package com.dalmerel.genie.common.pojo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.dalmerel.genie.common.pojo.RouterDefines.WifiBand;

/**
 *路由器无线(WLAN)信息实体类, 每个频段一个实例
 */
public class RouterDeviceInfo {

	/**
	 * One shared instance per band; local bands and their cloud counterparts (Wifi_CLOUD_*) are
	 * separate entries. A null band is allowed and has its own entry.
	 */
	private static Map<WifiBand, RouterDeviceInfo> instances = new HashMap<WifiBand, RouterDeviceInfo>();

	/**
	 * 获取(必要时创建)某个频段的实例
	 */
	public static synchronized RouterDeviceInfo CreateInstance(WifiBand wifiBand) {
		// Get-or-create runs under the class lock, so two threads asking for one band share one
		// object; CreateInstance(Wifi_5GHZ) called twice returns the same instance.
		RouterDeviceInfo info = instances.get(wifiBand);
		if (info == null) {
			info = new RouterDeviceInfo();
			instances.put(wifiBand, info);
		}
		return info;
	}

	/**
	 * 清除所有cloud频段的数据
	 */
	public static synchronized void clearCloudData() {
		clearData(true);
	}

	/**
	 * 清除所有本地频段的数据
	 */
	public static synchronized void clearLocalData() {
		clearData(false);
	}

	/**
	 * This method takes no lock itself and runs only from the two synchronized callers. A band
	 * counts as cloud when its name contains "CLOUD", so Wifi_CLOUD_GUEST_5GHZ is cloud and
	 * Wifi_GUEST_5GHZ is local. The null key counts as local and goes with clearLocalData.
	 */
	private static void clearData(boolean cloud) {
		Iterator<WifiBand> iterator = instances.keySet().iterator();
		while (iterator.hasNext()) {
			WifiBand band = iterator.next();
			boolean isCloud = band != null && band.name().contains("CLOUD");
			if (isCloud == cloud) {
				// Removal goes through the iterator, because calling the map's own remove inside
				// this loop could throw ConcurrentModificationException.
				iterator.remove();
			}
		}
	}

	// SSID
	private String SSID = "";

	// 地区
	private String region = "";

	// 信道
	private String channel = "";

	// 无线模式
	private String wirelessMode = "";

	// 基本加密方式
	private String basicEncryptionModes = "";

	// WPA加密方式
	private String WPAEncryptionModes = "";

	// WEP认证方式
	private String WEPAuthType = "";

	// 无线MAC地址
	private String WLANMACAddress = "";

	// 是否广播SSID
	private String SSIDBroadcast = "";

	// 无线状态
	private String status = "";

	// 无线密码
	private String WPAPassphrase = "";

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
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

	/**
	 * The WPA mode, WEP auth type, SSID broadcast and status values have setters but no getters
	 * here, so they are stored but not read back through this class.
	 */
	public void setWPAEncryptionModes(String WPAEncryptionModes) {
		this.WPAEncryptionModes = WPAEncryptionModes;
	}

	public void setWEPAuthType(String WEPAuthType) {
		this.WEPAuthType = WEPAuthType;
	}

	public String getWLANMACAddress() {
		return WLANMACAddress;
	}

	public void setWLANMACAddress(String WLANMACAddress) {
		this.WLANMACAddress = WLANMACAddress;
	}

	public void setSSIDBroadcast(String SSIDBroadcast) {
		this.SSIDBroadcast = SSIDBroadcast;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getWPAPassphrase() {
		return WPAPassphrase;
	}

	public void setWPAPassphrase(String WPAPassphrase) {
		this.WPAPassphrase = WPAPassphrase;
	}
}
