/*
 * Activity that edits the SSID and passphrase of one of three Wi-Fi networks, chosen by an integer
 * type passed in the launching Intent (101 primary, 102 dual-band, 103 guest). The screen is
 * prefilled from the shared GenieSoap.dictionary, and save() validates the input before a
 * confirmation dialog sends a SOAP request through SoapRequestTask. Results come back to the
 * Handler, keyed by the callback codes declared here. The dual-band path takes two round trips: it
 * first fetches primary network info, then sends the secondary settings from the Handler. The ssid
 * and key fields carry the validated input across those asynchronous steps.
 */
package com.dalmerel.aircard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AC_EditWifiSettingView extends Activity {

	/** 判断是哪个页面调过来的类型 **/
	public static String KEY_WIFISETTINGSTYPE = "WifiSettingsType";
	/** 页面类型 主wifi **/
	public int currentwifiSettingsType = 101;

	private EditText editText_ssid; // 输入的ssid
	private EditText editText_key; // 输入的密码

	/**
	 * Set only in save() and read again later in the Handler's dual-band branch, so they must keep
	 * the values the user confirmed.
	 */
	private String ssid = "";
	private String key = "";
	// 正在加载框
	private CustomProgressDialog loadingDialog;
	// 请求任务
	private SoapRequestTask sopaRequestTask;

	/**
	 * Callback codes come back as Message.what in the Handler and pick the branch there; each must
	 * stay distinct.
	 */
	public static final int Callback_SetPrimaryNetwork = 20001;
	public static final int Callback_SetDualBandNetwork = 20002;
	public static final int Callback_SetGuestWifiInfo = 20003;

	public static final int Callback_GetPrimaryWirelessMode = 20004; // 获取主WIFI的模式
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
	    display.getMetrics(metrics);

	    int window_w = metrics.widthPixels;
	    int window_h = metrics.heightPixels;
	    
	    // Both dimensions must be at least 854 pixels for the large theme; a 480x854 screen gets
	    // the normal theme.
	    if (window_w >= 854 && window_h >= 854) {
			setTheme(R.style.bigactivityTitlebarNoSearch);
	    } else {
			setTheme(R.style.activityTitlebarNoSearch);
	    }
		// Android requires requestWindowFeature before setContentView, and the custom title layout
		// can only be set after the content view exists, so this order must hold.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ac_editwifisettings_view);
		if (window_w >= 854 && window_h >= 854) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_big);
	    } else {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
	    }

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Read before initMain(), which switches on this value to choose which dictionary keys
			// fill the fields.
			currentwifiSettingsType = bundle.getInt(KEY_WIFISETTINGSTYPE);
		}

		initTitleView();
		initMain();
	}

	/**
	 * 初始化TittleBar标题
	 */
	public void initTitleView() {
		// 返回按钮
		Button back = (Button) findViewById(R.id.back);
		// 保存按钮
		Button about = (Button) findViewById(R.id.about);
		// 设置标题
		TextView main_titlebar_text = (TextView) findViewById(R.id.netgeartitle);
		main_titlebar_text.setText(R.string.editsetting);
		// The right-hand title button is relabelled as Save and acts as the save trigger below.
		about.setText(R.string.save);

		// 返回按钮事件
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AC_EditWifiSettingView.this.finish();
				// Plays the reverse slide animation on leaving; it must come right after finish()
				// to apply to this transition.
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		// 保存按钮事件
		about.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				save();
			}
		});
	}

	/**
	 * 初始化主界面
	 */
	private void initMain() {
		// SSID编辑框对象
		editText_ssid = (EditText) findViewById(R.id.ac_wifisettings_ssid);

		// The watchers have empty bodies, so typing changes nothing until save() reads the fields.
		editText_ssid.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// 密码编辑框对象
		editText_key = (EditText) findViewById(R.id.ac_wifisettings_key);

		editText_key.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable arg0) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});

		// Any other value leaves both fields empty.
		switch (currentwifiSettingsType) {
		// 主wifi
		case 101:
			initPrimaryWifi();
			break;

		// 双频wifi
		case 102:
			initDualBandWifi();
			break;

		// 访客wifi
		case 103:
			initGuestWifi();
			break;
		}
	}

	/**
	 * 初始主wifi信息
	 */
	private void initPrimaryWifi() {
		try {
			// This local shadows the ssid field, which is only set when saving.
			String ssid = GenieSoap.dictionary.get("NewSSID");
			// A missing, empty or "N/A" SSID falls back to a fixed default, so the field is never
			// left blank for this network.
			if (ssid == null || "".equals(ssid) || "N/A".equals(ssid)) {
				editText_ssid.setText("AirCard_4G"); // 设置ssid, 如果没有取到则显示AirCard_4G
			} else {
				editText_ssid.setText(ssid);
			}

			String basicEncryptionModes = GenieSoap.dictionary
					.get("NewBasicEncryptionModes");
			// 有效的值为WEP时，是WEP加密
			if ("WEP".equals(basicEncryptionModes)) {
				// A null, empty, "None" or "N/A" key leaves the field empty so the user must type
				// a new one.
				if (GenieSoap.dictionary.get("NewWEPKey") == null
						|| "".equals(GenieSoap.dictionary.get("NewWEPKey"))
						|| "None".equals(GenieSoap.dictionary.get("NewWEPKey"))
						|| "N/A".equals(GenieSoap.dictionary.get("NewWEPKey"))) {
				} else {
					editText_key.setText(GenieSoap.dictionary.get("NewWEPKey"));
				}
			} else {
				if (GenieSoap.dictionary.get("NewWPAPassphrase") == null
						|| "".equals(GenieSoap.dictionary.get("NewWPAPassphrase"))
						|| "None".equals(GenieSoap.dictionary.get("NewWPAPassphrase"))
						|| "N/A".equals(GenieSoap.dictionary.get("NewWPAPassphrase"))) {
				} else {
					editText_key.setText(GenieSoap.dictionary.get("NewWPAPassphrase"));
				}
				
			}
		} catch (Exception e) {
			// Any exception while prefilling is only printed; the screen still opens with whatever
			// was set before it.
			e.printStackTrace();
		}
	}

	/**
	 * 初始双频wifi信息
	 */
	private void initDualBandWifi() {
		try {
			// The dual-band screen reads the Secondary* keys, the same keys the guest screen reads
			// below.
			String ssid = GenieSoap.dictionary.get("SecondarySSID");
			if (ssid == null || "".equals(ssid) || "N/A".equals(ssid)) {
				editText_ssid.setText("AirCard_4G"); // 设置ssid, 如果没有取到则显示AirCard_4G
			} else {
				editText_ssid.setText(ssid);
			}

			String basicEncryptionModes = GenieSoap.dictionary
					.get("SecondaryBasicEncryptionModes");
			// 有效的值为WEP时，是WEP加密
			if ("WEP".equals(basicEncryptionModes)) {
				if (GenieSoap.dictionary.get("SecondaryWEPKey") == null
						|| "".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))
						|| "None".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))
						|| "N/A".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))) {
				} else {
					editText_key.setText(GenieSoap.dictionary.get("SecondaryWEPKey"));
				}
			} else {
				if (GenieSoap.dictionary.get("SecondaryWPAPassphrase") == null
						|| "".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))
						|| "None".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))
						|| "N/A".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))) {
				} else {
					editText_key.setText(GenieSoap.dictionary.get("SecondaryWPAPassphrase"));
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化访客wifi信息
	 */
	public void initGuestWifi() {
		try {
			// The same secondary keys as the dual-band screen are read; only the fallback SSID
			// differs.
			String ssid = GenieSoap.dictionary.get("SecondarySSID");
			if (ssid == null || "".equals(ssid) || "N/A".equals(ssid)) {
				editText_ssid.setText("AirCard_Guest"); // 设置ssid, 如果没有取到则显示AirCard_Guest
			} else {
				editText_ssid.setText(ssid);
			}
			String basicEncryptionModes = GenieSoap.dictionary
					.get("SecondaryBasicEncryptionModes");
			// 有效的值为WEP时，是WEP加密
			if ("WEP".equals(basicEncryptionModes)) {
				if (GenieSoap.dictionary.get("SecondaryWEPKey") == null
						|| "".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))
						|| "None".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))
						|| "N/A".equals(GenieSoap.dictionary.get("SecondaryWEPKey"))) {
				} else {
					editText_key.setText(GenieSoap.dictionary.get("SecondaryWEPKey"));
				}
			} else {
				if (GenieSoap.dictionary.get("SecondaryWPAPassphrase") == null
						|| "".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))
						|| "None".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))
						|| "N/A".equals(GenieSoap.dictionary.get("SecondaryWPAPassphrase"))) {
				} else {
					editText_key.setText(GenieSoap.dictionary.get("SecondaryWPAPassphrase"));
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存
	 */
	private void save() {
		// The text is stored in fields rather than locals because the Handler reuses these values
		// for the second dual-band request.
		ssid = editText_ssid.getText().toString();
		key = editText_key.getText().toString();

		// The SSID must be 4 to 32 characters long: "home" (4) passes, "abc" (3) is rejected and
		// focus goes back to the SSID field.
		if (ssid == null || ssid.length() < 4 || ssid.length() > 32) {
			Toast.makeText(AC_EditWifiSettingView.this,
					R.string.ac_wifisettings_ssid_limitmsg, Toast.LENGTH_SHORT)
					.show();
			editText_ssid.requestFocus();
			return;
		}

		// Character checks run only after the length checks pass, so at most one message appears
		// per tap.
		if (!verifyChar(ssid)) {
			Toast.makeText(AC_EditWifiSettingView.this,
					 R.string.verify_ssid_notallowed,
					Toast.LENGTH_SHORT).show();
			editText_ssid.requestFocus();
			return;
		}

		// The key must be 8 to 63 characters: "abc1234" (7) is rejected, while a 63-character
		// passphrase is accepted.
		if (key == null || key.length() < 8 || key.length() > 63) {
			Toast.makeText(AC_EditWifiSettingView.this,
					 R.string.ac_wifisettings_key_limitmsg,
					Toast.LENGTH_SHORT).show();
			editText_key.requestFocus();
			return;
		}

		if (!verifyChar(key)) {
			Toast.makeText(AC_EditWifiSettingView.this,
					R.string.verify_pwd_notallowed,
					Toast.LENGTH_SHORT).show();
			editText_key.requestFocus();
			return;
		}
		
		// Nothing is sent yet; the request only goes out if the user confirms in the dialog.
		showChangeSettingsNoteDialog();
	}

	/**
	 * 显示自定义对话框
	 */
	private void showChangeSettingsNoteDialog() {
		// Each save builds a new dialog; the final local lets the button listeners dismiss it.
		final Dialog dialog = new Dialog(this, R.style.pr_dialogstyle);

		LayoutInflater factory = LayoutInflater.from(this);

		View view = factory.inflate(R.layout.pr_dialog_msgview, null);

		TextView txt_msg = (TextView) view
				.findViewById(R.id.pr_dialogview_msg);
		txt_msg.setText(R.string.ac_wifisettings_save_warn_msg);
		txt_msg.setGravity(Gravity.CENTER);

		Button btn1 = (Button) view.findViewById(R.id.pr_dialogview_btn1);
		btn1.setText(R.string.cancel);
		btn1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});

		Button btn2 = (Button) view.findViewById(R.id.pr_dialogview_btn2);
		btn2.setText(R.string.ok);
		btn2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// The loading dialog shows before the request is sent so it can be cancelled;
				// cancelling it stops the running task.
				showLoadingDialog();

				List<SoapRequest> requestList = new ArrayList<SoapRequest>();

				switch (currentwifiSettingsType) {

				// 主wifi
				case 101:
					String primarySecurityMode = GenieSoap.dictionary
							.get("NewWPAEncryptionModes");
					// A null, empty, "N/A" or case-insensitive "none" mode is replaced by a fixed
					// entry from AirCard_SoapValue.Modes. The null check must come first so
					// toLowerCase() never runs on null.
					if (primarySecurityMode == null
							|| "".equals(primarySecurityMode)
							|| "none".equals(primarySecurityMode.toLowerCase())
							|| "N/A".equals(primarySecurityMode)) {
						// 如果NewWPAEncryptionModes的值为空或者为none，取AirCard_SoapValue.Modes[2]
						primarySecurityMode = AirCard_SoapValue.Modes[2];
					}

					// Parameters go in positional order: SSID, key, security mode and a fixed
					// "20000".
					requestList.add(addSoapRequest(
							SoapApi.class,
							"SetPrimaryNetworkInfo",
							new String[] {
									ssid,
									key,
									primarySecurityMode, "20000" },
							Callback_SetPrimaryNetwork, "AirCard"));
					doSoapRequestData(requestList);
					break;
				// 双频wifi
				case 102:

					// The dual-band save starts with a read only. The Handler's
					// Callback_GetPrimaryWirelessMode branch sends the actual
					// SetSecondaryNetworkInfo once this returns 0.
					requestList.add(addSoapRequest(SoapApi.class, "GetPrimaryNetworkInfo", null,
							Callback_GetPrimaryWirelessMode, "AirCard"));
					doSoapRequestData(requestList);
					break;

				// 访客wifi
				case 103:
					String secondarySecurityMode = GenieSoap.dictionary
							.get("SecondaryWPAEncryptionModes");
					if (secondarySecurityMode == null
							|| "".equals(secondarySecurityMode)
							|| "none".equals(secondarySecurityMode.toLowerCase())
							|| "N/A".equals(secondarySecurityMode)) {
						// 如果SecondaryWPAEncryptionModes的值为空或者为none，取AirCard_SoapValue.Modes[2]
						secondarySecurityMode = AirCard_SoapValue.Modes[2];
					}
					
					// Passed unchanged as the fifth parameter; it may be null if the dictionary
					// has no entry.
					String strGuestCommentValue = GenieSoap.dictionary
							.get("SecondaryWirelessMode");

					// Guest and dual-band both call SetSecondaryNetworkInfo with seven positional
					// values; they differ in the fifth value and in the sixth flag ("1" here, "0"
					// for dual-band).
					requestList.add(addSoapRequest(SoapApi.class,
							"SetSecondaryNetworkInfo", new String[] {
									"1",
									ssid,
									key,
									secondarySecurityMode,
									strGuestCommentValue,
									"1", "20000" }, Callback_SetGuestWifiInfo,
							"AirCard"));
					doSoapRequestData(requestList);
					break;
				}
			}
		});

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		// The user can back out with the back key, but a touch outside the dialog does not close
		// it.
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * 验证字符串中是否只包含单字节字符
	 */
	private boolean verifyChar(String value) {
		boolean flag = true;
		try {

			// Matches any character above U+00FF. "café" passes because é is U+00E9, while any CJK
			// character makes find() succeed and the method return false.
			String pattern = "[^\\x00-\\xff]";
			Pattern p = Pattern.compile(pattern);
			Matcher matcher = p.matcher(value);

			if (matcher.find()) {
				flag = false;
			}
		} catch (Exception e) {
			// If the check itself throws, flag stays true and the value is accepted.
			e.printStackTrace();

		}
		return flag;
	}

	/**
	 * Every request in this Activity goes through here, so the login check runs before each SOAP
	 * call.
	 */
	public void doSoapRequestData(List<SoapRequest> requestList) {
		MainActivity genieinstance = MainActivity.getInstance();
		// The login page opens only when a MainActivity instance exists and reports not logged in;
		// if getInstance() returns null, the task still runs.
		if (genieinstance != null && !genieinstance.isLogin()) {// 判断是否已经登录
			// The loading dialog is closed before leaving, because this Activity finishes inside
			// ShowSmartNetworkLoginView.
			closeLoadingDialog();
			ShowSmartNetworkLoginView();// 跳转到登录页
		} else {
			// The task is kept in a field so the loading dialog's cancel listener can stop it;
			// results arrive on the handler.
			sopaRequestTask = new SoapRequestTask(this, handler,
					requestList);
			sopaRequestTask.runTask();
		}
	}

	/**
	 * Packs one SOAP call into a SoapRequest: the class holding the command, the command name,
	 * positional parameters (null when there are none), the code returned as Message.what, and a
	 * function type, always "AirCard" here.
	 */
	public SoapRequest addSoapRequest(Class<? extends Object> soapCmdClass,
			String soapCmd, String[] paramValues, int callbackCode,
			String functionType) {
		SoapRequest soaprequest = new SoapRequest();
		soaprequest.setSoapCmdClass(soapCmdClass);
		soaprequest.setSoapCmd(soapCmd);
		soaprequest.setParamValues(paramValues);
		soaprequest.setCallbackCode(callbackCode);
		soaprequest.setFunctionType(functionType);
		return soaprequest;
	}

	/**
	 * 回调处理
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The task is expected to put an Integer status in msg.obj; 0 means success. A missing
			// or non-Integer obj would throw here, before the switch.
			int callbackValue = (Integer) msg.obj;

			switch (msg.what) {

			// 修改主WIFI
			case Callback_SetPrimaryNetwork:
				// 修改双频WIFI
			case Callback_SetDualBandNetwork:
				// 修改访客WIFI
			case Callback_SetGuestWifiInfo:
				// All three set commands end the same way, so the loading dialog closes whether
				// the save succeeded or failed.
				closeLoadingDialog();
				// 保存成功
				if (callbackValue == 0) {
					// 窗口结束
					AC_EditWifiSettingView.this.finish();
					// On success the list screen for the edited network is finished too, so the
					// user does not land on a page showing old settings.
					switch (currentwifiSettingsType) {
					// 结束主WIFI窗口
					case 101:
						if (AC_WifiView.currentInstance != null) {
							AC_WifiView.currentInstance.finish();
						}
						break;
					// 结束双频WIFI窗口
					case 102:
						if (AC_DualBandWifiView.currentInstance != null) {
							AC_DualBandWifiView.currentInstance.finish();
						}
						break;
					// 结束访客WIFI窗口
					case 103:
						if (AC_GuestWifiView.currentInstance != null) {
							AC_GuestWifiView.currentInstance.finish();
						}
						break;
					}
				} else {
					Toast.makeText(AC_EditWifiSettingView.this,
							R.string.networkmap_setting_fail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			// This is the second step of the dual-band save. The loading dialog stays open because
			// another request follows.
			case Callback_GetPrimaryWirelessMode:
				if (callbackValue == 0) {
					List<SoapRequest> requestList = new ArrayList<SoapRequest>();
					String wireMode;

					String secondarySecurityMode = GenieSoap.dictionary
							.get("SecondaryWPAEncryptionModes");
					if (secondarySecurityMode == null
							|| "".equals(secondarySecurityMode)
							|| "none".equals(secondarySecurityMode.toLowerCase())
							|| "N/A".equals(secondarySecurityMode)) {
						// 如果SecondaryWPAEncryptionModes的值为空或者为none，取AirCard_SoapValue.Modes[2]
						secondarySecurityMode = AirCard_SoapValue.Modes[2];
					}
					
					String guestOnOff = GenieSoap.dictionary
							.get("NewGuestAccessEnabled");
					// This branch has an empty body, so guestOnOff does not change the request.
					if (guestOnOff == null || "".equals(guestOnOff)
							|| "N/A".equals(guestOnOff)) {

					}
					
					String mode2G = GenieSoap.dictionary.get("NewWirelessMode");
					// If the stored 2.4 GHz mode contains "802.11a", entry 5 of wirelessMode2G is
					// sent; any other value, including null, sends entry 1 of wirelessMode5G.
					if (mode2G != null && mode2G.indexOf("802.11a") != -1) {
						wireMode = AirCard_SoapValue.wirelessMode2G[5];
					} else {
						wireMode = AirCard_SoapValue.wirelessMode5G[1];
					}
					// ssid and key here are the fields set by save() before the first request, not
					// values taken from the dictionary.
					requestList.add(addSoapRequest(SoapApi.class,
							"SetSecondaryNetworkInfo", new String[] {
									"1",
									ssid,
									key,
									secondarySecurityMode,
									wireMode,
									"0", "20000" }, Callback_SetDualBandNetwork,
							"AirCard"));
					// The second call goes through the same login check, and its result returns as
					// Callback_SetDualBandNetwork, which the shared set branch above handles.
					doSoapRequestData(requestList);
				} else {
					closeLoadingDialog();
					Toast.makeText(AC_EditWifiSettingView.this,
							 R.string.networkmap_setting_fail,
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * 跳转到登录页
	 */
	public void ShowSmartNetworkLoginView() {
		// With no MainActivity instance, nothing happens: the loading dialog is already closed and
		// this screen stays open.
		if (MainActivity.getInstance() != null) {
			Intent intent = new Intent();
			intent.setClass(MainActivity.getInstance(),
					LoginActivity.class);
			// The login page is started from MainActivity so the result goes there, not to this
			// Activity, which is about to finish.
			MainActivity.getInstance().startActivityForResult(intent,
					10003);

			this.finish();

			// The parent list screen is finished for the same reason as after a successful save.
			switch (currentwifiSettingsType) {
			// 结束主WIFI窗口
			case 101:
				if (AC_WifiView.currentInstance != null) {
					AC_WifiView.currentInstance.finish();
				}
				break;
			// 结束双频WIFI窗口
			case 102:
				if (AC_DualBandWifiView.currentInstance != null) {
					AC_DualBandWifiView.currentInstance.finish();
				}
				break;
			// 结束访客WIFI窗口
			case 103:
				if (AC_GuestWifiView.currentInstance != null) {
					AC_GuestWifiView.currentInstance.finish();
				}
				break;
			}
		}
	}

	/**
	 * 显示正在加载对话框
	 */
	private void showLoadingDialog() {
		// Any earlier dialog is closed first, so only one loading dialog is referenced at a time.
		closeLoadingDialog();

		loadingDialog = new CustomProgressDialog(AC_EditWifiSettingView.this);
		loadingDialog.setMessage(getResources().getString(
				R.string.pleasewait)
				+ "...");
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (sopaRequestTask != null) {
					// Cancelling also clears the task reference, so a later cancel will not stop
					// it again.
					sopaRequestTask.StopTask();
					sopaRequestTask = null;
				}
			}
		});
		loadingDialog.show();
	}

	/**
	 * 关闭正在加载对话框
	 */
	private void closeLoadingDialog() {
		// The reference is cleared only when the dialog was showing; a dialog that was already
		// dismissed keeps its reference until the next show replaces it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
		// Back uses the same slide-out animation as the title bar's back button.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
}
