/*
 * Lets the user sign in to a router remotely through the cloud, or skip sign-in, and then opens
 * MainActivity. The login button posts a SOAP login request on EventBus tagged with
 * cloudCallbackKey. onRequstCloudEventEvent receives the matching ResponseInfo on the main thread.
 * On success it resets cached cloud router data, stores the password and the remember-me choice,
 * fills in serial and model, posts follow-up requests and opens the main screen. On failure it
 * restores the login type captured at construction and shows a reusable error dialog.
 * loginAndOpenMain repeats the success steps from another activity, using the cached password
 * instead of a login request.
 */
package com.dalmerel.genie.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmerel.R;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDeviceInfo;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.RouterPlcInfo;
import com.dalmerel.genie.common.pojo.RouterTrafficMeter;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.zhy.autolayout.AutoLayoutActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CustomDialog;
import unnamed.DeviceInfoRequests;
import unnamed.LoadingDialog;
import unnamed.CloudLoginCache;
import unnamed.RouterSettings;
import unnamed.ParentalRequests;
import unnamed.RouterSession;
import unnamed.StringUtils;

public class RemoteLoginActivity extends AutoLayoutActivity
{
    /**
     * Toolbar views from the common toolbar layout, assigned by ButterKnife.bind in onCreate; they
     * are null before that call.
     */
    @BindView(R.id.toolbar)
    Toolbar                toolbar;
    @BindView(R.id.common_toolbar_leftbtn)
    ImageButton            btn_toolbar_left;
	@BindView(R.id.common_toolbar_rightbtn)
    ImageButton            btn_toolbar_right;
	@BindView(R.id.common_toolbar_title)
    TextView               txt_toolbar_title;

	@BindView(R.id.remote_access_login)
	AppCompatButton remote_access_login;
	@BindView(R.id.remote_continue_withoutloginbtn)
	AppCompatButton remote_continue_withoutloginbtn;
	@BindView(R.id.remote_access_remember_pwd)
	AppCompatCheckBox remote_access_remember_pwd;

	/**
	 * The typed text is copied into username and password only when the login button is clicked,
	 * or, for the password, when the field loses focus.
	 */
	@BindView(R.id.remote_access_username)
	EditText edit_username;
	@BindView(R.id.remote_access_password)
	EditText edit_password;
	@BindView(R.id.remote_access_username_layout)
	TextInputLayout layout_username;
	@BindView(R.id.remote_access_password_layout)
	TextInputLayout layout_password;
	@BindView(R.id.remote_access_password_show_pwd)
	CheckedTextView btn_show_pwd;

    /**
     * Because these are final with constant initializers, they are compile-time constants and can
     * label switch cases. Responses are matched to requests by these keys. Only cloudCallbackKey
     * has a case in onRequstCloudEventEvent, so a response keyed routerCallbackKey reaches the
     * subscriber but matches nothing.
     */
    private final int cloudCallbackKey = 11000;
    private final int routerCallbackKey = 100001;

    /**
     * The failure dialog is created on the first failure and reused afterwards; failText and
     * failCloseButton are looked up again on every show.
     */
    private CustomDialog loginFailDialog;
    private TextView failText;
    private AppCompatButton failCloseButton;

    /**
     * These hold the last values read from the inputs. loadSavedPassword also seeds password from
     * the cache, and the success handler uses these fields rather than reading the views again.
     */
    private String username ="";
    private String password ="";
    /**
     * Both are filled from the launching Intent in setupListeners. fromDeviceList decides whether
     * back navigates up or just finishes. A non-empty routerModel overrides the router model after
     * login.
     */
    private boolean fromDeviceList =false;
    private String routerModel ="";

    /**
     * Captured when the activity object is constructed, before sendCloudLogin switches the session
     * to Cloud, so each failed attempt can put the earlier type back.
     */
    private RouterDefines.LoginType loginType=RouterSession.getLoginType();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before ButterKnife.bind, and bind must come before the setup
        // helpers, because the helpers dereference the bound views.
        setContentView(R.layout.activity_remote_access);

