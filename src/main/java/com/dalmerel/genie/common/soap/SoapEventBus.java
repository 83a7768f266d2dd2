/*
 * Takes SOAP request parameters from the default EventBus on background threads, runs each
 * request, turns the reply into a ResponseInfo and posts it back on the same bus. Both subscriber
 * methods pass their input to SendSoapRequest. It walks the list, handles the cloud-login offline
 * and cloud-error cases first, then sends each reply to a parser chosen by device type or service.
 * The four Call*Util methods share one pattern: look up a handler named server_method by
 * reflection on a lazily created parser, fall back to the default-named handler, then post the
 * result if the request asks for a callback. The constructor registers with the bus, so requests
 * are only handled once CreateInstance has run.
 */
package com.dalmerel.genie.common.soap;

import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.api.SoapAdvancedQoSApi;
import com.dalmerel.genie.common.soap.api.SoapParentalControlApi;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import unnamed.SoapRequest;
import com.dalmerel.genie.common.soap.response.SoapExtResponseUtil;
import com.dalmerel.genie.common.soap.response.SoapParentalResponseUtil;
import com.dalmerel.genie.common.soap.response.SoapQosResponseUtil;
import com.dalmerel.genie.common.soap.response.SoapResponse;
import com.dalmerel.genie.common.soap.response.SoapResponseUtil;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoapEventBus {
    /**
     * The single shared instance; creating it is what subscribes it to the default EventBus.
     */
    private static SoapEventBus soapEventBus;
    /**
     * Parsers are created lazily, the first time a successful response takes their route, and are
     * reused after that.
     */
    private SoapResponseUtil responseUtil;
    private SoapExtResponseUtil responseExtUtil;
    private SoapParentalResponseUtil responsePlcUtil;
    private SoapQosResponseUtil responseQosUtil;


    /**
     * Returns the shared instance, building it on the first call; that first call also registers
     * it with the bus.
     */
    public static SoapEventBus CreateInstance() {

        if (soapEventBus == null) {
            soapEventBus = new SoapEventBus();
        }

        return soapEventBus;
    }

    private SoapEventBus() {
        // After this, every SoapParams or List of them posted to the default bus reaches the
        // subscribers below on an EventBus background thread.
        EventBus.getDefault().register(this);
    }


    //Soap request one by one
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSoapRequestEvent(SoapParams soapParams) {
        // A single request is wrapped in a list of size one, so no Finished event follows it.
        List<SoapParams> soaplist = new ArrayList<>();
        soaplist.add(soapParams);

        SendSoapRequest(soaplist);

    }

    //Soap request list, a Finished event is posted after the whole list
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSoapRequestEvent(List<SoapParams> soaplist) {
        // A one-entry list behaves like a single post, and an empty list posts nothing at all.
        SendSoapRequest(soaplist);
    }

    private void SendSoapRequest(List<SoapParams> soaplist) {


        for (SoapParams soapparam : soaplist) {

            // Only cloud logins check the WiFi state first; other logins go straight to the
            // request.
            if (CommonRouterInfo.getLoginType() == RouterDefines.LoginType.Cloud) {

                ResponseInfo responseInfo = IsConnectedInternet();
                if (responseInfo != null) {
                    // On a cloud login with WiFi closed, the Noconnection info is posted and the
                    // rest of the list is abandoned, including entries after this one. A Finished
                    // event still follows for lists of two or more.
                    responseInfo.setCallbackkey(soapparam.getCallbackkey());
                    EventBusPost(responseInfo);
                    break;
                }

            }


            // execute runs on this async thread, so the entries in the list are sent one after
            // another.
            SoapRequest soaphttp = new SoapRequest(soapparam);
            SoapResponse response = soaphttp.execute();

            //Cloud error: post the response without parsing it
            if (response.getCloudresponseType() == SoapResponse.ResponseType.CloudError) {
                ResponseInfo responseInfo = new ResponseInfo();
                responseInfo.setSoapResponse(response);
                responseInfo.setCallbackkey(soapparam.getCallbackkey());
                EventBusPost(responseInfo);
                // Skipping the parser dispatch means this post happens whatever getcallback
                // returns.
                continue;
            }


            // The order of the checks matters: an extender request uses the extender parser even
            // when its server is AdvancedQoS or ParentalControl. Calling equals on the constant
            // keeps a null server from throwing.
            if (soapparam.getRequestDeviceType() == RouterDefines.LoginType.Extender) {
                CallSoapExtUtil(soapparam, response);
            } else if (SoapAdvancedQoSApi.AdvancedQoS.equals(soapparam.getServer())) {
                CallSoapQosUtil(soapparam, response);
            } else if (SoapParentalControlApi.ParentalControl.equals(soapparam.getServer())) {
                CallSoapPlcUtil(soapparam, response);
            } else {
                CallSoapUtil(soapparam, response);
            }

        }

        // The Finished event carries no callback key. It is also posted after the loop broke early
        // on the Noconnection case.
        if (soaplist.size() > 1) {
            ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Finished);
            EventBusPost(responseInfo);

        }
    }

    private void CallSoapUtil(SoapParams soapparam, SoapResponse response) {
        ResponseInfo responseInfo = null;
        try {

            // Failed responses skip parsing, but the finally block still posts an empty
            // ResponseInfo holding the raw response when a callback is requested.
            if (response.getResponseType() == SoapResponse.ResponseType.Success) {

                if (responseUtil == null) {
                    responseUtil = SoapResponseUtil.createInstance();
                }

                Class<?> clazz = responseUtil.getClass();
                try {
                    // For example, server "A" with method "B" looks for A_B(String, SoapParams).
                    // If that handler is missing, or if it throws when invoked, the catch below
                    // sends the reply to the default handler instead.
                    Method myMethod = clazz.getDeclaredMethod(soapparam.getServer() + "_" + soapparam.getMethod(), String.class, SoapParams.class);
                    if (myMethod != null) {
                        responseInfo = (ResponseInfo)myMethod.invoke(responseUtil, response.getResponse(), soapparam);

                        // A return from inside the try still runs the finally block, so the parsed
                        // result is posted.
                        return;
                    }
                } catch (Exception e) {
                    // fall back to the default handler
                }
                // If the default handler cannot be found either, the outer catch logs the error
                // and the finally block posts an empty ResponseInfo.
                Method myMethod = clazz.getDeclaredMethod(SoapResponseUtil.Default_Util, String.class, SoapParams.class);
                if (myMethod != null) {
                    responseInfo = (ResponseInfo)myMethod.invoke(responseUtil, response.getResponse(), soapparam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // When getcallback is false, nothing is posted for this request, whether it succeeded
            // or failed.
            if (soapparam.getcallback()) {
                if (responseInfo == null) {
                    responseInfo = new ResponseInfo();
                }
                responseInfo.setSoapResponse(response);
                responseInfo.setCallbackkey(soapparam.getCallbackkey());
                EventBusPost(responseInfo);
            }
        }

    }


    /**
     * Follows the same steps as CallSoapUtil, but uses the extender parser, which is built with
     * new rather than a factory.
     */
    private void CallSoapExtUtil(SoapParams soapparam, SoapResponse response) {
        ResponseInfo responseInfo = null;
        try {

            if (response.getResponseType() == SoapResponse.ResponseType.Success) {
                if (responseExtUtil == null) {
                    responseExtUtil = new SoapExtResponseUtil();
                }

                Class<?> clazz = responseExtUtil.getClass();
                try {
                    Method myMethod = clazz.getDeclaredMethod(soapparam.getServer() + "_" + soapparam.getMethod(), String.class, SoapParams.class);
                    if (myMethod != null) {
                        responseInfo = (ResponseInfo)myMethod.invoke(responseExtUtil, response.getResponse(), soapparam);

                        return;
                    }
                } catch (Exception e) {
                    // fall back to the default handler
                }

                Method myMethod = clazz.getDeclaredMethod(SoapResponseUtil.Default_Util, String.class, SoapParams.class);
                if (myMethod != null) {
                    responseInfo = (ResponseInfo)myMethod.invoke(responseExtUtil, response.getResponse(), soapparam);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (soapparam.getcallback()) {
                if (responseInfo == null) {
                    responseInfo = new ResponseInfo();
                }
                responseInfo.setSoapResponse(response);
                responseInfo.setCallbackkey(soapparam.getCallbackkey());
                EventBusPost(responseInfo);
            }
        }

    }

    /**
     * Follows the same pattern, but parental-control handlers take the request body string rather
     * than the SoapParams.
     */
    private void CallSoapPlcUtil(SoapParams soapparam, SoapResponse response) {
        ResponseInfo responseInfo = null;
        try {

            if (response.getResponseType() == SoapResponse.ResponseType.Success) {
                if (responsePlcUtil == null) {
                    responsePlcUtil = new SoapParentalResponseUtil();
                }

                Class<?> clazz = responsePlcUtil.getClass();
                try {
                    // The signature looked up is (String, String): the response text and
                    // soapparam.getBody().
                    Method myMethod = clazz.getDeclaredMethod(soapparam.getServer() + "_" + soapparam.getMethod(), String.class, String.class);
                    if (myMethod != null) {
                        responseInfo = (ResponseInfo)myMethod.invoke(responsePlcUtil, response.getResponse(), soapparam.getBody());

                        return;
                    }
                } catch (Exception e) {
                    // fall back to the default handler
                }

                // The default name comes from SoapResponseUtil, but here it is looked up with the
                // parental parser's (String, String) signature.
                Method myMethod = clazz.getDeclaredMethod(SoapResponseUtil.Default_Util, String.class, String.class);
                if (myMethod != null) {
                    responseInfo = (ResponseInfo)myMethod.invoke(responsePlcUtil, response.getResponse(), soapparam.getBody());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (soapparam.getcallback()) {
                if (responseInfo == null) {
                    responseInfo = new ResponseInfo();
                }
                responseInfo.setSoapResponse(response);
                responseInfo.setCallbackkey(soapparam.getCallbackkey());
                EventBusPost(responseInfo);
            }
        }

    }

    /**
     * Works the same way as the parental path: handlers take the response text and the request
     * body.
     */
    private void CallSoapQosUtil(SoapParams soapparam, SoapResponse response) {
        ResponseInfo responseInfo = null;
        try {

            if (response.getResponseType() == SoapResponse.ResponseType.Success) {
                if (responseQosUtil == null) {
                    responseQosUtil = new SoapQosResponseUtil();
                }

                Class<?> clazz = responseQosUtil.getClass();
                try {
                    Method myMethod = clazz.getDeclaredMethod(soapparam.getServer() + "_" + soapparam.getMethod(), String.class, String.class);
                    if (myMethod != null) {
                        responseInfo = (ResponseInfo)myMethod.invoke(responseQosUtil, response.getResponse(), soapparam.getBody());

                        return;
                    }
                } catch (Exception e) {
                    // fall back to the default handler
                }

                // Uses the same default-handler name as the other paths, with the (String, String)
                // signature.
                Method myMethod = clazz.getDeclaredMethod(SoapResponseUtil.Default_Util, String.class, String.class);
                if (myMethod != null) {
                    responseInfo = (ResponseInfo)myMethod.invoke(responseQosUtil, response.getResponse(), soapparam.getBody());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (soapparam.getcallback()) {
                if (responseInfo == null) {
                    responseInfo = new ResponseInfo();
                }
                responseInfo.setSoapResponse(response);
                responseInfo.setCallbackkey(soapparam.getCallbackkey());
                EventBusPost(responseInfo);
            }
        }
    }


    /**
     * Returns a Noconnection ResponseInfo only when the WiFi type is CLOSE; in any other state it
     * returns null and the request goes ahead.
     */
    private ResponseInfo IsConnectedInternet() {
        ResponseInfo responseInfo = null;
        if (WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.CLOSE) {
            responseInfo = new ResponseInfo();
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Noconnection);
            return responseInfo;
        }

        return responseInfo;
    }


    /**
     * Every result goes through the default bus; each receiver's own ThreadMode decides which
     * thread it runs on.
     */
    private void EventBusPost(ResponseInfo responseInfo) {
        EventBus.getDefault().post(responseInfo);
    }


}
