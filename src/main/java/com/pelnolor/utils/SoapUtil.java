/*
 * Sends SOAP requests to a router over HTTP POST, on a port held in the static SOAP_PORTAL that
 * flips between 80 and 5000 after connection failures. The first postSoap builds the URL from
 * RouterDefines.defaulturl_router and sends the body. It reads a response that may be
 * gzip-compressed, pulls out ResponseCode and fills a GenieRequestInfo; on failure it calls
 * doModifyPortal, which may toggle the port. The String postSoap goes through postData and retries
 * once on the other port. Because SOAP_PORTAL is static, a toggle made by any instance changes the
 * port used by every later call, and closeAll releases each call's streams and connection in a
 * finally block.
 */
package com.pelnolor.utils;

import com.dalmerel.GenieGlobalDefines.RequestResultType;
import com.dalmerel.GenieRequestInfo;
import com.dalmerel.GenieSoap;
import com.dalmerel.busi.api.Soap5GParser;
import com.dalmerel.genie.common.pojo.RouterDefines;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.zip.GZIPInputStream;

public class SoapUtil {
	
	/**
	 * Shared by every instance; doModifyPortal and the String postSoap both flip it between 80 and
	 * 5000.
	 */
	public static int SOAP_PORTAL = 80;
	/**
	 * Rebuilt on every call of the first postSoap from the current router address and SOAP_PORTAL.
	 */
	public String SERVER_URL = ""; 
	
	/**
	 * Only ever set to true in this class, by doModifyPortal when it toggles the port.
	 */
	public boolean isChangePort = false;
	
	public static SoapUtil createInstance(){
		return new SoapUtil();
	}
	

