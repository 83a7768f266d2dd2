/*
 * Sends SOAP XML requests to a router or extender and returns the raw reply text. The public
 * postSoap methods pick one transport: the cloud relay when GenieApplication.isCloud() is set, an
 * HTTP-client POST with admin credentials when AirCard_SoapValue.BatteryOperated is set, and
 * otherwise a direct HttpURLConnection POST. The direct path falls back step by step: postData,
 * then postData_agin with another host or port, then doHttpclient, which may flip the port once
 * more. Instance fields hold the current URL, port, connection and streams, so every sender
 * rewrites them and closeAll releases them after each call. A port that answers 200 is saved to
 * preferences for later instances.
 */
package com.calnetra.api;

import com.dalmerel.GenieApplication;
import com.dalmerel.GenieDebug;
import com.dalmerel.GenieRequest;
import com.dalmerel.GenieRequestInfo;
import com.dalmerel.GenieSoap;
import unnamed.RouterSession;
import com.dalmerel.aircard.soap.AirCard_SoapValue;
import com.dalmerel.cloud.RemoteApi;
import com.dalmerel.cloud.RequestResult;
import com.preferences.PreferencesManager;
import com.tools.Tools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Holds per-request state in public fields that every call overwrites, so one instance serves one
 * request at a time; createInstance returns a new object each time rather than a shared one.
 */
public class SoapUtil {

    /**
     * Rebuilt by each sender just before connecting, and set to null at the start of postData,
     * postData_agin and postDataForAuth; doHttpclient rebuilds it itself from routerIP, isExtender
     * and port.
     */
    public String SERVER_URL = "";// the url of the server
    /**
     * Starts from the stored router login port; postSoap with isExt replaces it with the extender
     * port, the senders toggle it between 80 and 5000 on failures, and saveRequestPort writes it
     * back after a 200 reply.
     */
    public int port = PreferencesManager.getInstance().get_Loginport();

    /**
     * Only one connection is live at a time: closeAll disconnects this field and sets it to null,
     * which is why every sender calls closeAll before opening a new one.
     */
    public HttpURLConnection connection = null;

    public OutputStream outputStream = null;
    public DataOutputStream dos = null;

    public InputStream is = null;
    /**
     * Set to the response reader on a 200 reply, closed right after reading and closed again by
     * closeAll; a second close of a BufferedReader has no effect.
     */
    public BufferedReader isReader = null;

    public GenieRequestInfo request = null;
    /**
     * Taken from the five-argument postSoap; when it is non-blank after trimming it overrides
     * every other host source in postData, postData_agin and doHttpclient. The three-argument
     * postSoap does not touch it, so an earlier value on the same instance stays in force.
     */
    public String routerIP = null;
    /**
     * Chooses the host chain: extender mode tries routerIP, then the stored extender IP, then the
     * default extender host; router mode tries routerIP, then the dictionary entry or gateway
     * logic, then the default router host. It also selects which preference saveRequestPort
     * updates.
     */
    public boolean isExtender = false;

    /**
     * create the instace of SoapUtil
     *
     * @return the SoapUtil object;
     */
    public static SoapUtil createInstance() {
        return new SoapUtil();
    }

    /**
     *
     * 发送Soap数据,xml格式
     *
     * @param requestString
     *            Soap格式的xml数据请求字符串
     * @param soapAction
     *            Soap动作
     * @param timeout
     *            超时时间
     * @param routerIP
     *            路由器IP地址
     * @param isExt
     *            是否中继
     *
     * @return String result
     */

    public String postSoap(String requestString, String soapAction, int timeout, String routerIP, boolean isExt) {
        String response;
        // Keeping routerIP and isExt in fields lets the fallback senders rebuild the URL without
        // having them passed along.
        this.routerIP = routerIP;
        this.isExtender = isExt;
        // The extender port is loaded only when isExt is true; otherwise port keeps its current
        // value, which an earlier call on this instance may already have flipped.
        if (this.isExtender) {
            this.port = PreferencesManager.getInstance().get_ExtenderLoginPort();
        }
        // Cloud mode wins over battery mode: if both flags are set, the request goes through the
        // remote relay and no local connection is made.
        if (GenieApplication.isCloud()) {
            response = sendSoapByRemote(soapAction, requestString, timeout);
        } else if (AirCard_SoapValue.BatteryOperated) {
            response = postDataForAuth(requestString, soapAction, timeout);
        } else {
            response = postData(requestString, soapAction, timeout, false);
        }

        // Releases whatever the chosen sender left open; unlike the three-argument overload, this
        // one never re-authenticates after a 401.
        closeAll(connection, dos, outputStream, is, isReader);

        return response;
    }

