/*
 * Shared wrapper around Android's WifiManager that starts scans, reads scan results and the
 * connected network's BSSID and SSID, and holds one scan listener. The instance is built once, by
 * whichever accessor runs first, using the main activity or a given Context. Built without a
 * context it has no WifiManager, and the Wi-Fi queries then return false, an empty list or an
 * empty string.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.dalmerel.wifianalytics.WifiAnalyticsMainActivity;

import java.util.ArrayList;
import java.util.List;

public class WifiHelper {

	private static WifiHelper instance;
	private Context context = null;
	private WifiManager wifiManager = null;
	private ScanCallback listener = null;
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;

	public static WifiHelper getInstance() {

		if (instance == null) {

			if (WifiAnalyticsMainActivity.getInstance() != null) {
				instance = new WifiHelper(
						WifiAnalyticsMainActivity.getInstance());
			} else {
				instance = new WifiHelper(null);
			}
		}

		return instance;
	}

	/**
	 * Replaces any earlier listener, so only the last caller receives callbacks.
	 */
	public static WifiHelper initWithListener(ScanCallback l) {

		if (instance == null) {

			if (WifiAnalyticsMainActivity.getInstance() != null) {
				instance = new WifiHelper(
						WifiAnalyticsMainActivity.getInstance());
			} else {
				instance = new WifiHelper(null);
			}
		}

		instance.listener = l;

		return instance;
	}

	/**
	 * Returns null for a null context. Otherwise the existing instance wins, even one built
	 * earlier without a context.
	 */
	public static WifiHelper getInstanceFromContext(Context c) {

		WifiHelper helper = null;

		if (c == null) {
			helper = null;
		} else {

			if (instance == null) {
				instance = new WifiHelper(c);
			}

			helper = instance;
		}

		return helper;
	}

	private WifiHelper(Context c) {

		this.context = c;

		try {

			if (this.context != null) {
				wifiManager = (WifiManager) this.context
						.getSystemService(Context.WIFI_SERVICE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With Wi-Fi off, the listener gets onScan at once instead, so it still hears back when no
	 * scan can start.
	 */
	public void scan() {

		if (isWifiEnabled()) {

			wifiManager.startScan();
		} else {

			if (listener != null) {
				listener.onScan();
			}
		}
	}

	public ScanCallback getListener() {
		return listener;
	}

	public List<ScanResult> getScanResults() {

		List<ScanResult> results = new ArrayList<ScanResult>();

		try {

			if (wifiManager != null) {
				results = wifiManager.getScanResults();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return results;
	}

	public boolean isWifiEnabled() {

		boolean enabled = false;

		try {

			if (wifiManager != null) {
				enabled = wifiManager.isWifiEnabled();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return enabled;
	}

	/**
	 * The connection info is read even when Wi-Fi is off, unlike getConnectedSsid, which returns
	 * an empty string in that case.
	 */
	public String getConnectedBssid() {

		String bssid = "";

		try {

			if (wifiManager != null) {
				bssid = wifiManager.getConnectionInfo().getBSSID();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bssid;
	}

	/**
	 * Android reports SSIDs wrapped in double quotes when the name is valid UTF-8, and those
	 * quotes are stripped here: "\"Home\"" becomes "Home". Any quotes inside the name are removed
	 * as well.
	 */
	public String getConnectedSsid() {

		String ssid = "";

		try {

			if (wifiManager != null && wifiManager.isWifiEnabled()) {
				ssid = wifiManager.getConnectionInfo().getSSID();

				if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
					ssid = ssid.replace("\"", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ssid;
	}

	public void setNetworkInfo(NetworkInfo networkInfo) {
		this.networkInfo = networkInfo;
	}

	public ConnectivityManager getConnectivityManager() {
		return connectivityManager;
	}

	public void setConnectivityManager(
			ConnectivityManager connectivityManager) {
		this.connectivityManager = connectivityManager;
	}

	public WifiManager getWifiManager() {
		return wifiManager;
	}

	public void setWifiManager(WifiManager wm) {
		this.wifiManager = wm;
	}

	public Context getContext() {
		return this.context;
	}
}
