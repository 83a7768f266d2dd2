/*
 * Runs a cloud sign-in sequence for an Activity by posting request objects on the default EventBus
 * and reacting to tagged replies. startLogin sends a login request, to the web service or the OC
 * cloud depending on CommonRouterInfo.isctsapi, tagged Call_RemoteLogin. Its reply arrives as a
 * ResponseInfo or a ProductRegisterEvent, and on success a device-list request tagged
 * Call_GetDevices follows, whose reply opens the device list screen. Every handler switches on the
 * callback key, so the integer constants tie each request to its reply branch. The instance must
 * stay registered while it waits; each path that opens another screen unregisters through
 * onDestroy, and startLogin registers again if that happened.
 */
package com.dalmerel.genie.main.bo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmerel.R;
import com.dalmerel.android.common.InternetAccessChecker;
import com.dalmerel.common.eventBus.ServiceEvent;
import com.dalmerel.common.eventBus.ServiceEvent.ServiceType;
import unnamed.StringUtils;
import com.dalmerel.common.widget.CommonLoadingDialog;
import com.dalmerel.common.widget.CommonMessageDialog;
import com.dalmerel.genie.common.cloud.api.CloudApi;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.cloud.pojo.CloudRouterDevice;
import unnamed.OCCloudRequestFactory;
import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import com.dalmerel.genie.common.eventBus.CurrentsettingEvent;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.ResponseInfo.ResponseCodeType;
import com.dalmerel.genie.common.pojo.RouterDefines.LoginType;
import com.dalmerel.genie.common.pojo.RouterDefines.WifiBand;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import unnamed.CloudLoginCache;
import unnamed.RouterSettings;
import unnamed.RouterIconCache;
import com.dalmerel.genie.common.soap.api.SoapDeviceInfoApi;
import com.dalmerel.genie.common.soap.api.SoapParentalControlApi;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.tools.CommonRouterInfo;
import com.dalmerel.genie.common.webservice.pojo.WebserviceParams;
import com.dalmerel.genie.main.ui.DevicesListActivity;
import com.dalmerel.genie.main.ui.LoginActivity;
import com.dalmerel.genie.main.ui.MainActivity;
import com.dalmerel.genie.main.ui.RegistrationVerifyEmailActivity;
import com.dalmerel.genie.main.ui.RemoteLoginActivity;
import com.dalmerel.genie.product.api.ProductAPI;
import unnamed.ProductRegisterEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SSOlogin {
    /**
     * Host screen, used to start and finish activities and as the owner of dialogs.
     */
    private Activity activity;
    /**
     * Optional no-internet banner; it can be null, and every use checks for that.
     */
    private LinearLayout main_nointernet_connection;
    /**
     * Supplies the email, password, token and country code for the login requests.
     */
    private SSOUserInfo ssoUserInfo;

    /**
     * True means this instance is not registered on EventBus. The constructor registers and sets
     * it to false; onDestroy sets it back to true.
     */
    private boolean isEventBus = true;

    /**
     * These are final with literal initializers, so they are compile-time constants and can serve
     * as case labels in the switch statements below.
     */
    private final int Call_RemoteLogin = 15000;
    private final int Call_GetDevices = 15001;
    private final int Call_Authenticate = 15002;
    private final int Call_GetInfo = 15003;
    private final int Call_RegistSerialNumber = 15004;
    private final int Call_DeviceInfo = 100001;
    /**
     * When true, failures go to MainActivity instead of an error dialog, both in the remote-login
     * branches and when the device-list request fails.
     */
    private boolean isIntro = false;

    /**
     * Router password read before router authentication; it is copied into CommonRouterInfo once
     * authentication succeeds.
     */
    private String password = "";
    /**
     * Controls only whether startLogin opens the loading dialog. The closeDialog calls further
     * down run either way.
     */
    private boolean isShowDialog = true;

    /**
     * Registers right away, so events such as CurrentsettingEvent are delivered even before
     * startLogin is called.
     */
    public SSOlogin(Activity activity, SSOUserInfo ssoUserInfo) {
        this.activity = activity;
        this.ssoUserInfo = ssoUserInfo;
        onRegisterEvventBus();
    }

    public void setLayoutnointernetconnection(LinearLayout main_nointernet_connection) {
        this.main_nointernet_connection = main_nointernet_connection;
    }

    public boolean isIntro() {
        return isIntro;
    }

    public void setIntro(boolean intro) {
        isIntro = intro;
    }

    public boolean isShowDialog() {
        return isShowDialog;
    }

    public void setShowDialog(boolean showDialog) {
        this.isShowDialog = showDialog;
    }

    public void startLogin() {
        // greenrobot EventBus throws if a subscriber registers twice. Right after construction the
        // flag is false, so this is skipped; after onDestroy it is true, so the instance registers
        // again.
        if (isEventBus) {
            onRegisterEvventBus();
        }
        // Hides a banner left visible by an earlier no-internet failure before retrying.
        if (main_nointernet_connection != null) {
            main_nointernet_connection.setVisibility(View.GONE);
        }

        // Credentials go into the static CommonRouterInfo first, so later steps and other screens
        // can read the cloud email.
        CommonRouterInfo.setCloudemail(ssoUserInfo.getEmail());
        CommonRouterInfo.setCloudpass(ssoUserInfo.getPwd());
        if (isShowDialog) {
            CommonLoadingDialog loadingDialog = CommonLoadingDialog.showDialog(activity, R.string.commongenie_loading2);
            // Both listeners are empty. Cancelling the dialog does not stop the request, and the
            // reply is still handled.
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface arg0) {
                }
            });
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                }
            });
        }

        // Whichever backend is chosen, the request carries Call_RemoteLogin. The reply therefore
        // reaches initRemoteLoginInfo, or the matching branch of onRequstproductEventEvent.
        if (CommonRouterInfo.isctsapi) {
            WebserviceParams webserviceParams = ProductAPI.CustomerLogin(ssoUserInfo.getEmail(), ssoUserInfo.getPwd());
            webserviceParams.setCallbackkey(Call_RemoteLogin);
            EventBus.getDefault().post(webserviceParams);
        } else {
            OCCloudParams ocCloudParams = OCCloudRequestFactory.authenticationParams(ssoUserInfo.getEmail(), ssoUserInfo.getPwd());
            ocCloudParams.setCallbackkey(Call_RemoteLogin);
            EventBus.getDefault().post(ocCloudParams);
        }
    }

    private void login() {
        String username = "admin";
        if (CommonRouterInfo.getLoginType() == LoginType.Local) {
            this.password = RouterSettings.getInstance().getRememberPassword();
        } else {
            this.password = CloudLoginCache.getInstance().getRouterPassword();
        }

        SoapParams params = SoapParentalControlApi.Authenticate(username, password);
        params.setCallbackkey(Call_Authenticate);
        EventBus.getDefault().post(params);
    }

    /**
     * Runs on the main thread, so it can change views and start activities. Keys without a case,
     * including Call_DeviceInfo, fall to default and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info) {
        switch (info.getCallbackkey()) {
            case Call_RemoteLogin:
                initRemoteLoginInfo(info);
                break;
            case Call_GetDevices:
                if (info.getCodeType() == ResponseCodeType.Success) {
                    // On success, an icon is requested for each cloud device model, then the
                    // device list opens. An empty list skips the icon requests.
                    if (CommonRouterInfo.getCloudDevices() != null && CommonRouterInfo.getCloudDevices().size() > 0) {
                        for (CloudRouterDevice cloudRouterDevice : CommonRouterInfo.getCloudDevices()) {
                            RouterIconCache.requestIcon(cloudRouterDevice.getModel());
                        }
                    }
                    selectDevice();
                } else {
                    // 当没有本地路由器的时候，连接到的是一个远程路由器，不重新登录。
                    if (StringUtils.isNullOrNotAvailable(CommonRouterInfo.getLocalRouterInfo().getRoutermodel())) {
                        if (isIntro) {
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                            onDestroy();
                        } else {
                            CommonLoadingDialog.closeDialog();
                            showMessageDialog(info.getStringID());
                        }
                    } else {
                        selectDevice();
                    }
                }
                break;
            case Call_Authenticate:
                InitAuthenticateInfo(info);
                break;
            case Call_GetInfo:
                InitGetInfo(info);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequstproductEventEvent(ProductRegisterEvent requstproductEvent) {
        switch (requstproductEvent.getCallbackkey()) {
            case Call_RemoteLogin:
                if (requstproductEvent.getResult() == ProductRegisterEvent.RegisterResult.Success) {
                    RouterSettings.getInstance().setLoginType(LoginType.SSO);
                    // The cached device list is cleared before a new list is requested, so devices
                    // from an earlier account do not remain.
                    CommonRouterInfo.getCloudDevices().clear();
                    CloudParams params = CloudApi.Remote_Devices();
                    // In ssoType mode the device request is marked as not calling back. The
                    // activity is then finished with LoginActivity.layoutCode, so the flow ends
                    // without the device list screen.
                    if (LoginActivity.ssoType) {
                        params.setIscallback(false);
                    }
                    params.setCallbackkey(Call_GetDevices);
                    EventBus.getDefault().post(params);

                    // 远程登录都应该获取信息
                    if (CommonRouterInfo.isctsapi) {
                        // Profile lookup with no callback key and no callback, posted after every
                        // successful remote login.
                        WebserviceParams wParams = ProductAPI.CustomerLookupByxCloudId(CommonRouterInfo.getSSOUserInfo().getX_cloudID());

                        wParams.setIscallback(false);
                        EventBus.getDefault().post(wParams);
                    } else {
                        OCCloudParams oParams = OCCloudRequestFactory.userProfileParams();
                        oParams.setIscallback(false);
                        EventBus.getDefault().post(oParams);
                    }

                    if (LoginActivity.ssoType) {
                        CommonLoadingDialog.closeDialog();
                        onDestroy();
                        activity.setResult(LoginActivity.layoutCode);
                        activity.finish();
                    }
                } else if (requstproductEvent.getResult() == ProductRegisterEvent.RegisterResult.EmailReconfirm) {
                    CommonLoadingDialog.closeDialog();
                    startVerifyEmailActivity();
                } else {
                    CommonLoadingDialog.closeDialog();
                    // Without internet, only the banner is shown, and only if one was set. If
                    // there is no banner, the code falls through to the intro/error-dialog branch.
                    if (!(InternetAccessChecker.getInstance().isHasInternetAccess()) && main_nointernet_connection != null) {
                        main_nointernet_connection.setVisibility(View.VISIBLE);
                    } else {
                        if (main_nointernet_connection != null) {
                            main_nointernet_connection.setVisibility(View.GONE);
                        }
                        if (isIntro) {
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                            onDestroy();
                        } else {
                            showMessageDialog(requstproductEvent.getStringID());
                        }
                    }
                }
                break;
            // Every result ends at startMainActivity. Registered also records the local serial
            // number in RouterSettings, so Roueter_Registration will later see it as registered.
            case Call_RegistSerialNumber:
                CommonLoadingDialog.closeDialog();
                if (requstproductEvent.getResult() == ProductRegisterEvent.RegisterResult.Success) {
                    CommonRouterInfo.setIsProductRegist(true);
                } else if (requstproductEvent.getResult() == ProductRegisterEvent.RegisterResult.Registered) {
                    CommonRouterInfo.setIsProductRegist(false);
                    RouterSettings.getInstance().setRegistration(CommonRouterInfo.getLocalRouterInfo().getSerialNumber(), true);
                } else {
                    CommonRouterInfo.setIsProductRegist(false);
                }
                startMainActivity();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentsettingEvent(CurrentsettingEvent currentsettingEvent) {
        if (StringUtils.isNullOrNotAvailable(ssoUserInfo.getToken())) {
            if (CommonRouterInfo.isctsapi) {
                WebserviceParams params = ProductAPI.CustomerLogin(ssoUserInfo.getEmail(), ssoUserInfo.getPwd());
                params.setCallbackkey(Call_RemoteLogin);
                EventBus.getDefault().post(params);
            } else {
                OCCloudParams params = OCCloudRequestFactory.authenticationParams(ssoUserInfo.getEmail(), ssoUserInfo.getPwd());
                params.setCallbackkey(Call_RemoteLogin);
                EventBus.getDefault().post(params);
            }
        } else {
            CommonRouterInfo.getCloudDevices().clear();
            // Set here because this path does not pass through startLogin, which normally stores
            // the email.
            CommonRouterInfo.setCloudemail(ssoUserInfo.getEmail());
            CloudParams params = CloudApi.Remote_Devices();
            params.setCallbackkey(Call_GetDevices);
            EventBus.getDefault().post(params);
            // The profile is looked up only when the country code is missing, whereas a fresh
            // login always looks it up.
            if (StringUtils.isNullOrNotAvailable(ssoUserInfo.getCountryCode())) {
                if (CommonRouterInfo.isctsapi) {
                    WebserviceParams wParams = ProductAPI.CustomerLookupByxCloudId(CommonRouterInfo.getSSOUserInfo().getX_cloudID());

                    wParams.setIscallback(false);
                    EventBus.getDefault().post(wParams);
                } else {
                    OCCloudParams oParams = OCCloudRequestFactory.userProfileParams();
                    oParams.setIscallback(false);
                    EventBus.getDefault().post(oParams);
                }
            }
        }

    }

    /**
     * In intro mode the user goes straight to MainActivity with no email sent. Otherwise a
     * confirmation email is requested and the verify screen opens. The current activity is not
     * finished, but this instance stops receiving events.
     */
    private void startVerifyEmailActivity() {
        if (isIntro) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            onDestroy();
        } else {
            if (CommonRouterInfo.isctsapi) {
                WebserviceParams params = ProductAPI.SendConfirmationEmail(CommonRouterInfo.getCloudemail());
                params.setIscallback(false);
                EventBus.getDefault().post(params);
            } else {
                OCCloudParams sendConfirmEmailParams = OCCloudRequestFactory.emailConfirmationParams();
                sendConfirmEmailParams.setIscallback(false);
                EventBus.getDefault().post(sendConfirmEmailParams);
            }

            Intent intent = new Intent(activity, RegistrationVerifyEmailActivity.class);
            activity.startActivity(intent);
            onDestroy();
        }
    }

    /**
     * Handles the login reply from startLogin or onCurrentsettingEvent. Success starts the
     * device-list request and a profile lookup. EmailReconfirm stores SkipSSO and moves to email
     * verification. Any other code is treated as a network or credential failure.
     */
    private void initRemoteLoginInfo(ResponseInfo info) {
        try {
            if (info.getCodeType() == ResponseCodeType.Success) {
                RouterSettings.getInstance().setLoginType(LoginType.SSO);
                CommonRouterInfo.getCloudDevices().clear();
                CloudParams params = CloudApi.Remote_Devices();
                if (LoginActivity.ssoType) {
                    params.setIscallback(false);
                }
                params.setCallbackkey(Call_GetDevices);
                EventBus.getDefault().post(params);
                // 远程登录都应该获取信息
                if (CommonRouterInfo.isctsapi) {
                    WebserviceParams wParams = ProductAPI.CustomerLookupByxCloudId(CommonRouterInfo.getSSOUserInfo().getX_cloudID());

                    wParams.setIscallback(false);
                    EventBus.getDefault().post(wParams);
                } else {
                    OCCloudParams oParams = OCCloudRequestFactory.userProfileParams();
                    oParams.setIscallback(false);
                    EventBus.getDefault().post(oParams);
                }
                // For ssoType the device request was posted without callback. The screen returns
                // layoutCode to its caller, and Call_GetDevices is not awaited.
                if (LoginActivity.ssoType) {
                    CommonLoadingDialog.closeDialog();
                    onDestroy();
                    activity.setResult(LoginActivity.layoutCode);
                    activity.finish();
                }
            } else if (info.getCodeType() == ResponseCodeType.EmailReconfirm) {
                RouterSettings.getInstance().setLoginType(LoginType.SkipSSO);
                CommonLoadingDialog.closeDialog();
                startVerifyEmailActivity();
            } else {
                CommonLoadingDialog.closeDialog();
                // Same failure handling as in onRequstproductEventEvent: banner when offline,
                // otherwise MainActivity in intro mode or an error dialog with the reply's string
                // resource.
                if (!(InternetAccessChecker.getInstance().isHasInternetAccess()) && main_nointernet_connection != null) {
                    main_nointernet_connection.setVisibility(View.VISIBLE);
                } else {
                    if (main_nointernet_connection != null) {
                        main_nointernet_connection.setVisibility(View.GONE);
                    }
                    if (isIntro) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                        onDestroy();
                    } else {
                        showMessageDialog(info.getStringID());
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Handles the router Authenticate reply. The local and cloud paths differ in Wi-Fi band and in
     * how the device info request is tagged. On failure, the user goes back to the login screen
     * that matches the login type.
     */
    private void InitAuthenticateInfo(ResponseInfo info) {
        if (info.getCodeType() == ResponseCodeType.Success) {
            CommonRouterInfo.setPassvalue(password);
            CommonRouterInfo.setIslogin(true);

            if (CommonRouterInfo.getLoginType() == LoginType.Local) {
                // Local path: bumps the rate-app counter, then either fetches device info (serial
                // unknown) or goes straight to the registration check.
                RouterSettings.getInstance().incrementRateAppNum();
                CommonRouterInfo.setWifiband(WifiBand.Wifi_2GHZ);
                if (StringUtils.isNullOrNotAvailable(CommonRouterInfo.getLocalRouterInfo().getSerialNumber())) {
                    SoapParams paramsinfo = SoapDeviceInfoApi.GetInfo();
                    paramsinfo.setCallbackkey(Call_GetInfo);
                    EventBus.getDefault().post(paramsinfo);
                } else {
                    Roueter_Registration();
                }
            } else {
                CommonRouterInfo.setWifiband(WifiBand.Wifi_CLOUD_2GHZ);
                CloudRouterDevice cloudRouterDevice = null;
                // A router model is taken only when exactly one cloud device is cached. With zero
                // or several devices, the current model stays as it is.
                if (CommonRouterInfo.getCloudDevices().size() == 1) {
                    cloudRouterDevice = CommonRouterInfo.getCloudDevices().get(0);
                }
                if (cloudRouterDevice != null) {
                    CommonRouterInfo.getRouterInfo().setRoutermodel(cloudRouterDevice.getModel());
                }
                if (StringUtils.isNullOrNotAvailable(CommonRouterInfo.getRouterInfo().getSerialNumber())) {
                    SoapParams paramsinfo = SoapDeviceInfoApi.GetInfo();
                    // Tagged Call_DeviceInfo, but startMainActivity runs next and unregisters. Any
                    // reply is not handled by this instance.
                    paramsinfo.setCallbackkey(Call_DeviceInfo);
                    EventBus.getDefault().post(paramsinfo);
                }
                startMainActivity();
            }
        } else {
            // Unregisters before leaving, so replies to requests still in flight are not handled
            // here.
            CommonLoadingDialog.closeDialog();
            onDestroy();
            if (CommonRouterInfo.getLoginType() == LoginType.Local) {
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                onDestroy();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, RemoteLoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                onDestroy();
            }
        }
    }

    /**
     * The reply's contents are not read; the serial number is checked again in CommonRouterInfo.
     * If it is still missing, the product-register flag is set true and MainActivity opens.
     * Otherwise the registration check runs.
     */
    private void InitGetInfo(ResponseInfo info) {
        if (StringUtils.isNullOrNotAvailable(CommonRouterInfo.getLocalRouterInfo().getSerialNumber())) {
            CommonRouterInfo.setIsProductRegist(true);
            startMainActivity();
        } else {
            Roueter_Registration();
        }
    }

    /**
     * Both branches open MainActivity. The only difference is that the product-register flag is
     * cleared when RouterSettings already records this serial number as registered.
     */
    private void Roueter_Registration() {
        if (RouterSettings.getInstance().getRegistration(CommonRouterInfo.getLocalRouterInfo().getSerialNumber())) {
            CommonRouterInfo.setIsProductRegist(false);
            startMainActivity();
        } else {
            startMainActivity();
        }
    }

    /**
     * Common exit to the home screen. It stores SSO as the login type, closes the loading dialog,
     * stops event delivery and posts ServiceEvent StartAll. MainActivity then opens with
     * FLAG_ACTIVITY_CLEAR_TOP, which removes any activities stacked above an existing instance.
     */
    private void startMainActivity() {
        RouterSettings.getInstance().setLoginType(LoginType.SSO);
        CommonLoadingDialog.closeDialog();
        onDestroy();
        EventBus.getDefault().post(new ServiceEvent(ServiceType.StartAll));
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        onDestroy();
    }

    /**
     * Opens the device list and finishes the host. The loading dialog is not closed here, and null
     * options mean no transition bundle.
     */
    private void startDevicesActivity() {
        RouterSettings.getInstance().setLoginType(LoginType.SSO);
        onDestroy();
        Intent intent = new Intent(activity, DevicesListActivity.class);
        ActivityCompat.startActivity(activity, intent, null);
        activity.finish();
        onDestroy();
    }

    /**
     * Every device-selection path leads to the device list screen.
     */
    private void selectDevice() {
        startDevicesActivity();
    }

    private void gotoLoginActivity() {
        CommonLoadingDialog.closeDialog();
        onDestroy();
        if (CommonRouterInfo.getLoginType() == LoginType.Local) {
            Intent intent = new Intent();
            intent.setClass(activity, LoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
            onDestroy();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, RemoteLoginActivity.class);
            activity.startActivity(intent);
            activity.finish();
            onDestroy();
        }
    }

    /**
     * Error dialog built from a string resource ID. Tapping outside does not close it, and the OK
     * listener does nothing more. This instance stays registered afterwards, so a later retry's
     * replies are still received.
     */
    private void showMessageDialog(int id) {
        CommonMessageDialog dlg = CommonMessageDialog.create(activity, -1, id);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setLeftButtonOnClickListener(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dlg.showDialog();
    }

    /**
     * Registration must come before any request is posted, or replies arriving on the main thread
     * would be missed.
     */
    protected void onRegisterEvventBus() {
        EventBus.getDefault().register(this);
        isEventBus = false;
    }

    /**
     * Sets the flag so that a later startLogin knows it must register again.
     */
    protected void onDestroy() {
        isEventBus = true;
        EventBus.getDefault().unregister(this);
    }
}
