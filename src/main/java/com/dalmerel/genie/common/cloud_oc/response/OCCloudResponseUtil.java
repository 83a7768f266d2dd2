/*
 * Turns JSON responses from the OC cloud account service into ResponseInfo results for the UI.
 * Each analy... method starts as Fail and, only when the HTTP status is 200, parses the "meta"
 * object; a meta "code" of 200 means success, and any other code has meta "error" written back
 * into the SoapResponse. On Fail, Xcode_ErrorMessage looks that error code up in Error_message_Map
 * to choose a string resource, falling back to the "other" entry, and several methods then replace
 * empty or unmapped codes with a message specific to their operation. Successful login, register,
 * profile and session responses update the SSOUserInfo taken from RouterSession and persist it
 * through CloudLoginCache.
 */
package com.dalmerel.genie.common.cloud_oc.response;

import android.text.TextUtils;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.genie.common.soap.response.SoapResponse;

import java.util.HashMap;

import org.json.JSONObject;

import com.dalmerel.R;
import unnamed.CloudLoginCache;
import unnamed.RouterSession;
import unnamed.StringUtils;

public class OCCloudResponseUtil {

    /**
     * Shared instance, created on the first CreateInstance call and returned on every later call.
     */
    public static OCCloudResponseUtil cloudResponseUtil = null;
    /**
     * Maps a server error code to an R.string id, and several codes share one resource; for
     * example, 9015 and 9023 both map to commongenie_oc_code_9015_23. Keys must match exactly,
     * with no trimming at lookup time.
     */
    private HashMap<String, Integer> Error_message_Map = new HashMap<>();

    public static OCCloudResponseUtil CreateInstance() {
        if (cloudResponseUtil == null) {
            cloudResponseUtil = new OCCloudResponseUtil();
        }
        return cloudResponseUtil;
    }

