/*
 * Sends one parental-control request as a blocking, form-encoded POST to the fixed PLC URL using
 * OkHttp, and records the outcome in a SoapResponse. The constructor copies the timeout from
 * PlcParams. start creates a new SoapResponse, fills it through sendPlcHttpUrlConnection and
 * returns it.
 */
package com.dalmerel.genie.common.parentalcontrol.request;

import com.dalmerel.common.CrashLog.Writelog;
import com.dalmerel.genie.common.parentalcontrol.pojo.PlcParams;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.response.SoapResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PlcHttp
{
	/**
	 * The constructor replaces this default of 40 with the value from PlcParams, through InitData.
	 */
	private int timeout = 40; // 超时时间
	private PlcParams plcParams = null;

	public PlcHttp(PlcParams plcParams)
	{
		this.plcParams = plcParams;
		InitData();
	}

	public SoapResponse start()
	{
		SoapResponse soapresponse = new SoapResponse();
		sendPlcHttpUrlConnection(soapresponse, plcParams.getBody());	
		return soapresponse;
	}

	private void InitData()
	{
		this.timeout = plcParams.getTimeout();
	}

	public void sendPlcHttpUrlConnection(SoapResponse soapresponse,String content)
	{
		try{
			Writelog.logout("OKhttp--content-length---" + (content == null ? 0 : content.length()),"PLC");
			// A new client is built for each call. The timeout, in seconds, applies separately to
			// connect, write and read, so a slow request can take longer than one timeout in
			// total.
			OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
					.connectTimeout(timeout, TimeUnit.SECONDS)
					.writeTimeout(timeout, TimeUnit.SECONDS)
					.readTimeout(timeout, TimeUnit.SECONDS)				
					.build();
			
			Request.Builder builder = new Request.Builder(); 
			builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
			builder.addHeader("Connection", "Keep-Alive");
			
			// The body has no media type, so the Content-Type header added above is the only
			// content type sent.
			RequestBody body = RequestBody.create(null, content);
			builder.post(body);
			Request request = builder.url(RouterDefines.defaulturl_plc).build();
			
			Call call = mOkHttpClient.newCall(request);
			// execute blocks until the server answers or a timeout fires, so this must run off the
			// UI thread, as PlcEventBus does.
			Response response = call.execute();	
			soapresponse.setResponseCode(response.code());
			// isSuccessful covers codes 200 to 299; only then is the body read and stored as the
			// response text.
			if(response.isSuccessful()){
				String echo = response.body().string();	
				Writelog.logout("OKhttp--response-length---" + (echo == null ? 0 : echo.length()),"PLC");
				soapresponse.setResponse(echo);	
				soapresponse.setResponseType(SoapResponse.ResponseType.Success);
				return;
			}
			else{
				Writelog.logout("OKhttp--X-Error-Code---" + response.header("X-Error-Code"),"PLC");
				// For a non-2xx code, the error message is the X-Error-Code header, which is null
				// when the server omits it.
				soapresponse.setErrormessage(response.header("X-Error-Code"));			
				soapresponse.setResponseType(SoapResponse.ResponseType.Fail);
			}
		}
		catch (Exception e)
		{
			Writelog.logout("OKhttp--exception---" + e.getMessage(),"PLC");
			// Every exception, not only a timeout, is mapped to TimeOut with the message "other";
			// PlcEventBus reacts to this by re-checking internet access.
			soapresponse.setErrormessage("other");			
			soapresponse.setResponseType(SoapResponse.ResponseType.TimeOut);
		}
		
	}
}
