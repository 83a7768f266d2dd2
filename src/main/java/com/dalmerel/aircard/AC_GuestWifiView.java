/*
 * Shows and toggles a guest (secondary) wireless network, driven by values in the shared
 * GenieSoap.dictionary map. onCreate picks a theme and title bar by screen size, wires the views,
 * then sends GetGuestWifiInfo; the handler receives each reply by its callback code and redraws
 * the screen from the dictionary in initGuestWifiInfo. Turning the switch on only opens a warning
 * dialog leading to the edit screen. Turning it off sends SetSecondaryNetworkInfo and, on a zero
 * result, fetches the info again. Every request goes through doSoapRequestData, which sends the
 * user to the login screen instead when MainActivity reports no login.
 */
package com.dalmerel.aircard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chart.widget.CheckSwitchButton;
import com.dalmerel.genie.main.ui.MainActivity;
import com.dalmerel.genie.main.ui.LoginActivity;
import com.dalmerel.GenieSoap;
import com.dalmerel.R;
import com.dalmerel.aircard.soap.AirCard_SoapValue;
import com.dalmerel.aircard.soap.api.SoapApi;
import com.meltanex.widget.CustomProgressDialog;
import com.calnetra.api.SoapRequest;
import com.calnetra.tast.SoapRequestTask;

import java.util.ArrayList;
import java.util.List;

public class AC_GuestWifiView extends Activity {

	/**
	 * Set to this activity in onCreate and public so other code can reach the live screen; nothing
	 * in this class clears it.
	 */
	public static AC_GuestWifiView currentInstance = null;
	
	/**
	 * Codes passed to addSoapRequest; the reply comes back to the handler with msg.what equal to
	 * the code, and the handler switches on these two values.
	 */
	private final int Callback_GetGuestWifiInfo = 10001;
	private final int Callback_SetGuestEnabled = 10002;
	
	private CheckSwitchButton btn_enableGuest;
	private TextView txt_ssid,txt_key;
	private LinearLayout layout_wifiinfo;
	/**
	 * The request task now running, kept so cancelling the loading dialog or pressing back can
	 * stop it; set to null once stopped.
	 */
	private SoapRequestTask sopaRequestTask;
	private CustomProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentInstance = this;
		// fetch screen height and width

