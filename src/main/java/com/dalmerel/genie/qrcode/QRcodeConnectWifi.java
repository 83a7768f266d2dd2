/*
 * Acts on the text of a scanned QR code, and does all of its work from the constructor, which
 * classifies the text and shows one dialog. Text of the form "WIRELESS:<ssid>;PASSWORD:<password>"
 * is split into m_SSID and m_PASSWORD, and the user is asked whether to join that network. http or
 * https text offers to open the link, any other text is shown as is, and empty or malformed
 * network text gives a warning. Declining, or closing the plain-text or warning dialog, calls
 * restartQR to scan again. Confirming the network runs the join on a background AsyncTask behind a
 * loading dialog.
 */
package com.dalmerel.genie.qrcode;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.dalmerel.common.system.CommonContext;
import unnamed.StringUtils;
import com.dalmerel.common.widget.CommonLoadingDialog;
import com.dalmerel.common.widget.CommonMessageDialog;
import com.dalmerel.common.wifi.WifiAutoConnect;

import java.util.concurrent.Executors;

public class QRcodeConnectWifi {

	/**
	 * Owning scanner activity, used for resources, dialogs, starting the link viewer and
	 * restarting the scan.
	 */
	private QRCodeMainActivity qrCodeMainActivity;

	// Genie App
	private String text;
	/**
	 * Network code prefix and password separator; a network code must start with the first and
	 * contain the second.
	 */
	private String qr_wireless = "WIRELESS:";
	private String qr_pwd = ";PASSWORD:";

	/**
	 * Set only by a successful parseGenieQRCodeInfo, then read by getMessage and by the connection
	 * task.
	 */
	private String m_SSID = "";
	private String m_PASSWORD = "";

	// http
	private final String qr_http = "http://";
	private final String qr_https = "https://";

	/**
	 * There is no separate start call: constructing the object is what shows the dialog.
	 */
	public QRcodeConnectWifi(QRCodeMainActivity qrCodeMainActivity, String text) {
		this.qrCodeMainActivity = qrCodeMainActivity;
		this.text = text;
		checkValue();
	}

	/**
	 * check value.
	 */
	private void checkValue() {
		try {
			if (StringUtils.isNullOrNotAvailable(text)) {
				showValueFailWarning();
			} else if (text.startsWith(qr_wireless)) {
				if (parseGenieQRCodeInfo()) {
					showConnectWifiDialog();
				} else {
					showValueFailWarning();
				}
				
			} else if(text.startsWith(qr_http) || text.startsWith(qr_https)){
				showFoundHttpUrlDialog(text);
				
			} else {
				showResultDialog(text);
				
			}
		} catch (Exception e) {
			// Any exception while classifying or building a dialog falls back to the warning.
			e.printStackTrace();
			showValueFailWarning();
		}
	}

