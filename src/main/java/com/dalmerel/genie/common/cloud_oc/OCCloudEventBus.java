/*
 * Runs cloud requests that arrive on the default EventBus as OCCloudParams and turns each reply
 * into a ResponseInfo. Only one instance is made, and its constructor registers it with the bus,
 * so CreateInstance must be called before requests are posted. Each request first checks whether
 * wifi is closed and stops early if so. Otherwise it sends the request through the HTTP client,
 * unescapes the XML reply, updates the shared internet-access checker and picks a parser by
 * request type. The finally block stamps the callback key on the result and posts it back only
 * when the params ask for a callback.
 */
package com.dalmerel.genie.common.cloud_oc;

import com.dalmerel.android.common.InternetAccessChecker;
import unnamed.StringUtils;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.R;
import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import unnamed.OCCloudHttpClient;
import com.dalmerel.genie.common.cloud_oc.response.OCCloudResponseUtil;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.soap.response.SoapResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OCCloudEventBus {
    /**
     * Created on the first CreateInstance call and then reused, so the constructor and its bus
     * registration run once.
     */
    private static OCCloudEventBus ocCloudEventBus = null;

    public static OCCloudEventBus CreateInstance(){
        if (ocCloudEventBus == null){
            ocCloudEventBus = new OCCloudEventBus();
        }

        return ocCloudEventBus;
    }

    /**
     * Private, so registration happens only through CreateInstance; events are delivered from the
     * moment this instance exists.
     */
    private OCCloudEventBus(){
        EventBus.getDefault().register(this);
    }

    /**
     * ASYNC makes EventBus run this on a background thread, so the blocking HTTP call does not
     * hold up the thread that posted the request.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onOCCloudRequestEvent(OCCloudParams cloudParams){
        ResponseInfo responseInfo = null;
        try{
            //先判断外网是否连接，无则直接返回
            responseInfo = IsConnectedInternet();
            // A non-null result means wifi is closed; this return still runs the finally block, so
            // the no-connection result is posted when a callback is requested.
            if (responseInfo != null){
                return;
            }

            OCCloudHttpClient cloudHttp = new OCCloudHttpClient(cloudParams);
            SoapResponse soapResponse = cloudHttp.sendRequest();
            // The reply text is unescaped before any parser reads it.
            soapResponse.setResponse(StringUtils.unescapeXml(soapResponse.getResponse()));

            // A 200 status marks internet access as available; a timeout instead asks the checker
            // to test access again.
            if (200 == soapResponse.getResponseCode()){
                InternetAccessChecker.getInstance().setHasInternetAccess(true);
            }
            if (soapResponse.getResponseType() == SoapResponse.ResponseType.TimeOut){
                InternetAccessChecker.getInstance().checkInternetAccess();
            }

            switch (cloudParams.getType()){
                case ChangePassword:
                    //修改密码接口返回值解析
                    responseInfo = OCCloudResponseUtil.CreateInstance(). analyChangePasswordResponse(soapResponse);
                    break;
                case Authentication:
                    //登录接口返回值解析
                    responseInfo = OCCloudResponseUtil.CreateInstance().analyAuthenticationResponse(soapResponse);
                    break;
                case Registration:
                    //注册接口返回值解析
                    responseInfo = OCCloudResponseUtil.CreateInstance().analyRegisterResponse(soapResponse);
                    break;

                // Both product registration types share one parser.
                case ProductRegister_v2:
                case Product_Registration:
                    //注册产品接口返回值解析
                    responseInfo = OCCloudResponseUtil.CreateInstance().analyRegisterProductResponse(soapResponse);
                    break;
                case GetUserProfile:
                    //获取用户接口返回值解析
                    responseInfo = OCCloudResponseUtil.CreateInstance().analyGetUserProfileResponse(soapResponse);
                    break;
                case RequestEmailConfirmation:
                    //注册邮箱确认接口返回值解析
                    responseInfo = OCCloudResponseUtil.CreateInstance().analyRequestEmailConfirmResponse(soapResponse);
                    break;
                case Request_Password_Reset_Code:
                    //忘记密码Request_Password_Reset_Code接口返回值解析
                    responseInfo = OCCloudResponseUtil.CreateInstance().analyRequestPWDResetCodeResponse(soapResponse);
                    break;
                // Every other request type goes to the generic parser.
                default:
                    //其他调用接口返回值解析
                    responseInfo = OCCloudResponseUtil.CreateInstance().Remote_Common_Method(soapResponse);
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Keeps any result already built, or creates one, and marks it Fail.
            if(responseInfo==null){
                responseInfo = new ResponseInfo();
            }
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);

        } finally {
            // Every path reaches this point, so a result object always exists here; the callback
            // key lets the subscriber match the result to its request.
            if(responseInfo==null){
                responseInfo = new ResponseInfo();
            }
            responseInfo.setCallbackkey(cloudParams.getCallbackkey());
            // When iscallback is false, the result is dropped.
            if (cloudParams.iscallback()) {
                EventBusPost(responseInfo);
            }
        }
    }

    /**
     * Returns null for every wifi type except CLOSE; only CLOSE yields a Noconnection result
     * carrying the internet error string.
     */
    private ResponseInfo IsConnectedInternet(){
        ResponseInfo responseInfo = null;
        if (WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.CLOSE){
            responseInfo = new ResponseInfo();
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Noconnection);
            responseInfo.setStringID(R.string.common_interneterror);
        }

        return responseInfo;
    }

    /**
     * Any subscriber for ResponseInfo on the default bus receives the result.
     */
    private void EventBusPost(ResponseInfo responseInfo){
        EventBus.getDefault().post(responseInfo);
    }
}
