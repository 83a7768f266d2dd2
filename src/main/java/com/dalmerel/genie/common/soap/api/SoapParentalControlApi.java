/*
 * Builds SoapParams request descriptors for the ParentalControl service, with Authenticate
 * choosing between two different login requests. Unlike the getters of SoapAdvancedQoSApi and
 * SoapDeviceInfoApi, the read actions here take isconfigstart from the caller instead of fixing it
 * to false. Booleans are encoded as "1" or "0" before they go in the argument map.
 */
package com.dalmerel.genie.common.soap.api;

import unnamed.StringUtils;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapParentalControlApi {
    /**
     * Public, non-final service name shared by the ParentalControl actions here; the SOAPLogin
     * branch of Authenticate uses DeviceConfig instead.
     */
    public static String ParentalControl = "ParentalControl";

    public static SoapParams Authenticate(String username, String password) {
        // Reads the login method from the router info each time it is called. If StringUtils
        // reports it as neither null nor empty, the request becomes DeviceConfig SOAPLogin with
        // Username and Password; otherwise it is ParentalControl Authenticate with NewUsername and
        // NewPassword. The same credentials can therefore yield a different service and different
        // argument names, depending on router state.
        SoapParams soapParams = null;
        if (!StringUtils.isNullOrEmpty(CommonRouterInfo.getRouterInfo().getLoginMethod()))
            soapParams = SoapDeviceConfigApi.SOAPLogin(username, password);
        else {
            Map<String, String> property_map = new LinkedHashMap<String, String>();
            property_map.put("NewUsername", username);
            property_map.put("NewPassword", password);
            soapParams = new SoapParams(
                    ParentalControl, "Authenticate", property_map, false);
        }
        return soapParams;
    }

    public static SoapParams EnableParentalControl(boolean NewEnable, boolean isconfigstart) {
        // true encodes as "1" and false as "0".
        String enable = "0";
        if (NewEnable) {
            enable = "1";
        }
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewEnable", enable);
        return new SoapParams(ParentalControl, "EnableParentalControl", property_map, isconfigstart);
    }

    public static SoapParams GetDNSMasqDeviceID(String NewMACAddress, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewMACAddress", NewMACAddress);
        return new SoapParams(ParentalControl, "GetDNSMasqDeviceID", property_map, isconfigstart);
    }

    public static SoapParams GetAllMACAddresses(boolean isconfigstart) {
        return new SoapParams(ParentalControl, "GetAllMACAddresses", null, isconfigstart);
    }

    public static SoapParams GetEnableStatus(boolean isconfigstart) {
        return new SoapParams(ParentalControl, "GetEnableStatus", null, isconfigstart);
    }

    public static SoapParams SetDNSMasqDeviceID(String NewMACAddress, String NewDeviceID, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewMACAddress", NewMACAddress);
        // The MAC goes first, then the device ID; both are passed unchanged.
        property_map.put("NewDeviceID", NewDeviceID);
        return new SoapParams(ParentalControl, "SetDNSMasqDeviceID", property_map, isconfigstart);
    }

    public static SoapParams DeleteMACAddress(String NewMACAddress, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewMACAddress", NewMACAddress);
        return new SoapParams(ParentalControl, "DeleteMACAddress", property_map, isconfigstart);
    }

    public static SoapParams GetCircleEnableStatus(boolean isconfigstart) {
        return new SoapParams(ParentalControl, "GetCircleEnableStatus", null, isconfigstart);
    }

    public static SoapParams EnableCircleParentalControl(boolean NewEnable, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        // Same "1"/"0" encoding as EnableParentalControl, written as two puts instead of a local
        // variable.
        if (NewEnable) {
            property_map.put("NewEnable", "1");
        } else {
            property_map.put("NewEnable", "0");
        }
        return new SoapParams(ParentalControl, "EnableCircleParentalControl", property_map, isconfigstart);
    }
}
