/*
 * Builds SoapParams for the ParentalControl service. The service name is a public static field
 * because SoapDispatcher compares each request's server against it. On success it sends the
 * response to SoapParentalResponseUtil and looks for a method such as
 * ParentalControl_GetEnableStatus that takes the response and the request body. All builders
 * except login pass the caller's quiet flag through unchanged.
 */
package unnamed;

import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Soap Request pool for ParentalControl service
 */

public class ParentalRequests {

    // service name
    public static String parentalService = "ParentalControl";

    /**
     * The result of RouterSession.getRouterInfo() is dereferenced directly, so it must return
     * non-null router info before this is called. A null or empty login method selects the
     * Authenticate path below.
     */
    public static SoapParams loginRequest(String userName, String password) {

        // routers that report a login method use SOAPLogin
        if (!StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getLoginMethod())) {
            return DeviceConfigRequests.soapLoginRequest(userName, password);
        }

        // This fallback sends the request to the ParentalControl service rather than DeviceConfig,
        // so its response is routed to the parental handler.
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewUsername", userName);
        paramsMap.put("NewPassword", password);

        return new SoapParams(parentalService, "Authenticate", paramsMap, false);
    }

    public static SoapParams enableParentalControlRequest(boolean enable, boolean quiet) {
        String enableStr = "0";
        if (enable) {
            enableStr = "1";
        }

        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewEnable", enableStr);

        return new SoapParams(parentalService, "EnableParentalControl", paramsMap, quiet);
    }

    public static SoapParams dnsMasqDeviceIdRequest(String mac, boolean quiet) {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewMACAddress", mac);

        return new SoapParams(parentalService, "GetDNSMasqDeviceID", paramsMap, quiet);
    }

    public static SoapParams allMacAddressesRequest(boolean quiet) {
        return new SoapParams(parentalService, "GetAllMACAddresses", null, quiet);
    }

    public static SoapParams enableStatusRequest(boolean quiet) {
        return new SoapParams(parentalService, "GetEnableStatus", null, quiet);
    }

    public static SoapParams setDnsMasqDeviceIdRequest(String mac, String deviceID, boolean quiet) {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewMACAddress", mac);
        paramsMap.put("NewDeviceID", deviceID);

        return new SoapParams(parentalService, "SetDNSMasqDeviceID", paramsMap, quiet);
    }

    public static SoapParams deleteMacAddressRequest(String mac, boolean quiet) {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewMACAddress", mac);

        return new SoapParams(parentalService, "DeleteMACAddress", paramsMap, quiet);
    }

    public static SoapParams circleEnableStatusRequest(boolean quiet) {
        return new SoapParams(parentalService, "GetCircleEnableStatus", null, quiet);
    }

    /**
     * This uses the same "1"/"0" encoding as enableParentalControlRequest, written as an if/else
     * around the map put.
     */
    public static SoapParams enableCircleParentalControlRequest(boolean enable, boolean quiet) {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        if (enable)
            paramsMap.put("NewEnable", "1");
        else
            paramsMap.put("NewEnable", "0");

        return new SoapParams(parentalService, "EnableCircleParentalControl", paramsMap, quiet);
    }

}
