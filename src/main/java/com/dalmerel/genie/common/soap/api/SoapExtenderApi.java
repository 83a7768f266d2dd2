/*
 * Builds SoapParams for three services named by string literals rather than shared fields, each
 * passing false for the flag.
 */
package com.dalmerel.genie.common.soap.api;

import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapExtenderApi {
    public static SoapParams DeviceConfig_Authenticate(String username, String password) {

        Map<String, String> property_map = new LinkedHashMap<String, String>();
        // Credentials use NewUsername and NewPassword, not the Username and Password keys of
        // SoapDeviceConfigApi.SOAPLogin.
        property_map.put("NewUsername", username);
        property_map.put("NewPassword", password);

        return new SoapParams(
                "DeviceConfig", "Authenticate", property_map, false);
    }


    public static SoapParams DeviceInfo_GetAttachedDevice() {
        // The action is GetAttachedDevice, spelled differently from the GetAttachDevice action
        // that SoapDeviceInfoApi builds.
        return new SoapParams("DeviceInfo", "GetAttachedDevice", null, false);
    }

    public static SoapParams WLANConfiguration_GetAPInfo() {
        return new SoapParams("WLANConfiguration", "GetAPInfo", null, false);
    }
}
