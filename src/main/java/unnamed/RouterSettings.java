/*
 * Stores app and router settings in named preference stores through PreferencesManager, and hands
 * out one shared, lazily created instance. Most getters read the store on every call and return a
 * fixed default when nothing was saved. Device names and extender flags are cached in two maps;
 * their setters drop the cache so that the next apply call reloads it from the store. SyncOldGenie
 * imports device names and guest-access intervals from the old app once, saves each interval index
 * for the current router, and schedules a stop-guest-access alarm when a start time was recorded.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalmerel.common.preferences.PreferencesManager;
import com.dalmerel.common.system.CommonContext;
import com.dalmerel.genie.common.oldgenie.GenieShareAPI;
import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.RouterDefines.LoginType;
import com.dalmerel.genie.common.pojo.RouterDefines.WifiBand;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.SupportRouterModel;
import com.dalmerel.genie.common.pojo.SupportRouterToJson;
import com.dalmerel.genie.common.service.StopGuestAccessService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RouterSettings {

	/**
	 * Main store for single-value settings. These string values are store and key names already
	 * written to disk, so changing one leaves the earlier data unread.
	 */
	private String Router_Info = "Router_Info";

	private String Login_port = "Login_port";

	private String Remember_Pwd = "Remember_Password";

	private String Remember_Username = "Remember_Username";

	private String Local_GatewayIP = "Local_GatewayIP";

	private String Remember_Pwdmode = "Remember_Pwdmode";

	private String Login_Type = "Login_Type";

	private String Guest_TimePeriod = "Guest_TimePeriod";

	private String Power_Mode = "Power_Mode";

	/**
	 * Store of registration flags, one per uppercased serial. The spelling is the persisted name
	 * and must stay as it is.
	 */
	private String Roueter_Registration = "Roueter_Registration";

	/**
	 * Store of device entries keyed by uppercased MAC, each value holding the name and the type
	 * joined by "-;-".
	 */
	private String Router_DeviceInfo = "Router_DeviceInfo";

	/**
	 * Store of extender flags. applyExtenderInfo reads its keys either as plain MACs or as
	 * MAC-name pairs.
	 */
	private String Extender_MacInfo = "Extender_MacInfo";

	/**
	 * Store of extender credentials. Each key is a MAC combined with a field name.
	 */
	private String Extender_Login = "Extender_Login";

	// <macAddress, name-;-Device Type>
	private Map<String, String> devciesMap = null;

	/**
	 * Cache of the extender store, built by applyExtenderInfo and dropped by setExtenderMac. Null
	 * means it is not loaded yet.
	 */
	private Map<String, Boolean> extenderMacMap = null;

	/**
	 * Store of rate-app counters and times, keyed by app version with a suffix.
	 */
	private String RateApp = "RateApp";

	private String ExPlayer = "Ex_Player";

	private String SelectApp = "SelectApp";

	private String ExPlayerActivityName = "ExPlayerActivityName";

	/**
	 * Store of local-login SSID marks, holding one int per SSID.
	 */
	private String LoginSSID = "LoginSSID";

	private String Product_Number = "Product_Number";

	private String SyncOldGenie = "SyncOldGenie";// 旧版genie数据同步标记

	/**
	 * Only addAlarm reads this context, to build the service intent and get the alarm service.
	 */
	private Context mContext;

	/**
	 * Store of guest-access interval indexes, keyed by band name and router serial.
	 */
	private static final String FILE_GUEST_ACCESS_INTERVAL = "guest_access_interval";

	/**
	 * Store of firmware notes keyed by uppercased router serial. Each value is a set of fields
	 * joined by "@;".
	 */
	private String Has_New_Firmware_List = "has_new_firmware_List";

	/**
	 * Key prefix for the setting text kept per access point BSSID.
	 */
	private String Currentsetting = "Currentsetting";

	/**
	 * Duration labels for guest access. syncGuestInfo matches the old app's saved label against
	 * these to find an index into intervals_second.
	 */
	public final static String[] intervals_string = { "Always", "1 Hour",
			"5 Hours", "10 Hours", "1 Day", "1 Week" };

	/**
	 * Parallel to intervals_string: the same index picks the label and its length in seconds. -1
	 * means no expiry and never schedules an alarm. For example, index 2 ("5 Hours") gives 5*3600
	 * = 18000 seconds.
	 */
	public final static int[] intervals_second = { -1, 60 * 60, 5 * 60 * 60,
			10 * 60 * 60, 24 * 60 * 60, 7 * 24 * 60 * 60, };

	/**
	 * Store name for the per-serial support flags. Suffixes added to it give the store for the
	 * show count and the icon flag.
	 */
	private String CircleSupport = "";

	/**
	 * Store of per-serial submitted flags.
	 */
	private String SubmitSerialnum = "SubmitSerialnum";

	private String SubmitModel = "SubmitModel";

	private String SubmitModelVersion = "SubmitModelVersion";

	/**
	 * Store that holds one JSON text of supported models under a key with the same name.
	 */
	private String AllSupportRoutermodel = "AllSupportRoutermodel";

	private String SubmitXCloudId = "SubmitXCloudId";

	/**
	 * Store that maps each uppercased serial to the last XCloud id submitted for it.
	 */
	private String SubmitXIdMap = "SubmitXIdMap";

	private String SqaServer = "SqaServer";

	/**
	 * Created by getInstance on first use and never reset.
	 */
	private static RouterSettings instance;

	/**
	 * Private, so getInstance is the only way to get the object. If the context stored here is
	 * null, getInstance fetches it again on a later call.
	 */
	private RouterSettings() {
		mContext = CommonContext.getInstance();
	}

	public static RouterSettings getInstance() {
		if (instance == null) {
			instance = new RouterSettings();
		}
		// The context is re-fetched here if it was null when the instance was created.
		try {
			if (instance.mContext == null) {
				instance.mContext = CommonContext.getInstance();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	/**
	 * Falls back to port 5000 when none was saved.
	 */
	public int get_Loginport() {
		return PreferencesManager.CreateInstance().getIntValue(Router_Info,
				Login_port, 5000);
	}

	/**
	 * Stored as the enum's toString text, which getLoginType compares against.
	 */
	public void setLoginType(LoginType type) {
		PreferencesManager.CreateInstance().saveStringValue(Router_Info,
				Login_Type, type.toString());
	}

	/**
	 * A missing value gives the Local default. Any stored text other than the SkipSSO or Local
	 * names, including unknown text, maps to SSO.
	 */
	public LoginType getLoginType() {
		String type = PreferencesManager.CreateInstance().getStringValue(
				Router_Info, Login_Type, LoginType.Local.toString());
		if (type.equals(LoginType.SkipSSO.toString())) {
			return LoginType.SkipSSO;
		}
		if (type.equals(LoginType.Local.toString())) {
			return LoginType.Local;
		}
		return LoginType.SSO;
	}

	/**
	 * Returns "" when nothing has been chosen.
	 */
	public String getExPlayer() {
		return PreferencesManager.CreateInstance().getStringValue(Router_Info,
				ExPlayer, "");
	}

	public void setExPlayer(String pageName) {
		PreferencesManager.CreateInstance().saveStringValue(Router_Info,
				ExPlayer, pageName);
	}

	public void setSelectApp(String appName) {
		PreferencesManager.CreateInstance().saveStringValue(Router_Info,
				SelectApp, appName);
	}

	public String getSelectApp() {
		return PreferencesManager.CreateInstance().getStringValue(Router_Info,
				SelectApp, "");
	}

	public void set_Loginport(int port) {
		PreferencesManager.CreateInstance().saveIntValue(Router_Info,
				Login_port, port);
	}

	/**
	 * Overwrites both fields. getRememberPassword reads the password back from this store.
	 */
	public void saveRouterLogin(String username, String password) {
		PreferencesManager.CreateInstance().saveStringValue(Router_Info,
				Remember_Username, username);
		PreferencesManager.CreateInstance().saveStringValue(Router_Info,
				Remember_Pwd, password);
	}

	public void saveExtenderLogin(String mac, String username,
			String password) {
		// Each extender's credentials are stored under its MAC followed by "_" and the field key,
		// so several extenders can coexist.
		PreferencesManager.CreateInstance().saveStringValue(Extender_Login,
				mac + "_" + Remember_Username, username);
		PreferencesManager.CreateInstance().saveStringValue(Extender_Login,
				mac + "_" + Remember_Pwd, password);
	}

	/**
	 * Returns "" when nothing was saved for that MAC. The MAC is not uppercased, so callers must
	 * pass it in the same form used by saveExtenderLogin.
	 */
	public String getExtenderPassword(String mac) {
		return PreferencesManager.CreateInstance().getStringValue(
				Extender_Login, mac + "_" + Remember_Pwd, "");
	}

	public String getExtenderUsername(String mac) {
		return PreferencesManager.CreateInstance().getStringValue(
				Extender_Login, mac + "_" + Remember_Username, "");
	}

	public String getRememberPassword() {
		return PreferencesManager.CreateInstance().getStringValue(
				Router_Info, Remember_Pwd, "");

	}

	public void setGatewayIp(String gatewayIP) {
		PreferencesManager.CreateInstance().saveStringValue(Router_Info,
				Local_GatewayIP, gatewayIP);
	}

	/**
	 * Returns "" when no gateway was saved.
	 */
	public String getGatewayIp() {
		return PreferencesManager.CreateInstance().getStringValue(Router_Info,
				Local_GatewayIP, "");

	}

	public void setPowerMode(boolean pwoerMode) {
		PreferencesManager.CreateInstance().saveBooleanValue(Router_Info,
				Power_Mode, pwoerMode);
	}

	/**
	 * Defaults to true until a value is saved.
	 */
	public boolean getPowerMode() {
		return PreferencesManager.CreateInstance().getBooleanValue(Router_Info,
				Power_Mode, true);
	}

	public void setRememberPasswordMode(boolean rememberPassword) {
		PreferencesManager.CreateInstance().saveBooleanValue(Router_Info,
				Remember_Pwdmode, rememberPassword);
	}

	public boolean migrateRememberPassword() {
		// This falls back to a password left by the old app. If one is found, it is copied into
		// this app's store and the flag is saved as true, so later calls do not repeat the lookup.
		boolean flag = PreferencesManager.CreateInstance().getBooleanValue(
				Router_Info, Remember_Pwdmode, false);
		// When the mode is already true, the method returns at once without looking at the old
		// app's data.
		if (!flag) {
			try {
				// fall back to a password saved by the old genie app
				if (StringUtils.isNullOrEmpty(getRememberPassword())) {
					// Reads the old app's store through the decoding getter. The store and key
					// names are used as they stand.
					String password = PreferencesManager.CreateInstance()
							.getStringValue_Decode("setting_infos",
									"GENIEPASSWORD771009", "");
					if (!StringUtils.isNullOrEmpty(password)) {
						flag = true;
						PreferencesManager.CreateInstance().saveBooleanValue(
								Router_Info, Remember_Pwdmode, true);
						PreferencesManager.CreateInstance().saveStringValue(
								Router_Info, Remember_Pwd, password);
					}
				}
			} catch (Exception e) {
				// Any exception during the fallback is only logged, and the flag computed so far
				// is returned.
				e.printStackTrace();
			}
		}
		return flag;
	}

	/**
	 * Serials are uppercased on both write and read, so lookups ignore case.
	 */
	public void setRegistration(String SerialNumber, boolean isregist) {
		PreferencesManager.CreateInstance().saveBooleanValue(
				Roueter_Registration, SerialNumber.toUpperCase(), isregist);
	}

	/**
	 * Returns false for a serial that was never registered.
	 */
	public Boolean getRegistration(String SerialNumber) {

		return PreferencesManager.CreateInstance().getBooleanValue(
				Roueter_Registration, SerialNumber.toUpperCase(), false);

	}

	/**
	 * Example: ("aa:bb", "TV", 3) stores "TV-;-3" under "AA:BB". The cached map is then dropped,
	 * so the next applyDeviceInfo reloads every entry, including this one.
	 */
	public void saveDeviceInfo(String mac, String name, int type) {
		PreferencesManager.CreateInstance().saveStringValue(Router_DeviceInfo,
				mac.toUpperCase(), name + "-;-" + type);
		if (devciesMap != null) {
			devciesMap.clear();
			devciesMap = null;
		}
	}

	/**
	 * Returns the raw "name-;-type" text, or "" when there is no entry.
	 */
	public String get_RouterDevcieInfo(String mac) {
		return PreferencesManager.CreateInstance().getStringValue(
				Router_DeviceInfo, mac.toUpperCase(), "");
	}

	/**
	 * All entries are loaded once into a cache. MACs are uppercased on both write and read, so the
	 * lookup ignores case.
	 */
	public void applyDeviceInfo(AttachDevice attachDevice) {
		if (devciesMap == null) {
			devciesMap = new HashMap<String, String>();
			// The empty map created just above is replaced by the store's contents. If that result
			// is null, the cache stays unloaded and the next call tries again.
			devciesMap = PreferencesManager.CreateInstance().getAllString(
					Router_DeviceInfo);
		}
		if (devciesMap != null && devciesMap.size() > 0) {
			if (devciesMap.keySet().contains(
					attachDevice.getMAC().toUpperCase())) {
				// Example: "TV-;-3" splits into ["TV", "3"], so the device is named TV and gets
				// type 3.
				String[] parts = devciesMap.get(
						attachDevice.getMAC().toUpperCase()).split("-;-");
				// Both the name and the type part are required. An empty name keeps the device's
				// current name, but the type is still applied.
				if (parts != null && parts.length > 1) {
					if (!StringUtils.isNullOrEmpty(parts[0]))
						attachDevice.setName(parts[0]);
					attachDevice.setDeviceType(StringUtils
							.toInt(parts[1]));
				}
			}
		}
	}

	/**
	 * Keys are stored uppercased. The cache is dropped so that applyExtenderInfo rebuilds it with
	 * the new flag.
	 */
	public void setExtenderMac(String mac, boolean isextender) {
		PreferencesManager.CreateInstance().saveBooleanValue(Extender_MacInfo,
				mac.toUpperCase(), isextender);
		if (extenderMacMap != null) {
			extenderMacMap.clear();
			extenderMacMap = null;
		}
	}

	public void applyExtenderInfo(AttachDevice attachDevice) {
		try {
			// This builds a cache of the whole extender store, converting each stored value to a
			// Boolean.
			if (extenderMacMap == null) {
				extenderMacMap = new HashMap<String, Boolean>();
				Map<String, Object> result = PreferencesManager
						.CreateInstance().getAll(Extender_MacInfo);
				for (String key : result.keySet()) {
					extenderMacMap.put(key, StringUtils
							.toBoolean(result.get(key).toString()));
				}
			}
			if (extenderMacMap != null && extenderMacMap.size() > 0) {

				// Every key is visited. A device can match several entries, and a later MAC-name
				// entry can set the name again.
				for (String mac : extenderMacMap.keySet()) {
					// A key is either a plain MAC or "MAC-name". In the second form, the name part
					// becomes the device name.
					if (mac.indexOf("-") == -1) {
						// Every plain key repeats the same lookup by the device's own uppercased
						// MAC, so the result does not depend on which plain key is being visited.
						boolean isextender = Boolean.TRUE.equals(extenderMacMap
								.get(attachDevice.getMAC().toUpperCase()));
						if (isextender) {
							attachDevice.setExtender(1);
							attachDevice.setDeviceType(744);
						}
					} else {
						// Example: "AA:BB-Living" gives MAC "AA:BB" and name "Living". A name
						// containing "-" keeps only the text up to its first dash.
						String[] parts = mac.split("-");
						// The comparison ignores case because stored keys are uppercased and the
						// device MAC may not be.
						if (parts != null && parts.length > 1 && parts[0].equalsIgnoreCase(attachDevice.getMAC())) {
							boolean isextender = extenderMacMap.get(mac);
							if (isextender) {
								attachDevice.setExtender(1);
								attachDevice.setDeviceType(744);
								attachDevice.setName(parts[1]);
							}
						}
					}
				}

			}
		} catch (Exception e) {
			// An exception stops the loop. Changes already made to the device are kept.
			e.printStackTrace();
		}
	}

	public void setExPlayerActivityName(String exPlayerActivityName) {
		PreferencesManager.CreateInstance().saveStringValue(Router_Info,
				ExPlayerActivityName, exPlayerActivityName);
	}

	public String getExPlayerActivityName() {
		return PreferencesManager.CreateInstance().getStringValue(Router_Info,
				ExPlayerActivityName, "");
	}

	/**
	 * Rate-app counters are keyed by app version, so an upgrade starts the count again from 0.
	 */
	public int getRateAppNum() {
		return PreferencesManager.CreateInstance().getIntValue(RateApp,
				DeviceInfo.getAppVersionName() + "_Num", 0);
	}

	public void incrementRateAppNum() {
		int number = PreferencesManager.CreateInstance().getIntValue(RateApp,
				DeviceInfo.getAppVersionName() + "_Num", 0);
		// A negative stored count stops counting, because it is never incremented again.
		if (number >= 0) {
			number++;
			PreferencesManager.CreateInstance().saveIntValue(RateApp,
					DeviceInfo.getAppVersionName() + "_Num", number);
		}
	}

	/**
	 * A negative value makes incrementRateAppNum stop counting and makes isRateAppDue return
	 * false.
	 */
	public void set_RateAppNumber(int num) {
		PreferencesManager.CreateInstance().saveIntValue(RateApp,
				DeviceInfo.getAppVersionName() + "_Num", num);
	}

	/**
	 * A value of 0 means no time was recorded, which isRateAppDue treats as not due.
	 */
	public long getRateAppTime() {
		return PreferencesManager.CreateInstance().getLongValue(RateApp,
				DeviceInfo.getAppVersionName() + "_Time", 0);
	}

	/**
	 * Starts the five-day wait that isRateAppDue checks, using the current wall-clock time.
	 */
	public void saveRateAppTime() {
		PreferencesManager.CreateInstance().saveLongValue(RateApp,
				DeviceInfo.getAppVersionName() + "_Time",
				System.currentTimeMillis());
	}

	/**
	 * Returns 0 unless the session uses a local login on a known SSID. Otherwise it returns the
	 * stored mark, which is 1 once incrementLoginSsidCount or markLoginSsid has run for that SSID.
	 */
	public int getLoginSsidCount() {
		int times = 0;
		if (RouterSession.getLoginType() == LoginType.Local
				&& !StringUtils.isNullOrNotAvailable(DeviceInfo.getWifiSsid()))
			times = PreferencesManager.CreateInstance().getIntValue(LoginSSID,
					DeviceInfo.getWifiSsid(), 0);
		return times;
	}

	public void incrementLoginSsidCount() {
		if (RouterSession.getLoginType() == LoginType.Local
				&& !StringUtils.isNullOrNotAvailable(DeviceInfo.getWifiSsid())) {
			// The stored 1 only marks that this SSID has been used for a local login. It is not a
			// counter.
			PreferencesManager.CreateInstance().saveIntValue(LoginSSID,
					DeviceInfo.getWifiSsid(), 1);
		}
	}

	/**
	 * Works like incrementLoginSsidCount but marks an SSID passed in, under the same local-login
	 * condition.
	 */
	public void markLoginSsid(String ssid) {
		if (RouterSession.getLoginType() == LoginType.Local
				&& !StringUtils.isNullOrNotAvailable(ssid)) {
			PreferencesManager.CreateInstance().saveIntValue(LoginSSID, ssid, 1);
		}
	}

	/**
	 * Starting from the default 0, successive calls store 1, 2, 3. After setProductNumber(-1),
	 * calls leave the value unchanged.
	 */
	public void incrementProductNumber() {
		int number = getProductNumber();
		// -1 marks counting as stopped, so the stored value is left unchanged.
		if (number != -1)
			PreferencesManager.CreateInstance().saveIntValue(Product_Number,
					Product_Number, number + 1);
	}

	public void setProductNumber(int number) {
		PreferencesManager.CreateInstance().saveIntValue(Product_Number,
				Product_Number, number);
	}

	public int getProductNumber() {
		return PreferencesManager.CreateInstance().getIntValue(
				Product_Number, Product_Number, 0);
	}

	/**
	 * Due only when a time was saved, the version's count is not negative and at least five whole
	 * days have passed. Example: a time saved 5 days and 2 hours ago gives day 5, so the result is
	 * true.
	 */
	public boolean isRateAppDue() {
		boolean flag = false;
		long time = getRateAppTime();
		// A time of 0 means no time was ever recorded, so the prompt is not due.
		if (time == 0) {
			flag = false;
		} else {
			long nowtime = System.currentTimeMillis();
			// Integer division truncates, so 4.9 days counts as 4, and the prompt only becomes due
			// from day 5 on.
			int day = (int) ((nowtime - time) / 1000 / 60 / 60 / 24);
			int number = getRateAppNum();
			// A negative count suppresses the prompt regardless of elapsed days.
			if (number >= 0) {
				if (day >= 5) {
					flag = true;
				}
			}
		}
		return flag;
	}

	public void cleanRateAppCache() {
		try {
			Map<String, Object> map = PreferencesManager.CreateInstance()
					.getAll(RateApp);
			if (map != null && map.size() > 0) {
				// If the store holds entries but none for the current version, they come from an
				// older version and all of them are removed.
				if (!map.containsKey(DeviceInfo.getAppVersionName() + "_Num")) {
					PreferencesManager.CreateInstance().clearAll(RateApp);
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * True once SyncOldGenie has finished its import.
	 */
	public boolean get_SyncGenieData() {
		return PreferencesManager.CreateInstance().getBooleanValue(
				SyncOldGenie, SyncOldGenie, false);
	}

	/**
	 * In this class it is called only after both import steps in SyncOldGenie have finished.
	 */
	public void set_SyncGenieData() {
		PreferencesManager.CreateInstance().saveBooleanValue(SyncOldGenie,
				SyncOldGenie, true);
	}

	public void SyncOldGenie() {
		// Both Exception and Error are caught below, so no failure during the import reaches the
		// caller.
		try {
			// This migration runs once. The done flag is set only after both steps finish, so if
			// an exception is thrown the flag stays false and the next call tries again.
			if (!get_SyncGenieData()) {
				// The device MAC is reset before the old data is imported.
				PreferencesManager.CreateInstance().set_Deviec_MAC("");
				HashMap<String, String> map = GenieShareAPI
						.ReadMap("mapinfo");
				if (map != null && map.size() > 0) {
					for (String key : map.keySet()) {
						// An entry already in this app's device store is never overwritten by the
						// old app's data.
						if (StringUtils.isNullOrNotAvailable(RouterSettings
								.getInstance().get_RouterDevcieInfo(key))) {
							// Old entries hold the name and the type on separate lines. Both must
							// be present and non-empty to be imported.
							String[] parts = map.get(key).split("\n");
							if (parts != null && parts.length > 1) {
								if (!StringUtils.isNullOrNotAvailable(parts[0])
										&& !StringUtils.isNullOrNotAvailable(parts[1])) {
									// Example: an old value "TV\n3" is stored as "TV-;-3" under
									// the uppercased MAC.
									int type = StringUtils
											.toInt(parts[1]);
									RouterSettings
											.getInstance()
											.saveDeviceInfo(key, parts[0],
													type);
								}
							}
						}
					}
				}
				// Runs after the device import. syncGuestInfo catches its own exceptions and
				// errors, so a guest-data failure does not stop the done flag from being set.
				syncGuestInfo();
				set_SyncGenieData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

	}

	/**
	 * Both bands share the one start time stored by the old app. Each band is saved and scheduled
	 * on its own, so a failure on one band does not affect the other.
	 */
	private void syncGuestInfo() {
		try {
			HashMap<String, String> guestMap = GenieShareAPI
					.ReadMap("guestaccess");
			if (null != guestMap && guestMap.size() > 0) {
				String guestAble = guestMap.get("GUESTABLE");
				String guestTimeMac = guestMap.get("GUESTTIMEMAC");
				String guesttime = guestMap.get("GUESTTIME");
				String guesttime_5g = guestMap.get("5GGUESTTIME");
				String guestStartTime = guestMap.get("GUESTSTARTTIME");
				String guestEndTime = guestMap.get("GUESTENDTIME");

				int guest2gIndex = -1;
				int guest5gIndex = -1;
				// The match ignores case, and a band with no matching label keeps the index -1 and
				// is skipped.
				for (int i = 0; i < intervals_string.length; i++) {
					String value = intervals_string[i];
					// Example: "1 hour" for 2.4 GHz matches index 1 and "1 Day" for 5 GHz matches
					// index 4. When both bands hold the same label, both get that index.
					if (value.equalsIgnoreCase(guesttime)) {
						guest2gIndex = i;
					}
					if (value.equalsIgnoreCase(guesttime_5g)) {
						guest5gIndex = i;
					}
				}
				if (guest2gIndex > -1) {
					saveGuestAccessInterval(WifiBand.Wifi_GUEST_2GHZ,
							guest2gIndex);
					try {
						if (!StringUtils.isNullOrEmpty(guestStartTime)) {
							// A start time that is not a number throws here. The catch just below
							// then skips this band's alarm, but the saved interval is kept.
							long guest_starttime = Long.parseLong(guestStartTime);
							// A time of 0 or less schedules nothing, even though addAlarm would
							// count such a time from now.
							if (guest_starttime > 0) {
								addAlarm(guest2gIndex, guest_starttime,
										WifiBand.Wifi_GUEST_2GHZ);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// The 5 GHz band repeats the same steps with its own index.
				if (guest5gIndex > -1) {
					saveGuestAccessInterval(WifiBand.Wifi_GUEST_5GHZ,
							guest5gIndex);
					try {
						if (!StringUtils.isNullOrEmpty(guestStartTime)) {
							long guest_starttime = Long.parseLong(guestStartTime);
							if (guest_starttime > 0) {
								addAlarm(guest5gIndex, guest_starttime,
										WifiBand.Wifi_GUEST_5GHZ);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	private void saveGuestAccessInterval(WifiBand band, int index) {
		try {
			if (!StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo()
					.getSerialNumber())) {
				String seri = RouterSession.getRouterInfo()
						.getSerialNumber().toUpperCase();
				// The key is the band name followed by the uppercased serial in brackets, so each
				// router keeps its own interval per band. With no serial, nothing is saved.
				String key = band.getName() + "(" + seri + ")";
				// Example: for a band named B and serial abc12, the key is "B(ABC12)".
				PreferencesManager.CreateInstance().saveIntValue(
						FILE_GUEST_ACCESS_INTERVAL, key, index);
				HashMap<String, String> guestMap = GenieShareAPI
						.ReadMap("guestaccess");
				guestMap.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Schedules StopGuestAccessService for the band at the start time plus the interval chosen by
	 * the index. The band name goes into the intent extra.
	 */
	private void addAlarm(int index, long startTime, WifiBand wifiBand) {
		Intent newIntent;
		try {

			// Without the shared instance and its context, nothing is scheduled.
			if (null != instance && null != instance.mContext) {
				// The index comes from a match against intervals_string, so it is always within
				// this array's bounds.
				int second = intervals_second[index];
				// Index 0 ("Always") holds -1, so no stop is ever scheduled for it.
				if (second != -1) {
					Calendar calendar = Calendar.getInstance();
					// The expiry is the start time plus the interval. For example, a start at
					// 10:00 with "1 Hour" gives 11:00. A start of 0 or less counts from now
					// instead.
					calendar.setTimeInMillis(startTime <= 0 ? System
							.currentTimeMillis() : startTime);
					// Example: "5 Hours" adds 18000 seconds, moving a 09:00 start to 14:00.
					calendar.add(Calendar.SECOND, second);
					// If the expiry has already passed, an intent is built but no alarm is set.
					if (System.currentTimeMillis() >= calendar
							.getTimeInMillis()) {
						newIntent = new Intent(instance.mContext,
								StopGuestAccessService.class);
						newIntent
								.setAction("com.dalmerel.genie.guestaccess.action.STOP_GUEST_ACCESS");
						newIntent.putExtra(
								"com.dalmerel.genie.guestaccess.extra.WIFI_BRAND",
								wifiBand.getName());
					} else {
						newIntent = new Intent(instance.mContext,
								StopGuestAccessService.class);
						newIntent
								.setAction("com.dalmerel.genie.guestaccess.action.STOP_GUEST_ACCESS");
						newIntent.putExtra(
								"com.dalmerel.genie.guestaccess.extra.WIFI_BRAND",
								wifiBand.getName());
						// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm
						// fires.
						AlarmManager alarm = (AlarmManager) instance.mContext
								.getSystemService(Context.ALARM_SERVICE);
						PendingIntent alarmIntent = PendingIntent.getService(
								instance.mContext, 0, newIntent, 0);

						alarm.set(AlarmManager.RTC_WAKEUP,
								calendar.getTimeInMillis(), alarmIntent);

						alarm.set(AlarmManager.RTC_WAKEUP,
								calendar.getTimeInMillis(), alarmIntent);
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces any earlier entry for the serial. The check time is the current time in
	 * milliseconds since the epoch.
	 */
	public void saveFirmwareInfo(String routerSeri,
			String newFirmwareVersion, String firmwareNote) {
		try {
			long checktime = new Date().getTime();
			// The fields are joined with "@;", for example "V1.0.2@;1700000000000@;notes". Readers
			// split on the same separator and index by position, so the field order must stay
			// fixed.
			String content = newFirmwareVersion + "@;"
					+ checktime + "@;" + firmwareNote;
			PreferencesManager.CreateInstance().saveStringValue(
					Has_New_Firmware_List, routerSeri.toUpperCase(), content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same store and key as saveFirmwareInfo, so each call replaces the entry written by
	 * the other.
	 */
	public void saveModelFirmware(String routerSeri,
			String newFirmwareVersion, String firmwareNote, String filename,
			String md5) {
		try {
			long checktime = new Date().getTime();
			// This extends the same layout with filename and md5 as fields 3 and 4, so fields 0 to
			// 2 keep their meaning.
			String content = newFirmwareVersion + "@;"
					+ checktime + "@;" + firmwareNote
					+ "@;" + filename
					+ "@;" + md5;
			PreferencesManager.CreateInstance().saveStringValue(
					Has_New_Firmware_List, routerSeri.toUpperCase(), content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After removal, the field getters return "" and getFirmwareVersionList returns an empty
	 * array.
	 */
	public void clearFirmwareInfo(String routerSeri) {
		try {

			PreferencesManager.CreateInstance().deleteStringValue(
					Has_New_Firmware_List, routerSeri.toUpperCase());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getNewFirmwareInfo_Version(String routerSeri) {
		String version = "";
		try {

			String[] arr = PreferencesManager.CreateInstance()
					.getStringValue(Has_New_Firmware_List,
							routerSeri.toUpperCase(), "")
					.split("@;");

			// Splitting an empty string yields one empty element, so a missing entry gives "".
			if (arr.length > 0) {
				version = arr[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Field 1 is the check time as millisecond text. An entry with fewer fields returns "".
	 */
	public String getNewFirmwareInfo_CheckTime(String routerSeri) {
		String checktime = "";
		try {

			String[] arr = PreferencesManager.CreateInstance()
					.getStringValue(Has_New_Firmware_List,
							routerSeri.toUpperCase(), "")
					.split("@;");

			if (arr.length > 1) {
				checktime = arr[1];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return checktime;
	}

	/**
	 * A note must not contain "@;". Any text after that separator would fall into the later fields
	 * and would not be returned here.
	 */
	public String getNewFirmwareInfo_ReleaseNote(String routerSeri) {
		String releaseNote = "";
		try {

			String[] arr = PreferencesManager.CreateInstance()
					.getStringValue(Has_New_Firmware_List,
							routerSeri.toUpperCase(), "")
					.split("@;");

			if (arr.length > 2) {
				releaseNote = arr[2];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return releaseNote;
	}

	/**
	 * Returns all fields in stored order: five from saveModelFirmware, three from
	 * saveFirmwareInfo. split drops trailing empty fields, so an empty md5 leaves four. A missing
	 * entry gives an empty array, not one empty string.
	 */
	public String[] getFirmwareVersionList(String routerSeri) {
		String[] arr = new String[] {};
		try {

			String content = PreferencesManager.CreateInstance()
					.getStringValue(Has_New_Firmware_List,
							routerSeri.toUpperCase(), null);
			if (!StringUtils.isNullOrEmpty(content)) {
				arr = content.split("@;");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arr;
	}

	public void saveCurrentSetting(String info) {
		if (!StringUtils.isNullOrEmpty(DeviceInfo.getWifiBssid())
				&& !StringUtils.isNullOrEmpty(info)) {
			// The value is keyed by the current BSSID, so each access point keeps its own setting.
			// Nothing is stored without a BSSID or with empty info.
			PreferencesManager.CreateInstance().saveStringValue(Router_Info,
					Currentsetting + "-" + DeviceInfo.getWifiBssid(), info);
		}
	}

	public String getCurrentSetting() {
		// Without a BSSID this returns "" without reading the store.
		return !StringUtils.isNullOrEmpty(DeviceInfo.getWifiBssid()) ? PreferencesManager
				.CreateInstance().getStringValue(Router_Info,
						Currentsetting + "-" + DeviceInfo.getWifiBssid(),
						"") : "";
	}

	public void set_LogingSuccess() {

		if (!StringUtils.isNullOrEmpty(RouterSession.getLocalRouterInfo()
				.getRoutermodel())
				&& !StringUtils.isNullOrEmpty(RouterSession
						.getLocalRouterInfo().getRouterversion())) {

			// This stores false once login has succeeded for a model and version pair. The getter
			// defaults to true for a pair never seen, and returns false when the model or version
			// is empty.
			PreferencesManager.CreateInstance().saveBooleanValue(
					Router_Info,
					RouterSession.getLocalRouterInfo().getRoutermodel()
							+ "-"
							+ RouterSession.getLocalRouterInfo()
									.getRouterversion(), false);
		}

	}

	/**
	 * Reads the same model-dash-version key, for example "R1-2.0" for model R1 and version 2.0.
	 */
	public boolean get_LogingSuccess() {
		return !StringUtils.isNullOrEmpty(RouterSession.getLocalRouterInfo()
				.getRoutermodel())
				&& !StringUtils.isNullOrEmpty(RouterSession
						.getLocalRouterInfo().getRouterversion()) ? PreferencesManager
				.CreateInstance().getBooleanValue(
						Router_Info,
						RouterSession.getLocalRouterInfo().getRoutermodel()
								+ "-"
								+ RouterSession.getLocalRouterInfo()
										.getRouterversion(), true) : false;
	}

	/**
	 * This keeps the stored flag in step with the current router's support state, writing only
	 * when the two differ.
	 */
	public void refreshCircleSupport() {
		try {
			// toUpperCase runs before the empty check, so a null serial throws. The exception is
			// caught below and the stored flag is left unchanged.
			if (!StringUtils.isNullOrEmpty(RouterSession.getRouterInfo()
					.getSerialNumber().toUpperCase())) {
				boolean issupport = PreferencesManager.CreateInstance()
						.getBooleanValue(
								CircleSupport,
								RouterSession.getRouterInfo()
										.getSerialNumber().toUpperCase(), false);
				if (issupport) {
					if (RouterSession.getRouterInfo().getIsupportCirclel() != RouterInfo.SuppertType.Suppert) {
						PreferencesManager.CreateInstance().saveBooleanValue(
								CircleSupport,
								RouterSession.getRouterInfo()
										.getSerialNumber().toUpperCase(),
								false);
					}
				} else {
					if (RouterSession.getRouterInfo().getIsupportCirclel() == RouterInfo.SuppertType.Suppert) {
						PreferencesManager.CreateInstance().saveBooleanValue(
								CircleSupport,
								RouterSession.getRouterInfo()
										.getSerialNumber().toUpperCase(), true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public boolean isCircleSupported(String SerialNumber) {
		boolean flag = false;
		try {
			// An empty serial returns false without reading the store.
			if (StringUtils.isNullOrEmpty(SerialNumber))
				return false;
			flag = PreferencesManager.CreateInstance()
					.getBooleanValue(CircleSupport,
							SerialNumber.toUpperCase(), false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * The count lives in a separate store whose name is the support store name plus "show". The
	 * icon flag is kept in that store too.
	 */
	public int getShowCount() {
		return PreferencesManager.CreateInstance().getIntValue(
				CircleSupport + "show", CircleSupport, 0);
	}

	public void setShowCount(int state) {
		PreferencesManager.CreateInstance().saveIntValue(
				CircleSupport + "show", CircleSupport, state);
	}
	/**
	 * Defaults to true until hideIcon saves false.
	 */
	public boolean isShowIcon() {
		return PreferencesManager.CreateInstance().getBooleanValue(
				CircleSupport + "show", CircleSupport + "icon", true);
	}

	/**
	 * This is one-way: once cleared, nothing here sets the icon flag back to true.
	 */
	public void hideIcon() {
		if (isShowIcon()) {
			PreferencesManager.CreateInstance().saveBooleanValue(
					CircleSupport + "show", CircleSupport + "icon", false);
		}
	}
	/**
	 * Serials are uppercased, as isSubmitted expects.
	 */
	public void setSubmitSerial(String serialnumber, boolean issubmited) {
		PreferencesManager.CreateInstance().saveBooleanValue(SubmitSerialnum,
				serialnumber.toUpperCase(), issubmited);

	}

	public boolean isSubmitted(String serialnumber) {
		return PreferencesManager.CreateInstance().getBooleanValue(
				SubmitSerialnum, serialnumber.toUpperCase(), false);

	}
	/**
	 * The model flag and the version flag go to separate stores, each keyed by its uppercased
	 * text. isSubmitModel and isSubmitModelVersion therefore answer independently.
	 */
	public void setSubmitModel(String model, String modelversion,
			boolean flag) {
		PreferencesManager.CreateInstance().saveBooleanValue(SubmitModel,
				model.toUpperCase(), flag);
		PreferencesManager.CreateInstance().saveBooleanValue(
				SubmitModelVersion, modelversion.toUpperCase(), flag);
	}

	public boolean isSubmitModel(String submitModel) {
		return PreferencesManager.CreateInstance().getBooleanValue(SubmitModel,
				submitModel.toUpperCase(), false);
	}

	public boolean isSubmitModelVersion(String modelversion) {
		return PreferencesManager.CreateInstance().getBooleanValue(
				SubmitModelVersion, modelversion.toUpperCase(), false);
	}

	public List<SupportRouterModel> getSupportRouterModels() {
		List<SupportRouterModel> allmodel = new ArrayList<SupportRouterModel>();
		// Only JsonSyntaxException is caught below. Any other runtime exception from parsing
		// reaches the caller.
		try {

			String body = PreferencesManager.CreateInstance().getStringValue(
					AllSupportRoutermodel, AllSupportRoutermodel, "");

			// An empty store or malformed JSON yields an empty list, never null.
			if (!StringUtils.isNullOrEmpty(body)) {

				GsonBuilder builder = new GsonBuilder();
				Gson gson = builder.create();
				Type file_type = new TypeToken<SupportRouterToJson>() {
				}.getType();
				SupportRouterToJson supportRouterToJson = gson.fromJson(body,
						file_type);
				if (supportRouterToJson != null
						&& supportRouterToJson.getModelName2firmwareVersion() != null) {
					// The parsed list itself is returned and replaces the empty default.
					allmodel = supportRouterToJson
							.getModelName2firmwareVersion();
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return allmodel;
	}

	public void setSupportUpdateModel(String allroutermodel) {
		if (!StringUtils.isNullOrEmpty(allroutermodel)) {
			try {

				// The text must parse as a JSON object before it is stored. Malformed input is
				// dropped and the previous value is kept.
				JSONObject dataJson = new JSONObject(allroutermodel);
				if (dataJson != null) {
					PreferencesManager.CreateInstance().saveStringValue(
							AllSupportRoutermodel, AllSupportRoutermodel,
							allroutermodel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Marks an id as submitted. Nothing in this class clears the mark.
	 */
	public void setSubmitXCloudId(String xCloudId) {
		PreferencesManager.CreateInstance().saveBooleanValue(SubmitXCloudId,
				xCloudId.toUpperCase(), true);
	}

	public boolean isSubmitXCloudId(String xCloudId) {
		return PreferencesManager.CreateInstance().getBooleanValue(
				SubmitXCloudId, xCloudId.toUpperCase(), false);
	}

	/**
	 * Keeps the last XCloud id reported for each router serial; getSubmitXIdValues returns them
	 * all so they can be reported again at start-up.
	 */
	public void saveSubmitXIdMap(String serialnumber, String xCloudId) {
		PreferencesManager.CreateInstance().saveStringValue(SubmitXIdMap,
				serialnumber.toUpperCase(), xCloudId);
	}

	/**
	 * Ids shared by several serials appear once per serial. An empty or missing store gives an
	 * empty list.
	 */
	public List<String> getSubmitXIdValues() {
		List<String> values = new ArrayList<String>();
		Map<String, String> map = PreferencesManager.CreateInstance()
				.getAllString(SubmitXIdMap);
		if (map != null) {
			values.addAll(map.values());
		}
		return values;
	}

	/**
	 * The server chooser position: 1 selects the QA servers, 0 the production ones.
	 */
	public void setSqa(int position) {
		PreferencesManager.CreateInstance().saveIntValue(SqaServer, SqaServer,
				position);
	}

	/**
	 * Any stored value other than 1, including the default 0, counts as production.
	 */
	public boolean isSqa() {
		return PreferencesManager.CreateInstance().getIntValue(SqaServer,
				SqaServer, 0) == 1;
	}

}
