package unnamed;

import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.soap.response.SoapExtResponseUtil;
import com.dalmerel.genie.common.soap.response.SoapParentalResponseUtil;
import com.dalmerel.genie.common.soap.response.SoapQosResponseUtil;
import com.dalmerel.genie.common.soap.response.SoapResponse;
import com.dalmerel.genie.common.soap.response.SoapResponseUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handle all soap api call and response
 * Processing based on request type and response type
 *
 */
public class SoapDispatcher {
    /**
     * Created on first call and kept for the process; creating it also registers it with the event
     * bus, so nothing is handled until getInstance has been called once.
     */
    private static SoapDispatcher instance;

    public static SoapDispatcher getInstance() {
        if (instance == null) {
            instance = new SoapDispatcher();
        }
        return instance;
    }

    private SoapResponseUtil defaultUtil;
    private SoapQosResponseUtil qosUtil;
    private SoapParentalResponseUtil parentalUtil;
    private SoapExtResponseUtil extUtil;

    /**
     * must add register method,otherwise can't subscribe the sop task
     */
    private SoapDispatcher() {
        // Without this registration the @Subscribe methods below never receive SoapParams posts on
        // the default bus.
        EventBus.getDefault().register(this);
    }


    /**
     * Single request process interface
     *
     * @param params :Soap request params
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSoapRequestEvent(SoapParams params) {
        // Wraps the single request so both entry points share one path; with size 1 no Finished
        // event is posted.
        List<SoapParams> listParams = new ArrayList<>();
        listParams.add(params);

        processRequests(listParams);
    }

    /**
     * Multiple request process interface
     *
     * @param params :Soap request params list
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onSoapRequestEvent(List<SoapParams> params) {
        processRequests(params);
    }


    /**
     * Requests run one after another on the bus's async thread, in list order, each waiting for
     * the previous response.
     */
    private void processRequests(List<SoapParams> params) {
        for (SoapParams requestParam : params) {

            // Check connection,if no connection,stop processing without sending the finished response
            if (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) {
                // Only cloud logins are checked; the no-connection result is posted for this
                // request. Returning here skips this and all remaining requests and the Finished
                // event.
                ResponseInfo noConnectionInfo = checkConnection();
                if (noConnectionInfo != null) {
                    noConnectionInfo.setCallbackkey(requestParam.getCallbackkey());
                    postResponse(noConnectionInfo);
                    return;
                }
            }

            // Runs synchronously; the branch below depends on its result types.
            SoapResponse currentResponse = new SoapRequest(requestParam).execute();

            // check cloud response error
            if (currentResponse.getCloudresponseType() == SoapResponse.ResponseType.CloudError) {
                ResponseInfo responseInfo = new ResponseInfo();
                responseInfo.setSoapResponse(currentResponse);
                responseInfo.setCallbackkey(requestParam.getCallbackkey());
                postResponse(responseInfo);
            }
            // deal with ext device response without cloud error
            else if (requestParam.getRequestDeviceType() == RouterDefines.LoginType.Extender) {
                handleExtResponse(requestParam, currentResponse);
            }
            // deal with qos service response
            else if (QosRequests.qosService.equals(requestParam.getServer())) {
                handleQosResponse(requestParam, currentResponse);
            }
            //deal with advance parental service response
            else if (ParentalRequests.parentalService.equals(requestParam.getServer())) {
                handleParentalResponse(requestParam, currentResponse);
            }

            // deal with all common request
            else {
                handleResponse(requestParam, currentResponse);
            }
        }

        // if the request more than one,then will send response when finish all request
        if (params.size() > 1) {
            ResponseInfo responseInfo = new ResponseInfo();
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Finished);
            postResponse(responseInfo);
        }
    }


    /**
     * Looks up a handler named "<server>_<method>" on the default util, falling back to the
     * Default_Util handler; posts a result only if the request has callback on.
     */
    private void handleResponse(SoapParams requestParams, SoapResponse currentResponse) {
        ResponseInfo responseInfo = null;

        try {
            if (currentResponse.getResponseType() == SoapResponse.ResponseType.Success) {
                if (defaultUtil == null)
                    defaultUtil = SoapResponseUtil.createInstance();

                Class soapResponseClass = defaultUtil.getClass();
                Method method = null;

                // Check if current response handling method exist in util
                try {
                    // For server "DeviceInfo" and method "GetAttachDevice" this looks for
                    // DeviceInfo_GetAttachDevice(String, SoapParams). getDeclaredMethod throws
                    // NoSuchMethodException instead of returning null when the handler is absent.
                    method = soapResponseClass.getDeclaredMethod(requestParams.getServer() + "_" + requestParams.getMethod(), String.class, SoapParams.class);

                    // If method exist,then call this method to handle response
                    if (method != null) {
                        responseInfo = (ResponseInfo) method.invoke(defaultUtil, currentResponse.getResponse(), requestParams);
                    }
                }
                // If not exist,then call default response handling method
                catch (Exception e) {
                    // If the default handler is absent too, the outer catch prints the error and
                    // responseInfo stays null.
                    method = soapResponseClass.getDeclaredMethod(SoapResponseUtil.Default_Util, String.class, SoapParams.class);

                    if (method != null) {
                        responseInfo = (ResponseInfo) method.invoke(defaultUtil, currentResponse.getResponse(), requestParams);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // handle the response,send data to ui
            if (requestParams.getcallback()) {
                if (responseInfo == null) {
                    responseInfo = new ResponseInfo();
                }
                responseInfo.setSoapResponse(currentResponse);
                responseInfo.setCallbackkey(requestParams.getCallbackkey());
                postResponse(responseInfo);
            }
        }
    }

    /**
     * Same lookup as handleResponse, against the extender util.
     */
    private void handleExtResponse(SoapParams requestParams, SoapResponse currentResponse) {
        ResponseInfo responseInfo = null;

        try {
            if (currentResponse.getResponseType() == SoapResponse.ResponseType.Success) {
                if (extUtil == null)
                    extUtil = new SoapExtResponseUtil();

                Class soapResponseClass = extUtil.getClass();
                Method method = null;

                // Check if current response handling method exist in util
                try {
                    method = soapResponseClass.getDeclaredMethod(requestParams.getServer() + "_" + requestParams.getMethod(), String.class, SoapParams.class);

                    // If method exist,then call this method to handle response
                    if (method != null) {
                        responseInfo = (ResponseInfo) method.invoke(extUtil, currentResponse.getResponse(), requestParams);
                    }
                }
                // If not exist,then call default response handling method
                catch (Exception e) {
                    method = soapResponseClass.getDeclaredMethod(SoapResponseUtil.Default_Util, String.class, SoapParams.class);

                    if (method != null) {
                        responseInfo = (ResponseInfo) method.invoke(extUtil, currentResponse.getResponse(), requestParams);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // handle the response,send data to ui
            if (requestParams.getcallback()) {
                if (responseInfo == null) {
                    responseInfo = new ResponseInfo();
                }
                responseInfo.setSoapResponse(currentResponse);
                responseInfo.setCallbackkey(requestParams.getCallbackkey());
                postResponse(responseInfo);
            }
        }
    }

    /**
     * Same lookup as handleResponse, but parental handlers take the request body string instead of
     * the SoapParams.
     */
    private void handleParentalResponse(SoapParams requestParams, SoapResponse currentResponse) {
        ResponseInfo responseInfo = null;

        try {
            if (currentResponse.getResponseType() == SoapResponse.ResponseType.Success) {
                if (parentalUtil == null)
                    parentalUtil = new SoapParentalResponseUtil();

                Class soapResponseClass = parentalUtil.getClass();
                Method method = null;

                // Check if current response handling method exist in util
                try {
                    // The signature is (String, String); a handler declared with SoapParams will
                    // not be found and the default runs instead.
                    method = soapResponseClass.getDeclaredMethod(requestParams.getServer() + "_" + requestParams.getMethod(), String.class, String.class);

                    // If method exist,then call this method to handle response
                    if (method != null) {
                        responseInfo = (ResponseInfo) method.invoke(parentalUtil, currentResponse.getResponse(), requestParams.getBody());
                    }
                }
                // If not exist,then call default response handling method
                catch (Exception e) {
                    // Uses the default util's handler name, so the parental util must declare a
                    // method of that name taking two strings.
                    method = soapResponseClass.getDeclaredMethod(SoapResponseUtil.Default_Util, String.class, String.class);

                    if (method != null) {
                        responseInfo = (ResponseInfo) method.invoke(parentalUtil, currentResponse.getResponse(), requestParams.getBody());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // handle the response,send data to ui
            if (requestParams.getcallback()) {
                if (responseInfo == null) {
                    responseInfo = new ResponseInfo();
                }
                responseInfo.setSoapResponse(currentResponse);
                responseInfo.setCallbackkey(requestParams.getCallbackkey());
                postResponse(responseInfo);
            }
        }
    }

    /**
     * Same lookup as handleParentalResponse, against the QoS util, with the body string passed as
     * the second argument.
     */
    private void handleQosResponse(SoapParams requestParams, SoapResponse currentResponse) {
        ResponseInfo responseInfo = null;

        try {
            if (currentResponse.getResponseType() == SoapResponse.ResponseType.Success) {
                if (qosUtil == null)
                    qosUtil = new SoapQosResponseUtil();

                Class soapResponseClass = qosUtil.getClass();
                Method method = null;

                // Check if current response handling method exist in util
                try {
                    // The signature is (String, String), matching the parental handlers rather
                    // than the default util's handlers.
                    method = soapResponseClass.getDeclaredMethod(requestParams.getServer() + "_" + requestParams.getMethod(), String.class, String.class);

                    // If method exist,then call this method to handle response
                    if (method != null) {
                        responseInfo = (ResponseInfo) method.invoke(qosUtil, currentResponse.getResponse(), requestParams.getBody());
                    }
                }
                // If not exist,then call default response handling method
                catch (Exception e) {
                    method = soapResponseClass.getDeclaredMethod(SoapResponseUtil.Default_Util, String.class, String.class);

                    if (method != null) {
                        responseInfo = (ResponseInfo) method.invoke(qosUtil, currentResponse.getResponse(), requestParams.getBody());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // handle the response,send data to ui
            if (requestParams.getcallback()) {
                if (responseInfo == null) {
                    responseInfo = new ResponseInfo();
                }
                responseInfo.setSoapResponse(currentResponse);
                responseInfo.setCallbackkey(requestParams.getCallbackkey());
                postResponse(responseInfo);
            }
        }
    }

    // Check if network connected
    private ResponseInfo checkConnection() {
        ResponseInfo responseInfo = null;
        // Only NetworkType.CLOSE counts as no connection; any other type lets requests proceed.
        if (WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.CLOSE) {
            responseInfo = new ResponseInfo();
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Noconnection);
        }
        return responseInfo;
    }

    private void postResponse(ResponseInfo responseInfo) {
        // Every result goes to the default bus; subscribers tell results apart by callback key or
        // code type.
        EventBus.getDefault().post(responseInfo);
    }
}
