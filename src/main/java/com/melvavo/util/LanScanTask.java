/*
 * Pings each address in ipList on AsyncTask's background thread and picks out those that answer
 * and are not already in Melvavo_Network_Fragment.serverList. With a handler, each new address is
 * stored in GenieApplication.soapRepMsgMap under a new key, that key is sent as a MSG_SUCC
 * message, and one MSG_OVER message follows after the loop. Without a handler, new addresses are
 * added straight to serverList. The constructor shows a progress dialog.
 */
package com.melvavo.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dalmerel.GenieApplication;
import com.dalmerel.R;
import com.dalmerel.extender.util.NetUtil;
import com.melvavo.Melvavo_Network_Fragment;
import com.melvavo.pojo.ComputerConnInfo;

import java.util.List;

/**
 * 扫描局域网内的服务器
 */
public class LanScanTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private Handler handler;
	private List<String> ipList;
	public static final int MSG_SUCC = 20130606;
	public static final int MSG_OVER = 2013060601;

	/**
	 * Shows the progress dialog right away, so the task must be constructed on the UI thread with
	 * a non-null context.
	 */
	public LanScanTask(Context context, Handler handler, List<String> ipList) {
		this.context = context;
		this.handler = handler;
		this.ipList = ipList;

		getApplication()
				.popProgressDialog(
						context,
						null,
						new StringBuilder(
								context.getResources().getString(
										R.string.pleasewait)).append("...")
								.toString()).show();
	}

	private GenieApplication application;

	/**
	 * Caches the application object cast from the context on first use.
	 */
	public GenieApplication getApplication() {
		if (application == null && context != null)
			application = (GenieApplication) context.getApplicationContext();
		return application;
	}

	@Override
	protected String doInBackground(String... arg0) {

		for (String ipaddr : ipList) {
			boolean isSucc = NetUtil.pingHost(ipaddr);
			if (isSucc) {
				ComputerConnInfo conn = new ComputerConnInfo();
				conn.setIp(ipaddr);

				// Membership is checked with a ComputerConnInfo that has only its ip set.
				if (Melvavo_Network_Fragment.serverList.contains(conn)) {
					// 已存在
				} else {
					// When a handler is present, serverList is not changed here; the address
					// reaches the receiver only through the message.
					if (handler != null) {
						sendMessage(ipaddr);
					} else {
						Melvavo_Network_Fragment.serverList.add(conn);
					}
				}
			}
		}

		if (handler != null) {
			sendMessageOver();
		}
		return null;
	}

	private void sendMessage(String returnMsg) {
		Message msg = new Message();
		// Locking on GenieApplication.class keeps the key increment and the map insert together,
		// so msg.arg1 holds exactly the key under which this address was stored.
		synchronized (GenieApplication.class) {
			GenieApplication.soapRepMsgMaxKey++;
			GenieApplication.soapRepMsgMap.put(
					GenieApplication.soapRepMsgMaxKey, returnMsg);
			msg.what = MSG_SUCC;
			msg.arg1 = GenieApplication.soapRepMsgMaxKey;
		}
		handler.sendMessage(msg);
	}

	private void sendMessageOver() {
		Message msg = new Message();
		synchronized (GenieApplication.class) {
			// The shared key is advanced even though nothing is stored under it.
			GenieApplication.soapRepMsgMaxKey++;
			msg.what = MSG_OVER;
		}
		handler.sendMessage(msg);
	}
}
