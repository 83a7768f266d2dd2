/*
 * Splash screen that starts Appsee, identifies the device to Swrve and shows its layout. After 1.5
 * seconds it restores any stored SSO session, loads the router settings and moves on to
 * MainActivity. Meanwhile, right after scheduling that step, it posts a service start event,
 * clears the rate-app cache and posts one Swrve upload event for each stored x-cloud ID on the
 * default EventBus. Exceptions in both the setup and the delayed step are caught and only printed.
 */
package com.dalmerel.genie.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.appsee.Appsee;
import com.dalmerel.R;
import com.dalmerel.genie.GenieApplication;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.SSOUserInfo;
import com.dalmerel.genie.common.pojo.SwUploadInfo;
import com.swrve.sdk.SwrveIdentityResponse;
import com.swrve.sdk.SwrveSDK;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.CloudRequests;
import unnamed.DeviceInfo;
import com.dalmerel.common.eventBus.ServiceEvent;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.RouterSettingsLoader;
import unnamed.StringUtils;

public class SplashActivity extends AutoLayoutActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			Appsee.start(getString(R.string.appsee_key));
			SwrveSDK.identify(DeviceInfo.getAndroidId(),
					new SwrveIdentityResponse() {
						@Override
						public void onSuccess(String status, String swrveId) {
							// Swrve calls back asynchronously, and the static flag records whether
							// identification succeeded. The flag stays as it was until one of the
							// callbacks runs.
							GenieApplication.allowSwrveEventUpload = true;
						}
						@Override
						public void onError(int responseCode,
								String errorMessage) {
							GenieApplication.allowSwrveEventUpload = false;
						}
					});
			// Android requires requestWindowFeature to be called before setContentView, so these
			// two lines must stay in this order.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_splash);

			// The Handler is created on the main thread, so the runnable runs on the UI thread
			// 1500 ms later, after the event posts below have already run.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						restoreSsoSession();
						RouterSettingsLoader.load();
						Intent intent = new Intent(SplashActivity.this, MainActivity.class);
						// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
						// MainActivity in the task instead of stacking a new one on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						SplashActivity.this.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 1500);

			EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.StartAll));
			RouterSettings.getInstance().cleanRateAppCache();

			GenieApplication genieApplication = (GenieApplication)getApplication();

			List<String> xCloudIds = RouterSettings.getInstance().getSubmitXIdValues();
			// A null or empty list posts nothing. With two IDs, two events are posted, each
			// carrying the map {"_id": id}.
			if(xCloudIds != null && xCloudIds.size() > 0) {
				for(String xCloudId : xCloudIds) {
					Map<String, String> eventValues = new HashMap<String, String>();
					eventValues.put("_id", xCloudId);
					SwUploadInfo swUpLoadInfo
							= new SwUploadInfo(SwUploadInfo.EnevtType.XCloud_id, eventValues);
					EventBus.getDefault().post(swUpLoadInfo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void restoreSsoSession() {

		// The login type starts as SkipSSO on every launch. It becomes SSO only when the stored
		// user info has a non-empty token, and then a devices request is posted with its callback
		// flag off.
		RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SkipSSO);
		SSOUserInfo userInfo = RouterSession.getSsoUserInfo();
		if(userInfo != null && !StringUtils.isNullOrEmpty(userInfo.getToken())) {
			RouterSettings.getInstance().setLoginType(RouterDefines.LoginType.SSO);
			CloudParams params = CloudRequests.devicesParams();
			params.setIscallback(false);
			EventBus.getDefault().post(params);
		}
	}

}
