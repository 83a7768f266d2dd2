/*
 * Shows a text message in an Android Dialog with an optional title and buttons, built from a
 * shared style and layout. Each create overload turns its arguments into a title resource ID and a
 * message string. initViews then inflates the layout, hides the title when given -1, hides the
 * message when it is null or empty, and hides all buttons. The chained setters reveal these parts
 * afterwards, and one click listener forwards each press to its stored listener, then dismisses
 * the dialog unless dismissOnClick is false.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 消息对话弹框
 */
public class MessageDialog {
	
	// 标题
	private TextView titleView;
	// 图标
	private ImageView iconView;
	// 按钮组布局
	private LinearLayout buttonLayout;
	// 显示框架
	private Dialog dialog = null;
	// 内容
	private TextView messageView;
	// 上下文对象
	private Context context;
	
	// 确定按钮
	private AppCompatButton button1;
	/**
	 * Button listeners are kept here; clickListener chooses one by comparing the clicked view to
	 * each button.
	 */
	private DialogInterface.OnClickListener positiveListener = null;
	// 取消按钮
	private AppCompatButton button2;
	private DialogInterface.OnClickListener negativeListener = null;
	// 中间按钮
	private AppCompatButton button3;
	private DialogInterface.OnClickListener neutralListener = null;
	// 标题栏布局
	private LinearLayout titleLayout;
	
	// 点击按钮后是否自动隐藏窗口
	private boolean dismissOnClick = true;
	
	/**
	 * 显示消息窗口（没有标题）
	 */
	public static MessageDialog create(Context context){
		// -1 means no title, and initViews hides the empty message.
		return create(context, -1, "");
	}
	/**
	 * 显示消息窗口（没有标题）
	 */
	public static MessageDialog create(Context context, String message) {
		return create(context, -1, message);
	}
	/**
	 * 显示消息窗口
	 */
	public static MessageDialog create(Context context, @StringRes int title, String message) {
		// The string overloads skip the resource lookup and pass the text straight to initViews;
		// initViews has no catch, so a failed view lookup throws out of create.
		MessageDialog dialog = new MessageDialog(context);
		dialog.initViews(context, title, message);
		return dialog;
	}
	/**
	 * 显示消息窗口（没有标题，消息为资源ID）
	 */
	public static MessageDialog create(Context context, @StringRes int message) {
		// A single int is read as the message ID, so no overload takes only a title ID.
		return create(context, -1, message);
	}
	/**
	 * 显示消息窗口
	 */
	public static MessageDialog create(Context context, @StringRes int title, @StringRes int message) {
		MessageDialog dialog = new MessageDialog(context);
		// initMessage resolves the message ID to a string first; -1 becomes an empty string, which
		// initViews treats as no message.
		dialog.initMessage(context, title, message);
		return dialog;
	}
	private MessageDialog(Context context) {
		this.context = context;
	}
	
	/**
	 * 界面初始化
	 * @param title 标题
	 * @param msg 提示消息
	 */
	private void initMessage(Context context, @StringRes int title, @StringRes int msg){
		// This check keeps -1 away from getString, which throws Resources.NotFoundException for an
		// unknown ID.
		if (msg == -1) {
			initViews(context, title, "");
		}
		else {
			initViews(context, title, context.getString(msg));
		}
	}
	
