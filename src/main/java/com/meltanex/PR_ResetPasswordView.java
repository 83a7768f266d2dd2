/*
 * Android screen that asks a product web service to send password recovery for an email address
 * the user types in or that arrives prefilled in the launching intent. onCreate picks a theme and
 * title bar by screen size, reads the email extra, then wires the title bar and the form. Submit
 * checks the address with a regex and calls startResetPassword, which runs a background task and
 * maps its integer result to a success dialog or an error toast. The fields emailAddress,
 * loadingDialog, resetSuccessDialog and resetTask hold state between these UI callbacks. The
 * loading dialog's cancel action and onDestroy both cancel the running task.
 */
package com.meltanex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.R;
import com.meltanex.widget.CustomProgressDialog;

import java.util.Map;

public class PR_ResetPasswordView extends Activity {	
	/**
	 * Holds the prefilled email from the intent, which can be null if the extra is absent. A valid
	 * submit overwrites it, and the success message puts it in place of "%1".
	 */
	private String emailAddress="";
	private CustomProgressDialog loadingDialog;
	private Dialog resetSuccessDialog;
	/**
	 * The one request in flight. Each submit replaces it, and cancelling the loading dialog or
	 * destroying the activity cancels it.
	 */
	private AsyncTask<String, Integer, Integer> resetTask;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Both width and height must be at least 854 pixels to get the big theme and title bar, so
        // an 800x1280 display gets the normal ones because 800 < 854.
        Display d = getWindowManager().getDefaultDisplay();   
        int window_w = d.getWidth();
        int window_h = d.getHeight();
        if(window_w>=854&&window_h>=854){
        	setTheme(R.style.bigactivityTitlebarNoSearch);        	
        }else{
        	setTheme(R.style.activityTitlebarNoSearch);
         }
		
