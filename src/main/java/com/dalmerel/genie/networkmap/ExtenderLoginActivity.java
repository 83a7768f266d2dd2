/*
 * Logs the user into a network extender chosen on the network map screen, then finishes with
 * RESULT_OK or RESULT_CANCELED for the caller. Credentials stored under the selected device's MAC
 * are filled in first. The login button checks both fields, then posts an authenticate SOAP
 * request on the EventBus, sent to the device's IP and marked as an extender request. The
 * response, routed back on the main thread by callback key, either saves or clears the credentials
 * and marks the extender logged in, or resets the session login type and shows an error dialog. It
 * reads NetworkMapMainActivity.selectedDevice throughout, so the caller must set that before
 * starting it.
 */
package com.dalmerel.genie.networkmap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LegacyRequests;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.RouterSettings;
import unnamed.RouterSession;
import unnamed.StringUtils;
import unnamed.R;

public class ExtenderLoginActivity extends AppCompatActivity
{

	private Toolbar toolbar;
	private TextView titleView;
	private ImageButton backButton;
	private AppCompatCheckBox rememberPasswordBox;
	private EditText passwordEdit;
	private EditText usernameEdit;
	private AppCompatButton cancelButton;
	private AppCompatButton loginButton;
	private TextInputLayout passwordLayout;
	private TextInputLayout usernameLayout;
	/**
	 * Filled from storage at start and overwritten from the fields on each login click; these are
	 * the values sent and, on success, saved.
	 */
	private String password;
	private String username;

	/**
	 * Tags the login request; only responses carrying this key are handled here.
	 */
	private final int loginCallbackKey = 40000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered before any request is posted; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		setContentView(R.layout.networkmap_extender_login_activity);

