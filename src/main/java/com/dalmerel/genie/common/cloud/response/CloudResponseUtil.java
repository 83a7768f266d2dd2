package com.dalmerel.genie.common.cloud.response;

import com.dalmerel.genie.common.R;
import com.dalmerel.genie.common.cloud.pojo.CloudRouterDevice;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.genie.common.soap.response.SoapResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.CloudLoginCache;
import unnamed.RouterSession;
import unnamed.StringUtils;

/**
 * Turns the remote (genie-remote) service's replies into a ResponseInfo holding a result type and
 * a message string ID. The service answers plain JSON with HTTP 200; on an error it answers
 * another HTTP code with an X-Error-Code header, which the http executor copies into the
 * SoapResponse's error message ("other" when the request itself failed).
 */
public class CloudResponseUtil {

    /**
     * Created by the first CreateInstance call and kept for the life of the process.
     */
    public static CloudResponseUtil cloudResponseUtil = null;

    private static final int HTTP_CODE_200 = 200;
    // 远程服务不再接受该token
    private static final int HTTP_CODE_401 = 401;

    /**
     * X-Error-Code values as they arrive in the error message. They are compared after trimming.
     */
    private static final String CODE_ERROR_6002 = "6002";
    private static final String CODE_ERROR_Other = "other";

    /**
     * Maps X-Error-Code values to message string IDs; any other code gets the "other" message.
     */
    private HashMap<String, Integer> Error_message_Map = new HashMap<>();

    /**
     * Creates the single instance lazily. The error map is filled once, in the constructor.
     */
    public static CloudResponseUtil CreateInstance() {
        if (cloudResponseUtil == null) {
            cloudResponseUtil = new CloudResponseUtil();
        }
        return cloudResponseUtil;
    }

    private CloudResponseUtil() {
        // The "other" entry must stay, because Xcode_ErrorMessage falls back to it for every
        // unmapped code.
        Error_message_Map.put(CODE_ERROR_6002, R.string.commongenie_cloud_xcode_6002);
        Error_message_Map.put(CODE_ERROR_Other, R.string.commongenie_cloud_xcode_other);
    }

    /**
     * A successful sign-in answers {"token": ...}; the token is kept in the shared SSOUserInfo
     * and saved.
     */
    public ResponseInfo Remote_Auth(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        // Starts as Fail, so any path that does not reach the token branch reports failure.
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        if (HTTP_CODE_200 == soapResponse.getResponseCode()) {
            // HTTP 200 with no token, or with a body that is not JSON, leaves the result as Fail.
            String token = getJsonvalue(soapResponse.getResponse(), "token");
            if (!StringUtils.isNullOrEmpty(token)) {
                // The shared session object is changed in place and then saved.
                SSOUserInfo ssoUserInfo = RouterSession.getSsoUserInfo();
                ssoUserInfo.setToken(token);
                CloudLoginCache.getInstance().saveSSOUserInfo(ssoUserInfo);
                responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
            }
        }
        // Only a failure gets a message string ID.
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Fail) {
            Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
        }
        return responseInfo;
    }

    public ResponseInfo Remote_Register(SoapResponse soapResponse) {
        return Remote_Common_Method(soapResponse);
    }

    /**
     * Reads the account holder's names into the shared SSOUserInfo and saves it.
     */
    public ResponseInfo Remote_Getuserprofile(SoapResponse soapResponse) {
        ResponseInfo responseInfo = Remote_Common_Method(soapResponse);
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
            // Names are read only after HTTP 200. A missing key saves an empty name over the old
            // one.
            SSOUserInfo ssoUserInfo = RouterSession.getSsoUserInfo();
            ssoUserInfo.setFirst_Name(getJsonvalue(soapResponse.getResponse(), "firstName"));
            ssoUserInfo.setLast_Name(getJsonvalue(soapResponse.getResponse(), "lastName"));
            CloudLoginCache.getInstance().saveSSOUserInfo(ssoUserInfo);
        }
        return responseInfo;
    }

    /**
     * The device list is a JSON array of the account's routers; it replaces the session's cloud
     * devices. A 401 means the token is no longer valid (TokenInvalid), and the list is kept.
     */
    public ResponseInfo Remote_Devices(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        if (HTTP_CODE_200 == soapResponse.getResponseCode()) {
            try {
                // Gson returns null for an empty body, which is why there is a null check below.
                List<CloudRouterDevice> devices = new Gson().fromJson(soapResponse.getResponse(),
                        new TypeToken<List<CloudRouterDevice>>() {
                        }.getType());
                // The list is cleared only after parsing succeeds, so a malformed body keeps the
                // old list.
                RouterSession.getCloudDevices().clear();
                if (devices != null) {
                    RouterSession.getCloudDevices().addAll(devices);
                }
                responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (HTTP_CODE_401 == soapResponse.getResponseCode()) {
            // This lets the caller tell an expired token apart from other failures.
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.TokenInvalid);
        }
        // TokenInvalid gets a message too, so the check is against Success rather than Fail.
        if (responseInfo.getCodeType() != ResponseInfo.ResponseCodeType.Success) {
            Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
        }
        return responseInfo;
    }

    /**
     * The claim goes to the router itself; the executor has already told a rejected admin
     * password (PasswordError) apart.
     */
    public ResponseInfo Remote_ClaimDevice(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        // Unlike the other calls, this one is judged by the executor's result type, not by the
        // HTTP code.
        if (soapResponse.getResponseType() == SoapResponse.ResponseType.Success) {
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
        } else if (soapResponse.getResponseType() == SoapResponse.ResponseType.PasswordError) {
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.PasswordError);
        } else {
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
            // A password error gets no message string ID. Only other failures do.
            Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
        }
        return responseInfo;
    }

    public ResponseInfo Remote_ReleaseDevice(SoapResponse soapResponse) {
        return Remote_Common_Method(soapResponse);
    }

    /**
     * The router's SOAP reply, relayed by the service, stays attached for the caller.
     */
    public ResponseInfo Remote_Soap(SoapResponse soapResponse) {
        ResponseInfo responseInfo = Remote_Common_Method(soapResponse);
        // The reply is attached even on failure, so the caller can read the relayed reply or its
        // error.
        responseInfo.setSoapResponse(soapResponse);
        return responseInfo;
    }

    /**
     * HTTP 200 is success; calls that need no data from the body use this alone.
     */
    public ResponseInfo Remote_Common_Method(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        // The body is not read. Any code other than 200, including 401, is a plain Fail.
        if (HTTP_CODE_200 == soapResponse.getResponseCode()) {
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
        } else {
            Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
        }
        return responseInfo;
    }

    private void Xcode_ErrorMessage(ResponseInfo responseInfo, String errorMessage) {
        // The code is trimmed before lookup, so " 6002 " matches. A null or not-available message
        // gets the "other" message.
        if (!StringUtils.isNullOrNotAvailable(errorMessage) && Error_message_Map.containsKey(errorMessage.trim())) {
            responseInfo.setStringID(Error_message_Map.get(errorMessage.trim()));
        } else {
            responseInfo.setStringID(Error_message_Map.get(CODE_ERROR_Other));
        }
    }

    /**
     * "" when the text is not a JSON object or has no such key.
     */
    private String getJsonvalue(String responsedata, String jsonString) {
        String retString = "";
        try {
            JSONObject output = new JSONObject(responsedata);
            // getString throws when the key is absent, and the catch turns that into an empty
            // string. A null or non-object body ends the same way.
            retString = output.getString(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retString;
    }
}