        // The custom title feature must be requested before setContentView and its layout set
        // after it, which is why the size check is repeated below.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.pr_resetpwd_view);
		if(window_w>=854&&window_h>=854){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_big);		
        }else{
        	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);		
         }
		
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			// getString returns null when the key is missing, which is why initMain checks
			// emailAddress before filling the field.
			emailAddress = bundle.getString("ResetEmailAddress");
		}
		
		initTitleView();
		initMain();
		
	}
	
	public void initTitleView(){
		Button back=(Button)findViewById(R.id.back);   
        Button about=(Button)findViewById(R.id.about);           
        TextView title=(TextView)findViewById(R.id.netgeartitle);
        title.setText(R.string.pr_label_resetpwd);
        back.setBackgroundResource(R.drawable.title_bt_bj);
        about.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
	}
	
	private void initMain(){
		// Touching the background hides the keyboard. Returning false leaves the touch unconsumed
		// so it still reaches other handlers.
		findViewById(R.id.pr_resetpwdview).setOnTouchListener(
				new View.OnTouchListener() {							
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						canceInput();
						return false;
					}
				});
		final EditText et_email = (EditText)findViewById(R.id.et_resetpwd_email);
		if(emailAddress!=null){
			et_email.setText(emailAddress);
		}
		Button btn_cancel = (Button) findViewById(R.id.bt_resetpwd_cancel);
		Button btn_submit = (Button) findViewById(R.id.bt_resetpwd_submit);
		btn_cancel.setOnClickListener(new View.OnClickListener() {							
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {							
			@Override
			public void onClick(View arg0) {
				String email = et_email.getText().toString().trim();
				if( !email.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*") ){
		    		et_email.setError(getResources().getString(R.string.extender_Email_error));
		    		et_email.requestFocus();
		    	}else{
		    		emailAddress = email;
		    		startResetPassword(email);
		    	}
			}
		});
	}
	
	private void startResetPassword(String email){
		// cancel(false) does not interrupt the earlier request's thread, but that task then
		// reports through onCancelled instead of onPostExecute, so its result is never shown.
		if( resetTask!=null && !resetTask.isCancelled() ){
			resetTask.cancel( false );
		}
		resetTask = new AsyncTask<String, Integer, Integer>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				showLoadingDialog();
			}
			
			@Override
			protected Integer doInBackground(String... arg0) {
				try{
					// Returns null when there is not exactly one argument, when the service
					// returns no map, when there is no ResultCode, or when anything throws,
					// including parseInt on a non-numeric code. An "Error" entry gives -1, and
					// ResultCode "2" gives 2.
					if(arg0!=null&&arg0.length==1){
						String email =arg0[0];	
						ProductWebService productWebService = new ProductWebService(PR_ResetPasswordView.this);
						Map<String, String> map = productWebService.CustomerForgotPasswordRecovery(email);
						if(map!=null){
							String error = map.get("Error");
							if(error!=null){
								return -1;
							}else{
								String resultCode = map.get("ResultCode");
								if(resultCode!=null){
									int code = Integer.parseInt(resultCode);
									// result code 0 is mapped to 100 to mark success
									if(code==0){
										return 100;		
									}else{
										return code;
									}
								}
							}
						}
					}
				}catch(Exception e){
					return null;
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				// A null result shows no message. Of the non-null codes, only 100, 1, 2, 99 and -1
				// show something, and any other code only closes the loading dialog below.
				if(result!=null){
					if(result==100){
						String msg = getString(R.string.pr_resetpwd_success);
						msg = msg.replace("%1", emailAddress!=null?emailAddress:"");
						// Passing 0 for the second button hides it. Because the close button stays
						// visible, touching outside does not cancel the dialog, though the back
						// key still can.
						resetSuccessDialog = showMessageDialog(
								msg, 
								R.string.close, 
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										if(resetSuccessDialog!=null&&resetSuccessDialog.isShowing()){
											resetSuccessDialog.dismiss();
										}
									}
								},
								0, 
								null);
					}else if(result==1){
						showToastView(PR_ResetPasswordView.this, R.string.pr_resetpwd_errormsg_1, Toast.LENGTH_SHORT);
					}else if(result==2){
						showToastView(PR_ResetPasswordView.this, R.string.pr_resetpwd_errormsg_2, Toast.LENGTH_SHORT);
					}else if(result==99){
						showToastView(PR_ResetPasswordView.this, R.string.pr_login_errormsg_99, Toast.LENGTH_SHORT);
					}else if(result==-1){
						showToastView(PR_ResetPasswordView.this, R.string.pr_resetpwd_fail, Toast.LENGTH_SHORT);
					}
				}
				
				closeLoadingDialog();
			}
			
			@Override
			protected void onCancelled() {
				super.onCancelled();
				closeLoadingDialog();
			}
			
		};
		resetTask.execute( email );
		
	}
	
	/**
	 * Closes any earlier loading dialog first so the field refers to the one on screen. Cancelling
	 * this dialog cancels the task with interruption, and the task's onCancelled then closes the
	 * dialog.
	 */
	private void showLoadingDialog(){
		closeLoadingDialog();
		loadingDialog = new CustomProgressDialog(PR_ResetPasswordView.this);
		loadingDialog.setMessage(getResources().getString(R.string.pleasewait)+"...");	
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface arg0) {
				if( resetTask!=null && !resetTask.isCancelled() ){
					resetTask.cancel( true );
				}
			}
		});
		loadingDialog.show();
	}
	
	private void closeLoadingDialog(){
		// The field is cleared only when the dialog was still showing. A dialog dismissed some
		// other way keeps its reference until the next call.
		if(loadingDialog!=null&&loadingDialog.isShowing()){
			loadingDialog.dismiss();	
			loadingDialog = null;
		}
	}
	
	
	/**
	 * Hides the soft keyboard for whichever view has focus, and does nothing when no view has
	 * focus.
	 */
	private void canceInput() {
		if(this.getCurrentFocus()!=null){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
                    this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
            );
		}
	}
	/**
	 * Returns null without showing anything when res_id is not positive. A button resource id of 0
	 * or less hides that button, and touching outside cancels the dialog only when both buttons
	 * are hidden.
	 */
	private Dialog showMessageDialog(int res_id, int btn1_res_id, View.OnClickListener btn_onClickListener1, int btn2_res_id, View.OnClickListener btn_onClickListener2){
		Dialog dialog=null;
		if(res_id<=0)return dialog;
		dialog = new Dialog(PR_ResetPasswordView.this, R.style.pr_dialogstyle);
		View view = LayoutInflater.from(PR_ResetPasswordView.this).inflate(R.layout.pr_dialog_msgview, null);
		TextView txt_msg = (TextView) view.findViewById(R.id.pr_dialogview_msg);
		txt_msg.setText(res_id);
		Button btn1 = (Button) view.findViewById(R.id.pr_dialogview_btn1);
		if(btn1_res_id<=0){
			btn1.setVisibility(View.GONE);
		}else{
			btn1.setText(btn1_res_id);
			btn1.setOnClickListener(btn_onClickListener1);
		}
		Button btn2 = (Button) view.findViewById(R.id.pr_dialogview_btn2);
		if(btn2_res_id<=0){
			btn2.setVisibility(View.GONE);
		}else{
			btn2.setText(btn2_res_id);
			btn2.setOnClickListener(btn_onClickListener2);
		}
		dialog.setContentView(view);
		if(btn1_res_id<=0&&btn2_res_id<=0){
			dialog.setCanceledOnTouchOutside(true);
		}else{
			
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setCancelable(true);
		dialog.show();
		
		return dialog;
	}
	
	/**
	 * Behaves like the resource-id version above, except the text is given directly and only a
	 * null msg skips showing the dialog.
	 */
	private Dialog showMessageDialog(String msg, int btn1_res_id, View.OnClickListener btn_onClickListener1, int btn2_res_id, View.OnClickListener btn_onClickListener2){
		Dialog dialog=null;
		if(msg==null)return dialog;
		dialog = new Dialog(PR_ResetPasswordView.this, R.style.pr_dialogstyle);
		View view = LayoutInflater.from(PR_ResetPasswordView.this).inflate(R.layout.pr_dialog_msgview, null);
		TextView txt_msg = (TextView) view.findViewById(R.id.pr_dialogview_msg);
		txt_msg.setText(msg);
		Button btn1 = (Button) view.findViewById(R.id.pr_dialogview_btn1);
		if(btn1_res_id<=0){
			btn1.setVisibility(View.GONE);
		}else{
			btn1.setText(btn1_res_id);
			btn1.setOnClickListener(btn_onClickListener1);
		}
		Button btn2 = (Button) view.findViewById(R.id.pr_dialogview_btn2);
		if(btn2_res_id<=0){
			btn2.setVisibility(View.GONE);
		}else{
			btn2.setText(btn2_res_id);
			btn2.setOnClickListener(btn_onClickListener2);
		}
		dialog.setContentView(view);
		if(btn1_res_id<=0&&btn2_res_id<=0){
			dialog.setCanceledOnTouchOutside(true);
		}else{
			dialog.setCanceledOnTouchOutside(false);
		}
		dialog.setCancelable(true);
		dialog.show();
		
		return dialog;
	}
	
	/**
	 * makeText builds the toast with its default view, then that view is replaced by a custom
	 * layout that shows the same string.
	 */
	private void showToastView(Context context, int resId, int duration){
		Toast toast = Toast.makeText(context, resId, duration);
		View view = LayoutInflater.from(context).inflate(R.layout.pr_alertdialog_content, null);
		TextView txt_msg = (TextView) view.findViewById(R.id.pr_alert_info);
		txt_msg.setText(resId);
		toast.setView(view);
		toast.show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels with interruption and dismisses both dialogs so none of them runs against, or
		// stays attached to, a destroyed activity.
		if( resetTask!=null && !resetTask.isCancelled() ){
			resetTask.cancel( true );
		}
		closeLoadingDialog();
		if(resetSuccessDialog!=null&&resetSuccessDialog.isShowing()){
			resetSuccessDialog.dismiss();
		}
		resetSuccessDialog = null;
	}

}
