/*
 * Sends one HTTP GET to a statistics URL with the given map flattened into its query string. It
 * reports success only when the server answers 200 and the body lacks the text "errorcode". The
 * client is created inside startTask and kept in a field, so cancel can shut its connection
 * manager down; isSuccess holds the last result for later reads.
 */
package com.dalmerel.statistics.util;

import com.dalmerel.statistics.StatisticsRequestAPI;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RequestTask {

	private HttpClient httpClient = null;
	private Map<String, ?> paramList = null;
	/**
	 * Default target, kept only by the constructor that takes just a parameter map.
	 */
	private String requestURL = StatisticsRequestAPI.genieurl;
	/**
	 * Milliseconds: 1000*25 = 25000, applied as the connection timeout on the client params.
	 */
	private int timeout = 1000*25;
	/**
	 * Set to true only inside startTask and never reset to false by this class.
	 */
	private boolean isSuccess = false;




	public RequestTask(String url) {
		requestURL = url;
	}

	public RequestTask(String url,Map<String, ?> paramList) {
		this.requestURL = url;
		this.paramList = paramList;
	}
	
	public RequestTask(String url,Map<String, ?> paramList,int timeout) {
		this.requestURL = url;
		this.paramList = paramList;
		this.timeout=timeout;
	}


	public RequestTask(Map<String, ?> paramList) {
		this.paramList = paramList;
	}
	
	public boolean startTask() {
		try {
			if (requestURL != null) {
				// DefaultHttpClient
				httpClient = new DefaultHttpClient();
			   
				
				if(httpClient.getParams()!=null){
					httpClient.getParams().setParameter("http.connection.timeout", timeout);
				}


				if (paramList != null && paramList.size() > 0) {
					StringBuffer sb = new StringBuffer();
					Iterator<? extends Entry<String, ?>> itr = paramList.entrySet()
							.iterator();
					Entry<String, ?> entry;
					while (itr.hasNext()) {
						entry = itr.next();
						sb.append(entry.getKey() + "="
								+ String.valueOf(entry.getValue()) + "&");
					}
					if (sb.toString().endsWith("&"))
						sb.deleteCharAt(sb.length() - 1);
					if (requestURL.indexOf("?") != -1) {
						if (requestURL.endsWith("?"))
							requestURL = requestURL + sb.toString();
						else
							requestURL = requestURL + "&" + sb.toString();
					} else {
						requestURL = requestURL + "?" + sb.toString();
					}
				}

				HttpGet httpGet = new HttpGet(requestURL);
				// GET request with the parameters appended to the query string
				HttpResponse response = httpClient.execute(httpGet);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					
					HttpEntity entityResult = response.getEntity();
		            
					String entityString = EntityUtils.toString(entityResult);

					// A 200 response still counts as failure when its body contains "errorcode".
					if(!entityString.contains("errorcode"))
						isSuccess=true;
					  System.out.println("成功");
				}
				else
				{
					 System.out.println("失败");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The client is shut down here only when something is thrown; after a completed
			// request it stays open until cancel is called.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Error e) {
			e.printStackTrace();
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return isSuccess;
	}

	public void cancel() {
		try {
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	
	
}