    /**
     * 发送Soap数据,xml格式
     *
     *
     * @param requestString
     *            Soap格式的xml数据请求字符串
     * @param soapAction
     *            Soap动作
     * @param timeout
     *            超时时间
     *
     * @return String result
     */
    public String postSoap(String requestString, String soapAction, int timeout) {

        String response;
        if (GenieApplication.isCloud()) {
            response = sendSoapByRemote(soapAction, requestString, timeout);
        } else if (AirCard_SoapValue.BatteryOperated) {
            response = postDataForAuth(requestString, soapAction, timeout);
        } else {
            response = postData(requestString, soapAction, timeout, false);
        }
        closeAll(connection, dos, outputStream, is, isReader);

        // Any action whose text contains Authenticate, ConfigurationStarted or
        // ConfigurationFinished skips the retry below, so for those a 401 reply goes back to the
        // caller as it is.
        if (soapAction.indexOf("Authenticate") == -1 && soapAction.indexOf("ConfigurationStarted") == -1
                && soapAction.indexOf("ConfigurationFinished") == -1) {
            // SoapParser reads the numeric response code out of the reply text; a 401 here starts
            // one login and one resend.
            int responseCode = SoapParser.getResponseCode(response);

            if (responseCode == 401) {
                String pass = "";
                // The RouterSession password takes priority; the saved login password is used only
                // when the session value is blank.
                if ("".equals(RouterSession.getPasswordOrBlank())) {
                    pass = PreferencesManager.getInstance().get_LoginPassword();
                } else {
                    pass = RouterSession.getPasswordOrBlank();
                }
                // Logs in as admin through Authenticate_postSoap with an empty url, so
                // Authenticate_postData targets the default router host on the current port, and
                // it uses SoapApi.TIME_OUT rather than the caller's timeout.
                String reString = Authenticate_postSoap(SoapApi.loginsoap("admin", pass),
                        "urn:NETGEAR-ROUTER:service:ParentalControl:1#Authenticate", "", SoapApi.TIME_OUT);
                responseCode = SoapParser.getResponseCode(reString);
                // Only a login reply with code 0 leads to a resend; any other code keeps the
                // original 401 response. The resend goes through restart_postSoap, which does not
                // check for 401 again, so there is at most one retry: first reply 401, login reply
                // 0, and the caller receives the resend's text.
                if (responseCode == 0) {
                    response = restart_postSoap(requestString, soapAction, timeout);
                }
            }
        }
        return response;
    }

    /**
     * Same transport choice and cleanup as the three-argument postSoap but with no 401 handling;
     * used for the single resend after a successful login.
     */
    public String restart_postSoap(String requestString, String soapAction, int timeout) {
        String response;
        if (GenieApplication.isCloud()) {
            response = sendSoapByRemote(soapAction, requestString, timeout);
        } else if (AirCard_SoapValue.BatteryOperated) {
            response = postDataForAuth(requestString, soapAction, timeout);
        } else {
            response = postData(requestString, soapAction, timeout, false);
        }
        closeAll(connection, dos, outputStream, is, isReader);
        return response;

    }

    /**
     * 发送Soap数据,xml格式,并Authenticate
     *
     *
     * @param requestString
     *            Soap格式的xml数据请求字符串
     * @param soapAction
     *            Soap动作
     * @param timeout
     *            超时时间
     *
     * @return String result
     */
    public String Authenticate_postSoap(String requestString, String soapAction, String url, int timeout) {
        String response;
        // Unlike postSoap, battery mode is not checked here: outside cloud mode the login always
        // goes through Authenticate_postData.
        if (GenieApplication.isCloud()) {
            response = sendSoapByRemote(soapAction, requestString, timeout);
        } else {
            response = Authenticate_postData(requestString, soapAction, url, timeout, false);
        }
        closeAll(connection, dos, outputStream, is, isReader);
        return response;

    }

