/*
 * Sends one cloud request per CloudParams and reports the outcome through a SoapResponse that the
 * caller reads afterwards. execute picks one of three transports by the request type: a SOAP
 * envelope or a JSON post go through OkHttp, while device claiming uses the Apache HttpClient with
 * Basic authentication and one retry after a 401. Every path fills the same response object with a
 * code, body, error message and a ResponseType, and never throws. All three share the timeOut
 * field, which the constructor sets to 60 seconds before any call.
 */
package unnamed;

import com.dalmerel.genie.common.cloud.pojo.Base64;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.soap.response.SoapResponse;
import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import com.dalmerel.common.system.CommonContext;
import com.dalmerel.common.CrashLog.Writelog;

/**
 * Holds a single CloudParams, so one executor serves one request; the execute* methods are public
 * and can also be called directly with explicit arguments.
 */
public class CloudHttpExecutor {
    // request timeout in seconds
    private int timeOut = 60;
    private CloudParams cloudParams = null;

    /**
     * The constructor stores the parameters and resets the timeout, so execute can be called right
     * away.
     */
    public CloudHttpExecutor(CloudParams cloudParams) {
        this.cloudParams = cloudParams;
        resetTimeout();
    }

    /**
     * Dispatches on the request type: ClaimDevice goes to executeClaim and Soap to executeSoap,
     * while any other type, including an unrecognised one, falls through to executePost. The
     * returned object is whatever executeXxx filled in, so the caller checks its ResponseType
     * rather than catching exceptions.
     */
    public SoapResponse execute() {
        SoapResponse response = SoapResponse.getInstance();
        if (cloudParams.getType() == CloudParams.Type.ClaimDevice) {
            executeClaim(response, cloudParams.getPathurl(), cloudParams.getUsername(), cloudParams.getPassword());
        }else if(cloudParams.getType() == CloudParams.Type.Soap){
            executeSoap(response, cloudParams.getPathurl(), cloudParams.getRequestString(), cloudParams.getSoapAction());
        }
        else {
            executePost(response, cloudParams.getPathurl(), cloudParams.getParammap());
        }
        return response;
    }

    private void resetTimeout() {
        timeOut = 60;
    }

