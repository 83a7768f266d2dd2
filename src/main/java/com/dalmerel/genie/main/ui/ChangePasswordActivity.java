/*
 * Lets the user change a password by posting a request on the default EventBus and reacting to the
 * reply. Three password fields are checked whenever one loses focus, and again in order when the
 * submit button is pressed. Only when all pass does the screen show a loading dialog, keep the new
 * password in RouterSession and post the request tagged with callback key 100002. Two main-thread
 * subscribers match that key on the reply, which is either a ProductRegisterEvent or a
 * ResponseInfo. They close the loading dialog and then either move on to
 * ChangePasswordSucceedActivity or show an error dialog.
 */
package com.dalmerel.genie.main.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.Toolbar;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmerel.R;
import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CloudLoginCache;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.OCCloudRequestFactory;
import unnamed.ProductRegisterEvent;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonContext;

public class ChangePasswordActivity extends AppCompatActivity{

	@BindView(R.id.toolbar)
	Toolbar toolbar;
	@BindView(R.id.sso_common_toolbar_leftbtn)
	ImageButton toolbar_leftbtn;
	@BindView(R.id.sso_common_toolbar_title)
	TextView toolbar_title;

	@BindView(R.id.change_pwd_old_pwd)
	EditText change_pwd_old_pwd;

	@BindView(R.id.change_new_pwd)
	EditText change_new_pwd;

	@BindView(R.id.change_confirm_new_pwd)
	EditText change_confirm_new_pwd;

	@BindView(R.id.change_pwd_changepassword_btn)
	AppCompatButton change_pwd_changepassword_btn;

	@BindView(R.id.change_pwd_old_pwd_tex)
	TextInputLayout change_pwd_old_pwd_tex;

	@BindView(R.id.change_pwd_new_pwd_tex)
	TextInputLayout change_pwd_new_pwd_tex;

	@BindView(R.id.change_pwd_confirm_new_pwd_tex)
	TextInputLayout change_pwd_confirm_new_pwd_tex;

	/**
	 * These hold the last trimmed values read from the three fields; they are refreshed on every
	 * focus change and on submit.
	 */
	private String oldPassword;
	private String newPassword;
	private String confirmPassword;
	

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
		ButterKnife.bind(this);
		// This registration is paired with the unregister in onDestroy; without it EventBus would
		// keep a reference to the finished activity and still deliver results to it.
		EventBus.getDefault().register(this);
		setupToolbar();

