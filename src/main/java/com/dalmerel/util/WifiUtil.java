/*
 * Reads Wi-Fi addresses and signal strength from WifiManager. The address methods return an empty
 * string when Wi-Fi is off, and the strength method returns -1. Addresses arrive as ints with the
 * first octet in the low byte, and ipIntToString turns them into dotted text.
 */
package com.dalmerel.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;

public class WifiUtil {
	/**
	 * get network gate way
	 * 
	 * */
	public static String getGateWay(Context context){
		DhcpInfo dhcpInfo;
		String gateway = "";
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			return gateway;
		}
		dhcpInfo = wifiManager.getDhcpInfo();
		gateway = ipIntToString(dhcpInfo.gateway);
		
		return gateway;
	}
	
	/**
	 * 
	 * Get local IP
	 * 
	 * **/
	
	public static String getLocalIP(Context context){
		String localIP = "";
		
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			return localIP;
		}

		WifiInfo winfo = wifiManager.getConnectionInfo();
		int ipAddress = winfo.getIpAddress();

		localIP = ipIntToString(ipAddress);
		
		return localIP;
	}
	
	
	public static int getWifiStrength(Context context){
		int level = 0;
		
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			level = -1;
			return level;
		}
		WifiInfo winfo = wifiManager.getConnectionInfo();
		// When getBSSID is null the level stays 0, which keeps it distinct from the -1 returned
		// when Wi-Fi is off.
		if(winfo.getBSSID()!=null)
			level = calculateSignalLevel(winfo.getRssi(), 100);
		
		return level;
	}
	
	public static int calculateSignalLevel(int rssi, int numLevels) {
		int percent = 0;
		try{
			percent = WifiManager.calculateSignalLevel(rssi, numLevels);
		}catch(Exception e){
			// This fallback is used only when the platform call throws. Above -40 dBm gives 60,
			// below -100 gives 0, and anything else gives rssi+100, so -70 gives 30; numLevels is
			// ignored here.
			if (rssi > -40) {
				percent = 60;
			} else if (rssi < -100) {
				percent = 0;
			} else
				percent = (rssi + 100);
		}
		return percent;

	} 
	
	
	private static String ipIntToString(int ip) {
		String result = "";
		
		try {
			byte[] bytes = new byte[4];
			bytes[0] = (byte) (0xff & ip);
			bytes[1] = (byte) ((0xff00 & ip) >> 8);
			bytes[2] = (byte) ((0xff0000 & ip) >> 16);
			bytes[3] = (byte) ((0xff000000 & ip) >> 24);
			result = Inet4Address.getByAddress(bytes).getHostAddress();
		} catch (Exception e) {
			// ignore this exception for getting IP
		}
		
		return result;
	}
}
