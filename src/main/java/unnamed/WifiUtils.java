/*
 * Static helpers that convert a scan frequency to a channel number, a capability string to a
 * security type, and an RSSI to a 0 to 100 quality.
 */
package unnamed;

import android.net.wifi.WifiManager;

public class WifiUtils {

	/**
	 * 2437 MHz gives 6, 2484 gives 14, 5180 gives 36 and 4920 gives 184. A frequency outside these
	 * bands gives 0.
	 */
	public static int frequencyToChannel(int freq) {

		int channel = 0;

		if (freq >= 2412 && freq <= 2484) {
			if (freq < 2484) {
				channel = (freq - 2412) / 5 + 1;
			} else {
				channel = 14;
			}
		} else if (freq >= 4915 && freq <= 4980) {
			channel = (freq - 4915) / 5 + 183;
		} else if (freq >= 5035 && freq <= 5825) {
			channel = (freq - 5035) / 5 + 7;
		}

		return channel;
	}

	public static WifiNetwork.SecurityType parseSecurity(String capabilities) {

		WifiNetwork.SecurityType security = WifiNetwork.SecurityType.None;

		if (!StringUtils.isNullOrEmpty(capabilities)) {

			String current = capabilities.trim().toLowerCase();

			// wpa2 is tested first because any text containing it also contains wpa.
			if (current.indexOf("wpa2") != -1) {
				security = WifiNetwork.SecurityType.WPA2;
			} else if (current.indexOf("wpa2") == -1
					&& current.indexOf("wpa") != -1) {
				security = WifiNetwork.SecurityType.WPA;
			} else if (current.indexOf("wep") != -1) {
				security = WifiNetwork.SecurityType.WEP;
			}
		}

		return security;
	}

	/**
	 * Uses WifiManager with 101 levels. If that throws, the integer fallback gives 0 for -60 and
	 * 100 for -20. Either result is clamped to 0 to 100.
	 */
	public static int rssiToPercent(int rssi) {

		int quality = 0;

		int maxQuality = 100;

		try {

			int numLevels = 101;
			WifiManager wifiManager = WifiHelper.getInstance().getWifiManager();
			quality = wifiManager.calculateSignalLevel(rssi, numLevels);

		} catch (Exception e) {
			e.printStackTrace();

			quality = Math.abs((rssi + 100) / 80 * 100);
		}

		if (quality >= maxQuality) {
			quality = maxQuality;
		}

		if (quality <= 0) {
			quality = 0;
		}

		return quality;
	}
}
