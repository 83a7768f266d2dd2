/*
 * Builds two requests that name their services with string literals instead of a field. One is
 * Authenticate on DeviceConfig with NewUsername and NewPassword in that order, and the other is
 * GetAttachedDevice on DeviceInfo with no parameters.
 */
package unnamed;

import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Soap requests pool for pure genie service
 */

public class LegacyRequests {

    public static SoapParams authenticateRequest(String userName, String password) {
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("NewUsername", userName);
        paramsMap.put("NewPassword", password);

        return new SoapParams("DeviceConfig", "Authenticate", paramsMap, false);
    }

    public static SoapParams attachedDeviceRequest() {
        return new SoapParams("DeviceInfo", "GetAttachedDevice", null, false);
    }

}
