/*
 * Builds SoapParams for the AdvancedQoS service. SoapDispatcher checks each request's server
 * against the public qosService field and hands successful responses to SoapQosResponseUtil. There
 * it looks for a method named like AdvancedQoS_GetQoSEnableStatus that takes the response and the
 * request body. Arguments are turned into strings here, with booleans mapped to fixed codes.
 */
package unnamed;

import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Soap Request pool for AdvancedQoS service
 */

public class QosRequests {


    // service name
    public static String qosService = "AdvancedQoS";

    public static SoapParams qosEnableStatusRequest() {
        return new SoapParams(qosService, "GetQoSEnableStatus", null, false);
    }

    public static SoapParams bandwidthOptionsRequest() {
        return new SoapParams(qosService, "GetBandwidthControlOptions", null, false);
    }

    /**
     * The speed test start takes no parameters but lets the caller choose the quiet flag.
     */
    public static SoapParams ooklaSpeedTestStartRequest(boolean quiet) {
        return new SoapParams(qosService, "SetOOKLASpeedTestStart", null, quiet);
    }

    public static SoapParams setQosEnableRequest(boolean enable, boolean quiet) {
        String enableStr = enable ? "1" : "0";

        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewQoSEnable", enableStr);

        return new SoapParams(qosService, "SetQoSEnableStatus", paramsMap, quiet);
    }

    public static SoapParams setDevicePriorityRequest(String mac, String priority, boolean quiet) {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewDeviceMAC", mac);
        // The priority is lowercased, so "High" becomes "high", and a null priority throws
        // NullPointerException.
        paramsMap.put("NewPriority", priority.toLowerCase());

        return new SoapParams(qosService, "SetDevicePriorityByMAC", paramsMap, quiet);
    }

    public static SoapParams setBandwidthOptionsRequest(double upstream, double downstream, boolean autoFlag, boolean quiet) {
        // The auto flag maps to "2" when true and to "1" when false.
        String methodFlag = "2";
        if (!autoFlag) {
            methodFlag = "1";
        }
        Map paramsMap = new LinkedHashMap();
        // Doubles become text through string concatenation, so 50 becomes "50.0" and 12.5 becomes
        // "12.5". The raw Map type accepts these values without generic checks.
        paramsMap.put("NewUplinkBandwidth", upstream + "");
        paramsMap.put("NewDownlinkBandwidth", downstream + "");
        paramsMap.put("NewSettingMethod", methodFlag);

        return new SoapParams(qosService, "SetBandwidthControlOptions", paramsMap, quiet);
    }

    public static SoapParams ooklaSpeedTestResultRequest() {
        return new SoapParams(qosService, "GetOOKLASpeedTestResult", null, false);
    }

    public static SoapParams currentDeviceBandwidthRequest(boolean wiredFlag) {
        // Wired gives link option "2" and anything else gives "1"; the two app bandwidth builders
        // below use the same mapping.
        String linkFlag = "1";
        if (wiredFlag)
            linkFlag = "2";

        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewLinkOption", linkFlag);

        return new SoapParams(qosService, "GetCurrentDeviceBandwidth", paramsMap, false);
    }

    public static SoapParams currentAppBandwidthRequest(boolean wiredFlag) {
        String linkFlag = "1";
        if (wiredFlag)
            linkFlag = "2";

        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewLinkOption", linkFlag);

        return new SoapParams(qosService, "GetCurrentAppBandwidth", paramsMap, false);
    }

    public static SoapParams currentAppBandwidthByMacRequest(boolean wiredFlag, String mac) {
        String linkFlag = "1";
        if (wiredFlag)
            linkFlag = "2";

        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewLinkOption", linkFlag);
        // The link option is put before the MAC, and LinkedHashMap keeps that order.
        paramsMap.put("NewDeviceMAC", mac);

        return new SoapParams(qosService, "GetCurrentAppBandwidthByMAC", paramsMap, false);
    }
}
