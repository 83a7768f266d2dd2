/*
 * Caches cloud login data through PreferencesManager. It stores the router user name and password
 * per cloud serial number in the Cloud_Info group, and one SSOUserInfo as JSON in the
 * Cloud_SSOUserInfo group. getSSOUserInfo also migrates older data: when no JSON is stored but
 * decoded CLOUDLOGIN credentials exist, it builds an SSOUserInfo from them, saves it and blanks
 * the old user name. A lazily created shared instance keeps an application Context, which is
 * refreshed while it is null.
 */
package unnamed;

import android.content.Context;

import com.dalmerel.common.preferences.PreferencesManager;
import com.dalmerel.common.system.CommonContext;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.genie.common.tools.CommonRouterInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * 
 * @ClassName: CloudLoginCache
 */
public class CloudLoginCache
{
    private String Cloud_Info = "Cloud_Info";
    private String Cloud_SSOUserInfo = "Cloud_SSOUserInfo";
    private String Cloud_RouterPass = "Cloud_RouterPassword";
    private String Cloud_RouterUser = "Cloud_RouterUser";
    /**
     * Group read and written only through the _Decode accessors, and used only by the migration in
     * getSSOUserInfo.
     */
    private String CLOUDLOGIN = "CLOUDLOGIN";
    private static CloudLoginCache instance;
    private Context mContext;

    private CloudLoginCache()
    {
        mContext = CommonContext.getInstance();
    }

    public static CloudLoginCache getInstance()
    {
        if (instance == null)
            instance = new CloudLoginCache();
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
     * 设置RouterUser
     * 
     * @param username
     * @param password
     */
    public void saveRouterCredentials(String username, String password)
    {
        // Keys take the current cloud serial as a suffix; for example, serial "ABC" gives
        // "Cloud_RouterUser-ABC". Reads build the key from the serial current at read time, so
        // after the serial changes they get the "" default.
        PreferencesManager.CreateInstance().saveStringValue(Cloud_Info,
                Cloud_RouterUser + "-" + CommonRouterInfo.getCloudSerial(), username);
        PreferencesManager.CreateInstance().saveStringValue(Cloud_Info,
                Cloud_RouterPass + "-" + CommonRouterInfo.getCloudSerial(), password);
    }

    /**
     * 获得RouterUser
     * 
     * @return String
     */
    public String get_CloudRouterUser()
    {
        return PreferencesManager.CreateInstance().getStringValue(Cloud_Info,
                Cloud_RouterUser + "-" + CommonRouterInfo.getCloudSerial(), "");
    }

    /**
     * 获得routerpass
     * 
     * @return String
     */
    public String getRouterPassword()
    {
        return PreferencesManager.CreateInstance().getStringValue(Cloud_Info,
                Cloud_RouterPass + "-" + CommonRouterInfo.getCloudSerial(), "");
    }

    /**
     * 设置SSOUserInfo
     * 
     * @param ssoUserInfo
     */
    public synchronized void saveSSOUserInfo(SSOUserInfo ssoUserInfo)
    {
        Gson gson = new Gson();
        String userinfo = gson.toJson(ssoUserInfo);
        // The whole file is cleared first, so only one SSO user is ever stored, under the fixed
        // key Cloud_SSOUserInfo. Reads wait for both steps (the workers save on their own threads).
        PreferencesManager.CreateInstance().clearAll(Cloud_SSOUserInfo);
        PreferencesManager.CreateInstance().saveStringValue(Cloud_SSOUserInfo, Cloud_SSOUserInfo, userinfo);
    }

    public void clearSSOUserInfo()
    {
        // This writes "" rather than removing the key, so the next getSSOUserInfo sees an empty
        // value and tries the migration path again.
        PreferencesManager.CreateInstance().saveStringValue(Cloud_SSOUserInfo, Cloud_SSOUserInfo, "");
    }

    /**
     * 获得SSOUserInfo
     * 
     * @return ssoUserInfo
     */
    public synchronized SSOUserInfo getSSOUserInfo()
    {
        SSOUserInfo ssoUserInfo;
        try
        {
            String userinfo = PreferencesManager.CreateInstance().getStringValue(Cloud_SSOUserInfo,
                    Cloud_SSOUserInfo, "");
            // Stored JSON wins; the CLOUDLOGIN fallback runs only when the stored value is null or
            // empty.
            if (!StringUtils.isNullOrEmpty(userinfo))
            {
                Gson gson = new Gson();
                ssoUserInfo = gson.fromJson(userinfo, new TypeToken<SSOUserInfo>()
                {
                }.getType());
            }
            else
            {

                // If there are no old credentials either, this empty object is what gets returned.
                ssoUserInfo = new SSOUserInfo();

                String username = PreferencesManager.CreateInstance().getStringValue_Decode(CLOUDLOGIN,
                        "CLOUDLOGINUSERNAME", "");

                if (!StringUtils.isNullOrEmpty(username))
                {
                    String password = PreferencesManager.CreateInstance().getStringValue_Decode(CLOUDLOGIN,
                            "CLOUDLOGINPASS", "");
                    if (!StringUtils.isNullOrEmpty(password))
                    {
                        ssoUserInfo.setEmail(username);
                        ssoUserInfo.setPwd(password);
                        // The call re-enters a synchronized method on the same object, which Java
                        // allows because this thread already holds the monitor.
                        saveSSOUserInfo(ssoUserInfo);

                        // Blanking only the user name is enough to stop the migration repeating:
                        // it needs a non-empty user name, and the saved JSON is found first from
                        // now on.
                        PreferencesManager.CreateInstance().saveStringValue_Decode(CLOUDLOGIN, "CLOUDLOGINUSERNAME",
                                "");
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure gives an empty SSOUserInfo, so this method never returns null.
            ssoUserInfo = new SSOUserInfo();
        }
        return ssoUserInfo;
    }

    /**
     * 获得email的SSOUserInfo
     * 
     * @param email
     * @return SSOUserInfo
     */
    public SSOUserInfo get_SSOUserInfo(String email)
    {
        // Looks up an entry keyed by the email in the Cloud_SSOUserInfo group. It returns null
        // when nothing usable is stored or the JSON fails to parse.
        SSOUserInfo ssoUserInfo = null;
        try
        {
            String userinfo = PreferencesManager.CreateInstance().getStringValue(Cloud_SSOUserInfo, email, "");
            if (!StringUtils.isNullOrNotAvailable(userinfo))
            {
                Gson gson = new Gson();
                ssoUserInfo = gson.fromJson(userinfo, new TypeToken<SSOUserInfo>()
                {
                }.getType());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return ssoUserInfo;
    }
}
