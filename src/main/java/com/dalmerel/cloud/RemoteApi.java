/*
 * Client for a remote cloud account and device service. Every public method first normalises the
 * shared BASE_URL so that it ends in "/genie-remote", then sends one HTTP request and reports the
 * outcome. The asyn_ methods do their work on a new thread. They deliver a RequestResult by a
 * package-limited broadcast whose REMOTE_BROADCAST_VALUE is the operation's REMOTE_* id, or
 * ERROR_RUN when an exception was caught. The syn_ methods block the caller and return the
 * RequestResult instead. Non-200 replies are reduced to the status and the X-Error-Code header.
 * ERROR_MESSAGE_MAP, filled from app resources when the class loads, supplies localised error
 * text.
 */
package com.dalmerel.cloud;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.dalmerel.GenieApplication;
import com.dalmerel.R;
import com.google.gson.Gson;
import com.tools.Tools;
import com.wififilemanage.util.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * Holds only static members. The state that every request thread shares lives in the static fields
 * BASE_URL and ERROR_MESSAGE_MAP, so any change to them affects all calls in flight.
 */
public class RemoteApi {
    private static final String TAG = "RemoteApi";
    public static final String DEFAULT_URL = "https://service.example";
    public static final String DEFAULT_INPUT_URL = "https://service-qa.example";

    /**
     * Server error codes are kept as strings so they compare directly with the X-Error-Code header
     * value and serve as keys of ERROR_MESSAGE_MAP. The 4xx and 500 entries share their digits
     * with HTTP status numbers.
     */
    public static final String CODE_400 = "400";
    public static final String CODE_401 = "401";
    public static final String CODE_403 = "403";
    public static final String CODE_404 = "404";
    public static final String CODE_500 = "500";
    public static final String CODE_5001 = "5001";
    public static final String CODE_5020 = "5020";
    public static final String CODE_5021 = "5021";
    public static final String CODE_5022 = "5022";
    public static final String CODE_5023 = "5023";
    public static final String CODE_5024 = "5024";
    public static final String CODE_5025 = "5025";
    public static final String CODE_5026 = "5026";
    public static final String CODE_5030 = "5030";

    public static final String CODE_5040 = "5040";
    public static final String CODE_5052 = "5052";
    public static final String CODE_5090 = "5090";
    public static final String CODE_5091 = "5091";
    public static final String CODE_5990 = "5990";
    /**
     * 6003, 6004, 6005 and 6007 are declared but get no entry in ERROR_MESSAGE_MAP, so looking
     * them up returns null. A caller that maps codes to text needs its own fallback, such as the
     * "other" entry.
     */
    public static final String CODE_6000 = "6000";
    public static final String CODE_6001 = "6001";
    public static final String CODE_6002 = "6002";
    public static final String CODE_6003 = "6003";
    public static final String CODE_6004 = "6004";
    public static final String CODE_6005 = "6005";
    public static final String CODE_6006 = "6006";
    public static final String CODE_6007 = "6007";


    public static String BASE_URL = DEFAULT_INPUT_URL;
    // Broadcast Type
    public static final String REMOTE_BROADCAST_VALUE = "REMOTE_BROADCAST_VALUE";
    /**
     * Keys of the broadcast extras. VALUE carries the int operation id, or ERROR_RUN, and RESULT
     * carries the RequestResult. A receiver needs both: the first tells which request ended, the
     * second how it ended.
     */
    public static final String REMOTE_BROADCAST_RESULT = "REMOTE_BROADCAST_RESULT";
    public static final String REMOTE_BROADCAST_aSoapType = "REMOTE_BROADCAST_aSoapType";

    /**
     * Action shared by every broadcast sent here. One receiver registered for it sees the results
     * of all operations and must branch on REMOTE_BROADCAST_VALUE to tell them apart.
     */
    public static final String REMOTE_BROADCAST_ACTION = "REMOTE_BROADCAST_ACTION";

    /**
     * Maps a server error code string to localised message text. The shown code writes to it only
     * during class initialisation; afterwards it is only read, from many request threads, mostly
     * through the "other" key in the exception handlers.
     */
    public static HashMap<String, String> ERROR_MESSAGE_MAP;

    // ERROR VALUE
    public static final int ERROR_RUN = 200001;

    /**
     * Operation ids sent as REMOTE_BROADCAST_VALUE. Each asyn_ method uses exactly one of them for
     * its success broadcast and for its non-200 broadcast, so the values must stay distinct.
     */
    public static final int REMOTE_REGISTER = 100001;           // 注册
    public static final int REMOTE_AUTH = 100002;               // 用户验证
    public static final int REMOTE_GET_USER_PROFILE = 100003;   // 获取用户信息
    public static final int REMOTE_UPDATE_USER_PROFILE = 100004;// 更新用户信息
    public static final int REMOTE_REQ_EMAIL_CONFIRM = 100005;  // 请求确认邮箱
    public static final int REMOTE_REQ_PASS_RESET = 100006;     // 获取密码

    public static final int REMOTE_CLAIM_DEVICE = 100007;       // 绑定设备
    public static final int REMOTE_RELIASE_DEVICE = 100008;     // 解绑
    public static final int REMOTE_GET_DEVICE_LIST = 100009;    // 获取设备列表
    public static final int REMOTE_SEND_NOTIF_MESSAGE = 100010; // 给设备发送SOAP消息
    public static final int REMOTE_CHECK_EMAIL_CONFIRM = 100011;// 检查邮箱确认情况

    public static final int REMOTE_GET_DEVICE = 100012;         // 获取设备
    /**
     * Compared with the status of every response. Only 200 counts as success, and 401 is tested
     * only by asyn_remote_claimDevice, where it triggers a single retry.
     */
    public static final int HTTP_CODE_200 = 200;                // HTTP CODE 200
    public static final int HTTP_CODE_401 = 401;                // HTTP CODE 401

