/*
 * Holds a Wi-Fi name, a WifiReceiver.NetworkType and a connected flag as plain mutable fields with
 * getters and setters.
 */
package unnamed;

import com.dalmerel.common.wifi.WifiReceiver;

public class WifiState {
	/**
	 * The no-argument constructor leaves an empty SSID, the CLOSE type and connected false.
	 */
	private String SSID="";
	private WifiReceiver.NetworkType wifitype=WifiReceiver.NetworkType.CLOSE; 
	private boolean connected=false;
	
	public WifiState(){
	
	}
	
	/**
	 * Only the name and the type are taken from the caller. Connected stays false, and a null
	 * argument is stored as is.
	 */
	public WifiState(String SSID,WifiReceiver.NetworkType wifitype){
		this.SSID=SSID;
		this.wifitype=wifitype;
	}
	public String getWifiName() {
		return SSID;
	}

	public void setWifiName(String sSID) {
		SSID = sSID;
	}

	public WifiReceiver.NetworkType getState() {
		return wifitype;
	}

	public void setState(WifiReceiver.NetworkType wifitype) {
		this.wifitype = wifitype;
	}


	/**
	 * Nothing in this class sets this flag except setConnected.
	 */
	public boolean isConnected() {
		return connected;
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}


}
