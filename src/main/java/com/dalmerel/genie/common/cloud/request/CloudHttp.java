/*
 * Sends one cloud request described by a CloudParams and records the outcome in a SoapResponse: a
 * status code, a body, a cookie, an error message, and a result type of Success, Fail,
 * PasswordError or TimeOut. start picks one of three transports from the params' type. These are
 * an Apache HttpClient GET with Basic authentication for device claiming, an OkHttp POST carrying
 * a SOAP request, or an OkHttp call whose JSON body is built from a parameter map. All three read
 * the timeout field, and none of them throws: every exception becomes a TimeOut result.
 */
package com.dalmerel.genie.common.cloud.request;

import com.dalmerel.common.CrashLog.Writelog;
import com.dalmerel.common.system.CommonContext;
import unnamed.StringUtils;
import com.dalmerel.genie.common.R;
import com.dalmerel.genie.common.cloud.pojo.Base64;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.soap.response.SoapResponse;
import com.dalmerel.genie.common.tools.CommonRouterInfo;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class CloudHttp {
    /**
     * Timeout in seconds. The OkHttp paths apply it to connect, write and read, and the claim path
     * multiplies it by 1000, so 60 becomes 60000 milliseconds.
     */
    private int timeout=60;
    private CloudParams cloudParams = null;

    /**
     * cloudParams must not be null, because start dereferences it without a check.
     */
    public CloudHttp(CloudParams cloudParams){
        this.cloudParams = cloudParams;
        InitData();
    }

    /**
     * ClaimDevice returns early, and any type other than ClaimDevice or Soap falls through to the
     * map-based call. The SoapResponse from getInstance is filled in by the chosen method and then
     * returned, so callers read failures from its result type rather than from an exception.
     */
    public SoapResponse start(){
        SoapResponse soapResponse = SoapResponse.getInstance();

        if (cloudParams.getType() == CloudParams.Type.ClaimDevice){
            sendclaimDevice(soapResponse, cloudParams.getPathurl(), cloudParams.getUsername(), cloudParams.getPassword());
            return soapResponse;
        }

        if (cloudParams.getType() == CloudParams.Type.Soap){
            sendCloudSoapHttpUrlConnection(soapResponse, cloudParams.getPathurl(), cloudParams.getRequestString(), cloudParams.getSoapAction());
        } else {

            sendCloudHttpUrlConnection(soapResponse, cloudParams.getPathurl(), cloudParams.getParammap());
        }

        return soapResponse;
    }

    /**
     * Puts timeout back to 60 seconds; the constructor calls it, so every new instance starts at
     * that value.
     */
    private void InitData(){
        timeout=60;
    }

    /**
     * Results are written into soapresponse rather than returned, and that object is also what
     * start hands back.
     */
    public void sendCloudSoapHttpUrlConnection(SoapResponse soapresponse,String pathurl, String requestString, String SoapAction){

        try {
            Writelog.logout("okhttpsoap--soapAction---"+SoapAction, "Cloud");
            Writelog.logout("okhttpsoap--pathurl---"+pathurl, "Cloud");

            // A new client is built on every call, so the timeout used is whatever the field holds
            // at that moment.
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeout,TimeUnit.SECONDS)
                    .writeTimeout(timeout,TimeUnit.SECONDS)
                    .readTimeout(timeout,TimeUnit.SECONDS)
                    .build();
            Request.Builder builder = new Request.Builder();
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("charset", "UTF-8");

            // The body is not a bare SOAP envelope. It is the full text of an HTTP/1.0 request
            // (request line, headers, blank line, then the envelope), sent as the payload of the
            // outer POST to pathurl, whose own headers say application/json.
            StringBuffer sbBuffer=new StringBuffer();
            sbBuffer.append("POST /soap/server_sa/ HTTP/1.0\r\n");
            sbBuffer.append("SOAPAction: "+SoapAction+"\r\n");
            sbBuffer.append("content-type: text/xml;charset=utf-8\r\n");
            sbBuffer.append("HOST: www.routerlogin.com\r\n");
            sbBuffer.append("User-Agent: SOAP Toolkit 3.0\r\n");
            sbBuffer.append("connection: keep-Alive\r\n");
            sbBuffer.append("Cache-Control: no-cache\r\n");
            sbBuffer.append("Pragma: no-cache\r\n");

            // The Cookie line is added only when the router info holds a non-empty SOAP token;
            // with a null or empty token the header block goes out without it.
            if (!StringUtils.isNullOrEmpty(CommonRouterInfo.getRouterInfo().getSoapToken())) {
                sbBuffer.append("Cookie: " + CommonRouterInfo.getRouterInfo().
                        getSoapToken() + "\r\n");
            }
            // The length counts UTF-8 bytes, not characters, so "aé" gives 3. The double CRLF
            // closes the header block before the envelope. A null requestString throws here and
            // ends as TimeOut.
            sbBuffer.append("content-length: "+requestString.getBytes("UTF-8").length+"\r\n\r\n");
            sbBuffer.append(requestString);
            // The media type is null, so the body carries no content type of its own.
            RequestBody body = RequestBody.create(null, sbBuffer.toString());
            builder.post(body);

            Writelog.logout("okhttpsoap--requestString---"+requestString,
                    "Cloud");

            Request request = builder.url(pathurl).build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();

            // The status code is stored before the success test, so it is available on failures
            // too.
            soapresponse.setResponseCode(response.code());

            // isSuccessful covers every code from 200 to 299, not just 200.
            if (response.isSuccessful()) {
                String responseBody= response.body().string();
                soapresponse.setResponse(responseBody);
                Writelog.logout("okhttpsoap--response---"+responseBody, "Cloud");
                soapresponse.setResponseType(SoapResponse.ResponseType.Success);
            } else {
                Writelog.logout("okhttpsoap--Errormessage---"+response.header("X-Error-Code"), "Cloud");
                // On a non-2xx status, X-Error-Code is only logged. The message given to callers
                // is a fixed localized string from the app resources.
                soapresponse.setErrormessage(CommonContext.getInstance().getResources().getString(R.string.commongenie_cloud_xcode_other));
                soapresponse.setResponseType(SoapResponse.ResponseType.Fail);
            }
        } catch (Exception e) {
            // Any exception, whether a timeout, a connection failure or an encoding error, is
            // reported the same way: message "other", type TimeOut.
            Writelog.logout("okhttpsoap--Exception---"+e.getMessage(), "Cloud");
            soapresponse.setErrormessage("other");
            soapresponse.setResponseType(SoapResponse.ResponseType.TimeOut);
        }
    }

    /**
     * Same result contract as the SOAP method, but the request body is JSON built from the map,
     * and the response may also supply a cookie.
     */
    public void sendCloudHttpUrlConnection(SoapResponse soapresponse,
                                           String pathurl, Map<String,String> parammap) {
        try {
            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeout,TimeUnit.SECONDS)
                    .writeTimeout(timeout,TimeUnit.SECONDS)
                    .readTimeout(timeout,TimeUnit.SECONDS)
                    .build();
            Request.Builder builder = new Request.Builder();
            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("charset", "UTF-8");

            // With a null or empty map no body is attached, so the builder keeps its default GET
            // method.
            if (parammap != null && parammap.size() > 0) {
                // 创建RequestBody对象用来存放待提交的参数
                RequestBody body = RequestBody.create(null, new Gson().toJson(parammap));
                builder.post(body);
            }

            Request request = builder.url(pathurl).build();
            Call call = mOkHttpClient.newCall(request);
            Response response = call.execute();
            soapresponse.setResponseCode(response.code());
            Writelog.logout("okhttp--pathurl---"+pathurl, "Cloud");
            if (response.isSuccessful()) {
                // The Set-Cookie value is copied only when present and non-empty, leaving any
                // earlier cookie on the response object untouched otherwise.
                String cookie = response.header("Set-Cookie");
                if (!StringUtils.isNullOrEmpty(cookie)) {
                    soapresponse.setCookie(cookie);
                }
                String responseBody= response.body().string();
                soapresponse.setResponse(responseBody);
                // Only the body length is logged here, not the body itself.
                Writelog.logout("okhttp--requsetting---length "+responseBody.length(), "Cloud");
                soapresponse.setResponseType(SoapResponse.ResponseType.Success);
            } else {
                Writelog.logout("okhttp--Errormessage---"+response.header("X-Error-Code"), "Cloud");
                // Here the error message is the raw X-Error-Code header, which is null if the
                // server sent none.
                soapresponse.setErrormessage(response.header("X-Error-Code"));
                soapresponse.setResponseType(SoapResponse.ResponseType.Fail);
            }

        } catch (Exception e) {
            Writelog.logout("okhttp--Errormessage---"+e.getMessage(), "Cloud");
            soapresponse.setErrormessage("other");
            soapresponse.setResponseType(SoapResponse.ResponseType.TimeOut);
        }

    }

    /**
     * Claims a device with a GET carrying Basic credentials. Only status 200 counts as success. A
     * first 401 triggers exactly one retry, and a 401 on the retry is reported as PasswordError.
     */
    public void sendclaimDevice(SoapResponse soapResponse, String pathurl, String username, String password){
        String url = pathurl;

        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpParams params = httpClient.getParams();
			/*
			 * 请求超时
			 */
            HttpConnectionParams.setConnectionTimeout(params, timeout * 1000);
			/*
			 * 读取超时
			 */
            HttpConnectionParams.setSoTimeout(params, timeout * 1000);

            HttpGet getRequest = new HttpGet(url);
            getRequest.addHeader("Content-Type","text/plain; charset=utf-8");
            // Credentials are joined as user:password, so "a" and "b" give "a:b". getBytes without
            // an argument uses the platform default charset before Base64 encoding.
            String useridentity = username + ":" + password;
            String auth_base64 = "Basic "
                    + Base64.encode(useridentity.getBytes());

            getRequest.addHeader("Authorization", auth_base64);

            HttpResponse response = httpClient.execute(getRequest);
            int responsecode = response.getStatusLine().getStatusCode();
            Writelog.logout("okhttpclaim--Response---绑定开始 code = " + responsecode, "Cloud");
            // Only an exact 200 is success here; other 2xx codes fall to the final else and are
            // read as errors.
            if (responsecode == 200) {
                HttpEntity entityResult = response.getEntity();
                String result = EntityUtils.toString(entityResult);
                soapResponse.setResponse(result);

                soapResponse.setResponseCode(responsecode);
                Writelog.logout("okhttpclaim--Response---绑定成功--" + result, "Cloud");
                soapResponse.setResponseType(SoapResponse.ResponseType.Success);
            } else if (responsecode == 401) {
                //首次返回401时再请求一次
                response = httpClient.execute(getRequest);
                // The same client and request object are executed again. Whatever this second
                // status is decides the result, and there is no third attempt.
                responsecode = response.getStatusLine().getStatusCode();
                Writelog.logout("okhttpclaim--Response---第二次绑定--code--" + responsecode, "Cloud");

                if (responsecode == 200){
                    HttpEntity entityResult = response.getEntity();
                    String result = EntityUtils.toString(entityResult);
                    soapResponse.setResponse(result);
                    Writelog.logout("okhttpclaim--againResponse---第二次绑定成功" + result, "Cloud");

                    soapResponse.setResponseCode(responsecode);
                    soapResponse.setResponseType(SoapResponse.ResponseType.Success);
                } else if (responsecode == 401){
                    Writelog.logout("okhttpclaim--againResponse---密码错误", "Cloud");
                    // No error message is set for PasswordError; the result type alone carries the
                    // outcome.
                    soapResponse.setResponseType(SoapResponse.ResponseType.PasswordError);
                } else if (responsecode == 403 ){
                    soapResponse.setErrormessage("403");
                    soapResponse.setResponseType(SoapResponse.ResponseType.Fail);
                } else {
                    // If the response has no X-Error-Code header, getLastHeader returns null. The
                    // resulting exception is caught below and reported as TimeOut with "other".
                    String x_error = response.getLastHeader("X-Error-Code").getValue();
                    Writelog.logout("okhttpclaim--againErrormessage---"+ x_error, "Cloud");
                    soapResponse.setErrormessage(x_error);
                    soapResponse.setResponseType(SoapResponse.ResponseType.Fail);
                }
            } else if (responsecode == 403 ){
                // A first-attempt 403 gets the literal message "403", the same as a 403 on the
                // retry.
                Writelog.logout("okhttpclaim--Errormessage(---"+responsecode, "Cloud");
                soapResponse.setErrormessage("403");
                soapResponse.setResponseType(SoapResponse.ResponseType.Fail);
            } else {
                // Same header read as on the retry path, with the same missing-header outcome.
                String x_error = response.getLastHeader("X-Error-Code").getValue();
                Writelog.logout("okhttpclaim--Errormessage(---"+x_error, "Cloud");
                soapResponse.setErrormessage(x_error);
                soapResponse.setResponseType(SoapResponse.ResponseType.Fail);
            }

        } catch (Exception e) {
            // A failed claim ends as TimeOut with "other" unless the message matches the check
            // below.
            e.printStackTrace();
            Writelog.logout("okhttpclaim--Exception---异常"+e.getMessage(), "Cloud");
            //异常信息中含有200 OK时视为绑定成功
            if (e.getMessage() != null && e.getMessage().indexOf("200 OK") != -1){
                // An exception whose message contains "200 OK" is treated as a successful claim
                // with code 200, but no response body is stored.
                soapResponse.setResponseCode(200);
                soapResponse.setResponseType(SoapResponse.ResponseType.Success);
            } else {
                soapResponse.setErrormessage("other");
                soapResponse.setResponseType(SoapResponse.ResponseType.TimeOut);
            }
        }
    }
}
