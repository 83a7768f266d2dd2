/*
 * Drives a chain of modal dialogs: a star-rating prompt, then a comment form for one to three
 * stars or a review-link page for four or five, then a thank-you dialog. Every step shares the
 * static ratedlg, and each Show_ method overwrites it with the dialog it builds, so a dismiss in
 * any handler closes the dialog built last. The star count lives in FileService.countStarNum and
 * the model name in FileService.ModelName. Both are sent through FileService.webservice, and each
 * exit path records an integer in preferences through SaveLoginnumber.
 */
package com.amazon;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.dalmerel.GenieSoap;
import com.dalmerel.R;
import com.filebrowse.FileService;

/**
 * <b>功能说明：</b>亚马逊评论相关对话框的生成
 */
public class AmazonDialog {

	/** 评分对话框 */
	private static Dialog ratedlg = null;
	
	/**
	 * <b>功能说明：</b>评分对话框
	 * @param context
	 */
	public static void Show_RATE_Dialog(final Context context) {
		// Entry point of the chain. Any exception while building the dialog is printed, and no
		// dialog appears.
		try {
			View rateview = LayoutInflater.from(context).inflate(
					R.layout.wifi_analytics_extender_select_dialog, null);
			// Reset before the dialog is shown, so a rating left from an earlier run cannot pass
			// the submit check.
			FileService.countStarNum = 0;
			final LinearLayout layout = (LinearLayout) rateview
					.findViewById(R.id.layout_star);
			RatingBar ratingbar = (RatingBar) rateview
					.findViewById(R.id.starcontrol);
			final TextView starTextView = (TextView) rateview
					.findViewById(R.id.show_stars_detail_info);
			TextView rate_router_model = (TextView) rateview
					.findViewById(R.id.rate_router_model);
			String routermodelstr = context.getResources().getString(R.string.wifi_analytics__extender_rate_text);
			// The router dictionary's model name replaces FileService.ModelName only when it is
			// non-blank; otherwise the value already held there is kept.
			String RouterMode=GenieSoap.dictionary.get("ModelName");
			if(RouterMode!=null && !RouterMode.trim().equals("")){
				FileService.ModelName=RouterMode;
			}
			// Each run of one to four x or X characters in the template becomes the model name.
			// For example, "Rate your XXXX" with ModelName "M1" reads "Rate your M1".
			routermodelstr= routermodelstr.replaceAll("(X|x){1,4}", FileService.ModelName);
			rate_router_model.setText(routermodelstr);
			ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
				@Override
				public void onRatingChanged(
						RatingBar ratingBar,
						float rating,
						boolean fromUser) {
					// The float rating is truncated, so 3.5 is stored and matched as 3. Zero falls
					// to the default branch and clears the text.
					FileService.countStarNum = (int) rating;
					switch ((int) rating) {
					case 1:
						// The remark's alignment moves from left for one or two stars, to centre
						// for three, to right for four or five.
						starTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						starTextView.setText(R.string.wifi_analytics__extender_first_stars_comments_text);
						break;
					case 2:
						starTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
						starTextView.setText(R.string.wifi_analytics__extender_second_stars_comments_text);
						break;
					case 3:
						starTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
						starTextView.setText(R.string.wifi_analytics__extender_third_stars_comments_text);
						break;
					case 4:
						starTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						starTextView.setText(R.string.wifi_analytics__extender_four_stars_comments_text);
						break;
					case 5:
						starTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
						starTextView.setText(R.string.wifi_analytics__extender_five_stars_comments_text);
						break;
					default:
						starTextView.setText("");
						break;
					}
				}
			});
			// 提交评分按钮监听事件
			rateview.findViewById(R.id.extender_submit).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					try {
						/* 没有进行评分 */
						if (FileService.countStarNum < 1) {
							Toast.makeText(context,R.string.extender_select_rating,Toast.LENGTH_LONG).show();
						} else {
							// Closed before the next step, because the next Show_ call replaces
							// ratedlg and this dialog could then no longer be reached through it.
							ratedlg.dismiss();
							/* 评分在3以内的评论 */
							if (FileService.countStarNum <= 3) {
								Show_comments_Dialog(context);
							} else {
								/* 评分在4以上跳转到亚马逊评论对话框 */
								if (FileService.webservice == null) {
									// Created here because the review-link dialog's buttons call
									// sendComments on this field without a null check.
									FileService.webservice = new AmazonWebService(context);
								}
								// Four or five stars record -2 before the review page opens. The
								// comment form's send paths and skip also record -2, remind-later
								// records 0 and no-thanks records -1.
								SaveLoginnumber(context, -2);
								Show_AmazonURL_Dialog(context);
							}
						}
					} catch (Exception e1) {
						// Any failure while moving to the next step closes whichever dialog
						// ratedlg holds at that moment.
						ratedlg.dismiss();
					}
				}
			});
			// 稍后提醒我按钮监听事件
			rateview.findViewById(R.id.extender_remindmelater).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SaveLoginnumber(context, 0);
					ratedlg.dismiss();
				}
			});
			// 不,谢谢 不在提示我
			rateview.findViewById(R.id.extender_no_thanks).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SaveLoginnumber(context, -1);
					ratedlg.dismiss();
				}
			});
			// An AlertDialog installs its own layout when first shown, so the custom view is set
			// on the window after show() to replace it. Set earlier, it would be overwritten.
			Builder buider = new Builder(context);
			ratedlg = buider.create();
			// Touches outside do not close it, so it ends through its buttons or the back key.
			ratedlg.setCanceledOnTouchOutside(false);
			ratedlg.show();
			Window window = ratedlg.getWindow();
			window.setContentView(rateview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <b>功能说明：</b>跳转到亚马逊评论页面
	 * @param context
	 */
	private static void Show_AmazonURL_Dialog(final Context context) {
		// Both buttons report the rating through sendComments, passing "N" when closing and "Y"
		// when going to the review page. Both then show the thank-you dialog.
		try {
			View amazonview = LayoutInflater.from(context).inflate(
					R.layout.wifi_analytics_extender_five_or_four_stars_page,
					null);
			ImageView close = (ImageView) amazonview.findViewById(R.id.close);
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					ratedlg.dismiss();
					// A failed send is ignored, so the thank-you dialog still follows.
					try {
						FileService.webservice.sendComments("router", FileService.SerialNumber, FileService.ModelName, FileService.countStarNum, "", "", "N");
					} catch (Exception e) {

					}
					Show_Thanks_Dialog(context);
				}
			});
			amazonview.findViewById(R.id.jumptowrite).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ratedlg.dismiss();
							try {
								FileService.webservice.sendComments("router",
										FileService.SerialNumber,
										FileService.ModelName,
										FileService.countStarNum, "", "", "Y");
							} catch (Exception e) {
								e.printStackTrace();
							}
							try {
								Uri uri;
								if (FileService.routerurl.indexOf("http") == -1) {
									uri = Uri
											.parse("http://"
													+ FileService.routerurl);
								} else {
									uri = Uri.parse(FileService.routerurl);
								}
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								// If no app handles ACTION_VIEW for the link, startActivity
								// throws. The exception is printed, and the thank-you dialog is
								// still shown.
								context.startActivity(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							Show_Thanks_Dialog(context);
						}
					});
			Builder buider = new Builder(context);
			ratedlg = buider.create();
			ratedlg.setCanceledOnTouchOutside(false);
			ratedlg.show();
			Window window = ratedlg.getWindow();
			window.setContentView(amazonview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <b>功能说明：</b>评论对话框
	 * @param context
	 */
	private static void Show_comments_Dialog(final Context context) {
		// Pressing Enter in the comment field, the keyboard's send action and the submit button
		// each run the same address check and send. Skip sends neither field.
		try {
			View commentsview = LayoutInflater.from(context).inflate(
					R.layout.wifi_analytics_extender_less_third_stars_dialog,
					null);
			final EditText emailAddressEt = (EditText) commentsview.findViewById(R.id.mail_address_input);
			final EditText commentInputEt = (EditText) commentsview.findViewById(R.id.comment_input_et);
			commentInputEt.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(
						View v,
						int keyCode,
						KeyEvent event) {
					boolean flag = false;
					// Only the key-down half of Enter acts, so one press sends once.
					if ((KeyEvent.KEYCODE_ENTER == keyCode)
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						try {
							String str = emailAddressEt.getText()
									.toString().trim();
							// An empty or malformed address gets an error on its field and takes
							// focus, and the key is consumed without sending. The pattern accepts
							// "a.b@c-d.com" but rejects "a@b", because the part after @ must end
							// in a dot and a word.
							if ("".equals(str)) {
								emailAddressEt.setError(context.getResources().getString(R.string.extender_Email_empty));
								emailAddressEt.requestFocus();
								return true;
							} else if (!str
									.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
								emailAddressEt.setError(context.getResources().getString(R.string.extender_Email_error));
								emailAddressEt.requestFocus();
								return true;
							}
							// Once the address passes, the form closes and the rating, address and
							// text are sent. Then -2 is recorded and the thank-you dialog replaces
							// ratedlg.
							ratedlg.dismiss();
							String commentsContent = commentInputEt.getText().toString().trim();
							if (FileService.webservice == null) {
								FileService.webservice = new AmazonWebService(context);
							}
							FileService.webservice.sendComments("router", FileService.SerialNumber, FileService.ModelName,
									FileService.countStarNum,str, commentsContent, "");
							SaveLoginnumber(context, -2);
							/* 发送评论后打开提交成功对话框 */
							Show_Thanks_Dialog(context);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Enter is consumed even after a send or a caught exception, so no newline
						// reaches the comment field.
						flag = true;
					}
					return flag;
				}
			});
			commentInputEt.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(
						TextView v,
						int actionId,
						KeyEvent event) {
					boolean flag = false;
					// Runs the same sequence as the Enter handler, triggered by the keyboard's
					// send action. Other actions return false and keep their default handling.
					if (actionId == EditorInfo.IME_ACTION_SEND) {
						try {
							String str = emailAddressEt.getText()
									.toString().trim();
							if ("".equals(str)) {
								emailAddressEt.setError(context.getResources().getString(R.string.extender_Email_empty));
								emailAddressEt.requestFocus();
								return true;
							} else if (!str
									.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
								emailAddressEt.setError(context.getResources().getString(R.string.extender_Email_error));
								emailAddressEt.requestFocus();
								return true;
							}
							String commentsContent = commentInputEt.getText().toString().trim();
							ratedlg.dismiss();
							if (FileService.webservice == null) {
								FileService.webservice = new AmazonWebService(context);
							}
							FileService.webservice.sendComments("router", FileService.SerialNumber, FileService.ModelName,
									FileService.countStarNum,str, commentsContent, "");
							SaveLoginnumber(context, -2);
							/* 发送评论后打开提交成功对话框 */
							Show_Thanks_Dialog(context);
						} catch (Exception e) {
							e.printStackTrace();
						}
						flag = true;
					}
					return flag;
				}
			});
			//提交按钮监听事件
			commentsview.findViewById(R.id.comment_submit).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						String str = emailAddressEt.getText().toString().trim();
						if ("".equals(str)) {
							emailAddressEt.requestFocus();
							emailAddressEt.setError(context.getResources().getString(R.string.extender_Email_empty));
						} else if (!str.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
							emailAddressEt.requestFocus();
							emailAddressEt.setError(context.getResources().getString(R.string.extender_Email_error));
						} else {
							ratedlg.dismiss();
							String commentsContent = commentInputEt.getText().toString().trim();
							ratedlg.dismiss();
							if (FileService.webservice == null) {
								FileService.webservice = new AmazonWebService(context);
							}
							FileService.webservice.sendComments("router", FileService.SerialNumber, FileService.ModelName,
									FileService.countStarNum, str, commentsContent, "");
							SaveLoginnumber(context, -2);
							/* 发送评论后打开提交成功对话框 */
							Show_Thanks_Dialog(context);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			//跳过
			commentsview.findViewById(R.id.comment_skip).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the rating with an empty address and comment, and performs no address
					// check.
					ratedlg.dismiss();
					if (FileService.webservice == null) {
						FileService.webservice = new AmazonWebService(context);
					}
					SaveLoginnumber(context, -2);
					FileService.webservice.sendComments("router", FileService.SerialNumber, FileService.ModelName,
							FileService.countStarNum,"", "", "");
					Show_Thanks_Dialog(context);
				}
			});

			// A plain themed Dialog rather than an AlertDialog, so its view can be set before
			// show() with no built-in layout to replace.
			ratedlg = new Dialog(context,R.style.commet_dialogstyle);
			ratedlg.setCanceledOnTouchOutside(false);
			ratedlg.setContentView(commentsview);
			ratedlg.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <b>功能说明：</b>感谢对话框
	 * @param context
	 */
	private static void Show_Thanks_Dialog(
			final Context context) {
		try {
			// Last step of the chain. Its close button dismisses it, and ratedlg keeps referring
			// to it afterwards.
			View thanksview = LayoutInflater.from(context).inflate(
					R.layout.wifi_analytics_extender_close_dialog, null);
			thanksview.findViewById(R.id.clos_extender_dialog).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ratedlg.dismiss();
						}
					});
			Builder buider = new Builder(context);
			ratedlg = buider.create();
			ratedlg.setCanceledOnTouchOutside(false);
			ratedlg.show();
			Window window = ratedlg.getWindow();
			window.setContentView(thanksview);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void SaveLoginnumber(
			Context context,
			int number) {
		// Each call overwrites one int under "Login_number" in a private preferences file of the
		// same name. commit writes synchronously, so the value is stored before the dialog code
		// continues.
		SharedPreferences settings = context.getSharedPreferences("Login_number", 0);
		if ( settings != null ) {
			settings.edit().putInt("Login_number", number).commit();
		}
	}
}
