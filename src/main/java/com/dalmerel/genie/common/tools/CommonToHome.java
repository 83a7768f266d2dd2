/*
 * Static helpers that send the app back to MainActivity and clear the activities above it, but
 * only while the CommonTimerDialog instance's isflag() is false. goHome first closes the loading
 * and custom dialogs, while goHomeKeepingDialogs leaves them open; both set the router login state
 * to false before starting the activity. goHome_Show does nothing until setIshome(true) has been
 * called, then shows a toast and delegates to goHome. The class also holds a static Activity
 * reference that other code sets and reads.
 */
package com.dalmerel.genie.common.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalmerel.common.system.CommonContext;
import com.dalmerel.common.widget.CommonCustomDialog;
import com.dalmerel.common.widget.CommonLoadingDialog;
import com.dalmerel.common.widget.CommonTimerDialog;

public class CommonToHome {
	public static final String SHARE_FUNCTION_ITEM = "Share_Function_Item";
	/**
	 * Read only by goHome_Show. Because it starts false, that method is a no-op until
	 * setIshome(true) is called.
	 */
	private static boolean ishome = false;
	/**
	 * Shared static slot; within this class it is only written by setActivity and read by
	 * getActivity.
	 */
	private static Activity activity = null;

	/**
	 * Go to the homepage and clear the stack
	 * 
	 * @param context
	 */
	public static void goHome(Context context) {
		try {
			// When the timer dialog reports its flag set, the whole navigation is skipped and no
			// dialog is closed.
			if (!CommonTimerDialog.CreateInstance().isflag()) {
				CommonLoadingDialog.closeDialog();
				CommonCustomDialog.DismissDialog();
				CommonRouterInfo.setIslogin(false);

				Intent intent = new Intent();
				// The target is looked up by name at run time; if the class cannot be found, the
				// exception is caught below and no activity starts.
				intent.setClass(context, Class.forName("com.dalmerel.genie.main.ui.MainActivity"));
				// NEW_TASK allows a non-Activity context to start it, and CLEAR_TOP removes any
				// activities sitting above an existing MainActivity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Go to the homepage and clear the stack, without closing open dialogs
	 * 
	 * @param context
	 */
	public static void goHomeKeepingDialogs(Context context) {
		try {
			if (!CommonTimerDialog.CreateInstance().isflag()) {

				// Unlike goHome, open loading or custom dialogs stay shown here; only the login
				// state is reset.
				CommonRouterInfo.setIslogin(false);

				Intent intent = new Intent();
				intent.setClass(context, Class.forName("com.dalmerel.genie.main.ui.MainActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a toast and goes to the homepage, if going home is enabled
	 * 
	 * @param context
	 * @param stringID
	 */
	public static void goHome_Show(Context context, int stringID) {
		try {
			// The toast and the navigation both depend on this flag, so the toast never appears
			// without the navigation attempt that follows it.
			if (ishome) {
				CommonContext.CreateInstance().ShowToast(context, stringID);
				goHome(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

	}

	public static boolean ishome() {
		return ishome;
	}

	public static void setIshome(boolean ishome) {
		CommonToHome.ishome = ishome;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setActivity(Activity activity) {
		CommonToHome.activity = activity;
	}
}