	/**
	 * RequestTimeout is applied in milliseconds to both connect and read; soaptype 19 gets extra
	 * handling when the router reports a failure.
	 */
	public GenieRequestInfo postSoap(String requestString,String soapAction, boolean needParser, int RequestTimeout, int soaptype)  {

		HttpURLConnection connection = null;
		GenieRequestInfo retRequestInfo = new GenieRequestInfo();
		OutputStream outputStream =null;
		DataOutputStream dos =null;
		InputStream is =null;
		InputStreamReader isReader = null;
		BufferedReader buffReader = null;

		try {			

			// Turns off JVM-wide DNS caching, including caching of failed lookups, so the router
			// host name is resolved again on each request.
			System.setProperty("networkaddress.cache.ttl" , "0"); 
			System.setProperty("networkaddress.cache.negative.ttl" , "0"); 
			
			SERVER_URL = "http://"+RouterDefines.defaulturl_router+":"+SOAP_PORTAL+"/soap/server_sa/";

			URL url = new URL(SERVER_URL);
			connection = (HttpURLConnection) url.openConnection();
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

			connection.setRequestProperty("Connection", "Keep-Alive");
			connection.setRequestProperty("Accept-Encoding", "gzip");
			connection.setRequestProperty("Accept-Language", "zh-CN,en,*");

			
			// The length comes from the UTF-8 bytes, not the character count, so a body holding
			// multi-byte characters still gets the right Content-Length.
			connection.setRequestProperty("Content-Length", Integer.toString(requestStringBytes.length));
			connection.setConnectTimeout(RequestTimeout);
			connection.setReadTimeout(RequestTimeout);
			
			
			outputStream = connection.getOutputStream();
			outputStream.write(requestStringBytes);
			outputStream.close();


				// -2 is what ends up in aHttpResponseCode when getResponseCode throws before any
				// status is read.
				int responseCode = -2;
				
				{
					try{
						responseCode = connection.getResponseCode();
					}
					catch(Exception ex)
					{
						// Passing the literal "time out" always matches doModifyPortal's keywords,
						// so a failure to read a status always switches the port.
						doModifyPortal(soaptype, "time out");
						
						retRequestInfo.aHttpResponseCode = responseCode;					
						retRequestInfo.aResponseCode = ex.getMessage() ;

						retRequestInfo.aResponse = ex.getMessage()==null?ex.toString():ex.getMessage();					
						retRequestInfo.aResultType = RequestResultType.Exception;
						
						return retRequestInfo;
					}
				}

				retRequestInfo.aHttpResponseCode = responseCode;
								
				// Any status other than 200, such as 500, also switches the port through the same
				// "time out" message and returns failed without reading the body.
				if(200 != responseCode) {
					doModifyPortal(soaptype, "time out");
					
					retRequestInfo.aResponse = "http return:" + responseCode;
					retRequestInfo.aResultType = RequestResultType.failed;
					return retRequestInfo;
				}				

				StringBuffer recString = new StringBuffer();
				
				// The body is decompressed only when the Content-Encoding header is gzip;
				// otherwise the raw stream is read as UTF-8.
				buffReader = new BufferedReader(new InputStreamReader("gzip".equalsIgnoreCase(connection.getContentEncoding()) ? new GZIPInputStream(connection.getInputStream()) : connection.getInputStream(),"UTF-8"));
				
				String readLine = null;
										
				while((readLine = buffReader.readLine()) != null) {
					recString.append(readLine).append("\n");
				}
				
				// Takes the text between the ResponseCode tags of the reply, which decides success
				// below.
				String soapRepCode = com.calnetra.api.SoapParser.getXMLText(recString.toString(), "<ResponseCode>", "</ResponseCode>");
				
				// A missing or non-numeric code stays -1 and counts as failure; for example "000"
				// parses to 0 and succeeds, while "abc" fails.
				int soapresponsecode=-1;
				if(soapRepCode!=null){
					try{
						soapresponsecode=Integer.valueOf(soapRepCode);
					}
					catch(Exception e){
						e.printStackTrace();
					}
					
				}
				
				if(soapresponsecode == 0) {
					retRequestInfo.aResponseCode = soapRepCode;
					
					if (needParser) {
						retRequestInfo.aResultType = RequestResultType.Succes;
						// In parser mode the reply goes to Soap5GParser and aResponse is left
						// unset; only the result type and code are filled in here.
						Soap5GParser.parseAuthXml(new ByteArrayInputStream(recString.toString().getBytes()));
					}
					else {
						retRequestInfo.aResponse = recString.toString();
						retRequestInfo.aResultType = RequestResultType.Succes;
					}
				} else {
				
					// For soaptype 19 a failed reply also writes "N/A" under NewBlockDeviceEnable
					// in the shared GenieSoap dictionary.
					if(soaptype == 19)
					{
						GenieSoap.dictionary.put("NewBlockDeviceEnable", "N/A");	
					}
					
					if(soapRepCode != null) {
						retRequestInfo.aResponseCode = soapRepCode;
					}
					retRequestInfo.aResponse = recString.toString();
					retRequestInfo.aResultType = RequestResultType.failed;	
				}
				return retRequestInfo;
		} catch (ConnectException e) {
			
			// Here the real exception message is passed, so the port only switches when that
			// message contains one of doModifyPortal's keywords.
			doModifyPortal(soaptype, e.getMessage());
			
			retRequestInfo.aResponse = e.getMessage() ;
			retRequestInfo.aResultType = RequestResultType.Exception;
			
			e.printStackTrace();
		} catch (UnknownHostException e) {
			
			doModifyPortal(soaptype, e.getMessage());
			
			retRequestInfo.aResponse = e.getMessage() ;
			retRequestInfo.aResultType = RequestResultType.Exception;
			e.printStackTrace();
		} catch (SocketException e) {
			
			doModifyPortal(soaptype, e.getMessage());
			
			retRequestInfo.aResponse = e.getMessage() ;
			retRequestInfo.aResultType = RequestResultType.Exception;
			
			e.printStackTrace();
		} catch(Exception e) {
			
			doModifyPortal(soaptype, e.getMessage());
			
			retRequestInfo.aResponse = e.getMessage() ;
			retRequestInfo.aResultType = RequestResultType.Exception;
			e.printStackTrace();
		} finally {	
			// The finally block also runs on the early returns above, so resources are closed on
			// every path.
			closeAll(connection,dos,outputStream,is,buffReader,isReader);
		}
		// Reached only after one of the catch blocks has filled in the Exception result.
		return retRequestInfo;
		
	}

	
	
	// Switches between ports 80 and 5000 when the message indicates the router could not be reached
	private void doModifyPortal(int soapType, String message) {
		
		System.out.println("lh---返回----"+message);
		
		// Matching is a case-sensitive substring test, so "connect timed out" matches while a null
		// message never toggles.
		if(message != null && ( 
						message.indexOf("time out") != -1 
						|| message.indexOf("timed out") != -1 
						|| message.indexOf("failed to connect") != -1
						|| message.indexOf("Connection refused") != -1 
						|| message.indexOf("ECONNREFUSED") != -1)
			){
			
			// 80 becomes 5000, and any other value, including 5000, becomes 80.
			SOAP_PORTAL = SOAP_PORTAL == 80 ? 5000:80;
			
			System.out.println("lh----切换---"+SOAP_PORTAL);

			isChangePort = true;
		}		
	}
	