    /**
     * Direct HttpURLConnection POST to the chosen host. A 200 reply is read and returned; a failed
     * status read or a non-200 status hands over to doHttpclient, and exceptions while connecting
     * or sending hand over to postData_agin with a host chosen by exception type.
     */
    private String postData(String requestString, String soapAction, int timeout, boolean isResend) {
        String recString = "";
        // Cleared first so a failure while building the address does not leave the previous
        // request's URL in the field.
        SERVER_URL = null;

        try {
            // the login request carries the password, keep it out of the logs
            String loggedContent = soapAction != null && soapAction.indexOf("Authenticate") != -1 ? "" : requestString;
            Tools.writelog("SOAP---请求开始--方法是--" + soapAction + "=>\n", true, "Soap");
            Tools.writelog("SOAP---请求开始--内容是--" + loggedContent + "=>\n", true, "Soap");
            // Closes anything a previous call on this instance left open before a new connection
            // is opened.
            closeAll(connection, dos, outputStream, is, isReader);

            GenieDebug.system_string("lh", "SoapUtil--开始--内容--", loggedContent);
            GenieDebug.system_string("lh", "SoapUtil--开始--方法--", soapAction);
            // These properties are set for the whole process on every call, not just for this
            // connection; http.keepAlive false stops HttpURLConnection from reusing sockets, so
            // each request opens a fresh one.
            System.setProperty("networkaddress.cache.ttl", "0");
            System.setProperty("networkaddress.cache.negative.ttl", "0");
            System.setProperty("http.keepAlive", "false");

            if (port == 0) {
                port = GenieRequest.m_RequestPort;
            }

            port = 5000;
            if (isExtender) {
                if (routerIP != null && !"".equals(routerIP.trim())) {
                    SERVER_URL = "http://" + routerIP.trim() + ":" + port + "/soap/server_sa/";
                } else if (PreferencesManager.get_Extender_IP() != null && !"".equals(PreferencesManager.get_Extender_IP())) {
                    SERVER_URL = "http://" + PreferencesManager.get_Extender_IP() + ":" + port + "/soap/server_sa/";
                } else {
                    SERVER_URL = "http://" + com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_extender + ":" + port + "/soap/server_sa/";
                }
            } else {
                if (routerIP != null && !"".equals(routerIP.trim())) {
                    SERVER_URL = "http://" + routerIP.trim() + ":" + port + "/soap/server_sa/";
                } else {
                    // With no routerIP, the router host is read from GenieSoap.dictionary; a null
                    // or empty entry falls back to the default router host.
                    String ipAddress = GenieSoap.dictionary.get("");

                    if (ipAddress == null || "".equals(ipAddress)) {
                        SERVER_URL = "http://" + com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router + ":" + port + "/soap/server_sa/";
                    } else {
                        SERVER_URL = "http://" + ipAddress + ":" + port + "/soap/server_sa/";
                    }
                }
            }

            // 链接
            connection = (HttpURLConnection) new URL(SERVER_URL).openConnection();
            // openConnection does not contact the host; the socket opens when the output stream is
            // requested, so connect errors surface at getOutputStream and land in the catch blocks
            // below.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            // Content-Length must count encoded bytes, not characters: a body with one "é" has
            // length 1 as a String but 2 bytes in UTF-8, so the header is taken from this array.
            byte[] requestStringBytes = requestString.getBytes("UTF-8");

            connection.setRequestProperty("Accept", "text/xml");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setRequestProperty("Accept-Language", "zh-CN,en,*");
            connection.setRequestProperty("Content-type", "multipart/form-data");

            connection.setRequestProperty("Content-Length", Integer.toString(requestStringBytes.length));
            // Both timeouts are in milliseconds and share the caller's value; for
            // HttpURLConnection a value of 0 means no limit.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            // The body must be written and closed before asking for the status, because
            // getResponseCode completes the request and waits for the reply.
            outputStream = connection.getOutputStream();
            outputStream.write(requestStringBytes);
            outputStream.flush();
            outputStream.close();

            // 得到请求响应状态
            int code = -1;

            // A failure here comes after the body was sent, so it skips postData_agin and goes
            // straight to doHttpclient with isChangePort false, which still allows one port flip
            // there.
            try {
                code = connection.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
                recString = doHttpclient(requestString, soapAction, timeout, false);
                return recString;
            }

            Tools.writelog("SOAP---请求结果--code是--" + code + "=>\n", true, "Soap");
            // Only 200 counts as success; any other status, a 500 SOAP fault included, is resent
            // through doHttpclient.
            if (HttpURLConnection.HTTP_OK == code) {
                // 获得返回值

                saveRequestPort(isExtender);

                // The working port has already been saved at this point, so it stays saved even if
                // reading the body below throws.
                StringBuffer resStrBuffer = new StringBuffer();
                isReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String lineString = null;
                // readLine drops line endings and a newline is appended after each line, so CRLF
                // replies come back with plain LF and a non-empty reply always ends with a
                // newline.
                while ((lineString = isReader.readLine()) != null) {
                    resStrBuffer.append(lineString).append("\n");
                }
                isReader.close();
                recString = resStrBuffer.toString();
                Tools.writelog("SOAP---请求结果--结果是----方法" + soapAction + "----\n" + recString + "=>\n", true, "Soap");
            } else {
                // Whatever doHttpclient returns, whether XML, a "code reason" string or an
                // exception message, is passed back unchanged.
                recString = doHttpclient(requestString, soapAction, timeout, false);
                return recString;
            }
        } catch (ConnectException ex) {

            // Flips between the two known ports: 5000 becomes 80, 80 becomes 5000 and any other
            // value becomes 80; postData_agin then retries on the new port with the default router
            // host as gateway.
            port = port == 80 ? 5000 : 80;
            recString = postData_agin(requestString, soapAction, com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router, timeout, isResend);

            ex.printStackTrace();
        } catch (UnknownHostException ex) {

            // An unknown host passes an empty gateway, which makes postData_agin work one out
            // itself; the port is left unchanged.
            recString = postData_agin(requestString, soapAction, "", timeout, isResend);
            ex.printStackTrace();
        } catch (SocketException ex) {

            // Socket errors retry on the same port against the default router host.
            recString = postData_agin(requestString, soapAction, com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router, timeout, isResend);
            ex.printStackTrace();
        } catch (Exception ex) {

            recString = postData_agin(requestString, soapAction, com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router, timeout, isResend);
            ex.printStackTrace();

        } finally {
            // Runs after the early returns above as well, so the connection is released on every
            // path.
            closeAll(connection, dos, outputStream, is, isReader);

        }

        return recString;
    }

