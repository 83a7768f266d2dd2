package com.dalmerel;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import com.dalmerel.busi.pojo.GuestInfo5G;
import com.dalmerel.genie.common.pojo.RouterDefines;

import unnamed.ApplicationHolder;
import unnamed.RouterSession;

/**
 * The older screens' process-wide values. Not an Application: the program's Application is
 * com.dalmerel.genie.GenieApplication, and what both mean the same (the context, whether the
 * router is reached through the cloud) is read from the live app and session.
 */
public class GenieApplication {

	/** Session token and device id of the older remote (cloud) SOAP path. */
	public static String token = null;
	public static String remoteDeviceId = null;

	/** Replies handed from a worker to a handler: the handler gets the key in msg.arg1. */
	public static Map<Integer, String> soapRepMsgMap = new HashMap<Integer, String>();
	public static Integer soapRepMsgMaxKey = 0;

	/** The 5G wireless settings last read, and whether the screen in use shows the 5G band (replies then fill routerInfo5G). */
	public static RouterInfo5G routerInfo5G = new RouterInfo5G();
	public static boolean isShow5G = false;
	/** The router's 5 GHz guest network as the older 5 GHz SOAP parser last read it. */
	public static GuestInfo5G guestInfo5G = new GuestInfo5G();

	/**
	 * The product-service customer the older product screens work for (id and email, set when the
	 * customer signs in to the product service) and the customer's country, looked up once and
	 * cleared when the product list closes.
	 */
	public static String PR_CUSTOMER_ID = null;
	public static String PR_EMAIL_ADDRESS = null;
	public static String PR_CUSTOMER_ISO = null;

	/**
	 * The cast assumes the holder keeps the program's Application,
	 * com.dalmerel.genie.GenieApplication; any other type throws ClassCastException.
	 */
	public static com.dalmerel.genie.GenieApplication getInstance() {
		return (com.dalmerel.genie.GenieApplication) ApplicationHolder.getApplication();
	}

	/**
	 * The application context outlives every screen, so statics may keep it without holding on to
	 * an Activity.
	 */
	public static Context getAppContext() {
		return ApplicationHolder.getApplication().getApplicationContext();
	}

	public static Resources getAppResources() {
		return getAppContext().getResources();
	}

	/** The router is managed through the cloud (remote login) rather than on the local network. */
	public static boolean isCloud() {
		// Every login type other than Cloud counts as reaching the router on the local network.
		return RouterSession.getLoginType() == RouterDefines.LoginType.Cloud;
	}

	/** A wait dialog (spinner, title, message) for the caller to show. */
	public static ProgressDialog popProgressDialog(Context context, String title, String message) {
		// The dialog is not shown here: the caller calls show() and later dismiss(). Indeterminate
		// means a spinner, so no progress updates are needed.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		return dialog;
	}
}