		initToolbar();
		bindViews();
		prefillCredentials();
	}

	private void bindViews()
	{
		rememberPasswordBox = (AppCompatCheckBox) findViewById(R.id.remember_pwd);
		cancelButton = (AppCompatButton) findViewById(R.id.extender_login_cancelbtn);
		loginButton = (AppCompatButton) findViewById(R.id.extender_login_loginbtn);

		ColorStateList blueTint = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
		ColorStateList transparentTint = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_transparent_selector);

		passwordLayout = (TextInputLayout) findViewById(R.id.extender_password);
		usernameLayout = (TextInputLayout) findViewById(R.id.extender_username);
		passwordEdit = passwordLayout.getEditText();
		usernameEdit = usernameLayout.getEditText();

		cancelButton.setSupportBackgroundTintList(transparentTint);
		loginButton.setSupportBackgroundTintList(blueTint);
		ViewCompat.setElevation(loginButton, 4);
		ViewCompat.setElevation(cancelButton, 4);

		loginButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Read on every click so edits made after pre-filling are the ones sent.
				username = usernameEdit.getText().toString();
				password = passwordEdit.getText().toString();

				// The username is checked first; while it is empty, only its error shows and the
				// password is not checked. Clearing the error once it passes removes a message
				// left by an earlier attempt.
				if (StringUtils.isNullOrNotAvailable(username))
				{
					usernameLayout.setErrorEnabled(true);
					usernameLayout.setError(getResources().getString(R.string.commongenie_name_isempty));
					return;
				}

				usernameLayout.setErrorEnabled(false);
				usernameLayout.setError(null);

				if (StringUtils.isNullOrNotAvailable(password))
				{
					passwordLayout.setErrorEnabled(true);
					passwordLayout.setError(getResources().getString(R.string.commongenie_password_is_empty));
					return;
				}

				passwordLayout.setErrorEnabled(false);
				passwordLayout.setError(null);
				LoadingDialog.show(ExtenderLoginActivity.this, R.string.common_loading);
				sendRequest(loginCallbackKey);
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finishWithResult(Activity.RESULT_CANCELED);
			}
		});
	}

	private void initToolbar()
	{
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleView = (TextView) findViewById(R.id.common_toolbar_title);
		backButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);

		setSupportActionBar(toolbar);
		titleView.setText(R.string.extender_login);
		backButton.setImageResource(R.drawable.commongenie_back);
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Back resets the session login type to Local before leaving, which the cancel
				// button does not do.
				RouterSession.setLoginType(RouterDefines.LoginType.Local);
				ExtenderLoginActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * Looks up saved credentials by the selected device's MAC; when no device is selected, the
	 * fields keep their null or earlier values.
	 */
	private void prefillCredentials()
	{
		if (NetworkMapMainActivity.selectedDevice != null)
		{
			username = RouterSettings.getInstance().getExtenderUsername(NetworkMapMainActivity.selectedDevice.getMAC());
			password = RouterSettings.getInstance().getExtenderPassword(NetworkMapMainActivity.selectedDevice.getMAC());
		}

		// Saved credentials are only filled in when a password was remembered
		if (!StringUtils.isNullOrNotAvailable(password))
		{
			usernameEdit.setText(username);
			passwordEdit.setText(password);
			rememberPasswordBox.setChecked(true);
		}
		else
		{
			rememberPasswordBox.setChecked(false);
		}

		usernameEdit.setSelection(username.length());
	}

	/**
	 * The request goes to the extender's IP rather than the default address, and is marked with
	 * the Extender device type; keys other than the login key post nothing.
	 */
	private void sendRequest(int requestKey)
	{
		SoapParams soapParams = null;

		switch (requestKey)
		{
			case loginCallbackKey:
				soapParams = LegacyRequests.authenticateRequest(username, password);
				soapParams.setAddress(NetworkMapMainActivity.selectedDevice.getIp());
				break;
		}

		if (soapParams != null)
		{
			soapParams.setCallbackkey(requestKey);
			soapParams.setRequestDeviceType(RouterDefines.LoginType.Extender);
			EventBus.getDefault().post(soapParams);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResponseInfoEvent(ResponseInfo info)
	{
		if (info != null)
		{
			switch (info.getCallbackkey())
			{
				case loginCallbackKey:
					// Dismissed before handling so the error dialog or the finish happens with no
					// loading dialog showing.
					LoadingDialog.dismissCurrent();
					handleLoginResponse(info);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Success stores the typed credentials when remember is checked and empty strings otherwise,
	 * so the next pre-fill leaves the box unchecked. It then marks the extender for this IP as
	 * logged in and returns RESULT_OK. Every failure resets the login type to Local; codes other
	 * than PasswordError and AccountBlocked reuse the password-error message.
	 */
	private void handleLoginResponse(ResponseInfo info)
	{
		if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success)
		{
			if (rememberPasswordBox.isChecked())
			{
				RouterSettings.getInstance().saveExtenderLogin(NetworkMapMainActivity.selectedDevice.getMAC(), username, password);
			}
			else
			{
				RouterSettings.getInstance().saveExtenderLogin(NetworkMapMainActivity.selectedDevice.getMAC(), "", "");
			}

			RouterSession.getExtenderInfo(NetworkMapMainActivity.selectedDevice.getIp()).setIslogin(true);
			finishWithResult(Activity.RESULT_OK);
		}
		else if (info.getCodeType() == ResponseInfo.ResponseCodeType.PasswordError)
		{
			RouterSession.setLoginType(RouterDefines.LoginType.Local);
			LoadingDialog.dismissCurrent();
			showErrorDialog(R.string.commongenie_passworderror);
		}
		else if (info.getCodeType() == ResponseInfo.ResponseCodeType.AccountBlocked)
		{
			RouterSession.setLoginType(RouterDefines.LoginType.Local);
			LoadingDialog.dismissCurrent();
			showErrorDialog(R.string.soap_error_lockout_mesg);
		}
		else
		{
			RouterSession.setLoginType(RouterDefines.LoginType.Local);
			LoadingDialog.dismissCurrent();
			showErrorDialog(R.string.commongenie_passworderror);
		}
	}

	/**
	 * A touch outside the dialog does not cancel it, and the OK listener does nothing itself, so
	 * the user stays on this screen to try again.
	 */
	private void showErrorDialog(int messageResId)
	{
		MessageDialog errorDialog = MessageDialog.create(this, messageResId);
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which) { }
		});
		errorDialog.show();
	}

	/**
	 * The result intent carries no extras; the caller can tell the outcomes apart only by the
	 * result code.
	 */
	private void finishWithResult(int resultCode)
	{
		LoadingDialog.dismissCurrent();
		setResult(resultCode, new Intent());
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
