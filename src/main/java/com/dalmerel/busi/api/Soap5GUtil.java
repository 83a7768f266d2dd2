/*
 * Sends SOAP requests as HTTP POSTs to the router host in RouterDefines.defaulturl_router, on the
 * port held in the static SOAP_PORTAL. One flavour wraps the outcome in a GenieRequestInfo with a
 * result type, and the other returns the raw reply or an error text. Each public postSoap calls a
 * private postData, which builds the URL from the current port, writes the UTF-8 body and reads
 * the reply; on connection-like failures it calls doModifyPortal to flip the port and set
 * isChangePort, and postSoap then makes one more attempt. Because SOAP_PORTAL is static, a flip
 * made by any instance changes the port for every later request, and closeAll releases the
 * connection after each attempt.
 */
package com.dalmerel.busi.api;

import android.os.Build;

import com.dalmerel.GenieGlobalDefines;
import com.dalmerel.GenieRequestInfo;
import com.dalmerel.GenieSoap;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.busi.process.TestTask;
import com.calnetra.api.SoapParser;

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

public class Soap5GUtil {
	/**
	 * Rebuilt at the start of every postData call, so after a retry it holds the URL of the second
	 * attempt, with the flipped port.
	 */
	public String SERVER_URL ="";
	private URL serverUrl;
	/**
	 * Shared by all instances and changed only by doModifyPortal: 80 becomes 5000 and any other
	 * value becomes 80, so the default goes 5000, 80, 5000 on successive flips.
	 */
	public static int SOAP_PORTAL = 5000;
	/**
	 * Set to true only by doModifyPortal. Only the String overload of postSoap sets it back, so
	 * otherwise once it is set, later calls on this instance also retry on failure.
	 */
	public boolean isChangePort = false;
	/**
	 * Each call gives a fresh instance with its own isChangePort set to false, while the port
	 * stays shared through the static field.
	 */
	public static Soap5GUtil createInstance() {
		return new Soap5GUtil();
	}

	public GenieRequestInfo postSoap(String soapmessage, String soapaction,
			int timeout, int soaptype) {
		GenieRequestInfo request = postData(soapmessage, soapaction, timeout,
				soaptype);
		// At most two attempts are made, and the second uses whatever port the first left.
		// Example: the port is 5000 and "Connection refused" flips it to 80, so the retry goes to
		// port 80.
		if (request.aResultType != GenieGlobalDefines.RequestResultType.Succes
				&& isChangePort) {
			request = postData(soapmessage, soapaction, timeout, soaptype);
		}
		return request;
	}

