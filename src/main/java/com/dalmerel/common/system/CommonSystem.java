/*
 * Static helpers that report device, network and app facts for the rest of the program. The Wi-Fi
 * readers ask the WifiReceiver singleton for its current type, and when it is not WIFI, or its
 * WifiInfo or WifiManager is missing, they return a default such as 0, "" or "None". Helpers that
 * need a Context use the shared CommonContext instance. The device MAC is looked up from the
 * stored preference first, then from WifiInfo, then from the network interfaces; getSERIAL and
 * getDevicename build on that. Many methods catch exceptions and return their default. The one
 * piece of shared state is a static date formatter.
 */
package com.dalmerel.common.system;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.dalmerel.android.common.R;
import com.dalmerel.common.preferences.PreferencesManager;
import com.dalmerel.common.wifi.WifiReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.StringUtils;

public class CommonSystem {
	
	/**
	 * Shared by every getSystemTime call, which resets its time zone each time before formatting.
	 */
	private static SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss Z"); 
	
	public static String Check_url_host(String Url) {
		
		String ip = "";
		try {
			
			// Accepts a host name or an address literal and keeps only the first address resolved;
			// an empty string comes back if resolution throws.
			InetAddress address = InetAddress.getByName(Url);
	        if (address != null) {
	        	ip = address.getHostAddress();
	        }
	        
		} catch (Exception e) {
			e.printStackTrace();
		}        
		return ip;
    }
	
	public static String get_Device_IP() {
		
		if (WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.WIFI && WifiReceiver.CreateInstance().getWifiInfo() != null) {
			// WifiInfo gives the address as an int, which ipIntToString turns into dotted form.
			return ipIntToString(WifiReceiver.CreateInstance().getWifiInfo().getIpAddress());
		}
		
		return "192.168.1.1";
	}

	public static int get_WifiStrength() {

		int strength = 0;
		if (WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.WIFI && 
			WifiReceiver.CreateInstance().getWifiManager() != null && 
			WifiReceiver.CreateInstance().getWifiInfo() != null) {

			WifiReceiver.CreateInstance().getWifiManager();

			// With 10 levels, the RSSI maps to a value from 0 to 9; the method returns 0 when
			// Wi-Fi data is unavailable.
			strength = WifiManager.calculateSignalLevel(WifiReceiver.CreateInstance().getWifiInfo().getRssi(), 10);
		}

		return strength;
	}
	
