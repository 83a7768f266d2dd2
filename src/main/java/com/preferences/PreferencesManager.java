package com.preferences;

import unnamed.RouterSettings;

/**
 * The older code's stored login settings. The router's login port and remembered password are the
 * live settings' (RouterSettings); the extender's port and address, which only the older extender
 * screens use, are kept in the same preferences store.
 */
public class PreferencesManager {

	/**
	 * This is the preference file name. The keys below are stored names, so renaming one loses its
	 * saved value.
	 */
	private static final String Extender_Info = "Extender_Info";
	private static final String Extender_Login_port = "Extender_Login_port";
	private static final String Extender_IP = "Extender_IP";
	private static final String IsExtender = "IsExtender";
	private static final String Connetion_IsExtender = "Connetion_IsExtender";

	/**
	 * The instance is created lazily without locking. A duplicate from a race holds no state of
	 * its own, so either copy behaves the same.
	 */
	private static PreferencesManager instance = null;

	public static PreferencesManager getInstance() {
		if (instance == null) {
			instance = new PreferencesManager();
		}
		return instance;
	}

	public int get_Loginport() {
		return RouterSettings.getInstance().get_Loginport();
	}

	public void set_Loginport(int port) {
		RouterSettings.getInstance().set_Loginport(port);
	}

	public String get_LoginPassword() {
		return RouterSettings.getInstance().getRememberPassword();
	}

	/** Until a port is found for the extender, the router's login port is tried. */
	public int get_ExtenderLoginPort() {
		// With no saved port, this returns the router's current login port and follows it when
		// that port changes.
		return com.dalmerel.common.preferences.PreferencesManager.CreateInstance().getIntValue(Extender_Info,
				Extender_Login_port, get_Loginport());
	}

	public void set_ExtenderLoginPort(int port) {
		com.dalmerel.common.preferences.PreferencesManager.CreateInstance().saveIntValue(Extender_Info,
				Extender_Login_port, port);
	}

	/**
	 * Returns empty when no address has been saved.
	 */
	public static String get_Extender_IP() {
		return com.dalmerel.common.preferences.PreferencesManager.CreateInstance().getStringValue(Extender_Info,
				Extender_IP, "");
	}

	/** Bands of the extender being set up: "1" single band, "2" dual band. */
	public String get_IsExtender() {
		// Returns empty when nothing has been saved.
		return com.dalmerel.common.preferences.PreferencesManager.CreateInstance().getStringValue(Extender_Info,
				IsExtender, "");
	}

	public void set_IsExtender(String value) {
		com.dalmerel.common.preferences.PreferencesManager.CreateInstance().saveStringValue(Extender_Info,
				IsExtender, value);
	}

	/** Whether the phone's connection goes through an extender. */
	public static boolean get_Connetion_IsExtender() {
		// Returns false until a value is saved.
		return com.dalmerel.common.preferences.PreferencesManager.CreateInstance().getBooleanValue(Extender_Info,
				Connetion_IsExtender, false);
	}
}
