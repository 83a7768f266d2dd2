/*
 * Builds a styled dialog that closes on a touch outside it and shows the layout whose resource id
 * is passed as messageID.
 */
package com.pelnolor;

import android.app.Dialog;
import android.content.Context;

import com.dalmerel.R;

public class WiFiAnalyticsDialogFactory {
	public static Dialog globalDialog(Context context, int messageID) {
		Dialog dialog = new Dialog(context, R.style.wifi_analytics_dialogOption);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(messageID);
		return dialog;
	}
}