    /**
     * Second attempt with an explicit gateway and the current port, which postData may just have
     * flipped. It never calls postData, so the chain only moves forward: ConnectException, status
     * errors and a failed status read go to doHttpclient, and any other exception ends the chain
     * with the text collected so far, which is empty unless the reply was already read.
     */
    private String postData_agin(String requestString, String soapAction, String gateway, int timeout, boolean isResend) {
        String recString = "";
        SERVER_URL = null;
        try {
            // the login request carries the password, keep it out of the logs
            String loggedContent = soapAction != null && soapAction.indexOf("Authenticate") != -1 ? "" : requestString;
            Tools.writelog("SOAP---请求开始--方法是--" + soapAction + "=>\n", true, "Soap");
            Tools.writelog("SOAP---请求开始--内容是--" + loggedContent + "=>\n", true, "Soap");
            closeAll(connection, dos, outputStream, is, isReader);

            GenieDebug.system_string("lh", "SoapUtil--开始--内容--", loggedContent);
            GenieDebug.system_string("lh", "SoapUtil--开始--方法--", soapAction);
            System.setProperty("networkaddress.cache.ttl", "0");
            System.setProperty("networkaddress.cache.negative.ttl", "0");
            System.setProperty("http.keepAlive", "false");


            // 判断 发送的是请求地址
            if (isExtender) {
                if (routerIP != null && !"".equals(routerIP.trim())) {
                    SERVER_URL = "http://" + routerIP.trim() + ":" + port + "/soap/server_sa/";
                } else if (PreferencesManager.get_Extender_IP() != null && !"".equals(PreferencesManager.get_Extender_IP())) {
                    SERVER_URL = "http://" + PreferencesManager.get_Extender_IP() + ":" + port + "/soap/server_sa/";
                } else {
                    SERVER_URL = "http://" + com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_extender + ":" + port + "/soap/server_sa/";
                }
            } else {
                if (routerIP != null && !"".equals(routerIP.trim())) {
                    SERVER_URL = "http://" + routerIP.trim() + ":" + port + "/soap/server_sa/";
                } else {
                    // When postData passes an empty gateway, Check_url_host is tried on the
                    // default router host first, and only if that also gives an empty string is
                    // Tools.getGateWay used.
                    if ("".equals(gateway)) {
                        gateway = Tools.Check_url_host(com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router);
                        if ("".equals(gateway)) {
                            gateway = Tools.getGateWay();
                        }
                    }

                    SERVER_URL = "http://" + gateway + ":" + port + "/soap/server_sa/";
                }
            }

            // 链接
            connection = (HttpURLConnection) new URL(SERVER_URL).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            byte[] requestStringBytes = requestString.getBytes("UTF-8");

            connection.setRequestProperty("Accept", "text/xml");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setRequestProperty("Accept-Language", "zh-CN,en,*");
            connection.setRequestProperty("Content-type", "multipart/form-data");

            connection.setRequestProperty("Content-Length", Integer.toString(requestStringBytes.length));
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            outputStream = connection.getOutputStream();
            outputStream.write(requestStringBytes);
            outputStream.flush();
            outputStream.close();

            // 得到请求响应状态
            int code = -1;
            try {
                code = connection.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
                recString = doHttpclient(requestString, soapAction, timeout, false);
                return recString;
            }

            Tools.writelog("SOAP---请求结果--code是--" + code + "=>\n", true, "Soap");
            if (HttpURLConnection.HTTP_OK == code) {
                saveRequestPort(isExtender);

                // 获得返回值
                StringBuffer resStrBuffer = new StringBuffer();
                isReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String lineString = null;
                while ((lineString = isReader.readLine()) != null) {
                    resStrBuffer.append(lineString).append("\n");

                }
                isReader.close();
                recString = resStrBuffer.toString();
                Tools.writelog("SOAP---请求结果--结果是-----方法" + soapAction + "----\n-" + recString + "=>\n", true, "Soap");
            } else {
                recString = doHttpclient(requestString, soapAction, timeout, false);
                // Unlike postData, this path prefixes the doHttpclient text with "http return:",
                // so a caller can receive "http return:<?xml ..." after a non-200 first reply.
                recString = "http return:" + recString;
                return recString;
            }
        } catch (ConnectException ex) {
            // Flips the port, then calls doHttpclient with isChangePort true so it will not flip
            // again; a non-200 there comes back as "code reason", for example "500 Internal Server
            // Error".
            port = port == 80 ? 5000 : 80;
            recString = doHttpclient(requestString, soapAction, timeout, true);
            ex.printStackTrace();
        } catch (Exception ex) {

            // Any other exception is only printed, and recString is returned as it stands.
            ex.printStackTrace();

        } finally {
            closeAll(connection, dos, outputStream, is, isReader);

        }
        return recString;
    }

