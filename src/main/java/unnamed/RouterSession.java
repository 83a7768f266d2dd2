/*
 * Holds the current router login as static, process-wide state: login type, selected Wi-Fi band,
 * credentials, cloud account and devices, per-band channel lists and several flags. Getters for
 * router, Wi-Fi, guest, traffic and QoS data pick a local or cloud instance from the login type,
 * and band values are translated into their cloud or guest counterparts before the lookup. Because
 * the type and band steer most lookups, set them before calling the getters that depend on them.
 * setWifiBand converts a local band only if the type is already Cloud when it runs.
 */
package unnamed;

import com.dalmerel.genie.common.cloud.pojo.CloudRouterDevice;
import com.dalmerel.genie.common.pojo.ExtenderInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDefines.LoginType;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.RouterPlcInfo;
import com.dalmerel.genie.common.pojo.RouterQosInfo;
import com.dalmerel.genie.common.pojo.RouterTrafficMeter;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.genie.common.pojo.SupportRouterModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.dalmerel.common.CrashLog.Writelog;

public class RouterSession {
	/**
	 * Decides which local or cloud instance most getters return. It starts as Local, and
	 * resetState restores that value.
	 */
	private static LoginType loginType = LoginType.Local;
	/**
	 * May hold a local or a cloud band, because setWifiBand stores the cloud form while the login
	 * type is Cloud.
	 */
	private static RouterDefines.WifiBand wifiBand = RouterDefines.WifiBand.Wifi_2GHZ;
	/**
	 * Default user name, which resetState sets back.
	 */
	private static String username = "admin";
	/**
	 * An empty value means unset, and then getPassword and getPasswordOrBlank fall back to the
	 * remembered password.
	 */
	private static String password = "";
	private static String email = "";
	private static String pwd = "";
	private static String cloudAccount = "";
	private static String hostAddress = "";
	private static String pendingLogin = "";
	private static String routerAddress = "";
	private static boolean tokenValid = false;
	/**
	 * Holds -1 when nothing is selected. setLoginType resets it to -1 whenever the type actually
	 * changes.
	 */
	private static int selectedIndex = -1;
	private static boolean autoLogin = false;
	/**
	 * getCloudDevices returns this list object itself, so callers add to and clear the shared list
	 * directly.
	 */
	private static List<CloudRouterDevice> cloudDevices = new ArrayList<CloudRouterDevice>();
	private static String sessionKey = "";
	private static String sessionToken = "";
	private static boolean firstRun = true;
	/**
	 * Loaded lazily by isSupportedModel from RouterSettings, and loaded again on a later call if
	 * it is still null or empty.
	 */
	private static List<SupportRouterModel> supportedModels;
	/**
	 * Channel lists are cached per band and stay null until setChannelList stores one. Which of
	 * the two 5 GHz arrays a band uses depends on the router's Suppert5G value, as in
	 * getChannelList.
	 */
	private static String[] channels2g = null;
	private static String[] channels5g = null;
	private static String[] channels5gAlt = null;
	private static String[] channels60g = null;
	private static boolean rememberLogin = false;
	private static String lastError = "";
	public static boolean autoDetect = false;
	public static boolean skipSetup = false;
	/*
	 * cloud login
	 */
	private static CloudRouterDevice currentCloudDevice = null;
	/**
	 * Changed only together with autoLogin, in setAutoLogin and resetState, so the two always hold
	 * the same value.
	 */
	private static boolean routerConnected = false;
	private static boolean ready = false;
	private static boolean pendingSave = false;
	private static boolean needsRegistration = true;

	/**
	 * Read through isModelsLoaded, and switchServerUrls changes nothing while it is false.
	 */
	private static boolean modelsLoaded = false;

	public static LoginType getLoginType() {
		return loginType;
	}

	public static void setLoginType(LoginType loginType) {
		if (RouterSession.loginType != loginType) {
			// Only a real change clears the selection; setting the same type again keeps the
			// chosen index.
			setSelectedIndex(-1);
		}
		RouterSession.loginType = loginType;
	}