	/**
	 * parse.
	 */
	private boolean parseGenieQRCodeInfo() {
		boolean isGenieQRCode = false;

		try {
			int text_length = text.length();
			// The prefixes total 9 + 10 = 19 characters; "WIRELESS:;PASSWORD:" (19) is rejected,
			// while "WIRELESS:a;PASSWORD:" (20) passes with an empty password.
			if (text.contains(qr_pwd) && text_length > qr_wireless.length() + qr_pwd.length()) {

				int wireless_index = text.indexOf(qr_wireless);
				// For "WIRELESS:Home;PASSWORD:abc" this is 13, giving ssid = substring(9, 13) =
				// "Home" and password = substring(23) = "abc". indexOf takes the first separator,
				// so an SSID containing ";PASSWORD:" is cut there.
				int password_index = text.indexOf(qr_pwd);

				String ssid = text.substring(wireless_index + qr_wireless.length(), password_index);
				String password = text.substring(password_index + qr_pwd.length(), text_length);

				// Both fields are assigned only after both substrings succeed, so a failure leaves
				// them unchanged.
				m_SSID = ssid;
				m_PASSWORD = password;

				isGenieQRCode = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return isGenieQRCode;
	}

	/**
	 * Builds the confirm text from localized labels plus SSID and password; if a lookup throws,
	 * whatever was appended so far is returned.
	 */
	private String getMessage() {
		StringBuffer sb = new StringBuffer();

		try {
			sb.append(qrCodeMainActivity.getResources().getString(R.string.qrcode_ssidname) + ": " + m_SSID);
			sb.append("\n");
			sb.append(qrCodeMainActivity.getResources().getString(R.string.qrcode_password) + ": " + m_PASSWORD);
			sb.append("\n");
			sb.append("\n");
			sb.append(qrCodeMainActivity.getResources().getString(R.string.qrcode_connect_router) + " " + m_SSID
					+ " ?");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	private void showValueFailWarning() {
		final CommonMessageDialog messageDialog = CommonMessageDialog.create(qrCodeMainActivity,
			R.string.qrcode_resul);
		// Touches outside are ignored, so the dialog closes only through a button.
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setLeftButtonOnClickListener(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					restartQR();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		});
		messageDialog.showDialog();
	}

	private void showConnectWifiDialog() {
		final CommonMessageDialog messageDialog = CommonMessageDialog.create(qrCodeMainActivity, getMessage());
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setLeftButtonOnClickListener(R.string.commongenie_dismiss, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					messageDialog.dismiss();
					restartQR();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		});
		messageDialog.setRightButtonOnClickListener(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					messageDialog.dismiss();
					// Scanning is not restarted on this path.
					ConnectWifi();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		});
		messageDialog.showDialog();
	}

	/**
	 * 
	 * @param text
	 */
	private void showFoundHttpUrlDialog(final String text) {
		// Three lines: the found label, the URL itself, then the prompt.
		String message = String.format("%s\n%s\n%s", qrCodeMainActivity.getResources()
				.getString(R.string.qrcode_url_found), text, qrCodeMainActivity.getResources().getString(
				R.string.qrcode_connect_http));
		
		final CommonMessageDialog messageDialog = CommonMessageDialog.create(qrCodeMainActivity, message);
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setLeftButtonOnClickListener(R.string.commongenie_dismiss, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					messageDialog.dismiss();
					restartQR();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		});
		messageDialog.setRightButtonOnClickListener(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					messageDialog.dismiss();
					
					Intent intent = new Intent();  
					// With no app to handle the URL, startActivity throws and the exception is
					// only printed; scanning is not restarted on this path.
					intent.setAction("android.intent.action.VIEW");    
					Uri content_url = Uri.parse(text);   
					intent.setData(content_url);  
					qrCodeMainActivity.startActivity(intent);
					
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		});
		messageDialog.showDialog();
	}

	/**
	 * 
	 * @param text
	 */
	private void showResultDialog(String text) {
		// Both buttons dismiss and restart scanning; the OK button does nothing more.
		final CommonMessageDialog messageDialog = CommonMessageDialog.create(qrCodeMainActivity, text == null ? ""
				: text);
		messageDialog.setCanceledOnTouchOutside(false);
		messageDialog.setLeftButtonOnClickListener(R.string.commongenie_dismiss, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					messageDialog.dismiss();
					restartQR();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		});
		messageDialog.setRightButtonOnClickListener(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					messageDialog.dismiss();
					restartQR();
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
		});
		messageDialog.showDialog();
	}

	/**
	 * connect router By auto wifi.
	 */
	private void ConnectWifi() {
		// Shown before the task starts and closed in onPostExecute whether the join failed or not.
		CommonLoadingDialog.showDialog(qrCodeMainActivity, qrCodeMainActivity.getResources().getString(
			R.string.qrcode_connect) + " " + m_SSID + "...");

		AsyncTask<String, Integer, String> task = new AsyncTask<String, Integer, String>() {

			@Override
			protected String doInBackground(String... params) {
				try {
					WifiAutoConnect wifiAutoConnect = new WifiAutoConnect(qrCodeMainActivity);
					wifiAutoConnect.CreateWifiInfo(m_SSID, m_PASSWORD);
				} catch (Exception e) {
					e.printStackTrace();
					// null marks failure, so onPostExecute closes the loading dialog without a
					// toast.
					return null;
				} catch (Error e) {
					e.printStackTrace();
					return null;
				}
				// "" only means CreateWifiInfo returned without throwing; the success toast rests
				// on that alone.
				return "";
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				try {
					CommonLoadingDialog.closeDialog();
					if (result == null) {
						return;
					}
					CommonContext.CreateInstance().ShowToast(
						CommonContext.CreateInstance().getmContext().getString(R.string.qrcode_connect) + " "
								+ m_SSID + " success.");

				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}

		};
		// Runs on a single-thread executor created for this call rather than on AsyncTask's shared
		// default executor.
		task.executeOnExecutor(Executors.newFixedThreadPool(1));
	}

	/**
	 * restart QR.
	 */
	private void restartQR() {
		try {
			// Redraws the viewfinder before scanning starts again; both calls go to the owning
			// activity.
			qrCodeMainActivity.drawViewfinder();
			qrCodeMainActivity.startQR();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
	}

}
