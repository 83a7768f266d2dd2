/*
 * Asks the user to confirm, then reboots the router and shows a 90-second countdown while it
 * restarts. In local mode, an AsyncTask posts two hand-built SOAP envelopes over
 * HttpURLConnection: configuration start first, then reboot, with each retried once on the other
 * port. In cloud mode the reboot goes through GenieRequest, and RequestReceiver catches its result
 * as a broadcast. Both paths report to the UI handler through message codes. The handler, the
 * timer task and the background task share the seconds counter, the progress dialog and the
 * response field.
 */
package com.dalmerel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.GenieGlobalDefines.RequestActionType;
import com.dalmerel.GenieGlobalDefines.RequestResultType;
import com.dalmerel.aircard.soap.AirCard_SoapValue;
import com.dalmerel.genie.main.ui.MainActivity;
import com.dalmerel.statistics.StatisticsInfoManager;
import com.calnetra.api.SoapParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GenieReBoot {
	/**
	 * Port shared by every instance. Rebootsoap flips it between 80 and 5000 after a non-200
	 * reply, so later requests keep using the last port tried.
	 */
	public static int SOAP_PORTAL = GenieRequest.m_RequestPort;
	/**
	 * Connect and read timeout in milliseconds for each direct SOAP post, 60 seconds.
	 */
	public static int timeout = 60000;
	public static String soaprebootaction = "urn:NETGEAR-ROUTER:service:DeviceConfig:1#Reboot";
	public static String soapstartaction = " urn:NETGEAR-ROUTER:service:DeviceConfig:1#ConfigurationStarted";
	/**
	 * Reboot envelope, sent after the configuration-start envelope below.
	 */
	public static String rebootsoapApi = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><SOAP-ENV:Envelope xmlns:SOAPSDK1=\"http://www.w3.org/2001/XMLSchema\" xmlns:SOAPSDK2=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAPSDK3=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Header><SessionID>A7D88AE69687E58D9A00</SessionID></SOAP-ENV:Header><SOAP-ENV:Body><M1:Reboot xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceConfig:1\"></M1:Reboot></SOAP-ENV:Body></SOAP-ENV:Envelope>";
	/**
	 * Sent first by Rebootsoap, before the reboot envelope.
	 */
	public static String startapi = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?><SOAP-ENV:Envelope xmlns:SOAPSDK1=\"http://www.w3.org/2001/XMLSchema\" xmlns:SOAPSDK2=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAPSDK3=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body><M1:ConfigurationStarted xmlns:M1=\"urn:NETGEAR-ROUTER:service:DeviceConfig:1\"><NewSessionID>A7D88AE69687E58D9A00</NewSessionID></M1:ConfigurationStarted></SOAP-ENV:Body></SOAP-ENV:Envelope>";
	/**
	 * Handler message codes. TIMESHOW refreshes the progress text, TIMEEND closes it and SOAPEND
	 * acts on the local result; the last two carry the cloud result.
	 */
	public static final int TIMESHOW = 0;
	public static final int TIMEEND = 1;
	public static final int SOAPEND = 2;
	public static final int REMOTEREBOOT_SUCCESS = 3;
	public static final int REMOTEREBOOT_FAIL = 4;
	private Timer settimer = null;
	private TimerTask task = null;
	/**
	 * Countdown in seconds shown in the progress dialog. A value of -1 shows a plain please-wait
	 * message instead of a count.
	 */
	private int seconds = 90;
	private Context context = null;
	private ProgressDialog progressSetDialog = null;
	/**
	 * Result of the last direct SOAP call. Rebootsoap writes it in the background and the SOAPEND
	 * case reads it.
	 */
	public GenieRequestInfo response = null;
	private Button canclButton;
	private AlertDialog dialog;
	private AlertDialog m_AlertDialog = null;
	/**
	 * Cloud request in flight. RequestReceiver stops it once its broadcast arrives.
	 */
	private GenieRequest m_RequestSetting = null;
	/**
	 * Runs on the thread that created this object, which needs a Looper for the no-argument
	 * Handler. The timer and the background task post codes here instead of touching dialogs
	 * themselves.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIMESHOW:
				if (progressSetDialog != null) {
					// Creates or updates the dialog. A value of -1 gives the please-wait text; any
					// other value gives the rebooting text plus the count, so 42 gives the
					// rebooting text followed by 42s.
					if(seconds == -1){
						progressSetDialog.setMessage(context.getResources()
								.getString(R.string.pleasewait)+"... ");
					}else{
						progressSetDialog.setMessage(context.getResources()
								.getString(R.string.router_rebooting) + seconds + "s");
					}
				} else {
					if(seconds == -1){
						progressSetDialog = ProgressDialog.show(context, null,
								context.getResources().getString(R.string.pleasewait),
								true, false);
					}else{
						progressSetDialog = ProgressDialog.show(context, null,
							context.getResources().getString(R.string.router_rebooting) + seconds + "s",
							true, false);
					}
				}
				break;
			case TIMEEND:
				if(progressSetDialog != null){
					progressSetDialog.dismiss(); 
					progressSetDialog = null; 
				}
				// When the countdown ends in cloud mode, a logged-in main screen is sent back to
				// the smart-network login view.
				if(GenieApplication.isCloud()){
					MainActivity m_MainView = MainActivity.getInstance();
					if(m_MainView!=null){
						if(m_MainView.isLogin()){
							m_MainView.ShowSmartNetworkLoginView();
						}
					}
				}
				break;
			case SOAPEND:
				// Null means the background task left no result, so nothing is shown.
				if (null == response) {
					break;
				}
				// aSoapType holds the router's ResponseCode here. A value of 0 restarts the
				// countdown at 90; anything else shows the reboot-failed toast for the current
				// mode.
				if (response.aSoapType == 0) {
					seconds = 90;
					Show90SecondDialog();
				} else {
					if (GenieApplication.isCloud()) {
						Toast.makeText(context, R.string.router_remote_reboot_no, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.router_reboot_no, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case REMOTEREBOOT_SUCCESS:
				// Closes any progress dialog before the countdown or the toast replaces it.
				if(progressSetDialog != null){
					progressSetDialog.dismiss(); 
					progressSetDialog = null; 
				}
				Show90SecondDialog();
				break;
			case REMOTEREBOOT_FAIL:
				if(progressSetDialog != null){
					progressSetDialog.dismiss(); 
					progressSetDialog = null; 
				}
				if (GenieApplication.isCloud()) {
					Toast.makeText(context, R.string.router_remote_reboot_no, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, R.string.router_reboot_no, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};

	public GenieReBoot(Context context) {
		this.context = context;
	}

	/**
	 * Replaces any open progress dialog with a countdown dialog and starts a timer that ticks once
	 * a second after a one-second delay. Each tick decrements seconds and posts TIMESHOW. Once
	 * seconds reaches 0, the next tick posts TIMEEND and cancels the timer, so starting from 90
	 * the dialog closes on the 91st tick.
	 */
	public void Show90SecondDialog()
	{
		if(progressSetDialog != null){
			progressSetDialog.dismiss(); 
			progressSetDialog = null; 
		}
		progressSetDialog = ProgressDialog.show(context, null,context.getResources()
				.getString(R.string.router_rebooting) + seconds + "s",
			true, false);
		// Cancels any earlier countdown so only one timer decrements seconds.
		if (settimer != null) {
			settimer.cancel();
		}
		settimer = new Timer();
		task = new TimerTask() {
			public void run() {
				try {
					GenieDebug.error("run", "seconds = " + seconds);
					if (seconds > 0) {
						seconds--;
						handler.sendEmptyMessage(TIMESHOW);
					}else {
						handler.sendEmptyMessage(TIMEEND);
						if (task != null) {
							task.cancel();
						}
						if (settimer != null) {
							settimer.cancel();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		settimer.schedule(task, 1000, 1000);
	}

	/**
	 * Entry point for the reboot action. It refuses battery-operated devices. In local mode it
	 * also records a statistic, checks Wi-Fi and rejects router SOAP versions below 1.11 other
	 * than 0. It then shows a confirmation dialog whose yes button starts the cloud or local
	 * reboot.
	 */
	public void isreboot() {
		try {
			if(AirCard_SoapValue.BatteryOperated)
			{
				ShowLogin_versionlow(context.getResources().getText(R.string.reboot_notsupport));
				return;
			}
			if(!GenieApplication.isCloud()) {
				StatisticsInfoManager.getIntance().addRecord("RBH1",1);
				if(GenieRequest.wifiIsClose()) {
					ShowLoginAlartInfoVisible(R.string.noconnectrouter);	
					return;
				}
				try {
					String soapversion = GenieSoap.dictionary.get("SOAPVersion");
					// Examples: missing or empty text is rejected, and so is text that fails to
					// parse, via the catch below. "1.10" parses to 1.1 and is rejected, while "0"
					// and "1.11" pass.
					if (soapversion == null || "".equals(soapversion)) {
						ShowLogin_versionlow(context.getResources().getText(R.string.reboot_versionlow));
						return;
					}
					Double version = Double.valueOf(soapversion);
					if (version != 0 && version < 1.11) {
						ShowLogin_versionlow(context.getResources().getText(R.string.reboot_versionlow));
						return;
					}

				} catch (Exception e) {
					ShowLogin_versionlow(context.getResources().getText(R.string.reboot_versionlow));
					return;
				}
			} else {
				StatisticsInfoManager.getIntance().addRecord("RBR1",1);
			}
			LayoutInflater factory = LayoutInflater.from(context);
			final View view = factory.inflate(R.layout.filechooese, null);
			AlertDialog.Builder b = new AlertDialog.Builder(context);
			TextView txt_mess = (TextView) view
					.findViewById(R.id.txt_mess);
			txt_mess.setText(context.getResources().getString(R.string.router_reboot_info));

			Button yesButton = (Button) view.findViewById(R.id.butt_ok);
			canclButton = (Button) view.findViewById(R.id.butt_cannel);
			// The listeners read the dialog field, which is assigned below before the dialog is
			// shown, so it is set by the time a button is tapped.
			yesButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					if (GenieApplication.isCloud()) {
						// Registers the result receiver before starting the request so its
						// broadcast is not missed.
						RegisterBroadcastReceiver();
						RebootRouter();
					} else {
						// Local path: runs the two SOAP posts off the UI thread.
						Rebootsoap reb = new Rebootsoap();
						reb.execute();
					}
				}
			});
			canclButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog = b.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			Window window = dialog.getWindow(); // 得到对话框
			// The custom layout is put into the window after show(), replacing the builder's
			// default content.
			window.setContentView(view);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Shows a single-button alert with the given message resource. Any earlier alert is closed
	 * first so m_AlertDialog tracks only one; negative ids show nothing.
	 */
	private void ShowLoginAlartInfoVisible(int id){
		if((id>=0)){
			if(m_AlertDialog!=null){
				if(m_AlertDialog.isShowing()){
					m_AlertDialog.dismiss();
				}
				m_AlertDialog = null;
			} 
			AlertDialog.Builder dialog_wifiset = new AlertDialog.Builder(context);
			dialog_wifiset.setIcon(R.drawable.icon);
			dialog_wifiset.setTitle(R.string.login);  
			dialog_wifiset.setMessage(id);  
			dialog_wifiset.setPositiveButton(R.string.close,new DialogInterface.OnClickListener() {  

				public void onClick(DialogInterface dialog, int which) {  
					m_AlertDialog = null;
				}   
			}); 
			dialog_wifiset.setCancelable(false);
			m_AlertDialog = dialog_wifiset.create();
			m_AlertDialog.show(); 
		}
	}

	private void CloseAlertDialog(){
		if(m_AlertDialog!=null){
			if(m_AlertDialog.isShowing()){
				m_AlertDialog.dismiss();
			}
			m_AlertDialog = null;
		}
	}

	/**
	 * Like the alert above, but the message sits in a text view of a custom layout so it can hold
	 * tappable links. A null message shows empty text.
	 */
	private void ShowLogin_versionlow(CharSequence info) {
		CloseAlertDialog();
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.alertdialog_content, null);
		TextView txt_info = (TextView) view.findViewById(R.id.alert_info);
		if (info != null)
			txt_info.setText(info);
		else
			txt_info.setText("");
		txt_info.setMovementMethod(LinkMovementMethod.getInstance());
		txt_info.setClickable(false);

		AlertDialog.Builder dialog_wifiset = new AlertDialog.Builder(context);
		dialog_wifiset.setIcon(R.drawable.icon);
		dialog_wifiset.setTitle(R.string.login);
		dialog_wifiset.setView(view);
		dialog_wifiset.setPositiveButton(R.string.close,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_AlertDialog = null;
					}
				});
		dialog_wifiset.setCancelable(false);
		m_AlertDialog = dialog_wifiset.create();
		m_AlertDialog.show();
	}
	
	private RequestReceiver m_RequestReceiver = null; 
	
	/**
	 * Receives GenieRequest results for the cloud reboot and handles only broadcasts labelled
	 * GenieReBoot. For soap type 113, a Succes result whose response code parses to 0 posts
	 * REMOTEREBOOT_SUCCESS. A null or failed result, or a missing or non-numeric code (left at
	 * -1), posts REMOTEREBOOT_FAIL. Any broadcast with that label then stops the request and
	 * unregisters this receiver.
	 */
	private class RequestReceiver extends BroadcastReceiver {
		public RequestReceiver(){
			
		}
		
		@Override  
        public void onReceive(Context context, Intent intent) {
			String lable = intent.getStringExtra("REQUEST_ACTION_RET_LABLE");
			RequestResultType aResultType = (RequestResultType)intent.getSerializableExtra("REQUEST_ACTION_RET_RESULTTYPE");
			String aResponseCode = intent.getStringExtra("REQUEST_ACTION_RET_RESPONSECODE");
			int soapType = intent.getIntExtra("REQUEST_ACTION_RET_SOAP_TYPE", 0);
			if(lable != null){
				if(lable.equals("GenieReBoot")){
					
					if(soapType == 113){
						if(aResultType != null){
							if(aResultType == RequestResultType.Succes){
								int ResponseCode = -1;
								try {
									 ResponseCode = Integer.valueOf(aResponseCode);
								} catch (Exception e) {
								}
								if(ResponseCode == 0){
									handler.sendEmptyMessage(REMOTEREBOOT_SUCCESS);
								}else{
									handler.sendEmptyMessage(REMOTEREBOOT_FAIL);
								}
							}else{
								handler.sendEmptyMessage(REMOTEREBOOT_FAIL);
							}
						}else{
							handler.sendEmptyMessage(REMOTEREBOOT_FAIL);
						}
						
					}
					if(m_RequestSetting != null){
					  m_RequestSetting.Stop();
					}
					UnRegisterBroadcastReceiver();
					
				}
			}
		}
	}
	
	/**
	 * Builds one DeviceConfig Reboot request with label GenieReBoot and soap type 113, which are
	 * what RequestReceiver matches, and starts it with a 25-second timeout. The result arrives
	 * only by broadcast, so this always returns true.
	 */
	public Boolean RebootRouter(){
		ArrayList<GenieRequestInfo> requestinfo = new ArrayList<GenieRequestInfo>();  
		GenieRequestInfo request0 = new GenieRequestInfo();
		request0.aRequestLable = "GenieReBoot";
		request0.aSoapType = 113;
		request0.aServer = "DeviceConfig";
		request0.aMethod = "Reboot";
		request0.aNeedwrap = true;
		request0.aRequestType = RequestActionType.Soap;
		request0.aNeedParser = false;
		request0.aTimeout = 25*1000;
		request0.aElement = new ArrayList<String>();
		requestinfo.add(request0);
		m_RequestSetting = new GenieRequest(context,requestinfo);
		m_RequestSetting.SetProgressInfo(true,true);
		m_RequestSetting.Start();
		return true;
		
	}
	private void StopRequest(){
		if(m_RequestSetting != null){
			m_RequestSetting.Stop();
			m_RequestSetting = null;
		}
	}
	
	private void UnRegisterBroadcastReceiver(){
		if(m_RequestReceiver != null){
			context.unregisterReceiver(m_RequestReceiver);
			m_RequestReceiver = null;
		}
	}
	
	/**
	 * Unregisters any previous receiver first so at most one is registered.
	 */
	private void RegisterBroadcastReceiver(){
		UnRegisterBroadcastReceiver();
		m_RequestReceiver = new RequestReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("REQUEST_ACTION_RET_BROADCAST");
		context.registerReceiver(m_RequestReceiver, filter);
	}
	
	/**
	 * Local reboot. It posts the configuration-start envelope, then the reboot envelope, and
	 * retries each once on the other port when the HTTP code is not 200, including error results.
	 * It then posts TIMEEND to close the please-wait dialog and SOAPEND to act on the reboot
	 * reply.
	 */
	private class Rebootsoap extends AsyncTask {

		public String SERVER_URL = "";
		public boolean isChangePort = false;

		private URL serverUrl;

		@Override
		protected Object doInBackground(Object... params) {
			seconds = -1;// -1 shows the "please wait" message
			handler.sendEmptyMessage(TIMESHOW);
			response = rebootsoapapi(startapi, soapstartaction);
			if(response!= null){
				if(response.aHttpResponseCode != 200){
					// Port swap examples: 80 becomes 5000, while 5000 or any other value becomes
					// 80. The change stays in the static field.
					SOAP_PORTAL = (SOAP_PORTAL == 80)?5000:80;
					response = rebootsoapapi(startapi, soapstartaction);
				}
			}
			// response is overwritten here, so only the reboot reply reaches SOAPEND; the start
			// reply's result is not checked.
			response = rebootsoapapi(rebootsoapApi, soaprebootaction);
			if (null == response) {

			} else {
				if(response.aHttpResponseCode != 200){
					SOAP_PORTAL = (SOAP_PORTAL == 80)?5000:80;
					response = rebootsoapapi(rebootsoapApi, soaprebootaction);
				}
			}
			// TIMEEND closes the please-wait dialog first, so SOAPEND opens the countdown or the
			// toast without it underneath.
			handler.sendEmptyMessage(TIMEEND);
			handler.sendEmptyMessage(SOAPEND);
			return null;
		}

		/**
		 * Posts one envelope and turns the outcome into a GenieRequestInfo instead of throwing.
		 * aHttpResponseCode holds the HTTP status, or -2 if reading the status failed, or the
		 * default 0 when an earlier step threw. On HTTP 200, aSoapType holds the envelope's
		 * ResponseCode (-1 if absent or non-numeric), and the result is Succes only when that code
		 * is 0.
		 */
		private GenieRequestInfo rebootsoapapi(String request,String soapaction) {
			String requestStr = request;
			int responsecode = -2;
			GenieRequestInfo retRequestInfo = new GenieRequestInfo();
			try {
				// Turns off positive and negative DNS caching and HTTP keep-alive for the whole
				// process, so each post resolves and connects afresh.
				System.setProperty("networkaddress.cache.ttl", "0");
				System.setProperty("networkaddress.cache.negative.ttl", "0");

				System.setProperty("http.keepAlive", "false");
				String address = GenieSoap.dictionary.get("");
				if ((address != null) && (!"".equals(address))) {
					SERVER_URL = "http://" + address + ":" + SOAP_PORTAL + "/soap/server_sa/";
				}else {
					SERVER_URL = "http://" + com.dalmerel.genie.common.pojo.RouterDefines.defaulturl_router	+ ":" + SOAP_PORTAL + "/soap/server_sa/";
				}
				serverUrl = new URL(SERVER_URL);
				serverUrl.getHost();
				HttpURLConnection connection = (HttpURLConnection) serverUrl.openConnection();
				connection.setDoOutput(true);
				connection.setDoInput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				byte[] requestStringBytes = requestStr.getBytes("UTF-8");
				connection.setRequestProperty("Accept", "text/xml");
				connection.setRequestProperty("SOAPAction",soapaction);
				connection.setRequestProperty("Content-Type","text/xml; charset=utf-8");
				connection.setRequestProperty("Cache-Control", "no-cache");
				connection.setRequestProperty("Pragma","no-cache");
				connection.setRequestProperty("Connection","Keep-Alive");
				connection.setRequestProperty("Accept-Language","zh-CN,en,*");
				// Content-Length counts UTF-8 bytes, not characters.
				connection.setRequestProperty("Content-Length",Integer.toString(requestStringBytes.length));
				connection.setConnectTimeout(timeout);
				connection.setReadTimeout(timeout);

				OutputStream outputStream = connection.getOutputStream();
				outputStream.write(requestStringBytes);
				outputStream.flush();
				outputStream.close();
				try {
					responsecode = connection.getResponseCode();
				} catch (Exception e) {
					retRequestInfo.aHttpResponseCode = responsecode;
					retRequestInfo.aResponseCode = e.getMessage();
					retRequestInfo.aResponse = e.getMessage() == null ? e.toString(): e.getMessage();
					retRequestInfo.aResultType = RequestResultType.Exception;
					return retRequestInfo;
				}
				
				retRequestInfo.aHttpResponseCode = responsecode;
				if (HttpURLConnection.HTTP_OK == responsecode) {
					StringBuffer recString = new StringBuffer();
					String readLine = null;
					BufferedReader buffReader = new BufferedReader(
							new InputStreamReader(connection.getInputStream(),
									"UTF-8"));
					// Lines are rejoined with newlines so the ResponseCode tag is searched in the
					// whole body.
					while ((readLine = buffReader.readLine()) != null) {
						recString.append(readLine).append("\n");
					}
					buffReader.close();
					String soapRepCode = SoapParser
							.getXMLText(recString.toString(),
									"<ResponseCode>", "</ResponseCode>");

					int soapresponsecode = -1;
					if (soapRepCode != null) {
						try {
							soapresponsecode = (Integer.valueOf(soapRepCode)).intValue();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					retRequestInfo.aSoapType = soapresponsecode;
					if (retRequestInfo.aSoapType == 0) {
						retRequestInfo.aResponseCode = soapRepCode;
						retRequestInfo.aResponse = recString.toString();
						retRequestInfo.aResultType = RequestResultType.Succes;
					} else {
						// Code 19 marks the block-device setting as unavailable in the shared
						// dictionary.
						if (retRequestInfo.aSoapType == 19) {
							GenieSoap.dictionary.put(
									"NewBlockDeviceEnable", "N/A");
						}

						if (soapRepCode != null) {
							retRequestInfo.aResponseCode = soapRepCode;
						}

						retRequestInfo.aResponse = recString.toString();
						retRequestInfo.aResultType = RequestResultType.failed;
					}

				} else {
					// A non-200 reply keeps its status in aHttpResponseCode and leaves
					// aResponseCode unset.
					retRequestInfo.aResponse = "http return:"+ responsecode;
					retRequestInfo.aResultType = RequestResultType.failed;
				}

			} catch (ConnectException ex) {
				// Each network failure is reported as an Exception result carrying its message;
				// only the unknown-host case adds a prefix.
				retRequestInfo.aResponse = ex.getMessage();
				retRequestInfo.aResultType = RequestResultType.Exception;
				ex.printStackTrace();
			} catch (UnknownHostException ex) {
				retRequestInfo.aResponse = "java.net.UnknownHostException: " + ex.getMessage();
				retRequestInfo.aResultType = RequestResultType.Exception;
				ex.printStackTrace();
			} catch (SocketException ex) {
				retRequestInfo.aResponse = ex.getMessage();
				retRequestInfo.aResultType = RequestResultType.Exception;
				ex.printStackTrace();
			} catch (Exception ex) {
				retRequestInfo.aResponse = ex.getMessage();
				retRequestInfo.aResultType = RequestResultType.Exception;
				ex.printStackTrace();
			}

			return retRequestInfo;
		}
	}
}
