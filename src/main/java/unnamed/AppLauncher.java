/*
 * Brings the app back to its main screen and holds two pieces of process-wide static state: the
 * flag that decides whether dispatchAndRelaunch acts, and the activity callers record as current.
 * Both launch methods do nothing while the countdown helper is running, and they look up the main
 * activity class by name, so a lookup or start failure is only printed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.dalmerel.common.system.CommonContext;

public class AppLauncher {
	/**
	 * Off by default, so dispatchAndRelaunch ignores every call until setInterceptEnabled(true) is
	 * made.
	 */
	private static boolean interceptEnabled = false;
	private static Activity currentActivity = null;

	public static void relaunchMainActivity(Context context) {
		try {

			if (!CountdownHelper.getInstance().isRunning()) {
				// Unlike launchMainActivity, this path also closes any open loading dialog and
				// custom dialog before leaving the current screen.
				LoadingDialog.dismissCurrent();
				CustomDialog.dismissActive();
				// Also clears RouterSession's connected flag, which setAutoLogin always sets to
				// the same value.
				RouterSession.setAutoLogin(false);

				Intent intent = new Intent();
				intent.setClass(context,
						Class.forName("com.dalmerel.genie.main.ui.MainActivity"));
				// NEW_TASK lets a non-activity Context start the activity, and CLEAR_TOP finishes
				// the screens above an existing MainActivity instead of stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public static void launchMainActivity(Context context) {
		try {
			if (!CountdownHelper.getInstance().isRunning()) {
				RouterSession.setAutoLogin(false);

				Intent intent = new Intent();
				intent.setClass(context,
						Class.forName("com.dalmerel.genie.main.ui.MainActivity"));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void dispatchAndRelaunch(Context context, int messageId) {
		try {
			if (interceptEnabled) {
				// The toast is shown before the relaunch, and both are skipped while interception
				// is off.
				CommonContext.CreateInstance().ShowToast(context, messageId);
				relaunchMainActivity(context);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}

	}

	public static void setInterceptEnabled(boolean interceptEnabled) {
		AppLauncher.interceptEnabled = interceptEnabled;
	}




	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity currentActivity) {
		AppLauncher.currentActivity = currentActivity;
	}


}
