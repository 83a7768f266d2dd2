/*
 * Keeps one process-wide instance that holds an Android Context taken from CommonContext, and
 * declares the names of its preference keys.
 */
package com.dalmerel.android_genie_withoutsoap.preferences;

import android.content.Context;

import com.dalmerel.common.system.CommonContext;

public class PreferencesWithoutSoap 
{
	private static PreferencesWithoutSoap instance = null;

	private static String WithoutSoap_SSIDMAC = "WithoutSoap_SSIDMAC";
	private static String Without_Serial = "Without_Serial";
	private static String Without_Model = "Without_Model";
	private static String Without_FWversion = "Without_FWversion";

	private static String Without_Configurefile = "Without_Configurefile";
	
	private Context mContext;
	
	private  PreferencesWithoutSoap() {
		mContext = CommonContext.getInstance();
	}

	/**
	 * Creates the instance on first call, then fetches the Context again if it is still null, so a
	 * later call can pick up a Context that was missing earlier; an exception from that retry is
	 * printed and the instance is still returned.
	 */
	public static PreferencesWithoutSoap CreateInstance() {
		if (instance == null) {
			instance = new PreferencesWithoutSoap();
		}

		try {
			if (instance.mContext == null) {
				instance.mContext = CommonContext.getInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return instance;
	}

}
