/*
 * Records usage statistics: router rows are read from a local SQLite table, and function counts
 * are sent over HTTP. The Context constructor opens the helper with version 3, using the table
 * name as the database name. Get_RouterInfo filters router-type rows by MAC, and Insert_Function
 * sends the current date plus one name=count pair from a background thread.
 */
package com.mitazo.statistics;

import android.content.Context;
import android.database.DatabaseUtils;

import com.mitazo.statistics.db.Genie_Data_DBHelper;
import com.mitazo.statistics.pojo.GenieDataInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class Genie_statistics {

	public Genie_Data_DBHelper dbHelper = null;
	
	/**
	 * Milliseconds, used for both the connect and the read timeout; it is static, so changing it
	 * affects every instance.
	 */
	public static int Timeout = 10000;
	
	/**
	 * Leaves dbHelper null; only the Context constructor prepares the database that Get_RouterInfo
	 * queries.
	 */
	public Genie_statistics(){};
	
	public Genie_statistics(Context context) {
		
		dbHelper = new Genie_Data_DBHelper(context, Genie_Data_DBHelper.TABLENAME,
				null, 3);
	}
	
	/**
	 * sqlEscapeString wraps the value in single quotes and doubles inner quotes, so ab'c becomes
	 * 'ab''c' in the appended fragment.
	 */
	public void Get_RouterInfo(String routermac,String membermac){
		// the MAC is a text value, so it has to be quoted as a SQL literal
		String where[] = {" and routermac = "
				+ (routermac == null ? "NULL" : DatabaseUtils.sqlEscapeString(routermac))};
		
		List<GenieDataInfo> 
		  list = dbHelper.getAllByType(Genie_Data_DBHelper.TYPE_ROUTER, where);
		
		if (list != null && list.size() != 0) {
			
		}

	}
	
	public void Insert_Function(final String function,final String count){
		try {
			// The request runs on its own thread, so Insert_Function returns at once, and failures
			// are only printed.
			Thread thread = new Thread(new  Runnable() {
				@Override
				public void run() {
					try {
	
						StringBuilder reportUrl = new StringBuilder();
						
						SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
						String date = sDateFormat.format(new java.util.Date());
						// For function "share" and count "2", the query becomes
						// &D=yyyy-MM-dd&share=2, with today's date in the first pair.
						reportUrl.append("&D=").append(date);
						reportUrl.append("&" + function).append("=" + count);
						HttpGet request = new HttpGet(reportUrl.toString());
						HttpParams httpParams = new BasicHttpParams();
						HttpConnectionParams.setConnectionTimeout(httpParams,
								Timeout);
						HttpConnectionParams.setSoTimeout(httpParams, Timeout);
						HttpClient httpclient = new DefaultHttpClient(httpParams);
						
						HttpResponse response = httpclient.execute(request);
						int Code = response.getStatusLine().getStatusCode();
						
						if (Code == 200) {
							String body = EntityUtils.toString(response.getEntity());
							// A 200 body containing "true" counts as accepted; in every case the
							// thread ends here.
							if(body.contains("true")){
								return;
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