	/**
	 * 界面初始化
	 * @param title 标题
	 * @param msg 提示消息
	 */
	private void initViews(Context context, @StringRes int title, String msg){
		if (dialog == null) {
			dialog = new Dialog(context, R.style.CommonDialogStyle);
		}
		
		dialog.setContentView(R.layout.common_message_dialog_content);
		
		titleLayout = (LinearLayout)dialog.findViewById(R.id.common_msgdialog_title_layout);
		
		iconView = (ImageView)dialog.findViewById(R.id.common_msgdialog_ico);
		
		titleView = (TextView)dialog.findViewById(R.id.common_msgdialog_title);
		// Title -1 hides the title text; otherwise the value is used as a string resource ID.
		if (title == -1) {
			titleView.setVisibility(View.GONE);
		}
		else {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
		
		// The title bar is shown if the icon or the title is visible, so the icon's visibility
		// from the inflated layout decides whether an untitled dialog keeps its bar.
		if (iconView.getVisibility() == View.VISIBLE ||
			titleView.getVisibility() == View.VISIBLE) {
			titleLayout.setVisibility(View.VISIBLE);
		}
		else {
			titleLayout.setVisibility(View.GONE);
		}
		
		messageView = (TextView) dialog.findViewById(R.id.common_msgdialog_msg);
		// Both null and "" hide the message view; setMessage can make it visible again later.
		if (msg != null && !"".equals(msg)){
			messageView.setText(msg);
			messageView.setVisibility(View.VISIBLE);
		} 
		else {
			messageView.setVisibility(View.GONE);
		}
		// 按钮
		button1 = (AppCompatButton) dialog.findViewById(R.id.common_msgdialog_button1);
		// All buttons start hidden with the shared listener; clickListener is a field initializer,
		// so it is already assigned when initViews runs after construction.
		button1.setOnClickListener(clickListener);
		button1.setVisibility(View.GONE);
		button2 = (AppCompatButton) dialog.findViewById(R.id.common_msgdialog_button2);
		button2.setOnClickListener(clickListener);
		button2.setVisibility(View.GONE);
		button3 = (AppCompatButton)dialog.findViewById(R.id.common_msgdialog_button3);
		button3.setOnClickListener(clickListener);
		button3.setVisibility(View.GONE);
		
		buttonLayout = (LinearLayout)dialog.findViewById(R.id.common_msgdialog_button_layout);
		buttonLayout.setVisibility(View.GONE);
	}
	/**
	 * 设置显示标题
	 * @param title 标题资源ID
	 * @return 对话框架
	 */
	public MessageDialog setTitle(int title){
		if (titleView != null) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			// The title bar is also forced visible, since initViews hides it for untitled dialogs.
			titleLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}
	/**
	 * 设置显示消息
	 * @param msg 显示字符串
	 * @return 消息对话框架
	 */
	public MessageDialog setMessage(String msg){
		if (messageView != null) {
			messageView.setText(msg);
			// Unlike initViews, this leaves the message view visible even when the text is empty.
			messageView.setVisibility(View.VISIBLE);
		}
		return this;
	}
	/**
	 * 设置显示消息
	 * @param strId 显示字符串资源ID
	 * @return 消息对话框架
	 */
	public MessageDialog setMessage(int strId) {
		if (messageView != null) {
			messageView.setText(strId);
			messageView.setVisibility(View.VISIBLE);
		}
		return this;
	}
	/**
	 * 判断窗口是否正在显示
	 * @return true:显示 false:没有显示
	 */
	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}
	/**
	 * 取消窗口
	 */
	public void cancel() {
		try {
			if (dialog != null) {
				dialog.cancel();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置窗口取消事件接口
	 * @param listener 窗口取消事件接口
	 */
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		if (dialog != null) {
			dialog.setOnCancelListener(listener);
		}
	}
	/**
	 * 设置窗口消除事件结构
	 * @param listener 窗口消除事件结构
	 */
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		if (dialog != null) {
			dialog.setOnDismissListener(listener);
		}
	}
	/**
	 * 消除窗口
	 */
	public void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置确定按钮
	 * @param textId 提示字符串资源ID
	 * @param listener 按钮事件接口
	 * @return 窗口框架
	 */
	public MessageDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		if (button1 != null) {
			button1.setText(textId);
			positiveListener = listener;
			button1.setVisibility(View.VISIBLE);
			// Revealing a button also reveals the button row hidden in initViews.
			buttonLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}
	/**
	 * 设置取消按钮(使用第三个按钮)
	 * @param textId 提示字符串资源ID
	 * @param listener 按钮事件接口
	 * @return 窗口框架
	 */
	public MessageDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		// This fills the third button and the neutral listener, so a press reaches the listener
		// with BUTTON_NEUTRAL, not BUTTON_NEGATIVE.
		if (button3 != null) {
			button3.setText(textId);
			neutralListener = listener;
			button3.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}
	/**
	 * 设置是否可取消
	 * @param cancelable true:可取消 false:不可取消
	 */
	public void setCancelable(boolean cancelable) {
		if (dialog != null) {
			dialog.setCancelable(cancelable);
		}
	}
	/**
	 * 设置点击内容区以外是否取消提示
	 * @param b true:点击外部时取消 false:不可点击外部时取消
	 */
	public void setCanceledOnTouchOutside(boolean b) {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(b);
		}
	}
	/**
	 * 设置点击按钮时是否自动销毁窗口
	 * @param dismiss true:点击按钮时自动消除 false:不会自动消除
	 */
	public void setDismissOnClick(boolean dismiss) {
		// clickListener checks this after the button's listener returns, so that listener can
		// change it for the current click.
		this.dismissOnClick = dismiss;
	}
	
	/**
	 * 显示窗口
	 * @return 窗口框架
	 */
	public MessageDialog show() {
		try {
			if (dialog != null) {
				dialog.show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * 消除窗口
	 */
	public void dismissIfShowing() {
		// Only a dialog that is showing is dismissed, and exceptions are printed rather than
		// thrown.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 按钮点击事件接口
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Views are matched by reference; the wrapped Dialog is passed as the DialogInterface.
			if (v == button1) {
				if (positiveListener != null) {
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}
			else if (v == button2) {
				if (negativeListener != null) {
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}
			else if (v == button3) {
				if (neutralListener != null) {
					neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
				}
			}
			// Runs after whichever listener fired, and also when no listener was set.
			if (dialog != null && dismissOnClick) {
				dialog.dismiss();
			}
		}
	};
}
