/*
 * Shows the current air card session's data used, start time and elapsed time from the shared
 * cached AirCard_SoapValue.datausgae. initMain reads the cache on create and again after each
 * successful refresh. The refresh button opens a loading dialog and sends GetDataUsageEx through
 * inSoapData. handler receives the SoapTask reply, with the callback code as msg.what and the
 * result in msg.obj; it falls back to GetDataUsage on failure and closes the dialog when done.
 */
package com.dalmerel.aircard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dalmerel.genie.main.ui.MainActivity;
import com.dalmerel.genie.main.ui.LoginActivity;
import com.dalmerel.R;
import com.dalmerel.aircard.soap.AirCard_SoapValue;
import com.dalmerel.aircard.soap.tast.SoapTask;
import com.meltanex.widget.CustomProgressDialog;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class AC_SessionUsageView extends Activity{

	private CustomProgressDialog loadingDialog;
	private SoapTask soaptask;
	/**
	 * Up to one decimal, dropped when it is zero.
	 */
	private DecimalFormat dataDf = new DecimalFormat("#.#");
	
	// call back 
	private final int Callback_GetDataUsage = 10001;
	/**
	 * Each code is passed as ret_code to SoapTask and matched against msg.what in handler.
	 */
	private final int Callback_GetDataUsageEx = 10002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Display display = getWindowManager().getDefaultDisplay();   
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int window_w = metrics.widthPixels;
		int window_h = metrics.heightPixels;
		// Displays of at least 854 pixels in both directions get the big theme and title bar; the
		// theme and title feature are set before setContentView, as Android requires.
		if(window_w >= 854 && window_h >= 854){
			setTheme(R.style.bigactivityTitlebarNoSearch);
		}else{
			setTheme(R.style.activityTitlebarNoSearch);
		}
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ac_sessionusage_view);
		if(window_w >= 854 && window_h >= 854){
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_big);
		}else{
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		}
		initTitleView();
		initMain();
	}

	public void initTitleView(){
		Button back = (Button) findViewById(R.id.back);
		Button about = (Button) findViewById(R.id.about);
		TextView title = (TextView) findViewById(R.id.netgeartitle);    
		title.setText(R.string.ac_sessionusage);
		// The right title button serves as the refresh button.
		about.setText(R.string.refresh);
		back.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		});
		about.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				showLoadingDialog();
				inSoapData("GetDataUsageEx", null, Callback_GetDataUsageEx);
			}
		});
	}
	
	/**
	 * Redraws the three session fields from the cache; with no cache or no active session, all
	 * three show placeholders.
	 */
	private void initMain(){
		TextView txt_totalused = (TextView)findViewById(R.id.ac_session_totalused);
		TextView txt_starttime = (TextView)findViewById(R.id.ac_session_starttime);
		TextView txt_elapsedtime = (TextView)findViewById(R.id.ac_session_elapsedtime);
		
		if(AirCard_SoapValue.datausgae != null && AirCard_SoapValue.datausgae.isSessionActive()){
			txt_totalused.setText(getUsageSize(AirCard_SoapValue.datausgae.getSessionUsage()));
			
			try {
				// The start time is read as UTC and shown as HH:mm in the device's default time
				// zone.
				SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				Date startDate = format.parse(AirCard_SoapValue.datausgae.getSessionStartTime());
				SimpleDateFormat showFormat = new SimpleDateFormat("HH:mm");
				txt_starttime.setText(showFormat.format(startDate));
				
				Date nowDate = new Date();
				// A start time in the future leaves the elapsed text unchanged.
				if(startDate.before(nowDate)){
					long cTime = nowDate.getTime() - startDate.getTime();
					if(cTime > 60 * 1000){
						// elapsed time in whole minutes
						cTime = cTime / (60 * 1000);
						int cMinute = (int)cTime % 60;
						int cHour = (int)(cTime / 60);
						if(cHour > 0){
							txt_elapsedtime.setText(cHour + " " + this.getString(R.string.traffic_set_hour) + cMinute + " " + this.getString(R.string.traffic_set_minute));
						}else{
							txt_elapsedtime.setText(cMinute + " " + this.getString(R.string.traffic_set_minute));
						}
					}else{
						// Less than one minute is shown as 0 minutes.
						txt_elapsedtime.setText("0 " + this.getString(R.string.traffic_set_minute));
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			txt_totalused.setText("0.0 B");
			txt_starttime.setText("N/A");
			txt_elapsedtime.setText("N/A");
		}
	}
	
	/**
	 * Same unit steps as the monthly view: 1536 gives "1.5 KB" and 2 * 1024^2 gives "2 MB".
	 */
	private String getUsageSize(long bytesSize){
		String sizeStr = "";
		try {
			if(bytesSize < 1024){
				if(bytesSize == 0){
					sizeStr = "0.0 B";
				}else{
					sizeStr = bytesSize + " B";
				}
			}else if(bytesSize >= 1024 && bytesSize < 1024 * 1024){
				sizeStr = dataDf.format(bytesSize / 1024.0) + " KB";
			}else if(bytesSize >= (1024 * 1024) && bytesSize < (1024 * 1024 * 1024)){
				sizeStr = dataDf.format(bytesSize / (1024.0 * 1024.0)) + " MB";
			}else if(bytesSize >= (1024 * 1024 * 1024) && bytesSize < (1024 * 1024 * 1024 * 1024L)){
				sizeStr = dataDf.format(bytesSize / (1024.0 * 1024.0 * 1024.0)) + " G";
			}else{
				sizeStr = dataDf.format(bytesSize / (1024.0 * 1024.0 * 1024.0 * 1024.0)) + " T";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch(Error err){
			err.printStackTrace();
		}
		return sizeStr;
	}
	
	// =====================================================================================================
	// SOAP result handler
	private Handler handler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			// msg.obj is expected to be an Integer result code, with 0 meaning success.
			super.dispatchMessage(msg);
			int result = (Integer)msg.obj;
			switch(msg.what){
			case Callback_GetDataUsage:
				if(result == 0){
					initMain();
				}
				// The fallback closes the dialog whatever its result.
				closeLoadingDialog();
				break;
				
			case Callback_GetDataUsageEx:
				if(result == 0){
					initMain();
					closeLoadingDialog();
				}else{
					// On failure the older GetDataUsage is tried while the dialog stays open.
					inSoapData("GetDataUsage", null, Callback_GetDataUsage);
				}
				break;
			}
		}
	};
	
	/**
	 * The request is blocked and login shown only when the main activity exists and reports no
	 * login; otherwise it is sent.
	 */
	public void inSoapData(String soapCmd, String[] paramValues, int ret_code) {
		MainActivity view = MainActivity.getInstance();
		if (view != null) {
			if (view.isLogin() == false) {
				closeLoadingDialog();
				ShowSmartNetworkLoginView();
				return;
			}
		}
		// Kept so that cancelling the loading dialog can stop it.
		soaptask = new SoapTask(AC_SessionUsageView.this, handler, "AirCard", soapCmd, paramValues, ret_code);
		soaptask.runTask();
	}
	
	/**
	 * Login opens from the main activity, which receives its result, and this screen closes.
	 */
	public void ShowSmartNetworkLoginView(){
    	if(MainActivity.getInstance()!=null){
    		Intent intent = new Intent();
    		intent.setClass(MainActivity.getInstance(), LoginActivity.class);
    		MainActivity.getInstance().startActivityForResult( intent, 10003);
    		finish();
    	}
    }
	
	
	/**
	 * Loading Dialog control
	 */
	private void showLoadingDialog(){
		// Only one loading dialog is shown at a time.
		closeLoadingDialog();
		loadingDialog = new CustomProgressDialog(AC_SessionUsageView.this);
		loadingDialog.setMessage(getResources().getString(R.string.pleasewait) + "...");
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(soaptask != null){
					soaptask.StopTask();
					soaptask = null;
				}
			}
		});
		loadingDialog.show();
	}
	
	private void closeLoadingDialog(){
		// The field is cleared only if the dialog was still showing.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
