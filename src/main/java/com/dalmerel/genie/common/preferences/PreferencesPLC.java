/*
 * Stores parental-control login data as Gson JSON through PreferencesManager. It keeps an
 * OpendnsUserInfo per user name in Plc_OpendnsUserInfo, another per device serial number in
 * PLC_DeviceInfo, and an integer in ShowSuppert_MAP. A lazily created shared instance holds an
 * application Context. Errors are caught and printed, so reads return null (per user) or an empty
 * object (per device) instead of throwing.
 */
package com.dalmerel.genie.common.preferences;

import android.content.Context;

import com.dalmerel.common.preferences.PreferencesManager;
import com.dalmerel.common.system.CommonContext;
import unnamed.StringUtils;
import com.dalmerel.genie.common.pojo.OpendnsUserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 
 * @ClassName: PreferencesPLC
 */
public class PreferencesPLC
{
	private String PLC_DeviceInfo = "PLC_DeviceInfo";
	private String Plc_OpendnsUserInfo = "Plc_OpendnsUserInfo";
	private String ShowSuppert_MAP = "ShowSuppert_MAP";
	private static PreferencesPLC instance;
	private Context mContext;

	private PreferencesPLC()
	{
		mContext = CommonContext.getInstance();
	}

	/**
	 * If the Context was null when the instance was built, each later call tries to fetch it
	 * again.
	 */
	public static PreferencesPLC CreateInstance()
	{
		if (instance == null)
			instance = new PreferencesPLC();
		try
		{
			if (instance.mContext == null)
				instance.mContext = CommonContext.getInstance();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return instance;
	}

	/**
	 * 获得username的OpendnsUserInfo
	 * 
	 * @param username
	 * @return OpendnsUserInfo
	 */
	public OpendnsUserInfo getOpenDnsUserInfo(String username)
	{
		// Stays null when nothing usable is stored or the JSON fails to parse, so callers must
		// check for null.
		OpendnsUserInfo opendnsUserInfo = null;
		try
		{
			String userinfo = PreferencesManager.CreateInstance().getStringValue(Plc_OpendnsUserInfo, username, "");
			if (!StringUtils.isNullOrNotAvailable(userinfo))
			{
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic type so that Gson knows the
				// target class.
				opendnsUserInfo = gson.fromJson(userinfo, new TypeToken<OpendnsUserInfo>()
				{
				}.getType());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return opendnsUserInfo;
	}

	/**
	 * 设置username的OpendnsUserInfo
	 * 
	 * @param username
	 *            ,password ,token
	 */
	public void set_OpenDnsUserInfo(String username, String password, String token)
	{
		try
		{
			// A new object is built from the three arguments and stored under the user name,
			// replacing any earlier entry for that name.
			OpendnsUserInfo opendnsUserInfo = new OpendnsUserInfo();
			opendnsUserInfo.setUsername(username);
			opendnsUserInfo.setPassword(password);
			opendnsUserInfo.setToken(token);
			Gson gson = new Gson();
			String userinfo = gson.toJson(opendnsUserInfo);
			PreferencesManager.CreateInstance().saveStringValue(Plc_OpendnsUserInfo, username, userinfo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 获得一个设备信息
	 * 
	 * @param SerialNumber
	 * @return OpendnsUserInfo
	 */
	public OpendnsUserInfo getOpenDnsUserInfo_Device(String SerialNumber)
	{
		// Starts as an empty object, so this method never returns null, even when data is missing
		// or cannot be parsed.
		OpendnsUserInfo opendnsUserInfo = new OpendnsUserInfo();
		try
		{
			String userinfo = PreferencesManager.CreateInstance().getStringValue(PLC_DeviceInfo, SerialNumber, "");
			if (!StringUtils.isNullOrNotAvailable(userinfo))
			{
				Gson gson = new Gson();
				opendnsUserInfo = gson.fromJson(userinfo, new TypeToken<OpendnsUserInfo>()
				{
				}.getType());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return opendnsUserInfo;
	}

	/**
	 * 更加设备的SerialNumber记录设备的登陆信息
	 * 
	 * @param SerialNumber
	 *            ,opendnsUserInfo
	 */
	public void set_OpenDnsUserInfo_Device(String SerialNumber, OpendnsUserInfo opendnsUserInfo)
	{
		try
		{
			Gson gson = new Gson();
			String userinfo = gson.toJson(opendnsUserInfo);
			PreferencesManager.CreateInstance().saveStringValue(PLC_DeviceInfo, SerialNumber, userinfo);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/***
	 * 记录地图显示过说明没有
	 * 
	 * @param number
	 */
	public void set_ShowMapMessage(int number)
	{
		// The group name is also used as the key; reads default to 0 when nothing has been saved.
		PreferencesManager.CreateInstance().saveIntValue(ShowSuppert_MAP, ShowSuppert_MAP, number);
	}

	public int get_ShowMapMessage()
	{
		return PreferencesManager.CreateInstance().getIntValue(ShowSuppert_MAP, ShowSuppert_MAP, 0);
	}

	/**
	 * Removes both entries. Afterwards getOpenDnsUserInfo returns null for that user, and
	 * getOpenDnsUserInfo_Device returns an empty object for that serial.
	 */
	public void clear_OpenDnsUserInfo(String username, String SerialNumber)
	{
		PreferencesManager.CreateInstance().clearKey(Plc_OpendnsUserInfo, username);
		PreferencesManager.CreateInstance().clearKey(PLC_DeviceInfo, SerialNumber);
	}
}
