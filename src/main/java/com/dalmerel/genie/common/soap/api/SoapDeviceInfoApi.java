/*
 * Builds SoapParams request descriptors for the DeviceInfo service: reads of attached devices,
 * device info, feature lists and satellites, plus one setter for a device's custom name and icon.
 * Every read passes a null argument map and false for the flag; only SetDeviceNameIconByMAC takes
 * the flag from its caller.
 */
package com.dalmerel.genie.common.soap.api;

import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapDeviceInfoApi {
    private static String DeviceInfo = "DeviceInfo";

    public static SoapParams GetAttachDevice() {
        return new SoapParams(DeviceInfo, "GetAttachDevice", null, false);
    }

    public static SoapParams GetAttachDevice2() {
        // A separate action from GetAttachDevice; both are built the same way and differ only in
        // the action name.
        return new SoapParams(DeviceInfo, "GetAttachDevice2", null, false);
    }

    public static SoapParams GetInfo() {
        return new SoapParams(DeviceInfo, "GetInfo", null, false);
    }

    public static SoapParams GetSupportFeatureList() {
        return new SoapParams(DeviceInfo, "GetSupportFeatureList", null, false);
    }

    public static SoapParams SetDeviceNameIconByMAC(String NewDeviceNameIconMAC, String NewDeviceCustomName,
            String NewDeviceIconChoice, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        // The MAC goes first, then the custom name and the icon choice; values are put unchanged,
        // nulls included.
        property_map.put("NewDeviceNameIconMAC", NewDeviceNameIconMAC);
        property_map.put("NewDeviceCustomName", NewDeviceCustomName);
        property_map.put("NewDeviceIconChoice", NewDeviceIconChoice);
        return new SoapParams(DeviceInfo, "SetDeviceNameIconByMAC", property_map, isconfigstart);
    }

    public static SoapParams GetCurrentSatellites() {
        return new SoapParams(DeviceInfo, "GetCurrentSatellites", null, false);
    }

    public static SoapParams GetSupportFeatureListXML() {
        return new SoapParams(DeviceInfo, "GetSupportFeatureListXML", null, false);
    }

}
