/*
 * Builds SoapParams objects for the DeviceConfig service. Each static method pairs the service
 * name, held in one shared static field, with an action name and, where the action takes
 * arguments, an ordered map from parameter names to string values. The methods only build requests
 * and do not send them; SoapDispatcher later routes each response by service and action and looks
 * for a handler named like DeviceConfig_GetInfo. Two builders also record feature usage as a side
 * effect, and two set a timeout on the params before returning them.
 */
package unnamed;

import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.soap.pojo.SoapParser;

import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceConfigRequests {
    // service name
    private static String deviceConfigService = "DeviceConfig";

    public static SoapParams getInfoRequest() {
        return new SoapParams(deviceConfigService, "GetInfo", null, false);
    }

    /**
     * Each traffic meter getter puts its key with a null value, so it sends a one-entry map rather
     * than the null map that getInfoRequest passes.
     */
    public static SoapParams trafficMeterEnabledRequest() {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewTrafficMeterEnable", null);
        return new SoapParams(deviceConfigService, "GetTrafficMeterEnabled", paramsMap, false);
    }

    public static SoapParams trafficMeterOptionsRequest() {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewTrafficMeterEnable", null);
        return new SoapParams(deviceConfigService, "GetTrafficMeterOptions", paramsMap, false);
    }

    public static SoapParams trafficMeterStatisticsRequest() {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewTodayConnectionTime", null);
        return new SoapParams(deviceConfigService, "GetTrafficMeterStatistics", paramsMap, false);
    }

    public static SoapParams blockDeviceEnableStatusRequest() {
        return new SoapParams(deviceConfigService, "GetBlockDeviceEnableStatus", null, false);
    }

    public static SoapParams enableBlockDeviceForAllRequest() {
        return new SoapParams(deviceConfigService, "EnableBlockDeviceForAll", null, true);
    }

    /**
     * The boolean becomes the string "1" or "0". The quiet flag goes straight through as the last
     * constructor argument, while the builders that take no flag hard-code that argument.
     */
    public static SoapParams setBlockDeviceEnableRequest(boolean enable, boolean quiet) {
        String enableStr = enable ? "1" : "0";

        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewBlockDeviceEnable", enableStr);

        return new SoapParams(deviceConfigService, "SetBlockDeviceEnable", paramsMap, quiet);
    }

    public static SoapParams enableTrafficMeterRequest(boolean enable) {
        String enableStr = enable ? "1" : "0";

        // Usage is recorded every time this request is built, whether or not it is later sent or
        // succeeds.
        FeatureUsageTracker.trackFeature(FeatureNames.trafficMeter, FeatureNames.trafficMeter);

        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewTrafficMeterEnable", enableStr);

        return new SoapParams(deviceConfigService, "EnableTrafficMeter", paramsMap, true);
    }

    public static SoapParams setBlockDeviceByMacRequest(String mac, boolean blocked, boolean quiet) {
        // The flag starts as Devcie_Allow and is switched to Devcie_Block only when blocked is
        // true.
        String deviceAllowFlag = RouterDefines.Devcie_Allow;
        if (blocked)
            deviceAllowFlag = RouterDefines.Devcie_Block;

        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewMACAddress", mac);
        paramsMap.put("NewAllowOrBlock", deviceAllowFlag);

        return new SoapParams(deviceConfigService, "SetBlockDeviceByMAC", paramsMap, quiet);
    }

    public static SoapParams setTrafficMeterOptionsRequest(String newControlOption, String newMonthlyLimit,
                                                           String restartHour, String restartMin,
                                                           String restartDay, boolean quiet) {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewControlOption", newControlOption);
        paramsMap.put("NewMonthlyLimit", newMonthlyLimit);
        paramsMap.put("RestartHour", restartHour);
        paramsMap.put("RestartMinute", restartMin);
        // Only the day is lowercased, so "Monday" becomes "monday". A null restartDay throws
        // NullPointerException here, while null hour, minute or limit values are put into the map
        // as they are.
        paramsMap.put("RestartDay", restartDay.toLowerCase());

        return new SoapParams(deviceConfigService, "SetTrafficMeterOptions", paramsMap, quiet);
    }

    public static SoapParams rebootRequest() {

        // This has the same tracking side effect as enableTrafficMeterRequest, and the usage is
        // recorded before the request object exists.
        FeatureUsageTracker.trackFeature(FeatureNames.rebootRouter, FeatureNames.rebootRouter);
        return new SoapParams(deviceConfigService, "Reboot", null,true);
    }

    public static SoapParams configurationStartedRequest() {

        Map<String,String> paramsMap = new LinkedHashMap<>();
        // The session id is read from SoapParser's static field when the request is built, so the
        // request carries whatever value that field holds at this moment.
        paramsMap.put("NewSessionID",SoapParser.m_SessionID);

        return new SoapParams(deviceConfigService, "ConfigurationStarted", paramsMap,false);
    }

    public static SoapParams configurationFinishedRequest() {

        Map<String,String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewStatus","ChangesApplied");

        return new SoapParams(deviceConfigService, "ConfigurationFinished", paramsMap,false);
    }

    public static SoapParams checkNewFirmwareRequest() {

        SoapParams params=new SoapParams(deviceConfigService, "CheckNewFirmware", null,false);
        // The timeout is set on the built object rather than passed to the constructor. This check
        // uses 120000, and the update below uses 90000.
        params.setTimeout(120000);
        return params;
    }

    public static SoapParams updateNewFirmwareRequest() {

        Map<String,String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("YesOrNo","1");

        SoapParams params=new SoapParams(deviceConfigService, "UpdateNewFirmware", paramsMap,false);
        params.setTimeout(90000);
        return params;
    }
    
    /**
     * ParentalRequests.loginRequest calls this builder when the router reports a login method. The
     * keys here are Username and Password, not the NewUsername and NewPassword used by
     * Authenticate.
     */
    public static SoapParams soapLoginRequest(String userName,String pwd) {
        Map<String,String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("Username",userName);
        paramsMap.put("Password",pwd);

        return new SoapParams(deviceConfigService,"SOAPLogin",paramsMap,false);
    }

    public static SoapParams soapLogoutRequest() {

        return new SoapParams(deviceConfigService,"SOAPLogout",null,false);
    }

    public static SoapParams setTimeZoneByIndexRequest(String zoneIndex,String daylight,RouterDefines.TimeZoneConfigState state) {

        // UnConfigure gives "0", AutoConfigured gives "1" and ManualConfigured gives "2". Any
        // other constant keeps the initial "0", and a null state throws NullPointerException at
        // the switch.
        String configured="0";
        switch (state){
            case UnConfigure:
                configured="0";
                break;
            case AutoConfigured:
                configured="1";
                break;
            case ManualConfigured:
                configured="2";
                break;
            default:
                break;
        }

        Map<String,String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewIndexValue",zoneIndex);
        paramsMap.put("NewDaylightSaving",daylight);
        paramsMap.put("ConfiguredFrom",configured);

        return new SoapParams(deviceConfigService,"SetTimeZoneByIndex",paramsMap,true);
    }

    /**
     * Unlike setTimeZoneByIndexRequest, this sends the zone itself and no ConfiguredFrom value.
     */
    public static SoapParams setTimeZoneRequest(String zone,String daylight) {

        Map<String,String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewTimeZone",zone);
        paramsMap.put("NewDaylightSaving",daylight);

        return new SoapParams(deviceConfigService,"SetTimeZone",paramsMap,true);
    }
}
