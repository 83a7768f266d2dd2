/*
 * Model of one scanned Wi-Fi network as WifiScanner builds it: SSID, BSSID, signal level and a 0
 * to 100 quality, channel, parsed security, a display color, and whether the device is connected
 * to it. When several access points share the SSID, subNetworks holds one entry for each of them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class WifiNetwork {

	private String ssid = "";
	private String bssid = "";
	/**
	 * WifiScanner stores the upper-cased BSSID here; the raw capability text only feeds
	 * parseSecurity.
	 */
	private String capabilities = "";
	private int channel = 1;
	private int level = -100;
	private int quality = 0;
	private List<WifiNetwork> subNetworks = new ArrayList<WifiNetwork>();
	private SecurityType security = SecurityType.None;
	private int colorRes = R.drawable.design_fab_background;
	private int signalType = 2;
	private boolean connected = false;
	private boolean selected = false;

	/**
	 * Color taken from ColorPalette.colors and kept per BSSID in ScanState, so an access point
	 * keeps its color between scans.
	 */
	private int colorValue = 0;

	public enum SecurityType {
		None, WPA2, WPA, WEP
	}

	public static WifiNetwork create() {

		return new WifiNetwork();
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(String capabilities) {
		this.capabilities = capabilities;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public List<WifiNetwork> getSubNetworks() {
		return subNetworks;
	}

	public void setSubNetworks(List<WifiNetwork> subNetworks) {
		this.subNetworks = subNetworks;
	}

	public SecurityType getSecurity() {
		return security;
	}

	public void setSecurity(SecurityType security) {
		this.security = security;
	}

	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	public String getBssid() {
		return bssid;
	}

	public void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public int getColorValue() {
		return colorValue;
	}

	public void setColorValue(int colorValue) {
		this.colorValue = colorValue;
	}

	/**
	 * Two networks are equal when their SSIDs match, whatever their BSSIDs. This is what lets
	 * WifiScanner keep one entry per SSID.
	 */
	@Override
	public boolean equals(Object other) {

		boolean equal = false;

		try {

			if (this == other) {
				equal = true;
			} else if (other instanceof WifiNetwork) {
				WifiNetwork network = (WifiNetwork) other;

				if (ssid.equals(network.getSsid())) {
					equal = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return equal;
	}

}
