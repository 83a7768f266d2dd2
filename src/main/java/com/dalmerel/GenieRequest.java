package com.dalmerel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.calnetra.api.SoapParser;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.soap.response.SoapResponse;

import unnamed.RouterSettings;
import unnamed.SoapRequest;

/**
 * Shared state of the older router requests: the port the SOAP calls go to and whether Wi-Fi is
 * off. The password is the live session's (RouterSession).
 *
 * An instance sends a list of requests one after another off the main thread through the live
 * SOAP sender (which reaches the router locally or through the cloud, as the session is logged
 * in), and tells each outcome in a "REQUEST_ACTION_RET_BROADCAST" broadcast: the request's label,
 * result type, the reply's ResponseCode and the request's SOAP type. aElement holds the request's
 * arguments as name, value pairs.
 */
public class GenieRequest {

	private Context context;
	private ArrayList<GenieRequestInfo> requestList;
	private boolean showProgress = false;
	private boolean cancelable = false;
	private ProgressDialog progressDialog = null;
	/**
	 * Stop writes this on the main thread and the worker reads it; volatile lets the worker see
	 * the change without a lock.
	 */
	private volatile boolean stopped = false;

	public GenieRequest(Context context, ArrayList<GenieRequestInfo> requestList) {
		this.context = context;
		this.requestList = requestList;
	}

	/** Whether a wait dialog shows while the requests run, and whether the user may cancel it. */
	public void SetProgressInfo(boolean showProgress, boolean cancelable) {
		this.showProgress = showProgress;
		this.cancelable = cancelable;
	}

	public void Start() {
		// Cleared so the same instance can run again after Stop; each Start begins a new worker
		// thread.
		stopped = false;
		if (showProgress && context != null) {
			// Cancelling the dialog (back key, when cancelable) calls Stop.
			progressDialog = ProgressDialog.show(context, null,
					context.getResources().getString(R.string.pleasewait) + "...", true, cancelable,
					new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							Stop();
						}
					});
		}
		// The requests run one after another on this one thread, never side by side.
		new Thread() {
			public void run() {
				for (GenieRequestInfo info : requestList) {
					if (stopped) {
						break;
					}
					send(info);
					// Checked again after send so that a request ending after Stop sends no
					// broadcast.
					if (stopped) {
						break;
					}
					// Receivers match these action and extra names exactly, the "LABLE" spelling
					// included.
					Intent intent = new Intent("REQUEST_ACTION_RET_BROADCAST");
					intent.putExtra("REQUEST_ACTION_RET_LABLE", info.aRequestLable);
					intent.putExtra("REQUEST_ACTION_RET_RESULTTYPE", info.aResultType);
					intent.putExtra("REQUEST_ACTION_RET_RESPONSECODE", info.aResponseCode);
					intent.putExtra("REQUEST_ACTION_RET_SOAP_TYPE", info.aSoapType);
					context.sendBroadcast(intent);
				}
			}
		}.start();
	}

	/** Stops before the next request and closes the wait dialog; a request in flight still ends. */
	public void Stop() {
		stopped = true;
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	private void send(GenieRequestInfo info) {
		Map<String, String> body = new HashMap<String, String>();
		if (info.aElement != null) {
			// Names and values alternate. A last name with no value is dropped, and a repeated
			// name keeps its last value: ["NewSSID", "x", "Extra"] sends {NewSSID=x}.
			for (int i = 0; i + 1 < info.aElement.size(); i += 2) {
				body.put(info.aElement.get(i), info.aElement.get(i + 1));
			}
		}
		SoapParams params = new SoapParams(info.aServer, info.aMethod, body);
		// Zero or a negative timeout keeps the SoapParams default.
		if (info.aTimeout > 0) {
			params.setTimeout(info.aTimeout);
		}
		SoapResponse response = new SoapRequest(params).execute();
		info.aHttpResponseCode = response.getResponseCode();
		info.aResponse = response.getResponse();
		info.aResponseCode = SoapParser.getXMLText(response.getResponse(), "<ResponseCode>", "</ResponseCode>");
		if (response.getResponseType() == SoapResponse.ResponseType.Success) {
			info.aResultType = GenieGlobalDefines.RequestResultType.Succes;
		} else if (response.getResponseType() == SoapResponse.ResponseType.Fail) {
			info.aResultType = GenieGlobalDefines.RequestResultType.failed;
		} else {
			info.aResultType = GenieGlobalDefines.RequestResultType.Exception;
		}
	}

	/** Port of the router's SOAP service: the remembered login port until a caller sets another. */
	public static int m_RequestPort = RouterSettings.getInstance().get_Loginport();

	/** Told when the user cancels the wait dialog of a running request. */
	public interface OnProgressCancelListener {
		void OnProgressCancel();
	}

	/** True while the phone has no network link, read from the live Wi-Fi state. */
	public static boolean wifiIsClose() {
		return WifiReceiver.CreateInstance().getWifitype() == WifiReceiver.WifiType.CLOSE;
	}
}
