/*
 * Lazily created singleton that saves and reads the locale language code through
 * PreferencesManager, in the encoded preferences file Common_SYSTEM under the key LocaleLanuage.
 */
package com.dalmerel.common.preferences;

import android.content.Context;

import com.dalmerel.common.system.CommonContext;

public class PreferencesSystem {

	private static PreferencesSystem instance = null;
	private String Common_SYSTEM = "Common_SYSTEM";
	private String LocaleLanuage = "LocaleLanuage";

	private Context mContext = null;

	private PreferencesSystem() {
		mContext = CommonContext.getInstance();
	}

	public static PreferencesSystem CreateInstance() {

		if (instance == null) {
			instance = new PreferencesSystem();
		}

		try {
			if (instance.mContext == null) {
				instance.mContext = CommonContext.getInstance();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return instance;
	}

	/**
	 * Returns "" when no code has been saved, since the empty default matches and is returned
	 * without decoding.
	 */
	public String get_LocaleLanuage() {
		return PreferencesManager.CreateInstance().getStringValue(Common_SYSTEM, LocaleLanuage, "");
	}

	public void set_LocaleLanuage(String code) {
		PreferencesManager.CreateInstance().saveStringValue(Common_SYSTEM, LocaleLanuage, code);
	}

}
