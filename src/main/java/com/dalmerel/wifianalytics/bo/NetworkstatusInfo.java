/*
 * Holds the data for one scanned Wi-Fi network: SSID, BSSID, channel, RSSI, encryption, display
 * flags and a list of nested entries of the same type. An instance starts with defaults of -100
 * RSSI, zero signal and no encryption, and setters fill it in. ComparatorWifiNetwordObj orders
 * instances through isCurrertssid and getRssi. Equality looks at the SSID alone.
 */
package com.dalmerel.wifianalytics.bo;

import com.dalmerel.wifianalytics.R;

import java.util.ArrayList;
import java.util.List;

public class NetworkstatusInfo {

    private String            ssid              = "";
    private String            bssid             = "";
    private String            mac               = "";
    private int               channel           = 1;
    /**
     * The default of -100 ranks an unset entry below any network with a stronger reading when
     * entries are sorted by RSSI.
     */
    private int               rssi              = -100;
    private int               singal            = 0;
    /**
     * Starts as an empty list rather than null, so callers can iterate or add without a check;
     * setSubwifilist replaces the reference outright.
     */
    private List<NetworkstatusInfo> subwifilist       = new ArrayList<NetworkstatusInfo>();
    private Encryption        wpamode           = Encryption.None;
    /**
     * Drawable resource id for the signal icon; it stays the design_fab_background drawable until
     * setSingalbimap is called.
     */
    private int               singalbimap       = R.drawable.design_fab_background;
    private int               frequency         = 2;
    /**
     * True for the network the device is connected to; ComparatorWifiNetwordObj puts such entries
     * ahead of all others.
     */
    private boolean           currertssid       = false;
    /**
     * Set to true by WifiDataInfo.getWifilist when this entry's BSSID appears in that class's
     * filter list.
     */
    private boolean           isselect          = false;
    private int               color             = 0;

    public enum Encryption {
        None, WPA2, WPA, WEP
    }

    public static NetworkstatusInfo CreateInstacnce() {
        return new NetworkstatusInfo();
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getSingal() {
        return singal;
    }

    public void setSingal(int singal) {
        this.singal = singal;
    }

    public List<NetworkstatusInfo> getSubwifilist() {
        return subwifilist;
    }

    public void setSubwifilist(List<NetworkstatusInfo> subwifilist) {
        this.subwifilist = subwifilist;
    }

    public Encryption getWpamode() {
        return wpamode;
    }

    public void setWpamode(Encryption wpamode) {
        this.wpamode = wpamode;
    }

    public int getSingalbimap() {
        return singalbimap;
    }

    public void setSingalbimap(int singalbimap) {
        this.singalbimap = singalbimap;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public boolean isCurrertssid() {
        return currertssid;
    }

    public void setCurrertssid(boolean currertssid) {
        this.currertssid = currertssid;
    }

    public boolean isselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Two entries are equal when their SSIDs match, so different BSSIDs that share a name count as
     * equal in List.contains and indexOf. If this entry's own SSID is null, the exception is
     * caught inside the try and the result is false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        boolean flag = false;
        try {
            if (o instanceof NetworkstatusInfo) {
                NetworkstatusInfo obj = (NetworkstatusInfo) o;
                if (this.ssid.equals(obj.getSsid())) {
                    flag = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }
}
