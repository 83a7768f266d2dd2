/*
 * Collects the SSID, security mode and password for the 2.4G and 5G router networks picked on
 * Extender_WifiNetworkListView, whose static select_2g_wifi and select_5g_wifi objects this screen
 * reads and writes. onCreate picks a theme and title bar, initMain wires the widgets, and initDate
 * fills them from those selections. Continue shows a progress dialog and sends one SOAP command
 * through SoapExttenderTask. The handler then either sends the second band or opens
 * Extender_SetExtenderView. A band whose selection type is "2" is never sent.
 */
package com.talvorix.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.R;
import com.talvorix.pojo.Extender_Wifi_Network;
import com.meltanex.widget.CustomProgressDialog;
import com.calnetra.tast.extender.SoapExttenderTask;
import com.tools.Params_Defaultvalue;

import java.util.ArrayList;
import java.util.List;

public class Extender_SetRouterView extends Activity {
	public static List<Extender_Wifi_Network> ext_2G_network = new ArrayList<Extender_Wifi_Network>();
	public static List<Extender_Wifi_Network> ext_5G_network = new ArrayList<Extender_Wifi_Network>();
	private LinearLayout extender_setrouterview_2g;
	private EditText ext_2g_ssid;
	private Spinner ext_2g_security;
	private EditText ext_2g_password;
	private EditText ext_5g_ssid;
	private Spinner ext_5g_security;
	private EditText ext_5g_password;
	private Button ext_setrouter_continue;
	private LinearLayout extender_setrouterview_5g;
	/**
	 * Request codes passed to the task as ret_code; the handler matches them against msg.what to
	 * know which band answered.
	 */
	public static final int Cmd_set_router_2G = 1000001;
	public static final int Cmd_set_router_5G = 1000002;
	/**
	 * Assigned in onCreate and cleared in onDestroy, so it holds only the most recently created
	 * instance.
	 */
	private static Extender_SetRouterView currentInstance = null;
	/**
	 * A new dialog is created on each Continue click and released by closeLoadingDialog.
	 */
	private CustomProgressDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentInstance = this;
		Display d = getWindowManager().getDefaultDisplay();
		int window_w = d.getWidth();
		int window_h = d.getHeight();
		// Both sides must be at least 854 pixels for the big theme; a 480x854 display gets the
		// normal theme because 480 < 854.
		if (window_w >= 854 && window_h >= 854)
			setTheme(R.style.bigactivityTitlebarNoSearch);
		else {
			setTheme(R.style.activityTitlebarNoSearch);
		}
		// The custom title feature must be requested before setContentView, and its layout can
		// only be set after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.extender_settingrouternetwork_view);
		// The same size test picks a title bar layout that matches the theme chosen above.
		if (window_w >= 854 && window_h >= 854)
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.titlebar_big);
		else {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.titlebar);
		}
		initTitleView();
		initMain();
		// Must run after initMain, because it writes into the fields initMain assigns.
		initDate();
	}
	/**
	 * Sets the title text, hides the about button and makes back close the screen with a reverse
	 * slide.
	 */
	public void initTitleView() {
		Button back = (Button) findViewById(R.id.back);
        Button about = (Button) findViewById(R.id.about);
        TextView titlename = (TextView) findViewById(R.id.netgeartitle); 
        titlename.setText(R.string.nm_menu_ext_networklist);
        back.setBackgroundResource(R.drawable.title_bt_bj);
        about.setVisibility(View.GONE);
        back.setOnClickListener(new OnClickListener(){
     		@Override
     		public void onClick(View v) {
     			finish();
     			overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
     	    }
        });
	}
	private void initMain(){
		extender_setrouterview_5g = (LinearLayout) findViewById(R.id.extender_setrouterview_5g);
		extender_setrouterview_2g = (LinearLayout) findViewById(R.id.extender_setrouterview_2g);
		// Declared final so the anonymous spinner listeners below can capture them.
		final LinearLayout layout_2g_pwdview = (LinearLayout) findViewById(R.id.extender_setrouterview_2g_pwdview);
		final LinearLayout layout_5g_pwdview = (LinearLayout) findViewById(R.id.extender_setrouterview_5g_pwdview);
		ext_2g_ssid = (EditText) findViewById(R.id.extender_setrouter2g_ssid);
		ext_2g_security = (Spinner) findViewById(R.id.extender_setrouter2g_security);
		// Both spinners use the same mode array, so a spinner position i is also index i into
		// Extender_WPAEncryptionModes, which set_Router_2G and set_Router_5G rely on.
		ArrayAdapter<CharSequence> security_2g_Adapter = new ArrayAdapter<CharSequence>(
		                this, android.R.layout.simple_spinner_item, Params_Defaultvalue.Extender_WPAEncryptionModes);
		security_2g_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ext_2g_security.setAdapter(security_2g_Adapter);
		// The first security mode needs no password, so its field is hidden
		ext_2g_security.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(position ==0){
					layout_2g_pwdview.setVisibility(View.GONE);
				}else{
					layout_2g_pwdview.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		ext_2g_password = (EditText) findViewById(R.id.extender_setrouter2g_password);
		ext_5g_ssid = (EditText) findViewById(R.id.extender_setrouter5g_ssid);
		ext_5g_security = (Spinner) findViewById(R.id.extender_setrouter5g_security);
		ArrayAdapter<CharSequence> security_5g_Adapter = new ArrayAdapter<CharSequence>(
		                this, android.R.layout.simple_spinner_item, Params_Defaultvalue.Extender_WPAEncryptionModes);
		security_5g_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ext_5g_security.setAdapter(security_5g_Adapter);
		ext_5g_security.setOnItemSelectedListener(new OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(position ==0){
					layout_5g_pwdview.setVisibility(View.GONE);
				}else{
					layout_5g_pwdview.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}});
		ext_5g_password = (EditText) findViewById(R.id.extender_setrouter5g_password);
		ext_setrouter_continue = (Button) findViewById(R.id.extender_setrouter_continue);
		ext_setrouter_continue.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				showLoadingDialog();
				// The 2.4G band goes first unless its type is "2"; in that case 5G is sent
				// directly and the handler ends the chain after it.
				if(!"2".equals(Extender_WifiNetworkListView.select_2g_wifi.getType())){
					set_Router_2G();
				}else{
					set_Router_5G();
				}
			}
		});
	}
	public void initDate(){
		// Type "0" prefills the chosen SSID, type "1" leaves an empty editable field, and any
		// other type hides the whole band section.
		if("0".equals(Extender_WifiNetworkListView.select_2g_wifi.getType())){
			ext_2g_ssid.setText(Extender_WifiNetworkListView.select_2g_wifi.getSSID());
		}else if("1".equals(Extender_WifiNetworkListView.select_2g_wifi.getType())){
			ext_2g_ssid.setText("");
			ext_2g_ssid.setEnabled(true);
		}else{
			extender_setrouterview_2g.setVisibility(View.GONE);
		}
		if("0".equals(Extender_WifiNetworkListView.select_5g_wifi.getType())){
			ext_5g_ssid.setText(Extender_WifiNetworkListView.select_5g_wifi.getSSID());
		}else if("1".equals(Extender_WifiNetworkListView.select_5g_wifi.getType())){
			ext_5g_ssid.setText("");
			ext_5g_ssid.setEnabled(true);
		}else{
			extender_setrouterview_5g.setVisibility(View.GONE);
		}
		// Selects the spinner entry whose mode equals the chosen network's mode, ignoring case.
		// With no match the spinner keeps position 0, which also keeps the password field hidden.
		for(int i =0;i<Params_Defaultvalue.Extender_WPAEncryptionModes.length;i++){
			String type = Params_Defaultvalue.Extender_WPAEncryptionModes[i];
			if(Extender_WifiNetworkListView.select_2g_wifi != null && type.equalsIgnoreCase(Extender_WifiNetworkListView.select_2g_wifi.getWirelessMode())){
				ext_2g_security.setSelection(i);
			}
			if(Extender_WifiNetworkListView.select_5g_wifi != null && type.equalsIgnoreCase(Extender_WifiNetworkListView.select_5g_wifi.getWirelessMode())){
				ext_5g_security.setSelection(i);
			}
		}
	}
	private void showLoadingDialog() {
		// Dismisses any dialog still showing first, so only one dialog is referenced at a time.
		closeLoadingDialog();
		loadingDialog = new CustomProgressDialog(this);
		loadingDialog.setMessage(getResources().getString(R.string.pleasewait)+"..."); 
		// The cancel listener does nothing extra, so cancelling only dismisses the dialog and
		// sends no stop request.
		loadingDialog.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
			}
		});
		loadingDialog.show();
	}
	private void closeLoadingDialog(){
		// Only a showing dialog is dismissed and released; a dialog already dismissed by cancel
		// stays referenced until the next showLoadingDialog replaces it.
		if(loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	private void setLoadingDialogProgress(int currentProgress,int totalProgress){
	}
	private void setRotateAnimation(View v){
		RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1500);
		v.startAnimation(animation);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Plays the same left-to-right slide as the title bar back button.
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
	}
	private void canceInput(){
		if(getCurrentFocus() != null){
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, getCurrentInstance returns null.
		currentInstance = null;
	}
	/**
	 * The handler below expects the task's result with msg.what equal to ret_code and msg.obj an
	 * Integer status, where 0 means success.
	 */
	public void inData_Extender(String soapCmd,String[] paramValues,int ret_code,String radio){
		SoapExttenderTask sopatask = new SoapExttenderTask(this,handler,"Extender",soapCmd,paramValues,radio,ret_code);
		sopatask.runTask();
	}
	public void set_Router_2G(){
		// The selected position indexes the same array the adapter was built from.
		String mode =Params_Defaultvalue.Extender_WPAEncryptionModes[ext_2g_security.getSelectedItemPosition()];
		String ssid = ext_2g_ssid.getText().toString().trim();
		String password = ext_2g_password.getText().toString().trim();
		// Mode index 0 is the one whose password field is hidden. It sends the open-network
		// command with fields band, SSID, "Auto", that mode, "0" and timeout. Every other mode
		// sends the passphrase command with the wireless mode, the chosen mode and the trimmed
		// password.
		if(mode.trim().toUpperCase().equals(Params_Defaultvalue.Extender_WPAEncryptionModes[0].trim().toUpperCase())){
			inData_Extender("SetRouterWLANNoSecurity",new String[]{Params_Defaultvalue.Extender_Wifi_2G,ssid,"Auto",Params_Defaultvalue.Extender_WPAEncryptionModes[0],"0",Params_Defaultvalue.Request_Timeout},Cmd_set_router_2G,Params_Defaultvalue.Extender_Wifi_2G);
		}else{
			// Saves the typed password on the shared selection object before sending.
			Extender_WifiNetworkListView.select_2g_wifi.setPassword(password);
			inData_Extender("SetRouterWLANWPAPSKByPassphrase",new String[]{Params_Defaultvalue.Extender_Wifi_2G,ssid,"Auto",Params_Defaultvalue.Extender_WirelessMode,mode,password,"0",Params_Defaultvalue.Request_Timeout},Cmd_set_router_2G,Params_Defaultvalue.Extender_Wifi_2G);
		}
	}
	public void set_Router_5G(){
		// Mirrors set_Router_2G with the 5G band constant and Cmd_set_router_5G, so the handler
		// ends the chain after this reply.
		String mode =Params_Defaultvalue.Extender_WPAEncryptionModes[ext_5g_security.getSelectedItemPosition()];
		String ssid = ext_5g_ssid.getText().toString().trim();
		String password = ext_5g_password.getText().toString().trim();
		if(mode.trim().toUpperCase().equals(Params_Defaultvalue.Extender_WPAEncryptionModes[0].trim().toUpperCase())){
			inData_Extender("SetRouterWLANNoSecurity",new String[]{Params_Defaultvalue.Extender_Wifi_5G,ssid,"Auto",Params_Defaultvalue.Extender_WPAEncryptionModes[0],"0",Params_Defaultvalue.Request_Timeout},Cmd_set_router_5G,Params_Defaultvalue.Extender_Wifi_5G);
		}else{
			Extender_WifiNetworkListView.select_5g_wifi.setPassword(password);
			inData_Extender("SetRouterWLANWPAPSKByPassphrase",new String[]{Params_Defaultvalue.Extender_Wifi_5G,ssid,"Auto",Params_Defaultvalue.Extender_WirelessMode,mode,password,"0",Params_Defaultvalue.Request_Timeout},Cmd_set_router_5G,Params_Defaultvalue.Extender_Wifi_5G);
		}
	}
	// Receives the SOAP results; the 2.4G setting is followed by the 5G one unless 5G is skipped
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// A null or non-Integer obj throws here; the catch below only logs it, and the
				// dialog stays shown.
				int result =(Integer)msg.obj;
				switch(msg.what){
				case Cmd_set_router_2G:
					// On 2.4G success the dialog stays open while the 5G request runs, unless 5G
					// has type "2" and the flow moves straight on.
					if (result == 0) {
						if("2".equals(Extender_WifiNetworkListView.select_5g_wifi.getType())){
							Intent wifinetwork = new Intent(Extender_SetRouterView.this,Extender_SetExtenderView.class);
							// REORDER_TO_FRONT brings an existing Extender_SetExtenderView
							// instance to the front instead of stacking a new one.
							wifinetwork.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
							startActivity(wifinetwork);
							closeLoadingDialog();
						}else{
							set_Router_5G();
						}
					}else{
						// Any nonzero status stops the chain here, so 5G is not attempted after a
						// 2.4G failure.
						closeLoadingDialog();
						Toast.makeText(Extender_SetRouterView.this, R.string.networkmap_setting_fail, Toast.LENGTH_SHORT).show();
					}
					break;
				case Cmd_set_router_5G:
					if(result ==0){
						// A 5G success ends the chain whether or not 2.4G was sent first.
						Intent wifinetwork = new Intent(Extender_SetRouterView.this,Extender_SetExtenderView.class);
						wifinetwork.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivity(wifinetwork);
						closeLoadingDialog();
					}else{
						closeLoadingDialog();
						Toast.makeText(Extender_SetRouterView.this, R.string.networkmap_setting_fail, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Returns null before any onCreate or after onDestroy.
	 */
	public static Extender_SetRouterView getCurrentInstance(){
		return currentInstance;
	}
}