		Display d = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		d.getMetrics(metrics);
		int window_w = metrics.widthPixels;
		int window_h = metrics.heightPixels;
		// Both sides must reach 854 pixels, so an 854x480 screen gets the normal theme and a
		// 1280x800 one the big theme. setTheme must come before the window content is created.
		if (window_w >= 854 && window_h >= 854) {
			setTheme(R.style.bigactivityTitlebarNoSearch);
		} else {
			setTheme(R.style.activityTitlebarNoSearch);
		}
		// requestWindowFeature must be called before setContentView, and setFeatureInt only after
		// it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ac_guestwifi_view);
		// The same test picks the title bar layout that holds the back, about and title views read
		// in initTitleView.
		if (window_w >= 854 && window_h >= 854) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.titlebar_big);
		} else {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.titlebar);
		}

		initTitleView();
		initMain();
		refreshGuestWifiInfo();
	}

	public void initTitleView() {
		Button back = (Button) findViewById(R.id.back);
		Button about = (Button) findViewById(R.id.about);
		TextView title = (TextView) findViewById(R.id.netgeartitle);
		// setting titlebar title and button
		title.setText(R.string.ac_guest_wifi);
		// The right title button is used as refresh and sends a new GetGuestWifiInfo request.
		about.setText(R.string.refresh);

		back.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				AC_GuestWifiView.this.finish();
			}
		});

		about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				refreshGuestWifiInfo();
			}
		});

	}
	
	private void initMain(){
		btn_enableGuest = (CheckSwitchButton)findViewById(R.id.ac_guest_switchbtn);
		txt_ssid = (TextView)findViewById(R.id.ac_guest_ssid);
		txt_key = (TextView)findViewById(R.id.ac_guest_key);
		layout_wifiinfo = (LinearLayout)findViewById(R.id.ac_guest_wifiinfo_view);
		LinearLayout layout_ssid = (LinearLayout)findViewById(R.id.ac_guest_ssidview);
		LinearLayout layout_key = (LinearLayout)findViewById(R.id.ac_guest_keyview);
		// The SSID row and the key row open the same edit screen with the same settings type
		// value.
		layout_ssid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AC_GuestWifiView.this, AC_EditWifiSettingView.class);
				intent.putExtra(AC_EditWifiSettingView.KEY_WIFISETTINGSTYPE, 103);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		layout_key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AC_GuestWifiView.this, AC_EditWifiSettingView.class);
				intent.putExtra(AC_EditWifiSettingView.KEY_WIFISETTINGSTYPE, 103);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		// Each branch acts only when the new switch state differs from the cached
		// NewGuestAccessEnabled value, so setting the switch to match the cache sends nothing.
		btn_enableGuest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isCheck) {
				//NewGuestAccessEnabled: 1--enable
				if(isCheck){
					//ON
					if(!"1".equals(GenieSoap.dictionary.get("NewGuestAccessEnabled"))){
						// Switching on sends no request here; the dialog's Continue button leads
						// to the edit screen.
						showEnableGuestNoteDialog();
					}
				}
				else{
					//OFF
					if("1".equals(GenieSoap.dictionary.get("NewGuestAccessEnabled"))){
						// The loading dialog opened here is closed by the handler once the chain
						// of replies ends.
						showLoadingDialog();
						List<SoapRequest> requestList = new ArrayList<SoapRequest>();
						//setSecondary Off
						//ssid
						String ssid = GenieSoap.dictionary.get("SecondarySSID");
						String key;
						//key
						if("WEP".equals(GenieSoap.dictionary.get("SecondaryBasicEncryptionModes"))){
							if(GenieSoap.dictionary.get("SecondaryWEPKey") == null || "".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))
									|| "None".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))
									|| "N/A".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))){
								key = "";
							}
							else{
								key = GenieSoap.dictionary.get("SecondaryWEPKey");
							}
						}
						else{
							if(GenieSoap.dictionary.get("SecondaryWPAPassphrase") == null || "".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))
									|| "None".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))
									|| "N/A".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))){
								key = "";
							}
							else{
								key = GenieSoap.dictionary.get("SecondaryWPAPassphrase");
							}
						}
						//security
						String securityMode = GenieSoap.dictionary.get("SecondaryWPAEncryptionModes");
						// A missing or none-like WPA mode falls back to
						// AirCard_SoapValue.Modes[2]; the null test runs first, so toLowerCase is
						// never called on null, and "None" or "NONE" both match.
						if(securityMode == null || "".equals(securityMode) || "none".equals(securityMode.toLowerCase()) || "N/A".equals(securityMode)){
							securityMode = AirCard_SoapValue.Modes[2];
						}
						//wirelessmode
						String wireMode = GenieSoap.dictionary.get("SecondaryWirelessMode");
						// The first parameter "0" goes with the toggle being switched off; the
						// other values are resent from the cached dictionary so the rest of the
						// secondary network settings stay as they were. The result comes back to
						// the handler under Callback_SetGuestEnabled.
						requestList.add(addSoapRequest(SoapApi.class, "SetSecondaryNetworkInfo", 
								new String[] { "0",ssid,key,securityMode,wireMode,"0","20000"
								}, Callback_SetGuestEnabled, "AirCard"));
						doSoapRequestData(requestList);
						// The info panel is hidden as soon as the request is sent, before any
						// reply.
						if(layout_wifiinfo != null)
							layout_wifiinfo.setVisibility(View.GONE);
					}
				}
			}
		});
	}
	
	/**
	 * Fills the screen from the dictionary: the panel shows only when both SecondaryEnable and
	 * NewGuestAccessEnabled are "1". Otherwise the switch is set off and the panel hidden. A null
	 * or empty key shows "N/A", a stored "None" or "N/A" shows the localized none text, and any
	 * other value is shown as is. Exceptions are printed and swallowed, leaving the screen as it
	 * was.
	 */
	private void initGuestWifiInfo(){
		try{
			if("1".equals(GenieSoap.dictionary.get("SecondaryEnable"))
					&& "1".equals(GenieSoap.dictionary.get("NewGuestAccessEnabled"))){
				btn_enableGuest.setChecked(true);
				layout_wifiinfo.setVisibility(View.VISIBLE);
				String ssid = GenieSoap.dictionary.get("SecondarySSID");
				if(ssid != null && !"".equals(ssid)){
					txt_ssid.setText(ssid);
				}
				else{
					txt_ssid.setText("N/A");
				}
				//key
				if("WEP".equals(GenieSoap.dictionary.get("SecondaryBasicEncryptionModes"))){
					if(GenieSoap.dictionary.get("SecondaryWEPKey") == null || "".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))){
						txt_key.setText("N/A");
					}
					else{
						if("None".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))
								|| "N/A".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))){
							txt_key.setText(R.string.lpcset_none);	
						}
						else{
							txt_key.setText(GenieSoap.dictionary.get("SecondaryWEPKey"));
						}
					}
				}
				else{
					if(GenieSoap.dictionary.get("SecondaryWPAPassphrase") == null || "".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))){
						txt_key.setText("N/A");
					}
					else{
						if("None".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))
								|| "N/A".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))){
							txt_key.setText(R.string.lpcset_none);	
						}
						else{
							txt_key.setText(GenieSoap.dictionary.get("SecondaryWPAPassphrase"));
						}
					}
				}
			}
			else{
				btn_enableGuest.setChecked(false);
				layout_wifiinfo.setVisibility(View.GONE);
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//**********************************************************************
	//ShowPRDialog
	//**********************************************************************

	private void showEnableGuestNoteDialog() {
		// Builds the warning shown after the user flips the switch on: Cancel puts the switch back
		// to the cached state, and Continue opens the edit screen with the switch left on.
		final Dialog dialog = new Dialog(AC_GuestWifiView.this,
				R.style.pr_dialogstyle);
		View view = LayoutInflater.from(AC_GuestWifiView.this).inflate(
				R.layout.pr_dialog_msgview, null);

		TextView txt_msg = (TextView) view
				.findViewById(R.id.pr_dialogview_msg);
		txt_msg.setText(R.string.ac_guest_enable_warn_msg);
		txt_msg.setGravity(Gravity.CENTER);
		
		Button btn1 = (Button) view.findViewById(R.id.pr_dialogview_btn1);
		btn1.setText(R.string.cancel);
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if("1".equals(GenieSoap.dictionary.get("NewGuestAccessEnabled"))){
					btn_enableGuest.setChecked(true);
				}
				else{
					btn_enableGuest.setChecked(false);
				}
			}
		});
		Button btn2 = (Button) view.findViewById(R.id.pr_dialogview_btn2);
		btn2.setText(R.string.ac_continue);
		btn2.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Intent intent = new Intent(AC_GuestWifiView.this, AC_EditWifiSettingView.class);
				intent.putExtra(AC_EditWifiSettingView.KEY_WIFISETTINGSTYPE, 103);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		
		dialog.setContentView(view);
		// A touch outside does not close the dialog, but the back key does, without running the
		// Cancel button's listener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
	}

	//**********************************************************************
	//Soap Request Data
	//**********************************************************************
	private void refreshGuestWifiInfo(){
		// Closed again in the handler's Callback_GetGuestWifiInfo branch.
		showLoadingDialog();
		List<SoapRequest> requestList = new ArrayList<SoapRequest>();
		requestList.add(addSoapRequest(SoapApi.class, "GetGuestWifiInfo", 
				null, Callback_GetGuestWifiInfo, "AirCard"));
		doSoapRequestData(requestList);
	}

	/**
	 * The login check needs a live MainActivity; when getInstance returns null the request is sent
	 * anyway. Replies reach the handler on this activity's thread.
	 */
	public void doSoapRequestData(List<SoapRequest> requestList) {
		MainActivity view = MainActivity.getInstance();
		if (view != null && !view.isLogin()) {
			closeLoadingDialog();
			ShowSmartNetworkLoginView();
		} else {
			sopaRequestTask = new SoapRequestTask(AC_GuestWifiView.this,
					handler, requestList);
			sopaRequestTask.runTask();
		}
	}
	private void showLoadingDialog() {
		// Any earlier dialog is closed first so only one is tracked; cancelling the new one stops
		// and clears the running task.
		closeLoadingDialog();
		loadingDialog = new CustomProgressDialog(AC_GuestWifiView.this);
		loadingDialog.setMessage(getResources().getString(R.string.pleasewait)
				+ "...");
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (sopaRequestTask != null) {
					sopaRequestTask.StopTask();
					sopaRequestTask = null;
				}
			}
		});
		loadingDialog.show();
	}

	private void closeLoadingDialog() {
		// The field is cleared only when the dialog was showing, so a dialog that was already
		// hidden keeps its reference until the next showLoadingDialog.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * one soap request
	 */
	public SoapRequest addSoapRequest(Class<? extends Object> soapCmdClass,
			String soapCmd, String[] paramValues, int callbackCode,
			String functionType) {
		// Copies each argument into a new request; paramValues is null for commands with no
		// parameters, such as GetGuestWifiInfo.
		SoapRequest soaprequest = new SoapRequest();
		soaprequest.setSoapCmdClass(soapCmdClass);
		soaprequest.setSoapCmd(soapCmd);
		soaprequest.setParamValues(paramValues);
		soaprequest.setCallbackCode(callbackCode);
		soaprequest.setFunctionType(functionType);
		return soaprequest;
	}
	
	@SuppressWarnings("unchecked")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.obj is unboxed to an int; in the set branch a value of 0 counts as success.
			int result = (Integer) msg.obj;
			switch (msg.what) {
			case Callback_GetGuestWifiInfo:
				// The screen is redrawn from the dictionary before the loading dialog goes away.
				initGuestWifiInfo();
				closeLoadingDialog();
				break;
			case Callback_SetGuestEnabled:
				// On success the loading dialog stays open, and the chained GetGuestWifiInfo reply
				// closes it in the branch above.
				if(result == 0){
					//only refresh guest wifi info
					List<SoapRequest> requestList = new ArrayList<SoapRequest>();
					requestList.add(addSoapRequest(SoapApi.class, "GetGuestWifiInfo", 
							null, Callback_GetGuestWifiInfo, "AirCard"));
					doSoapRequestData(requestList);
				}
				else{
					// On failure the switch is reset to the cached enabled value.
					closeLoadingDialog();
					if("1".equals(GenieSoap.dictionary.get("NewGuestAccessEnabled"))){
						btn_enableGuest.setChecked(true);
					}
					else{
						btn_enableGuest.setChecked(false);
					}
				}
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * The login screen is started from MainActivity with request code 10003 so the result goes
	 * there, and this screen closes; with no MainActivity nothing happens and this screen stays
	 * open.
	 */
	public void ShowSmartNetworkLoginView() {
		if (MainActivity.getInstance() != null) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(),
					LoginActivity.class);
			MainActivity.getInstance().startActivityForResult(intent,
					10003);
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the cached dictionary each time the screen returns, for example from the
		// edit screen; after onCreate this runs before the first reply arrives.
		initGuestWifiInfo();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Stops any pending request as the screen is left.
		if (sopaRequestTask != null) {
			sopaRequestTask.StopTask();
			sopaRequestTask = null;
		}
	}

}