	public static String getPassword() {

		String ret = password;

		// The fallback order is this session's password, then the password remembered in
		// RouterSettings, then the literal default. For example, an empty field with nothing
		// remembered gives "password".
		if (StringUtils.isNullOrEmpty(password)) {
			ret = RouterSettings.getInstance().getRememberPassword();

			if (StringUtils.isNullOrEmpty(ret)) {
				ret = "password";

			}

		} else {
			if (loginType == LoginType.Local) {
				ret = password;

			} else {
				ret = password;
			}
		}

		return ret;

	}

	public static String getPasswordOrBlank() {
		String ret = password;

		// Same lookup as getPassword, except that it yields an empty string instead of the literal
		// default when nothing is remembered.
		if (StringUtils.isNullOrEmpty(password)) {
			ret = RouterSettings.getInstance().getRememberPassword();

			if (StringUtils.isNullOrEmpty(ret)) {
				ret = "";

			}

		} else {
			if (loginType == LoginType.Local) {
				ret = password;

			} else {
				ret = password;
			}
		}

		return ret;

	}

	public static String getUsername() {
		return username;
	}

	public static RouterDefines.WifiBand getWifiBand() {
		return wifiBand;
	}

	public static void setWifiBand(RouterDefines.WifiBand wifiBand) {
		// The given band is stored first, so outside Cloud mode, or for a band with no case below,
		// it is kept exactly as passed. For example, a Cloud login with Wifi_5GHZ stores
		// Wifi_CLOUD_5GHZ, while a Local login stores Wifi_5GHZ unchanged.
		RouterSession.wifiBand = wifiBand;

		if (loginType == LoginType.Cloud) {
			switch (wifiBand) {
			case Wifi_2GHZ:
				RouterSession.wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_2GHZ;
				break;
			case Wifi_5GHZ:
				RouterSession.wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_5GHZ;
				break;
			case Wifi_5_2GHZ:
				RouterSession.wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ;
				break;
			case Wifi_60GHZ:
				RouterSession.wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_60GHZ;
				break;
			case Wifi_GUEST_2GHZ:
				RouterSession.wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_2GHZ;
				break;
			case Wifi_GUEST_5GHZ:
				RouterSession.wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5GHZ;
				break;
			case Wifi_GUEST_5_2GHZ:
				RouterSession.wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5_2GHZ;
				break;
			default:
				break;
			}
		}
	}

	public static RouterInfo getRouterInfo() {
		RouterInfo info;
		// Aircard and Extender get their own instances, and any other type, such as Xmpp, falls
		// back to the local instance.
		switch (loginType) {
		case Local:
			info = RouterInfo.CreateInstance_Local();
			break;
		case Cloud:
			info = RouterInfo.CreateInstance_Cloud();
			break;
		case Aircard:
			info = RouterInfo.CreateInstance_Aircard();
			break;
		case Extender:
			info = RouterInfo.CreateInstance_Extender();
			break;
		default:
			info = RouterInfo.CreateInstance_Local();
			break;
		}

		return info;

	}

	/**
	 * The router of the current login type (local, cloud...), the same as getRouterInfo().
	 */
	public static RouterInfo getCurrentRouter() {
		return getRouterInfo();
	}

	public static ExtenderInfo getExtenderInfo(String key) {
		return ExtenderInfo.CreateInstanc(key);
	}

	public static Map<String, ExtenderInfo> getExtenderDevices() {
		return ExtenderInfo.getExtdevices();
	}

	public static RouterInfo getLocalRouterInfo() {
		return RouterInfo.CreateInstance_Local();
	}

	public static RouterInfo getCloudRouterInfo() {
		return RouterInfo.CreateInstance_Cloud();
	}

