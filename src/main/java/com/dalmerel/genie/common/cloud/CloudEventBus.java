/*
 * Runs cloud requests off the posting thread. A CloudParams posted on the default EventBus is
 * picked up in the background and dropped early if Wi-Fi is closed. Otherwise it is sent over
 * HTTP, its reply is unescaped and parsed by the parser that matches the request type, and the
 * result is posted back as a ResponseInfo tagged with the caller's callback key. The single
 * instance registers itself with the bus when it is built, so CreateInstance must run before
 * requests are posted. Internet-access state is also updated: it is set on a 200 reply and
 * rechecked on a timeout.
 */
package com.dalmerel.genie.common.cloud;

import com.dalmerel.android.common.InternetAccessChecker;
import unnamed.StringUtils;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.R;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.cloud.request.CloudHttp;
import com.dalmerel.genie.common.cloud.response.CloudResponseUtil;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.soap.response.SoapResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudEventBus {
	/**
	 * Built on the first CreateInstance call; each later call returns this same object.
	 */
	private static CloudEventBus cloudEventBus;
	
	public static CloudEventBus CreateInstance() {
		if (cloudEventBus == null) {
			cloudEventBus = new CloudEventBus();
		}
		return cloudEventBus;
	}
	
	private CloudEventBus(){
		EventBus.getDefault().register(this);
	}
	
	/**
	 * ASYNC mode runs each call of this handler on a background thread, so the blocking HTTP call
	 * does not hold up the code that posted the params.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void onCloudRequestEvent(CloudParams cloudParams){
		ResponseInfo responseInfo = null;
		try {
			responseInfo = IsConnectedInternet();
			// With Wi-Fi closed nothing is sent, but the finally block still tags and posts the
			// Noconnection result.
			if(responseInfo!=null)return;
			CloudHttp cloudHttp = new CloudHttp(cloudParams);
			SoapResponse response = cloudHttp.start();
			response.setResponse(StringUtils.unescapeXml(response.getResponse()));
			if(200 == response.getResponseCode()){
				InternetAccessChecker.getInstance().setHasInternetAccess(true);
			}
			// A timeout triggers a fresh internet-access check rather than marking access as lost.
			if(response.getResponseType() == SoapResponse.ResponseType.TimeOut) {
				InternetAccessChecker.getInstance().checkInternetAccess();
			}
			switch (cloudParams.getType()) {
			case Auth:
				responseInfo = CloudResponseUtil.CreateInstance().Remote_Auth(response);
				break;
			case Register:
				responseInfo = CloudResponseUtil.CreateInstance().Remote_Register(response);
				break;
			case Devices:
				responseInfo = CloudResponseUtil.CreateInstance().Remote_Devices(response);
				break;
			case ClaimDevice:
				responseInfo = CloudResponseUtil.CreateInstance().Remote_ClaimDevice(response);
				break;
			case ReleaseDevice:
				responseInfo = CloudResponseUtil.CreateInstance().Remote_ReleaseDevice(response);
				break;
			case Getuserprofile:
				responseInfo = CloudResponseUtil.CreateInstance().Remote_Getuserprofile(response);
				break;
			case Soap:
				responseInfo = CloudResponseUtil.CreateInstance().Remote_Soap(response);
				break;
			default:
				// Types without their own case, such as Common, use the shared parser.
				responseInfo = CloudResponseUtil.CreateInstance().Remote_Common_Method(response);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  finally{
			// An exception or a null parser result still yields an empty ResponseInfo, so a caller
			// waiting on its callback key gets a reply.
			if(responseInfo == null)
				responseInfo = new ResponseInfo();
			
			responseInfo.setCallbackkey(cloudParams.getCallbackkey());
			// Results are posted only for requests that asked for a callback.
			if(cloudParams.iscallback())
				EventBusPost(responseInfo);
		}
	}
	
	private ResponseInfo IsConnectedInternet(){
		ResponseInfo responseInfo = null;
		// A null return means Wi-Fi is not closed and the request may go ahead.
		if(WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.CLOSE){
			responseInfo = new ResponseInfo();
			responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Noconnection);
			responseInfo.setStringID(R.string.common_interneterror);
		}
		return responseInfo;
	}
	
	
	private void EventBusPost(ResponseInfo info){
		EventBus.getDefault().post(info);
	}
	
}
