/*
 * Runs the local-network router login screen: it validates the typed password and optional manual
 * IP, then logs in over the default EventBus and routes to the main, no-access or remote-login
 * screens. onCreate binds views, registers on the bus, wires listeners and pre-fills the saved
 * password and gateway IP. A login click stores the inputs in the username, password and ipAddress
 * fields, shows a loading dialog and calls sendLoginRequest. That method posts either a login
 * request or a DeviceSettingRequest whose SettingResultEvent leads to the login. Replies come back
 * as ResponseInfo or ProductRegisterEvent objects, matched by callback key, and end in
 * enterMainActivity or an error dialog.
 */
package com.dalmerel.genie.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CustomDialog;
import unnamed.DeviceInfo;
import unnamed.DeviceSettingRequest;
import unnamed.DeviceInfoRequests;
import unnamed.LoadingDialog;
import unnamed.ParentalRequests;
import unnamed.MessageDialog;
import unnamed.ProductRegisterEvent;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.SettingResultEvent;
import unnamed.StringUtils;

public class LocalAccessActivity extends AppCompatActivity {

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

    private final int keyLogin = 11001;
    private final int keyDeviceInfo = 11002;
    private final int keyProductRegister = 11003;
    private final int keyUnused = 11004;
    private final int keyLoginFail = 11005;