	public static RouterPlcInfo getRouterPlcInfo() {
		RouterPlcInfo routerplcinfo;
		// Only Cloud gets the cloud PLC instance; every other type uses the local one.
		switch (loginType) {
		case Local:
			routerplcinfo = RouterPlcInfo.CreateInstance_Local();
			break;
		case Cloud:
			routerplcinfo = RouterPlcInfo.CreateInstance_Cloud();
			break;
		default:
			routerplcinfo = RouterPlcInfo.CreateInstance_Local();
			break;
		}
		return routerplcinfo;
	}

	public static RouterDeviceInfo getRouterDeviceInfo() {

		// Uses the stored band as is, so it is already in cloud form only if setWifiBand ran while
		// the type was Cloud.
		return RouterDeviceInfo.CreateInstance(wifiBand);
	}

	public static RouterDeviceInfo getRouterDeviceInfo(
			RouterDefines.WifiBand wifibandpara) {

		RouterDefines.WifiBand wifiBand;

		// In Cloud mode a local band is converted to its cloud counterpart, and any other value,
		// including a band already in cloud form, becomes null before CreateInstance. Outside
		// Cloud mode the band passes through unchanged.
		if (loginType == LoginType.Cloud) {
			switch (wifibandpara) {

			case Wifi_2GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_2GHZ;
				break;
			case Wifi_5GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_5GHZ;
				break;
			case Wifi_5_2GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ;
				break;
			case Wifi_60GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_60GHZ;
				break;
			case Wifi_GUEST_2GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_2GHZ;
				break;
			case Wifi_GUEST_5GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5GHZ;
				break;
			case Wifi_GUEST_5_2GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5_2GHZ;
				break;
			default:
				wifiBand = null;
				break;
			}
		} else {
			wifiBand = wifibandpara;
		}

		return RouterDeviceInfo.CreateInstance(wifiBand);
	}

	/**
	 * The Wi-Fi settings (SSID, key, channel...) of the band currently selected.
	 */
	public static RouterDeviceInfo getWlanInfo() {
		return getRouterDeviceInfo();
	}

	public static RouterDeviceInfo getCurrentDeviceInfo() {
		return getRouterDeviceInfo();
	}

	public static RouterDeviceInfo getDeviceInfo(RouterDefines.WifiBand wifiBand) {
		return getRouterDeviceInfo(wifiBand);
	}

	public static SSOUserInfo getSsoUserInfo() {
		return CloudLoginCache.getInstance().getSSOUserInfo();
	}

	public static RouterGuesAccessInfo getGuestAccessInfo() {

		// A guest band is replaced by the main band of the same family, so the lookup is keyed by
		// the main band. For example, Wifi_CLOUD_GUEST_5GHZ becomes Wifi_CLOUD_5GHZ, and non-guest
		// bands pass through unchanged.
		RouterDefines.WifiBand wifiBand = RouterSession.wifiBand;
		switch (RouterSession.wifiBand) {
		case Wifi_GUEST_2GHZ:
			wifiBand = RouterDefines.WifiBand.Wifi_2GHZ;
			break;
		case Wifi_GUEST_5GHZ:
			wifiBand = RouterDefines.WifiBand.Wifi_5GHZ;
			break;
		case Wifi_GUEST_5_2GHZ:
			wifiBand = RouterDefines.WifiBand.Wifi_5_2GHZ;
			break;
		case Wifi_CLOUD_GUEST_2GHZ:
			wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_2GHZ;
			break;
		case Wifi_CLOUD_GUEST_5GHZ:
			wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_5GHZ;
			break;
		case Wifi_CLOUD_GUEST_5_2GHZ:
			wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ;
			break;
		default:
			break;
		}

		return RouterGuesAccessInfo.CreateInstance(wifiBand);
	}

	public static RouterGuesAccessInfo getCurrentGuestAccessInfo() {
		return getGuestAccessInfo();
	}