    /**
     * The constructor is private, so instances come only from CreateInstance, and the map is
     * filled once here.
     */
    private OCCloudResponseUtil() {
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9013, R.string.commongenie_oc_code_9013);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9014, R.string.commongenie_oc_code_9014);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9015, R.string.commongenie_oc_code_9015_23);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9016, R.string.commongenie_oc_code_9016);

        // Code "3" reuses the 9016 message, as do 9030 and 1030 further down.
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_3, R.string.commongenie_oc_code_9016);

        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9017, R.string.commongenie_oc_code_9017);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9018, R.string.commongenie_oc_code_9018);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9019, R.string.commongenie_oc_code_9019);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9020, R.string.commongenie_oc_code_9020);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9021, R.string.commongenie_oc_code_9021);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9022, R.string.commongenie_oc_code_9022);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9023, R.string.commongenie_oc_code_9015_23);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9024, R.string.commongenie_oc_code_9024);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9025, R.string.commongenie_oc_code_9025);

        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9030, R.string.commongenie_oc_code_9016);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9031, R.string.commongenie_oc_code_9031);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9032, R.string.commongenie_oc_code_9032);
        // The 905x codes share the message of their 903x partner: 9051→9032, 9052→9033, 9053→9034
        // and 9054→9035.
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9051, R.string.commongenie_oc_code_9032);

        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9033, R.string.commongenie_oc_code_9033);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9052, R.string.commongenie_oc_code_9033);

        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9034, R.string.commongenie_oc_code_9034);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9053, R.string.commongenie_oc_code_9034);

        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9035, R.string.commongenie_oc_code_9035);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9054, R.string.commongenie_oc_code_9035);

        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9036, R.string.commongenie_oc_code_9036);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9037, R.string.commongenie_oc_code_9037_8);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9038, R.string.commongenie_oc_code_9037_8);

        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_9039, R.string.commongenie_oc_code_9039);

        // Codes 1020–1022 and 1025 reuse the 90xx messages that have the same last two digits.
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_1020, R.string.commongenie_oc_code_9020);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_1021, R.string.commongenie_oc_code_9021);
		Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_1022, R.string.commongenie_oc_code_9022);

        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_1024, R.string.commongenie_oc_request_confirm_email_code_1024);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_1025, R.string.commongenie_oc_code_9025);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_1030, R.string.commongenie_oc_code_9016);
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_1032, R.string.commongenie_oc_code_1032);

        // Fallback entry that Xcode_ErrorMessage reads when the error code is empty or not a key.
        Error_message_Map.put(OCCloudResponseCode.CODE_ERROR_Other, R.string.commongenie_cloud_xcode_other);
    }

    /**
     * The result is Success only for HTTP 200 with meta code 200. Otherwise the result stays Fail,
     * and the error message is either the meta "error" or whatever the SoapResponse already held
     * before this call.
     */
    public ResponseInfo analyChangePasswordResponse(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        if (OCCloudResponseCode.HTTP_CODE_200 == soapResponse.getResponseCode()) {
            String meta = getJsonvalue(soapResponse.getResponse(), "meta");
            if (!StringUtils.isNullOrEmpty(meta)) {
                int msgCode = StringUtils.toInt(getJsonvalue(meta, "code"));
                if (OCCloudResponseCode.CODE_200 == msgCode) {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
                    responseInfo.setStringID(R.string.product_changepassword_success);
                } else {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
                    // The error is stored in soapResponse so that the Fail block below reads it
                    // through the same getter it uses for errors set before this method ran.
                    soapResponse.setErrormessage(getJsonvalue(meta, "error"));
                }
            }
        }
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Fail) {
            // Xcode_ErrorMessage first picks a mapped message or the "other" message. The check
            // below then replaces empty or unmapped codes with the change-password failure text,
            // so "9013" shows commongenie_oc_code_9013 but "9999" shows
            // product_changepassword_fail.
            Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
            if ((StringUtils.isNullOrEmpty(soapResponse.getErrormessage()) || !Error_message_Map.containsKey(soapResponse.getErrormessage()))) {
                responseInfo.setStringID(R.string.product_changepassword_fail);
            }
        }
        return responseInfo;
    }

    public ResponseInfo analyAuthenticationResponse(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        if (OCCloudResponseCode.HTTP_CODE_200 == soapResponse.getResponseCode()) {
            //authenticate的成功和失败都是同一个api
            String meta = getJsonvalue(soapResponse.getResponse(), "meta");
            String data = getJsonvalue(soapResponse.getResponse(), "data");
            if (!StringUtils.isNullOrEmpty(meta)) {
                int msgCode = StringUtils.toInt(getJsonvalue(meta, "code"));
                // emailConfirmed and token are read from "data" before the code is checked; if
                // "data" is absent, getJsonvalue returns "" for both.
                boolean isEmailConfirmed = StringUtils.toBoolean(getJsonvalue(data, "emailConfirmed"));
                String token = getJsonvalue(data, "token");
                if (OCCloudResponseCode.CODE_200 == msgCode){// 登陆成功..
                    // On success, the email and password held in RouterSession are copied into the
                    // SSO user info. The stored token is replaced only when the response carries a
                    // non-empty one, and the info is persisted below for later reads.
                    SSOUserInfo ssoUserInfo = RouterSession.getSsoUserInfo();
                    ssoUserInfo.setEmail(RouterSession.getEmail());
                    ssoUserInfo.setPwd(RouterSession.getPwd());
                    if (!StringUtils.isNullOrEmpty(token)) {
                        ssoUserInfo.setToken(token);
                    }
                    // An unconfirmed email yields EmailReconfirm instead of Success, but the user
                    // info is still saved in both cases.
                    if (!isEmailConfirmed){
                        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.EmailReconfirm);
                    }else{
                        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
                    }
                    CloudLoginCache.getInstance().saveSSOUserInfo(ssoUserInfo);
                } else {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
                    soapResponse.setErrormessage(getJsonvalue(meta, "error"));
                }
            }
        } else if (OCCloudResponseCode.HTTP_CODE_400 == soapResponse.getResponseCode()) {
        }
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Fail) {
            // Code 9001 is checked first and gets a login-specific message; it is not a map key,
            // so the generic path would otherwise end on product_login_fail.
            if (OCCloudResponseCode.CODE_ERROR_9001.equals(soapResponse.getErrormessage())) {
                responseInfo.setStringID(R.string.product_login_errormsg_9001);
            } else {
                Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
                if ((StringUtils.isNullOrEmpty(soapResponse.getErrormessage()) || !Error_message_Map.containsKey(soapResponse.getErrormessage()))) {
                    // Empty or unmapped codes fall back to the generic login failure text instead
                    // of the "other" message.
                    responseInfo.setStringID(R.string.product_login_fail);
                }
            }
        }
        return responseInfo;
    }

    /**
     * Works like authentication, but it does not copy the email or password into the user info; it
     * only stores a non-empty token and the confirmation state.
     */
    public ResponseInfo analyRegisterResponse(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        if (OCCloudResponseCode.HTTP_CODE_200 == soapResponse.getResponseCode()) {
            String meta = getJsonvalue(soapResponse.getResponse(), "meta");
            String data = getJsonvalue(soapResponse.getResponse(), "data");
            if (!StringUtils.isNullOrEmpty(meta)) {
                int msgCode = StringUtils.toInt(getJsonvalue(meta, "code"));
                boolean isEmailConfirmed = StringUtils.toBoolean(getJsonvalue(data, "emailConfirmed"));
                if (OCCloudResponseCode.CODE_200 == msgCode) {
                    String token = getJsonvalue(data, "token");
                    SSOUserInfo ssoUserInfo = RouterSession.getSsoUserInfo();
                    if (!StringUtils.isNullOrEmpty(token)) {
                        ssoUserInfo.setToken(token);
                    }
                    if (isEmailConfirmed) {
                        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
                    } else {
                        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.EmailReconfirm);
                    }
                    CloudLoginCache.getInstance().saveSSOUserInfo(ssoUserInfo);
                } else {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
                    soapResponse.setErrormessage(getJsonvalue(meta, "error"));
                }
            }
        }
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Fail) {
            Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
            if ((StringUtils.isNullOrEmpty(soapResponse.getErrormessage()) || !Error_message_Map.containsKey(soapResponse.getErrormessage()))) {
                // Empty or unmapped codes fall back to the account-creation failure text.
                responseInfo.setStringID(R.string.product_customercreate_fail);
            }
        }
        return responseInfo;
    }

    /**
     * On success it overwrites the country and name fields with the response values, each "" if
     * missing. On Fail it uses only the map, so unmapped codes show the "other" message.
     */
    public ResponseInfo analyGetUserProfileResponse(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        if (OCCloudResponseCode.HTTP_CODE_200 == soapResponse.getResponseCode()) {
            String meta = getJsonvalue(soapResponse.getResponse(), "meta");
            String data = getJsonvalue(soapResponse.getResponse(), "data");
            // firstName,lastName, country
            if (!StringUtils.isNullOrEmpty(meta)) {
                int msgCode = StringUtils.toInt(getJsonvalue(meta, "code"));
                if (OCCloudResponseCode.CODE_200 == msgCode) {
                    String firstName = getJsonvalue(data, "firstName");
                    String lastName = getJsonvalue(data, "lastName");
                    String country = getJsonvalue(data, "country");
                    SSOUserInfo ssoUserInfo = RouterSession.getSsoUserInfo();
                    ssoUserInfo.setCountryCode(country);
                    ssoUserInfo.setFirst_Name(firstName);
                    ssoUserInfo.setLast_Name(lastName);
                    CloudLoginCache.getInstance().saveSSOUserInfo(ssoUserInfo);
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
                } else {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
                    soapResponse.setErrormessage(getJsonvalue(meta, "error"));
                }
            }
        }
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Fail) {
            Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
        }
        return responseInfo;
    }

    /**
     * Register Product Registration
     */
    public ResponseInfo analyRegisterProductResponse(SoapResponse soapResponse) {
        // Registers the product. Success requires code 200 together with an empty error or error
        // "9057". Code 9034 or 9053 yields Registered, and any other outcome is Fail.
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        if (OCCloudResponseCode.HTTP_CODE_200 == soapResponse.getResponseCode()) {
            String meta = getJsonvalue(soapResponse.getResponse(), "meta");
            String data = getJsonvalue(soapResponse.getResponse(), "data");
            if (!StringUtils.isNullOrEmpty(meta)) {
                int msgCode = StringUtils.toInt(getJsonvalue(meta, "code"));
                // The error is read and stored even when the code is 200, because success here
                // also depends on that field.
                String msg = getJsonvalue(meta, "error");
                soapResponse.setErrormessage(msg);
                if (OCCloudResponseCode.CODE_200 == msgCode && StringUtils.isNullOrEmpty(msg)) {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
                } else if (OCCloudResponseCode.CODE_200 == msgCode && "9057".equals(msg)) {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
                }

                // This check runs after the success checks and overrides them for 9034 or 9053: it
                // clears the first-run flag and yields Registered. Registered is not Fail, so no
                // message is set for it.
                if (OCCloudResponseCode.CODE_ERROR_9034.equals(soapResponse.getErrormessage()) || OCCloudResponseCode.CODE_ERROR_9053.equals(soapResponse.getErrormessage())) {
                    RouterSession.setFirstRun(false);
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Registered);
                }
            }
        }
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Fail) {
            Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
            if ((StringUtils.isNullOrEmpty(soapResponse.getErrormessage()) || !Error_message_Map.containsKey(soapResponse.getErrormessage()))) {
                // Empty or unmapped codes fall back to the product registration failure text.
                responseInfo.setStringID(R.string.product_register_fail);
            }
        }
        return responseInfo;
    }

    public ResponseInfo analyRequestEmailConfirmResponse(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        if (OCCloudResponseCode.HTTP_CODE_200 == soapResponse.getResponseCode()) {
            String meta = getJsonvalue(soapResponse.getResponse(), "meta");
            if (!StringUtils.isNullOrEmpty(meta)) {
                int msgCode = StringUtils.toInt(getJsonvalue(meta, "code"));
                if (OCCloudResponseCode.CODE_200 == msgCode) {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
                    // The success path sets its own "email sent" message, because the block below
                    // runs only for Fail.
                    responseInfo.setStringID(R.string.product_email_sended);
                } else {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
                    soapResponse.setErrormessage(getJsonvalue(meta, "error"));
                }
            }
        }
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Fail) {
            // Already Completed Registration
            if (OCCloudResponseCode.CODE_ERROR_1032.equals(soapResponse.getErrormessage())) {
                // Because 1032 is also a map key, the fallback check below leaves
                // product_emailconfirmed in place.
                responseInfo.setStringID(R.string.product_emailconfirmed);

            } else {
                Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
            }

            if ((StringUtils.isNullOrEmpty(soapResponse.getErrormessage()) || !Error_message_Map.containsKey(soapResponse.getErrormessage()))) {
                // Empty or unmapped codes, including HTTP errors with no stored message, show the
                // email-sending failure text.
                responseInfo.setStringID(R.string.product_emailsended_fail);
            }
        }

        return responseInfo;
    }

    /**
     * Reports only success or failure, and unmapped codes show the "other" message.
     */
    public ResponseInfo analyRequestPWDResetCodeResponse(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        if (OCCloudResponseCode.HTTP_CODE_200 == soapResponse.getResponseCode()) {
            String meta = getJsonvalue(soapResponse.getResponse(), "meta");
            if (!StringUtils.isNullOrEmpty(meta)) {
                int msgCode = StringUtils.toInt(getJsonvalue(meta, "code"));
                if (OCCloudResponseCode.CODE_200 == msgCode) {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
                } else {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
                    soapResponse.setErrormessage(getJsonvalue(meta, "error"));
                }
            }
        }
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Fail) {
            Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
        }
        return responseInfo;
    }


    /**
     * Shared parser for calls that need only a pass/fail result; it follows the same steps as the
     * password-reset parser.
     */
    public ResponseInfo Remote_Common_Method(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        if (OCCloudResponseCode.HTTP_CODE_200 == soapResponse.getResponseCode()) {
            String meta = getJsonvalue(soapResponse.getResponse(), "meta");
            if (!StringUtils.isNullOrEmpty(meta)) {
                int msgCode = StringUtils.toInt(getJsonvalue(meta, "code"));
                if (OCCloudResponseCode.CODE_200 == msgCode) {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
                } else {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
                    soapResponse.setErrormessage(getJsonvalue(meta, "error"));
                }
            }
        }
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Fail) {
            Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
        }
        return responseInfo;
    }

	/**
	 * The error message must pass the StringUtils.isNullOrNotAvailable check and be an exact key;
	 * otherwise the "other" resource is used. containsKey checks the untrimmed text, so " 9013"
	 * with a space fails that test and gets the "other" message even though get trims.
	 */
	private void Xcode_ErrorMessage(ResponseInfo responseInfo, String errorMessage) {
		if (!StringUtils.isNullOrNotAvailable(errorMessage) && Error_message_Map.containsKey(errorMessage)) {
			responseInfo.setStringID(Error_message_Map.get(errorMessage.trim()));
		} else {
			responseInfo.setStringID(Error_message_Map.get(OCCloudResponseCode.CODE_ERROR_Other));
		}
	}

    /**
     * Parses responsedata as a JSON object and returns the named value as a String; a nested
     * object comes back as JSON text, which lets callers pass "meta" or "data" back in for a
     * second lookup. Null input, invalid JSON or a missing key are caught, and "" is returned.
     */
    private String getJsonvalue(String responsedata, String jsonString) {
        String retString = "";
        try {
            JSONObject output = new JSONObject(responsedata);
            retString = output.getString(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retString;
    }

    /**
     * This response is not wrapped in meta. Success needs HTTP 200 and a non-empty top-level
     * "session_token", and the token is then stored as the GDPR session token.
     */
    public ResponseInfo analyUserSessionResponse(SoapResponse soapResponse) {
        ResponseInfo responseInfo = new ResponseInfo();
        responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        if (OCCloudResponseCode.HTTP_CODE_200 == soapResponse.getResponseCode()) {
            String response = soapResponse.getResponse();
            if (!StringUtils.isNullOrEmpty(response)) {
                String token = getJsonvalue(response, "session_token");
                if (!TextUtils.isEmpty(token)) {
                    responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Success);
                    // getSsoUserInfo reads a fresh copy each time, so the token is saved through
                    // CloudLoginCache for the registration request to find.
                    SSOUserInfo ssoUserInfo = RouterSession.getSsoUserInfo();
                    ssoUserInfo.setGdpr_session_token(token);
                    CloudLoginCache.getInstance().saveSSOUserInfo(ssoUserInfo);
                }
            }
        }

        // This method never sets the error itself, so the Fail block uses whatever message the
        // SoapResponse already held; empty or unmapped values show the product registration
        // failure text.
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Fail) {
            Xcode_ErrorMessage(responseInfo, soapResponse.getErrormessage());
            if ((StringUtils.isNullOrEmpty(soapResponse.getErrormessage()) || !Error_message_Map.containsKey(soapResponse.getErrormessage()))) {
                responseInfo.setStringID(R.string.product_register_fail);
            }
        }

        return responseInfo;
    }
}
