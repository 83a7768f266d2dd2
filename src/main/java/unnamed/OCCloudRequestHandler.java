/*
 * Runs cloud account requests that arrive as OCCloudParams events and posts each answer back as a
 * ResponseInfo event. The lazily created singleton registers itself with the EventBus in its
 * constructor, so getInstance must be called before requests are posted, or this handler never
 * receives them. Each request is handled on an EventBus background thread in four steps: an
 * offline check, the HTTP call, an update of the shared internet-access state, then a parser
 * chosen by request type.
 */
package unnamed;

import com.dalmerel.android.common.InternetAccessChecker;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import com.dalmerel.genie.common.cloud_oc.response.OCCloudResponseUtil;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.soap.response.SoapResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OCCloudRequestHandler {
    private static OCCloudRequestHandler iostance = null;

    private OCCloudRequestHandler() {
        EventBus.getDefault().register(this);
    }

    public static OCCloudRequestHandler getInstance() {
        if (iostance == null) {
            iostance = new OCCloudRequestHandler();
        }
        return iostance;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onOCCloudRequestEvent(OCCloudParams params) {
        ResponseInfo rInfo = null;
        try {
            // When the network type is CLOSE, a Noconnection result is built and the call returns
            // early. The finally block still tags and posts that result, so callers hear back
            // without any request being sent.
            rInfo = createNoConnectionInfo();
            if (rInfo != null) {
                return;
            }

            SoapResponse response = new OCCloudHttpClient(params).sendRequest();
            // XML entities in the reply text are unescaped before any parser reads it.
            response.setResponse(StringUtils.unescapeXml(response.getResponse()));

            if (200 == response.getResponseCode()) {
                InternetAccessChecker.getInstance().setHasInternetAccess(true);
            }
            // The client reports every exception as TimeOut, so any failed call triggers a fresh
            // internet-access check.
            if (response.getResponseType() == SoapResponse.ResponseType.TimeOut) {
                InternetAccessChecker.getInstance().checkInternetAccess();
            }

            switch (params.getType()) {
                case Registration:
                    rInfo = OCCloudResponseUtil.CreateInstance().analyRegisterResponse(response);
                    break;
                case Authentication:
                    rInfo = OCCloudResponseUtil.CreateInstance().analyAuthenticationResponse(response);
                    break;
                case GetUserProfile:
                    rInfo = OCCloudResponseUtil.CreateInstance().analyGetUserProfileResponse(response);
                    break;
                case ChangePassword:
                    rInfo = OCCloudResponseUtil.CreateInstance().analyChangePasswordResponse(response);
                    break;
                case RequestEmailConfirmation:
                    rInfo = OCCloudResponseUtil.CreateInstance().analyRequestEmailConfirmResponse(response);
                    break;
                case Product_Registration:
                case ProductRegister_v2:
                    rInfo = OCCloudResponseUtil.CreateInstance().analyRegisterProductResponse(response);
                    break;
                case Request_Password_Reset_Code:
                    rInfo = OCCloudResponseUtil.CreateInstance().analyRequestPWDResetCodeResponse(response);
                    break;
                case UserSession:
                    rInfo = OCCloudResponseUtil.CreateInstance().analyUserSessionResponse(response);
                    break;
                default:
                    rInfo = OCCloudResponseUtil.CreateInstance().Remote_Common_Method(response);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (rInfo == null) {
                rInfo = new ResponseInfo();
            }
            rInfo.setCodeType(ResponseInfo.ResponseCodeType.Fail);
        } finally {
            // The callback key is copied on every path so the subscriber can match the answer to
            // its request. Nothing is posted when the request asked for no callback.
            if (rInfo == null) {
                rInfo = new ResponseInfo();
            }
            rInfo.setCallbackkey(params.getCallbackkey());
            if (params.iscallback()) {
                postResult(rInfo);
            }
        }
    }

    private void postResult(ResponseInfo result) {
        EventBus.getDefault().post(result);
    }

    private ResponseInfo createNoConnectionInfo() {
        ResponseInfo responseInfo = null;
        if (WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.CLOSE) {
            responseInfo = new ResponseInfo();
            responseInfo.setCodeType(ResponseInfo.ResponseCodeType.Noconnection);
            responseInfo.setStringID(R.string.common_interneterror);
        }
        return responseInfo;
    }
}