	private GenieRequestInfo postData(String soapmessage, String soapaction,
			int timeout, int soaptype) {
		HttpURLConnection connection = null;
		GenieRequestInfo retRequestInfo = new GenieRequestInfo();
		OutputStream outputStream = null;
		DataOutputStream dos = null;
		InputStream is = null;
		InputStreamReader isReader = null;
		BufferedReader buffReader = null;
		StringBuffer buf = new StringBuffer(
				"\n........................................ debug info start ....................................");

		buf.append("soap msg length:" + soapmessage.length());
		buf.append("\nsoap action:" + soapaction);
		buf.append("\nsoap type:" + soaptype);

		try {
			// Every attempt waits one second first, so a retried call takes at least two seconds
			// plus network time; if interrupted, the request still goes ahead.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			// Zero TTLs make the JVM look up the router name again instead of reusing a cached or
			// failed lookup; these properties apply to the whole process.
			System.setProperty("networkaddress.cache.ttl", "0");
			System.setProperty("networkaddress.cache.negative.ttl", "0");
			// Keep-alive is turned off only on API levels below 8, parsed from the SDK string.
			if (Integer.parseInt(android.os.Build.VERSION.SDK) < 8) {
				System.setProperty("http.keepAlive", "false");
				buf.append("\nhttp.keepAlive:false");
			}
			SERVER_URL = "http://" + RouterDefines.defaulturl_router + ":" + SOAP_PORTAL
					+ "/soap/server_sa/";
			buf.append("\nSERVER_URL:" + SERVER_URL);
			serverUrl = new URL(SERVER_URL);
			serverUrl.getHost();
			connection = (HttpURLConnection) serverUrl.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");

			// Content-Length counts UTF-8 bytes, not characters: a 10-character message with one
			// 3-byte character sends 12.
			byte[] requestStringBytes = soapmessage.getBytes("UTF-8");
			connection.setRequestProperty("Accept", "text/xml");
			connection.setRequestProperty("SOAPAction", soapaction);
			connection.setRequestProperty("Content-Type",
					"text/xml; charset=utf-8");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("Pragma", "no-cache");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Accept-Language", "zh-CN,en,*");
			connection.setRequestProperty("Content-Length",
					Integer.toString(requestStringBytes.length));
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			outputStream = connection.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			outputStream.close();

			// Stays -2 when getResponseCode throws, and that value is what goes into
			// aHttpResponseCode below.
			int response = -2;
			try {
				response = connection.getResponseCode();
				buf.append("\nhttp response code:" + response);
			} catch (Exception ex) {
				// The literal "time out" always matches in doModifyPortal, so any failure to get a
				// status flips the port and allows the retry.
				doModifyPortal("time out");
				retRequestInfo.aHttpResponseCode = response;
				retRequestInfo.aResponseCode = ex.getMessage();
				retRequestInfo.aResponse = (ex.getMessage() == null ? ex
						.toString() : ex.getMessage());
				retRequestInfo.aResultType = GenieGlobalDefines.RequestResultType.Exception;
				buf.append("\nhttp exception:" + retRequestInfo.aResponse);
				// The finally block still runs on this early return, so resources are closed and
				// the debug trace is saved.
				return retRequestInfo;
			}
			retRequestInfo.aHttpResponseCode = response;
			if (200 == response) {
				StringBuffer recString = new StringBuffer();
				buffReader = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), "UTF-8"));
				String strLine = "";
				while ((strLine = buffReader.readLine()) != null) {
					recString.append(strLine).append("\n");
				}
				buffReader.close();
				buf.append("\nreturn soap msg length:" + recString.length());
				String soapRepCode = SoapParser.getXMLText(
						recString.toString(), "<ResponseCode>",
						"</ResponseCode>");

				// Stays -1 when no ResponseCode element is found or its text is not an integer,
				// which sends the reply down the failure branch.
				int soapresponsecode = -1;
				if (null != soapRepCode) {
					try {
						soapresponsecode = Integer.valueOf(soapRepCode);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Only a parsed value of 0 counts as success: "000" parses to 0 and succeeds,
				// while "401" or a missing code gives failed with the full reply body kept.
				if (0 == soapresponsecode) {
					retRequestInfo.aResponseCode = soapRepCode;
					buf.append("\nSucc login:" + soapRepCode);
					retRequestInfo.aResponse = recString.toString();
					retRequestInfo.aResultType = GenieGlobalDefines.RequestResultType.Succes;
				} else {

					buf.append("\nfail login:" + soapRepCode);

					// For soaptype 19, a failed reply writes "N/A" into the shared
					// GenieSoap.dictionary under NewBlockDeviceEnable.
					if (soaptype == 19) {
						GenieSoap.dictionary.put("NewBlockDeviceEnable", "N/A");
					}

					if (null != soapRepCode) {
						retRequestInfo.aResponseCode = soapRepCode;
					}
					retRequestInfo.aResponse = recString.toString();
					retRequestInfo.aResultType = GenieGlobalDefines.RequestResultType.failed;
				}

			} else {
				buf.append("\nhttp response fail:");
				// A reply with any status other than 200, such as 500, also flips the port and
				// permits a retry, with no body read.
				doModifyPortal("time out");
				retRequestInfo.aResponse = "http return:" + response;
				retRequestInfo.aResultType = GenieGlobalDefines.RequestResultType.failed;
			}
		} catch (ConnectException ex) {
			buf.append("\nConnectException ->" + ex.toString());
			doModifyPortal(ex.getMessage());
			retRequestInfo.aResponse = ex.getMessage();
			retRequestInfo.aResultType = GenieGlobalDefines.RequestResultType.Exception;
			ex.printStackTrace();
		} catch (UnknownHostException ex) {
			buf.append("\nUnknownHostException ->" + ex.toString());
			// The port flips here only if the exception message contains one of the phrases
			// doModifyPortal checks for.
			doModifyPortal(ex.getMessage());
			retRequestInfo.aResponse = "java.net.UnknownHostException: "
					+ ex.getMessage();
			retRequestInfo.aResultType = GenieGlobalDefines.RequestResultType.Exception;
			ex.printStackTrace();
		} catch (SocketException ex) {

			buf.append("\nSocketException ->" + ex.toString());
			doModifyPortal(ex.getMessage());

			retRequestInfo.aResponse = ex.getMessage();
			retRequestInfo.aResultType = GenieGlobalDefines.RequestResultType.Exception;
			ex.printStackTrace();
		} catch (Exception ex) {

			buf.append("\nException ->" + ex.toString());
			doModifyPortal(ex.getMessage());
			retRequestInfo.aResponse = ex.getMessage();
			retRequestInfo.aResultType = GenieGlobalDefines.RequestResultType.Exception;
			ex.printStackTrace();
		} finally {
			closeAll(connection, dos, outputStream, is, buffReader, isReader);
			// Runs on every path, including the early return, so each attempt writes its trace
			// bracketed by the start and end markers.
			TestTask.saveLoginInfo(buf.toString()
					+ "\n........................................ debug info end ....................................");
		}

