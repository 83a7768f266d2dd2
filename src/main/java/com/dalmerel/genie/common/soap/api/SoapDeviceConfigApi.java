/*
 * Builds SoapParams request descriptors for the DeviceConfig service, covering device info, the
 * traffic meter, device blocking, reboot, firmware checks, configuration sessions and login. Each
 * method pairs the service name and an action with an insertion-ordered argument map, or null when
 * there are no arguments, and a flag. Every builder without an isconfigstart parameter passes
 * false, except EnableBlockDeviceForAll, EnableTrafficMeter and Reboot, which pass true.
 * ConfigurationStarted reads the session ID held in SoapParser, and the two firmware update
 * builders set a per-request timeout.
 */
package com.dalmerel.genie.common.soap.api;

import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.soap.pojo.SoapParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapDeviceConfigApi {
    /**
     * Private service name used by every action in this class.
     */
    private static String DeviceConfig = "DeviceConfig";

    /**
     * The action GetInfo does return the properties that described by the device
     *
     * @return the properties that described by the device
     */
    public static SoapParams GetInfo() {
        return new SoapParams(DeviceConfig, "GetInfo", null, false);
    }

    public static SoapParams GetTrafficMeterEnabled() {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        // The argument is present with a null value, unlike the no-argument actions that pass a
        // null map; LinkedHashMap accepts null values.
        property_map.put("NewTrafficMeterEnable", null);
        return new SoapParams(DeviceConfig, "GetTrafficMeterEnabled", property_map, false);
    }

    public static SoapParams GetTrafficMeterOptions() {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        // Same null-valued NewTrafficMeterEnable argument as GetTrafficMeterEnabled, under a
        // different action.
        property_map.put("NewTrafficMeterEnable", null);
        return new SoapParams(DeviceConfig, "GetTrafficMeterOptions", property_map, false);
    }

    public static SoapParams GetTrafficMeterStatistics() {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        // Sends a single NewTodayConnectionTime argument with a null value, built the same way as
        // the other traffic meter reads.
        property_map.put("NewTodayConnectionTime", null);
        return new SoapParams(DeviceConfig, "GetTrafficMeterStatistics", property_map, false);
    }

    public static SoapParams GetBlockDeviceEnableStatus() {
        return new SoapParams(DeviceConfig, "GetBlockDeviceEnableStatus", null, false);
    }

    public static SoapParams EnableBlockDeviceForAll() {
        // The flag is fixed at true; callers cannot choose it.
        return new SoapParams(DeviceConfig, "EnableBlockDeviceForAll", null, true);
    }

    public static SoapParams SetBlockDeviceEnable(boolean isEnable, boolean isconfigstart) {
        // true encodes as "1" and false as "0".
        String NewBlockDeviceEnable = "0";
        if (isEnable) {
            NewBlockDeviceEnable = "1";
        }
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewBlockDeviceEnable", NewBlockDeviceEnable);
        return new SoapParams(DeviceConfig, "SetBlockDeviceEnable", property_map, isconfigstart);
    }

    public static SoapParams EnableTrafficMeter(boolean NewTrafficMeterEnable) {
        String enable = "0";
        if (NewTrafficMeterEnable) {
            enable = "1";
        }

        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewTrafficMeterEnable", enable);
        // The flag is fixed at true; the caller's boolean only selects "1" or "0" for the
        // argument.
        return new SoapParams(DeviceConfig, "EnableTrafficMeter", property_map, true);
    }

    public static SoapParams SetBlockDeviceByMAC(String NewMACAddress, boolean NewAllowOrBlock, boolean isconfigstart) {
        // Starts from the allow constant and switches to the block constant only when
        // NewAllowOrBlock is true, so false means allow.
        String alloworblock = RouterDefines.Devcie_Allow;
        if (NewAllowOrBlock) {
            alloworblock = RouterDefines.Devcie_Block;
        }
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewMACAddress", NewMACAddress);
        property_map.put("NewAllowOrBlock", alloworblock);
        return new SoapParams(DeviceConfig, "SetBlockDeviceByMAC", property_map, isconfigstart);
    }

    public static SoapParams SetTrafficMeterOptions(String NewControlOption, String NewMonthlyLimit,
                                                    String RestartHour, String RestartMinute, String RestartDay, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewControlOption", NewControlOption);
        property_map.put("NewMonthlyLimit", NewMonthlyLimit);
        property_map.put("RestartHour", RestartHour);
        property_map.put("RestartMinute", RestartMinute);
        // Only RestartDay is lower-cased, and a null day throws NullPointerException; the other
        // four values go in unchanged, nulls included.
        property_map.put("RestartDay", RestartDay.toLowerCase());
        return new SoapParams(DeviceConfig, "SetTrafficMeterOptions", property_map, isconfigstart);
    }

    public static SoapParams Reboot() {
        return new SoapParams(DeviceConfig, "Reboot", null, true);
    }

    public static SoapParams ConfigurationStarted() {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        // Reads SoapParser.m_SessionID when this method runs, so the request carries whatever
        // session ID is stored there at build time.
        property_map.put("NewSessionID", SoapParser.m_SessionID);
        return new SoapParams(DeviceConfig, "ConfigurationStarted", property_map, false);
    }

    public static SoapParams ConfigurationFinished() {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        // Always reports the fixed status "ChangesApplied"; callers cannot pass another status.
        property_map.put("NewStatus", "ChangesApplied");
        return new SoapParams(DeviceConfig, "ConfigurationFinished", property_map, false);
    }

    public static SoapParams CheckNewFirmware() {
        SoapParams soapParams = new SoapParams(DeviceConfig, "CheckNewFirmware", null, false);
        // Sets a timeout on this request only; CheckNewFirmware and UpdateNewFirmware are the only
        // builders here that set one.
        soapParams.setTimeout(120000);
        return soapParams;
    }

    public static SoapParams UpdateNewFirmware() {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        // Always answers "1" in YesOrNo, and this request gets its own timeout of 90000 below.
        property_map.put("YesOrNo", "1");
        SoapParams soapParams = new SoapParams(DeviceConfig, "UpdateNewFirmware", property_map, false);
        soapParams.setTimeout(90000);
        return soapParams;
    }

    public static SoapParams CheckAndDownloadNewFirmware() {
        // The action string carries an "All" suffix that the method name lacks.
        return new SoapParams(DeviceConfig, "CheckAndDownloadNewFirmwareAll", null, false);
    }

    public static SoapParams SOAPLogin(String username, String password) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        // Credentials go in as given under Username and Password, in that order; the Authenticate
        // builders use NewUsername and NewPassword instead.
        property_map.put("Username", username);
        property_map.put("Password", password);

        return new SoapParams(DeviceConfig, "SOAPLogin", property_map, false);
    }

    public static SoapParams SOAPLogout() {

        // No arguments, so the map is null.
        return new SoapParams(DeviceConfig, "SOAPLogout", null, false);
    }
}
