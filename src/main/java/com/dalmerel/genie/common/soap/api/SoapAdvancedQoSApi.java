/*
 * Builds SoapParams request descriptors for the AdvancedQoS service. Each static method fills an
 * insertion-ordered map of argument names to string values and pairs it with the service name, an
 * action name and a flag. Booleans and numbers are turned into the string codes each action
 * expects before they go in the map. Getters always pass false for the flag, while every setter
 * passes the caller's isconfigstart through unchanged.
 */
package com.dalmerel.genie.common.soap.api;

import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapAdvancedQoSApi {
    /**
     * Service name shared by every builder below; it is public and not final, so reassigning it
     * changes the service of all later requests.
     */
    public static String AdvancedQoS = "AdvancedQoS";

    /**
     * Actions with no arguments pass a null map rather than an empty one.
     */
    public static SoapParams GetQoSEnableStatus() {
        return new SoapParams(AdvancedQoS, "GetQoSEnableStatus", null, false);
    }

    public static SoapParams GetBandwidthControlOptions() {
        return new SoapParams(AdvancedQoS, "GetBandwidthControlOptions", null, false);
    }

    /**
     * Takes no arguments; only the flag comes from the caller.
     */
    public static SoapParams SetOOKLASpeedTestStart(boolean isconfigstart) {
        return new SoapParams(AdvancedQoS, "SetOOKLASpeedTestStart", null, isconfigstart);
    }

    public static SoapParams SetQoSEnableStatus(boolean NewQoSEnable, boolean isconfigstart) {
        // Encodes the flag as "1" for true and "0" for false.
        String qosenalbe = "0";
        if (NewQoSEnable) {
            qosenalbe = "1";
        }
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewQoSEnable", qosenalbe);
        return new SoapParams(AdvancedQoS, "SetQoSEnableStatus", property_map, isconfigstart);
    }

    public static SoapParams SetDevicePriorityByMAC(String NewDeviceMAC, String NewPriority, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewDeviceMAC", NewDeviceMAC);
        // Lower-cases the priority, so "HIGH" and "high" build the same request; a null priority
        // throws NullPointerException here.
        property_map.put("NewPriority", NewPriority.toLowerCase());
        return new SoapParams(AdvancedQoS, "SetDevicePriorityByMAC", property_map, isconfigstart);
    }

    public static SoapParams SetBandwidthControlOptions(double NewUplinkBandwidth, double NewDownlinkBandwidth,
            boolean NewSettingMethod, boolean isconfigstart) {
        // Unlike the other boolean encodings in this class, true gives "1" and false gives "2",
        // not "0".
        String settingmethod = "2";
        if (NewSettingMethod) {
            settingmethod = "1";
        }
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        // Concatenation formats the double with Double.toString, so 5 becomes "5.0" and 12.5 stays
        // "12.5".
        property_map.put("NewUplinkBandwidth", "" + NewUplinkBandwidth);
        property_map.put("NewDownlinkBandwidth", "" + NewDownlinkBandwidth);
        property_map.put("NewSettingMethod", settingmethod);
        return new SoapParams(AdvancedQoS, "SetBandwidthControlOptions", property_map, isconfigstart);
    }

    public static SoapParams GetOOKLASpeedTestResult() {
        return new SoapParams(AdvancedQoS, "GetOOKLASpeedTestResult", null, false);
    }

    public static SoapParams GetDeviceProirityByMAC(String NewDeviceMAC) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewDeviceMAC", NewDeviceMAC);
        return new SoapParams(AdvancedQoS, "GetDeviceProirityByMAC", property_map, false);
    }

    public static SoapParams GetCurrentBandwidthByMAC(String NewDeviceMAC) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewDeviceMAC", NewDeviceMAC);
        return new SoapParams(AdvancedQoS, "GetCurrentBandwidthByMAC", property_map, false);
    }

    public static SoapParams GetCurrentDeviceBandwidth(boolean NewLinkOption) {
        // The mapping runs the other way from the enable flags: false sends "1" and true sends
        // "2".
        String linkoption = "1";
        if (NewLinkOption) {
            linkoption = "2";
        }
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewLinkOption", linkoption);
        return new SoapParams(AdvancedQoS, "GetCurrentDeviceBandwidth", property_map, false);
    }

    public static SoapParams GetCurrentAppBandwidth(boolean NewLinkOption) {
        // Same mapping as GetCurrentDeviceBandwidth: false gives "1", true gives "2".
        String linkoption = "1";
        if (NewLinkOption) {
            linkoption = "2";
        }
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewLinkOption", linkoption);
        return new SoapParams(AdvancedQoS, "GetCurrentAppBandwidth", property_map, false);
    }

    public static SoapParams GetCurrentAppBandwidthByMAC(boolean NewLinkOption, String NewDeviceMAC) {
        // Same link option mapping: false gives "1", true gives "2".
        String linkoption = "1";
        if (NewLinkOption) {
            linkoption = "2";
        }
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewLinkOption", linkoption);
        // NewLinkOption is put first, so the LinkedHashMap keeps it ahead of NewDeviceMAC in the
        // argument order.
        property_map.put("NewDeviceMAC", NewDeviceMAC);
        return new SoapParams(AdvancedQoS, "GetCurrentAppBandwidthByMAC", property_map, false);
    }

}
