/*
 * Builds SoapParams for the DeviceInfo service from a shared service-name field and a fixed action
 * name. Only the name-and-icon setter takes arguments; every getter passes a null map and false as
 * the last argument.
 */
package unnamed;

import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Soap Request pool for DeviceInfo service
 */

public class DeviceInfoRequests {

    // service name
    private static String deviceInfoService = "DeviceInfo";

    public static SoapParams attachDeviceRequest() {
        return new SoapParams(deviceInfoService, "GetAttachDevice", null, false);
    }

    public static SoapParams attachDevice2Request() {
        return new SoapParams(deviceInfoService, "GetAttachDevice2", null,false);
    }

    public static SoapParams infoRequest() {
        return new SoapParams(deviceInfoService, "GetInfo",null,false);
    }

    public static SoapParams supportFeatureListRequest() {
        return new SoapParams(deviceInfoService, "GetSupportFeatureList",null,false);
    }

    /**
     * The three values go in unchanged, in the order MAC, custom name, icon choice, which
     * LinkedHashMap keeps. The quiet flag is passed through unchanged.
     */
    public static SoapParams setDeviceNameIconRequest(String MacAddress, String customName, String imgNumber,boolean quiet) {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewDeviceNameIconMAC",MacAddress);
        paramsMap.put("NewDeviceCustomName",customName);
        paramsMap.put("NewDeviceIconChoice",imgNumber);

        return new SoapParams(deviceInfoService,"SetDeviceNameIconByMAC",paramsMap,quiet);
    }

    public static SoapParams currentSatellitesRequest() {
        return new SoapParams(deviceInfoService,"GetCurrentSatellites",null,false);
    }

    public static SoapParams supportFeatureListXmlRequest() {
        return new SoapParams(deviceInfoService, "GetSupportFeatureListXML",null,false);
    }
}
