package com.dalmerel.genie.common.soap.api;

import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Factories for DeviceInfo actions; GetInfo here shares its action name with DeviceConfig and
 * WANIPConnection and differs only in service.
 */
public class SoapDeviceInfoApi {
    private static String DeviceInfo = "DeviceInfo";

    public static SoapParams GetAttachDevice() {
        SoapParams soapParams = new SoapParams(DeviceInfo, "GetAttachDevice", null, false);
        return soapParams;
    }

    /**
     * Same no-argument form as GetAttachDevice; only the action name differs.
     */
    public static SoapParams GetAttachDevice2() {
        SoapParams soapParams = new SoapParams(DeviceInfo, "GetAttachDevice2", null, false);
        return soapParams;
    }

    public static SoapParams GetInfo() {
        SoapParams soapParams = new SoapParams(DeviceInfo, "GetInfo", null, false);
        return soapParams;
    }

    public static SoapParams GetSupportFeatureList() {
        SoapParams soapParams = new SoapParams(DeviceInfo, "GetSupportFeatureList", null, false);
        return soapParams;
    }

    /**
     * Values are stored unchanged, null included; the LinkedHashMap keeps them in MAC, name, icon
     * order.
     */
    public static SoapParams SetDeviceNameIconByMAC(String NewDeviceNameIconMAC, String NewDeviceCustomName,
            String NewDeviceIconChoice, boolean isconfigstart) {
        Map<String, String> property_map = new LinkedHashMap<String, String>();
        property_map.put("NewDeviceNameIconMAC", NewDeviceNameIconMAC);
        property_map.put("NewDeviceCustomName", NewDeviceCustomName);
        property_map.put("NewDeviceIconChoice", NewDeviceIconChoice);
        SoapParams soapParams = new SoapParams(DeviceInfo, "SetDeviceNameIconByMAC", property_map, isconfigstart);
        return soapParams;
    }

    public static SoapParams GetCurrentSatellites() {
        SoapParams soapParams = new SoapParams(DeviceInfo, "GetCurrentSatellites", null, false);
        return soapParams;
    }

    public static SoapParams GetSupportFeatureListXML() {
        SoapParams soapParams = new SoapParams(DeviceInfo, "GetSupportFeatureListXML", null, false);
        return soapParams;
    }

}
