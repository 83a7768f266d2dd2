/*
 * Drives the account sign-in and the router login that follows it, and moves the host activity to
 * the next screen. login posts an authentication request on the default EventBus, through the web
 * service or the cloud request depending on RouterSession.skipSetup. Replies come back to the
 * @Subscribe handlers on the main thread, which route them by callback key. A successful sign-in
 * fetches the account's router list and opens the device list. loginToRouter sends the router
 * admin login, whose result leads to the main screen or to a login screen. The paths that leave
 * the screen unsubscribe the controller, and login or loginToRouter subscribe it again; shared
 * state lives in RouterSession, RouterSettings and the current loading dialog.
 */
package unnamed;

import com.dalmerel.android.common.InternetAccessChecker;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.dalmerel.R;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.cloud.pojo.CloudRouterDevice;
import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.RouterPlcInfo;
import com.dalmerel.genie.common.pojo.RouterTrafficMeter;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.webservice.pojo.WebserviceParams;
import com.dalmerel.genie.main.ui.DevicesListActivity;
import com.dalmerel.genie.main.ui.LoginActivity;
import com.dalmerel.genie.main.ui.MainActivity;
import com.dalmerel.genie.main.ui.RegistrationVerifyEmailActivity;
import com.dalmerel.genie.main.ui.RemoteLoginActivity;
import com.dalmerel.genie.product.api.ProductAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.dalmerel.common.eventBus.ServiceEvent;

public class LoginFlowController {
    private Activity activity;
    private LinearLayout statusLayout;

    /**
     * True while NOT subscribed. registerEventBus sets it false and unregisterEventBus sets it
     * true, so login() re-subscribes only after an earlier exit path has unregistered.
     */
    private boolean unregistered = true;
    /**
     * Each posted request carries one of these keys so its reply can be matched in the switch
     * handlers below. As final fields with constant initializers they are constant variables,
     * which Java requires for case labels, so they must stay that way.
     */
    private final int loginCallbackKey = 15000;
    private final int cloudInfoCallbackKey = 15001;
    private final int loginResultCallbackKey = 15002;
    private final int serialCallbackKey = 15003;
    private final int registrationCallbackKey = 15004;
    private final int soapSerialCallbackKey = 100001;

    /**
     * When true, a failed sign-in or an email reconfirmation sends the user back to MainActivity
     * with CLEAR_TOP instead of showing an error dialog or the verify-email screen.
     */
    private boolean returnToMain = false;
    private String savedEmail = "";
    /** The admin password sent by loginToRouter, kept for the session once the router takes it. */
    private String routerPassword = "";
    private SSOUserInfo userInfo;
    /**
     * When false, login posts its request without a loading dialog; the handlers still call
     * LoadingDialog.dismissCurrent, which then has nothing of this controller's to close.
     */
    private boolean showLoading = true;

    /**
     * Subscribes right away, so unregistered is already false and a first call to login() does not
     * register a second time.
     */
    public LoginFlowController(Activity activity, SSOUserInfo userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
        registerEventBus();
    }

    public void setStatusLayout(LinearLayout statusLayout) {
        this.statusLayout = statusLayout;
    }

