/*
 * Stateless helpers that turn raw scan values into display values: frequency to channel number,
 * capability string to encryption type, RSSI to a 0–100 signal level. WifiDataUtils calls all
 * three for every scan result.
 */
package com.dalmerel.wifianalytics.data;

import android.net.wifi.WifiManager;

import unnamed.StringUtils;
import com.dalmerel.wifianalytics.bo.NetworkstatusInfo;

/**
 * Wi-Fi工具类
 */
public class WifiDataTools {

    /**
     * Maps a frequency in MHz to a channel by 5 MHz steps from each band's base. For example, 2437
     * gives (2437-2412)/5+1 = 6, 2484 is special-cased to 14, 5180 gives (5180-5035)/5+7 = 36, and
     * 4920 gives 1+183 = 184. Any frequency outside the three ranges returns 0.
     */
    public static int analysisChannel(int frequentcy) {
        int channel = 0;
        if (frequentcy >= 2412 && frequentcy <= 2484) {
            if (frequentcy < 2484)
                channel = (frequentcy - 2412) / 5 + 1;
            else
                channel = 14;
        } else if (frequentcy >= 4915 && frequentcy <= 4980) {
            channel = (frequentcy - 4915) / 5 + 183;
        } else if (frequentcy >= 5035 && frequentcy <= 5825) {
            channel = (frequentcy - 5035) / 5 + 7;
        }
        return channel;
    }
    /**
     * 获取网络加密方式
     */
    public static NetworkstatusInfo.Encryption getEncryptionMethod(final String aEncrypt) {
        NetworkstatusInfo.Encryption encryption = NetworkstatusInfo.Encryption.None;

        if (!StringUtils.isNullOrEmpty(aEncrypt)) {
            String encryptionTmp = aEncrypt.trim().toLowerCase();

            // WPA2 is tested first because any string containing "wpa2" also contains "wpa".
            if (encryptionTmp.indexOf("wpa2") != -1) {
                encryption = NetworkstatusInfo.Encryption.WPA2;
            } else if (encryptionTmp.indexOf("wpa2") == -1 && encryptionTmp.indexOf("wpa") != -1) {
                encryption = NetworkstatusInfo.Encryption.WPA;
            } else if (encryptionTmp.indexOf("wep") != -1) {
                encryption = NetworkstatusInfo.Encryption.WEP;
            } else {
                encryption = NetworkstatusInfo.Encryption.None;
            }
        }
        return encryption;
    }

    /**
     * With 101 levels, calculateSignalLevel yields 0 to 100. If it throws, a rough formula is used
     * instead, and either result is clamped to 0–100.
     */
    public static int getSingalLevel(int inputlevel) {
        int level = 0;
        try {
            WifiInfoManager.getInstance().getWifiManager();
            level = WifiManager.calculateSignalLevel(inputlevel, 101);
        } catch (Exception e) {
            e.printStackTrace();
            level = Math.abs(((inputlevel + 100) / 80) * 100);
        }
        if (level >= 100) {
            level = 100;
        } else if (level <= 0) {
            level = 0;
        }
        return level;
    }
}
