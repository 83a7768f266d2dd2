package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载对话弹框
 */
public class LoadingDialog {

	// 标题
	private TextView titleView;
	// 图标
	private ImageView iconView;
	// 标题栏布局
	private LinearLayout titleLayout;
	// 显示框架
	private Dialog dialog = null;
	// 内容
	private TextView messageView;
	// 上下文对象
	private Context context;
	
	/**
	 * One shared loading dialog at a time; show() reuses it for the same Context and replaces it
	 * for another one.
	 */
	private static LoadingDialog instance = null;
	
	/**
	 * 创建加载窗口
	 * @param context 上下文对象
	 * @param title 标题ID(-1:不显示标题)
	 * @param msg 提示消息
	 * @return 窗口框架
	 */
	private static LoadingDialog createDialog(Context context, int title, String msg){
		LoadingDialog dialog = new LoadingDialog(context);
		dialog.initViews(context, title, msg);
		return dialog;
	}
	
	/**
	 * 构造加载窗口
	 * @param context 上下文对象
	 */
	private LoadingDialog(Context context){
		this.context = context;
	}
	
	/**
	 * 界面初始化
	 * @param title 标题
	 * @param msg 提示消息
	 */
	private void initViews(Context context, int title, String msg){
		try {
			if (dialog == null) {
				dialog = new Dialog(context, R.style.CommonDialogStyle);
			}
			// The back key can cancel, but touches outside cannot, unless setOutsideCancelable
			// changes that later.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setContentView(R.layout.common_loading_dialog_content);
			
			titleLayout = (LinearLayout)dialog.findViewById(R.id.common_loadingdialog_title_layout);
			
			iconView = (ImageView)dialog.findViewById(R.id.common_loadingdialog_ico);
			
			titleView = (TextView)dialog.findViewById(R.id.common_loadingdialog_title);
			if (title == -1) {
				titleView.setVisibility(View.GONE);
			}
			else {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
			
			// The title bar stays visible when only the icon is visible.
			if (iconView.getVisibility() == View.VISIBLE ||
				titleView.getVisibility() == View.VISIBLE) {
				titleLayout.setVisibility(View.VISIBLE);
			}
			else {
				titleLayout.setVisibility(View.GONE);
			}
			
			messageView = (TextView)dialog.findViewById(R.id.common_loadingdialog_msg);
			// A null or empty message hides the message line entirely rather than leaving a blank
			// row.
			if (msg != null && !"".equals(msg)){
				messageView.setText(msg);
				messageView.setVisibility(View.VISIBLE);
			}
			else {
				messageView.setVisibility(View.GONE);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置显示消息
	 * @param msg 显示字符串
	 * @return 消息对话框架
	 */
	public LoadingDialog setMessage(String msg){
		if (messageView != null) {
			messageView.setText(msg);
			// Setting a message always shows the line, even when the text is empty.
			messageView.setVisibility(View.VISIBLE);
		}
		return this;
	}
	/**
	 * 设置在窗口以外可以取消窗口
	 * @param cancelable true:可取消 false:不可
	 */
	public void setOutsideCancelable(boolean cancelable) {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(cancelable);
		}
	}
	/**
	 * 判断窗口是否正在显示
	 * @return true:显示 false:没有显示
	 */
	public static boolean isShowing() {
		// This reports on the shared instance, not on the object it is called through.
		return instance != null && instance.dialog != null ? instance.dialog.isShowing() : false;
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
	 * 关闭
	 */
	public static void dismiss(){
		// Dismisses the shared instance, which may not be this object if a newer one has replaced
		// it.
		dismissCurrent();
	}
	
	/**
	 * 显示窗口(指定上下文对象、标题和内容)
	 * @param context 上下文对象
	 * @param title 标题ID
	 * @param msg 提示内容
	 * @return 对话框架
	 */
	public static LoadingDialog show(Context context, @StringRes int title, String msg){
		try {
			if (instance == null) {
				instance = createDialog(context, title, msg);
			}
			else if (instance.context != context) {
				dismissCurrent();
				instance = createDialog(context, title, msg);
			}
			if (instance.dialog != null) {
				instance.dialog.show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error e) {
			e.printStackTrace();
		}
		// May return null if the first creation threw before the instance was assigned.
		return instance;
	}
	/**
	 * 显示窗口(指定上下文、标题以及消息ID)
	 * @param context 上下文对象
	 * @param title 标题ID(-1:不显示标题)
	 * @param message 消息ID(-1:不显示消息)
	 * @return 对话框架
	 */
	public static LoadingDialog show(Context context, @StringRes int title, @StringRes int message) {
		// -1 as the message maps to an empty string, which hides the message line.
		return message == -1 ? show(context, title, "") : show(context, title, context.getString(message));
	}
	/**
	 * 显示窗口(指定上下文对象、消息ID，不显示标题)
	 * @param context 上下文对象
	 * @param message 消息ID
	 * @return 对话框架
	 */
	public static LoadingDialog show(Context context, @StringRes int message) {
		return show(context, -1, message);
	}
	/**
	 * 显示窗口(指定上下文对象、内容信息)
	 * @param context 上下文对象
	 * @param msg 内容信息
	 * @return 对话框架
	 */
	public static LoadingDialog show(Context context, String msg) {
		return show(context, -1, msg);
	}
	/**
	 * 显示窗口(指定上下文对象)
	 * @param context 上下文对象
	 * @return 对话框架
	 */
	public static LoadingDialog show(Context context) {
		// Shows the default loading text with no title.
		return show(context, -1, R.string.common_loading);
	}
	
	/**
	 * 消除当前窗口
	 */
	public static void dismissCurrent(){
		if (instance != null) {
			try {
				// The instance is cleared only if it was showing; a hidden one stays cached and is
				// reused by the next show() with the same Context.
				if (instance.dialog != null && instance.dialog.isShowing()) {
					instance.dialog.dismiss();
					instance.dialog = null;
					instance = null;
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			catch (Error e) {
				e.printStackTrace();
			}
		}
	}
	
}