    // drops the query string, which carries the access token
    private static String withoutQuery(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index != -1 ? url.substring(0, index) : url;
    }
    
    
    /**
     * The POST body is not bare XML but a complete HTTP/1.0 request as text (request line,
     * headers, blank line, envelope), which OkHttp posts to pathUrl as-is. A non-2xx status gives
     * Fail with a localized generic message, and any exception, whether a timeout, I/O error or
     * null input, gives TimeOut with "other".
     */
    public void executeSoap(SoapResponse response, String pathUrl, String requestString, String soapAction) {
        try {

            Writelog.logout("okhttpsoap--soapAction---" + soapAction, "Cloud");
            Writelog.logout("okhttpsoap--pathurl---" + withoutQuery(pathUrl), "Cloud");

            // Each call builds its own client, so a change to timeOut applies to the connect,
            // write and read phases of later calls.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeOut, TimeUnit.SECONDS)
                    .writeTimeout(timeOut, TimeUnit.SECONDS)
                    .readTimeout(timeOut, TimeUnit.SECONDS)
                    .build();
            Request.Builder builder = new Request.Builder();

            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("charset", "UTF-8");
             
            StringBuffer sb = new StringBuffer();
            sb.append("POST /soap/server_sa/ HTTP/1.0\r\n");
            sb.append("SOAPAction: " + soapAction + "\r\n");
            sb.append("content-type: text/xml;charset=utf-8\r\n");
            sb.append("HOST: www.router.example\r\n");
            sb.append("User-Agent: SOAP Toolkit 3.0\r\n");
            sb.append("connection: keep-Alive\r\n");
            sb.append("Cache-Control: no-cache\r\n");
            sb.append("Pragma: no-cache\r\n");
            // The session cookie line is added only when the router info holds a non-empty SOAP
            // token.
            if(!StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getSoapToken())){
                sb.append("Cookie: " + RouterSession.getRouterInfo().getSoapToken() + "\r\n");
            }
            // The length counts UTF-8 bytes, not characters, so an envelope of 10 characters with
            // one two-byte character gives content-length 11; a null requestString throws here and
            // ends as TimeOut.
            sb.append("content-length: " + requestString.getBytes("UTF-8").length + "\r\n\r\n");
            sb.append(requestString);

            RequestBody body = RequestBody.create(null, sb.toString());
            builder.post(body);
            
            Writelog.logout("okhttpsoap--requestString---" + requestString, "Cloud");

            // execute() blocks the calling thread until the response arrives or the timeout
            // expires.
            Response httpResponse = okHttpClient.newCall(builder.url(pathUrl).build()).execute();
            
            response.setResponseCode(httpResponse.code());
            
            // isSuccessful is true for codes 200 to 299; the response code is recorded above for
            // both outcomes.
            if (httpResponse.isSuccessful()) {
                
                String responseResult = httpResponse.body().string();
                response.setResponse(responseResult);
                
                Writelog.logout("okhttpsoap--response---" + responseResult, "Cloud");
                
                response.setResponseType(SoapResponse.ResponseType.Success);
            } else {
                // The X-Error-Code header is only logged here; the caller gets the localized
                // generic message instead.
                Writelog.logout("okhttpsoap--Errormessage---" + httpResponse.header("X-Error-Code"), "Cloud");
                response.setErrormessage(CommonContext.getInstance().getResources()
                        .getString(R.string.commongenie_cloud_xcode_other));
                response.setResponseType(SoapResponse.ResponseType.Fail);
            }

        } catch (Exception e) {
            Writelog.logout("okhttpsoap--Exception---" + e.getMessage(), "Cloud");
            response.setErrormessage("other");
            response.setResponseType(SoapResponse.ResponseType.TimeOut);

        }
    }

    /**
     * Posts dataMap as a JSON object, for example {"a":"1"}. When the map is null or empty no body
     * is attached and the request goes out as an OkHttp GET. On success the Set-Cookie header and
     * the body are stored; on failure the X-Error-Code header, which may be null, becomes the
     * error message.
     */
    public void executePost(SoapResponse response, String pathUrl, Map<String, String> dataMap) {
        try {
            
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(timeOut, TimeUnit.SECONDS)
                    .writeTimeout(timeOut, TimeUnit.SECONDS)
                    .readTimeout(timeOut, TimeUnit.SECONDS)
                    .build();
            Request.Builder builder = new Request.Builder();

            builder.addHeader("Content-Type", "application/json");
            builder.addHeader("charset", "UTF-8");
            // The map's values are strings, so Gson writes every value as a JSON string.
            if (null != dataMap && dataMap.size() > 0) {
                RequestBody body = RequestBody.create(null, new Gson().toJson(dataMap));
                builder.post(body);
            }

            Response httpResponse = httpClient.newCall(builder.url(pathUrl).build()).execute();

            response.setResponseCode(httpResponse.code());
            
            Writelog.logout("okhttp--pathurl---" + withoutQuery(pathUrl), "Cloud");
            
            if (httpResponse.isSuccessful()) {
                // The cookie is copied only when present and non-empty, so a response without one
                // leaves any earlier cookie on the response object untouched.
                String cokkie = httpResponse.header("Set-Cookie");
                if (!StringUtils.isNullOrEmpty(cokkie)) {
                    response.setCookie(cokkie);
                }
                
                String responseResult = httpResponse.body().string();
                response.setResponse(responseResult);
                
                // Only the body length is logged, not the body.
                Writelog.logout("okhttp--requsetting---length " + responseResult.length(), "Cloud");
                response.setResponseType(SoapResponse.ResponseType.Success);
            } else {
                
                Writelog.logout("okhttp--Errormessage---" + httpResponse.header("X-Error-Code"), "Cloud");
                response.setErrormessage(httpResponse.header("X-Error-Code"));
                response.setResponseType(SoapResponse.ResponseType.Fail);
            }

        } catch (Exception e) {
            Writelog.logout("okhttp--Errormessage---" + e.getMessage(), "Cloud");
            response.setErrormessage("other");
            response.setResponseType(SoapResponse.ResponseType.TimeOut);

        }
    }

    /**
     * Claims a device by GET with Basic credentials. A 200 stores the body. A 401 triggers exactly
     * one resend of the same request, and a second 401 becomes PasswordError. A 403 becomes Fail
     * with "403", and any other code becomes Fail with the X-Error-Code header value.
     */
    public void executeClaim(SoapResponse response, String pathUrl, String username, String pwd) {
        HttpClient httpClient;
        try {
            httpClient = new DefaultHttpClient();
            HttpParams httpParams = httpClient.getParams();
            // The Apache parameters take milliseconds, so the 60 second default becomes 60000 for
            // both the connect and socket-read timeouts.
            HttpConnectionParams.setConnectionTimeout(httpParams, timeOut * 1000);
            HttpConnectionParams.setSoTimeout(httpParams, timeOut * 1000);
            HttpGet httpGet = new HttpGet(pathUrl);
            httpGet.addHeader("Content-Type", "text/plain; charset=utf-8");
            // Credentials are joined as "username:pwd" and Base64-encoded; getBytes uses the
            // platform default charset.
            String originString = username + ":" + pwd;
            httpGet.addHeader("Authorization", "Basic " + Base64.encode(originString.getBytes()));

            HttpResponse httpResponse = httpClient.execute(httpGet);
            int code = httpResponse.getStatusLine().getStatusCode();
            Writelog.logout("okhttpclaim--Response---绑定开始 code = " + code, "Cloud");
            if (code == HttpStatus.SC_OK) {
                String res = EntityUtils.toString(httpResponse.getEntity());
                response.setResponse(res);
                // The response code is set only on the success paths of this method, unlike the
                // OkHttp methods, which always set it.
                response.setResponseCode(code);
                Writelog.logout("okhttpclaim--Response---绑定成功--" + res, "Cloud");
                response.setResponseType(SoapResponse.ResponseType.Success);
            }else if(code == HttpStatus.SC_UNAUTHORIZED){
                EntityUtils.consume(httpResponse.getEntity()); // frees the connection for the second try
                // The retry reuses the same HttpGet and client, so its headers and credentials are
                // identical to the first attempt.
                HttpResponse againhttpResponse = httpClient.execute(httpGet);
                int againCode = againhttpResponse.getStatusLine().getStatusCode();
                Writelog.logout("okhttpclaim--Response---第二次绑定--code--" + againCode, "Cloud");
                if (againCode == HttpStatus.SC_OK) {
                    String again = EntityUtils.toString(againhttpResponse.getEntity());
                    response.setResponse(again);
                    Writelog.logout("okhttpclaim--againResponse---第二次绑定成功" + again, "Cloud");
                    response.setResponseCode(againCode);
                    response.setResponseType(SoapResponse.ResponseType.Success);
                } else{
                    if (againCode == HttpStatus.SC_UNAUTHORIZED)
                    {
                        Writelog.logout("okhttpclaim--againResponse---密码错误", "Cloud");
                        response.setResponseType(SoapResponse.ResponseType.PasswordError);
                    }else if(againCode == HttpStatus.SC_FORBIDDEN){
                        response.setErrormessage("403");
                        response.setResponseType(SoapResponse.ResponseType.Fail);
                    }else {
                        Header againheader = againhttpResponse.getLastHeader("X-Error-Code");
                        String againmessage = againheader.getValue();
                        Writelog.logout("okhttpclaim--againErrormessage---" + againmessage, "Cloud");
                        response.setErrormessage(againmessage);
                        response.setResponseType(SoapResponse.ResponseType.Fail);
                    }                
                    
                }
            }else if(code == HttpStatus.SC_FORBIDDEN){
                // Unlike the retry's 403 branch, this one logs before setting the same "403" Fail
                // result.
                Writelog.logout("okhttpclaim--Errormessage(---" + code, "Cloud");
                response.setErrormessage("403");
                response.setResponseType(SoapResponse.ResponseType.Fail);
            } else {
                Header header = httpResponse.getLastHeader("X-Error-Code");
                String failmessage = header.getValue();
                Writelog.logout("okhttpclaim--Errormessage(---" + failmessage, "Cloud");
                response.setErrormessage(failmessage);
                response.setResponseType(SoapResponse.ResponseType.Fail);
            }

        } catch (Exception e) {
            // Exceptions never reach the caller; the message text alone decides between Success
            // and TimeOut.
            e.printStackTrace();
            Writelog.logout("okhttpclaim--Exception---异常" + e.getMessage(), "Cloud");
            
            // an exception message containing "200 OK" is treated as success
            if (null != e.getMessage() && e.getMessage().indexOf("200 OK") != -1){
                response.setResponseCode(200);
                response.setResponseType(SoapResponse.ResponseType.Success);
            } else {
                response.setErrormessage("other");
                response.setResponseType(SoapResponse.ResponseType.TimeOut);
            }
        }
    }

}
