/*
 * Shows a cloud account sign-in screen. With no SSO session it collects an email and password;
 * when one exists with a stored email, it shows that email and a pull-to-refresh list of the
 * account's remote routers. Typed credentials are validated, copied into an SSOUserInfo and the
 * static RouterSession, and handed to a LoginFlowController. Tapping a router stores it in
 * RouterSession and asks the same controller to sign in to it. Device lists are requested by
 * posting CloudParams on the default EventBus and come back as ResponseInfo events matched by
 * callbackKey. RouterSession and RouterSettings hold the shared state, so refreshAccountView
 * re-reads them after sign-out or an expired token to decide which layout is visible.
 */
package com.dalmerel.genie.main.ui.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmerel.R;
import com.dalmerel.common.widget.CommonSwipeRefreshLayout;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.cloud.pojo.CloudRouterDevice;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.RouterPlcInfo;
import com.dalmerel.genie.common.pojo.RouterTrafficMeter;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.genie.main.ui.AccountRegistrationActivity;
import com.dalmerel.genie.main.ui.ForgotPasswordActivity;
import com.dalmerel.genie.main.ui.NotSupportGenieFragment;
import com.dalmerel.genie.main.ui.RemoteLoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CloudLoginCache;
import unnamed.CloudRequests;
import unnamed.DeviceCatalog;
import unnamed.DeviceEntry;
import unnamed.FeatureUsageTracker;
import unnamed.FirmwareVersionChecker;
import unnamed.LoadingDialog;
import unnamed.LoginFlowController;
import unnamed.RouterIconCache;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonContext;

/**
 * Views are bound and listeners attached only in onActivityCreated, after the layout exists; the
 * EventBus registration made there is undone in onDestroyView.
 */
public class RemoteAccountLoginFragment extends Fragment {

