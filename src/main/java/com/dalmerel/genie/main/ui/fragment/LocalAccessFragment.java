/*
 * Logs in to the router on the local network and then hands off to the main screen.
 * onActivityCreated binds the views, registers with the event bus and fills the form from saved
 * settings. The login button validates the form and calls sendLoginRequest, which either posts a
 * login request at once or posts a router settings query; that query's SettingResultEvent makes
 * onCurrentsettingEvent post the login. Replies come back as ResponseInfo events matched by
 * callback key: a successful login saves credentials and session state, may fetch device info,
 * checks product registration and ends in enterMainActivity. The click handler and these
 * asynchronous handlers share the username, password and ipAddress fields.
 */
package com.dalmerel.genie.main.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmerel.R;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.cloud.pojo.CloudRouterDevice;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.main.ui.LoginActivity;
import com.dalmerel.genie.main.ui.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CustomDialog;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoRequests;
import unnamed.DeviceSettingRequest;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.ParentalRequests;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.SettingResultEvent;
import unnamed.StringUtils;

/**
 * Local tab of LoginActivity: logs in to the router of the current Wi-Fi with the admin password,
 * optionally at a manually entered IP, and returns to MainActivity on success.
 */
public class LocalAccessFragment extends Fragment {

    /**
     * Bound by ButterKnife in onActivityCreated, so every view field is null until then; the
     * toolbar views belong to this fragment's layout even though the toolbar is hidden.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.common_toolbar_leftbtn)
    ImageButton btn_toolbar_left;
    @BindView(R.id.common_toolbar_rightbtn)
    ImageButton btn_toolbar_right;
    @BindView(R.id.common_toolbar_title)
    TextView txt_toolbar_title;

    @BindView(R.id.local_access_login)
    AppCompatButton local_access_login;
    /**
     * Container that the manual-IP checkbox listener shows and hides.
     */
    @BindView(R.id.local_access_hiden_edit)
    FrameLayout local_access_hiden_edit;
    @BindView(R.id.local_access_remember_pwd)
    AppCompatCheckBox local_access_remember_pwd;
    @BindView(R.id.local_access_enterIP_manually)
    AppCompatCheckBox local_access_enterIP_manually;
    @BindView(R.id.local_access_continue_withoutlogin)
    AppCompatButton local_access_continue_withoutlogin;
    @BindView(R.id.local_access_manual_ip)
    EditText edit_ip;
    @BindView(R.id.local_access_username)
    EditText edit_username;
    @BindView(R.id.local_access_password)
    EditText edit_password;
    @BindView(R.id.local_access_password_layout)
    TextInputLayout layout_password;
    @BindView(R.id.local_access_username_layout)
    TextInputLayout layout_username;
    @BindView(R.id.local_login_scrollview)
    ScrollView local_login_scrollview;
    @BindView(R.id.local_access_to_remotelogin)
    AppCompatButton localAccessToRemotelogin;
    @BindView(R.id.local_access_password_show_pwd)
    CheckedTextView btn_show_pwd;

    /**
     * Both keys are final with constant initializers, which makes them constant expressions usable
     * as case labels in onResponseInfoEvent; a reply whose key matches neither is not meant for
     * this fragment.
     */
    private final int keyLogin = 11001;
    private final int keyDeviceInfo = 11002;

    /**
     * Values copied from the UI; the event handlers read them, so they are set before a request
     * is posted.
     */
    private String username = "";   //UI username
    private String password = "";   //UI password
    /**
     * loadSavedLogin fills it with the saved or detected gateway address; the click handler
     * overwrites it only when manual entry is checked, and the reply handlers use it only in that
     * case.
     */
    private String ipAddress = "";  //UI ip address

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the root element's layout parameters are not resolved against any
        // container; the fragment machinery attaches the returned view.
        return inflater.inflate(R.layout.fragment_local_access, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs getView(); registered before any request can be posted, so a reply cannot
        // arrive unheard. onDestroyView unregisters it.
        ButterKnife.bind(this, getView());
        EventBus.getDefault().register(this);
        setupToolbar();
        setupListeners();
        // Runs after setupListeners, so checking the manual-IP box here fires its listener and
        // reveals the IP field.
        loadSavedLogin();
    }

    public int getTabTitleRes() {
        return R.string.commongenie_login_local;
    }

    private void setupToolbar() {
        // LoginActivity shows its own toolbar above the tabs.
        toolbar.setVisibility(View.GONE);
        txt_toolbar_title.setText(R.string.local_access);
    }

