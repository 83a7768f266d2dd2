/*
 * Reads and writes three strings in the Common_RouterInfo preferences group through
 * PreferencesManager: a router password value, a cloud email and a cloud password. One lazily
 * created shared instance serves all callers. Getters pass "" as the default, and clear writes ""
 * to all three keys rather than removing them.
 */
package com.dalmerel.genie.common.preferences;

import com.dalmerel.common.CrashLog.Writelog;
import com.dalmerel.common.preferences.PreferencesManager;

/**
 * 
 * @ClassName: PreferencesCommonRouterInfo
 */
public class PreferencesCommonRouterInfo
{
	/**
	 * This is the group name passed first to every PreferencesManager call; the next three strings
	 * are the keys inside that group.
	 */
	private String Common_RouterInfo = "Common_RouterInfo";
	private String Common_passvalue ="Common_passvalue";
	private String Common_cloudemail ="Common_cloudemail";
	private String Common_cloudpass ="Common_cloudpass";
	private static PreferencesCommonRouterInfo instance;

	public static PreferencesCommonRouterInfo CreateInstance()
	{
		if (instance == null)
			instance = new PreferencesCommonRouterInfo();
		return instance;
	}
	
	public void set_Common_passvalue(String pwdvalue)
	{
		PreferencesManager.CreateInstance().saveStringValue(Common_RouterInfo, Common_passvalue, pwdvalue);
	}

	public String get_Common_passvalue()
	{
		return PreferencesManager.CreateInstance().getStringValue(Common_RouterInfo,Common_passvalue,"");
	}

	
	public void set_Common_cloudemail(String email)
	{
		Writelog.logout("set---PreferencesManager ---"+email,"password");
		PreferencesManager.CreateInstance().saveStringValue(Common_RouterInfo, Common_cloudemail, email);
	}

	public String get_Common_cloudemail()
	{
		String email = PreferencesManager.CreateInstance().getStringValue(Common_RouterInfo,Common_cloudemail,"");
		Writelog.logout("get---PreferencesManager ---"+email,"password" );
		return email;
	}
	
	public void set_Common_cloudpass(String cloudpwd)
	{
		PreferencesManager.CreateInstance().saveStringValue(Common_RouterInfo, Common_cloudpass, cloudpwd);
	}

	public String get_Common_cloudpass()
	{
		return PreferencesManager.CreateInstance().getStringValue(Common_RouterInfo,Common_cloudpass,"");
	}
	/**
	 * After this call, each getter returns "", the same value it gives for a key that was never
	 * set.
	 */
	public void clear(){
		PreferencesManager.CreateInstance().saveStringValue(Common_RouterInfo, Common_cloudemail, "");
		PreferencesManager.CreateInstance().saveStringValue(Common_RouterInfo, Common_cloudpass, "");
		PreferencesManager.CreateInstance().saveStringValue(Common_RouterInfo, Common_passvalue, "");
		
	}
}
