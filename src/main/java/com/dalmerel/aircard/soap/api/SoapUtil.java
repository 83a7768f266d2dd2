/*
 * Sends a SOAP request string by HTTP POST to the router's /soap/server_sa/ endpoint with basic
 * credentials, and returns either the response body or a short error text. postSoap is the entry
 * point: it calls postData, which builds the URL on port 80, sets up a DefaultHttpClient with
 * credentials and timeouts, posts the request and turns the outcome into a string. closeAll
 * releases the connection and stream fields and clears SERVER_URL; it runs in postData's finally
 * block and then again in postSoap.
 */
package com.dalmerel.aircard.soap.api;

import com.dalmerel.GenieDebug;
import com.dalmerel.GenieRequest;
import com.dalmerel.GenieRequestInfo;
import com.dalmerel.GenieSoap;
import unnamed.RouterSession;
import com.calnetra.api.SoapParser;
import com.tools.Tools;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class SoapUtil {
	/**
	 * Set to null at the start of postData and in closeAll; the request URL is built in a local
	 * variable instead.
	 */
	public String SERVER_URL = "";
	public HttpURLConnection connection = null;
	public	 OutputStream outputStream = null;
	public	 DataOutputStream dos = null;
	public	 InputStream is = null;
	public	 InputStreamReader isReader=null;
	public GenieRequestInfo request=null;
	/**
	 * Each call returns a new instance, so callers never share connection or stream fields.
	 */
	public static SoapUtil createInstance()
	{
		return new SoapUtil();
	}
	/**
	 * Returns whatever postData produced; the second closeAll repeats the cleanup already done in
	 * postData's finally, which does no harm because every field is null-checked and connection is
	 * reset to null.
	 */
	public String postSoap(String requestString,String soapAction,int timeout)
	{
		String request=postData(requestString,soapAction,timeout);
		closeAll(connection, dos, outputStream, is, isReader);
		return request;
	}
	
	
	private String postData(String requestString,String soapaction,int timeout)
	{
		// ret stays empty when a SocketException or any other unlisted exception is caught, so the
		// caller receives "" in those cases.
		String ret=""; 
		this.SERVER_URL = null;
		StringBuffer recString = new StringBuffer();
		HttpParams httpParameters = null;			
		try {

			// A null or empty value from the dictionary falls back to
			// RouterDefines.defaulturl_router as the host.
			String serverip = GenieSoap.dictionary.get("");

			int portid;
			portid = 80;
			GenieRequest.m_RequestPort = portid;
			String url = "";
			if(serverip == null || "".equals(serverip))
			{
				url = "http://"+ com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router +":"+GenieRequest.m_RequestPort+"/soap/server_sa/";
			} else {
				url = "http://"+ serverip +":"+GenieRequest.m_RequestPort+"/soap/server_sa/";
			}

			URL obj = new URL(url);
			
			String user="admin";
			UsernamePasswordCredentials  credentials =
				 new  UsernamePasswordCredentials (user, RouterSession.getPassword());

			String domain = obj.getHost();
			// Because the URL always carries an explicit ":80", getPort returns 80 rather than -1,
			// so the AuthScope matches only that host and port, with any realm.
			int port = obj.getPort();

				AuthScope authscope = new AuthScope(domain, port, AuthScope.ANY_REALM);
				BasicCredentialsProvider credProvider = new BasicCredentialsProvider();
				
				credProvider.setCredentials(authscope, credentials);
				DefaultHttpClient httpClient = new DefaultHttpClient();
				httpClient.setCredentialsProvider(credProvider);
				
				httpParameters = httpClient.getParams();

				// The same millisecond value limits both connecting and each socket read; a
				// timeout of 5000 allows up to 5 s for each wait.
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
				HttpConnectionParams.setSoTimeout(httpParameters, timeout);

				String source = url;

				HttpPost httpPost = new HttpPost(source);
				httpPost.addHeader("soapaction", soapaction);
				// The header declares UTF-8 and the entity below is encoded as UTF-8 to match.
				httpPost.addHeader("Content-Type", "application/soap+xml; charset=utf-8");
				Tools.writelog("请求=>:"+requestString, true, "Aircard");
				StringEntity stringEntity = new StringEntity(requestString.toString(), "UTF-8");
				httpPost.setEntity(stringEntity);

			    HttpResponse response = httpClient.execute(httpPost);
			    
			    int ret_code= response.getStatusLine().getStatusCode();
			    // Only status 200 returns the body; any other status yields text such as "http
			    // return:401".
			    if (200 == ret_code) {
			        String result = EntityUtils.toString(response.getEntity());

			        recString.append(result);

					SoapParser.getXMLText(recString.toString(), "<ResponseCode>", "</ResponseCode>");

			        ret = recString.toString();
			    } else {
			        ret = "http return:" + ret_code;
			    }
		} catch (ConnectException re_ex) {
			// Connection and unknown-host failures return the exception message, which may itself
			// be null.
			ret = re_ex.getMessage();
			re_ex.printStackTrace();
		} catch (UnknownHostException re_ex) {
			ret = re_ex.getMessage();
			re_ex.printStackTrace();
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (Exception re_ex) {
			re_ex.printStackTrace();
		} finally {
			// Logs the final ret, including error texts, before the fields are released.
			GenieDebug.system_string("lh", "SoapUtil--返回", ret);
			closeAll(connection, dos, outputStream, is, isReader);
			Tools.writelog("返回=>:"+ret, true, "Aircard");
		}
		
		return ret;
		
	}
	/**
	 * Each close has its own try block, so one failure does not skip the rest; the field
	 * connection is disconnected and then cleared.
	 */
	private void closeAll(HttpURLConnection urlCon, DataOutputStream dos, OutputStream os, InputStream is, InputStreamReader isReader) {
		if(dos != null) {
			try {
				dos.close();
			} catch (Exception e) { }
		}
		if(os != null) {
			try {
				os.close();
			} catch (Exception e) { }
		}

		if(isReader != null) {
			try {
				isReader.close();
			} catch (Exception e) {}
		}
		if(is != null) {
			try {
				is.close();
			} catch (Exception e) {}
		}

		try  {
			if(connection != null) {
				 connection.disconnect();
				 connection = null;
			 }
		} catch (Exception e) { }
		this.SERVER_URL = null;
	}
}
