/*
 * Lazily created singleton that stores settings in Android SharedPreferences, Base64-encoding the
 * file name, the key and the value as UTF-8 text. Each typed save turns its value into a string
 * before encoding, and the matching getter reads it back, decodes it and parses it. The _Decode
 * methods and the device MAC pair skip encoding and use names as given, so a file must be written
 * and read through the same family, since encoded and raw files have different names. Every write
 * commits synchronously.
 */
package com.dalmerel.common.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dalmerel.common.system.CommonContext;
import unnamed.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class PreferencesManager {

	private static PreferencesManager instance = null;
	private Context context = null;
	/**
	 * Used both as the raw preferences file name and as the key of the stored MAC.
	 */
	private String Device_MAC = "Device_MAC";

	private PreferencesManager() {
		this.context = CommonContext.getInstance();
	}

	/**
	 * Not synchronized: builds the instance on first call, and on each call retries fetching the
	 * context while it is still null.
	 */
	public static PreferencesManager CreateInstance() {

		if (instance == null) {
			instance = new PreferencesManager();
		}
		try {
			if (instance.context == null) {
				instance.context = CommonContext.getInstance();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return instance;
	}

	/**
	 * Base64.DEFAULT ends its output with a newline, which trim removes so the same input always
	 * maps to the same file name or key. A null val throws inside the try, so null is returned.
	 */
	private String getEncodeString(String val) {
		String ret = null;

		try {
			ret = Base64.encodeToString(val.getBytes("utf-8"), Base64.DEFAULT)
					.trim();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/**
	 * Returns "" for null or empty input, or when the text is not valid Base64, so a decode never
	 * yields null.
	 */
	private String getDecodeString(String val) {
		String ret = "";

		try {
			if (StringUtils.isNullOrEmpty(val) == false) {
				ret = new String(Base64.decode(val.getBytes("US-ASCII"),
						Base64.DEFAULT), "utf-8");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	public void deleteStringValue(String fileName, String key) {

		SharedPreferences preference = context.getSharedPreferences(
				getEncodeString(fileName), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preference.edit();
		editor.remove(getEncodeString(key));

		editor.commit();
	}

	public void saveStringValue(String fileName, String key, String value) {

		SharedPreferences preference = context.getSharedPreferences(
				getEncodeString(fileName), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preference.edit();
		editor.putString(getEncodeString(key), getEncodeString(value));

		editor.commit();
	}

	/**
	 * Writes key and value unencoded to a file named exactly fileName; read them back with
	 * getStringValue_Decode.
	 */
	public void saveStringValue_Decode(String fileName, String key, String value) {

		SharedPreferences preference = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key, value);

		editor.commit();
	}

	public void saveIntValue(String fileName, String key, int value) {

		SharedPreferences preference = context.getSharedPreferences(
				getEncodeString(fileName), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preference.edit();
		// Numbers are stored as decimal text, so 42 becomes the Base64 of "42", which getIntValue
		// decodes and parses.
		editor.putString(getEncodeString(key), getEncodeString("" + value));

		editor.commit();
	}

	public void saveLongValue(String fileName, String key, long value) {

		SharedPreferences preference = context.getSharedPreferences(
				getEncodeString(fileName), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preference.edit();
		editor.putString(getEncodeString(key), getEncodeString("" + value));

		editor.commit();
	}

	public void saveFloatValue(String fileName, String key, float value) {

		SharedPreferences preference = context.getSharedPreferences(
				getEncodeString(fileName), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preference.edit();
		editor.putString(getEncodeString(key), getEncodeString("" + value));

		editor.commit();
	}

	public void saveBooleanValue(String fileName, String key, boolean value) {

		SharedPreferences preference = context.getSharedPreferences(
				getEncodeString(fileName), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = preference.edit();
		editor.putString(getEncodeString(key),
				getEncodeString(Boolean.toString(value)));

		editor.commit();
	}

	/**
	 * Passes fileName and mode straight through, with no encoding.
	 */
	public SharedPreferences getSharedPreferences(String fileName, int mod) {
		return context.getSharedPreferences(fileName, mod);
	}

	public String getStringValue(String fileName, String key,
			String defaultValue) {
		String _strRet = "";

		try {
			SharedPreferences preference = context.getSharedPreferences(
					getEncodeString(fileName), Context.MODE_PRIVATE);

			_strRet = preference.getString(getEncodeString(key), defaultValue);
			// A missing key returns defaultValue itself, which is kept as is; anything else is
			// decoded. With a null default the result is always decoded, so a missing key comes
			// back as "" rather than null.
			if ((defaultValue == null)
					|| (defaultValue.equals(_strRet) == false)) {
				_strRet = getDecodeString(_strRet);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return _strRet;
	}

	public String getStringValue_Decode(String fileName, String key,
			String defaultValue) {

		SharedPreferences preference = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);

		return preference.getString(key, defaultValue);
	}

	public int getIntValue(String fileName, String key, int defaultValue) {

		SharedPreferences preference = context.getSharedPreferences(
				getEncodeString(fileName), Context.MODE_PRIVATE);

		// The default travels as text: with default 5, a missing key yields "5", which matches and
		// is parsed directly, while a stored value is decoded first. If decoding yields "",
		// Integer.valueOf throws NumberFormatException to the caller.
		String _strRet = preference.getString(getEncodeString(key), ""
				+ defaultValue);
		if (_strRet.equals("" + defaultValue) == false) {
			_strRet = getDecodeString(_strRet);
		}

		return Integer.valueOf(_strRet);
	}

	public long getLongValue(String fileName, String key, long defaultValue) {

		SharedPreferences preference = context.getSharedPreferences(
				getEncodeString(fileName), Context.MODE_PRIVATE);

		String _strRet = preference.getString(getEncodeString(key), ""
				+ defaultValue);
		if (_strRet.equals("" + defaultValue) == false) {
			_strRet = getDecodeString(_strRet);
		}

		return Long.valueOf(_strRet);
	}

	public float getFloatValue(String fileName, String key, float defaultValue) {
		SharedPreferences preference = context.getSharedPreferences(
				getEncodeString(fileName), Context.MODE_PRIVATE);

		String _strRet = preference.getString(getEncodeString(key), ""
				+ defaultValue);
		if (_strRet.equals("" + defaultValue) == false) {
			_strRet = getDecodeString(_strRet);
		}

		// The float round-trips through its Float.toString text, so 1.5f is stored as the encoding
		// of "1.5".
		return Float.valueOf(_strRet);
	}

	public boolean getBooleanValue(String fileName, String key,
			boolean defaultValue) {
		SharedPreferences preference = context.getSharedPreferences(
				getEncodeString(fileName), Context.MODE_PRIVATE);

		String _strRet = preference.getString(getEncodeString(key),
				Boolean.toString(defaultValue));
		if (_strRet.equals(Boolean.toString(defaultValue)) == false) {
			_strRet = getDecodeString(_strRet);
		}

		// Boolean.valueOf treats anything but a case-insensitive "true" as false, so a failed
		// decode reads as false instead of throwing.
		return Boolean.valueOf(_strRet);
	}

	public boolean getBooleanValue_Decode(String fileName, String key,
			boolean defaultValue) {
		SharedPreferences preference = context.getSharedPreferences(fileName,
				Context.MODE_PRIVATE);

		String _strRet = preference.getString(key,
				Boolean.toString(defaultValue));

		return Boolean.valueOf((_strRet));
	}

	/**
	 * Each entry is decoded back to a plain key and text, so values come back as Strings rather
	 * than their original types. An exception stops the loop and returns the entries gathered so
	 * far.
	 */
	public Map<String, Object> getAll(String fileName) {
		Map<String, Object> ret = new HashMap<String, Object>();
		try{
			SharedPreferences preference = context.getSharedPreferences(getEncodeString(fileName), Context.MODE_PRIVATE);
			Map<String, ?> temp = preference.getAll();
			Iterator<?> it = temp.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				Object value = entry.getValue();
				ret.put(getDecodeString(key), getDecodeString(value.toString()));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return ret;
	}
	/**
	 * A value that is not a String fails the cast inside the try, and the map built up to that
	 * point is returned.
	 */
	public Map<String, String> getAllString(String fileName) {
		Map<String, String> ret = new HashMap<String, String>();
		try{
			SharedPreferences preference = context.getSharedPreferences(getEncodeString(fileName), Context.MODE_PRIVATE);
			@SuppressWarnings("unchecked")			
			Map<String, String> temp = (Map<String, String>) preference.getAll();
			Iterator<?> it = temp.entrySet().iterator();
			while (it.hasNext()) {
				@SuppressWarnings("unchecked")
				Map.Entry<String,String> entry = (Entry<String, String>) it.next();
				String key = entry.getKey();
				Object value = (String) entry.getValue();
				ret.put(getDecodeString(key), getDecodeString(value.toString()));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * Empties only the encoded file for fileName; raw files written by the _Decode methods are
	 * left alone.
	 */
	public void clearAll(String fileName) {
		SharedPreferences preference = context.getSharedPreferences(getEncodeString(fileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.clear();
		editor.commit();
	}

	public void clearKey(String fileName, String key) {
		SharedPreferences preference = context.getSharedPreferences(getEncodeString(fileName), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.remove(getEncodeString(key));
		editor.commit();
	}


	/**
	 * Stores the MAC unencoded, in a file and under a key both named Device_MAC; failures are
	 * printed, not thrown.
	 */
	public void set_Deviec_MAC(String value) {
		try {
			SharedPreferences _sp = context.getSharedPreferences(Device_MAC, Context.MODE_PRIVATE);

			if (_sp == null) {

			} else {
				_sp.edit().putString(Device_MAC, value).commit();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ;
	}

	/**
	 * Returns "" when no MAC has been saved.
	 */
	public String get_Deviec_MAC() {
		String MAC = "";
		SharedPreferences _sp = context.getSharedPreferences(Device_MAC, Context.MODE_PRIVATE);

		if (_sp == null) {

		} else {
			MAC = _sp.getString(Device_MAC, "");
		}
		return MAC;
	}
}
