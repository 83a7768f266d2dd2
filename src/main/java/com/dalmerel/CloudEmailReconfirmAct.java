/*
 * Shows a screen from which the user asks the remote service to send the account confirmation
 * email again. Tapping reconfirm opens a wait dialog and starts an asynchronous request with the
 * shared GenieApplication.token. The reply comes back as a broadcast, which RemoteReceiver
 * repackages into a Message for handler; handler then closes the dialog and shows a toast. The
 * receiver is registered only between onResume and onPause, so a reply that arrives while the
 * screen is paused is not received.
 */
package com.dalmerel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.cloud.RemoteApi;
import com.dalmerel.cloud.RequestResult;

public class CloudEmailReconfirmAct extends Activity {

	public static final String EMAIL = "email";
	private Button btOk;
	private Button btReconfirm;
	private Button btAbout;
	private Button btBack;
	private TextView tvTitle;
	
	/**
	 * Assigned in onCreate after initUI has attached the listeners; the listeners read it only
	 * when clicked, and by then it is set.
	 */
	private CloudEmailReconfirmAct selfAct;
	private ProgressDialog progressDialog;
	private RemoteReceiver m_remoteReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.activityTitlebarNoSearch);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.cloud_email_reconfirm);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		initUI();
		selfAct = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		unRegisterBroadcastReceiver();
		super.onPause();
	}

	@Override
	protected void onResume() {
		registerBroadcastReceiver();
		super.onResume();
	}

	private void initUI() {
		btOk = (Button) findViewById(R.id.bt_ok);
		btOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selfAct.finish();
			}
		});
		btReconfirm = (Button) findViewById(R.id.bt_reconfirm);
		btReconfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			    showWaitingDialog();
			    // No result comes back from this call; the reply arrives later as a
			    // REMOTE_BROADCAST_ACTION broadcast carrying code 100005 or 200001.
			    RemoteApi.asyn_remote_requestEmailConfirmation(selfAct, GenieApplication.token);
			}
		});
		btBack = (Button) findViewById(R.id.back);
		btBack.setOnClickListener(new OnClickListener() {
			public void onClick(View paramView) {
				selfAct.finish();
			}
		});
		btAbout = (Button) findViewById(R.id.about);
		btAbout.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.netgeartitle);
		tvTitle.setText(R.string.email_confirm_tit);
	}

	/**
	 * Built in a field initializer with the no-argument constructor, so it is bound to the looper
	 * of the thread that creates the activity, the main thread, and handleMessage may touch views
	 * and show toasts.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			RequestResult rResult = (RequestResult) (msg.getData()
					.getSerializable("data"));
			// A broadcast without the value extra arrives as -1, matches no case and is ignored
			// apart from the super call.
			switch (msg.what) {
			// result of the email confirmation request
			case 100005:
				// The code is compared as the string "200". Any other code shows the server's
				// error message and leaves the screen open for another try.
				if (rResult.getCode().equals("200")) {
					closeWaitingDialog();
					Toast.makeText(selfAct, R.string.email_sended, Toast.LENGTH_LONG)
							.show();
					selfAct.finish();
				} else {
					closeWaitingDialog();
					Toast.makeText(selfAct, rResult.getxErrorMessage(),
							Toast.LENGTH_LONG).show();
				}
				break;
			// request failed
			case 200001:
				closeWaitingDialog();
				Toast.makeText(selfAct, rResult.getException(),
						Toast.LENGTH_LONG).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	public void showWaitingDialog() {
		// Dismissing any earlier dialog first keeps at most one on screen when reconfirm is tapped
		// repeatedly. The last two arguments make the dialog indeterminate and cancelable by the
		// user.
		closeWaitingDialog();
		progressDialog = ProgressDialog.show(selfAct, null, new StringBuilder(
				getResources().getString(R.string.pleasewait)).append("...")
				.toString(), true, true);
	}

	public void closeWaitingDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void unRegisterBroadcastReceiver() {
		if (m_remoteReceiver != null) {
			unregisterReceiver(m_remoteReceiver);
			m_remoteReceiver = null;
		}
	}

	private void registerBroadcastReceiver() {
		// Unregistering first prevents a second registration of a fresh receiver if onResume runs
		// again without a matching onPause.
		unRegisterBroadcastReceiver();
		m_remoteReceiver = new RemoteReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("REMOTE_BROADCAST_ACTION");
		// From Android 13 the flagged overload is used; RECEIVER_NOT_EXPORTED stops broadcasts
		// from other apps from reaching this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(m_remoteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(m_remoteReceiver, filter);
		}
	}

	private class RemoteReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The int extra selects the handler case, and the serializable extra carries the
			// RequestResult. Both are copied into a Message so the handling runs through the
			// handler's queue.
			int action = intent
					.getIntExtra("REMOTE_BROADCAST_VALUE", -1);
			RequestResult temp = (RequestResult) intent
					.getSerializableExtra("REMOTE_BROADCAST_RESULT");
			Message msg = new Message();
			msg.what = action;
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", temp);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The shared token is cleared when this screen is closed, so requests made afterwards
		// do not use it; a rotation recreates the screen and keeps it.
		if (isFinishing()) {
			GenieApplication.token = "";
		}
	}
}