    /**
     * These fields hold the inputs as they were at the last login click (the password is also
     * refreshed on focus loss). The later event handlers read them to resend the login and to save
     * credentials, so they must be set before sendLoginRequest runs.
     */
    private String username = "";   //UI username
    private String password = "";   //UI password
    /**
     * Sent as the request address only while the manual-IP box is checked; otherwise it just keeps
     * the loaded gateway address for the text field.
     */
    private String ipAddress = "";  //UI ip address
    /**
     * Set from the "DeviceList_to_Login" intent extra in setupListeners; only handleBack reads it,
     * to choose up-navigation over a plain finish.
     */
    private boolean fromDeviceList = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up the annotated views
        // inside it.
        this.setContentView(R.layout.activity_local_access);
        ButterKnife.bind(this);
        // This registration is paired with unregister in onDestroy, so the handlers below receive
        // events only while this activity exists.
        EventBus.getDefault().register(this);
        this.setupToolbar();
        // Listeners are attached before loadSavedLogin on purpose: its setChecked(true) on the
        // manual-IP box fires the change listener, which reveals the hidden IP field.
        this.setupListeners();
        this.loadSavedLogin();
    }

    private void setupListeners() {
        // Forces the default typeface so the masked password text does not take the font that a
        // password input type can apply.
        edit_password.setTypeface(Typeface.DEFAULT);
        edit_password.setTransformationMethod(new PasswordTransformationMethod());
        // Validates when the field loses focus. Enabling the error slot first lets setError
        // display; for a non-empty password, disabling it and clearing the message removes the
        // error line and its space.
        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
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

        fromDeviceList =
                getIntent().getBooleanExtra("DeviceList_to_Login", false);
        ColorStateList colorStateList= ContextCompat.getColorStateList(this,
                R.color.commongenie_button_colorbg_blue_selector);
        local_access_login.setSupportBackgroundTintList(colorStateList);
        ViewCompat.setElevation(local_access_login,4);
        colorStateList = ContextCompat.getColorStateList(this,
                R.color.commongenie_button_colorbg_transparent_selector);
        local_access_continue_withoutlogin.setSupportBackgroundTintList(colorStateList);
        ViewCompat.setElevation(local_access_continue_withoutlogin,4);

        local_access_continue_withoutlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalAccessActivity.this.enterMainActivity();
            }
        });

        local_access_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-connection dialog appears only when both hold: the network is not Wi-Fi
                // and the current SSID is invalid. If either is false, the login goes ahead.
                if(WifiReceiver.getInstance().getNetworkType()!=WifiReceiver.NetworkType.WIFI &&
                        StringUtils.isInvalidSsid(DeviceInfo.getWifiSsid())) {
                    showWifiSettingsDialog();
                }else {
                    username = edit_username.getText().toString();
                    password = edit_password.getText().toString();
                    layout_password.setErrorEnabled(true);
                    // An empty password stops here with an inline error, and no request is sent.
                    if(StringUtils.isNullOrNotAvailable(password)){
                        layout_password.setError(getResources()
                                .getString(R.string.commongenie_password_is_empty));
                    }else{
                        layout_password.setErrorEnabled(false);
                        layout_password.setError(null);
                        // A manual IP is checked only while its box is ticked. An address that
                        // fails isIpv4Address returns before the loading dialog, so nothing is
                        // left to dismiss.
                        if (local_access_enterIP_manually.isChecked()) {
                            ipAddress = edit_ip.getText().toString();
                            if (!DeviceInfo.isIpv4Address(ipAddress)) {
                                edit_ip.setError(getResources()
                                        .getString(R.string.commongenie_IP_error));
                                return;
                            }
                        }
                        // The loading dialog stays up across the asynchronous request chain.
                        // enterMainActivity, the error branches and the no-model branch of
                        // onCurrentsettingEvent dismiss it.
                        LoadingDialog.show(LocalAccessActivity.this, R.string.common_loading);
                    sendLoginRequest();
                }
            }}
        });

        local_access_enterIP_manually.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            local_access_hiden_edit.setVisibility(View.VISIBLE);
                            // The scroll is posted so it runs after the now-visible IP field has
                            // been laid out; scrolling at once would use the old content height
                            // and stop short of the new field.
                            Handler handler = new Handler();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    local_login_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                        } else {
                            // When unticked, it scrolls to the top first and then hides the field.
                            local_login_scrollview.fullScroll(ScrollView.FOCUS_UP);
                            local_access_hiden_edit.setVisibility(View.GONE);
                        }
                    }
                });

        localAccessToRemotelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remote-login screen is opened with CLEAR_TOP and NEW_TASK, and this activity
                // finishes so it does not stay on the back stack.
                Intent intent = new Intent(LocalAccessActivity.this, AccountLoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityCompat.startActivity(LocalAccessActivity.this, intent, null);
                LocalAccessActivity.this.finish();
            }
        });

    }

    private void setupToolbar() {
        this.setSupportActionBar(toolbar);
        btn_toolbar_left.setImageResource(R.mipmap.commongenie_back);
        txt_toolbar_title.setText(R.string.local_access);

        // The toolbar back button and the system back key both go through handleBack, so they
        // navigate the same way.
        btn_toolbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalAccessActivity.this.handleBack();
            }
        });
    }

    /**
     * Restores the password and checks the remember box only when migrateRememberPassword returns
     * true; otherwise it empties the field. A stored gateway IP is used, and the manual box
     * ticked, only if it is IPv4 and in the same subnet as the device. Otherwise the current
     * gateway from DeviceInfo is shown with the box left as it is.
     */
    private void loadSavedLogin() {
        if(RouterSettings.getInstance().migrateRememberPassword()){
            local_access_remember_pwd.setChecked(true);
            password = RouterSettings.getInstance().getRememberPassword();
            edit_password.setText(password);
        } else {
            edit_password.setText("");
            local_access_remember_pwd.setChecked(false);
        }
        ipAddress = RouterSettings.getInstance().getGatewayIp();
        if(DeviceInfo.isIpv4Address(ipAddress) && DeviceInfo.isSameSubnet(ipAddress)){
            local_access_enterIP_manually.setChecked(true);
        }else {
            ipAddress = DeviceInfo.getGatewayIp();
        }
        edit_ip.setText(ipAddress);
    }

    private void sendLoginRequest() {
        // Marks the session as a local login before any request is posted, so the later handlers
        // and screens run under that login type.
        RouterSession.setLoginType(RouterDefines.LoginType.Local);

        // The login is posted directly only when a router model is already known and no manual IP
        // is set. Every other case, including any manual IP, first posts a DeviceSettingRequest;
        // its SettingResultEvent then drives onCurrentsettingEvent, which either reports no access
        // or posts the same login.
        if(!StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getRoutermodel()) && !local_access_enterIP_manually.isChecked()) {
            SoapParams params = ParentalRequests.loginRequest(username, password);
            params.setCallbackkey(keyLogin);
            if (local_access_enterIP_manually.isChecked()) {
                params.setAddress(ipAddress);
            }
            EventBus.getDefault().post(params);
        }else{
            if (local_access_enterIP_manually.isChecked()) {
                DeviceSettingRequest request = new DeviceSettingRequest(true);
                // The typed address is given to the setting request so the router information is
                // fetched from that IP rather than the default gateway.
                request.setRouterIp(ipAddress);
                EventBus.getDefault().post(request);
            }else{
                EventBus.getDefault().post(new DeviceSettingRequest(true));
            }
        }
    }

    /**
     * Closes the loading dialog and sets the session token flag. The flag is true only if a cloud
     * device's serial matches the local router's serial, ignoring case; the loop stops at the
     * first match, and an empty cloud list leaves it false. MainActivity is then started with
     * CLEAR_TOP and this activity finishes.
     */
    private void enterMainActivity() {
        LoadingDialog.dismissCurrent();
        RouterSession.setTokenValid(false);
        for(CloudRouterDevice device : RouterSession.getCloudDevices()) {
            if(device.getSerial().equalsIgnoreCase(RouterSession
                    .getLocalRouterInfo().getSerialNumber())) {
                RouterSession.setTokenValid(true);
                break;
            }
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Delivered on the main thread, so it can touch views and dialogs directly. Keys not listed
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info) {
        switch (info.getCallbackkey()){
            case keyLogin:
                this.handleLoginResponse(info);
                break;
            case keyDeviceInfo:
                this.handleDeviceInfoResponse(info);
                break;
            case keyLoginFail:
                LoadingDialog.dismissCurrent();
                // In the keyLoginFail case, a Success code clears the stored router model, which
                // makes the next sendLoginRequest go through the DeviceSettingRequest path again.
                // Other codes pick the message by SSID count: 3 gives the busy message and 2 gives
                // the other one.
                if(info.getCodeType() == ResponseInfo.ResponseCodeType.Success){
                    RouterSession.getLocalRouterInfo().setRoutermodel("");
                    showLoginError(R.string.commongenie_login_socketerror_busy);
                }else {
                    if (RouterSettings.getInstance().getLoginSsidCount() > 2) {
                        showLoginError(R.string.commongenie_login_socketerror_busy);
                    } else {
                        showLoginError(R.string.commongenie_login_no_netgear);
                    }
                }
                break;
        }
    }

    /**
     * Takes every SettingResultEvent while registered, without any key check. An empty router
     * model after the settings fetch means no router answered, so the no-access screen opens on
     * top of this one, which stays alive. Otherwise it posts the same keyed login that
     * sendLoginRequest would.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentsettingEvent(SettingResultEvent event){
        if(StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getRoutermodel())){
            LoadingDialog.dismissCurrent();
            Intent intent = new Intent(this, NoAccessActivity.class);
            ActivityCompat.startActivity(this, intent, null);
        }else {
            SoapParams params = ParentalRequests.loginRequest(username, password);
            params.setCallbackkey(keyLogin);
            if (local_access_enterIP_manually.isChecked()) {
                params.setAddress(ipAddress);
            }
            EventBus.getDefault().post(params);
        }
    }

    /**
     * For the product-registration key, Success marks a first run. Registered clears the flag and
     * saves the serial as registered, so checkProductRegistration finds it later. Any other result
     * clears the flag. Every one of these outcomes then enters the main screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequstproductEventEvent(ProductRegisterEvent event){
        switch (event.getCallbackkey()){
            case keyProductRegister:
                if(event.getResult() == ProductRegisterEvent.RegisterResult.Success) {
                    RouterSession.setFirstRun(true);
                }
                else if(event.getResult() == ProductRegisterEvent.RegisterResult.Registered) {
                    RouterSession.setFirstRun(false);
                    RouterSettings.getInstance().setRegistration(
                            RouterSession.getLocalRouterInfo().getSerialNumber(),
                            true);
                }else {
                    RouterSession.setFirstRun(false);
                }
                this.enterMainActivity();
                break;
        }
    }

    /**
     * On success it stores the password in the session, resets channel lists to the 2.4 GHz band,
     * saves the credentials and remember mode, and sets auto-login. A manual IP is saved;
     * otherwise the saved IP is cleared, and loadSavedLogin reads that value next time. With no
     * router serial yet, it posts a device-info request with keyDeviceInfo; otherwise it goes
     * straight to the registration check.
     */
    private void handleLoginResponse(ResponseInfo info) {
        if(info.getCodeType()== ResponseInfo.ResponseCodeType.Success){
            RouterSettings.getInstance().incrementRateAppNum();
            RouterSession.setPassword(password);
            RouterSession.resetChannelLists();
            RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_2GHZ);
            RouterSettings.getInstance().saveRouterLogin(username, password);
            RouterSettings.getInstance().setRememberPasswordMode((local_access_remember_pwd.isChecked()));
            if (local_access_enterIP_manually.isChecked()) {
                RouterSession.setRememberLogin(true);
                RouterSettings.getInstance().setGatewayIp(ipAddress);
            } else {
                RouterSession.setRememberLogin(false);
                RouterSettings.getInstance().setGatewayIp("");
            }
            RouterSession.setAutoLogin(true);
            if(StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getSerialNumber())){
                SoapParams params = DeviceInfoRequests.infoRequest();
                params.setCallbackkey(keyDeviceInfo);
                EventBus.getDefault().post(params);
            }else{
                this.checkProductRegistration();
            }
        }
        else
        {
            // Each failure branch dismisses the loading dialog before showing its own message: bad
            // password, account lockout, or a generic one.
            if (info.getCodeType() == ResponseInfo.ResponseCodeType.PasswordError)
            {
                LoadingDialog.dismissCurrent();
                showLoginError(R.string.commongenie_login_badpassword);
            }
            else if (info.getCodeType() == ResponseInfo.ResponseCodeType.AccountBlocked)
            {
                LoadingDialog.dismissCurrent();
                showLoginError(R.string.soap_error_lockout_mesg);
            }
            else
            {
                LoadingDialog.dismissCurrent();
                // Here any count above 0 gives the busy message (1 gives busy), while the
                // keyLoginFail case needs more than 2.
                if (RouterSettings.getInstance().getLoginSsidCount() > 0) {
                    showLoginError(R.string.commongenie_login_socketerror_busy);
                } else {
                    showLoginError(R.string.commongenie_login_no_netgear);
                }
            }
        }
    }

    /**
     * Does not look at the reply's code. It checks the session's serial again: if it is still
     * missing, the run is marked first and the main screen opens; otherwise the registration check
     * decides.
     */
    private void handleDeviceInfoResponse(ResponseInfo info) {
        if(StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getSerialNumber())){
            RouterSession.setFirstRun(true);
            this.enterMainActivity();
        }else{
            this.checkProductRegistration();
        }
    }

    /**
     * Both branches open the main screen. Only a stored registration for this serial clears the
     * first-run flag; otherwise the flag keeps whatever value the session already had.
     */
    private void checkProductRegistration() {
        if(RouterSettings.getInstance().getRegistration(RouterSession.getLocalRouterInfo().getSerialNumber())){
            RouterSession.setFirstRun(false);
            this.enterMainActivity();
        }else{
            this.enterMainActivity();
        }
    }

    @Override
    public void onBackPressed() {
        this.handleBack();
    }

    /**
     * The login-failure dialog is created once and reused. Its text view and close button are
     * looked up again on every call.
     */
    private TextView loginFailText;
    private AppCompatButton loginFailCloseButton;
    private CustomDialog loginFailDialog;
    private void showLoginError(int errorResID) {
        if(loginFailDialog == null){
            loginFailDialog = CustomDialog.create(this, -1, R.layout.activity_loginfail);
        }
        // A dialog already on screen is dismissed before being shown again with the new message.
        // Outside touches are disabled, so the close button is the intended way out.
        if(loginFailDialog.isShowing())
            loginFailDialog.dismiss();
        loginFailDialog.setCanceledOnTouchOutside(false);
        loginFailText = (TextView) loginFailDialog.getContentView().findViewById(R.id.local_login_txt_fail);
        loginFailCloseButton = (AppCompatButton) loginFailDialog.getContentView().findViewById(R.id.local_but_loginclose);

        loginFailText.setText(errorResID);

        // links in the message stay clickable
        loginFailText.setMovementMethod(LinkMovementMethod.getInstance());
        loginFailText.setClickable(false);

        ColorStateList colorStateList= ContextCompat.getColorStateList(this,
                R.color.commongenie_button_colorbg_blue_selector);
        loginFailCloseButton.setSupportBackgroundTintList(colorStateList);
        loginFailCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginFailDialog.dismiss();
            }
        });

        loginFailDialog.show();
    }

    /**
     * The positive button only closes the dialog. The negative one opens the system Wi-Fi
     * settings, and any exception from startActivity, such as no activity handling that action, is
     * printed and not rethrown.
     */
    private void showWifiSettingsDialog() {
        MessageDialog dialog = MessageDialog.create(this, R.string.common_noconnect);
        dialog.setPositiveButton(R.string.commongenie_dismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setNegativeButton(R.string.commongenie_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    LocalAccessActivity.this.startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep a reference to the destroyed activity and still deliver
        // events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A SkipSSO login type always returns to MainActivity with CLEAR_TOP. When opened from the
     * device list, it navigates up to the declared parent: it rebuilds a task stack if the
     * platform says one is needed, otherwise it reuses the parent with CLEAR_TOP and finishes. Any
     * other case just finishes.
     */
    private void handleBack() {
        if (RouterSettings.getInstance().getLoginType() == RouterDefines.LoginType.SkipSSO) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(intent);
            this.finish();
        } else if (fromDeviceList) {
            try {
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (upIntent != null) {
                    if (NavUtils.shouldUpRecreateTask(this,upIntent)) {
                            TaskStackBuilder.create(this)
                                    .addNextIntentWithParentStack(upIntent)
                                    .startActivities();
                        } else {
                            upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            this.startActivity(upIntent);
                            this.finish();
                        }
                } else {
                    // super.onBackPressed is called directly, because this class's onBackPressed
                    // calls handleBack again and would loop.
                    super.onBackPressed();
                }
            } catch(Exception e) {
                // Any exception during up-navigation is printed and the activity simply finishes.
                e.printStackTrace();
                this.finish();
            }
        } else {
            this.finish();
        }
    }
}
