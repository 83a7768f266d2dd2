package com.dalmerel.common.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/**
 * Joins a Wi-Fi network from its SSID and password (WPA/WPA2 passphrase; an empty password means
 * an open network).
 */
public class WifiAutoConnect {

	private WifiManager wifiManager;

	public WifiAutoConnect(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Adds the network and connects to it; returns the configuration that was added.
	 */
	public WifiConfiguration CreateWifiInfo(String ssid, String password) {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}

		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration takes a text SSID and an ASCII passphrase inside double quotes;
		// without them the value would be read as hex.
		config.SSID = "\"" + ssid + "\"";
		if (password == null || password.length() == 0) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}

		int networkId = wifiManager.addNetwork(config);
		// addNetwork returns -1 when the configuration is rejected; then nothing is enabled, but
		// the configuration is still returned.
		if (networkId != -1) {
			// true disables the other saved networks, so the device joins this one.
			wifiManager.enableNetwork(networkId, true);
			wifiManager.reconnect();
		}
		return config;
	}
}