		setupPasswordFields();
	}

	private void setupToolbar(){

		setSupportActionBar(toolbar);
		toolbar_title.setText(R.string.main_change_password);

		toolbar_leftbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void setupPasswordFields() {

		ColorStateList blueBtn_color = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
		change_pwd_changepassword_btn.setSupportBackgroundTintList(blueBtn_color);
		ViewCompat.setElevation(change_pwd_changepassword_btn, 4.0f);


		change_pwd_old_pwd.setTypeface(Typeface.DEFAULT);
		change_pwd_old_pwd.setTransformationMethod(new PasswordTransformationMethod());
		change_new_pwd.setTypeface(Typeface.DEFAULT);
		change_new_pwd.setTransformationMethod(new PasswordTransformationMethod());
		change_confirm_new_pwd.setTypeface(Typeface.DEFAULT);
		change_confirm_new_pwd.setTransformationMethod(new PasswordTransformationMethod());


		change_pwd_changepassword_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submitPasswordChange();
			}
		});

		change_pwd_old_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The text is read and the error slot enabled on both gaining and losing focus,
				// but validation runs only when focus leaves the field.
				oldPassword = change_pwd_old_pwd.getText().toString().trim();
				change_pwd_old_pwd_tex.setErrorEnabled(true);
				if(!hasFocus){
					// Input is trimmed before this check, so a password made only of spaces counts
					// as empty.
					if(StringUtils.isNullOrNotAvailable(oldPassword)){
						change_pwd_old_pwd_tex.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_password_is_empty));
					}else {
						change_pwd_old_pwd_tex.setErrorEnabled(false);
						change_pwd_old_pwd_tex.setError(null);
					}

				}
			}
		});

		change_new_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				newPassword = change_new_pwd.getText().toString().trim();
				change_pwd_new_pwd_tex.setErrorEnabled(true);
				if(!hasFocus){
					if(StringUtils.isNullOrNotAvailable(newPassword)){
						change_pwd_new_pwd_tex.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_password_is_empty));
					} else if(StringUtils.isWeakPassword(newPassword)){
						change_pwd_new_pwd_tex.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_new_invalid_password));
					}else {
						change_pwd_new_pwd_tex.setErrorEnabled(false);
						change_pwd_new_pwd_tex.setError(null);
					}

				}
			}
		});

		change_confirm_new_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				confirmPassword = change_confirm_new_pwd.getText().toString().trim();
				change_pwd_confirm_new_pwd_tex.setErrorEnabled(true);
				if(!hasFocus){
					if(StringUtils.isNullOrNotAvailable(confirmPassword)){
						change_pwd_confirm_new_pwd_tex.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_repassword_is_empty));
					} else if(!confirmPassword.equals(newPassword)){
						change_pwd_confirm_new_pwd_tex.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_password_notmatch));
					}else {
						change_pwd_confirm_new_pwd_tex.setErrorEnabled(false);
						change_pwd_confirm_new_pwd_tex.setError(null);
					}

				}
			}
		});

	}


	/**
	 * Runs on the main thread so it can dismiss dialogs and start activities. It acts only on
	 * callback key 100002, the key submitPasswordChange sets on the request, and ignores every
	 * other key.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRequstproductEventEvent(ProductRegisterEvent event) {
		switch (event.getCallbackkey()){
			case 100002:
				LoadingDialog.dismissCurrent();
				if (event.getResult() == ProductRegisterEvent.RegisterResult.Success) {
					try{
						if(!StringUtils.isNullOrEmpty(RouterSession.getEmail())) {
							RouterSession.setEmail(RouterSession.getEmail());
						}
						// The new password was stored with setCloudAccount just before the request
						// was posted, so this copies it into the session password once the reply
						// reports success.
						RouterSession.setPwd(RouterSession.getCloudAccount());
						// The password has changed, so the cached SSO user info is cleared
						CloudLoginCache.getInstance().clearSSOUserInfo();
						RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SkipSSO);
						Intent intent =new Intent(ChangePasswordActivity.this,ChangePasswordSucceedActivity.class);
						// finish() right after the start removes this form, so Back from the
						// success screen does not land on it again.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						ActivityCompat.startActivity(ChangePasswordActivity.this,intent,null);
						finish();
					}catch(Exception e){
						e.printStackTrace();
					}

				} else {
					// This path shows one fixed generic message whatever the failure, whereas
					// onResponseInfoEvent shows the string ID carried by its event.
					final MessageDialog dialog = MessageDialog.create(ChangePasswordActivity.this, R.string.commongenie_cloud_xcode_other);
					dialog.setNegativeButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int which) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResponseInfoEvent(ResponseInfo event){
		if(event!=null){
			try {
				switch (event.getCallbackkey()) {
					case 100002:
						LoadingDialog.dismissCurrent();

						if (event.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
							try{
								if(!StringUtils.isNullOrEmpty(RouterSession.getEmail())) {
									RouterSession.setEmail(RouterSession.getEmail());
								}
								RouterSession.setPwd(RouterSession.getCloudAccount());
								// The password has changed, so the cached SSO user info is cleared
								CloudLoginCache.getInstance().clearSSOUserInfo();
								RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SkipSSO);
								Intent intent =new Intent(ChangePasswordActivity.this,ChangePasswordSucceedActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								ActivityCompat.startActivity(ChangePasswordActivity.this,intent,null);
								finish();
							}catch(Exception e){
								e.printStackTrace();
							}

						} else {
							final MessageDialog dialog = MessageDialog.create(ChangePasswordActivity.this, event.getStringID());
							dialog.setNegativeButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int which) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
						break;


				}
			}catch(Exception e) {
				e.printStackTrace();
				// Any exception while handling still tries to close the loading dialog, so a
				// failed reply does not leave the non-cancelable spinner covering the screen.
				try {
					LoadingDialog.dismissCurrent();
				}catch(Exception e1) {
					e1.printStackTrace();
				}
			}

		}
	}

	

	
	/**
	 * Validates in a fixed order (old, then new, then confirm) and stops at the first failing
	 * field. At most one error is set per press, and later fields keep whatever error state they
	 * already had.
	 */
	private void submitPasswordChange(){

		oldPassword = change_pwd_old_pwd.getText().toString().trim();
		newPassword = change_new_pwd.getText().toString().trim();
		confirmPassword = change_confirm_new_pwd.getText().toString().trim();
		if(StringUtils.isNullOrNotAvailable(oldPassword)){
			change_pwd_old_pwd_tex.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_password_is_empty));
		}else { 

			change_pwd_old_pwd_tex.setErrorEnabled(false);
			change_pwd_old_pwd_tex.setError(null);

			if(StringUtils.isNullOrNotAvailable(newPassword)){
				change_pwd_new_pwd_tex.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_password_is_empty));
			}else if(StringUtils.isWeakPassword(newPassword)){
				change_pwd_new_pwd_tex.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_new_invalid_password));
			}else {

				change_pwd_new_pwd_tex.setErrorEnabled(false);
				change_pwd_new_pwd_tex.setError(null);

				if(StringUtils.isNullOrNotAvailable(confirmPassword)){
				
					change_pwd_confirm_new_pwd_tex.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_repassword_is_empty));
				} else if(!confirmPassword.equals(newPassword)){
					change_pwd_confirm_new_pwd_tex.setError(CommonContext.getInstance().getResources().getString(R.string.commongenie_password_notmatch));
				}else {
					change_pwd_confirm_new_pwd_tex.setErrorEnabled(false);
					change_pwd_confirm_new_pwd_tex.setError(null);
					// Touching outside cannot dismiss the loading dialog; it stays until a reply
					// keyed 100002 reaches one of the handlers above, which call
					// LoadingDialog.dismissCurrent.
					LoadingDialog.show(ChangePasswordActivity.this, R.string.common_loading).setOutsideCancelable(false);
					// The new password is kept in RouterSession before sending because the success
					// handlers read it back from there, not from the fields.
					RouterSession.setCloudAccount(newPassword);
					OCCloudParams OCCloudParams = OCCloudRequestFactory.changePasswordParams(oldPassword, newPassword);
					// This key is the only link between the request and its replies; changing it
					// means changing both case labels above.
					OCCloudParams.setCallbackkey(100002);
					//changePassword
					EventBus.getDefault().post(OCCloudParams);
				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops further events from reaching the activity
		// while it is being torn down.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
