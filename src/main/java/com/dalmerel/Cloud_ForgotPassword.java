/*
 * Lets a user ask the remote service to reset their cloud account password by email. onCreate
 * fills the email field from the stored login name and wires the buttons. The submit handler
 * checks the address, shows a progress dialog and starts an asynchronous reset request. The reply
 * comes back as a broadcast caught by RequestReceiver, which dismisses that dialog; on code "200"
 * it clears the stored login token and shows a success dialog that closes the screen. The receiver
 * is registered in onStart and removed only in onDestroy.
 */
package com.dalmerel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dalmerel.cloud.RemoteApi;
import com.dalmerel.cloud.RequestResult;
import com.dalmerel.statistics.StatisticsInfoManager;

public class Cloud_ForgotPassword extends Activity {

	private Button bt_submit;
	private Button bt_cancel;
	private Button back;
	private Button about;
	private EditText et_email;
	private TextView netgear_title;
	private RequestReceiver requestReceiver;
	private ProgressDialog dialog;
	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.activityTitlebarNoSearch);
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.smartrouterforgotpassword);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar);
		res = getResources();

		//For touch screen to hidden the keyboard
		View txt = findViewById(R.id.cloud_forgotpwd_view);
		// Returning false leaves the touch unconsumed, so views inside this container still get
		// their events after the keyboard is hidden.
		txt.setOnTouchListener(new OnTouchListener() {
			@Override
		    public boolean onTouch(View v, MotionEvent event) {
				canceInput();
		        return false;
		    }
		});

		et_email = (EditText)this.findViewById(R.id.et_email);
		// GetCloudLoginUsername returns an empty string rather than null when nothing is stored,
		// so the field is then set to empty text.
		String emailAddress = GetCloudLoginUsername();
		if (emailAddress != null){
			et_email.setText(emailAddress);
		}

		// Pressing the keyboard action key hides the keyboard and moves focus to the submit
		// button; returning false lets the editor's default action handling still run.
		et_email.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if(bt_submit!=null){
					// Focusable-in-touch-mode is switched on only long enough to take focus, then
					// off again, so a later tap on the button clicks it instead of only focusing
					// it.
					bt_submit.setFocusableInTouchMode(true);
					bt_submit.setFocusable(true);
					bt_submit.requestFocus();//focus on submit button
					bt_submit.setFocusableInTouchMode(false);
				}
				return false;
			}
		});

		bt_submit = (Button)this.findViewById(R.id.bt_submit);
		bt_cancel = (Button)this.findViewById(R.id.bt_cancel);
		back = (Button)this.findViewById(R.id.back);
		about = (Button)this.findViewById(R.id.about);
		netgear_title = (TextView)this.findViewById(R.id.netgeartitle);


		netgear_title.setText(res.getString(R.string.forgot_pwd_for_title));
		about.setVisibility(View.INVISIBLE);

		back.setOnClickListener(new OnClickListener(){

			public void onClick(View arg0) {
				Cloud_ForgotPassword.this.finish();
			}
		});

		bt_submit.setOnClickListener(new OnClickListener(){

			public void onClick(View arg0) {

				//validate the email
				String email = et_email.getText().toString().trim();
				if(!email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
					et_email.setError(Cloud_ForgotPassword.this.getResources().getString(R.string.extender_Email_error));
					et_email.requestFocus();
					return;
				}
				// The dialog is kept in a field because RequestReceiver dismisses it when the
				// reply broadcast arrives.
				dialog = new ProgressDialog(Cloud_ForgotPassword.this);
				dialog.setMessage(res.getString(R.string.pleasewait) + "...");

				dialog.show();

				StatisticsInfoManager.getIntance().addRecord("LR3", 1);

				// The call returns at once; its outcome arrives through the broadcast handled by
				// RequestReceiver.
				RemoteApi.asyn_remote_requestPasswordReset(Cloud_ForgotPassword.this, email);
			}
		});

		bt_cancel.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				Cloud_ForgotPassword.this.finish();
			}
		});
	}

	@Override
	protected void onStart() {
		registerBroadcastReceiver();
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		unRegisterBroadcastReceiver();
		super.onDestroy();
	}
	/**
	 * 注册广播接收器
	 */
	private void registerBroadcastReceiver(){
		// Dropping any previous receiver first keeps repeated onStart calls from leaving two
		// receivers registered, each dismissing the dialog and showing its own alert.
		unRegisterBroadcastReceiver();
		requestReceiver = new RequestReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("REMOTE_BROADCAST_ACTION");
		registerReceiver(requestReceiver, filter);
	}

	/**
	 * 注销广播接收器
	 */
	private void unRegisterBroadcastReceiver(){
		if(requestReceiver!=null){
			unregisterReceiver(requestReceiver);
			requestReceiver = null;
		}
	}

	private class RequestReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent){
			// A broadcast without the value extra reads as -1, which never equals 100006, so only
			// that reply is acted on. The progress dialog is still dismissed for every broadcast
			// on this action.
			int value = intent.getIntExtra("REMOTE_BROADCAST_VALUE", -1);
			RequestResult result = (RequestResult) intent.getSerializableExtra("REMOTE_BROADCAST_RESULT");
			//update ui here
			dialog.dismiss();

			if (value == 100006){
				// The "200" check and the "5001" check are independent, so a result carrying both
				// would show both dialogs.
				if ((result.getCode() != null)&&(result.getCode().equals("200"))){
					//remove the login token
					clearCloudLoginToken();
					AlertDialog.Builder builder = new AlertDialog.Builder(Cloud_ForgotPassword.this);
					builder.setMessage(res.getString(R.string.forgot_pwd_reset_success));
					// The dialog cannot be cancelled, so the only way out is OK, which closes this
					// screen.
					builder.setCancelable(false);
					builder.setPositiveButton(res.getString(R.string.forgot_pwd_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Cloud_ForgotPassword.this.finish();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}

				if ((result.getxErrorCode() != null)&&(result.getxErrorCode().equals("5001"))){
					AlertDialog.Builder builder = new AlertDialog.Builder(Cloud_ForgotPassword.this);
					builder.setMessage(res.getString(R.string.forgot_pwd_reset_failed));
					builder.setCancelable(false);
					// The empty handler only closes the alert, leaving the user on this screen to
					// edit the address and submit again.
					builder.setPositiveButton(res.getString(R.string.forgot_pwd_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}
	}

	private void canceInput(){
		if (this!=null){
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			// Without a focused view there is no window token to hide the keyboard from, so
			// nothing is done.
			if (getCurrentFocus() != null){
				imm.hideSoftInputFromWindow(
				getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); }
		}
	}

	/* Reset cloud token. */
	private void clearCloudLoginToken() {
		Context context = this;
		// The login is cleared in two places: the stored token is overwritten with an empty
		// string, and the application-wide static token is set to null.
		SharedPreferences settings = context.getSharedPreferences("CLOUDLOGIN", Context.MODE_PRIVATE);

		if (settings!=null){
			settings.edit()
				.putString("cloudlogintOken", "")
				.commit();
		}

		GenieApplication.token = null;
	}

	/*Get login username*/
	private String GetCloudLoginUsername(){
		// Starts as empty text, so the caller gets "" rather than null when no name is stored.
		String username = "";

		Context context = this;
		SharedPreferences settings = context.getSharedPreferences("CLOUDLOGIN", Context.MODE_PRIVATE);

		if (settings!=null){
			username = settings.getString("CLOUDLOGINUSERNAME","");
		}

		return username;
	}
}
