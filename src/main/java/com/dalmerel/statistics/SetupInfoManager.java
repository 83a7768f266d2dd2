/*
 * Reports a one-time setup record for the installed app version to the statistics service on a
 * background thread, retrying until it succeeds. saveSetupInfo first reads the AppSetup
 * preferences and skips the upload when a success flag is stored together with the current version
 * code. Otherwise it gathers the device MAC, an OS string, the app version, and a date and time
 * taken once, then hands them to StatisticsRequestAPI.saveSetupRecord. Only a successful request
 * writes the flag and version code back, so a failed run or a new version code makes the next call
 * try again. cancel stops both the worker thread and the last request.
 */
package com.dalmerel.statistics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.dalmerel.statistics.util.RequestTask;
import com.dalmerel.util.CustomRunnable;
import com.dalmerel.util.CustomThread;

import java.util.Calendar;
import java.util.Date;

public class SetupInfoManager {

	private Context context;
	/**
	 * Worker started by the latest saveSetupInfo call, kept so that a new call or cancel can stop
	 * it.
	 */
	private CustomThread<String> saveSetupInfoTask = null;
	private static SetupInfoManager setupInfoManager = null;
	private RequestTask setupInfoTask = null; 
	public SetupInfoManager(Context context) {
		this.context = context;
	}
	
	/**
	 * Lazily creates the shared instance; the context from the first call is kept, and later
	 * arguments are ignored.
	 */
	public static SetupInfoManager getIntance(Context context) {
		if (setupInfoManager == null) {
			setupInfoManager = new SetupInfoManager(context);
		}
		return setupInfoManager;
	}

	public void saveSetupInfo() {
		// An earlier worker that is still running is cancelled, and only in that case is its
		// in-flight request also cancelled and dropped.
		if (saveSetupInfoTask != null && !saveSetupInfoTask.isCancelled()) {
			saveSetupInfoTask.cancel();
			if (setupInfoTask != null) {
				setupInfoTask.cancel();
				setupInfoTask = null;
			}
		}
		saveSetupInfoTask = new CustomThread<String>(new CustomRunnable() {

			@Override
			public void run(Object... params) {
				SharedPreferences setupPreferences = null;
				// Stays 0 if the package lookup below fails, so the stored version code is then
				// compared against 0.
				int currentVersionCode = 0;
				try {
					// Taken once, so every retry reports the same setup date and time.
					Date date = new Date();
					try {
						setupPreferences = context.getSharedPreferences(
								"AppSetup", Context.MODE_PRIVATE);
						boolean isSetupSuccess = setupPreferences.getBoolean(
								"AppSetup_Success", false);
						int appVersionCode = setupPreferences.getInt(
								"AppSetup_VersionCode", -1);
						try {
							PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
							currentVersionCode = packInfo.versionCode;
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Skips only when both the success flag and a matching version hold; an
						// upgrade changes versionCode and forces a new record.
						if (isSetupSuccess && appVersionCode == currentVersionCode) {
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					// Up to five attempts, each followed by a ten second wait
					for (int i = 0; i < 5; i++) {
						try {
							if (isCancelled()) {
								return;
							}
							String deviceMAC = getDeviceMAC();
							String os = getDeviceOS();
							String genieVersion = getAppVersion();
							String setupDate = getDate(date);
							String setupTime = getTime(date);
							// Any missing or empty field skips this attempt. The continue still
							// passes through the finally block, so the ten second wait happens
							// before the next try.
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
								continue;
							}
							setupInfoTask = StatisticsRequestAPI.saveSetupRecord(deviceMAC, setupDate, setupTime, os, genieVersion);
							// The flag and version code are stored only after a successful
							// request. Otherwise the loop retries, and after five failures nothing
							// is saved, so the next saveSetupInfo call starts over.
							if (setupInfoTask != null && setupInfoTask.isSuccess()) {
								SharedPreferences.Editor editor = setupPreferences.edit();
								editor.putBoolean("AppSetup_Success", true);
								editor.putInt("AppSetup_VersionCode", currentVersionCode);
								editor.commit();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						} finally {
							try {
								// Because this sleep is in finally, it also runs after the return
								// on success or cancellation, so the worker lives ten more seconds
								// before ending.
								Thread.sleep(10000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}

		}, "saveSetupInfoTask");
		saveSetupInfoTask.startTask();
	}

	/**
	 * Returns null when the Wi-Fi service or its connection info throws, which makes the caller
	 * skip the attempt.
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
	 * Builds versionName.versionCode; for example, name 1.0 and code 7 give 1.0.7. An unknown
	 * package yields a fixed fallback string, and any other exception yields null.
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
	 * Formats as year-month-day with a two-digit month and day. Calendar months count from 0, so a
	 * month index of 2 becomes 3 and is written 03. Returns null on an exception.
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
	 * Formats hours and minutes in 24-hour form with seconds fixed at 00, so 9:05 becomes
	 * 09:05:00.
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
	
	/**
	 * Stops the worker and the last request. Unlike saveSetupInfo, it keeps the setupInfoTask
	 * reference, and exceptions from either cancel are only printed.
	 */
	public void cancel() {
		try {
			if (saveSetupInfoTask != null && !saveSetupInfoTask.isCancelled()) {
				saveSetupInfoTask.cancel();
			}
			if (setupInfoTask != null) {
				setupInfoTask.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
}