    // Authenticate
    private String Authenticate_postData(String requestString, String soapAction, String url, int timeout, boolean isResend) {
        // Same request and reply handling as postData, but the address comes from the url
        // argument; here port is not set to 5000, and a port of 0 is replaced by
        // GenieRequest.m_RequestPort.
        String recString = "";

        try {
            // the login request carries the password, keep it out of the logs
            String loggedContent = soapAction != null && soapAction.indexOf("Authenticate") != -1 ? "" : requestString;
            Tools.writelog("SOAP---请求开始--方法是--" + soapAction + "=>\n", true, "Soap");
            Tools.writelog("SOAP---请求开始--内容是--" + loggedContent + "=>\n", true, "Soap");
            closeAll(connection, dos, outputStream, is, isReader);

            GenieDebug.system_string("lh", "SoapUtil--开始--内容--", loggedContent);
            GenieDebug.system_string("lh", "SoapUtil--开始--方法--", soapAction);
            System.setProperty("networkaddress.cache.ttl", "0");
            System.setProperty("networkaddress.cache.negative.ttl", "0");
            System.setProperty("http.keepAlive", "false");

            if (port == 0) {
                port = GenieRequest.m_RequestPort;
            }

            // With url "" and port 80 the address becomes the default router host on port 80 with
            // the /soap/server_sa/ path; a non-empty url is used verbatim, so it must already
            // carry scheme, port and path.
            if ("".equals(url)) {
                SERVER_URL = "http://" + com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router + ":" + port + "/soap/server_sa/";
            } else {
                SERVER_URL = url;
            }

            // 链接
            connection = (HttpURLConnection) new URL(SERVER_URL).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");

            byte[] requestStringBytes = requestString.getBytes("UTF-8");

            connection.setRequestProperty("Accept", "text/xml");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("Cache-Control", "no-cache");
            connection.setRequestProperty("Pragma", "no-cache");
            connection.setRequestProperty("Accept-Language", "zh-CN,en,*");
            connection.setRequestProperty("Content-type", "multipart/form-data");

            connection.setRequestProperty("Content-Length", Integer.toString(requestStringBytes.length));
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);

            outputStream = connection.getOutputStream();
            outputStream.write(requestStringBytes);
            outputStream.flush();
            outputStream.close();

            // 得到请求响应状态
            int code = -1;

            try {
                code = connection.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
                recString = doHttpclient(requestString, soapAction, timeout, false);
                return recString;
            }

            Tools.writelog("SOAP---请求结果--code是--" + code + "=>\n", true, "Soap");
            if (HttpURLConnection.HTTP_OK == code) {
                saveRequestPort(isExtender);
                // 获得返回值
                StringBuffer resStrBuffer = new StringBuffer();
                isReader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                String lineString = null;
                while ((lineString = isReader.readLine()) != null) {
                    resStrBuffer.append(lineString).append("\n");
                }
                isReader.close();
                recString = resStrBuffer.toString();
                Tools.writelog("SOAP---请求结果--结果是-----方法" + soapAction + "----\n-" + recString + "=>\n", true, "Soap");
            } else {
                recString = doHttpclient(requestString, soapAction, timeout, false);
                recString = "http return:" + recString;
                return recString;
            }
        } catch (ConnectException ex) {

            // Connection failures fall back to postData_agin, so a failed login is retried as an
            // ordinary SOAP post with the same body.
            port = port == 80 ? 5000 : 80;
            recString = postData_agin(requestString, soapAction, com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router, timeout, isResend);
            ex.printStackTrace();
        } catch (UnknownHostException ex) {

            recString = postData_agin(requestString, soapAction, "", timeout, isResend);
            ex.printStackTrace();
        } catch (SocketException ex) {

            recString = postData_agin(requestString, soapAction, com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router, timeout, isResend);
            ex.printStackTrace();
        } catch (Exception ex) {

            recString = postData_agin(requestString, soapAction, com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router, timeout, isResend);
            ex.printStackTrace();

        } finally {
            closeAll(connection, dos, outputStream, is, isReader);

        }