        ButterKnife.bind(this);
        // Registration pairs with unregister in onDestroy, so login responses are delivered only
        // while the activity exists.
        EventBus.getDefault().register(this);
		setupToolbar();
		setupListeners();
	    loadSavedPassword();

    }

    private void setupListeners(){
	    /**
	     * set password format to avoid font too small
	     */
		edit_password.setTypeface(Typeface.DEFAULT);
		edit_password.setTransformationMethod(new PasswordTransformationMethod());

		//drop focus listener to set error text
		edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v,boolean hasFocus){
				// Validation runs only when focus leaves the field. Error display is enabled first
				// so setError can show the empty-password text. For valid input it is disabled
				// again, which also removes the reserved error space.
				if (!hasFocus) {
					password =edit_password.getText().toString();
					layout_password.setErrorEnabled(true);
					if (StringUtils.isNullOrNotAvailable(password)) {
						layout_password.setError(getResources().getString(R.string.commongenie_password_is_empty));
					} else {
						layout_password.setErrorEnabled(false);
						layout_password.setError(null);
					}

				}
			}
		});

		// getStringExtra returns null when the extra is absent, so routerModel can be null here
		// despite its empty initializer.
		routerModel =getIntent().getStringExtra("routermodle");
		fromDeviceList = getIntent().getBooleanExtra("DeviceList_to_Login",false);

    	// The primary button gets a blue tint and the skip button a transparent one. Elevation is
    	// set through ViewCompat, which has no effect on platforms without view elevation.
    	ColorStateList buttonColors = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
    	remote_access_login.setSupportBackgroundTintList(buttonColors);
    	ViewCompat.setElevation(remote_access_login, 4.0f);

	    ColorStateList tranButtonColors = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_transparent_selector);
	    remote_continue_withoutloginbtn.setSupportBackgroundTintList(tranButtonColors);
	    ViewCompat.setElevation(remote_continue_withoutloginbtn, 4.0f);

	    remote_access_login.setOnClickListener(new View.OnClickListener()
	    {
		    @Override
		    public void onClick(View view) {
		    	// Only the password is checked before sending; the username goes out as typed,
		    	// even when it is empty.
		    	username =edit_username.getText().toString();
			    password =edit_password.getText().toString();
			    //add error indicator
			    layout_password.setErrorEnabled(true);
			    if (StringUtils.isNullOrNotAvailable(password)) {
			        layout_password.setError(getResources().getString(R.string.commongenie_name_isempty));
			    } else {
			        layout_password.setErrorEnabled(false);
			        layout_password.setError(null);
			        // The result arrives later, through EventBus, in onRequstCloudEventEvent.
			        sendCloudLogin();
			    }
		    }
	    });
	    remote_continue_withoutloginbtn.setOnClickListener(new View.OnClickListener()
	    {
		    @Override
		    public void onClick(View view) {
		        //do not save auto login
			    RouterSession.setAutoLogin(false);
			    // openMainActivity still sets the login type to Cloud, so skipping sign-in enters
			    // the main screen in cloud mode without a password.
			    openMainActivity();
		    }
	    });
	    btn_show_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The checked state means the password is currently visible. A click while
                    // checked masks the text and unchecks; otherwise it shows plain text and
                    // checks.
                    if (btn_show_pwd.isChecked()) {
                        edit_password.setTransformationMethod(new PasswordTransformationMethod());
                        btn_show_pwd.setChecked(false);
                    } else{
                        edit_password.setTransformationMethod(null);
                        btn_show_pwd.setChecked(true);
                    }
                    // Puts the cursor back at the end of the text, since replacing the
                    // transformation method can move it.
                    edit_password.setSelection(edit_password.getText().length());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

	/**
	 * init toolbar view
	 */
	private void setupToolbar() {
		//setup toolbar style
		setSupportActionBar(toolbar);
		btn_toolbar_left.setImageResource(R.mipmap.commongenie_back);
		btn_toolbar_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routing through onBackPressed gives the toolbar arrow the same handleBack rules
				// as the system back key.
				onBackPressed();
			}
		});
		txt_toolbar_title.setText(R.string.main_function_remote_access);
	}

	/**
	 * Prefills the password from CloudLoginCache and ticks remember-password when one is stored,
	 * so the checkbox reflects whether an earlier success saved credentials. The username field is
	 * not prefilled.
	 */
	private void loadSavedPassword() {
		password = CloudLoginCache.getInstance().getRouterPassword();
		if (!StringUtils.isNullOrNotAvailable(password)) {
			remote_access_remember_pwd.setChecked(true);
		} else {
			remote_access_remember_pwd.setChecked(false);
		}
		edit_password.setText(password);
	}

    /**
     * cloud remote login
     */

    private void sendCloudLogin()
    {

        // The loading dialog stays up until the response handler dismisses it. The session
        // switches to Cloud before the request is posted, and each failure branch undoes this with
        // the saved loginType.
        LoadingDialog.show(this, R.string.common_loading);
        RouterSession.setLoginType(RouterDefines.LoginType.Cloud);
        SoapParams soapParams = ParentalRequests.loginRequest(username,
                password);
        // The key lets onRequstCloudEventEvent recognise the reply; the request itself is handled
        // by whichever EventBus subscriber takes SoapParams.
        soapParams.setCallbackkey(cloudCallbackKey);
        EventBus.getDefault().post(soapParams);
    }

    /**
     * Runs on the main thread for every ResponseInfo posted while the activity is registered; any
     * response whose key is not cloudCallbackKey is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequstCloudEventEvent(ResponseInfo rsp)
    {
        switch (rsp.getCallbackkey())
        {
            case cloudCallbackKey:// login
                try
                {
                    // Dismissed before the outcome is examined, so the spinner closes on success,
                    // on each failure code and when a later step throws.
                    LoadingDialog.dismissCurrent();
                    if (rsp.getCodeType() == ResponseInfo.ResponseCodeType.Success)
                    {
                    	//clear rinfo for cloud reLogin
	                    RouterInfo.clearRouterCloud();
	                    RouterPlcInfo.clearCloudData();
	                    RouterDeviceInfo.clearCloudData();
	                    RouterGuesAccessInfo.clearCloudData();
	                    RouterTrafficMeter.CreateInstance_Cloud();
                        // Data left from a previous cloud session is cleared before the new
                        // password and band are stored, so later screens work with the newly
                        // signed-in router.
                        RouterSession.resetChannelLists();

	                    RouterSession.setPassword(password);
                        RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_CLOUD_2GHZ);

	                    //save or clear credentials depending on the remember password switch
	                    if(remote_access_remember_pwd.isChecked()){
		                    CloudLoginCache.getInstance().saveRouterCredentials(username,password);

	                    }else{
		                    // Storing empty strings overwrites any earlier saved credentials, so
		                    // an unticked box does not leave a previous password remembered.
		                    CloudLoginCache.getInstance().saveRouterCredentials("","");

	                    }

						// An explicit model from the Intent wins. The current cloud device only
						// fills a serial or model that is still empty afterwards; for example,
						// with the routermodle extra set, the model fallback below is skipped.
						if(!StringUtils.isNullOrEmpty(routerModel)){
							RouterSession.getRouterInfo().setRoutermodel(routerModel);
						}
						//fall back to the current cloud device's serial and model
						if(RouterSession.getCurrentCloudDevice() != null && StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getSerialNumber())){
							RouterSession.getRouterInfo().setSerialNumber(RouterSession.getCurrentCloudDevice().getSerial());
						}

						if(RouterSession.getCurrentCloudDevice() != null && StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getRoutermodel())){
							RouterSession.getRouterInfo().setRoutermodel(RouterSession.getCurrentCloudDevice().getModel());
						}

                        //request basic device info when serial or firmware version is missing
	                    if(StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getSerialNumber())||StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getFirmwareversion())){
		                    // Tagged with routerCallbackKey. The activity finishes straight after
		                    // this, so it does not wait for the reply.
		                    SoapParams soapParambasic = DeviceInfoRequests.infoRequest();
		                    soapParambasic.setCallbackkey(routerCallbackKey);
		                    EventBus.getDefault().post(soapParambasic);
	                    }
	                    // for feature information
	                    if(RouterSettings.getInstance().isCircleSupported(RouterSession.getRouterInfo().getSerialNumber())){
		                    RouterSession.getCloudRouterInfo().setIsupportCirclel(RouterInfo.SuppertType.Suppert);
	                    }

	                    // The feature-list request uses the serial as its request ID. Its key,
	                    // 40011, has no case in this activity's subscriber.
	                    SoapParams soapParamFeature= DeviceInfoRequests.supportFeatureListXmlRequest();
	                    soapParamFeature.setCallbackkey(40011);
	                    soapParamFeature.setRequestID(RouterSession.getRouterInfo().getSerialNumber());
	                    EventBus.getDefault().post(soapParamFeature);

                        // Auto-login is enabled only after a successful sign-in; the skip button
                        // sets it to false.
                        RouterSession.setAutoLogin(true);

                        openMainActivity();

                    } else if (rsp.getCodeType() == ResponseInfo.ResponseCodeType.PasswordError)
                    {
                        //restore the login type from before this attempt
                        RouterSession.setLoginType(loginType);
                        showLoginFailDialog(R.string.commongenie_login_badpassword);
                        break;
                    } else if (rsp.getCodeType() == ResponseInfo.ResponseCodeType.AccountBlocked)
                    {
                        RouterSession.setLoginType(loginType);
                        // A blocked account and any other non-success code also restore the prior
                        // login type, each with its own message.
                        showLoginFailDialog(R.string.soap_error_lockout_mesg);
                    } else
                    {
                        RouterSession.setLoginType(loginType);
                        showLoginFailDialog(R.string.commongenie_cloud_xcode_6002);

                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;

        }
    }
    /**
     * Forces the Cloud login type on every path, including the skip button. CLEAR_TOP brings an
     * existing MainActivity in the task to the top and removes the activities above it; then this
     * screen finishes.
     */
    private void openMainActivity() {
        RouterSession.setLoginType(RouterDefines.LoginType.Cloud);
        Intent intent = new Intent(RemoteLoginActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * message is a string resource id. The dialog is built lazily and reused, and a visible
     * instance is dismissed first so show() displays the new message.
     */
    private void showLoginFailDialog(int message) {
        if (loginFailDialog == null) {
            loginFailDialog = CustomDialog.create(RemoteLoginActivity.this, -1, R.layout.activity_loginfail);
        }
        if (loginFailDialog.isShowing()) loginFailDialog.dismiss();
        loginFailDialog.setCanceledOnTouchOutside(false);
        failText = (TextView) loginFailDialog.getContentView().findViewById(R.id.local_login_txt_fail);
        failCloseButton = (AppCompatButton) loginFailDialog.getContentView().findViewById(R.id.local_but_loginclose);

        failText.setText(message);
        // Installs link handling for the message text.
        failText.setMovementMethod(LinkMovementMethod.getInstance());
        failText.setClickable(false);

        ColorStateList buttonColors = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
        failCloseButton.setSupportBackgroundTintList(buttonColors);
        // The close listener is replaced on each show, always pointing at the same dialog.
        failCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginFailDialog.dismiss();
            }
        });

        loginFailDialog.show();
    }


    @Override
    public void onBackPressed() {
        // Both the toolbar arrow and the system back key end up in handleBack.
        handleBack();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //clear the Subscribers
        EventBus.getDefault().unregister(this);
    }


    /**
     * When opened from the device list, back goes up to the parent activity. If the parent is not
     * in this task, the task stack is rebuilt; otherwise the activities above the parent are
     * cleared. From anywhere else, back simply finishes.
     */
    private void handleBack() {

        if (fromDeviceList) {
            try {
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                if (upIntent != null) {
                    if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                        TaskStackBuilder.create(this)
                                .addNextIntentWithParentStack(upIntent)
                                .startActivities();
                    } else {
                        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(upIntent);
                        finish();
                    }
                } else {
                    onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            finish();
        }
    }
    /**
     * Lets another activity enter cloud mode without showing this form, by repeating the success
     * steps of onRequstCloudEventEvent with the cached password. The finally block opens
     * MainActivity and finishes the caller even if a step throws. If activity is null, the session
     * state is still set but nothing is opened.
     */
    public static void loginAndOpenMain(Activity activity,String routerModles) {
        try {
            RouterSession.setLoginType(RouterDefines.LoginType.Cloud);
            //clear rinfo for cloud reLogin
            RouterInfo.clearRouterCloud();
            RouterPlcInfo.clearCloudData();
            RouterDeviceInfo.clearCloudData();
            RouterGuesAccessInfo.clearCloudData();
            RouterTrafficMeter.CreateInstance_Cloud();

            String cachedPassword;
            if (RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
                cachedPassword = RouterSettings.getInstance().getRememberPassword();
            } else {
                cachedPassword = CloudLoginCache.getInstance().getRouterPassword();
            }
            RouterSession.resetChannelLists();
            RouterSession.setPassword(cachedPassword);
            RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_CLOUD_2GHZ);
            // Unlike the form, this always saves credentials, with a fixed username rather than
            // user input.
            CloudLoginCache.getInstance().saveRouterCredentials("admin", cachedPassword);

            if(!StringUtils.isNullOrEmpty(routerModles)){
                RouterSession.getRouterInfo().setRoutermodel(routerModles);
            }
            //fall back to the current cloud device's serial and model
            if(RouterSession.getCurrentCloudDevice() != null && StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getSerialNumber())){
                RouterSession.getRouterInfo().setSerialNumber(RouterSession.getCurrentCloudDevice().getSerial());
            }

            if(RouterSession.getCurrentCloudDevice() != null && StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getRoutermodel())){
                RouterSession.getRouterInfo().setRoutermodel(RouterSession.getCurrentCloudDevice().getModel());
            }

            //request basic device info when serial or firmware version is missing
            if(StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getSerialNumber())||StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getFirmwareversion())){
                SoapParams soapParambasic = DeviceInfoRequests.infoRequest();
                // The literal equals routerCallbackKey. A static method cannot read that instance
                // field, so the value is repeated here and must be kept in step with it.
                soapParambasic.setCallbackkey(100001);
                EventBus.getDefault().post(soapParambasic);
            }

            if(RouterSettings.getInstance().isCircleSupported(RouterSession.getRouterInfo().getSerialNumber())){
                RouterSession.getCloudRouterInfo().setIsupportCirclel(RouterInfo.SuppertType.Suppert);
            }

            SoapParams soapParamFeature= DeviceInfoRequests.supportFeatureListXmlRequest();
            soapParamFeature.setCallbackkey(40011);
            soapParamFeature.setRequestID(RouterSession.getRouterInfo().getSerialNumber());
            EventBus.getDefault().post(soapParamFeature);

            RouterSession.setAutoLogin(true);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Running in finally guarantees navigation even when session setup fails.
            if (activity != null) {
            	Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }

        }
    }
}
