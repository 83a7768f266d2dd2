/*
 * Looks up, enables and adds Wi-Fi networks through the system WifiManager, which the constructor
 * fetches once. Both connect overloads rely on findConfiguration, which compares each saved entry
 * with the SSID wrapped in double quotes.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.dalmerel.common.wifi.WifiAutoConnect;

import java.util.List;

/**
 * Joins a Wi-Fi network on the phone: either one the phone already has a saved configuration for,
 * or a new one from its SSID and password.
 */
public class WifiConnector {

	private Context context;
	private WifiManager wifiManager;

	public WifiConnector(Context context) {
		this.context = context;
		// The service is looked up on the application context, not on the context passed in. The
		// cast is needed because getSystemService returns Object.
		this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * Returns the saved configuration whose SSID is this one, or null. Saved SSIDs are quoted.
	 */
	public WifiConfiguration findConfiguration(String ssid) {
		List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
		// A null list is treated like a list with no match, so the method returns null.
		if (configurations != null) {
			for (WifiConfiguration configuration : configurations) {
				// For example, ssid MyNet matches a saved SSID of "MyNet" including its quotes.
				// With duplicate entries, the first in the list wins.
				if (("\"" + ssid + "\"").equals(configuration.SSID)) {
					return configuration;
				}
			}
		}
		return null;
	}

	/**
	 * Connects through the saved configuration; false when there is none or enabling it failed.
	 */
	public boolean connect(String ssid) {
		WifiConfiguration configuration = findConfiguration(ssid);
		if (configuration == null) {
			return false;
		}
		// Passing true asks the system to disable the other saved networks. reconnect still runs
		// when enabling failed, and the result reflects only enableNetwork.
		boolean enabled = wifiManager.enableNetwork(configuration.networkId, true);
		wifiManager.reconnect();
		return enabled;
	}

	/**
	 * Adds the network with this password (an empty one means an open network) and connects; false
	 * when the phone did not keep it.
	 */
	public boolean connect(String ssid, String password) {
		// The outcome of CreateWifiInfo is ignored. Success is judged only by whether a saved
		// entry with this SSID exists afterwards, so an entry that was already saved also yields
		// true.
		new WifiAutoConnect(context).CreateWifiInfo(ssid, password);
		return findConfiguration(ssid) != null;
	}
}