    public void setReturnToMain(boolean returnToMain) {
        this.returnToMain = returnToMain;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Hides the offline status bar, copies the credentials into RouterSession, optionally shows a
     * loading dialog and posts the authentication request under loginCallbackKey. The reply is
     * handled by whichever subscriber below receives an event carrying that key, ResponseInfo or
     * ProductRegisterEvent.
     */
    public void login() {
        if (unregistered)
            registerEventBus();

        if (statusLayout != null)
            statusLayout.setVisibility(View.GONE);

        RouterSession.setEmail(userInfo.getEmail());
        RouterSession.setPwd(userInfo.getPwd());

        if (showLoading) {
            // The cancel and dismiss listeners do nothing, so closing the dialog does not withdraw
            // the posted request and its reply is still acted on.
            LoadingDialog dialog = LoadingDialog.show(activity, R.string.commongenie_loading2);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        }

        if (RouterSession.skipSetup) {
            WebserviceParams params = ProductAPI.CustomerLogin(userInfo.getEmail(), userInfo.getPwd());
            params.setCallbackkey(loginCallbackKey);
            EventBus.getDefault().post(params);
        } else {
            OCCloudParams ocCloudParams = OCCloudRequestFactory.authenticationParams(userInfo.getEmail(), userInfo.getPwd());
            ocCloudParams.setCallbackkey(loginCallbackKey);
            EventBus.getDefault().post(ocCloudParams);
        }
    }

    /**
     * Logs in to the router picked from the account's list (the session's host address), through
     * the remote service, with the remembered admin password. The reply arrives under
     * loginResultCallbackKey: a refused login opens RemoteLoginActivity to ask for the password.
     */
    public void loginToRouter() {
        if (unregistered)
            registerEventBus();
        RouterSession.setLoginType(RouterDefines.LoginType.Cloud);
        // Clearing before the login keeps data cached from a previously managed router from
        // showing for the newly picked one.
        forgetCloudRouter();
        // The cached password is held in routerPassword and copied into RouterSession only when
        // handleLoginResult sees a successful login.
        routerPassword = CloudLoginCache.getInstance().getRouterPassword();
        SoapParams params = ParentalRequests.loginRequest("admin", routerPassword);
        params.setCallbackkey(loginResultCallbackKey);
        EventBus.getDefault().post(params);
    }

    /** Drops what was read from the router managed before, so the picked one is read afresh. */
    public static void forgetCloudRouter() {
        RouterInfo.clearRouterCloud();
        RouterPlcInfo.clearCloudData();
        RouterDeviceInfo.clearCloudData();
        RouterGuesAccessInfo.clearCloudData();
        RouterTrafficMeter.CreateInstance_Cloud();
        RouterSession.resetChannelLists();
    }

    /**
     * Runs on the main thread because every branch may touch views, dialogs or activities. Keys
     * not listed in the switch are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo) {
        switch (responseInfo.getCallbackkey()) {
            case loginCallbackKey:
                handleLoginResponse(responseInfo);
                break;
            case cloudInfoCallbackKey:
                // Reply to the router-list fetch. On failure the device list still opens if a
                // local router model is known; the finally dismisses the dialog even when an
                // exception is printed and swallowed.
                try {
                    if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                        // The list may be null or empty; only then is the icon prefetch skipped,
                        // and the device list opens either way.
                        if (RouterSession.getCloudDevices() != null && RouterSession.getCloudDevices().size() > 0) {
                            for (CloudRouterDevice device : RouterSession.getCloudDevices()) {
                                RouterIconCache.requestIcon(device.getModel());
                            }
                        }
                        goToDeviceList();
                        LoadingDialog.dismissCurrent();
                    } else {
                        // Example: the fetch fails, the local router model is null or not
                        // available and returnToMain is false, so the user stays on this screen
                        // with an error dialog showing the reply's string id.
                        if (StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getRoutermodel())) {
                            if (returnToMain) {
                                LoadingDialog.dismissCurrent();
                                Intent intent = new Intent(activity, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                activity.finish();
                                unregisterEventBus();
                            } else {
                                LoadingDialog.dismissCurrent();
                                showErrorDialog(responseInfo.getStringID());
                            }
                        } else {
                            goToDeviceList();
                        }
                        LoadingDialog.dismissCurrent();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    LoadingDialog.dismissCurrent();
                }
                break;
            case loginResultCallbackKey:
                handleLoginResult(responseInfo);
                break;
            case serialCallbackKey:
                handleDeviceRegistration(responseInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors handleLoginResponse for loginCallbackKey, except that EmailReconfirm here does not
     * switch the login type to SkipSSO. It also handles the registration outcome under
     * registrationCallbackKey.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequstproductEventEvent(ProductRegisterEvent productRegisterEvent) {

        switch (productRegisterEvent.getCallbackkey()) {
            case loginCallbackKey:

                if (productRegisterEvent.getResult() == ProductRegisterEvent.RegisterResult.Success) {
                    RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SSO);
                    // The list is emptied before the new fetch is posted; the cloudInfoCallbackKey
                    // handler reads RouterSession.getCloudDevices() when the reply arrives.
                    RouterSession.getCloudDevices().clear();
                    CloudParams params = CloudRequests.devicesParams();
                    // With LoginActivity.ssoType set, the fetch is posted with
                    // setIscallback(false) and the activity finishes below, returning
                    // LoginActivity.layoutCode as its result instead of opening the device list.
                    if (LoginActivity.ssoType) {
                        params.setIscallback(false);
                    }
                    params.setCallbackkey(cloudInfoCallbackKey);
                    EventBus.getDefault().post(params);

                    // The profile lookup goes to the same backend that skipSetup chose for the
                    // login and is posted with setIscallback(false); this controller never handles
                    // its reply.
                    if (RouterSession.skipSetup) {
                        WebserviceParams xcloudParams = ProductAPI.CustomerLookupByxCloudId(RouterSession.getSsoUserInfo().getX_cloudID());
                        xcloudParams.setIscallback(false);
                        EventBus.getDefault().post(xcloudParams);
                    } else {
                        OCCloudParams ocCloudParams = OCCloudRequestFactory.userProfileParams();
                        ocCloudParams.setIscallback(false);
                        EventBus.getDefault().post(ocCloudParams);
                    }

                    if (LoginActivity.ssoType) {
                        LoadingDialog.dismissCurrent();
                        unregisterEventBus();
                        activity.setResult(LoginActivity.layoutCode);
                        activity.finish();
                    }
                } else if (productRegisterEvent.getResult() == ProductRegisterEvent.RegisterResult.EmailReconfirm) {// open mail
                    LoadingDialog.dismissCurrent();
                    openEmailVerification();

                } else {
                    LoadingDialog.dismissCurrent();
                    // Without internet access, and only if a status layout was supplied, the
                    // offline bar is shown instead of navigating or showing a dialog. With no
                    // layout the else branch runs even when offline.
                    if (!InternetAccessChecker.getInstance().isHasInternetAccess() && statusLayout != null) {
                        statusLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (statusLayout != null)
                            statusLayout.setVisibility(View.GONE);
                        if (returnToMain) {
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivity(intent);
                            activity.finish();
                            unregisterEventBus();
                        } else {
                            showErrorDialog(productRegisterEvent.getStringID());
                        }
                    }
                }
                break;
            // Each outcome sets the first-run flag before the main screen opens: Success marks a
            // first run, Registered records the local serial as registered, and any other result
            // counts as not first run.
            case registrationCallbackKey:
                LoadingDialog.dismissCurrent();
                if (productRegisterEvent.getResult() == ProductRegisterEvent.RegisterResult.Success) {
                    RouterSession.setFirstRun(true);
                } else if (productRegisterEvent.getResult() == ProductRegisterEvent.RegisterResult.Registered) {
                    RouterSession.setFirstRun(false);
                    RouterSettings.getInstance().setRegistration(RouterSession.getLocalRouterInfo().getSerialNumber(), true);
                } else {//any other error
                    RouterSession.setFirstRun(false);
                }
                //go to MainScreen
                startMainScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Reacts to a SettingResultEvent. With no usable token it signs in again exactly as login
     * does, but without a dialog or a re-subscribe check. With a token it fetches the router list
     * directly and asks for the profile only when the country code is missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentsettingEvent(SettingResultEvent settingResult) {

        if (StringUtils.isNullOrNotAvailable(userInfo.getToken())) {
            if (RouterSession.skipSetup) {
                WebserviceParams params = ProductAPI.CustomerLogin(userInfo.getEmail(), userInfo.getPwd());
                params.setCallbackkey(loginCallbackKey);
                EventBus.getDefault().post(params);

            } else {
                OCCloudParams ocCloudParams = OCCloudRequestFactory.authenticationParams(userInfo.getEmail(), userInfo.getPwd());
                ocCloudParams.setCallbackkey(loginCallbackKey);
                EventBus.getDefault().post(ocCloudParams);
            }
        } else {
            RouterSession.getCloudDevices().clear();
            RouterSession.setEmail(userInfo.getEmail());
            CloudParams params = CloudRequests.devicesParams();
            params.setCallbackkey(cloudInfoCallbackKey);
            EventBus.getDefault().post(params);

            if (StringUtils.isNullOrNotAvailable(userInfo.getCountryCode())) {
                if (RouterSession.skipSetup) {
                    WebserviceParams xcloudParams = ProductAPI.CustomerLookupByxCloudId(RouterSession.getSsoUserInfo().getX_cloudID());
                    xcloudParams.setIscallback(false);
                    EventBus.getDefault().post(xcloudParams);
                } else {
                    OCCloudParams ocCloudParams = OCCloudRequestFactory.userProfileParams();
                    ocCloudParams.setIscallback(false);
                    EventBus.getDefault().post(ocCloudParams);
                }
            }
        }

    }

    /**
     * With returnToMain set, the confirmation email is not re-sent. Otherwise the email is sent
     * without a callback and the verify screen opens over this activity, which is not finished.
     * Both paths unsubscribe.
     */
    private void openEmailVerification() {
        if (returnToMain) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            unregisterEventBus();
        } else {
            if (RouterSession.skipSetup) {
                WebserviceParams webserviceParams = ProductAPI.SendConfirmationEmail(RouterSession.getEmail());
                webserviceParams.setIscallback(false);
                EventBus.getDefault().post(webserviceParams);
            } else {
                OCCloudParams ocCloudParams = OCCloudRequestFactory.emailConfirmationParams();
                ocCloudParams.setIscallback(false);
                EventBus.getDefault().post(ocCloudParams);
            }

            Intent intent = new Intent(activity, RegistrationVerifyEmailActivity.class);
            activity.startActivity(intent);
            unregisterEventBus();
        }
    }

