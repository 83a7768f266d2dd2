/*
 * Runs cloud requests that arrive on the default EventBus as CloudParams, each on a background
 * thread, and posts the parsed result back on the same bus as a ResponseInfo. The single instance
 * registers itself with the bus when it is built, so getInstance must be called once before any
 * request is posted. Each request first checks whether the network is closed, then executes the
 * HTTP call, unescapes XML in the body, updates the shared internet-access state and picks a
 * parser by request type. When the params ask for a callback, a ResponseInfo tagged with the
 * caller's callback key is posted whether the call succeeded or failed.
 */
package unnamed;

import com.dalmerel.android.common.InternetAccessChecker;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.cloud.response.CloudResponseUtil;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.soap.response.SoapResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudEventHandler {
    private static CloudEventHandler instance;

    /**
     * Building the instance also subscribes it to the bus, so the first call here is what starts
     * request handling.
     */
    public static CloudEventHandler getInstance() {
        if (instance == null) {
            instance = new CloudEventHandler();
        }
        return instance;
    }

    private CloudEventHandler() {
        EventBus.getDefault().register(this);
    }

    /**
     * ASYNC runs each event on a bus background thread rather than the poster's thread, so the
     * blocking HTTP call does not hold up the caller.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCloudRequestEvent(CloudParams cloudParams) {
        ResponseInfo resultInfo = null;
        try {
            // A non-null result means the network is closed; returning here skips the HTTP call,
            // but the finally block still tags and posts this no-connection result.
            resultInfo = createNoConnectionInfo();
            if (resultInfo != null) {
                return;
            }

            CloudHttpExecutor httpexecutor = new CloudHttpExecutor(cloudParams);
            SoapResponse response = httpexecutor.execute();
            // The body is unescaped before it is parsed, so the parsers below see plain XML rather
            // than entity-encoded text.
            response.setResponse(StringUtils.unescapeXml(response.getResponse()));
            
            // A 200 reply proves access, while a timeout triggers a fresh check instead of marking
            // access as lost.
            if (200 == response.getResponseCode()) {                
                InternetAccessChecker.getInstance().setHasInternetAccess(true);
            }
            if (SoapResponse.ResponseType.TimeOut == response.getResponseType()) {
                InternetAccessChecker.getInstance().checkInternetAccess();
            }
            // Types without their own case here fall through to the common parser.
            switch (cloudParams.getType()) {
                case Auth:
                    resultInfo = CloudResponseUtil.CreateInstance().Remote_Auth(response);
                    break;
                case Register:
                    resultInfo = CloudResponseUtil.CreateInstance().Remote_Register(response);
                    break;
                case Devices:
                    resultInfo = CloudResponseUtil.CreateInstance().Remote_Devices(response);
                    break;
                case ClaimDevice:
                    resultInfo = CloudResponseUtil.CreateInstance().Remote_ClaimDevice(response);
                    break;
                case ReleaseDevice:
                    resultInfo = CloudResponseUtil.CreateInstance().Remote_ReleaseDevice(response);
                    break;
                case Getuserprofile:
                    resultInfo = CloudResponseUtil.CreateInstance().Remote_Getuserprofile(response);
                    break;
                case Soap:
                    resultInfo = CloudResponseUtil.CreateInstance().Remote_Soap(response);
                    break;
                default:
                    resultInfo = CloudResponseUtil.CreateInstance().Remote_Common_Method(response);
                    break;    
            }
            
            
        
        } catch (Exception e) {
            // If execute or a parser throws, resultInfo stays null and the finally block
            // substitutes an empty ResponseInfo.
            e.printStackTrace();
        } finally {
            // This replacement lets the callback key always be set, so a listener gets a result
            // even after a failure.
            if (resultInfo == null) {
                resultInfo = new ResponseInfo();
            }
            resultInfo.setCallbackkey(cloudParams.getCallbackkey());
            if(cloudParams.iscallback()){
                postResponse(resultInfo);
            }
        }
    }

    /**
     * Returns null whenever the network type is anything other than CLOSE, which lets the request
     * go ahead.
     */
    private ResponseInfo createNoConnectionInfo() {
        ResponseInfo resultInfo = null;
        if (WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.CLOSE) {
            resultInfo = new ResponseInfo();
            resultInfo.setCodeType(ResponseInfo.ResponseCodeType.Noconnection);
            resultInfo.setStringID(R.string.common_interneterror);
        }
        return resultInfo;
    }
    
    private void postResponse(ResponseInfo response) {
        EventBus.getDefault().post(response);
    }
}
