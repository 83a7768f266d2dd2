/*
 * Runs parental-control requests through the default EventBus. A PlcParams posted on the bus is
 * handled on a background thread, sent as HTTP by PlcHttp, and parsed into a ResponseInfo by a
 * PlcResponseUtil method that is found by reflection. Results go back onto the same bus as
 * ResponseInfo events. One shared instance registers itself when it is created, so CreateInstance
 * must run before requests are posted, and onDestroy unregisters it.
 */
package com.dalmerel.genie.common.parentalcontrol;

import com.dalmerel.android.common.InternetAccessChecker;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.R;
import com.dalmerel.genie.common.parentalcontrol.pojo.PlcParams;
import com.dalmerel.genie.common.parentalcontrol.request.PlcHttp;
import com.dalmerel.genie.common.parentalcontrol.response.PlcResponseUtil;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.soap.response.SoapResponse;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlcEventBus
{
	/**
	 * Created on the first successful response and then reused for every later parse.
	 */
	private PlcResponseUtil responseUtil;
	private static PlcEventBus plcEventBus;
	/**
	 * Lazily creates the single instance; later calls return that same object, which its
	 * constructor already registered on the bus.
	 */
	public static PlcEventBus CreateInstance()
	{
		if (plcEventBus == null)
			plcEventBus = new PlcEventBus();

		return plcEventBus;
	}
	private PlcEventBus()
	{
		//注册事件总线
		EventBus.getDefault().register(this);
	}	

	/**
	 * ASYNC makes EventBus run this on a background thread rather than the poster's thread, so the
	 * blocking HTTP call in PlcHttp does not stall the caller.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onPlcRequestEvent(final PlcParams plcParams)
	{
		ResponseInfo responseInfo = null;
		try
		{
			responseInfo = IsConnectedInternet();
			// A non-null result means Wi-Fi is closed; returning here skips the request and leaves
			// the finally block to post the no-connection info.
			if (responseInfo != null)
			{
				return;
			}
			PlcHttp plcHttp = new PlcHttp(plcParams);
			SoapResponse soapResponse = plcHttp.start();
			CallPlcUtil(plcParams, soapResponse);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{	
			// The finally block posts once for every request: the no-connection info, or else a
			// fresh empty ResponseInfo. This happens in addition to any post made by CallPlcUtil.
			if(responseInfo == null)
				responseInfo = new ResponseInfo();
				
			EventBusPost(responseInfo);		
		}
	}
	
	private void CallPlcUtil(final PlcParams plcParams,final SoapResponse soapResponse){
		ResponseInfo responseInfo = null;
		boolean sendCallBack = false;
		try
		{		
			// PlcHttp reports every exception as TimeOut, so any failed call triggers a new
			// internet-access check; the response still reaches the callback block below.
			if (soapResponse.getResponseType() == SoapResponse.ResponseType.TimeOut)
			{
				InternetAccessChecker.getInstance().checkInternetAccess();
			}
			
			if (soapResponse.getResponseType() == SoapResponse.ResponseType.Success)
			{
				// Only a Success response lets a parsed result through; in every other case the
				// callback gets an empty ResponseInfo.
				sendCallBack = true;
				InternetAccessChecker.getInstance().setHasInternetAccess(true);				
				if (responseUtil == null)
					responseUtil = new PlcResponseUtil();
				
				Class<?> classtype = responseUtil.getClass();
				try
				{
					// the response parser is looked up by the request's method name
					Method func = classtype.getDeclaredMethod(plcParams.getMethod(),String.class, PlcParams.class);
					if (func != null)
					{
						responseInfo = (ResponseInfo) func.invoke(responseUtil, soapResponse.getResponse(), plcParams);
					}
				}
				catch (Exception e)
				{
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{			
			// A result is posted only when the request asked for a callback. The SoapResponse and
			// callback key are attached so subscribers can match the event to their request.
			if(plcParams.getcallback()){
				if(!sendCallBack || responseInfo == null)
					responseInfo = new ResponseInfo();
				
				responseInfo.setSoapResponse(soapResponse);
				responseInfo.setCallbackkey(plcParams.getCallbackkey());
				EventBusPost(responseInfo);		
			}
		}
	}

	/**
	 * 检查是否联网
	 */
	private ResponseInfo IsConnectedInternet(){
		ResponseInfo responseInfo = null;
		// Only a CLOSED Wi-Fi state counts as offline; every other state goes on to send the
		// request.
		if(WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.CLOSE){
			responseInfo = new ResponseInfo();
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Noconnection);
			responseInfo.setStringID(R.string.common_interneterror);
		}
		return responseInfo;
	}
	
	private void EventBusPost(ResponseInfo responseInfo){
		EventBus.getDefault().post(responseInfo);
	}

	/**
	 * The static instance is kept after this call, so it stops receiving PlcParams events until it
	 * registers again.
	 */
	public void onDestroy()
	{
		EventBus.getDefault().unregister(this);
	}

}
