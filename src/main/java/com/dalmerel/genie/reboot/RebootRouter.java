/*
 * Asks the user to confirm a router reboot and reports the result. isreboot looks at the login
 * type and SOAP version level to show either a notice or a yes/no confirmation; "yes" shows a
 * loading dialog and posts a request on the default EventBus. The instance registers itself on the
 * bus when built. Its two main-thread subscribers close the loading dialog on a reply, then show
 * either a 90-second rebooting countdown or a toast. When a countdown finishes, onDestroy
 * unregisters the instance and clears the singleton, so the next CreateInstance builds and
 * registers a new one.
 */
package com.dalmerel.genie.reboot;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.dalmerel.android_genie_withoutsoap.data.RebootDataCenter;
import com.dalmerel.android_genie_withoutsoap.http.WithoutResponseInfo;
import com.dalmerel.common.system.CommonContext;
import unnamed.StringUtils;
import com.dalmerel.common.widget.CommonLoadingDialog;
import com.dalmerel.common.widget.CommonMessageDialog;
import com.dalmerel.common.widget.CommonTimerDialog;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.api.SoapDeviceConfigApi;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import unnamed.ResponseParser;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RebootRouter {
	/**
	 * Callback key set on the SOAP reboot request; onResponseInfoEvent handles only replies that
	 * carry it.
	 */
	public static final int Call_Reboot = 4000;
	/**
	 * Shared instance; it stays subscribed on the bus until onDestroy unregisters it.
	 */
	private static RebootRouter rebootRouter = null;
	
	/**
	 * The instance is kept until onDestroy clears it, and each call hands it the caller's context.
	 */
	public static RebootRouter CreateInstance(Context _context) {
		if (rebootRouter == null) {
			rebootRouter = new RebootRouter(_context); 
		} else {
			// The existing instance stays registered and only its context is swapped, so later
			// dialogs, timers and toasts use the newest caller's context.
			rebootRouter.context = _context;
		}
		return rebootRouter;
	}
	
	private Context context;
	public RebootRouter(Context _context) {
		// Each construction registers the new object as a subscriber on the default EventBus.
		EventBus.getDefault().register(this);
		context = _context;
	}
	
	public void isreboot() {
		try {
			// Aircard logins get the not-supported notice, Cloud logins always get the
			// confirmation, and any other login type is first checked for a low SOAP version.
			if(CommonRouterInfo.getLoginType() == RouterDefines.LoginType.Aircard){
				showDialogInfo(R.string.reboot_notsupport);
			}else if (CommonRouterInfo.getLoginType() == RouterDefines.LoginType.Cloud) {
				RebootDialog();
			}else {
				if (CommonRouterInfo.getSoapversionlevel_low()) {
					showDialogInfo(R.string.reboot_versionlow);
				}else {
					RebootDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the context passed in rather than the stored one. "Yes" posts the object from
	 * RebootDataCenter instead of a SOAP request, and the reply comes back to
	 * onWithoutResponseInfoEvent.
	 */
	public void RebootwithoutsoapDialog(final Context logincontext) {
		final CommonMessageDialog dialog = CommonMessageDialog.create(logincontext, -1,R.string.reboot_dialog_info);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setLeftButtonOnClickListener(R.string.commongenie_no, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		dialog.setRightButtonOnClickListener(R.string.commongenie_yes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonLoadingDialog.showDialog(logincontext, R.string.common_loading);
				EventBus.getDefault().post(RebootDataCenter.CreateInstance().getGetRebootInfo());
			}
		});
		dialog.showDialog();
	}
	
	private void RebootDialog() {
		final CommonMessageDialog dialog = CommonMessageDialog.create(context, -1,R.string.reboot_dialog_info);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setLeftButtonOnClickListener(R.string.commongenie_no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		dialog.setRightButtonOnClickListener(R.string.commongenie_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CommonLoadingDialog.showDialog(context, R.string.common_loading);
				SoapParams soapParams = SoapDeviceConfigApi.Reboot();
				// Tags the request so that onResponseInfoEvent recognises the matching reply.
				soapParams.setCallbackkey(Call_Reboot);
				EventBus.getDefault().post(soapParams);
			}
		});
		dialog.showDialog();		
	}
	
	/**
	 * ID is a string resource, shown with a single OK button whose listener does nothing.
	 */
	private void showDialogInfo(int ID) {
		final CommonMessageDialog dialog = CommonMessageDialog.create(context, -1,ID);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setRightButtonOnClickListener(R.string.commongenie_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.showDialog();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onResponseInfoEvent(ResponseInfo responseInfo) {
		if (responseInfo == null) {
			return;
		}

		// Only replies keyed Call_Reboot are handled; ResponseInfo events with any other key are
		// ignored.
		switch (responseInfo.getCallbackkey()) {
		case Call_Reboot:
			try {
				CommonLoadingDialog.closeDialog();
				// The countdown is shown on success, on failure with an empty response, and on
				// failure whose parsed code is not 1; only code 1 gives the "remote reboot not
				// allowed" toast. For example, a failure with parsed code 2 still starts the
				// 90-second countdown.
				if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
					CommonTimerDialog.CreateInstance().ShowTimerDialog(context, new Handler(), 90, R.string.router_rebooting, new CommonTimerDialog.OnTimerFinishedListener() {
						
						@Override
						public void update(int second) {}
						
						@Override
						public void finished() {
							onDestroy();
						}
					});
				} else {
					// An empty response gives no code to check, so this case is treated like a
					// success.
					if (StringUtils.isNullOrEmpty(responseInfo.getResponse())) {
						CommonTimerDialog.CreateInstance().ShowTimerDialog(context, new Handler(), 90, R.string.router_rebooting, new CommonTimerDialog.OnTimerFinishedListener() {							
							@Override
							public void finished() {
								onDestroy();
							}
							
							@Override
							public void update(int second) {}
						});
					}else{
						if (ResponseParser.getResponseCode(responseInfo.getResponse()) == 1) {
							CommonContext.CreateInstance().ShowToast(context, R.string.router_remote_reboot_no);
						}else{
							CommonTimerDialog.CreateInstance().ShowTimerDialog(context, new Handler(), 90, R.string.router_rebooting, new CommonTimerDialog.OnTimerFinishedListener() {
								
								@Override
								public void update(int second) {}
								
								@Override
								public void finished() {
									onDestroy();
								}
							});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
	private void onDestroy(){
		// Unregisters the static instance rather than this. Clearing the field makes the next
		// CreateInstance build and register a new object.
		EventBus.getDefault().unregister(rebootRouter);
		rebootRouter = null;
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWithoutResponseInfoEvent(WithoutResponseInfo wrInfo){
		// Only the Reboot response type is handled here; other types fall through the switch with
		// no effect.
		switch (wrInfo.getResponseUtilType()) {
		case Reboot:
			CommonLoadingDialog.closeDialog();
			// A failure only shows a toast and does not call onDestroy, so the instance stays
			// registered for a retry.
			if (wrInfo.getReCodeType() == WithoutResponseInfo.ResponseCodeType.Success) {
				CommonTimerDialog.CreateInstance().ShowTimerDialog(context, new Handler(), 90, R.string.router_rebooting, new CommonTimerDialog.OnTimerFinishedListener() {							
					@Override
					public void finished() {
						onDestroy();
					}
					
					@Override
					public void update(int second) {}
				});
			}else{
				CommonContext.CreateInstance().ShowToast(context, R.string.router_reboot_no);
			}
			break;
		}
	}
}