    private static Handler handler = new Handler();
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sso_common_toolbar_leftbtn)
    ImageButton btn_toolbar_left;
    @BindView(R.id.sso_common_toolbar_rightbtn)
    ImageButton btn_toolbar_right;
    @BindView(R.id.layout_user_info)
    LinearLayout layout_user_info;
    @BindView(R.id.user_info_useremail)
    TextView userInfoUseremail;
    @BindView(R.id.user_info_sign_or_out_icon)
    ImageView userInfoSignOrOutIcon;
    @BindView(R.id.user_info_sing_in_or_out_layout)
    LinearLayout userInfoSingInOrOutLayout;
    @BindView(R.id.devicelist_remote_devices)
    ListView listview_remote_device;
    @BindView(R.id.refreshlayout_devicelist_remote_devices)
    CommonSwipeRefreshLayout refreshLayout_remote_device_list;
    @BindView(R.id.layout_login_netgear_account)
    LinearLayout layout_login_netgear_account;
    @BindView(R.id.textInputLayout_username)
    TextInputLayout textInputLayout_username;
    @BindView(R.id.textInputLayout_password)
    TextInputLayout textInputLayout_password;
    @BindView(R.id.main_accountlogin_btn_login)
    AppCompatButton btn_login;
    @BindView(R.id.main_accountlogin_btn_register)
    AppCompatButton btn_register;
    @BindView(R.id.sso_common_toolbar_title)
    TextView txt_toolbar_title;
    /**
     * Created on the first valid sign-in, or taken from RouterSession on the first router tap; the
     * same object is given to loginTask, so later email and password updates on it reach the
     * controller.
     */
    private SSOUserInfo userInfo;
    /**
     * Built lazily once and reused for both account sign-in and router sign-in.
     */
    private LoginFlowController loginTask;
    /**
     * Last trimmed values read from the form; validation writes them before they are copied into
     * userInfo and RouterSession.
     */
    private String email = "";
    private String password = "";


    /**
     * Holds its own copy of the device list, filled from RouterSession by showUserInfo and by each
     * matching response.
     */
    private RemoteDeviceAdapter deviceAdapter;
    private CloudRouterDevice selectedDevice;
    /**
     * Kept in a field so showUserInfo can start a refresh by calling it directly, since
     * setRefreshing alone does not invoke the listener.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    @BindView(R.id.login_pwd)
    EditText login_pwd;

    @BindView(R.id.login_address)
    EditText login_address;

    @BindView(R.id.remote_access_password_show_pwd)
    CheckedTextView btn_show_pwd;

    /**
     * A final field with a constant initializer is a compile-time constant, which lets it serve as
     * a case label in onResponseInfoEvent; it tags the device-list request so only replies to it
     * are handled here.
     */
    private final int callbackKey = 1740002;

    @BindView(R.id.change_remote_serverlist)
    AppCompatSpinner spinner_remote_server_list;

    @BindView(R.id.linearlayout_cloudqa)
    LinearLayout linearlayout_cloudqa;

    @BindView(R.id.main_forgot)
    TextView main_forgot;

    @BindView(R.id.main_nointernet_connection)
    LinearLayout main_nointernet_connection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_remote_account_login, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ButterKnife must bind before the setup calls below, which all touch bound views;
        // getView() is non-null here because onCreateView has returned the inflated layout.
        ButterKnife.bind(this, getView());
        // Registering before the first refresh means the reply to the request started from
        // showUserInfo can reach onResponseInfoEvent.
        EventBus.getDefault().register(this);

        setupToolbar();
        setupViews();
        // Picks between the form and the account view and fills both form fields from
        // RouterSession.
        refreshAccountView();
    }

    private void setupToolbar() {
        // The toolbar is hidden, while the separate left button still navigates up and is tinted
        // grey.
        toolbar.setVisibility(View.GONE);
        btn_toolbar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateUp();
            }
        });
        btn_toolbar_left.setColorFilter(ContextCompat.getColor(getActivity(), R.color.commongenie_text_grey));
        txt_toolbar_title.setText(R.string.main_account_login);
    }

    /**
     * Returns the remote-login title for whoever hosts this fragment; the in-layout title uses
     * R.string.main_account_login instead.
     */
    public int getTitleResource() {
        return R.string.commongenie_login_remote;
    }

    private void setupViews() {
        ColorStateList cl = ContextCompat.getColorStateList(getActivity(), R.color.commongenie_button_colorbg_blue_selector);
        btn_login.setSupportBackgroundTintList(cl);
        ViewCompat.setElevation(btn_login, 4.f);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email is checked first: an empty value, or one StringUtils reports as not an
                // email, ends the click with an error on the username field, and the password is
                // not read.
                email = textInputLayout_username.getEditText().getText().toString().trim();
                textInputLayout_username.setErrorEnabled(true);
                if (StringUtils.isNullOrNotAvailable(email)) {
                    textInputLayout_username.setError(getResources().getString(R.string.commongenie_email_is_empty));
                    textInputLayout_username.getEditText().requestFocus();
                    return;
                }
                else if (!StringUtils.isNullOrNotAvailable(email) && StringUtils.isNotEmail(email)) {
                    textInputLayout_username.setError(getResources().getString(R.string.commongenie_email_valid_error));
                    return;
                } else {
                    textInputLayout_username.setErrorEnabled(false);
                    textInputLayout_username.setError(null);
                }

                // The password is trimmed before the check, so surrounding spaces are neither
                // validated nor stored.
                password = textInputLayout_password.getEditText().getText().toString().trim();
                textInputLayout_password.setErrorEnabled(true);
                if (StringUtils.isNullOrNotAvailable(password)) {
                    textInputLayout_password.setError(getResources().getString(R.string.commongenie_password_is_empty));
                    return;
                }else{
                    textInputLayout_password.setErrorEnabled(false);
                    textInputLayout_password.setError(null);
                }
                // Reused across clicks, so the controller built below keeps seeing the latest
                // credentials.
                if (userInfo == null) {
                    userInfo = new SSOUserInfo(email);
                }

                userInfo.setEmail(email);
                userInfo.setPwd(password);
                // RouterSession keeps the credentials so refreshAccountView can refill the form
                // later and sign-out can clear them.
                RouterSession.setEmail(email);
                RouterSession.setPwd(password);
                if (loginTask == null) {
                    loginTask = new LoginFlowController(getActivity(), userInfo);
                }
                // Set on every click, so the controller always reports into this fragment's
                // current no-connection view.
                loginTask.setStatusLayout(main_nointernet_connection);
                loginTask.login();


            }
        });
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AccountRegistrationActivity.class);
                ActivityCompat.startActivity(getActivity(), intent, null);
            }
        });

        main_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openForgotPassword();
            }
        });

        // Validates the email when the field loses focus, using the same two checks as the sign-in
        // button, so the error text updates without a click.
        login_address.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    email = login_address.getText().toString().trim();
                    textInputLayout_username.setErrorEnabled(true);
                    if (StringUtils.isNullOrNotAvailable(email)) {
                        textInputLayout_username.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_email_is_empty));
                    } else if (StringUtils.isNotEmail(email)) {
                        textInputLayout_username.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_email_valid_error));
                    }else{
                        textInputLayout_username.setErrorEnabled(false);
                        textInputLayout_username.setError(null);
                    }
                }
            }
        });

        // passwordWatcher is a field initializer, so it already exists when it is attached here.
        login_pwd.addTextChangedListener(passwordWatcher);

        btn_show_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Checked means the password is shown in plain text: clicking while checked
                    // restores masking, otherwise masking is removed, and the checked state is
                    // flipped to match.
                    if (btn_show_pwd.isChecked()) {
                        login_pwd.setTransformationMethod(new PasswordTransformationMethod());
                        btn_show_pwd.setChecked(false);
                    }  else {
                        login_pwd.setTransformationMethod(null);
                        btn_show_pwd.setChecked(true);
                    }
                    // Changing the transformation method can move the cursor, so it is put back at
                    // the end of the text.
                    login_pwd.setSelection(login_pwd.getText().length());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // The server chooser appears only once RouterSession reports its models as loaded;
        // position 1 is preselected when RouterSettings says isSqa, else position 0.
        if(RouterSession.isModelsLoaded()) {
            linearlayout_cloudqa.setVisibility(View.VISIBLE);
            if (RouterSettings.getInstance().isSqa()) {
                spinner_remote_server_list.setSelection(1);
            } else {
                spinner_remote_server_list.setSelection(0);
            }
            // Attached after the initial selection; each later choice passes its position to
            // setSqa and then makes RouterSession switch its server URLs.
            spinner_remote_server_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        RouterSettings.getInstance().setSqa(position);
                        RouterSession.switchServerUrls();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else{
            linearlayout_cloudqa.setVisibility(View.GONE);
        }

        setupDeviceList();
    }

    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only edits made while the field has focus are checked, so setText from
            // refreshAccountView on an unfocused field shows no empty-password error.
            if (!login_pwd.isFocused()){
                return;
            }

            password = login_pwd.getText().toString().trim();
            if (StringUtils.isNullOrNotAvailable(password)) {
                textInputLayout_password.setErrorEnabled(true);
                textInputLayout_password.setError(getResources().getString(R.string.commongenie_password_is_empty));
                return;
            }else{
                textInputLayout_password.setErrorEnabled(false);
                textInputLayout_password.setError(null);
            }
        }
    };

    private void refreshAccountView() {
        // The account view needs both a stored email and login type SSO; an empty email or any
        // other login type falls back to the form.
        if(!StringUtils.isNullOrEmpty(RouterSession.getEmail()) && RouterSettings.getInstance().getLoginType() == RouterDefines.LoginType.SSO) {
            layout_user_info.setVisibility(View.VISIBLE);
            layout_login_netgear_account.setVisibility(View.GONE);

            showUserInfo();
        }else{
            layout_user_info.setVisibility(View.GONE);
            layout_login_netgear_account.setVisibility(View.VISIBLE);
        }

        // Both branches refill the form from RouterSession, so after sign-out the fields show the
        // cleared values.
        login_address.setText(RouterSession.getEmail());
        login_pwd.setText(RouterSession.getPwd());
    }

    private void setupDeviceList(){
        refreshLayout_remote_device_list.setColorSchemeResources(R.color.commongenie_blue);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                try{
                    // The request is not sent here; it is posted on EventBus tagged with
                    // callbackKey, and its reply arrives in onResponseInfoEvent, which stops the
                    // spinner.
                    CloudParams params = CloudRequests.devicesParams();
                    params.setCallbackkey(callbackKey);
                    EventBus.getDefault().post(params);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        };

        refreshLayout_remote_device_list.setOnRefreshListener(refreshListener);

        deviceAdapter = new RemoteDeviceAdapter();
        listview_remote_device.setAdapter(deviceAdapter);
        listview_remote_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // getDevice returns null for a bad position; any exception from that or from
                    // the steps below is caught and printed.
                    selectedDevice = deviceAdapter.getDevice(position);
                    RouterSession.setCurrentCloudDevice(selectedDevice);

                    FeatureUsageTracker.trackLoginSuccess(false);
                    // A router type of 1 or 2 opens the not-supported dialog with that type and
                    // stops; any other value goes on to a cloud sign-in.
                    int routerImage = FirmwareVersionChecker.getRouterTypeForModel(selectedDevice.getModel());
                    if(routerImage == 1){
                        showNotSupportedDialog(1, R.string.nosupportorbi);
                    }else if(routerImage == 2){
                        showNotSupportedDialog(2, R.string.nosupportnetgearup);
                    }else {
                        // In cloud mode the router is addressed by its device id as host and its
                        // serial as router address.
                        RouterSession.setLoginType(RouterDefines.LoginType.Cloud);
                        RouterSession.setHostAddress(selectedDevice.getDeviceId());
                        RouterSession.setRouterAddress((selectedDevice.getSerial()));

                        if (loginTask == null) {
                            // As the sign-in button does: the controller and the form share userInfo.
                            userInfo = RouterSession.getSsoUserInfo();
                            loginTask = new LoginFlowController(getActivity(), userInfo);
                        }
                        loginTask.loginToRouter();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Signs out by clearing credentials, cloud devices, token and auto-login in RouterSession,
        // resetting the cloud data held by the info classes, and setting login type SkipSSO;
        // refreshAccountView then shows the form because the email is now empty.
        userInfoSingInOrOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    RouterSession.setPwd("");
                    RouterSession.setCloudAccount("");
                    RouterSession.setEmail("");
                    // Clears the session's list in place; the adapter holds its own copy and keeps
                    // its rows until setDevices is called again, though the list is hidden by
                    // refreshAccountView.
                    RouterSession.getCloudDevices().clear();
                    RouterSession.setTokenValid(false);
                    RouterSession.setAutoLogin(false);

                    RouterPlcInfo.clearCloudData();
                    RouterDeviceInfo.clearCloudData();
                    RouterGuesAccessInfo.clearCloudData();
                    RouterTrafficMeter.CreateInstance_Cloud();
                    RouterInfo.clearRouterCloud();

                    RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SkipSSO);
                    refreshAccountView();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Fills the account view: shows any cached devices, starts a fresh device request and displays
     * the stored email; any exception is printed and leaves the view partly filled.
     */
    private void showUserInfo(){
        try {

            // Cached devices are shown at once, so the list is not empty while the refresh below
            // runs.
            if (RouterSession.getCloudDevices() != null && RouterSession.getCloudDevices().size() > 0) {
                try {
                    if (deviceAdapter != null) {
                        deviceAdapter.setDevices(RouterSession.getCloudDevices());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            // Posted to run after the current UI pass; setRefreshing(true) only shows the
            // indicator, so refreshListener is called by hand to send the request.
            refreshLayout_remote_device_list.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        refreshLayout_remote_device_list.setRefreshing(true);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            if(!StringUtils.isNullOrEmpty(RouterSession.getEmail())){
                userInfoUseremail.setText(RouterSession.getEmail());
            }else {
                userInfoUseremail.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openForgotPassword() {
        Intent intent;
        intent = new Intent(getActivity(), ForgotPasswordActivity.class);
        // Sends whatever is in the username field, trimmed but not validated, so an empty or
        // invalid address is passed through; this also overwrites the email field.
        email = textInputLayout_username.getEditText().getText().toString().trim();
        intent.putExtra("email", email);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onActivityCreated, so no events reach this fragment once
        // its views are gone.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Goes to the parent activity declared for the host activity, rebuilding a back stack when up
     * navigation needs a new task; with no parent, or on any exception, the host activity just
     * finishes.
     */
    private void navigateUp() {
        try {
            Intent upIntent = NavUtils.getParentActivityIntent(getActivity());
            if (upIntent != null) {
                if (NavUtils.shouldUpRecreateTask(getActivity(), upIntent)) {
                    // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    TaskStackBuilder.create(getActivity())
                            // Add all of this activity's parents to the back stack
                            .addNextIntentWithParentStack(upIntent)
                            // Navigate up to the closest parent
                            .startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(upIntent);
                    getActivity().finish();
                }
            } else {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            getActivity().finish();
        }
    }


    /**
     * Runs on the main thread, so views can be touched directly; replies with other callback keys
     * fall through the switch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo){
        try {
            switch (responseInfo.getCallbackkey()) {
                case callbackKey:
                    // Both codes set login type SkipSSO so refreshAccountView shows the form; a
                    // toast appears only when the reply carries a string id above 0.
                    if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.EmailReconfirm || responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.TokenInvalid){
                        // The account is no longer signed in: the view goes back to the form.
                        RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SkipSSO);
                        refreshAccountView();
                        if(responseInfo.getStringID() > 0) {
                            Toast.makeText(getContext(), responseInfo.getStringID(), Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    // The list is read from RouterSession, not from the event, and the finally
                    // block stops the spinner even if filling the adapter fails.
                    try {
                        if (deviceAdapter != null) {
                            deviceAdapter.setDevices(RouterSession.getCloudDevices());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        if(refreshLayout_remote_device_list != null) {
                            refreshLayout_remote_device_list.setRefreshing(false);
                        }
                    }
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showNotSupportedDialog(int type, final int resNo){
        // Closes any loading dialog first so it does not stay over the not-supported dialog, which
        // is created with the given type.
        LoadingDialog.dismissCurrent();

        NotSupportGenieFragment notSupportGenieFragment = NotSupportGenieFragment.newInstance(false, type);
        notSupportGenieFragment.show(getActivity().getSupportFragmentManager(), "NotSupportGenieDialog");
    }


    /**
     * Backs the router list with a private list and recycles row views through a ViewHolder stored
     * in each row's tag.
     */
    class RemoteDeviceAdapter extends BaseAdapter{
        private List<CloudRouterDevice> devices = new ArrayList<>();

        @Override
        public Object getItem(int position) {
            return getDevice(position);
        }

        /**
         * Copies the given list into its own, so later changes to the caller's list do not reach
         * the rows until this is called again; null leaves the adapter empty.
         */
        public void setDevices(List<CloudRouterDevice> devices){
            try {
                this.devices.clear();
                if(devices != null) {
                    this.devices.addAll(devices);
                }
                this.notifyDataSetChanged();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        /**
         * Returns null for positions outside 0 to size minus 1, e.g. -1 or size itself.
         */
        public CloudRouterDevice getDevice(int position){
            try{
                CloudRouterDevice result;
                if(position > -1 && position < devices.size()){
                    result = devices.get(position);
                    return result;
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try{
                ViewHolder holder;
                // A new row is inflated and its three child views are looked up once; recycled
                // rows take the cached holder from their tag.
                if(convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_remotedevice, null);
                    holder.icon = (ImageView) convertView.findViewById(R.id.remote_device_icon);
                    holder.nameText = (TextView) convertView.findViewById(R.id.remote_device_name);
                    holder.serialText = (TextView) convertView.findViewById(R.id.remote_device_serial);
                    convertView.setTag(holder);

                }else{
                    holder = (ViewHolder) convertView.getTag();
                }
                if(holder != null){
                    if(devices != null && devices.size() > 0){
                        CloudRouterDevice device = devices.get(position);
                        // Models found in DeviceCatalog.routerModels get the catalog image; others
                        // use a bitmap from RouterIconCache when one exists, else the catalog
                        // image for the model.
                        if(DeviceCatalog.routerModels.contains(new DeviceEntry(device.getModel()))) {
                            holder.icon.setImageResource(DeviceCatalog.getRouterTypeForModel(device.getModel()));
                        }else{
                            Bitmap userModelImage = RouterIconCache.getIcon(device.getModel());
                            if(userModelImage != null){
                                holder.icon.setImageBitmap(userModelImage);
                            }else{
                                holder.icon.setImageResource(DeviceCatalog.getRouterTypeForModel(device.getModel()));
                            }
                        }
                        holder.nameText.setText(device.getFriendly_name());
                        holder.serialText.setText(device.getSerial());
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
            }
            return convertView;
        }

        /**
         * Caches a row's icon, name and serial views so getView does not search the row again.
         */
        class ViewHolder {
            ImageView icon;
            TextView nameText;
            TextView serialText;
        }
    }
}
