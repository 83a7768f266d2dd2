package com.talvorix.ui;

import android.os.Bundle;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.networkmap.NetworkMapMainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The network map screen of the older code: the live map (NetworkMapMainActivity) with what the
 * older statistics and extender screens read from it while it is open: the QoS link bandwidths
 * (Mbps, as text) and setting method, the device names by MAC for the chart legends, and the
 * extender chosen on the map.
 */
public class NetworkMap_MainView extends NetworkMapMainActivity {

	private static NetworkMap_MainView currentInstance = null;

	/** The extender chosen on the map, with the admin password it was logged in with; null when none. */
	public static ExtenderDevice currentExtender = null;

	public String ook_uplingband = "";
	public String ook_downlinkband = "";
	public int ook_method = 1;

	public Map<String, String> deviceNameByMacMap = new HashMap<String, String>();

	public static class ExtenderDevice extends AttachDevice {
		private String adminPassword = "";

		public String getAdminPassword() {
			return adminPassword;
		}

		public void setAdminPassword(String adminPassword) {
			this.adminPassword = adminPassword;
		}
	}

	public static NetworkMap_MainView getInstance() {
		return currentInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set after super.onCreate, so getInstance returns null until then and again after
		// destroy.
		currentInstance = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The loop iterates a copy, so the shared list can change without breaking it. A later MAC
		// overwrites its name, and no entries are ever removed.
		for (AttachDevice device : new java.util.ArrayList<AttachDevice>(NetworkMapMainActivity.mapDevices)) {
			deviceNameByMacMap.put(device.getMAC(), device.getName());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The instance is cleared only if it is still this screen, so a newer screen created
		// before this one is destroyed stays registered.
		if (currentInstance == this) {
			currentInstance = null;
		}
	}
}