	public static RouterGuesAccessInfo getGuestAccessInfo(
			RouterDefines.WifiBand wifibandpara) {
		RouterDefines.WifiBand wifiBand;

		// Same cloud mapping as getRouterDeviceInfo(band), so unmatched values become null in
		// Cloud mode. Unlike getGuestAccessInfo(), guest bands are not turned into main bands
		// here.
		if (loginType == LoginType.Cloud) {
			switch (wifibandpara) {

			case Wifi_2GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_2GHZ;
				break;
			case Wifi_5GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_5GHZ;
				break;
			case Wifi_5_2GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ;
				break;
			case Wifi_60GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_60GHZ;
				break;
			case Wifi_GUEST_2GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_2GHZ;
				break;
			case Wifi_GUEST_5GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5GHZ;
				break;
			case Wifi_GUEST_5_2GHZ:
				wifiBand = RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5_2GHZ;
				break;
			default:
				wifiBand = null;
				break;
			}
		} else {
			wifiBand = wifibandpara;
		}

		return RouterGuesAccessInfo.CreateInstance(wifiBand);
	}

	public static RouterTrafficMeter getTrafficMeter() {
		RouterTrafficMeter info;
		// Cloud and Xmpp share the cloud meter, and Local or any other type uses the local one.
		switch (loginType) {
		case Local:
			info = RouterTrafficMeter.CreateInstance();
			break;
		case Cloud:
		case Xmpp:
			info = RouterTrafficMeter.CreateInstance_Cloud();
			break;
		default:
			info = RouterTrafficMeter.CreateInstance();
			break;
		}
		return info;
	}

	public static RouterQosInfo getQosInfo() {
		RouterQosInfo info;
		// Same split as getTrafficMeter: Cloud and Xmpp read the cloud QoS instance.
		switch (loginType) {
		case Local:
			info = RouterQosInfo.CreateInstance();
			break;
		case Cloud:
		case Xmpp:
			info = RouterQosInfo.CreateInstance_Cloud();
			break;
		default:
			info = RouterQosInfo.CreateInstance();
			break;
		}
		return info;
	}

	public static boolean supportsSoap2() {
		// A Cloud login counts as SOAP 2 or later without checking the router's version.
		if (RouterSession.getLoginType() == LoginType.Cloud) {

			return true;
		}

		// Otherwise the router's SOAP version must be available and its numeric value must be at
		// least 2.
		return !StringUtils.isNullOrNotAvailable(getRouterInfo()
				.getSoapvesion())
				&& Double.valueOf(StringUtils.toDouble(RouterSession
						.getRouterInfo().getSoapvesion())) >= 2;
	}

	public static boolean isLegacySoap() {
		// True only for an available version below 2. With no version, both this and supportsSoap2
		// return false outside Cloud mode.
		return !StringUtils.isNullOrNotAvailable(getRouterInfo()
				.getSoapvesion())
				&& Double.valueOf(StringUtils.toDouble(RouterSession
						.getRouterInfo().getSoapvesion())) < 2;
	}

	public static boolean isSoapBelow111() {
		// The threshold is 1.11, read from the router info of the current login type.
		return (StringUtils.toDouble(RouterSession.getRouterInfo()
				.getSoapvesion()) < 1.11);
	}
	
