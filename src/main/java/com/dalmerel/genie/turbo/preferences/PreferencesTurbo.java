/*
 * Stores and reads back a single transfer save-path setting in a private SharedPreferences file.
 * It works through one lazily created shared instance, which takes the application context from
 * CommonContext when it is first built.
 */
package com.dalmerel.genie.turbo.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmerel.common.system.CommonContext;

public class PreferencesTurbo
{
	private String Turbo_Info = "Turbo_Info";
	
	private String Turbo_Path = "Turbo_Path";
	
	private static PreferencesTurbo instance ;

	private Context mContext;

	private PreferencesTurbo()
	{
		mContext = CommonContext.getInstance();
	}
    
	/**
	 * Builds the instance on the first call and returns that same object afterwards, so the
	 * context captured then is used for the rest of the process.
	 */
	public static PreferencesTurbo CreateInstance()
	{
		if (instance == null) 
		    instance = new PreferencesTurbo();
		return instance;
	}
	
	public void set_SavePath(String path)
	{
		SharedPreferences settings = mContext.getSharedPreferences(Turbo_Info, Context.MODE_PRIVATE);
		if (settings != null)
		{
			// commit() writes synchronously and returns only after the value has been stored.
			settings.edit().putString(Turbo_Path,path).commit();
		}
	}

	public String get_SavePath()
	{
		String savePath = "";
		SharedPreferences settings = mContext.getSharedPreferences(Turbo_Info, Context.MODE_PRIVATE);
		if (settings != null)
		{
			// Falls back to an empty string when no path has been stored yet.
			savePath = settings.getString(Turbo_Path, "");
		}
		return savePath;
	}
}