        return recString;
    }

    /**
     * Closes each non-null stream and swallows any close error, so one failure does not stop the
     * others. The disconnect step acts on the connection field and sets it to null, so calling
     * closeAll twice in a row is harmless.
     */
    private void closeAll(HttpURLConnection urlCon, DataOutputStream dos, OutputStream os, InputStream is, BufferedReader isReader) {

        if (dos != null) {
            try {
                dos.close();
            } catch (Exception e) {
            }
            ;
        }

        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
            }
            ;
        }

        if (isReader != null) {
            try {
                isReader.close();
            } catch (Exception e) {
            }
            ;
        }

        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
            }
            ;
        }

        try {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the body through RemoteApi using the app's token and remote device id; both must be
     * non-empty, otherwise nothing is sent and "" is returned. Only a result code of "200" yields
     * text, trimmed to start at the XML declaration: "abc<?xml ..." becomes "<?xml ...", and text
     * with no declaration is returned whole.
     */
    private String sendSoapByRemote(String SOAPAction, String xmlBody, int timeout) {

        String returnValue = "";

        if (GenieApplication.token != null && !"".equals(GenieApplication.token) && GenieApplication.remoteDeviceId != null && !"".equals(GenieApplication.remoteDeviceId)) {
            RequestResult rResult = RemoteApi.syn_5G_remote_sendNotificationMessage(GenieApplication.token, GenieApplication.remoteDeviceId, xmlBody, SOAPAction);
            if (rResult != null && rResult.getCode() != null && rResult.getCode().equals("200")) {
                String result = rResult.getResult();
                int xmlStart = result.indexOf("<?xml ");
                returnValue = xmlStart >= 0 ? result.substring(xmlStart) : result;
            }
        }

        return returnValue;
    }

    /**
     * Last fallback, using Apache DefaultHttpClient instead of HttpURLConnection. It rebuilds
     * SERVER_URL from routerIP, isExtender and the current port just as postData chooses hosts,
     * posts the body, and on 200 saves the port and returns the text from the XML declaration
     * onward. Exceptions return their message, which Java allows to be null.
     */
    public String doHttpclient(String requestString, String soapAction, int timeout, boolean isChangePort) {
    	
        if (isExtender) {
            if (routerIP != null && !"".equals(routerIP.trim())) {
                SERVER_URL = "http://" + routerIP.trim() + ":" + port + "/soap/server_sa/";
            } else if (PreferencesManager.get_Extender_IP() != null && !"".equals(PreferencesManager.get_Extender_IP())) {
                SERVER_URL = "http://" + PreferencesManager.get_Extender_IP() + ":" + port + "/soap/server_sa/";
            } else {
                SERVER_URL = "http://" + com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_extender + ":" + port + "/soap/server_sa/";
            }
        } else {
            if (routerIP != null && !"".equals(routerIP.trim())) {
                SERVER_URL = "http://" + routerIP.trim() + ":" + port + "/soap/server_sa/";
            } else {
                String ipAddress = GenieSoap.dictionary.get("");

                if (ipAddress == null || "".equals(ipAddress)) {
                    SERVER_URL = "http://" + com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router + ":" + port + "/soap/server_sa/";
                } else {
                    SERVER_URL = "http://" + ipAddress + ":" + port + "/soap/server_sa/";
                }
            }
        }


        Tools.writelog("SOAP---httpclient--请求开始=>\n",
                true, "Soap");
        // Create a new HttpClient and Post Header
        RequestResult rResult = new RequestResult();

        String returnValue = "";

        // A new client is made on every call and shut down in finally, so no connection pool
        // outlives this method.
        HttpClient httpclient = new DefaultHttpClient();
        HttpParams params = httpclient.getParams();
        // The connect and socket-read timeouts both take the caller's timeout in milliseconds.
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);

        HttpPost request = new HttpPost(SERVER_URL);
        request.addHeader("Accept", "text/xml");
        request.addHeader("SOAPAction", soapAction);
        request.addHeader("Cache-Control", "no-cache");
        request.addHeader("Pragma", "no-cache");
        request.addHeader("Accept-Language", "zh-CN,en,*");
        request.addHeader("Content-type", "multipart/form-data");

        try {
            // The body is sent as UTF-8, and the client derives the length from the entity, so no
            // Content-Length header is set by hand.
            StringEntity entity = new StringEntity(requestString.toString(), "UTF-8");
            request.setEntity(entity);
            HttpResponse response = null;
            response = httpclient.execute(request);
            int code = response.getStatusLine().getStatusCode();


            Tools.writelog("SOAP---httpclient--code结果--" + code+"=>\n",
                    true, "Soap");
            if (code == 200) {
                // 获得返回值

                saveRequestPort(isExtender);

                HttpEntity entityResult = response.getEntity();
                String result = EntityUtils.toString(entityResult);
                // The RequestResult is built locally from this reply, so its code is "200"
                // whenever this branch runs.
                rResult.setData(String.valueOf(code), result);
                if (rResult != null && rResult.getCode() != null && rResult.getCode().equals("200")) {
                    returnValue = rResult.getResult().substring(rResult.getResult().indexOf("<?xml "), rResult.getResult().length());
                }
            } else {
                // Example: port 5000 answers 404 with isChangePort false; port becomes 80 and the
                // method runs once more with true, and if that also fails the caller gets "404 Not
                // Found" with no further flip.
                if (!isChangePort) {
                    port = port == 80 ? 5000 : 80;
                    return doHttpclient(requestString, soapAction, timeout, true);
                } else {
                    String reason = response.getStatusLine().getReasonPhrase();
                    return code + " " + reason;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        } finally {

            // Logging sits in finally, so error and early-return paths are logged too, with an
            // empty returnValue.
            Tools.writelog("SOAP---httpclient--请求结果--方法是--" + soapAction + "=>\n" + returnValue,
                    true, "Soap");
            httpclient.getConnectionManager().shutdown();
        }
        return returnValue;
    }

    /**
     * Battery-operated path: POSTs with admin credentials on port 80, letting DefaultHttpClient
     * answer the router's authentication challenge. It sets the shared static
     * GenieRequest.m_RequestPort to 80 for the whole app, not just for this call. A 200 gives the
     * body, other statuses give "http return:" plus the code, for example "http return:401",
     * connect and unknown-host errors give the exception message, and other failures give "".
     */
    private String postDataForAuth(String xmlRequest, String SOAPAction, int timeout) {

        SERVER_URL = null;

        String recString = "";

        try {

            String dic = GenieSoap.dictionary.get("");
            GenieRequest.m_RequestPort = 80;

            String urlStr;
            if (dic != null && !"".equals(dic)) {
                urlStr = "http://" + dic + ":" + GenieRequest.m_RequestPort + "/soap/server_sa/";
            } else {
                urlStr = "http://" + com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router + ":" + GenieRequest.m_RequestPort + "/soap/server_sa/";
            }

            URL url = new URL(urlStr);
            String userName = "admin";
            // The password comes from RouterSession.getPassword, not from the blank-tolerant
            // getter used in postSoap.
            String password = RouterSession.getPassword();
            UsernamePasswordCredentials upc = new UsernamePasswordCredentials(userName, password);
            String strHost = url.getHost();
            int iPort = url.getPort();
            // The credentials are bound to this exact host and port, and ANY_REALM lets them
            // answer whatever realm the router names.
            AuthScope as = new AuthScope(strHost, iPort, AuthScope.ANY_REALM);

            BasicCredentialsProvider bcp = new BasicCredentialsProvider();
            bcp.setCredentials(as, upc);
            DefaultHttpClient client = new DefaultHttpClient();
            client.setCredentialsProvider(bcp);
            HttpPost hg = new HttpPost(urlStr);
            hg.addHeader("soapaction", SOAPAction);
            // This path sends application/soap+xml, unlike the text/xml used by the other senders.
            hg.addHeader("Content-Type", "application/soap+xml; charset=utf-8");
            StringEntity entity = new StringEntity(xmlRequest.toString(), "UTF-8");
            hg.setEntity(entity);
            HttpResponse response = client.execute(hg);

            int code = response.getStatusLine().getStatusCode();

            if (HttpURLConnection.HTTP_OK == code) {
                // 获得返回值
                StringBuffer resStrBuffer = new StringBuffer();
                String result = EntityUtils.toString(response.getEntity());
                resStrBuffer.append(result);
                SoapParser.getXMLText(resStrBuffer.toString(), "<ResponseCode>", "</ResponseCode>");
                recString = resStrBuffer.toString();

            } else {
                recString = "http return:" + code;

                return recString;
            }

        } catch (ConnectException ex) {
            recString = ex.getMessage();
            ex.printStackTrace();
        } catch (UnknownHostException ex) {
            recString = ex.getMessage();
            ex.printStackTrace();

        } catch (SocketException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Logged from finally, so the early return on a non-200 status and the failure paths
            // are logged as well.
            GenieDebug.system_string("lh", "SoapUtil--返回", recString);
            closeAll(connection, dos, outputStream, is, isReader);

        }
        return recString;
    }

    /**
     * Stores the port that just produced a 200 under the extender or router key, so later
     * instances start from it: their port field is loaded from the router login port, or from the
     * extender port when postSoap gets isExt. Storage errors are printed and ignored, so a good
     * reply is never lost to a failed save.
     */
    private void saveRequestPort(boolean isExt) {
        try {
            if (isExt) {
                PreferencesManager.getInstance().set_ExtenderLoginPort(port);
            } else {
                PreferencesManager.getInstance().set_Loginport(port);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
