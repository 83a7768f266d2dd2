/*
 * Shows and toggles a router's secondary Wi‑Fi network, reading its SSID, key and on/off state
 * from the shared GenieSoap.dictionary map. Every network call goes through doSoapRequestData,
 * which either diverts to the login screen or runs a SoapRequestTask with the handler. The handler
 * then dispatches on the callback code set on each request. Opening or refreshing sends
 * GetSecondaryNetworkInfo, and its callback fills the views from the dictionary. Turning the
 * switch off sends SetSecondaryNetworkInfo at once, while turning it on first reads the primary
 * network so the handler can pick the other band before sending the set request.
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
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class AC_DualBandWifiView extends Activity{

	
	/**
	 * Static reference to the latest instance, assigned in onCreate.
	 */
	public static AC_DualBandWifiView currentInstance = null;
	
	private CheckSwitchButton btn_enableDualband;
	private TextView txt_ssid;
	private TextView txt_key;
	
	/**
	 * Callback codes attached to each SoapRequest; the handler switches on them to decide which
	 * step of a flow has finished.
	 */
	private final int Callback_GetWifiInfo = 10001;
	private final int  Callback_EnableDualBandWifi = 10002;
	
	private final int  Callback_GetPrimaryWirelessMode = 10003;
	
	/**
	 * Latest running task, kept so the dialog's cancel listener and onBackPressed can stop it;
	 * replaced by each doSoapRequestData call that passes the login check.
	 */
	private SoapRequestTask sopaRequestTask;
	
	/**
	 * At most one dialog is kept, because showLoadingDialog dismisses any shown one before
	 * creating the next.
	 */
	private CustomProgressDialog loadingDialog;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		currentInstance = this;
		// Screens at least 854 pixels in both width and height get the big theme and title bar;
		// for example 480x854 fails the width test and gets the normal ones.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int window_w = dm.widthPixels;
		int window_h = dm.heightPixels;
		if(window_w >= 854&&window_h >= 854)
    	{
    		setTheme(R.style.bigactivityTitlebarNoSearch);
    	}
    	else
    	{
    		setTheme(R.style.activityTitlebarNoSearch);
    	}
    		// The custom title feature must be requested before setContentView and its layout set
    		// after it, which is why these calls come in this order.
    		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    		setContentView(R.layout.ac_dualbandwifi_view);
    		if(window_w >= 854&&window_h >= 854)
    		{
    			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_big);
    		}
    		else
    	   {
    		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
       		}
    		initTitleView();
		initMain();
		
		// Loads current values right away; the views are filled only when the
		// GetSecondaryNetworkInfo callback arrives.
		refreshWifiInfo();
		
	}
	
	public void initTitleView()
	{
		Button back = (Button)findViewById(R.id.back);
		Button about = (Button)findViewById(R.id.about);
		TextView tv = (TextView)findViewById(R.id.netgeartitle);
		tv.setText(R.string.ac_dualband_wifi);
		// The title bar's second button is relabelled and reused as a refresh that repeats the
		// load done in onCreate.
		about.setText(R.string.refresh);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		about.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				refreshWifiInfo();
			}
		});
	}
	
	private void initMain()
	{
		btn_enableDualband = (CheckSwitchButton)findViewById(R.id.ac_dualband_switchbtn);
		txt_ssid = (TextView)findViewById(R.id.ac_dualband_ssid);
		txt_key = (TextView)findViewById(R.id.ac_dualband_key);
		
		LinearLayout layout_ssid = (LinearLayout)findViewById(R.id.ac_dualband_ssidview);
		LinearLayout lauyout_key = (LinearLayout)findViewById(R.id.ac_dualband_keyview);
		
		// Both the SSID row and the key row open the same edit screen with the same type extra of
		// 102, so the two rows behave identically.
		layout_ssid.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(AC_DualBandWifiView.this, AC_EditWifiSettingView.class);
				intent.putExtra(AC_EditWifiSettingView.KEY_WIFISETTINGSTYPE, 102);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		
		
		lauyout_key.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(AC_DualBandWifiView.this, AC_EditWifiSettingView.class);
				intent.putExtra(AC_EditWifiSettingView.KEY_WIFISETTINGSTYPE, 102);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			
			}
		});
		
		btn_enableDualband.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isCheck) {
				// Acts only when the new switch state differs from the stored state, where enabled
				// means SecondaryEnable is "1" and NewGuestAccessEnabled is not "1". For example
				// with SecondaryEnable "1" and guest access "0", checking sends nothing and
				// unchecking starts a request. It also means setChecked calls that restore the
				// stored state send nothing.
				if((!isCheck&&"1".equals(GenieSoap.dictionary.get("SecondaryEnable"))&&!"1".equals(GenieSoap.dictionary.get("NewGuestAccessEnabled")))
						||(isCheck&& (!"1".equals(GenieSoap.dictionary.get("SecondaryEnable"))|| "1".equals(GenieSoap.dictionary.get("NewGuestAccessEnabled")))))
				{
					showLoadingDialog();
					List<SoapRequest> soapRequestList = new ArrayList<SoapRequest>();
					// A stored state of enabled means the user is turning it off, so the set
					// request goes out at once with the stored settings; otherwise the primary
					// network is read first and the handler sends the enabling request.
					if("1".equals(GenieSoap.dictionary.get("SecondaryEnable"))&&!"1".equals(GenieSoap.dictionary.get("NewGuestAccessEnabled")))
					{					
							String ssid = GenieSoap.dictionary.get("SecondarySSID");
							String pswd = "";
							// The key sent is the WEP key when the basic mode is WEP and the WPA
							// passphrase otherwise; null, empty, "None" and "N/A" all become an
							// empty key.
							if("WEP".equals(GenieSoap.dictionary.get("SecondaryBasicEncryptionModes")))
							{
								if(GenieSoap.dictionary.get("SecondaryWEPKey") == null||"".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))||"None".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))||"N/A".equals(GenieSoap.dictionary.get("SecondaryWEPKey")))
								{
									pswd = "";
								}
								else
									pswd = GenieSoap.dictionary.get("SecondaryWEPKey");
							}
							else
							{
								if(GenieSoap.dictionary.get("SecondaryWPAPassphrase") == null||"".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))||"None".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))||"N/A".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase")))
								{
									pswd = "";
								}
								else
									pswd = GenieSoap.dictionary.get("SecondaryWPAPassphrase");
							}
							// A missing or none-like level falls back to entry 2 of
							// AirCard_SoapValue.Modes; the lower-case test matches "None" or
							// "NONE" too, but "N/A" must match exactly.
							String encryptionlevel = GenieSoap.dictionary.get("SecondaryWPAEncryptionModes");
							if(encryptionlevel == null||"".equals(encryptionlevel)||"none".equals(encryptionlevel.toLowerCase())||"N/A".equals(encryptionlevel))
							{
								encryptionlevel = AirCard_SoapValue.Modes[2];
							}
							// The stored wireless mode is sent unchanged when disabling. The array
							// below follows the listed element order, so "0" disables, then "0"
							// goes to NewMAX_NumSta and "20000" to NewDHCP_LeaseDuration.
							String wirelessmode = GenieSoap.dictionary.get("SecondaryWirelessMode");
							/*
							 <NewEnable>1</NewEnable>
		                <NewSSID>SSID</NewSSID>
		                <NewSecurityKey/>
		                <NewEncryptionLevel>AUTO</NewEncryptionLevel>
		                <NewWirelessMode>AUTO</NewWirelessMode>
		                <NewMAX_NumSta/>
		                <NewDHCP_LeaseDuration/>
							 */
							soapRequestList.add(addSoapRequest(SoapApi.class, "SetSecondaryNetworkInfo", new String[] {"0",ssid,pswd,encryptionlevel,wirelessmode,"0","20000"}, Callback_EnableDualBandWifi, "AirCard"));
							doSoapRequestData(soapRequestList);
					}
					else
					{
						// No parameters: this request only reads the primary network so the
						// Callback_GetPrimaryWirelessMode case can choose the band.
						soapRequestList.add(addSoapRequest(SoapApi.class, "GetPrimaryNetworkInfo", null, Callback_GetPrimaryWirelessMode, "AirCard"));
						doSoapRequestData(soapRequestList);
					}
				}
			}
		});
	}

	private void initWifiInfo()
	{
		try{
			// The switch shows on only when the secondary network is enabled and guest access is
			// not; since this equals the listener's stored state, the listener sends nothing for
			// these calls.
			if("1".equals(GenieSoap.dictionary.get("SecondaryEnable"))&&!"1".equals(GenieSoap.dictionary.get("NewGuestAccessEnabled")))
				btn_enableDualband.setChecked(true);
			else
				btn_enableDualband.setChecked(false);
		
			String ssid = GenieSoap.dictionary.get("SecondarySSID");
			if(ssid!= null&& !"".equals(ssid))
				txt_ssid.setText(ssid);
			else txt_ssid.setText("N/A");
			// A null or empty key shows "N/A", a router value of "None" or "N/A" shows the
			// localized none text, and anything else is shown as is; for example a WPA passphrase
			// of "None" shows the none text, a missing one shows "N/A".
			if("WEP".equals(GenieSoap.dictionary.get("SecondaryBasicEncryptionModes")))
			{
				if(GenieSoap.dictionary.get("SecondaryWEPKey") != null&&!"".equals(GenieSoap.dictionary.get("SecondaryWEPKey")))
				{
					if("None".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))||"N/A".equals(GenieSoap.dictionary.get("SecondaryWEPKey")))
						txt_key.setText(R.string.lpcset_none);
					else
						txt_key.setText(GenieSoap.dictionary.get("SecondaryWEPKey"));
				}
				else
					txt_key.setText("N/A");
				
			}
			else
			{
				if(GenieSoap.dictionary.get("SecondaryWPAPassphrase") != null&&!"".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase")))
				{
					if("None".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))||"N/A".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase")))
						txt_key.setText(R.string.lpcset_none);
					else
						txt_key.setText(GenieSoap.dictionary.get("SecondaryWPAPassphrase"));
				}
				else
					txt_key.setText("N/A");
			}
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void refreshWifiInfo()
	{
		// The dialog opens before the request and the Callback_GetWifiInfo case closes it.
		showLoadingDialog();
		List<SoapRequest> soapRequestList = new ArrayList<SoapRequest>();
		soapRequestList.add(addSoapRequest(SoapApi.class, "GetSecondaryNetworkInfo", null, Callback_GetWifiInfo, "AirCard"));
		doSoapRequestData(soapRequestList);
	}
	public void doSoapRequestData(List<SoapRequest> soapRequestList) {
		MainActivity genieMainView = MainActivity.getInstance();
		// A missing MainActivity instance counts as logged in and the request proceeds; only a
		// known logged-out state diverts to login, closing the dialog first since no callback will
		// come.
		if(genieMainView != null && !genieMainView.isLogin())
		{
			closeLoadingDialog();
			ShowSmartNetworkLoginView();
		}else {
			// A new task per call; the field keeps only the latest one, which is the one cancel
			// and back can stop.
			sopaRequestTask = new SoapRequestTask(this, handler, soapRequestList);
			sopaRequestTask.runTask();
		}
	}
	
	private void showLoadingDialog()
	{
		// Dismisses any previous dialog so repeated refreshes never stack dialogs.
		closeLoadingDialog();
		
		loadingDialog = new CustomProgressDialog(this);			
		loadingDialog.setMessage(getResources().getString(R.string.pleasewait) + "...");

		// Cancelling the dialog stops the running task and clears the reference.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if(sopaRequestTask != null)
				{
					sopaRequestTask.StopTask();
					sopaRequestTask = null;
				}
				
			}
		});
		loadingDialog.show();
	}
	
	private void closeLoadingDialog()
	{
		// Only a showing dialog is dismissed and released; a reference to one that is not showing
		// is kept until the next showLoadingDialog replaces it.
		if(loadingDialog != null && loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	/**
	 * Builds one request; paramValues is passed as is, null for the get commands, and callbackCode
	 * is the code the handler switches on.
	 */
	public SoapRequest addSoapRequest(Class<? extends Object> soapCmdClass,String soapCmd,String[] paramValues,int callbackCode,String functionType)
	{
		SoapRequest soaprequest = new SoapRequest();
		soaprequest.setSoapCmdClass(soapCmdClass);
		soaprequest.setSoapCmd(soapCmd);
		soaprequest.setParamValues(paramValues);
		soaprequest.setCallbackCode(callbackCode);
		soaprequest.setFunctionType(functionType);
		return soaprequest;
	}
	
	public void ShowSmartNetworkLoginView(){
		
		if(MainActivity.getInstance()!=null)
		{			
			Intent intent=new Intent();
			intent.setClass(MainActivity.getInstance(), LoginActivity.class);
			intent.putExtra("CLICK_ID", 214);
			// Launches login from MainActivity with request code 10003, so the result goes to
			// MainActivity, then closes this screen; without a MainActivity instance nothing is
			// launched and this screen stays open.
			MainActivity.getInstance().startActivityForResult(intent, 10003);
			
			finish();
		}	
	}
	
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// msg.obj is unboxed as the result code; 0 is treated as success in the set and
			// primary cases.
			int result = (Integer) msg.obj;
			List<SoapRequest> soapRequestList;
			switch(msg.what)
			{
			// The result is not checked here: the views are refreshed from whatever the dictionary
			// holds.
			case Callback_GetWifiInfo:
				
				initWifiInfo();
				closeLoadingDialog();
				break;
			
			case Callback_EnableDualBandWifi:
				
				if(result == 0)
				{
					// After a successful set, a fresh GetSecondaryNetworkInfo is started, then the
					// dialog closes and the screen finishes without waiting for that response.
					soapRequestList = new ArrayList<SoapRequest>();
					soapRequestList.add(AC_DualBandWifiView.this.addSoapRequest(SoapApi.class, "GetSecondaryNetworkInfo", null, Callback_GetWifiInfo, "AirCard"));
					doSoapRequestData(soapRequestList);
					closeLoadingDialog();	
					
					AC_DualBandWifiView.this.finish();
				}
				else
				{
					// On failure the switch snaps back to the stored state; the listener sees no
					// difference and sends nothing.
					if("1".equals(GenieSoap.dictionary.get("SecondaryEnable"))&&!"1".equals(GenieSoap.dictionary.get("NewGuestAccessEnabled")))
						btn_enableDualband.setChecked(true);
					else
						btn_enableDualband.setChecked(false);
					
					closeLoadingDialog();	
					Toast.makeText(AC_DualBandWifiView.this, R.string.networkmap_setting_fail,Toast.LENGTH_SHORT).show();
				}
				
				break;
				
			case Callback_GetPrimaryWirelessMode:
				// Second step of enabling, run only when the primary network was read. It keeps
				// the disabling path's key and encryption rules but sends "1" and a band chosen
				// from the primary mode.
				if(result == 0)
				{					 
					soapRequestList = new ArrayList<SoapRequest>();
					
					String ssid = GenieSoap.dictionary.get("SecondarySSID");
					String pswd = "";
					if("WEP".equals(GenieSoap.dictionary.get("SecondaryBasicEncryptionModes")))
					{
						if(GenieSoap.dictionary.get("SecondaryWEPKey") == null||"".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))||"None".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))||"N/A".equals(GenieSoap.dictionary.get("SecondaryWEPKey")))
						{
							pswd = "";
						}
						else
							pswd = GenieSoap.dictionary.get("SecondaryWEPKey");
					}
					else
					{
						if(GenieSoap.dictionary.get("SecondaryWPAPassphrase") == null||"".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))||"None".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))||"N/A".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase")))
						{
							pswd = "";
						}
						else
							pswd = GenieSoap.dictionary.get("SecondaryWPAPassphrase");
					}
					String encryptionlevel = GenieSoap.dictionary.get("SecondaryWPAEncryptionModes");
					if(encryptionlevel == null||"".equals(encryptionlevel)||"none".equals(encryptionlevel.toLowerCase())||"N/A".equals(encryptionlevel))
					{
						encryptionlevel = AirCard_SoapValue.Modes[2];
					}
					String wirelessmode = null;
					// indexOf is case sensitive, so only the exact text "802.11a" selects entry 5
					// of wirelessMode2G; a null or any other primary mode selects entry 1 of
					// wirelessMode5G.
					String wirelessMode_primary = GenieSoap.dictionary.get("NewWirelessMode");
					// Secondary network uses the band the primary network does not use
					if(wirelessMode_primary != null&&wirelessMode_primary.indexOf("802.11a") != -1)
						wirelessmode = AirCard_SoapValue.wirelessMode2G[5];
					else
						wirelessmode = AirCard_SoapValue.wirelessMode5G[1];
					
					/*
					 <NewEnable>1</NewEnable>
                <NewSSID>SSID</NewSSID>
                <NewSecurityKey/>
                <NewEncryptionLevel>AUTO</NewEncryptionLevel>
                <NewWirelessMode>AUTO</NewWirelessMode>
                <NewMAX_NumSta/>
                <NewDHCP_LeaseDuration/>
					 */
					soapRequestList.add(addSoapRequest(SoapApi.class, "SetSecondaryNetworkInfo", new String[] {"1",ssid,pswd,encryptionlevel,wirelessmode,"0","20000"}, Callback_EnableDualBandWifi, "AirCard"));
					// The dialog stays open here; the Callback_EnableDualBandWifi case closes it
					// when the set finishes.
					doSoapRequestData(soapRequestList);
					
				}
				else
				{
					// If the primary network could not be read, the switch is restored and nothing
					// is sent.
					if("1".equals(GenieSoap.dictionary.get("SecondaryEnable"))&&!"1".equals(GenieSoap.dictionary.get("NewGuestAccessEnabled")))
						btn_enableDualband.setChecked(true);
					else
						btn_enableDualband.setChecked(false);
					
					closeLoadingDialog();	
					Toast.makeText(AC_DualBandWifiView.this, R.string.networkmap_setting_fail,Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
	
		// Stopping the task here covers a request still running when the user leaves; the dialog's
		// cancel listener does the same when the dialog is cancelled.
		super.onBackPressed();
		finish();
		if(sopaRequestTask != null)
		{
			sopaRequestTask.StopTask();
			sopaRequestTask = null;
		}
		
	}
	
}