    /**
     * Handles the sign-in reply. Any exception is printed and swallowed, so on that path the
     * loading dialog is left to whatever dismisses it next.
     */
    private void handleLoginResponse(ResponseInfo responseInfo) {
        try {
            if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SSO);
                RouterSession.getCloudDevices().clear();
                CloudParams params = CloudRequests.devicesParams();
                if (LoginActivity.ssoType) {
                    params.setIscallback(false);
                }
                params.setCallbackkey(cloudInfoCallbackKey);
                EventBus.getDefault().post(params);

                if (RouterSession.skipSetup) {
                    WebserviceParams xcloudParams = ProductAPI.CustomerLookupByxCloudId(RouterSession.getSsoUserInfo().getX_cloudID());
                    xcloudParams.setIscallback(false);
                    EventBus.getDefault().post(xcloudParams);
                } else {
                    OCCloudParams ocCloudParams = OCCloudRequestFactory.userProfileParams();
                    ocCloudParams.setIscallback(false);
                    EventBus.getDefault().post(ocCloudParams);
                }

                if (LoginActivity.ssoType) {
                    LoadingDialog.dismissCurrent();
                    unregisterEventBus();
                    activity.setResult(LoginActivity.layoutCode);
                    activity.finish();
                }
            } else if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.EmailReconfirm) {
                // The login type becomes SkipSSO before the verify-email path, unlike the
                // ProductRegisterEvent branch.
                RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SkipSSO);
                LoadingDialog.dismissCurrent();
                openEmailVerification();
            } else {
                LoadingDialog.dismissCurrent();
                if (!InternetAccessChecker.getInstance().isHasInternetAccess() && statusLayout != null) {
                    statusLayout.setVisibility(View.VISIBLE);
                } else {
                    if (statusLayout != null)
                        statusLayout.setVisibility(View.GONE);
                    if (returnToMain) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                        unregisterEventBus();
                    } else {
                        showErrorDialog(responseInfo.getStringID());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On success the cached password and auto-login are stored. A local login bumps the rate
     * counter and selects 2.4 GHz; a missing serial triggers a device-info request under
     * serialCallbackKey, answered in handleDeviceRegistration, otherwise checkRouterBound runs. A
     * cloud login goes to the main screen without waiting for its own serial request.
     */
    private void handleLoginResult(ResponseInfo responseInfo) {
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
            RouterSession.setPassword(routerPassword);
            RouterSession.setAutoLogin(true);
            if (RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
                RouterSettings.getInstance().incrementRateAppNum();
                RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_2GHZ);
                // Check first-run registration
                if (StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getSerialNumber())) {
                    SoapParams params = DeviceInfoRequests.infoRequest();
                    params.setCallbackkey(serialCallbackKey);
                    EventBus.getDefault().post(params);
                } else {
                    checkRouterBound();
                }
            } else {
                RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_CLOUD_2GHZ);
                int size = RouterSession.getCloudDevices().size();
                CloudRouterDevice device = null;
                // The model is copied only when the account has exactly one router. Example: with
                // 0 or 3 devices, device stays null and the session's router model is left
                // unchanged.
                if (size == 1) {
                    device = RouterSession.getCloudDevices().get(0);
                }
                if (device != null) {
                    RouterSession.getRouterInfo().setRoutermodel(device.getModel());
                }
                //Check device registration
                if (StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getSerialNumber())) {
                    SoapParams params = DeviceInfoRequests.infoRequest();
                    params.setCallbackkey(soapSerialCallbackKey);
                    EventBus.getDefault().post(params);
                }
                startMainScreen();
            }

        } else {
            // Any failure unsubscribes, and the session's login type picks the screen:
            // LoginActivity for a local login, RemoteLoginActivity otherwise.
            LoadingDialog.dismissCurrent();
            unregisterEventBus();
            // Any login error redirects to the login screen
            if (RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
                Intent intent = new Intent();
                intent.setClass(activity, LoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                unregisterEventBus();
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, RemoteLoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                unregisterEventBus();
            }
        }
    }

    /**
     * The reply's code is not examined. The serial is re-read from the session after the
     * device-info request, and if it is still null or not available the router is treated as a
     * first run.
     */
    private void handleDeviceRegistration(ResponseInfo responseInfo) {
        if (StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getSerialNumber())) {
            RouterSession.setFirstRun(true);
            startMainScreen();
        } else {
            checkRouterBound();
        }
    }

    /**
     * Both branches open the main screen. The only difference is that a serial already recorded as
     * registered clears the first-run flag; otherwise the flag is left as it was.
     */
    private void checkRouterBound() {
        if (RouterSettings.getInstance().getRegistration(RouterSession.getLocalRouterInfo().getSerialNumber())) {
            RouterSession.setFirstRun(false);
            startMainScreen();
        } else {
            startMainScreen();
        }
    }

    /**
     * Marks the login as SSO, closes the dialog, unsubscribes and posts a StartAll ServiceEvent
     * before opening MainActivity. CLEAR_TOP brings an existing MainActivity forward and drops the
     * activities above it, and this activity then finishes.
     */
    private void startMainScreen() {
        RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SSO);
        LoadingDialog.dismissCurrent();
        unregisterEventBus();
        EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.StartAll));
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
        unregisterEventBus();
    }

    /**
     * Does not dismiss the loading dialog itself; the cloudInfoCallbackKey handler does that after
     * calling goToDeviceList.
     */
    private void openDeviceList() {
        RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SSO);
        unregisterEventBus();
        Intent intent = new Intent(activity, DevicesListActivity.class);
        ActivityCompat.startActivity(activity, intent, null);
        // Close the activity so the user won't able to go back this activity by pressing back button
        activity.finish();
        unregisterEventBus();
    }

    private void goToDeviceList() {
        openDeviceList();
    }

    /**
     * The message is the string resource id taken from the reply. OK only closes the dialog; the
     * controller stays subscribed, so calling login() again retries without registering twice.
     */
    private void showErrorDialog(int id) {
        MessageDialog dialog = MessageDialog.create(activity, -1, id);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                //close dialog
            }
        });
        dialog.show();
    }

    /**
     * EventBus throws if the same object is registered twice, so callers go through the
     * unregistered flag in login().
     */
    protected void registerEventBus() {
        EventBus.getDefault().register(this);
        unregistered = false;
    }

    /**
     * Sets the flag so the next login or loginToRouter subscribes again.
     */
    protected void unregisterEventBus() {
        unregistered = true;
        EventBus.getDefault().unregister(this);
    }

}
