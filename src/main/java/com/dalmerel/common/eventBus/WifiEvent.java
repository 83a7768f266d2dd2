package com.dalmerel.common.eventBus;

import com.dalmerel.common.wifi.WifiReceiver;

public class WifiEvent {
	/**
	 * The no-argument constructor leaves an empty SSID, the CLOSE type and ischange false.
	 */
	private String SSID="";
	private WifiReceiver.WifiType wifitype=WifiReceiver.WifiType.CLOSE; 
	private boolean ischange=false;
	
	public WifiEvent(){
	
	}
	
	public WifiEvent(String SSID,WifiReceiver.WifiType wifitype){
		this.SSID=SSID;
		this.wifitype=wifitype;
	}
	public String getSSID() {
		return SSID;
	}

	public void setSSID(String sSID) {
		SSID = sSID;
	}

	public WifiReceiver.WifiType getWifitype() {
		return wifitype;
	}

	public void setWifitype(WifiReceiver.WifiType wifitype) {
		this.wifitype = wifitype;
	}


	/**
	 * Nothing in this class sets this flag except setIschange.
	 */
	public boolean ischange() {
		return ischange;
	}

	public void setIschange(boolean ischange) {
		this.ischange = ischange;
	}


}