    /**
     * Ids 100013 and 100014 continue the sequence after REMOTE_GET_DEVICE (100012), so every
     * operation keeps a unique value a receiver can switch on.
     */
    public static final int REMOTE_SET_DEVICE_ALIAS = 100013;     // 给设备添加别名
    public static final int REMOTE_CHANGE_PASS = 100014;           // 修改密码
    public static String isclaim = "";
    static {
        // Runs once, when the class is first initialised. Any first touch of a RemoteApi static
        // therefore needs GenieApplication's resources to be reachable at that moment. The strings
        // are resolved in the locale current at that time and are never refreshed afterwards.
        ERROR_MESSAGE_MAP = new HashMap<String, String>();
        ERROR_MESSAGE_MAP.put(CODE_5001, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5001));
        ERROR_MESSAGE_MAP.put(CODE_5020, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5020));
        ERROR_MESSAGE_MAP.put(CODE_5021, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5021));
        ERROR_MESSAGE_MAP.put(CODE_5022, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5022));
        ERROR_MESSAGE_MAP.put(CODE_5023, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5023));
        ERROR_MESSAGE_MAP.put(CODE_5024, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5024));
        ERROR_MESSAGE_MAP.put(CODE_5025, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5025));
        ERROR_MESSAGE_MAP.put(CODE_5026, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5026));
        ERROR_MESSAGE_MAP.put(CODE_5030, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5030));
        ERROR_MESSAGE_MAP.put(CODE_5040, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5040));
        ERROR_MESSAGE_MAP.put(CODE_5052, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5052));
        ERROR_MESSAGE_MAP.put(CODE_5090, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5090));
        ERROR_MESSAGE_MAP.put(CODE_5091, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5091));
        ERROR_MESSAGE_MAP.put(CODE_5990, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_5990));
        ERROR_MESSAGE_MAP.put(CODE_6000, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_6000));
        ERROR_MESSAGE_MAP.put(CODE_6001, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_6001));
        ERROR_MESSAGE_MAP.put(CODE_6002, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_6002));
        ERROR_MESSAGE_MAP.put(CODE_6006, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_6006));
        ERROR_MESSAGE_MAP.put(CODE_400, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_400));
        ERROR_MESSAGE_MAP.put(CODE_401, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_401));
        ERROR_MESSAGE_MAP.put(CODE_403, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_403));
        ERROR_MESSAGE_MAP.put(CODE_404, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_404));
        ERROR_MESSAGE_MAP.put(CODE_500, GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_500));
        // Fallback text that most exception handlers put into the result instead of the
        // exception's own message. A receiver therefore sees a localised generic error rather than
        // the underlying cause.
        ERROR_MESSAGE_MAP.put("other", GenieApplication.getAppResources().getString(R.string.remote_cloud_XError_code_other));
    }

    /**
     * 发送广播
     *
     * @param context
     * @param value
     * @param result
     */
    static void sendbroad(Context context, int value, RequestResult result) {
        // Without a Context nothing can be sent, so the result is dropped silently. The calling
        // thread gets no other signal that the outcome was lost.
        if (context == null) {
            return;
        }
        Intent slide = new Intent(REMOTE_BROADCAST_ACTION);
        // setPackage restricts delivery to receivers inside this app's own package. Broadcast
        // receivers elsewhere on the device never get this intent.
        slide.setPackage(context.getPackageName());
        slide.putExtra(REMOTE_BROADCAST_VALUE, value);
        // Putting an object into an Intent extra requires RequestResult to be Serializable or
        // Parcelable. Any change to that class must keep it so, or building the extra no longer
        // compiles.
        slide.putExtra(REMOTE_BROADCAST_RESULT, result);
        // Failures while sending are only printed, and the worker thread finishes normally either
        // way, so a lost broadcast leaves no trace for the caller.
        try {
            context.sendBroadcast(slide);
            LogUtil.info(TAG, "sendbroad", "value = " + value + " , result = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void sendbroad(Context context, int value, RequestResult result, int aSoapType) {
        Intent slide = new Intent(REMOTE_BROADCAST_ACTION);
        slide.putExtra(REMOTE_BROADCAST_VALUE, value);
        slide.putExtra(REMOTE_BROADCAST_RESULT, result);
        if (context == null) {
            return;
        }
        slide.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(slide);
            LogUtil.info(TAG, "sendbroad", "value = " + value + " , result = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Variant whose result extra is a plain String rather than a RequestResult. A receiver must
     * read REMOTE_BROADCAST_RESULT with the matching type for broadcasts coming from here.
     */
    private static void sendExceptionBroad(Context context, int value, String result) {
        Intent slide = new Intent(REMOTE_BROADCAST_ACTION);
        slide.putExtra(REMOTE_BROADCAST_VALUE, value);
        slide.putExtra(REMOTE_BROADCAST_RESULT, result);
        if (context == null) {
            return;
        }
        slide.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(slide);
            LogUtil.info(TAG, "sendbroad", "value = " + value + " , result = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步 注册 remote
     *
     * @param context
     * @param email
     * @param password
     * @param firstName
     * @param lastName
     */
    public static void asyn_remote_register(final Context context, final String email,
                                            final String password, final String firstName,
                                            final String lastName) {
        // All network work happens on this new thread, so the method returns at once. The outcome
        // arrives only through the broadcast, and no handle is kept for cancelling or joining the
        // request.
        Thread thread = new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                // Writing the result back makes the normalisation stick for later calls, which
                // then take the first branch and leave the value unchanged. Other request threads
                // read and write this same field without any locking.
                BASE_URL = tempurl;
                Log.d(TAG, BASE_URL + "/register");
                RequestResult rResult = new RequestResult();
                // A fresh client for each call, using default connection management. The finally
                // block shuts its manager down, so no connection outlives this request.
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                // 10 s to establish the connection and 30 s of silence allowed while reading. A
                // timeout surfaces as an exception, which takes the catch path and is broadcast as
                // ERROR_RUN.
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                // Language code of the default locale, such as "fr". It is sent as the "l" field,
                // and "en" is used when the code is null or empty.
                String lang = Locale.getDefault().getLanguage();
                HttpPost request = new HttpPost(BASE_URL + "/register");
                request.addHeader("Content-Type", "application/json");
                String str = "\ncloud---远程注册请求----request=>\n" + request.getURI();
                Tools.writelog(str, false, "GenieCloud");
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (null != email && !email.equals("")) {
                        map.put("email", email);
                    }
                    if (null != password && !password.equals("")) {
                        map.put("password", password);
                    }
                    if (null != firstName && !firstName.equals("")) {
                        map.put("firstName", firstName);
                    }
                    if (null != lastName && !lastName.equals("")) {
                        map.put("lastName", lastName);
                    }

                    if (lang != null && !"".equals(lang)) {
                        map.put("l", lang);
                    } else {
                        map.put("l", "en");
                    }

                    // Gson turns the map into a JSON object, and StringEntity encodes that text as
                    // UTF-8 bytes. The Content-Type header was already set on the request.
                    StringEntity entity = new StringEntity(new Gson().toJson(map), "UTF-8");
                    Log.d(TAG, "entity " + entity.toString());
                    request.setEntity(entity);
                    // Blocks this worker thread until the status line arrives or a timeout fires.
                    // It throws on connection or protocol failure, and those failures go to the
                    // catch below.
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    // Any status other than exactly 200, including other 2xx codes such as 201 or
                    // 204, is treated as a failure.
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        // Header names are matched exactly and case-sensitively. If a header
                        // repeats, the last one wins; if it is absent, the code stays "". Example:
                        // a 403 carrying X-Error-Code 5021 ends up as setErrorMessage("403",
                        // "5021").
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        // The server's X-Error-Message text goes only to the log. Receivers get
                        // the numeric code and must find their own text for it, for instance in
                        // ERROR_MESSAGE_MAP.
                        Tools.writelog("\ncloud---远程注册失败----request=>\n ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                        rResult.setErrorMessage(code + "", ErrorCode);
                        // A non-200 reply is reported under the operation's own id. Exceptions, by
                        // contrast, are reported under ERROR_RUN, so a receiver has to handle both
                        // values.
                        RemoteApi.sendbroad(context, REMOTE_REGISTER, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    // Reads the whole body into memory. With no charset argument, decoding follows
                    // the charset the response declares, or the library default when none is
                    // given.
                    String result = EntityUtils.toString(entityResult);
                    Log.d(TAG, result);
                    Tools.writelog("\ncloud---远程注册成功----request=>\n" + result, false, "GenieCloud");
                    // The status goes over as a string, "200" here, together with the raw body
                    // text. Nothing is parsed at this point, so receivers must decode the JSON
                    // themselves.
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_REGISTER, rResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                    Tools.writelog("\ncloud---远程注册失败----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                } finally {
                    // Runs on every path, including the early return after a non-200 reply, so the
                    // client's connections are released exactly once per call.
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        // start() rather than run(), so the request never executes on the calling thread, which
        // may be the main thread where Android forbids network access.
        thread.start();
    }

    /**
     * 异步remote 验证用户
     *
     * @param context
     * @param email
     * @param password
     */
    public static void asyn_remote_auth(final Context context, final String email, final String password) {
        // Same request pattern as registration, but the body carries only email and password. The
        // method returns before the request is even sent.
        Thread thread = new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                Log.d(TAG, BASE_URL + "/auth");
                RequestResult rResult = new RequestResult();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                HttpPost request = new HttpPost(BASE_URL + "/auth");
                request.addHeader("Content-Type", "application/json");
                String urlstr = request.getURI() + "";
                String str = "\ncloud---用户验证请求----request=>\n" + " url=" + urlstr;
                Tools.writelog(str, false, "GenieCloud");

                try {
                    // Empty credentials are left out. Calling with both email and password empty
                    // posts {} and leaves the rejection to the server's reply.
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (null != email && !email.equals("")) {
                        map.put("email", email);
                    }
                    if (null != password && !password.equals("")) {
                        map.put("password", password);
                    }
                    StringEntity entity = new StringEntity(new Gson().toJson(map), "UTF-8");
                    Log.d(TAG, "entity " + entity.toString());
                    request.setEntity(entity);
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        Tools.writelog("\ncloud---用户验证失败----request=>\n ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                        rResult.setErrorMessage(code + "", ErrorCode);
                        // Any reply that is not 200, an authentication refusal as much as a server
                        // error, reaches receivers as REMOTE_AUTH with the status and the header
                        // code.
                        RemoteApi.sendbroad(context, REMOTE_AUTH, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    String result = EntityUtils.toString(entityResult);
                    Log.d(TAG, result);
                    Tools.writelog("\ncloud---用户验证成功----request=>\n " + result, false, "GenieCloud");
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_AUTH, rResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.writelog("\ncloud---用户验证异常----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        thread.start();
    }

    /**
     * 异步remote 获取用户信息
     *
     * @param context
     * @param token
     */
    public static void asyn_remote_getuserprofile(final Context context, final String token) {
        // Fetches profile data with a GET. The token is the only input and travels in the query
        // string.
        Thread thread = new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                // The token is concatenated without encoding, so it must consist of URI-safe
                // characters. Otherwise the HttpGet constructor throws before the try block, and
                // no broadcast is sent at all.
                Log.d(TAG, BASE_URL + "/~" + "?t=" + token);
                RequestResult rResult = new RequestResult();
                // Unlike most methods here, this one uses getNewHttpClient, which brings HTTP/1.1
                // and a UTF-8 default content charset. The two timeout calls write into that
                // client's own params object and so take effect for this request.
                HttpClient httpclient = getNewHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                String urlstr = BASE_URL + "/~" + "?t=" + token;
                Tools.writelog("\ncloud---获取用户信息----request=>\n  url== " + urlstr, false, "GenieCloud");
                HttpGet request = new HttpGet(urlstr);
                request.addHeader("Content-Type", "application/json");
                request.addHeader("charset", "UTF-8");
                try {
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        Tools.writelog("\ncloud---获取用户信息----request=>\n ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                        rResult.setErrorMessage(code + "", ErrorCode);
                        RemoteApi.sendbroad(context, REMOTE_GET_USER_PROFILE, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    // The body is decoded explicitly as UTF-8, regardless of what charset the
                    // response declares.
                    String result = EntityUtils.toString(entityResult, "UTF-8");
                    Log.d(TAG, result);
                    Tools.writelog("\ncloud---获取用户信息----request=>\n  结果=== " + result, false, "GenieCloud");
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_GET_USER_PROFILE, rResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    Tools.writelog("\ncloud---获取用户信息----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        thread.start();
    }

    /**
     * 异步remote 更新SNC 用户信息
     *
     * @param context
     * @param token
     * @param firstName
     * @param lastName
     */
    public static void asyn_remote_updateuserprofile(final Context context, final String token, final String firstName, final String lastName) {
        // Updates the name fields with a PUT to the same "/~" path that asyn_remote_getuserprofile
        // reads with a GET.
        Thread thread = new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                Log.d(TAG, BASE_URL + "/~" + "?t=" + token);
                RequestResult rResult = new RequestResult();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                HttpPut request = new HttpPut(BASE_URL + "/~" + "?t=" + token);
                String s = "\ncloud---更新用户信息----request=>\n  url== " + BASE_URL + "/~?t=" + token;
                Tools.writelog(s, false, "GenieCloud");
                request.addHeader("Content-Type", "application/json");
                request.addHeader("charset", "UTF-8");
                try {
                    // Only non-empty names are sent. If both are empty the body is {}, and the
                    // server decides what an empty update means.
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (null != firstName && !firstName.equals("")) {
                        map.put("firstName", firstName);
                    }
                    if (null != lastName && !lastName.equals("")) {
                        map.put("lastName", lastName);
                    }

                    StringEntity entity = new StringEntity(new Gson().toJson(map), "UTF-8");
                    Log.d(TAG, "entity " + entity.toString());
                    request.setEntity(entity);
                    // A RuntimeException thrown inside this try is not caught by the two handlers
                    // below. It ends the thread without any broadcast, although the finally block
                    // still shuts the client down.
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        Tools.writelog("\ncloud---更新用户信息----request=>\n ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                        rResult.setErrorMessage(code + "", ErrorCode);
                        RemoteApi.sendbroad(context, REMOTE_UPDATE_USER_PROFILE, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    String result = EntityUtils.toString(entityResult, "UTF-8");
                    Log.d(TAG, result);
                    Tools.writelog("\ncloud---更新用户信息----request=>\n  结果=== " + result, false, "GenieCloud");
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_UPDATE_USER_PROFILE, rResult);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    Tools.writelog("\ncloud---更新用户信息----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    Tools.writelog("\ncloud---更新用户信息----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        thread.start();
    }

    /**
     * 异步remote 请求邮件确认
     *
     * @param context
     * @param token
     */
    public static void asyn_remote_requestEmailConfirmation(final Context context, final String token) {
        // Started as an anonymous thread without keeping a reference. Apart from that it behaves
        // like the other asynchronous methods.
        new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                Log.d(TAG, BASE_URL + "/requestEmailConfirmation?t=" + token);
                RequestResult rResult = new RequestResult();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                String urlstr = BASE_URL + "/requestEmailConfirmation?t=" + token;
                // A POST with no entity: the token in the query is the only input. The JSON
                // Content-Type header is still sent, although no body follows it.
                HttpPost request = new HttpPost(urlstr);
                String s = "\ncloud---请求发送邮箱认证----request=>\n  url== " + urlstr;
                Tools.writelog(s, false, "GenieCloud");
                request.addHeader("Content-Type", "application/json");
                try {
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        Tools.writelog("\ncloud---请求发送邮箱认证----request=>\n ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                        rResult.setErrorMessage(code + "", ErrorCode);
                        RemoteApi.sendbroad(context, REMOTE_REQ_EMAIL_CONFIRM, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    // Whatever text the server returns is passed on unchanged. Whether the
                    // confirmation mail was actually sent can only be judged from that body.
                    String result = EntityUtils.toString(entityResult);
                    Log.d(TAG, result);
                    Tools.writelog("\ncloud---请求发送邮箱认证----request=>\n  结果=== " + result, false, "GenieCloud");
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_REQ_EMAIL_CONFIRM, rResult);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    Tools.writelog("\ncloud---请求发送邮箱认证----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    Tools.writelog("\ncloud---请求发送邮箱认证----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }.start();

    }

    /**
     * 异步remote 请求密码重置
     *
     * @param context
     * @param email
     */
    public static void asyn_remote_requestPasswordReset(final Context context, final String email) {
        // Password reset needs no token; the email address alone identifies the account.
        new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                // The log line shows the raw address, while the request URL built below carries
                // the encoded form.
                Log.d(TAG, BASE_URL + "/requestPasswordReset?email=" + email);
                RequestResult rResult = new RequestResult();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                String urlstr = BASE_URL + "/requestPasswordReset?email=" + Uri.encode(email);
                String s = "\ncloud---请求重置密码----request=>\n  url== " + urlstr;
                Tools.writelog(s, false, "GenieCloud");
                HttpPost request = new HttpPost(urlstr);
                request.addHeader("Content-Type", "application/json");
                try {
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        Tools.writelog("\ncloud---请求重置密码----request=>\n ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                        rResult.setErrorMessage(code + "", ErrorCode);
                        RemoteApi.sendbroad(context, REMOTE_REQ_PASS_RESET, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    String result = EntityUtils.toString(entityResult);
                    Log.d(TAG, result);
                    Tools.writelog("\ncloud---请求重置密码----request=>\n  结果=== " + result, false, "GenieCloud");
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_REQ_PASS_RESET, rResult);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    Tools.writelog("\ncloud---请求重置密码----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    Tools.writelog("\ncloud---请求重置密码----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }.start();

    }

    /**
     * 异步remote 绑定设备
     *
     * @param context
     * @param token
     * @param password
     */
    public static void asyn_remote_claimDevice(final Context context, final String token, final String password) {

        // Claims a device by calling the router directly rather than the cloud service, and
        // retries once on a 401.
        Thread thread = new Thread() {
            public void run() {
                // The normalisation still updates BASE_URL for later calls, but this request goes
                // to the fixed router address built below.
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                Log.d(TAG, "http://router.example/cgi-bin/genie.cgi?t=" + token);
                RequestResult rResult = new RequestResult();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                // The token travels as t to the router's CGI endpoint, and the status and body
                // come from the router, not from the cloud.
                String urlstr = "http://router.example/cgi-bin/genie.cgi?t=" + token;
                HttpGet request = new HttpGet(urlstr);
                request.addHeader("Content-Type", "text/plain; charset=utf-8");
                // Basic authentication with the user name fixed as "admin". "admin:" plus the
                // password is turned into bytes with the platform default charset, which is UTF-8
                // on Android, before Base64.encode.
                String userpassbase64 = "Basic " + Base64.encode(("admin:" + password).getBytes());
                request.addHeader("Authorization", userpassbase64);
                try {
                    String s = "\ncloud---绑定第一次发送请求----request=>\n  url== " + request.getURI();
                    Tools.writelog(s, false, "GenieCloud");
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    Tools.writelog("\ncloud---绑定第一次返回请求----request=>\n  response=== " + response.getStatusLine().getReasonPhrase() + "  code ===" + code, false, "GenieCloud");

                    // A 200 on the first attempt is success, and its body is handed over unparsed.
                    if (code == HTTP_CODE_200) {
                        HttpEntity entityResult = response.getEntity();
                        String result = EntityUtils.toString(entityResult);
                        Log.d(TAG, result);
                        Tools.writelog("\ncloud---绑定成功----request=>\n  结果=== " + result, false, "GenieCloud");
                        rResult.setData(code + "", result);
                        RemoteApi.sendbroad(context, REMOTE_CLAIM_DEVICE, rResult);
                    } else if (code == HTTP_CODE_401) {
                        Tools.writelog("\ncloud---绑定第二次发送请求----request=>\n  url== " + request.getURI(), false, "GenieCloud");
                        response = httpclient.execute(request);
                        int tcode = response.getStatusLine().getStatusCode();
                        Tools.writelog("\ncloud---绑定第二次返回请求----request=>\n  response=== " + response.getStatusLine().getReasonPhrase() + "  code ===" + tcode, false, "GenieCloud");
                        if (tcode != HTTP_CODE_200) {
                            Log.e(TAG, "code = " + code);
                            String ErrorCode = "";
                            String xErrorMessage = "";
                            Header[] headers = response.getAllHeaders();
                            for (int i = 0; i < headers.length; i++) {
                                if (headers[i].getName().equals("X-Error-Code")) {
                                    ErrorCode = headers[i].getValue();
                                }
                                if (headers[i].getName().equals("X-Error-Message")) {
                                    xErrorMessage = headers[i].getValue();
                                }
                            }
                            Tools.writelog("\ncloud---绑定第二次返回失败----request=>\n ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                            // The status reported is the one from the second attempt (tcode), not
                            // the first.
                            rResult.setErrorMessage(tcode + "", ErrorCode);
                            RemoteApi.sendbroad(context, REMOTE_CLAIM_DEVICE, rResult);
                            return;
                        } else {
                            HttpEntity entity = response.getEntity();
                            String results = EntityUtils.toString(entity);
                            Log.d(TAG, results);
                            Tools.writelog("\ncloud---绑定第二次返回成功----request=>\n  结果=== " + results, false, "GenieCloud");
                            rResult.setData(tcode + "", results);
                            RemoteApi.sendbroad(context, REMOTE_CLAIM_DEVICE, rResult);
                            return;
                        }
                    } else {
                        // Any first status other than 200 or 401, such as 404 or 500, fails at
                        // once without a retry.
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        Tools.writelog("\ncloud---绑定第一次返回失败----request=>\n ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                        rResult.setErrorMessage(code + "", ErrorCode);
                        RemoteApi.sendbroad(context, REMOTE_CLAIM_DEVICE, rResult);
                        return;
                    }
                } catch (Exception e) {
                    // Exceptions from either attempt end here and are reported as ERROR_RUN, not
                    // REMOTE_CLAIM_DEVICE.
                    e.printStackTrace();
                    Tools.writelog("\ncloud---绑定异常消息----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        thread.start();

    }

    /**
     * 异步remote 解绑
     *
     * @param context
     * @param token
     * @param deviceId
     */
    public static void asyn_remote_releaseDevice(final Context context, final String token, final String deviceId) {
        // Releases a claimed device through the cloud service, identified by token and device id.
        Thread thread = new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                Log.d(TAG, BASE_URL + "/releaseDevice?t=" + token + "&d=" + deviceId);
                RequestResult rResult = new RequestResult();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                // Sent as a GET with the token and device id both unencoded in the query. An id
                // containing & or # would alter the query itself, so callers must pass plain ids.
                HttpGet request = new HttpGet(BASE_URL + "/releaseDevice?t=" + token + "&d=" + deviceId);
                String urlstr = request.getURI() + "";
                request.addHeader("Content-Type", "application/json");
                Tools.writelog("\ncloud---解绑请求----request=>\n  url== " + urlstr, false, "GenieCloud");
                try {
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        Tools.writelog("\ncloud---解绑返回失败----request=>\n ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                        rResult.setErrorMessage(code + "", ErrorCode);
                        RemoteApi.sendbroad(context, REMOTE_RELIASE_DEVICE, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    String result = EntityUtils.toString(entityResult);
                    Log.d(TAG, result);
                    Tools.writelog("\ncloud---解绑返回成功----request=>\n  结果=== " + result, false, "GenieCloud");
                    // On success, REMOTE_RELIASE_DEVICE carries the server's body text; the same
                    // value with an error status marks a refused release.
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_RELIASE_DEVICE, rResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.writelog("\ncloud---解绑异常消息----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        thread.start();

    }

    /**
     * 异步remote 获取设备列表
     *
     * @param context
     * @param token
     */
    public static void asyn_remote_devices(final Context context, final String token) {
        // Fetches the device list. Its failure reporting differs from every other asynchronous
        // method here.
        Thread thread = new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;

                Log.d(TAG, BASE_URL + "/devices?t=" + token);
                RequestResult rResult = new RequestResult();
                // Uses the client from getNewHttpClient, but with shorter limits: 5 s to connect
                // and 10 s per read, against 10 s and 30 s elsewhere. An unreachable list
                // therefore fails sooner.
                HttpClient httpclient = getNewHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
                HttpConnectionParams.setSoTimeout(params, 10 * 1000);
                HttpGet request = new HttpGet(BASE_URL + "/devices?t=" + token);
                request.addHeader("Content-Type", "application/json");
                request.addHeader("charset", "UTF-8");
                Tools.writelog("\ncloud---获取远程设备列表请求----request=>\n  url== " + request.getURI(), false, "GenieCloud");

                try {
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        Tools.writelog("\ncloud---获取远程设备列表返回失败----request=>\n ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                        rResult.setErrorMessage(code + "", ErrorCode);
                        RemoteApi.sendbroad(context, REMOTE_GET_DEVICE_LIST, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    String result = EntityUtils.toString(entityResult, "UTF-8");
                    Tools.writelog("\ncloud---获取远程设备列表返回成功----request=>\n  结果=== " + result, false, "GenieCloud");
                    Log.d(TAG, result);
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_GET_DEVICE_LIST, rResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.writelog("\ncloud---获取远程设备列表异常消息----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    rResult.setException("other");
                    rResult.setErrorMessage("other", "");
                    RemoteApi.sendbroad(context, REMOTE_GET_DEVICE_LIST, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        thread.start();
    }

    /**
     * 异步remote 给设备发消息
     *
     * @param context
     * @param token
     * @param deviceId
     * @param soapStr
     */
    public static void asyn_remote_sendNotificationMessage(final Context context, final String token, final String deviceId, final String soapStr) {
        // Posts a message to one device through the cloud's notify endpoint and broadcasts the
        // reply under REMOTE_SEND_NOTIF_MESSAGE.
        Thread thread = new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                Log.d(TAG, BASE_URL + "/notify/" + deviceId + "?t=" + token);
                RequestResult rResult = new RequestResult();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                // Longer limits than most requests: 30 s to connect and 60 s per read. A call can
                // therefore keep its thread busy for over a minute.
                HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
                HttpConnectionParams.setSoTimeout(params, 60 * 1000);
                HttpPost request = new HttpPost(BASE_URL + "/notify/" + deviceId + "?t=" + token);
                request.addHeader("Content-Type", "application/json");
                request.addHeader("charset", "UTF-8");

                try {
                    // soapStr is sent exactly as given, with no HTTP framing added, unlike the
                    // synchronous variant. A null soapStr makes StringEntity throw
                    // IllegalArgumentException, which the handlers below do not catch.
                    StringEntity entity = new StringEntity(soapStr, "UTF-8");
                    Log.d(TAG, "entity " + entity.toString());
                    request.setEntity(entity);
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        // The header code is reported, but on this path nothing reaches the
                        // GenieCloud log; only logcat records the status.
                        rResult.setErrorMessage(code + "", ErrorCode);
                        RemoteApi.sendbroad(context, REMOTE_SEND_NOTIF_MESSAGE, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    String result = EntityUtils.toString(entityResult, "UTF-8");
                    Log.d(TAG, result);
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_SEND_NOTIF_MESSAGE, rResult);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));

                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        thread.start();

    }

    /**
     * 同步 remote 给设备发送Soap 消息
     *
     * @param context
     * @param token
     * @param deviceId
     * @param soapStr
     * @param soapAction
     * @param tokenimeout
     * @param aSoapType
     * @return
     */
    public static RequestResult syn_remote_sendNotificationMessage(final Context context, final String token, final String deviceId, final String soapStr, final String soapAction, final int timeout, final int aSoapType) {
        // Runs on the caller's thread and blocks for up to 30 s to connect plus 60 s per read, so
        // it must not be called from the main thread. It returns the result instead of
        // broadcasting it.
        String tempurl = BASE_URL;
        if (tempurl.lastIndexOf("genie-remote") != -1) {
            if (tempurl.endsWith("/")) {
                tempurl = tempurl.substring(0, tempurl.length() - 1);
            }
        } else {
            if (tempurl.endsWith("/")) {
                tempurl = tempurl + "genie-remote";
            } else {
                tempurl = tempurl + "/genie-remote";
            }
        }
        BASE_URL = tempurl;
        Log.d(TAG, BASE_URL + "/notify/" + deviceId + "?t=" + token);
        RequestResult rResult = new RequestResult();
        HttpClient httpclient = new DefaultHttpClient();
        HttpParams params = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
        HttpConnectionParams.setSoTimeout(params, 60 * 1000);
        // Both deviceId and token go into the URL unencoded. An invalid character makes the
        // HttpPost constructor throw here, outside the try, so the exception reaches the caller.
        HttpPost request = new HttpPost(BASE_URL + "/notify/" + deviceId + "?t=" + token);
        request.addHeader("Content-Type", "application/json");
        Tools.writelog("\ncloud---soap请求----request=>\n  url== " + request.getURI(), false, "GenieCloud");
        try {
            /*
             * 需要在这里拼装soap消息头
			 */
            StringBuffer sbBuffer = new StringBuffer();
            // The entity is itself a complete HTTP/1.0 POST in text form, made of request line,
            // headers, a blank line and the SOAP body. It is carried inside the outer POST to the
            // notify endpoint. The first header lines must keep this order and the CRLF endings.
            sbBuffer.append("POST /soap/server_sa/ HTTP/1.0\r\n");
            // Double quotes are removed, so "\"urn:x:service#Action\"" becomes
            // urn:x:service#Action. A null soapAction throws NullPointerException here, which the
            // catch below turns into the "other" result.
            sbBuffer.append("SOAPAction: " + soapAction.replaceAll("\"", "") + "\r\n");
            sbBuffer.append("content-type: text/xml;charset=utf-8\r\n");
            sbBuffer.append("HOST: www.router.example\r\n");
            sbBuffer.append("User-Agent: SOAP Toolkit 3.0\r\n");
            sbBuffer.append("connection: keep-Alive\r\n");
            sbBuffer.append("Cache-Control: no-cache\r\n");
            sbBuffer.append("Pragma: no-cache\r\n");
            // The length counts UTF-8 bytes, not chars: a body of 10 ASCII characters plus one "é"
            // gives 12. The blank line that follows ends the inner header block, and changing
            // soapStr after this point would leave the length wrong.
            sbBuffer.append("content-length: " + soapStr.getBytes("UTF-8").length + "\r\n\r\n");
            sbBuffer.append(soapStr);
            Tools.writelog("\ncloud---soap请求----request 内容=>\n  " + sbBuffer.toString(), false, "GenieCloud");
            StringEntity entity = new StringEntity(sbBuffer.toString(), "UTF-8");
            Log.d(TAG, "soap =  " + sbBuffer.toString());
            request.setEntity(entity);
            HttpResponse response = httpclient.execute(request);
            int code = response.getStatusLine().getStatusCode();
            // A non-200 status returns early with the status and header code and broadcasts
            // nothing. The caller must inspect the returned result.
            if (code != HTTP_CODE_200) {
                Log.e(TAG, "code = " + code);
                String ErrorCode = "";
                String xErrorMessage = "";
                Header[] headers = response.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("X-Error-Code")) {
                        ErrorCode = headers[i].getValue();
                    }
                    if (headers[i].getName().equals("X-Error-Message")) {
                        xErrorMessage = headers[i].getValue();
                    }
                }
                Tools.writelog("\ncloud---soap失败----request=>\n soapaction===  " + soapAction + " ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                rResult.setErrorMessage(code + "", ErrorCode);
                return rResult;
            }
            HttpEntity entityResult = response.getEntity();
            String result = EntityUtils.toString(entityResult);
            Log.d(TAG, result);
            Tools.writelog("\ncloud---soap返回----request=>\n soapaction===  " + soapAction + " 结果=== " + result, false, "GenieCloud");
            rResult.setData(code + "", result);
        } catch (Exception e) {
            e.printStackTrace();
            rResult.setException(ERROR_MESSAGE_MAP.get("other"));
            Tools.writelog("\ncloud---soap异常----request=>\n soapaction===  " + soapAction + " getMessage=" + e.getMessage(), false, "GenieCloud");
            return rResult;
        } finally {
            // Runs before any of the returns hand the result back, so the client is already shut
            // down when the caller sees it.
            httpclient.getConnectionManager().shutdown();
        }
        // Reached only on the success path, after setData stored "200" and the body.
        return rResult;

    }

    /**
     * 异步remote 检查邮件确认情况
     *
     * @param context
     * @param token
     */
    public static void asyn_remote_checkEmailConfirmation(final Context context, final String token) {
        // Asks the server about the confirmation state for a token and broadcasts the raw reply
        // under REMOTE_CHECK_EMAIL_CONFIRM.
        Thread thread = new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                Log.d(TAG, BASE_URL + "/checkEmailConfirmation?t=" + token);
                RequestResult rResult = new RequestResult();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                // A GET whose only input is the token in the query. Whether the address is
                // confirmed has to be read from the returned body.
                HttpGet request = new HttpGet(BASE_URL + "/checkEmailConfirmation?t=" + token);
                request.addHeader("Content-Type", "application/json");
                try {
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        // Failures on this path go to logcat only; nothing is written to the
                        // GenieCloud log.
                        rResult.setErrorMessage(code + "", ErrorCode);
                        RemoteApi.sendbroad(context, REMOTE_CHECK_EMAIL_CONFIRM, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    String result = EntityUtils.toString(entityResult);
                    Log.d(TAG, result);
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_CHECK_EMAIL_CONFIRM, rResult);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        thread.start();

    }

    /**
     * Fetches a single device record by id. It is the GET counterpart of the POST to the same path
     * in asyn_remote_setDeviceAlias.
     */
    public static void asyn_remote_getDevice(final Context context, final String token, final String deviceId) {
        Thread thread = new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                // Unlike most methods, the request URL, including the token, goes to the
                // GenieCloud log before the request is made.
                Tools.writelog("\ncloud---取设备----request=>\n  url== " + BASE_URL + "/devices/" + deviceId + "?t=" + token, false, "GenieCloud");
                RequestResult rResult = new RequestResult();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                // deviceId becomes a path segment and the token a query value, both unencoded. An
                // id containing "/" or "?" would change the path itself.
                HttpGet request = new HttpGet(BASE_URL + "/devices/" + deviceId + "?t=" + token);
                request.addHeader("Content-Type", "application/json");
                try {
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        Tools.writelog("\ncloud---取设备----request=>\n ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                        rResult.setErrorMessage(code + "", ErrorCode);
                        RemoteApi.sendbroad(context, REMOTE_GET_DEVICE, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    String result = EntityUtils.toString(entityResult);
                    Log.d(TAG, result);
                    Tools.writelog("\ncloud---取设备---request=>\n  结果=== " + result, false, "GenieCloud");
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_GET_DEVICE, rResult);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    Tools.writelog("\ncloud---取设备失败----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    Tools.writelog("\ncloud---取设备失败----request=>\n getMessage=" + e.getMessage(), false, "GenieCloud");
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        thread.start();

    }

    /**
     * 异步 remote 设置设备别名
     *
     * @param context
     * @param token
     * @param deviceId
     * @param alias
     */
    public static void asyn_remote_setDeviceAlias(final Context context, final String token, final String deviceId, final String alias) {
        // Sets or clears a device alias with a POST to /devices/{id} and broadcasts the reply
        // under REMOTE_SET_DEVICE_ALIAS.
        Thread thread = new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                Log.d(TAG, BASE_URL + "/devices/" + deviceId + "?t=" + token);
                RequestResult rResult = new RequestResult();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                HttpPost request = new HttpPost(BASE_URL + "/devices/" + deviceId + "?t=" + token);
                request.addHeader("Content-Type", "application/json");
                request.addHeader("charset", "UTF-8");
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    StringEntity entity;
                    // A non-empty alias such as "Office" is sent as {"alias":"Office"}. A null or
                    // empty alias sends {} instead.
                    if (null != alias && !alias.equals("")) {
                        map.put("alias", alias);
                        entity = new StringEntity(new Gson().toJson(map), "UTF-8");
                        Log.d(TAG, "entity " + new Gson().toJson(map));
                    } else {
                        // Built without a charset argument, so the library default applies. That
                        // does not matter here, since "{}" is plain ASCII.
                        entity = new StringEntity("{}");
                    }
                    request.setEntity(entity);
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        rResult.setErrorMessage(code + "", ErrorCode);
                        RemoteApi.sendbroad(context, REMOTE_SET_DEVICE_ALIAS, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    String result = EntityUtils.toString(entityResult, "UTF-8");
                    Log.d(TAG, result);
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_SET_DEVICE_ALIAS, rResult);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        thread.start();

    }

    /**
     * 异步remote 修改密码
     *
     * @param context
     * @param token
     * @param currentPassword
     * @param newPassword
     */
    public static void asyn_remote_changePassword(final Context context, final String token, final String currentPassword, final String newPassword) {
        // Changes the password of the account behind the token and broadcasts the reply under
        // REMOTE_CHANGE_PASS.
        Thread thread = new Thread() {
            public void run() {
                String tempurl = BASE_URL;
                if (tempurl.lastIndexOf("genie-remote") != -1) {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl.substring(0, tempurl.length() - 1);
                    }
                } else {
                    if (tempurl.endsWith("/")) {
                        tempurl = tempurl + "genie-remote";
                    } else {
                        tempurl = tempurl + "/genie-remote";
                    }
                }
                BASE_URL = tempurl;
                Log.d(TAG, BASE_URL + "/changePassword?t=" + token);
                RequestResult rResult = new RequestResult();
                HttpClient httpclient = new DefaultHttpClient();
                HttpParams params = httpclient.getParams();
                HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
                HttpConnectionParams.setSoTimeout(params, 30 * 1000);
                HttpPost request = new HttpPost(BASE_URL + "/changePassword?t=" + token);
                request.addHeader("Content-Type", "application/json");
                try {
                    // The current password goes under "c" and the new one under "n", and each is
                    // omitted when empty. Both given produce {"c":"old","n":"new"}, while both
                    // empty produce {}.
                    HashMap<String, String> map = new HashMap<String, String>();
                    if (null != currentPassword && !currentPassword.equals("")) {
                        map.put("c", currentPassword);
                    }
                    if (null != newPassword && !newPassword.equals("")) {
                        map.put("n", newPassword);
                    }
                    StringEntity entity = new StringEntity(new Gson().toJson(map), "UTF-8");
                    Log.d(TAG, "entity " + entity.toString());
                    request.setEntity(entity);
                    HttpResponse response = httpclient.execute(request);
                    int code = response.getStatusLine().getStatusCode();
                    if (code != HTTP_CODE_200) {
                        Log.e(TAG, "code = " + code);
                        String ErrorCode = "";
                        String xErrorMessage = "";
                        Header[] headers = response.getAllHeaders();
                        for (int i = 0; i < headers.length; i++) {
                            if (headers[i].getName().equals("X-Error-Code")) {
                                ErrorCode = headers[i].getValue();
                            }
                            if (headers[i].getName().equals("X-Error-Message")) {
                                xErrorMessage = headers[i].getValue();
                            }
                        }
                        rResult.setErrorMessage(code + "", ErrorCode);
                        // A wrong current password or a rejected new one arrives as an ordinary
                        // non-200 result, not as ERROR_RUN.
                        RemoteApi.sendbroad(context, REMOTE_CHANGE_PASS, rResult);
                        return;
                    }
                    HttpEntity entityResult = response.getEntity();
                    String result = EntityUtils.toString(entityResult);
                    Log.d(TAG, result);
                    rResult.setData(code + "", result);
                    RemoteApi.sendbroad(context, REMOTE_CHANGE_PASS, rResult);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } catch (IOException e) {
                    e.printStackTrace();
                    rResult.setException(ERROR_MESSAGE_MAP.get("other"));
                    RemoteApi.sendbroad(context, ERROR_RUN, rResult);
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        };
        thread.start();

    }

    /**
     * 得到一个 新的 httpclient
     *
     * @return
     */
    public static HttpClient getNewHttpClient() {
        // Builds a client on a thread-safe connection manager with an explicit scheme registry. It
        // is used by the profile and device-list requests.
        try {
            // The library's default SSL socket factory, with its default certificate and host name
            // checks, handles https.
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            HttpParams params = new BasicHttpParams();
            // HTTP/1.1 and a UTF-8 default content charset apply to every request this client
            // sends.
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            // Port 80 for plain http and 443 for https. A URL with an explicit port still uses
            // that port, through the registered scheme's socket factory.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            // The thread-safe manager would allow several requests on one client. Callers here
            // make one request and then shut it down.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * 同步 remote 给设备发送Soap 消息
     *
     * @param token
     * @param deviceId
     * @param soapStr
     * @param soapAction
     * @return
     */
    public static RequestResult syn_5G_remote_sendNotificationMessage(final String token, final String deviceId, final String soapStr, final String soapAction) {
        // Sends framed SOAP like syn_remote_sendNotificationMessage, but with 10 s/30 s limits and
        // no Context argument. It returns the result to the caller.
        String tempurl = BASE_URL;
        if (tempurl.lastIndexOf("genie-remote") != -1) {
            if (tempurl.endsWith("/")) {
                tempurl = tempurl.substring(0, tempurl.length() - 1);
            }
        } else {
            if (tempurl.endsWith("/")) {
                tempurl = tempurl + "genie-remote";
            } else {
                tempurl = tempurl + "/genie-remote";
            }
        }
        BASE_URL = tempurl;
        Log.d(TAG, BASE_URL + "/notify/" + deviceId + "?t=" + token);
        RequestResult rResult = new RequestResult();
        HttpClient httpclient = new DefaultHttpClient();
        HttpParams params = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
        HttpConnectionParams.setSoTimeout(params, 30 * 1000);
        HttpPost request = new HttpPost(BASE_URL + "/notify/" + deviceId + "?t=" + token);
        request.addHeader("Content-Type", "application/json");
        Tools.writelog("\ncloud---soap5g----request=>\n  url== " + request.getURI(), false, "GenieCloud");

        try {
            /*
             * 需要在这里拼装soap消息头
			 */
            StringBuffer sbBuffer = new StringBuffer();
            // The same inner HTTP/1.0 framing as the other synchronous sender. The Content-Length
            // must again count the UTF-8 bytes of soapStr.
            sbBuffer.append("POST /soap/server_sa/ HTTP/1.0\r\n");
            sbBuffer.append("SOAPAction: " + soapAction.replaceAll("\"", "") + "\r\n");
            sbBuffer.append("content-type: text/xml;charset=utf-8\r\n");
            sbBuffer.append("HOST: www.router.example\r\n");
            sbBuffer.append("User-Agent: SOAP Toolkit 3.0\r\n");
            sbBuffer.append("connection: keep-Alive\r\n");
            sbBuffer.append("Cache-Control: no-cache\r\n");
            sbBuffer.append("Pragma: no-cache\r\n");
            sbBuffer.append("content-length: " + soapStr.getBytes("UTF-8").length + "\r\n\r\n");
            sbBuffer.append(soapStr);

            Tools.writelog("\ncloud---soap5g请求----request 内容=>\n  " + sbBuffer.toString(), false, "GenieCloud");
            StringEntity entity = new StringEntity(sbBuffer.toString(), "UTF-8");
            Log.d(TAG, "soap =  " + sbBuffer.toString());
            request.setEntity(entity);
            HttpResponse response = httpclient.execute(request);
            int code = response.getStatusLine().getStatusCode();
            if (code != HTTP_CODE_200) {
                Log.e(TAG, "code = " + code);
                String ErrorCode = "";
                String xErrorMessage = "";
                Header[] headers = response.getAllHeaders();
                for (int i = 0; i < headers.length; i++) {
                    if (headers[i].getName().equals("X-Error-Code")) {
                        ErrorCode = headers[i].getValue();
                    }
                    if (headers[i].getName().equals("X-Error-Message")) {
                        xErrorMessage = headers[i].getValue();
                    }
                }
                Tools.writelog("\ncloud---soap5g----request=>\n soapaction===  " + soapAction + "ErrorCode=" + ErrorCode + "  xErrorMessage =" + xErrorMessage, false, "GenieCloud");
                rResult.setErrorMessage(code + "", ErrorCode);
                // On a non-200 status this variant also broadcasts REMOTE_SEND_NOTIF_MESSAGE,
                // through the application context, in addition to returning the result. A
                // registered receiver thus hears of the failure too.
                RemoteApi.sendbroad(GenieApplication.getAppContext(), REMOTE_SEND_NOTIF_MESSAGE, rResult);
                return rResult;
            }
            HttpEntity entityResult = response.getEntity();
            String result = EntityUtils.toString(entityResult);
            Log.d(TAG, result);
            rResult.setData(code + "", result);
            Tools.writelog("\ncloud---soap5g----request---=>\n soapaction===  " + soapAction + "  结果=== " + result, false, "GenieCloud");
        } catch (Exception e) {
            e.printStackTrace();
            // Stores the raw exception message, which may be null, rather than the localised
            // "other" text used elsewhere. Callers must handle both forms.
            rResult.setException(e.getMessage());
            Tools.writelog("\ncloud---soap5g----request=>\n soapaction===  " + soapAction + " getMessage=" + e.getMessage(), false, "GenieCloud");
            return rResult;
        } finally {
            // Shuts the client down on every exit, both returns and fall-through, before the
            // result reaches the caller.
            httpclient.getConnectionManager().shutdown();
        }
        return rResult;

    }


    private static void showErrorMessage(final Context context, final int errorCode) {
        int resourceID = -1;
        switch (errorCode) {
            case 400:
                resourceID = R.string.remote_cloud_XError_code_400;
                break;
            case 401:
                resourceID = R.string.remote_cloud_XError_code_401;
                break;
            case 403:
                resourceID = R.string.remote_cloud_XError_code_403;
                break;
            case 404:
                resourceID = R.string.remote_cloud_XError_code_404;
                break;
            case 500:
                resourceID = R.string.remote_cloud_XError_code_500;
                break;
            case 5001:
                resourceID = R.string.remote_cloud_XError_code_5001;
                break;
            case 5020:
                resourceID = R.string.remote_cloud_XError_code_5020;
                break;
            case 5021:
                resourceID = R.string.remote_cloud_XError_code_5021;
                break;
            case 5022:
                resourceID = R.string.remote_cloud_XError_code_5022;
                break;
            case 5023:
                resourceID = R.string.remote_cloud_XError_code_5023;
                break;
            case 5024:
                resourceID = R.string.remote_cloud_XError_code_5024;
                break;
            case 5025:
                resourceID = R.string.remote_cloud_XError_code_5025;
                break;
            case 5026:
                resourceID = R.string.remote_cloud_XError_code_5026;
                break;
            case 5030:
                resourceID = R.string.remote_cloud_XError_code_5030;
                break;
            case 5040:
                resourceID = R.string.remote_cloud_XError_code_5040;
                break;
            case 5052:
                resourceID = R.string.remote_cloud_XError_code_5052;
                break;
            case 5090:
                resourceID = R.string.remote_cloud_XError_code_5090;
                break;
            case 5091:
                resourceID = R.string.remote_cloud_XError_code_5091;
                break;
            case 6000:
                resourceID = R.string.remote_cloud_XError_code_6000;
                break;
            case 6001:
                resourceID = R.string.remote_cloud_XError_code_6001;
                break;
            case 6002:
                resourceID = R.string.remote_cloud_XError_code_6002;
                break;
            case 6006:
                resourceID = R.string.remote_cloud_XError_code_6006;
                break;
            default:
                break;
        }

    }
}
