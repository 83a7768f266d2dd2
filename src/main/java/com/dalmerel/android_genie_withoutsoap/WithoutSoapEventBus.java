/*
 * Runs HTTP requests off the caller's thread and reports their outcome over the default EventBus.
 * A single lazily created instance registers itself when constructed. Posting a WithoutSoapParams,
 * or a List of them, starts an asynchronous handler that sends each request in order and passes
 * each successful response to the matching WithoutSoapResponseUtil method. It then posts one
 * WithoutResponseInfo back, and onDestroy undoes the registration.
 */
package com.dalmerel.android_genie_withoutsoap;

import com.dalmerel.android_genie_withoutsoap.http.WithoutResponseInfo;
import com.dalmerel.android_genie_withoutsoap.http.WithoutSoapHttp;
import com.dalmerel.android_genie_withoutsoap.http.WithoutSoapResponseUtil;
import com.dalmerel.android_genie_withoutsoap.pojo.WithoutSoapParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WithoutSoapEventBus {
	
	/**
	 * Shared instance. It is set by CreateInstance and cleared by onDestroy, so a later call
	 * builds and registers a fresh one.
	 */
	private static WithoutSoapEventBus withoutSoapEventBus = null;
	
	public static WithoutSoapEventBus CreateInstance(){
		if(withoutSoapEventBus == null)
			withoutSoapEventBus = new WithoutSoapEventBus();
		
		return withoutSoapEventBus;
	}
	
	private WithoutSoapEventBus ()
	{
		// Registration happens here, so the subscribers are live from the first CreateInstance
		// call until onDestroy.
		EventBus.getDefault().register(this);
	}
	
	
	/**
	 * ASYNC mode runs this on EventBus's background pool, so the HTTP work does not block the
	 * posting thread. A single request is wrapped in a one-element list so it takes the batch
	 * path.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onWithoutSoapRequestEvent(WithoutSoapParams withoutSoapParams){
		List<WithoutSoapParams> withoutsoaplist = new ArrayList<WithoutSoapParams>();
		withoutsoaplist.add(withoutSoapParams);
		
		SendWithoutSoapRequest(withoutsoaplist);
	}
	
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onWithoutSoapRequestEvent(List<WithoutSoapParams> withoutsoaplist){
		
		SendWithoutSoapRequest(withoutsoaplist);
	}
	
	private void SendWithoutSoapRequest(List<WithoutSoapParams> withoutsoaplist)
	{
		WithoutResponseInfo responseInfo = new WithoutResponseInfo();
		// Requests run strictly in order, and responseInfo is replaced each time, so only the last
		// result is kept. For an empty list, the unfilled WithoutResponseInfo created above is
		// posted.
		for( WithoutSoapParams withoutSoapParams : withoutsoaplist )
		{
			WithoutSoapHttp withoutSoapHttp = new WithoutSoapHttp(withoutSoapParams);

			responseInfo = withoutSoapHttp.start() ;	
			// Copying the callback key and util type lets receivers of the posted event tell which
			// request it answers.
			responseInfo.setCallbackkey(withoutSoapParams.getCallbackkey());
			responseInfo.setResponseUtilType(withoutSoapParams.getResponseUtilType());
			
			// The first failure ends the batch. Its response is posted alone, no util is called
			// for it, and later requests are never sent.
			if(responseInfo.getReCodeType() != WithoutResponseInfo.ResponseCodeType.Success)
			{
				EventBusPost(responseInfo);
				return;
			}
			
			CallWithoutSoapUtil(withoutSoapParams, responseInfo);
		}
		
		// After every request succeeds, one event carries the last request's response.
		EventBusPost(responseInfo);
	}
	
	private void CallWithoutSoapUtil(WithoutSoapParams withoutSoapParams, WithoutResponseInfo responseInfo)
	{
		switch(withoutSoapParams.getResponseUtilType())
		{
		case Login:
			WithoutSoapResponseUtil.CreateInstance().toLogin(responseInfo);
			break;
		case FuntionUrl:
			WithoutSoapResponseUtil.CreateInstance().toFuntionUrl(responseInfo);
			break;
		case Wireless:
			WithoutSoapResponseUtil.CreateInstance().toWireless(responseInfo);
		case Guest:
			WithoutSoapResponseUtil.CreateInstance().toGuest(responseInfo); 
			break;
		case TrafficMeter:
			WithoutSoapResponseUtil.CreateInstance().toTraffic(responseInfo);
			break;
		case NetworkMap:
			WithoutSoapResponseUtil.CreateInstance().toNetworkMap(withoutSoapParams,responseInfo);
			break;
		case Reboot:
			WithoutSoapResponseUtil.CreateInstance().toReboot(responseInfo);
			break;
		case FirmwareUpdate:
			WithoutSoapResponseUtil.CreateInstance().toFirmwareUpdate(responseInfo);
			break;
		default:
			break;
		}
		
		return;
	}
	
	private void EventBusPost(WithoutResponseInfo responseInfo)
	{
		EventBus.getDefault().post(responseInfo);
	}
	
	public void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		// The static field is cleared only when it points to this object, so destroying a stale
		// instance leaves a newer one in place.
		if(withoutSoapEventBus == this)
			withoutSoapEventBus = null;
	}
	
}