	public static boolean isFirmwareUpTo(String firmwareVersion) {
		boolean upto = false;
		String getfwinfo = RouterSession.getRouterInfo().getFirmwareversion()
				.toUpperCase();
		if (!StringUtils.isNullOrNotAvailable(getfwinfo)) {
			try {
				getfwinfo = getfwinfo.replaceAll("V", "").replaceAll("_", "");
				getfwinfo = getfwinfo.replaceAll("WW", "");
				getfwinfo = getfwinfo.replaceAll("NA", "").replaceAll("N/A",
						"");
				getfwinfo = getfwinfo.replaceAll("[a-zA-Z]", "");

				String[] getfwlist = getfwinfo.split("\\."); // fw of router
				String[] gettofwlist = firmwareVersion.split("\\.");
				// A router version with fewer than two dot-separated parts is not compared and
				// yields false.
				if (getfwlist != null && getfwlist.length>1) {
					for (int iIndex = 0; iIndex < gettofwlist.length; iIndex ++) {
						// A part that is not a number, or a missing router part when
						// firmwareVersion has more parts, is printed and skipped. That leaves upto
						// as the last comparison set it.
						try {
							int fwrouter = Integer.valueOf(getfwlist[iIndex]);
							int fwjson = Integer.valueOf(gettofwlist[iIndex]);

							if (fwjson > fwrouter) {
								upto = true;
								break;
							} else if (fwjson == fwrouter) {
								upto = false;

							} else {
								upto = false;
								break;

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					upto = false;

				}

			} catch (Exception e) {
				e.printStackTrace();

			}

		}

		return upto;

	}

	public static void setSessionKey(String sessionKey) {
		RouterSession.sessionKey = sessionKey;
	}

	public static int getSelectedIndex() {
		return selectedIndex;
	}

	public static void setSelectedIndex(int selectedIndex) {
		RouterSession.selectedIndex = selectedIndex;
	}

	public static void setPassword(String password) {
		RouterSession.password = password;
	}

	public static boolean isAutoLogin() {
		return autoLogin;
	}

	public static void setAutoLogin(boolean autoLogin) {
		RouterSession.autoLogin = autoLogin;
		// A router login is what connects the app to the router.
		RouterSession.routerConnected = autoLogin;
	}

	/**
	 * Logged in to the router: the same state as auto-login, set when a login succeeds.
	 */
	public static boolean isLoggedIn() {
		return autoLogin;
	}

	public static void setLoggedIn(boolean loggedIn) {
		setAutoLogin(loggedIn);
	}

	public static String[] getChannelList() {
		// The Suppert5G value swaps the two 5 GHz arrays. With Suppert5G, Wifi_5GHZ reads
		// channels5gAlt and Wifi_5_2GHZ reads channels5g; otherwise it is the reverse. Guest bands
		// and any other value return null.
		if (wifiBand == RouterDefines.WifiBand.Wifi_2GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_2GHZ) {
			return channels2g;
		} else if (wifiBand == RouterDefines.WifiBand.Wifi_5GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_5GHZ) {
			if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
				return channels5gAlt;
			else
				return channels5g;
		} else if (wifiBand == RouterDefines.WifiBand.Wifi_5_2GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ) {
			if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
				return channels5g;
			else
				return channels5gAlt;
		} else if (wifiBand == RouterDefines.WifiBand.Wifi_60GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_60GHZ) {
			return channels60g;
		} else
			return null;
	}

	public static void setChannelList(String[] channels) {
		// Uses the same band-to-array mapping as getChannelList, so a list stored here comes back
		// from getChannelList while the band and Suppert5G stay the same. Bands with no array are
		// ignored.
		if (wifiBand == RouterDefines.WifiBand.Wifi_2GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_2GHZ) {
			channels2g = channels;
		} else if (wifiBand == RouterDefines.WifiBand.Wifi_5GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_5GHZ) {
			if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
				channels5gAlt = channels;
			else
				channels5g = channels;
		} else if (wifiBand == RouterDefines.WifiBand.Wifi_5_2GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ) {
			if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
				channels5g = channels;
			else
				channels5gAlt = channels;
		} else if (wifiBand == RouterDefines.WifiBand.Wifi_60GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_60GHZ) {
			channels60g = channels;
		}
	}

	/**
	 * 获取当前频带的 Channel列表，2g 当不能取到channellist的时候，取base
	 * 的region来判断，是美国的就显示美国的默认的，其它的地区都显示原来的
	 * */
	public static String[] getChannelListForBand() {
		// Instead of returning null, a missing or empty cached list is replaced by a RouterDefines
		// default for the band. Bands with no array, such as guest bands, get the generic list.
		String[] channelList = RouterDefines.m_Channel;
		if (wifiBand == RouterDefines.WifiBand.Wifi_2GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_2GHZ) {
			if (channels2g != null && channels2g.length > 0)
				channelList = channels2g;
			else {
				String region = RouterSession.getRouterDeviceInfo()
						.getRegion();

				// The region is compared after uppercasing and trimming. For example, " usa "
				// becomes "USA" and returns the US list, while a null or other region keeps the
				// generic list.
				if (null != region) {
					region = region.toUpperCase().trim();
					if ("US".equals(region) || "USA".equals(region)
							|| "UNITED STATES".equals(region)
							|| "NA".equals(region)
							|| "NORTH AMERICA".equals(region))
						return RouterDefines.m_Channel_us;
				}
			}
		} else if (wifiBand == RouterDefines.WifiBand.Wifi_5GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_5GHZ) {
			if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {
				if (channels5gAlt != null && channels5gAlt.length > 0)
					channelList = channels5gAlt;
				else
					channelList = RouterDefines.m_Channel_5g_default;
			} else {
				if (channels5g != null && channels5g.length > 0)
					channelList = channels5g;
				else
					channelList = RouterDefines.m_Channel_5g_default;
			}
		} else if (wifiBand == RouterDefines.WifiBand.Wifi_5_2GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ) {
			// Same Suppert5G swap as getChannelList: with Suppert5G this band reads channels5g,
			// and otherwise it reads channels5gAlt.
			String[] band52 = RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G ? channels5g : channels5gAlt;
			if (band52 != null && band52.length > 0)
				channelList = band52;
			else
				channelList = RouterDefines.m_Channel_5g_default;
		} else if (wifiBand == RouterDefines.WifiBand.Wifi_60GHZ
				|| wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_60GHZ) {
			if (channels60g != null && channels60g.length > 0)
				channelList = channels60g;
			else
				channelList = RouterDefines.m_Channel_60g_default;

		} else
			channelList = RouterDefines.m_Channel;

		return channelList;
	}

	public static String getHostAddress() {
		return hostAddress;
	}

	public static void setHostAddress(String hostAddress) {
		RouterSession.hostAddress = hostAddress;
	}

	public static List<CloudRouterDevice> getCloudDevices() {
		return cloudDevices;
	}

	public static boolean isTokenValid() {
		return tokenValid;
	}

	public static void setTokenValid(boolean tokenValid) {
		RouterSession.tokenValid = tokenValid;
	}

	public static String getRouterAddress() {
		return routerAddress;
	}

	public static void setRouterAddress(String routerAddress) {
		RouterSession.routerAddress = routerAddress;
	}

	public static String getCloudAccount() {
		return cloudAccount;
	}

	public static void setCloudAccount(String cloudAccount) {
		RouterSession.cloudAccount = cloudAccount;
	}

	public static void setSessionToken(String sessionToken) {
		RouterSession.sessionToken = sessionToken;
	}

	public static void setFirstRun(boolean firstRun) {
		RouterSession.firstRun = firstRun;
	}

	public static boolean isRememberLogin() {
		return rememberLogin;
	}

	public static void setRememberLogin(boolean rememberLogin) {
		RouterSession.rememberLogin = rememberLogin;
	}

	public static String getEmail() {

		Writelog.logout("get---" + email, "password");

		// An empty session email is replaced by the email in the cached SSO user info.
		return StringUtils.isNullOrEmpty(email) ? CloudLoginCache.getInstance()
				.getSSOUserInfo().getEmail() : email;
	}

	public static void setEmail(String email) {
		Writelog.logout("set---" + email, "password");
		RouterSession.email = email;
	}

	public static String getPwd() {

		// Same fallback as getEmail, applied to the cloud password.
		return StringUtils.isNullOrEmpty(pwd) ? CloudLoginCache.getInstance()
				.getSSOUserInfo().getPwd() : pwd;
	}

	public static void setPwd(String pwd) {
		RouterSession.pwd = pwd;
	}

	public static CloudRouterDevice getCurrentCloudDevice() {
		return currentCloudDevice;
	}

	public static void setCurrentCloudDevice(
			CloudRouterDevice currentCloudDevice) {
		RouterSession.currentCloudDevice = currentCloudDevice;
	}

	public static boolean isRouterConnected() {
		return RouterSession.routerConnected;

	}

	public static void setReady(boolean ready) {

		RouterSession.ready = ready;
	}

	public static boolean isReady() {
		return RouterSession.ready;

	}

	public static void setPendingSave(boolean pendingSave) {
		RouterSession.pendingSave = pendingSave;
	}

	public static void setNeedsRegistration(boolean needsRegistration) {
		RouterSession.needsRegistration = needsRegistration;
	}

	public static boolean isModelsLoaded() {
		return modelsLoaded;
	}

	public static boolean isSupportedModel(String modelName) {
		// The list is reloaded from RouterSettings on each call while it is null or empty, and
		// kept once it has entries.
		if (null == supportedModels || supportedModels.size() == 0)
			supportedModels = RouterSettings.getInstance()
					.getSupportRouterModels();

		if (null != supportedModels && supportedModels.size() > 0) {
			for (SupportRouterModel model : supportedModels) {
				// Matching ignores case. modelName is dereferenced only when at least one model is
				// loaded.
				if (modelName.equalsIgnoreCase(model.getModel()))
					return true;
			}
		}

		return false;
	}

	public static void resetState() {
		// Only login, connection, token, user name, first-run, login type and channel state are
		// reset. Passwords, email, addresses, cloud devices and the selected band keep their
		// values.
		autoLogin = false;
		routerConnected = false;
		tokenValid = false;
		username = "admin";
		sessionToken = "";
		firstRun = true;
		// Going through setLoginType clears the selected index only if the type was not already
		// Local.
		setLoginType(LoginType.Local);
		resetChannelLists();
	}

	public static void resetChannelLists() {
		channels2g = null;
		channels5g = null;
		channels5gAlt = null;
		channels60g = null;
	}

	public static void switchServerUrls() {
		// Does nothing unless models are loaded. Each URL comes from a system property when one is
		// set, and otherwise from the built-in default for the isSqa server or the regular one.
		// The API key is either the other key or the concatenation of three parts.
		if (isModelsLoaded()) {
			if (RouterSettings.getInstance().isSqa()) {
				ModelFetcher.modelsUrl = System.getProperty("genie.models.url", "http://updates.vendor.example/models_qa.json");

				OCCloudHttpClient.apiKey = OCCloudHttpClient.getOtherKey();
				OCCloudRequestFactory.baseUrl = System.getProperty("genie.account.url", "https://api-qa.vendor.example/api/v2/");
				CloudRequests.baseUrl = System.getProperty("genie.remote.url", "https://remote-qa.vendor.example");

			} else {
				ModelFetcher.modelsUrl = System.getProperty("genie.models.url", "http://updates.vendor.example/models.json");

				OCCloudHttpClient.apiKey = OCCloudHttpClient.getApiKeyHead()
						+ OCCloudHttpClient.getApiKeyMiddle()
						+ OCCloudHttpClient.getApiKeyTail();
				OCCloudRequestFactory.baseUrl = System.getProperty("genie.account.url", "https://api.vendor.example/api/v2/");
				CloudRequests.baseUrl = System.getProperty("genie.remote.url", "https://remote.vendor.example");
			}

		}
	}

	public static boolean debugLogging = false;

	private static boolean ismip = false;
	private static String routerIP = "";

	/** Where CheckNewFirmware keeps the firmware the router offers. */
	public static RouterInfo getFirmwareUpdateInfo() {
		return getRouterInfo();
	}

	public static boolean ismip() {
		return ismip;
	}

	public static void setRouterIP(String routerIP) {
		RouterSession.routerIP = routerIP;
	}

	public static void setOfflineMode(boolean display) {
		offlineMode = display;
	}

	private static boolean offlineMode = false;

}