	 /**
	  * serverURL must carry the scheme and host without a port. Any failure on the current port
	  * flips SOAP_PORTAL and retries once, and a second failure is thrown to the caller.
	  */
	 public String postSoap(String serverURL,String doc, String action) throws Exception
	    {
	        String res;	   
	        try{
	            res = postData(serverURL+":"+SoapUtil.SOAP_PORTAL+"/soap/server_sa/", doc, action);
	        }
	        catch(Exception e)
	        {
	        	SoapUtil.SOAP_PORTAL = SoapUtil.SOAP_PORTAL == 80 ? 5000:80;
	        	res = postData(serverURL+":"+SoapUtil.SOAP_PORTAL+"/soap/server_sa/", doc, action);
	        }	        
	        
	        return res;
	    }
	    
	    private String postData(String serverUrl, String postData,String action)
	    	throws Exception
	    {
	    	HttpURLConnection urlCon = null;
	        OutputStream os = null;
	        DataOutputStream dos = null;
	    	InputStream is = null;
	    	InputStreamReader isReader = null;
	    	BufferedReader buffReader = null;
	    	
	    	// Disables HTTP keep-alive for the whole JVM, not just this connection.
	    	System.setProperty("http.keepAlive","false");
	    	
	    	try {
	    		
	    		urlCon = (HttpURLConnection)new URL(serverUrl).openConnection();

	    		urlCon.setConnectTimeout(20000);
				urlCon.setReadTimeout(20000);
	    		urlCon.setRequestMethod("POST");
	    		urlCon.setUseCaches(false);
	    		urlCon.setRequestProperty("Proxy-Connection", "Keep-Alive");
	    		urlCon.setRequestProperty("Cache-Control", "no-cache");
	    		urlCon.setRequestProperty("Pragma", "no-cache");
	    		urlCon.setRequestProperty("SOAPAction", action);
	    		urlCon.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
	    		urlCon.setRequestProperty("Content-Length", String.valueOf(postData.getBytes("utf8").length));
	    		urlCon.setDoOutput(true);
		        urlCon.setDoInput(true);
		        os = urlCon.getOutputStream();
		        dos = new DataOutputStream(os);
	        	dos.write(postData.getBytes("utf-8"));
	        	dos.flush();
	        	dos.close();
     
		      
		        int responseCode = urlCon.getResponseCode();
		        if (responseCode != HttpURLConnection.HTTP_OK) {
		        	// A non-200 status is thrown here so the String postSoap treats it like a
		        	// connection failure and retries on the other port.
		        	throw new Exception("RepCode: " + responseCode);
		        }
		        	       
		        is = urlCon.getInputStream();
		        isReader = new InputStreamReader(is, "utf-8");
		        buffReader = new BufferedReader(isReader);
		        StringBuffer retData = new StringBuffer();
		        String line = buffReader.readLine();
		        
		        while (line != null) {
		        	retData.append(line + "\n");
		            line = buffReader.readLine();
		        }
		        
		        buffReader.close();
		        
		        
		        // retData is never null at this point, so a string is always returned, ending each
		        // line with "\n".
		        return retData != null ? retData.toString() : null;
	    	} catch (EOFException e) {
	    		
	    		// Every failure is rethrown as a plain Exception carrying only the message, so the
	    		// original exception type is not visible to callers.
	    		throw new Exception(e.getMessage());
	    	} catch (IOException e) {
	    		
	    		throw new Exception(e.getMessage());
	    	} catch(Exception e){
	    		
	    		throw new Exception(e.getMessage());
	    	} finally{
	    		
	    		 closeAll(urlCon,dos,os,is,buffReader,isReader);
	    	}
	     }
	    	
	    /**
	     * Each close has its own try so one failure does not skip the rest. Null arguments are
	     * skipped, and the connection is disconnected last.
	     */
	    private void closeAll(HttpURLConnection urlCon,DataOutputStream dos,OutputStream os,InputStream is,
				BufferedReader buffReader,InputStreamReader isReader)
		{
			
			try
	    	{
	    		if(dos!=null)
	    			dos.close();
	    	}
	    	catch(Exception e){}
			
			try
	    	{
	    		if(os!=null)
	    			os.close();
	    	}
	    	catch(Exception e){}
	    	
			try{
		    	if(buffReader!=null)
		    		buffReader.close();
			}catch(Exception e){}
			if(isReader!=null)
				try {
						isReader.close();
				} catch (Exception e) {}
			try{
				if(is!=null)
					is.close();
			}catch(Exception e){}
			
			try{
				if(urlCon!=null)
					urlCon.disconnect();
			}catch(Exception e){}
			
		}	    	 
	
	public static void main(String[] args) {
	}

}