	public static String get_WifiSSID() {
		
		String ssid = "None";
		try {
			
			if (WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.WIFI) {
				
				if (WifiReceiver.CreateInstance().getWifiManager() != null
						&& WifiReceiver.CreateInstance().getWifiInfo() != null)
				{
					ssid = WifiReceiver.CreateInstance().getWifiInfo().getSSID();
					
					// Every double quote is removed, but only when the SSID starts with one.
					if (ssid.startsWith("\"")) {
						ssid = ssid.replaceAll("\"", "");
					}
					
					if (StringUtils.isInvalidSsid(ssid)) {
						ssid = "None";
					}
				}
				
			} else {
				// When the type is not WIFI, a localized resource string is returned instead of
				// "None".
				ssid = CommonContext.getInstance().getResources().getString(R.string.common_wifi_notenable);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ssid;

	}
	
	public static String get_WifiBSSID(){
		
		String bssid = "";
		try {
			
			if (WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.WIFI) {
				
				if (WifiReceiver.CreateInstance().getWifiManager() != null) {
					
					if (WifiReceiver.CreateInstance().getWifiInfo() != null) {
						bssid = WifiReceiver.CreateInstance().getWifiInfo().getBSSID();
					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bssid;
	}
	
	public static int get_LinkSpeed() {

		int linkspeed = 0;
		if (WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.WIFI && 
				WifiReceiver.CreateInstance().getWifiInfo() != null) {

			// WifiInfo reports this speed in Mbps; the method returns 0 without Wi-Fi.
			linkspeed = WifiReceiver.CreateInstance().getWifiInfo().getLinkSpeed();
		}

		return linkspeed;
	}
	
	// The int holds the address with its first octet in the lowest byte.
	public static String ipIntToString(int ip) {
		String ipstr = "";
		try {
			byte[] bytes = new byte[4];
			bytes[0] = (byte) (ip & 0xff);
			bytes[1] = (byte) ((ip & 0xff00) >> 8);
			bytes[2] = (byte) ((ip & 0xff0000) >> 16);
			bytes[3] = (byte) ((ip & 0xff000000) >> 24);
			ipstr = Inet4Address.getByAddress(bytes).getHostAddress();
		} catch (Exception e) {
		}
		return ipstr;
	}
	
	public static String get_DeviceMAC() {

		String mac = "";
		try {
			// The stored preference is tried first; WifiInfo is read only when that value is null
			// or not available.
			mac = PreferencesManager.CreateInstance().get_Deviec_MAC();
			if (StringUtils.isNullOrNotAvailable(mac)
					&& WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.WIFI
					&& WifiReceiver.CreateInstance().getWifiInfo() != null) {

				mac = WifiReceiver.CreateInstance().getWifiInfo().getMacAddress();
				// A WifiInfo value other than 02:00:00:00:00:00 is returned here as-is, so it
				// skips the upper-casing below.
				if (!("02:00:00:00:00:00").equalsIgnoreCase(mac)) {
					return mac;
				}
			}

			// This placeholder value, from the preference or from WifiInfo, is replaced by the
			// interface-based lookup.
			if (("02:00:00:00:00:00").equalsIgnoreCase(mac)) {
				mac = get_reDeviceMAC();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		mac = mac.toUpperCase();
		return mac;
	}
	

	public static String get_DeviceMACWithoutColons() {

		String mac = "";
		try {
			mac = get_DeviceMAC();
			// The result is lower case with no separators, e.g. "AA:BB:CC:DD:EE:FF" becomes
			// "aabbccddeeff".
			mac = mac.replaceAll(":", "");
			mac = mac.toLowerCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return mac;
	}
	
	private static String get_reDeviceMAC() {

		String mac_s = "";
		try {
			// Finds the interface that owns the first non-loopback address and reads its hardware
			// address.
			InetAddress addr = InetAddress.getByName(getLocalIpAddress());
			NetworkInterface ne = NetworkInterface.getByInetAddress(addr);
			byte[] mac = ne.getHardwareAddress();

			mac_s = byte2hex(mac);
			if (!StringUtils.isNullOrNotAvailable(mac_s) && mac_s.indexOf(":") == -1)

			{
				// Colons are only added to a bare 12-digit hex string.
				if (mac_s.length() == 12) {
					StringBuffer macWithColons = new StringBuffer(mac_s);

					// Inserting from the right leaves earlier offsets unchanged. For
					// "aabbccddeeff", colons go in at 10, 8, 6, 4 and 2, which gives
					// "aa:bb:cc:dd:ee:ff".
					for (int i = 10; i > 0; i -= 2) {
						macWithColons.insert(i, ":");
					}

					mac_s = macWithColons.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mac_s;
	}
	
	private static String byte2hex(byte[] b) {

		StringBuffer hs = new StringBuffer(b.length);
		int len = b.length;
		for (int n = 0; n < len; n++) {
			// Masking with 0xFF gives 0 to 255, and single digits get a leading zero, so byte -1
			// becomes "ff" and byte 10 becomes "0a".
			String stmp = Integer.toHexString(new Integer(b[n]) & 0XFF);
			if (stmp.length() == 1)
				hs = hs.append("0").append(stmp);
			else
				hs = hs.append(stmp);
		}

		return String.valueOf(hs);
	}
	
	private static String getLocalIpAddress() {

		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// The first non-loopback address of any family is returned, which may be IPv6;
					// the method returns null if none is found or enumeration throws.
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}
	
	public static String getGateWay() {

		String ip = "";

		try {
			if (WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.WIFI 
					&& WifiReceiver.CreateInstance().getWifiManager() != null) {
				// DhcpInfo stores the gateway as a low-byte-first int, the order ipIntToString
				// expects.
				DhcpInfo dhcpInfo = WifiReceiver.CreateInstance().getWifiManager().getDhcpInfo();
				ip = CommonSystem.ipIntToString(dhcpInfo.gateway);
				if (!is_IPAddress(ip)) {
					ip = get_Device_IP();
					if (is_IPAddress(ip))
						ip = ip.substring(0, ip.lastIndexOf("."));

					ip += "1";

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ip;

	}
	
	public static boolean is_IPAddress(String ipaddr) {
		
		Pattern pattern = Pattern.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
	    Matcher m = pattern.matcher(ipaddr);
	    return m.matches();
	    
	}
	
	public static boolean isSameNetwork(String ip) {

		boolean flag = false;
		try {

			String gateway = CommonSystem.getGateWay();
			if (is_IPAddress(gateway) && is_IPAddress(ip)) {

				String gatewayPrefix = gateway.substring(0, gateway.lastIndexOf("."));
				String ipPrefix = ip.substring(0, ip.lastIndexOf("."));
				if (gatewayPrefix.equals(ipPrefix)) {
					flag = true;
				}
			}

		} catch (Exception e) {
		}
		return flag;
	}
	
	public static String getSystemTime() {

		TimeZone timeZoneNY = TimeZone.getDefault();
		outputFormat.setTimeZone(timeZoneNY);
		
		Date date = new Date(System.currentTimeMillis());
		// Spaces become %20, so "05/03/2020 14:00:00 +0100" turns into
		// "05/03/2020%2014:00:00%20+0100".
		return outputFormat.format(date).replaceAll(" ", "%20");

	}
	
	public static String getDeviceOS() 
	{
		//1.0 ~ 1.1	BASE
	    //1.5 CUPCAKE
	    //1.6	DONUT
	    //2.0 ~ 2.1	ECLAIR
	    //2.2	FROYO
	    //2.3 ~ 2.3.7 GINGERBREAD
	    //3.0 ~ 3.2	HONEYCOMB
	    //4.0.1 ~ 4.0.2 ICE_CREAM_SANDWICH
	    //4.1 ~ 4.3	JELLY_BEAN
	    //4.4	KITKAT
	    //5.0	LOLLIPOP
	    //6.0	MARSHMALLOW
	    //7.0	NOUGAT
	    //8.0	OREO
		return "Android" + Build.VERSION.RELEASE;
	}
	
	public static String getAppVersion() {

		String gv = null;
		try {
			PackageManager manager = CommonContext.getInstance().getPackageManager();
			PackageInfo info = null;
			try {
				// Flags 0 request basic package info; only versionName is used. If this lookup
				// throws, a fixed version string is returned, and if the outer block fails the
				// result is null.
				info = manager.getPackageInfo(CommonContext.getInstance().getPackageName(), 0);
				String packageName = info.packageName;
				int versionCode = info.versionCode;
				String versionName = info.versionName;

				gv = versionName;

			} catch (Exception e) {

				e.printStackTrace();
				gv = "2.4.28";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gv;
	}
	
	public static int dipTopx(int dpValue) {

		int pxValue = dpValue;
		try {

			float scale = CommonContext.getInstance().getResources().getDisplayMetrics().density;
			// Adding 0.5 before truncating rounds non-negative results, e.g. 3 dp at density 1.5
			// is 4.5 + 0.5, which gives 5 px. On failure the dp value comes back unchanged.
			pxValue = (int) (dpValue * scale + 0.5f);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return pxValue;
	}
	
	public static int dipTopx(Context context, int dpValue) {

		int pxValue = dpValue;
		try {

			float scale = context.getResources().getDisplayMetrics().density;
			pxValue = (int) (dpValue * scale + 0.5f);

		}catch (Exception e) {
			e.printStackTrace();
		}

		return pxValue;
	}
	
	public static int dipTopx(Context context, float dpValue) {

		int pxValue = (int) dpValue;
		try {

			float scale = context.getResources().getDisplayMetrics().density;
			// Same rounding as the int overloads; on failure the dp value is truncated to an int.
			pxValue = (int) (dpValue * scale + 0.5f);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return pxValue;
	}
	
	public static String get_LanguageCode() {

		String languageCode = Locale.getDefault().getLanguage();
		// Falls back to "en" when the default locale reports no usable language.
		if (StringUtils.isNullOrNotAvailable(languageCode)) {

			languageCode = "en";
		}

		return languageCode;
	}
	
	public static InetAddress getWifiInetAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress address = enumIpAddr.nextElement();
					// Unlike getLocalIpAddress, only IPv4 addresses are accepted.
					if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
						return address;
					}
				}
			}
		} catch (Exception ex) {
			return null;
		}
		return null;
	}
	
	public static String getDeviceType() {

		String deviceType = "AndroidDevice";
		try {

			String model = Build.MODEL;

			String brand = Build.BRAND;

			String product = Build.PRODUCT;

			String manufacturer = Build.MANUFACTURER;

			String SERIAL = "";

			try {
				SERIAL = Build.SERIAL;
			} catch (NoSuchFieldError e) {
				e.printStackTrace();
				SERIAL = Settings.Secure.getString(CommonContext.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			}

			// Any manufacturer name containing "Amazon" is classed as AmazonKindle before the
			// screen is checked.
			if (manufacturer.indexOf("Amazon") != -1) {
				deviceType = "AmazonKindle";
			}
			else {
				// Classify by the screen diagonal in inches.
				DisplayMetrics dm = CommonContext.getInstance().getResources().getDisplayMetrics();
				double x = Math.pow(dm.widthPixels, 2);
				double y = Math.pow(dm.heightPixels, 2);
				double diagonalPixels = Math.sqrt(x + y);
				// Density 1 means 160 dpi, so this gives inches. For 1080x1920 at density 3, the
				// diagonal is about 2202.9 px, divided by 480 that is about 4.59 inches, so
				// AndroidPhone. Sizes of 12 or more, or 0, give AndroidDevice.
				double screenSize = (diagonalPixels / (160F * dm.density));
				if (screenSize > 6 && screenSize < 12) {
					deviceType = "AndroidTablet";
				}
				else if (screenSize > 0 && screenSize <= 6) {
					deviceType = "AndroidPhone";
				}
				else {
					deviceType = "AndroidDevice";
				}
			}
		} catch (Exception e) {
			deviceType = "AndroidDevice";
		}

		return deviceType;
	}

	public static String getSERIAL() {
		String SERIAL = "";

		try {
			// Catching Error also covers a missing field on older platforms; ANDROID_ID is used
			// then.
			SERIAL = Build.SERIAL;
		} catch (Error e) {
			e.printStackTrace();
			SERIAL = Settings.Secure.getString(CommonContext.getInstance().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		}

		// An empty, null, literal "null" or unknown serial falls back to the MAC address without
		// its colons.
		if (StringUtils.isNullOrEmpty(SERIAL)
			|| "null".equalsIgnoreCase(SERIAL)
			|| Build.UNKNOWN.equalsIgnoreCase(SERIAL))
		{

			SERIAL = CommonSystem.get_DeviceMAC();
			SERIAL = SERIAL.replaceAll(":", "");
		}

		return SERIAL;
	}
	
	public static String getDevicename() {

		String deviecname = "";

		String serial = CommonSystem.getSERIAL();
		try {
			deviecname = Build.MODEL;

			// Only the last six characters of the serial are appended, e.g. model "X1" with serial
			// "ABC123456789" gives "X1_456789".
			if (serial != null && !("").equals(serial)) {
				deviecname += "_";

				if (serial.length() > 6) {
					serial = serial.substring(serial.length() - 6, serial.length());
				}

				deviecname += serial;
			}

		} catch (Exception e) {

		}

		if (StringUtils.isNullOrNotAvailable(deviecname)) {
			// Used when the assembled name is null or not available.
			deviecname = "android_";
		}

		return deviecname;
	}
	
	/**
	 * Passes the WifiReceiver singleton's WifiInfo straight through, which may be null.
	 */
	public static WifiInfo getWifiInfo() {

		return WifiReceiver.CreateInstance().getWifiInfo();

	}
	
	public static WifiManager getWifiManager() {

		return WifiReceiver.CreateInstance().getWifiManager();
	}
	
	public static String getAppName() {

		String appName = "";
		try {
			PackageManager pm = CommonContext.getInstance().getPackageManager();
			// Reads the label this application declares, resolved through the package manager; the
			// name is empty if that throws.
			appName = CommonContext.getInstance().getApplicationInfo().loadLabel(pm).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appName;
	}

	public static boolean CheckPermission(String permission) {

		// The flag starts true and is only set false on a non-granted result, so true is also
		// returned when the check throws.
		boolean flag = true;
		try {
			PackageManager pm = CommonContext.getInstance().getPackageManager();
			if (pm.checkPermission(permission, CommonContext.getInstance().getPackageName()) == PackageManager.PERMISSION_GRANTED)
				flag = true;
			else {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return flag;
	}
	
	public static Drawable getDrawable(Context context, int id) {
		Drawable drawable = null;
		try {
			// From API 21 the theme-aware overload is used; the method returns null if loading
			// throws.
			if (android.os.Build.VERSION.SDK_INT >= 21) {
				drawable = context.getResources().getDrawable(id, context.getTheme());
			} else {
				drawable = context.getResources().getDrawable(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	public static boolean checkApkExist(String packageName) {
		boolean found = false;
		try {
			if (StringUtils.isNullOrEmpty(packageName))
				return false;

			PackageInfo info = null;

			try {
				// A package that is not installed makes this lookup throw, which leaves info null
				// and the result false. An empty or null name returns false before any lookup.
				info = CommonContext.getInstance().getPackageManager().getPackageInfo(packageName, 0);
			} catch (Exception e) {
				info = null;
				e.printStackTrace();
			}

			if (info == null)
				found = false;
			else
				found = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return found;
	}

	public static String getFileMD5(String filepath) {
		String md5 = "";
		try {

			File file = new File(filepath);
			// A missing file gives an empty string, while a read or digest failure below returns
			// null.
			if (!file.exists())
				return md5;

			byte[] buffer = new byte[1024];
			int len = 0;
			MessageDigest digest;
			try {
				digest = MessageDigest.getInstance("MD5");
				FileInputStream in = new FileInputStream(file);

				// Reads in 1024-byte chunks, and len limits each update so a short final chunk is
				// hashed correctly.
				while ((len = in.read(buffer, 0, 1024)) != -1) {

					digest.update(buffer, 0, len);
				}

				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			// The digest is padded with leading zeros to 32 hex digits.
			md5 = String.format("%032x", new BigInteger(1, digest.digest()));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return md5;
	}
	
}
