/*
 * Uploads usage counters stored in the StatisticsValues preferences to the statistics service on a
 * background thread. saveOperatingInfo cancels any earlier worker, gathers the device MAC, an OS
 * string, the app version and the current date and time, and ends silently if any of them is
 * missing or empty. It then reads every stored entry and sends them through
 * StatisticsRequestAPI.saveOperatingRecord, whole when there are at most ten and in batches of ten
 * otherwise. Entries are removed from the preferences only after the request carrying them
 * succeeds, so failed ones remain for the next call. The instance is shared through the two
 * getIntance methods.
 */
package com.dalmerel.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.dalmerel.GenieApplication;
import com.dalmerel.statistics.util.RequestTask;
import com.dalmerel.util.CustomRunnable;
import com.dalmerel.util.CustomThread;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StatisticsInfoManager {

	private Context context = null;
	/**
	 * Worker of the latest saveOperatingInfo call; a new call cancels it if it is still running.
	 */
	private CustomThread<String> saveOperatingInfoTask = null;
	private static StatisticsInfoManager statisticsInfoManager = null;
	private Map<String, Integer> statisticsValueList = new HashMap<String, Integer>();
	/**
	 * Preference file holding the pending counters, opened once in the constructor and then read
	 * and trimmed by saveOperatingInfo.
	 */
	private SharedPreferences statisticsValuesPreferences = null;
	public final String STATISTICS_VALUES = "StatisticsValues";
	/**
	 * Request of the most recent send; each new batch overwrites it.
	 */
	private RequestTask statisticsInfoTask = null;

	public StatisticsInfoManager(Context context) {
		this.context = context;
		statisticsValuesPreferences = context.getSharedPreferences(STATISTICS_VALUES, Context.MODE_PRIVATE);
	}
	
	/**
	 * The first call's context is kept; later contexts are ignored once the instance exists.
	 */
	public static StatisticsInfoManager getIntance(Context context) {
		if (statisticsInfoManager == null) {
			statisticsInfoManager = new StatisticsInfoManager(context);
		}
		return statisticsInfoManager;
	}
	
	/**
	 * With no context argument, the instance is created from the application context supplied by
	 * GenieApplication.
	 */
	public static StatisticsInfoManager getIntance() {
		if (statisticsInfoManager == null) {
			statisticsInfoManager = new StatisticsInfoManager(GenieApplication.getAppContext());
		}
		return statisticsInfoManager;
	}

	public void saveOperatingInfo() {
		if (saveOperatingInfoTask != null && !saveOperatingInfoTask.isCancelled()) {
			saveOperatingInfoTask.cancel();
		}
		saveOperatingInfoTask = new CustomThread<String>(new CustomRunnable() {

			@Override
			public void run(Object... params) {
				try {
					Date date = new Date();
					try {
						String deviceMAC = getDeviceMAC();
						String os = getDeviceOS();
						String genieVersion = getAppVersion();
						String setupDate = getDate(date);
						String setupTime = getTime(date);
						// Unlike the setup upload, there is no retry here: one missing field ends
						// the run, and the counters stay stored.
						if (deviceMAC == null
								|| "".equals(deviceMAC)
								|| os == null
								|| "".equals(os)
								|| genieVersion == null
								|| "".equals(genieVersion)
								|| setupDate == null
								|| "".equals(setupDate)
								|| setupTime == null
								|| "".equals(setupTime)) {
							return;
						}
						Map<String, Object> map = (Map<String, Object>) statisticsValuesPreferences.getAll();
						// More than ten entries are sent in batches, one to ten entries go in a
						// single request, and an empty store sends nothing.
						if (map.size() > 10) {
							// Send the stored values in batches of ten
							int i = -1;
							Map<String, Object> valueList = new HashMap<String, Object>();
							for (Map.Entry<String, ?> item : map.entrySet()) {
								// i is the zero-based index of the current entry, used to flush
								// the last partial batch.
								i ++;
								// Cancellation is checked for each entry, so batches already sent
								// stay sent and the rest remain stored.
								if (isCancelled()) {
									return;
								}
								valueList.put(item.getKey(), item.getValue());
								// A batch is sent when it holds ten entries or the last entry is
								// reached. With 23 entries, requests go out at indices 9, 19 and
								// 22, carrying 10, 10 and 3 values.
								if (valueList.size() < 10 && i != (map.size() - 1)) {
									continue;
								}
								statisticsInfoTask = StatisticsRequestAPI.saveOperatingRecord(deviceMAC, setupDate, setupTime, os, genieVersion, valueList);
								// Only the keys of a successful batch are removed; a failed
								// batch's entries stay for a later call.
								if (statisticsInfoTask != null && statisticsInfoTask.isSuccess()) {
									SharedPreferences.Editor editor = statisticsValuesPreferences.edit();
									for (String key : valueList.keySet()) {
										editor.remove(key);
									}
									editor.commit();
								}
								// Cleared after every send, whether it succeeded or not, so the
								// next batch starts empty.
								valueList.clear();
							}
						} else if (map.size() > 0) {
							statisticsInfoTask = StatisticsRequestAPI.saveOperatingRecord(deviceMAC, setupDate, setupTime, os, genieVersion, map);
							if (statisticsInfoTask != null && statisticsInfoTask.isSuccess()) {
								SharedPreferences.Editor editor = statisticsValuesPreferences.edit();
								for (String key : map.keySet()) {
									editor.remove(key);
								}
								editor.commit();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				} 
			}
		}, "saveOperatingInfoTask");
		saveOperatingInfoTask.startTask();
	}

	/**
	 * Returns null when the Wi-Fi lookup throws, which ends the upload run.
	 */
	private String getDeviceMAC() {
		String macAddress = null;
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifiManager.getConnectionInfo();
			macAddress = info.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}

	private String getDeviceOS() {
		return "Android" + Build.VERSION.RELEASE;
	}

	/**
	 * Returns versionName.versionCode, a fixed string when the package is not found, or null on
	 * any other exception.
	 */
	private String getAppVersion() {
		PackageManager manager;
		PackageInfo info = null;
		String gv = null;
		try {
			manager = context.getPackageManager();
			try {
				info = manager.getPackageInfo(context.getPackageName(), 0);
				String packageName = info.packageName;
				int versionCode = info.versionCode;
				String versionName = info.versionName;
				gv = versionName + "." + versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return "2.2.22";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gv;
	}

	/**
	 * Year-month-day with zero-padded month and day; the 0-based Calendar month is incremented
	 * first.
	 */
	private String getDate(Date date) {
		String datee = null;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			int mYear = c.get(Calendar.YEAR);
			int mMonth = c.get(Calendar.MONTH);
			mMonth++;
			int mDay = c.get(Calendar.DAY_OF_MONTH);
			String stryear = String.valueOf(mYear);
			String strMonth = mMonth > 9 ? String.valueOf(mMonth) : "0"
					+ String.valueOf(mMonth);
			String strDay = mDay > 9 ? String.valueOf(mDay) : "0"
					+ String.valueOf(mDay);
			datee = stryear + "-" + strMonth + "-" + strDay;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return datee;
	}

	/**
	 * Hours and minutes with seconds always 00; for example, 14:07 gives 14:07:00.
	 */
	private String getTime(Date date) {
		String time = null;
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			int mHour = c.get(Calendar.HOUR_OF_DAY);
			int mMinute = c.get(Calendar.MINUTE);
			String strhour = mHour > 9 ? String.valueOf(mHour) : "0"
					+ String.valueOf(mHour);
			String strMinute = mMinute > 9 ? String.valueOf(mMinute) : "0"
					+ String.valueOf(mMinute);
			time = strhour + ":" +  strMinute + ":" + "00";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}
	
	public void addRecord(String key, int times) {

	}
	
}
