/*
 * Reads Wi-Fi details from Android's WifiManager: the gateway address, the device's own IP and a 0
 * to 100 signal strength. When Wi-Fi is off, the IP getters return an empty string and
 * getWifiStrength returns -1. Addresses arrive as ints and are turned into dotted strings by
 * ipIntToString.
 */
package com.pelnolor.utils;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;

public class WifiUtil {

	public static String getGateWay(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (!wm.isWifiEnabled()) {
			return "";
		}
		DhcpInfo info = wm.getDhcpInfo();
		return ipIntToString(info.gateway);
	}

	public static String getLocalIP(Context context) {
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (!wm.isWifiEnabled()) {
			return "";
		}
		WifiInfo info = wm.getConnectionInfo();
		return ipIntToString(info.getIpAddress());
	}
	

	public static int getWifiStrength(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wm.isWifiEnabled()) {
			return -1;
		}
		WifiInfo info = wm.getConnectionInfo();
		// A null BSSID means no access point is joined; 0 then separates this case from the -1
		// returned when Wi-Fi is off.
		if (info.getBSSID() != null) {
			int maxLimitNums  = 100;
			return calculateSignalLevel(info.getRssi(),maxLimitNums );
		} else {
			return 0;
		}
	}
	
	public static int calculateSignalLevel(int rssi,int maxLimitNums )
	{
		 int rate;
		 try{
			 rate = WifiManager.calculateSignalLevel(rssi, maxLimitNums);
		 }catch(Exception e)
		 {
			 // Fallback clamp: -30 gives 60, -120 gives 0, and -70 gives -70 + 100 = 30.
			 if (rssi > -40)   //防止RSSI值不在-100~-40的范围
				 rate = 60;  
			 else if (rssi < -100)
				 rate = 0;
			 else
				 rate = rssi + 100; 
		 }
		 
		 return rate;
		
	}

	private static String ipIntToString(int ip) {
		try {
			byte[] bytes = new byte[4];
			bytes[0] = (byte) (0xff & ip);
			bytes[1] = (byte) ((0xff00 & ip) >> 8);
			bytes[2] = (byte) ((0xff0000 & ip) >> 16);
			bytes[3] = (byte) ((0xff000000 & ip) >> 24);
			return Inet4Address.getByAddress(bytes).getHostAddress();
		} catch (Exception e) {
			// Any conversion error returns an empty string, the same value returned when Wi-Fi is
			// off.
			return "";
		}
	}
}
