/*
 * Sends one request to the cloud account service with OkHttp and writes the outcome into a
 * SoapResponse. A client is built around an OCCloudParams object, and sendRequest passes its URL
 * and body map to sendHttpRequest. That method adds a JSON content type, the API key assembled
 * from three Base64-decoded parts and, for registration only, the user's session token. Results
 * are reported through the response object's code, type and body rather than by throwing.
 */
package unnamed;

import android.util.Base64;

import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import com.dalmerel.genie.common.soap.response.SoapResponse;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import com.dalmerel.common.CrashLog.Writelog;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OCCloudHttpClient {
    public static String apiKey = "";
    public static String otherKey = "";
    private static String apiKeyHead = "";
    private static String apiKeyMiddle = "";
    private static String apiKeyTail = "";


    private OCCloudParams params = null;
    /**
     * Applied to connect, read and write alike; it is reset to 60 seconds when the client is
     * built.
     */
    private int timeoutSeconds = 60;

    public OCCloudHttpClient(OCCloudParams params) {
        this.params = params;
        resetTimeout();
    }

    public SoapResponse sendRequest() {
        SoapResponse response = SoapResponse.getInstance();
        sendHttpRequest(response, params.getPathurl(), params.getParammap());
        return response;
    }

    private void resetTimeout() {
        this.timeoutSeconds = 60;
    }

    /**
     * A non-empty map becomes a JSON POST body. With a null or empty map no body is attached, so
     * OkHttp sends a GET. A 2xx reply sets Success and stores the body text. Other codes set Fail
     * without reading the body. Any exception is reported as TimeOut with the error message other.
     */
    public void sendHttpRequest(SoapResponse response, String request_pathurl, Map<String, String> request_parammap) {
        try {
            OkHttpClient httpclient = new OkHttpClient.Builder().connectTimeout(timeoutSeconds, TimeUnit.SECONDS).readTimeout(timeoutSeconds, TimeUnit.SECONDS).writeTimeout(timeoutSeconds, TimeUnit.SECONDS).build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.header("Content-Type", "application/json");
            // The API key header is the three decoded parts concatenated in order head, middle,
            // tail. A key that is not a legal header value is left out rather than failing the call.
            try {
                requestBuilder.header("X-DreamFactory-Api-Key", getApiKeyHead() + getApiKeyMiddle() + getApiKeyTail());
            } catch (IllegalArgumentException e) {
                Writelog.logout("okhttp--apikey not sent", "OCCloud");
            }
            if (params.getType()== OCCloudParams.Type.Registration){
                //只有注册必须要带 X-Dreamfactory-Session-Token
                requestBuilder.header("X-Dreamfactory-Session-Token", RouterSession.getSsoUserInfo().getGdpr_session_token());
            }

            if (request_parammap != null && request_parammap.size() > 0) {
                // No media type is given to the body; the JSON type comes from the Content-Type
                // header set above.
                RequestBody requestbody = RequestBody.create(null, new Gson().toJson(request_parammap));
                requestBuilder.post(requestbody);
                // Only the body's key names are logged, so values such as passwords stay out of
                // the log.
                Writelog.logout("okhttp--body---"+request_parammap.keySet(), "OCCloud");
            }


            Response resp = httpclient.newCall(requestBuilder.url(request_pathurl).build()).execute();

            int code = resp.code();
            response.setResponseCode(code);
            // Only the part before the first '?' is logged, which keeps the accessToken query that
            // some endpoints append out of the log.
            Writelog.logout("okhttp--pathurl---" + request_pathurl.split("\\?")[0], "OCCloud");
            if (resp.isSuccessful()) {
                String res = resp.body().string();
                response.setResponse(res);
                Writelog.logout("okhttp--requsetting---" + (res == null ? 0 : res.length()), "OCCloud");
                response.setResponseType(SoapResponse.ResponseType.Success);
            } else {
                response.setResponseType(SoapResponse.ResponseType.Fail);
            }
        } catch (Exception e) {
            Writelog.logout("okhttp--Errormessage---" + e.getMessage(), "OCCloud");
            response.setErrormessage("other");
            response.setResponseType(SoapResponse.ResponseType.TimeOut);
        }
    }

    /**
     * Each key getter decodes its fixed Base64 string on every call, stores the text in its static
     * field and returns it. If decoding throws, the getter returns whatever the field held before.
     */
    public static String getApiKeyHead() {
        try {
            apiKeyHead = new String(Base64.decode("MGXcBMvfY0T9YtGfOoOsFQZ3YQK0JXQtDw==", Base64.DEFAULT));
            return apiKeyHead;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiKeyHead;
    }

    public static String getApiKeyMiddle() {
        try {
            apiKeyMiddle = new String(Base64.decode("ZGJ5YnR8SnTlCXCwDDTtYtYeEiWoLJ==", Base64.DEFAULT));
            return apiKeyMiddle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiKeyMiddle;
    }

    public static String getApiKeyTail() {
        try {
            apiKeyTail = new String(Base64.decode("ZjebWDUnEFS2BUieYwD4YOM=", Base64.DEFAULT));
            return apiKeyTail;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apiKeyTail;
    }
    /**
     * Decoded the same way as the API key parts, but sendHttpRequest does not use it.
     */
    public static String getOtherKey() {
        try {
            otherKey = new String(Base64.decode("Yzk4ZjBmOTk1NWJhNWM5ZGNjZmVmMjJmOGMxOWVmMjhiNTMyNzAwM2I0YzQ2MjdkZjc3ZWEzNWExODk0NmY4NQ==", Base64.DEFAULT));
            return otherKey;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return otherKey;
    }
}
