/*
 * Collects name, email and password for a new cloud account, checks them on the device, and sends
 * an asynchronous registration request. The create handler checks fields in a fixed order and
 * stops at the first failure with a toast. Only when every check passes does it show a progress
 * dialog and call the remote API. The reply arrives as a broadcast handled by RequestReceiver:
 * code "200" closes the screen, while code "400" with error 5040 offers to open
 * Cloud_ForgotPassword instead. stringContains supplies the per-class password checks, and the
 * receiver stays registered from onStart to onDestroy.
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
import android.widget.Toast;

import com.dalmerel.cloud.RemoteApi;
import com.dalmerel.cloud.RequestResult;
import com.dalmerel.statistics.StatisticsInfoManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Cloud_SignUp extends Activity {

	private EditText et_firstname;
	private EditText et_lastname;
	private EditText et_email;
	private EditText et_password;
	private EditText et_repassword;
	private Button bt_create;
	private Button bt_cancel;
	private Button back;
	private Button about;
	private TextView netgear_title;
	private RequestReceiver requestReceiver;
	private ProgressDialog dialog;
	private Resources res;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.activityTitlebarNoSearch);
		getWindow().requestFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.smartroutersignup_cloud);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.titlebar);
		res = getResources();

		et_firstname =(EditText)this.findViewById(R.id.et_firstname);
		et_lastname =(EditText)this.findViewById(R.id.et_lastname);
		et_email =(EditText)this.findViewById(R.id.et_email);
		et_password =(EditText)this.findViewById(R.id.et_password);
		et_repassword =(EditText)this.findViewById(R.id.et_repassword);
		bt_create =(Button)this.findViewById(R.id.bt_create);
		bt_cancel =(Button)this.findViewById(R.id.bt_cancel);
		back = (Button)this.findViewById(R.id.back);
		about = (Button)this.findViewById(R.id.about);
		netgear_title = (TextView)this.findViewById(R.id.netgeartitle);

		netgear_title.setText(res.getString(R.string.sign_up_for_title));
		about.setVisibility(View.INVISIBLE);

		back.setOnClickListener(new OnClickListener(){
			public void onClick(View view){
				Cloud_SignUp.this.finish();
			}
		});

		//For touch screen to hidden the keyboard
		View txt = findViewById(R.id.cloud_signup_view);
		// Touches on the form container hide the keyboard; returning false passes the touch on, so
		// fields and buttons still respond.
		txt.setOnTouchListener(new OnTouchListener() {
			@Override
		    public boolean onTouch(View v, MotionEvent event) {
				canceInput();
		        return false;
		    }
		});

		// The action key on the last field hides the keyboard and moves focus to the create
		// button. Touch-mode focus is allowed only briefly, so the focus request works and a later
		// tap still clicks.
		et_repassword.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				if(bt_create!=null){
					bt_create.setFocusableInTouchMode(true);
					bt_create.setFocusable(true);
					bt_create.requestFocus();//focus on create button
					bt_create.setFocusableInTouchMode(false);

				}
				return false;
			}
		});

		bt_create.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {

				// Any exception thrown while checking or submitting is caught and logged, so a
				// click never crashes the screen.
				try{
					String firstname = et_firstname.getText().toString().trim();
					String lastname = et_lastname.getText().toString().trim();
					// Names are limited to 64 characters after trimming: 64 passes and 65 fails.
					// Empty names pass this check.
					if(!(firstname.length() > 64) && !(lastname.length() > 64)){
						String email = et_email.getText().toString().trim();
						if(!("".equals(email))&& email.contains("@")&&email.matches("^([a-zA-Z0-9_\\-\\.]+)@([\\w\\-]+)\\.([\\w\\-\\.]+)")){
							String password = et_password.getText().toString().trim();
							String repassword = et_repassword.getText().toString().trim();
							if("".equals(password)){
								Toast.makeText(Cloud_SignUp.this, Cloud_SignUp.this.res.getString(R.string.sign_up_password_empty), Toast.LENGTH_SHORT).show();
							}else{
								// A password needs a lowercase letter, an uppercase letter and a
								// digit, and may hold only letters, digits and the listed symbols,
								// 6 to 128 long. "Abc123" passes, "abc123" lacks an uppercase
								// letter and "Abc12" is too short. Because of the earlier trim,
								// leading or trailing spaces never count.
								if(stringContains(password, "[a-z]") && stringContains(password, "[A-Z]") && stringContains(password, "[0-9]") && password.matches("[a-zA-Z0-9\\@\\%\\^\\&\\$\\#\\!\\?\\*\\(\\)]{6,128}")){
									// The confirmation gets the same trim, so it must match
									// exactly apart from outer spaces.
									if(!(repassword.equals(password))){
										Toast.makeText(Cloud_SignUp.this, Cloud_SignUp.this.res.getString(R.string.sign_up_password_and_repassword_not_match), Toast.LENGTH_SHORT).show();
									} else{
										dialog = new ProgressDialog(Cloud_SignUp.this);
										dialog.setMessage(res.getString(R.string.pleasewait) + "...");
										dialog.show();

										StatisticsInfoManager.getIntance().addRecord("LR4", 1);
										// Returns at once; the result is delivered by broadcast to
										// RequestReceiver, which dismisses this dialog.
										RemoteApi.asyn_remote_register(Cloud_SignUp.this, email, password, firstname, lastname);
									}
								}else{
									Toast.makeText(Cloud_SignUp.this, Cloud_SignUp.this.res.getString(R.string.sign_up_password_illegal), Toast.LENGTH_SHORT).show();
								}
							}
						}else{
							Toast.makeText(Cloud_SignUp.this, Cloud_SignUp.this.res.getString(R.string.sign_up_invalid_email), Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(Cloud_SignUp.this, Cloud_SignUp.this.res.getString(R.string.sign_up_firstname_and_lastname), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					GenieDebug.printStackTrace(e);
				}
			}
		});

		bt_cancel.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				Cloud_SignUp.this.finish();
			}
		});
	}

	/**
	 * Reports whether the pattern occurs anywhere in the text, since find looks for a substring
	 * match rather than the whole string. A null text or pattern gives false. For example, "aB1"
	 * contains "[A-Z]" but not "[@#]".
	 */
	public boolean stringContains(String searchString, String regex) {
		boolean found = false;
		if (searchString != null && regex != null) {
			 Pattern p = Pattern.compile(regex);
			 Matcher m = p.matcher(searchString);
			 if (m.find()) {
			      found = true;
			 }
		}
		return found;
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

	private void registerBroadcastReceiver(){
		// Removing any earlier receiver first stops a second onStart from registering a duplicate
		// that would handle each reply twice.
		unRegisterBroadcastReceiver();
		requestReceiver = new RequestReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("REMOTE_BROADCAST_ACTION");
		registerReceiver(requestReceiver, filter);
	}

	private void unRegisterBroadcastReceiver(){
		if(requestReceiver!=null){
			unregisterReceiver(requestReceiver);
			requestReceiver = null;
		}
	}

	private class RequestReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent){
			try{
				// A missing value extra reads as -1 and is ignored, as is any value other than
				// 100001.
				int value = intent.getIntExtra("REMOTE_BROADCAST_VALUE", -1);
				RequestResult result = (RequestResult) intent.getSerializableExtra("REMOTE_BROADCAST_RESULT");
				//update ui here
				if(dialog!=null){
					dialog.dismiss();
				}
				if (value == 100001){

					String code = result.getCode();
					if(code.equals("200")){//success
						// The toast is shown before finish, so the confirmation stays visible
						// after the screen closes.
						Toast.makeText(Cloud_SignUp.this,
								Cloud_SignUp.this.res.getString(R.string.sign_up_create_success),
								Toast.LENGTH_SHORT).show();
						Cloud_SignUp.this.finish();
					}

					// For code "400" the error code picks the message; any other error code shows
					// nothing.
					if(code.equals("400")){

						String errorCode = result.getxErrorCode();
						result.getxErrorMessage();

						if(errorCode.equals("5040")){ // account is existed
							AlertDialog.Builder builder = new AlertDialog.Builder(Cloud_SignUp.this);
							builder.setMessage(Cloud_SignUp.this.res.getString(R.string.sign_up_account_already_exists))
							.setCancelable(false)
							.setPositiveButton(Cloud_SignUp.this.res.getString(R.string.sign_up_reset_password), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Choosing reset opens the forgot-password screen and closes
									// this one, so going back does not return to the sign-up form.
									Intent forgot_password_intent = new Intent(Cloud_SignUp.this, Cloud_ForgotPassword.class);
									Cloud_SignUp.this.startActivity(forgot_password_intent);
									Cloud_SignUp.this.finish();
								}
							})

							.setNegativeButton(Cloud_SignUp.this.res.getString(R.string.cancel), new DialogInterface.OnClickListener() {
								// Cancel only closes the alert, keeping the filled form so the
								// user can change the email.
								public void onClick(DialogInterface dialog, int which) {
								}
							});

							AlertDialog alert = builder.create();
							alert.show();
						}
						if(errorCode.equals("5001")){ // resource validation error
							Toast.makeText(Cloud_SignUp.this,
									Cloud_SignUp.this.res.getString(R.string.sign_up_resource_validation_error),
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			}catch(Exception e){
				// Any exception while handling the reply is only logged, and the screen stays as
				// it is.
				GenieDebug.printStackTrace(e);
			}

		}
	}

	private void canceInput(){
		if (this!=null){
			 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			// Does nothing when no view has focus, since the keyboard is hidden through the
			// focused view's window token.
			if( getCurrentFocus() != null){
				imm.hideSoftInputFromWindow(
				getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}
	}

}