		return retRequestInfo;
	}

	// On a connection failure, switch the SOAP port between 5000 and 80 so the caller can retry
	private void doModifyPortal(String str) {
		System.out.println("lh---返回----" + str);
		if (null != str) {
			if (-1 != str.indexOf("time out")
					|| -1 != str.indexOf("timed out")
					|| -1 != str.indexOf("failed to connect")
					|| -1 != str.indexOf("Connection refused")
					|| -1 != str.indexOf("ECONNREFUSED")) {
				SOAP_PORTAL = SOAP_PORTAL == 80 ? 5000 : 80;
				System.out.println("lh----切换---" + SOAP_PORTAL);
				isChangePort = true;
			}
		}
	}

	/**
	 * Unlike the overload above, this clears isChangePort first and retries only when the first
	 * attempt toggled the port.
	 */
	public String postSoap(String soapmessage, String soapaction, int timeout) {
		isChangePort = false;
		String request = postData(soapmessage, soapaction, timeout);
		if (isChangePort)
			request = postData(soapmessage, soapaction, timeout);
		return request;
	}

	/**
	 * On status 200 this returns the reply body, with each line ending in a newline; on another
	 * status it returns "http return:" followed by the code, and on an exception it returns that
	 * exception's message, which may be null.
	 */
	private String postData(String soapmessage, String soapaction, int timeout) {

		HttpURLConnection connection = null;
		String ret = null;
		OutputStream outputStream = null;
		DataOutputStream dos = null;
		InputStream is = null;
		InputStreamReader isReader = null;
		BufferedReader buffReader = null;
		StringBuffer buf = new StringBuffer(
				"\n........................................ debug info start ....................................");
		buf.append("soap msg length:" + soapmessage.length());
		buf.append("\nsoap action:" + soapaction);

		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			System.setProperty("networkaddress.cache.ttl", "0");
			System.setProperty("networkaddress.cache.negative.ttl", "0");
			// Keep-alive is turned off here on every API level, and because it is a system
			// property it also stays off for later requests made by the other flavour.
			System.setProperty("http.keepAlive", "false");
			buf.append("\nhttp.keepAlive:false");
			SERVER_URL = "http://" + RouterDefines.defaulturl_router + ":" + SOAP_PORTAL
					+ "/soap/server_sa/";
			buf.append("\nSERVER_URL:" + SERVER_URL);
			serverUrl = new URL(SERVER_URL);
			serverUrl.getHost();
			connection = (HttpURLConnection) serverUrl.openConnection();
			connection.setDoOutput(true);
			connection.setDoInput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");

			byte[] requestStringBytes = soapmessage.getBytes("UTF-8");
			connection.setRequestProperty("Accept", "text/xml");
			connection.setRequestProperty("SOAPAction", soapaction);
			connection.setRequestProperty("Content-Type",
					"text/xml; charset=utf-8");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("Pragma", "no-cache");
			connection.setRequestProperty("Accept-Language", "zh-CN,en,*");
			connection.setRequestProperty("Content-type", "multipart/form-data");
			connection.setRequestProperty("Content-Length",
					Integer.toString(requestStringBytes.length));
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);

			// Connecting explicitly before getOutputStream means an unreachable port fails here,
			// in one of the catch clauses that can flip the port.
			connection.connect();

			System.out.println("lh~~~~~soapaction ~~~~~" + soapaction);
			outputStream = connection.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.flush();
			outputStream.close();

			int response;
			try {
				response = connection.getResponseCode();
				buf.append("\nhttp response code:" + response);
			} catch (Exception ex) {
				// Any failure to read the status is treated as a timeout, so the port flips and
				// the caller retries once.
				doModifyPortal("time out");
				ret = ex.getMessage();
				buf.append("\nhttp exception:" + ret);
				return ret = ex.getMessage();
			}
			if (200 == response) {
				StringBuffer recString = new StringBuffer();
				buffReader = new BufferedReader(new InputStreamReader(
						connection.getInputStream(), "UTF-8"));
				String strLine = "";
				while ((strLine = buffReader.readLine()) != null) {
					recString.append(strLine).append("\n");
				}
				buffReader.close();
				buf.append("\nreturn soap msg length:" + recString.length());

				ret = recString.toString();
			} else {
				buf.append("\nhttp response fail:");
				doModifyPortal("time out");
				// Returns before the body is read; finally still closes the connection.
				return ret = "http return:" + response;
			}
		} catch (ConnectException ex) {
			buf.append("\nConnectException ->" + ex.toString());
			doModifyPortal(ex.getMessage());
			ret = ex.getMessage();
			ex.printStackTrace();
		} catch (UnknownHostException ex) {
			buf.append("\nUnknownHostException ->" + ex.toString());
			doModifyPortal(ex.getMessage());
			ret = ex.getMessage();
			ex.printStackTrace();
		} catch (SocketException ex) {
			buf.append("\nSocketException ->" + ex.toString());
			doModifyPortal(ex.getMessage());
			ret = ex.getMessage();
			ex.printStackTrace();
		} catch (Exception ex) {
			buf.append("\nException ->" + ex.toString());
			doModifyPortal(ex.getMessage());
			ret = ex.getMessage();
			ex.printStackTrace();
		} finally {
			closeAll(connection, dos, outputStream, is, buffReader, isReader);
			System.out.println("lh~!@#方法-----" + soapaction);
		}
		return ret;
	}

	/**
	 * Each non-null resource is closed in turn and its exceptions are swallowed, so one failing
	 * close never stops the later ones or the disconnect.
	 */
	private void closeAll(HttpURLConnection urlCon, DataOutputStream dos,
			OutputStream os, InputStream is, BufferedReader buffReader,
			InputStreamReader isReader) {
		if (dos != null)
			try {
				dos.close();
			} catch (Exception e) {
			} ;
		if (os != null)
			try {
				os.close();
			} catch (Exception e) {
			} ;
		if (buffReader != null)
			try {
				buffReader.close();
			} catch (Exception e) {
			} ;
		if (isReader != null)
			try {
				isReader.close();
			} catch (Exception e) {
			} ;
		if (is != null)
			try {
				is.close();
			} catch (Exception e) {
			} ;
		if (urlCon != null)
			try {
				urlCon.disconnect();
			} catch (Exception e) {
			} ;
		// Clears the URL so that serverUrl is set only while an attempt is in progress.
		serverUrl = null;
	}

	public static void main(String[] args) {

	}
}
