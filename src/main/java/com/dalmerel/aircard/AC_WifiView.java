/*
 * Shows the wireless network name and key read from a device over SOAP, and lets the user open a
 * screen to edit them. onCreate picks the theme and title bar by screen size, wires the title
 * buttons and the two rows, then calls refreshWifiInfo. refreshWifiInfo shows a progress dialog
 * and builds one GetPrimaryNetworkInfo request for doSoapRequestData. That method either runs a
 * SoapRequestTask that reports to the handler, or sends the user to the login screen when
 * MainActivity says they are not logged in. The handler fills the text views from the static
 * GenieSoap.dictionary and closes the dialog, while the dialog's cancel listener and onBackPressed
 * stop the shared task.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chart.widget.CheckSwitchButton;
import com.dalmerel.genie.main.ui.MainActivity;
import com.dalmerel.genie.main.ui.LoginActivity;
import com.dalmerel.GenieSoap;
import com.dalmerel.R;
import com.dalmerel.aircard.soap.api.SoapApi;
import com.meltanex.widget.CustomProgressDialog;
import com.calnetra.api.SoapRequest;
import com.calnetra.tast.SoapRequestTask;

import java.util.ArrayList;
import java.util.List;

public class AC_WifiView extends Activity{
	/**
	 * Set in onCreate to the newest instance and never cleared in this class.
	 */
	public static AC_WifiView currentInstance = null;
	
	private CustomProgressDialog loadingDialog = null;
	private SoapRequestTask sopaRequestTask;
	
	private final int Callback_GetWifiInfo = 10001;
	private CheckSwitchButton btn_enableDualband;
	private TextView txt_ssid;
	private TextView txt_key;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		currentInstance = this;
		Display d = getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();  
        d.getMetrics(dm);
        int window_w = dm.widthPixels;
        int window_h = dm.heightPixels;
        // Both sides must be at least 854 pixels for the big theme; for example, 800x1280 fails on
        // width and gets the normal theme.
        if(window_w>=854 && window_h>=854){
        	setTheme(R.style.bigactivityTitlebarNoSearch);
        }else{
        	setTheme(R.style.activityTitlebarNoSearch);
        }
        // The custom title feature must be requested before setContentView, and its layout set
        // with setFeatureInt after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.ac_wifi_view);
		if(window_w>=854 && window_h>=854){
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar_big);
		}else{
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		}
		initTitleView();
		initMain();
		refreshWifiInfo();
	}
	
	public void initTitleView(){
        Button back=(Button)findViewById(R.id.back);
        Button about = (Button)findViewById(R.id.about);
        TextView netgeartitle=(TextView)findViewById(R.id.netgeartitle);

        netgeartitle.setText(R.string.wireless);
        // The title's about button is reused as a refresh button.
        about.setText(R.string.refresh);
        
        back.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				AC_WifiView.this.finish();
			}  	
        });
        about.setOnClickListener(new OnClickListener(){
			public void onClick(View arg0) {
				refreshWifiInfo();
			} 
        });
    }
	
	private void initMain(){
		txt_ssid = (TextView)findViewById(R.id.ac_wifi_ssid);
		txt_key = (TextView)findViewById(R.id.ac_wifi_key);
		LinearLayout layout_ssid = (LinearLayout)findViewById(R.id.ac_wifi_ssidview);
		LinearLayout layout_key = (LinearLayout)findViewById(R.id.ac_wifi_keyview);
		// Both rows start the same edit screen with the same settings type value 101.
		layout_ssid.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AC_WifiView.this,AC_EditWifiSettingView.class);
				intent.putExtra(AC_EditWifiSettingView.KEY_WIFISETTINGSTYPE, 101);
		        startActivity(intent);
		        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		layout_key.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AC_WifiView.this,AC_EditWifiSettingView.class);
				intent.putExtra(AC_EditWifiSettingView.KEY_WIFISETTINGSTYPE, 101);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
			
		});
	}
	
	/**
	 * msg.what carries the callback code passed to addSoapRequest, and only Callback_GetWifiInfo
	 * is handled.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int status = (Integer)msg.obj;
			switch(msg.what){
			case Callback_GetWifiInfo:
				initWifiInfo();
				closeLoadingDialog();
				break;
			}
		}	
	};
	
	/**
	 * A missing or empty SSID shows "N/A". If the encryption mode is exactly "WEP", the WEP key is
	 * shown; any other mode, or no mode at all, shows the WPA passphrase. A key of "None" or "N/A"
	 * maps to the localized none string, and a null or empty key shows "N/A". Any exception is
	 * printed and leaves the views as they were.
	 */
	private void initWifiInfo(){
		try
		{
			String ssid = GenieSoap.dictionary.get("NewSSID");
			if(ssid!=null && !"".equals(ssid)){
				txt_ssid.setText(ssid);
			}else{
				txt_ssid.setText("N/A");
			}
			String secu = GenieSoap.dictionary.get("NewBasicEncryptionModes");
			if("WEP".equals(secu)){
				if(GenieSoap.dictionary.get("NewWEPKey")!=null&&!"".equals(GenieSoap.dictionary.get("NewWEPKey"))){
					if("None".equals(GenieSoap.dictionary.get("NewWEPKey"))||"N/A".equals(GenieSoap.dictionary.get("NewWEPKey"))){
						txt_key.setText(R.string.lpcset_none);
					}else{
					txt_key.setText(GenieSoap.dictionary.get("NewWEPKey"));
					}
				}else{
					txt_key.setText("N/A");
				}
			}else{
				if(GenieSoap.dictionary.get("NewWPAPassphrase")!=null&&!"".equals(GenieSoap.dictionary.get("NewWPAPassphrase"))){
					if("None".equals(GenieSoap.dictionary.get("NewWPAPassphrase"))||"N/A".equals(GenieSoap.dictionary.get("NewWPAPassphrase"))){
						txt_key.setText(R.string.lpcset_none);
					}else{
					txt_key.setText(GenieSoap.dictionary.get("NewWPAPassphrase"));
					}
				}else{
					txt_key.setText("N/A");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void refreshWifiInfo()
	{
		// The dialog opens before the login check, so the not-logged-in branch in
		// doSoapRequestData has to close it.
		showLoadingDialog();
		List<SoapRequest> requestList = new ArrayList<SoapRequest>();
		requestList.add(addSoapRequest(SoapApi.class, "GetPrimaryNetworkInfo", null,Callback_GetWifiInfo,  "AirCard"));
		doSoapRequestData(requestList);
	}
	
	public void doSoapRequestData(List<SoapRequest> requestList){
		MainActivity view = MainActivity.getInstance();
	    
	    // The request also runs when no MainActivity instance exists; only an existing instance
	    // that reports not logged in sends the user to login.
	    if(view != null && !(view.isLogin()))
	    {
	    	closeLoadingDialog();
	    	ShowSmartNetworkLoginView();
	    }
	    else
	    {
		sopaRequestTask = new SoapRequestTask(this,handler,requestList);
		sopaRequestTask.runTask();
	    }
	}	
	
	private void showLoadingDialog(){
		// Closing any earlier dialog first keeps repeated refresh taps from stacking dialogs.
		closeLoadingDialog();
		
		loadingDialog = new CustomProgressDialog(this);
		loadingDialog.setMessage(getResources().getString(R.string.pleasewait) + "...");
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling the dialog stops the running task and drops the reference, so
				// onBackPressed will not stop it a second time.
				if(sopaRequestTask != null)
	    		{
	    			sopaRequestTask.StopTask();
	    			sopaRequestTask = null;
	    		}
			}
		});
		loadingDialog.show();
	}
	
	private void closeLoadingDialog() {
		// The reference is cleared only when the dialog was showing.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	public SoapRequest addSoapRequest(Class<?extends Object> soapCmdClass, String soapCmd, String[] paramValues,int callbackCode, String functionType){
		SoapRequest soaprequest = new SoapRequest();
		soaprequest.setSoapCmdClass(soapCmdClass);
		soaprequest.setSoapCmd(soapCmd);
		soaprequest.setParamValues(paramValues);
		soaprequest.setCallbackCode(callbackCode);
		soaprequest.setFunctionType(functionType);
		return soaprequest;
	}
	/** Show smart network login view */
    public void ShowSmartNetworkLoginView()
    {
    	// Login is started from MainActivity with request code 10003, so the result goes there,
    	// and this screen finishes. With no MainActivity nothing happens and this screen stays
    	// open with its dialog already closed.
    	if(MainActivity.getInstance() != null)
    	{
	    	Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(), LoginActivity.class);
			MainActivity.getInstance().startActivityForResult(intent, 10003);
			this.finish();
    	}
    }
    
    public void onBackPressed()
    {
    	// The super call already finishes the activity; the task is stopped afterwards.
    	super.onBackPressed();
    	
    	this.finish();
    	
    	if(sopaRequestTask != null)
		{
    		sopaRequestTask.StopTask();
    		sopaRequestTask = null;
		}
    }
    
}
