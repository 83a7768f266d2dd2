package com.dalmerel;

import com.dalmerel.common.wifi.WifiReceiver;

import unnamed.RouterSettings;

/**
 * Shared state of the older router requests: the port the SOAP calls go to and whether Wi-Fi is
 * off. The password is the live session's (RouterSession).
 */
public class GenieRequest {

	/** Port of the router's SOAP service: the remembered login port until a caller sets another. */
	public static int m_RequestPort = RouterSettings.getInstance().get_Loginport();

	/** Told when the user cancels the wait dialog of a running request. */
	public interface OnProgressCancelListener {
		void OnProgressCancel();
	}

	/** True while the phone has no network link, read from the live Wi-Fi state. */
	public static boolean wifiIsClose() {
		return WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.CLOSE;
	}
}