    private void setupListeners() {
        edit_password.setTypeface(Typeface.DEFAULT);
        // The field starts masked; the show-password toggle's click handler treats its checked
        // state as visible.
        edit_password.setTransformationMethod(new PasswordTransformationMethod());
        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Validates only on focus loss, so the error does not appear while typing.
                if(!hasFocus){
                    // Also copies the text into the shared password field, so that field is
                    // current even before the login button is pressed.
                    password = edit_password.getText().toString();
                    layout_password.setErrorEnabled(true);
                    if(StringUtils.isNullOrNotAvailable(password)){
                        layout_password.setError(getResources()
                                .getString(R.string.commongenie_password_is_empty));
                    }else{
                        layout_password.setErrorEnabled(false);
                        layout_password.setError(null);
                    }
                }
            }
        });

        btn_show_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked means the password is visible; the view does not toggle by itself.
                if (btn_show_pwd.isChecked()) {
                    edit_password.setTransformationMethod(new PasswordTransformationMethod());
                    btn_show_pwd.setChecked(false);
                } else {
                    edit_password.setTransformationMethod(null);
                    btn_show_pwd.setChecked(true);
                }
                // Keeps the cursor at the end of the text after the masking changes.
                edit_password.setSelection(edit_password.getText().length());
            }
        });

        ColorStateList colorStateList= ContextCompat.getColorStateList(getActivity(),
                R.color.commongenie_button_colorbg_blue_selector);
        // Tinted through the AppCompat support method so the colour selector also applies on
        // platform versions without native background tints.
        local_access_login.setSupportBackgroundTintList(colorStateList);
        // ViewCompat.setElevation takes pixels, so 4 is not scaled by screen density.
        ViewCompat.setElevation(local_access_login,4);
        colorStateList = ContextCompat.getColorStateList(getActivity(),
                R.color.commongenie_button_colorbg_transparent_selector);
        local_access_continue_withoutlogin.setSupportBackgroundTintList(colorStateList);
        ViewCompat.setElevation(local_access_continue_withoutlogin,4);

        local_access_continue_withoutlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the login: enterMainActivity still recomputes the token flag from the
                // cloud devices and closes this screen.
                enterMainActivity();
            }
        });

        local_access_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-connection dialog needs both conditions: a non-Wi-Fi network type and an
                // invalid SSID. A Wi-Fi network with an invalid SSID, or another network type with
                // a valid SSID, still goes on to validation.
                if(WifiReceiver.getInstance().getNetworkType()!=WifiReceiver.NetworkType.WIFI &&
                        StringUtils.isInvalidSsid(DeviceInfo.getWifiSsid())) {
                    showWifiSettingsDialog();
                }else {
                    // The username is taken as typed and never checked; only an empty or
                    // not-available password stops the login.
                    username = edit_username.getText().toString();
                    password = edit_password.getText().toString();
                    layout_password.setErrorEnabled(true);
                    // Same test and message as the focus listener, so both paths show the same
                    // error.
                    if(StringUtils.isNullOrNotAvailable(password)){
                        layout_password.setError(getResources()
                                .getString(R.string.commongenie_password_is_empty));
                    }else{
                        layout_password.setErrorEnabled(false);
                        layout_password.setError(null);
                        // The IP field is checked only when manual entry is on.
                        if (local_access_enterIP_manually.isChecked()) {
                            ipAddress = edit_ip.getText().toString();
                            if (!DeviceInfo.isIpv4Address(ipAddress)) {
                                edit_ip.setError(getResources()
                                        .getString(R.string.commongenie_IP_error));
                                // Returns before the loading dialog is shown or anything is
                                // posted, so no reply is expected.
                                return;
                            }
                        }
                        // Every reply path dismisses the loading dialog.
                        LoadingDialog.show(getActivity(), R.string.common_loading);
                        sendLoginRequest();
                    }
                }
            }
        });

        local_access_enterIP_manually.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            local_access_hiden_edit.setVisibility(View.VISIBLE);
                            // Posted so it runs after the newly visible field has been laid out.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    local_login_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        } else {
                            // Scrolls to the top while the field is still visible, then hides it.
                            local_login_scrollview.fullScroll(ScrollView.FOCUS_UP);
                            local_access_hiden_edit.setVisibility(View.GONE);
                        }
                    }
                });

        localAccessToRemotelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remote account login is the other page of LoginActivity's pager.
                ViewPager pager = (ViewPager) getActivity().findViewById(R.id.login_viewpager);
                // Requires the hosting activity's layout to contain login_viewpager with the
                // remote page at position 1.
                pager.setCurrentItem(1);
            }
        });
    }

    private void loadSavedLogin() {
        // Restores the saved password only when remember-password is on.
        if(RouterSettings.getInstance().migrateRememberPassword()){
            local_access_remember_pwd.setChecked(true);
            password = RouterSettings.getInstance().getRememberPassword();
            edit_password.setText(password);
        } else {
            edit_password.setText("");
            local_access_remember_pwd.setChecked(false);
        }
        // A saved gateway IP that is IPv4 and on the current subnet turns manual entry on, which
        // reveals the field through its listener; otherwise the field gets the currently detected
        // gateway, and this method leaves the checkbox unchanged.
        ipAddress = RouterSettings.getInstance().getGatewayIp();
        if(DeviceInfo.isIpv4Address(ipAddress) && DeviceInfo.isSameSubnet(ipAddress)){
            local_access_enterIP_manually.setChecked(true);
        }else {
            ipAddress = DeviceInfo.getGatewayIp();
        }
        edit_ip.setText(ipAddress);
    }

    private void sendLoginRequest() {
        // Marked as a local login before either branch posts, so the session type is set by the
        // time any reply arrives.
        RouterSession.setLoginType(RouterDefines.LoginType.Local);

        // Logs in directly only when the router model is already known and manual IP is off.
        // Otherwise the router's settings are read first and onCurrentsettingEvent logs in.
        if(!StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getRoutermodel()) && !local_access_enterIP_manually.isChecked()) {
            // Direct path: no address is set on the request here, and its reply comes back under
            // keyLogin.
            SoapParams params = ParentalRequests.loginRequest(username, password);
            params.setCallbackkey(keyLogin);
            EventBus.getDefault().post(params);
        }else{
            DeviceSettingRequest request = new DeviceSettingRequest(true);
            if (local_access_enterIP_manually.isChecked()) {
                // Points the settings query at the entered address; without manual entry no router
                // IP is set on the request.
                request.setRouterIp(ipAddress);
            }
            EventBus.getDefault().post(request);
        }
    }

    /**
     * Back to MainActivity. A caller waiting for a result (a login-gated tile) gets LayoutCode
     * and is returned to as it is; opening MainActivity with CLEAR_TOP would cancel that result.
     */
    private void enterMainActivity() {
        // Success paths reach here with the loading dialog still up, so it is closed before
        // leaving.
        LoadingDialog.dismissCurrent();
        // The token flag ends true only when some cloud device's serial equals the local router's
        // serial ignoring case, for example local "ab12" matches cloud "AB12"; with no match, or
        // no cloud devices, it stays false.
        RouterSession.setTokenValid(false);
        for(CloudRouterDevice device : RouterSession.getCloudDevices()) {
            if(device.getSerial().equalsIgnoreCase(RouterSession
                    .getLocalRouterInfo().getSerialNumber())) {
                RouterSession.setTokenValid(true);
                break;
            }
        }
        if (getActivity().getCallingActivity() != null) {
            getActivity().setResult(LoginActivity.layoutCode);
        } else {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        // Runs in both branches and closes LoginActivity; for a waiting caller, finishing is what
        // delivers the result set above.
        getActivity().finish();
    }

    /**
     * Delivered on the main thread, so the handlers may update views and dialogs directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info) {
        // Replies with any other callback key are ignored.
        switch (info.getCallbackkey()){
            case keyLogin:
                handleLoginResponse(info);
                break;
            case keyDeviceInfo:
                handleDeviceInfoResponse(info);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentsettingEvent(SettingResultEvent event){
        // No router model after the settings query means no router was found.
        if(StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getRoutermodel())){
            LoadingDialog.dismissCurrent();
            showLoginError(R.string.commongenie_login_no_netgear);
        }else {
            // Built from the username and password copied when the login button was pressed, as in
            // the direct path of sendLoginRequest.
            SoapParams params = ParentalRequests.loginRequest(username, password);
            params.setCallbackkey(keyLogin);
            // The address is set only for manual IP; otherwise the request uses the default router.
            if (local_access_enterIP_manually.isChecked()) {
                params.setAddress(ipAddress);
            }
            EventBus.getDefault().post(params);
        }
    }

    private void handleLoginResponse(ResponseInfo info) {
        if(info.getCodeType()== ResponseInfo.ResponseCodeType.Success){
            // Counts this successful login toward the rate-app prompt.
            RouterSettings.getInstance().incrementRateAppNum();
            RouterSession.setPassword(password);
            RouterSession.resetChannelLists();
            RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_2GHZ);
            // Credentials are saved on every successful login; the remember-password checkbox
            // state is stored next to them as a separate setting.
            RouterSettings.getInstance().saveRouterLogin(username, password);
            RouterSettings.getInstance().setRememberPasswordMode((local_access_remember_pwd.isChecked()));
            // The saved gateway IP and the remember-login flag follow the manual-IP checkbox: the
            // entered address and true when checked, an empty value and false otherwise.
            if (local_access_enterIP_manually.isChecked()) {
                RouterSession.setRememberLogin(true);
                RouterSettings.getInstance().setGatewayIp(ipAddress);
            } else {
                RouterSession.setRememberLogin(false);
                RouterSettings.getInstance().setGatewayIp("");
            }
            RouterSession.setAutoLogin(true);
            // Posted and not awaited; the login flow goes on without its reply.
            EventBus.getDefault().post(DeviceInfoRequests.supportFeatureListXmlRequest());
            // Without a known serial, device info is fetched first.
            if(StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getSerialNumber())){
                SoapParams params = DeviceInfoRequests.infoRequest();
                params.setCallbackkey(keyDeviceInfo);
                EventBus.getDefault().post(params);
            }else{
                checkProductRegistration();
            }
        }
        else
        {
            // Every failure closes the loading dialog before showing its message.
            LoadingDialog.dismissCurrent();
            if (info.getCodeType() == ResponseInfo.ResponseCodeType.PasswordError)
            {
                showLoginError(R.string.commongenie_login_badpassword);
            }
            else if (info.getCodeType() == ResponseInfo.ResponseCodeType.AccountBlocked)
            {
                showLoginError(R.string.soap_error_lockout_mesg);
            }
            else
            {
                // Errors other than a bad password or a lockout: a login SSID count above 0 shows
                // the busy message, and 0 or less shows the no-router message.
                if (RouterSettings.getInstance().getLoginSsidCount() > 0) {
                    showLoginError(R.string.commongenie_login_socketerror_busy);
                } else {
                    showLoginError(R.string.commongenie_login_no_netgear);
                }
            }
        }
    }

    private void handleDeviceInfoResponse(ResponseInfo info) {
        // If the serial is still empty after the info reply, first-run is assumed.
        if(StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getSerialNumber())){
            // Marks first run before leaving, so the registration check is skipped.
            RouterSession.setFirstRun(true);
            enterMainActivity();
        }else{
            checkProductRegistration();
        }
    }

    private void checkProductRegistration() {
        // Only a registered serial clears the first-run flag.
        if(RouterSettings.getInstance().getRegistration(RouterSession.getLocalRouterInfo().getSerialNumber())){
            // An unregistered serial leaves the first-run flag as it was.
            RouterSession.setFirstRun(false);
        }
        enterMainActivity();
    }

    /**
     * Views of the reused dialog, looked up again on every call.
     */
    private TextView loginFailText;
    private AppCompatButton loginFailCloseButton;
    private CustomDialog loginFailDialog;
    private void showLoginError(int errorResID) {
        // Created once and reused.
        if(loginFailDialog == null){
            loginFailDialog = CustomDialog.create(getActivity(), -1, R.layout.activity_loginfail);
        }
        // A dialog already on screen is dismissed so it can be shown again with the new message.
        if(loginFailDialog.isShowing())
            loginFailDialog.dismiss();
        loginFailDialog.setCanceledOnTouchOutside(false);
        loginFailText = (TextView) loginFailDialog.getContentView().findViewById(R.id.local_login_txt_fail);
        loginFailCloseButton = (AppCompatButton) loginFailDialog.getContentView().findViewById(R.id.local_but_loginclose);

        loginFailText.setText(errorResID);
        // Links in the message stay clickable; the text itself is not.
        loginFailText.setMovementMethod(LinkMovementMethod.getInstance());
        loginFailText.setClickable(false);

        ColorStateList colorStateList= ContextCompat.getColorStateList(getActivity(),
                R.color.commongenie_button_colorbg_blue_selector);
        loginFailCloseButton.setSupportBackgroundTintList(colorStateList);
        // Each call sets the listener again, replacing the previous one.
        loginFailCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFailDialog.dismiss();
            }
        });

        loginFailDialog.show();
    }

    private void showWifiSettingsDialog() {
        MessageDialog dialog = MessageDialog.create(getActivity(), R.string.common_noconnect);
        // The positive button's handler does nothing; only the negative button acts, opening the
        // system Wi-Fi settings.
        dialog.setPositiveButton(R.string.commongenie_dismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setNegativeButton(R.string.commongenie_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Some devices have no activity for the Wi-Fi settings action.
                    startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the register call in onActivityCreated; once this fragment is unregistered,
        // replies to requests still in flight are no longer delivered to it.
        EventBus.getDefault().unregister(this);
    }
}
