/*
 * Collects device and network facts: WiFi address, signal level, SSID, BSSID and gateway read
 * through the WifiReceiver singleton, plus a MAC address, serial, Android ID, model-based name,
 * screen-size class, app version, dp-to-pixel sizes, package presence and a file MD5. Every method
 * is static, and most catch their own exceptions and return a default instead of throwing. Several
 * results build on each other: getGatewayIp can fall back to getWifiIpAddress, isSameSubnet
 * compares against getGatewayIp, and getDeviceSerial, getAndroidId and getDeviceModelName fall
 * back to getMacAddress.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.dalmerel.common.wifi.WifiReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.dalmerel.common.system.CommonContext;
import com.dalmerel.common.preferences.PreferencesManager;

public class DeviceInfo {
	
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss Z");
	
	/**
	 * Resolves a name through InetAddress.getByName, which also accepts a literal address; an
	 * unknown host or any other failure leaves the empty string.
	 */
	public static String resolveHostAddress(String hostname)
    {
        String hostAddress = "";
        try
        {
            InetAddress inet = InetAddress.getByName(hostname);
            if (inet != null)
            {
                hostAddress = inet.getHostAddress();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return hostAddress;
    }
	
	/**
	 * Keeps the fixed default unless the network type is WIFI and a WifiInfo exists, so a non-WiFi
	 * state returns that default string rather than an empty one.
	 */
	public static String getWifiIpAddress()
    {
        String ipAddress = "192.168.1.1";

        if (WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.WIFI && WifiReceiver.getInstance().getWifiInfo() != null)
        {
            ipAddress = intToIp(WifiReceiver.getInstance().getWifiInfo().getIpAddress());
        }

        return ipAddress;
    }
	
	/**
	 * WifiManager.calculateSignalLevel with 10 levels maps the RSSI onto 0 to 9; 0 is also
	 * returned when not on WiFi or when the manager or WifiInfo is null.
	 */
	public static int getWifiSignalLevel()
    {
        int iSignalStrength = 0;

		if (WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.WIFI && WifiReceiver.getInstance().refreshWifiManager() != null && WifiReceiver.getInstance().getWifiInfo() != null) {
			WifiReceiver.getInstance().refreshWifiManager();
			iSignalStrength = WifiManager.calculateSignalLevel(
					WifiReceiver.getInstance().getWifiInfo().getRssi(), 10);
		}

        return iSignalStrength;
    }
	
	/**
	 * Starts at "None". On WiFi, a rejected SSID falls back to "None"; a non-WiFi state returns
	 * the localized string resource instead. An exception keeps whatever value was set before it.
	 */
	public static String getWifiSsid()
    {
        String wifiSsid = "None";

        try
        {
            if (WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.WIFI)
            {
                if (WifiReceiver.getInstance().refreshWifiManager() != null && WifiReceiver.getInstance().getWifiInfo() != null)
                {
                    wifiSsid = WifiReceiver.getInstance().getWifiInfo().getSSID();
                    // Only a leading quote triggers the strip, but replaceAll then removes every
                    // quote, including any inside the name.
                    if (wifiSsid.startsWith("\""))
                    {
                        // Strip quotes
                        wifiSsid = wifiSsid.replaceAll("\"", "");
                    }

                    // The check runs after stripping, so a quoted unknown-SSID value is caught in
                    // its plain form.
                    if (StringUtils.isInvalidSsid(wifiSsid))
                    {
                        wifiSsid = "None";
                    }
                }
            }
            else
            {
                wifiSsid = CommonContext.getInstance().getResources().getString(R.string.common_wifi_notenable);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return wifiSsid;
    }
	
	/**
	 * Empty unless on WiFi with a manager and WifiInfo available; otherwise it is whatever
	 * WifiInfo.getBSSID returns, which can be null.
	 */
	public static String getWifiBssid()
    {
        String bssid = "";
        try
        {
            if (WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.WIFI && WifiReceiver.getInstance().refreshWifiManager() != null && WifiReceiver.getInstance().getWifiInfo() != null)
            {
                bssid = WifiReceiver.getInstance().getWifiInfo().getBSSID();
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return bssid;
    }
	
	public static String intToIp(int i)
    {
        String hostAddress = "";
        try
        {
            InetAddress inet = Inet4Address.getByAddress(new byte[] { (byte) (0xFF & i), (byte) ((0xFF00 & i) >> 8), (byte) ((0xFF0000 & i) >> 16),
                    (byte) ((0xFF000000 & i) >> 24) });
            hostAddress = inet.getHostAddress();
        }
        catch (Exception ex) {}

        return hostAddress;
    }
	
	/**
	 * Sources are tried in order: the stored value from preferences, then the WiFi MAC, then the
	 * interface bound to the local IP. The last step runs only when the value so far equals the
	 * placeholder compared below.
	 */
	public static String getMacAddress()
    {
        String macAddress = "";
        try
        {

            macAddress = PreferencesManager.CreateInstance().get_Deviec_MAC();
            // Fall back to the connected WiFi when no MAC is stored
            if (StringUtils.isNullOrNotAvailable(macAddress) && WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.WIFI && WifiReceiver.getInstance().getWifiInfo() != null)
            {
                // A real WiFi MAC is returned as it is, skipping the uppercase step below.
                macAddress = WifiReceiver.getInstance().getWifiInfo().getMacAddress();
                if (!"02:00:00:00:00:00".equalsIgnoreCase(macAddress))
                {
                    return macAddress;
                }
            }
            // Reached both when the stored value is the placeholder and when WiFi returned it, so
            // either case goes to getMacFromInterface.
            if ("02:00:00:00:00:00".equalsIgnoreCase(macAddress))
            {
                macAddress = getMacFromInterface();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // This step sits outside the try, so a null stored value with WiFi not in use reaches the
        // caller as a NullPointerException.
        macAddress = macAddress.toUpperCase();

        return macAddress;
    }
	
	/**
	 * Drops the colons and lowercases the result of getMacAddress, so "AA:BB:CC:DD:EE:FF" becomes
	 * "aabbccddeeff"; exceptions are caught and printed.
	 */
	public static String getMacAddressNoColons()
    {
        String mac = "";
        try
        {
            mac = DeviceInfo.getMacAddress();
            mac = mac.replaceAll(":", "").toLowerCase();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return mac;
    }



	/** 通过本机IP对应的网卡获取mac地址 **/
    private static String getMacFromInterface() {
        String macSerial = "";

        try {
            // If getLocalIpAddress gives null, getByName(null) resolves to a loopback address. A
            // null interface or hardware address makes a later call throw, and the catch then
            // returns "".
            NetworkInterface iface = NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress()));
            macSerial = bytesToHex(iface.getHardwareAddress());

            // bytesToHex adds no separators, so 6 bytes give 12 digits. Colons are inserted at
            // offsets 10, 8, 6, 4 and 2, from the right, so earlier offsets stay valid:
            // "a1b2c3d4e5f6" becomes "a1:b2:c3:d4:e5:f6". The result stays lowercase until
            // getMacAddress uppercases it.
            if (!StringUtils.isNullOrNotAvailable(macSerial) && macSerial.indexOf(":") == -1 && macSerial.length() == 12)
            {
                StringBuffer buf = new StringBuffer(macSerial);
                int pos = 10;
                while (pos > 0)
                {
                    buf.insert(pos, ":");
                    pos -= 2;
                }
                macSerial = buf.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return macSerial;
    }

	/**
	 * 将字节数组转换成十六进制字符串
	 */
	private static String bytesToHex(byte[] src) {
		// Masking with 0xff stops negative bytes from turning into sign-extended ints, and single
		// digits get a leading 0: byte -1 gives "ff", byte 5 gives "05". A null array throws.
		StringBuffer stringBuffer = new StringBuffer(src.length);
		for (byte b : src) {
			String hexString = Integer.toHexString(0xff & b);
			if (hexString.length() == 1) {
				stringBuffer.append("0").append(hexString);
			} else {
				stringBuffer.append(hexString);
			}
		}
		return String.valueOf(stringBuffer);
	}

	/**
	 * 获取第一个非回环的本机IP地址
	 */
	private static String getLocalIpAddress() {
		// Returns the first non-loopback address in enumeration order, which may be IPv6 or
		// link-local; no match or any exception gives null.
		try {
			List<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface ni : nilist) {
				List<InetAddress> ialist = Collections.list(ni.getInetAddresses());
				for (InetAddress address : ialist) {
					if (!address.isLoopbackAddress()) {
						return address.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {

		}
		return null;
	}

	public static String getGatewayIp()
    {
        String hostAddress = "";
        try
        {
            // Stays empty unless on WiFi with a manager. The DhcpInfo gateway int is
            // little-endian, like the WiFi address, and goes through intToIp.
            if (WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.WIFI && WifiReceiver.getInstance().refreshWifiManager() != null)
            {
                hostAddress = intToIp(WifiReceiver.getInstance().refreshWifiManager().getDhcpInfo().gateway);
                if (!isIpv4Address(hostAddress))
                {
                    hostAddress = getWifiIpAddress();
                    if (isIpv4Address(hostAddress))
                    {
                        hostAddress = hostAddress.substring(0, hostAddress.lastIndexOf("."));
                    }

                    hostAddress += "1";
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return hostAddress;
    }
	
	/**
	 * matches() requires the whole string to fit, so surrounding spaces fail. A null argument
	 * throws, since nothing here catches it. 256 fails because the lookahead bars three digits in
	 * the first branch, and 256 fits none of 1xx, 2[0-4]x or 25[0-5].
	 */
	public static boolean isIpv4Address(String ipAddress)
    {
        // Four dot-separated decimal octets, each in the range 0-255
        String regex = "\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\."
                + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." + "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(ipAddress);
        return m.matches();
    }
	
	public static boolean isSameSubnet(String ipAddress)
    {
        boolean isSameSubnet = false;

    	try
        {
             String gateway = getGatewayIp();
             if (isIpv4Address(gateway) && isIpv4Address(ipAddress))
             {
            	 gateway = gateway.substring(0, gateway.lastIndexOf("."));
                 String ipNoSegment = ipAddress.substring(0, ipAddress.lastIndexOf("."));

                 if (gateway.equals(ipNoSegment))
                 {
                	 isSameSubnet = true;
                 }
             }
        }
        catch (Exception ex) {}

        return isSameSubnet;
    }
	
	/**
	 * Reads versionName of this app's own package. A failed lookup uses the fixed string below; a
	 * failure to get the PackageManager leaves null.
	 */
	public static String getAppVersionName()
    {
        String version = null;
        try
        {
            PackageManager manager = CommonContext.getInstance().getPackageManager();
            try
            {
                PackageInfo info = manager.getPackageInfo(CommonContext.getInstance().getPackageName(), 0);
                String packageName = info.packageName;
                int versionCode = info.versionCode;
                String versionName = info.versionName;
                version = versionName;
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                version = "2.4.28";
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return version;
    }
	

	/**
	 * dp转为px
	 * 
	 * @param dp
	 * @return
	 */
    public static int dpToPx(int dp)
    {
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28. On failure the dp value is returned unchanged.
        int px = dp;
        try
        {
        	Resources r = CommonContext.getInstance().getResources();

        	float pxf = r.getDisplayMetrics().density * dp + 0.5f;

        	px = (int)pxf;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return px;
    }
    
    /**
     * Same rounding as dpToPx, but it uses the given Context; a null context is caught and returns
     * dp unchanged.
     */
    public static int contextDpToPx(Context context, int dp)
    {
    	int px = dp;
        try
        {
        	Resources r = context.getResources();

        	float pxf = r.getDisplayMetrics().density * dp + 0.5f;

        	px = (int)pxf;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return px;
    }
    
    /**
     * Float variant: 1.5 dp at density 3 gives 4.5 + 0.5 = 5. On failure dp is truncated to an
     * int.
     */
    public static int contextFloatDpToPx(Context context, float dp)
    {
    	int px;
        try
        {
        	Resources r = context.getResources();

        	float pxf = r.getDisplayMetrics().density * dp + 0.5f;

        	px = (int)pxf;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            px = (int)dp;
        }

        return px;        
    }
    
	public static String getDeviceType()
    {
        String type = "AndroidDevice";

        try
        {
            String model = Build.MODEL;
            String brand = Build.BRAND;
            String product = Build.PRODUCT;
            String manufacturer = Build.MANUFACTURER;
			String serial = "";
            try
            {
                serial = Build.SERIAL;
            }
            catch (NoSuchFieldError ex)
            {
                ex.printStackTrace();
                serial = Settings.Secure.getString(CommonContext.getInstance().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            // A case-sensitive substring match on the manufacturer, checked before any screen-size
            // test.
            if (manufacturer.indexOf("Amazon") != -1)
            {
                type = "AmazonKindle";
            }
            else
            {
                DisplayMetrics dm = CommonContext.getInstance().getResources().getDisplayMetrics();

                // Standard dpi is 160
                double screenWidth = dm.widthPixels;
                double screenHeight = dm.heightPixels;
                // Diagonal pixels divided by density times 160 approximates inches: 1080 x 1920 at
                // density 3 gives about 2203 / 480 ≈ 4.59, a phone. A size of 12 or more keeps
                // "AndroidDevice".
                double screenSize = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2)) / (dm.density * 160);

                if (screenSize > 6.0 && screenSize < 12.0)
                {
                    type = "AndroidTablet";
                }
                else if (screenSize > 0.0 && screenSize <= 6.0)
                {
                    type = "AndroidPhone";
                }
            }
        }
        catch (Exception ex) {}

        return type;
    }
	
	public static String getDeviceSerial()
    {
        String serial = "";

        try
        {
            // Any Error from reading Build.SERIAL, not only a missing field, switches to the
            // Android ID.
            serial = Build.SERIAL;
        }
        catch (Error err)
        {
            err.printStackTrace();
            serial = Settings.Secure.getString(CommonContext.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        // A blank, "null" or unknown serial falls back to the MAC without colons.
        if (StringUtils.isNullOrEmpty(serial) || "null".equalsIgnoreCase(serial) || Build.UNKNOWN.equalsIgnoreCase(serial))
        {
            serial = DeviceInfo.getMacAddress().replaceAll(":", "");
        }

        return serial;
    }
	
	public static String getAndroidId()
    {
        String androidId = "";

        try
        {
            androidId = Settings.Secure.getString(CommonContext.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // Unlike getDeviceSerial, this has no Build.UNKNOWN check; only null, empty or "null" fall
        // back to the uppercase, colon-free MAC.
        if (StringUtils.isNullOrEmpty(androidId) || "null".equalsIgnoreCase(androidId))
        {
            androidId = DeviceInfo.getMacAddress().replaceAll(":", "");
        }

        return androidId;
    }
	
	public static String getDeviceModelName()
    {
        String deviceName = "";
        String serial = DeviceInfo.getDeviceSerial();

        try
        {
            deviceName = Build.MODEL;
            if (serial != null && !"".equals(serial))
            {
                // Appends the last six serial characters: model "M1" with serial "ABC123456789"
                // gives "M1_456789". A shorter serial is appended whole.
                deviceName = deviceName + "_" + (serial.length() > 6 ? serial.substring(serial.length() - 6, serial.length()) : serial);
            }
        }
        catch (Exception ex) {}

        // If MODEL is null and the serial is empty, deviceName stays null and this fallback
        // applies.
        if (StringUtils.isNullOrNotAvailable(deviceName))
        {
            deviceName = "android_";
        }

        return deviceName;
    }
	
	public static WifiInfo getWifiInfo() 
	{
		return WifiReceiver.getInstance().getWifiInfo();
	}
	
	public static WifiManager getWifiManager()
	{
		return WifiReceiver.getInstance().refreshWifiManager();
	}
	
	/**
	 * Gives true only when getPackageInfo returns a value; its exception for a missing package is
	 * caught and printed. Null or empty input gives false without a lookup.
	 */
	public static boolean isPackageInstalled(String packageUri)
    {
        boolean status = false;
        try
        {
            if (!StringUtils.isNullOrEmpty(packageUri))
            {
                PackageManager pm = CommonContext.getInstance().getPackageManager();
                PackageInfo info = null;
                try
                {
                    info = pm.getPackageInfo(packageUri, 0);
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }

                if (info != null)
                {
                    status = true;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return status;
    }
	
	public static String getFileMd5(String filePath)
    {
        String result = "";
        try
        {
            File file = new File(filePath);
            if (file.exists())
            {
                byte[] buffer = new byte[1024];
                MessageDigest digest = null;
                // Reads the file in 1024-byte chunks into the digest, so memory use does not grow
                // with file size.
                try
                {
                    digest = MessageDigest.getInstance("MD5");
                    FileInputStream in = new FileInputStream(file);
                    int len = 0;
                    while ((len = in.read(buffer, 0, 1024)) != -1)
                    {
                        digest.update(buffer, 0, len);
                    }

                    in.close();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    return null;
                }

                // The hex string is zero-padded to the full 32 characters. A missing file
                // returns "", a read failure returns null.
                BigInteger bigInt = new BigInteger(1, digest.digest());

                // Signum 1 above makes the 16 digest bytes a non-negative number even when the
                // first byte's high bit is set, so no minus sign is printed.
                result = String.format("%032x", bigInt);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
}
