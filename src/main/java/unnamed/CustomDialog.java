/*
 * Builds a titled dialog with an optional inflated content view and up to three buttons, on an
 * Android Dialog that uses a shared style and layout. The private constructor records each new
 * object in a static field. initViews then inflates the layout, looks up the title, content and
 * button views, and hides every part that was not requested; the chained setters reveal parts as
 * they are configured. One shared click listener sends each button press to its stored
 * DialogInterface listener and then dismisses the dialog, unless dismissOnClick was turned off.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话弹框
 */
public class CustomDialog {

	// 标题
	private TextView titleView;
	// 图标
	private ImageView iconView;
	// 标题栏布局
	private LinearLayout titleLayout;
	
	// 显示框架
	private Dialog dialog = null;
	// 上下文对象
	private Context context;
	
	// 确定按钮
	private AppCompatButton button1;
	/**
	 * Listeners are stored rather than attached to the buttons; clickListener picks one by
	 * comparing the clicked view to each button, and a null listener goes straight to the
	 * auto-dismiss step.
	 */
	private DialogInterface.OnClickListener positiveListener = null;
	// 取消按钮
	private AppCompatButton button2;
	private DialogInterface.OnClickListener negativeListener = null;
	// 中间按钮
	private AppCompatButton button3;
	private DialogInterface.OnClickListener neutralListener = null;
	// 按钮组布局
	private LinearLayout buttonLayout;
	
	// 点击按钮后是否自动隐藏窗口
	private boolean dismissOnClick = true;
	
	/**
	 * Container that receives the inflated content; the title-only create overloads pass -1, so it
	 * stays hidden until setContentLayout or setContentView adds a view.
	 */
	private LinearLayout contentLayout;
	private View contentView;

	// 最近创建的窗口
	private static CustomDialog instance;
	
	/**
	 * 创建框架(没有标题)
	 * @param context 上下文对象
	 */
	public static CustomDialog create(Context context) {
		// -1 is the no-title marker; initViews hides the title view when it sees it.
		return create(context, -1);
	}
	
	/**
	 * 创建框架(带标题)
	 * @param context 上下文对象
	 * @param title 标题
	 */
	public static CustomDialog create(Context context, @StringRes int title) {
		// The constructor stores this object in the static instance before initViews runs.
		CustomDialog dialog = new CustomDialog(context);
		// -1 for the content layout keeps the content area hidden.
		dialog.initViews(context, title, -1);
		return dialog;
	}
	
	/**
	 * 创建框架(带标题以及自定义内容视图)
	 * @param context 上下文对象
	 * @param title 标题
	 * @param contentLayout 自定义内容视图
	 */
	public static CustomDialog create(Context context, @StringRes int title, @LayoutRes int contentLayout) {
		CustomDialog dialog = new CustomDialog(context);
		dialog.initViews(context, title, contentLayout);
		return dialog;
	}
	
	/**
	 * 构造窗口并记录为最近创建的窗口
	 * @param context 上下文对象
	 */
	private CustomDialog(Context context) {
		this.context = context;
		// Each construction overwrites the static field, so dismissActive acts on whichever dialog
		// was created last, not on whichever was shown last.
		instance = this;
	}
	
	/**
	 * 界面初始化
	 * @param context
	 * @param title
	 * @param contentLayout
	 */
	private void initViews(Context context, @StringRes int title, @LayoutRes int contentLayout) {
		// Any exception during inflation or view lookup is printed and swallowed, which can leave
		// later view fields null; the setters that null-check those fields then do nothing.
		try{
			if (dialog == null) {
				dialog = new Dialog(context, R.style.CommonDialogStyle);
			}
			dialog.setContentView(R.layout.common_custom_dialog_content);
			
			titleLayout = (LinearLayout)dialog.findViewById(R.id.common_customdialog_title_layout);
			
			iconView = (ImageView)dialog.findViewById(R.id.common_customdialog_ico);
			
			titleView = (TextView)dialog.findViewById(R.id.common_customdialog_title);
			// Title -1 hides the title text; any other value is passed to setText as a string
			// resource ID.
			if (title == -1) {
				titleView.setVisibility(View.GONE);
			}
			else {
				titleView.setText(title);
				titleView.setVisibility(View.VISIBLE);
			}
			
			// The title bar stays visible if either the icon or the title is visible, so an
			// untitled dialog still shows the bar when the inflated layout leaves the icon
			// visible.
			if (iconView.getVisibility() == View.VISIBLE ||
				titleView.getVisibility() == View.VISIBLE) {
				titleLayout.setVisibility(View.VISIBLE);
			}
			else {
				titleLayout.setVisibility(View.GONE);
			}
			
			this.contentLayout = (LinearLayout)dialog.findViewById(R.id.common_customdialog_content);
			// A real layout ID goes through setContentLayout, which inflates it into this
			// container.
			if (contentLayout == -1) {
				this.contentLayout.setVisibility(View.GONE);
			}
			else {
				this.contentLayout.setVisibility(View.VISIBLE);
				setContentLayout(contentLayout);
			}
			// 按钮
			button1 = (AppCompatButton)dialog.findViewById(R.id.common_customdialog_button1);
			// All three buttons share one listener and start hidden; each button setter reveals
			// one button along with the button row. clickListener is a field initializer, so it is
			// already assigned when initViews runs after the constructor.
			button1.setOnClickListener(clickListener);
			button1.setVisibility(View.GONE);
			button2 = (AppCompatButton)dialog.findViewById(R.id.common_customdialog_button2);
			button2.setOnClickListener(clickListener);
			button2.setVisibility(View.GONE);
			button3 = (AppCompatButton)dialog.findViewById(R.id.common_customdialog_button3);
			button3.setOnClickListener(clickListener);
			button3.setVisibility(View.GONE);
			
			buttonLayout = (LinearLayout)dialog.findViewById(R.id.common_customdialog_button_layout);
			buttonLayout.setVisibility(View.GONE);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 设置标题
	 * @param title 标题资源ID
	 * @return 对话框架
	 */
	public CustomDialog setTitle(int title) {
		if (titleView != null) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			// The title bar is also forced visible, since initViews hides it for a dialog created
			// without a title.
			titleLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}
	/**
	 * 设置标题
	 * @param title 标题字符串
	 * @return 对话框架
	 */
	public CustomDialog setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	/**
	 * 设置内容布局
	 * @param layoutResID 布局ID
	 */
	public void setContentLayout(int layoutResID) {
		if (contentLayout != null) {
			LayoutInflater factory = LayoutInflater.from(context);
			// Passing the container as root with attachToRoot false lets the XML layout parameters
			// resolve against a LinearLayout without adding the view; setContentView does the
			// single add.
			contentView = factory.inflate(layoutResID, contentLayout, false);
			setContentView(contentView);
		}
	}
	public void setContentView(View contentView) {
		if (contentLayout != null){
			this.contentView = contentView;
			// Each call appends another child with MATCH_PARENT (-1) width and height; earlier
			// content views are not removed.
			contentLayout.addView(this.contentView, new LinearLayout.LayoutParams(-1, -1));
			contentLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 获取内容视图
	 * @return 内容视图
	 */
	public View getContentView() {
		return contentView;
	}
	/**
	 * 设置是否显示内容边上距离
	 * @param showPadding true:显示 false:不显示
	 */
	public void setContentPadding(boolean showPadding) {
		if (!showPadding) {
			// Only turning padding off is handled; passing true leaves whatever padding is
			// currently set.
			contentLayout.setPadding(0, 0, 0, 0);
		}
	}
	/**
	 * 查找控件
	 * @param id 控件ID
	 * @return 对应控件
	 */
	public View findViewById(int id) {
		return dialog != null ? dialog.findViewById(id) : null;
	}
	/**
	 * 判断窗口是否正在显示
	 * @return true:正在显示 false:没有显示
	 */
	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}
	/**
	 * 取消窗口
	 */
	public void cancel() {
		// Exceptions and Errors from the Dialog are printed and swallowed, so this call never
		// throws to the caller.
		try {
			if (dialog != null) {
				dialog.cancel();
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
		catch (Error e) {
			e.printStackTrace();
		}
	}
	/**
	 * 设置确定按钮
	 * @param textId 提示字符串资源ID
	 * @param listener 按钮事件接口
	 * @return 窗口框架
	 */
	public CustomDialog setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
		if (button1 != null) {
			button1.setText(textId);
			positiveListener = listener;
			button1.setVisibility(View.VISIBLE);
			// Revealing any button also reveals the row that initViews hid.
			buttonLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}
	/**
	 * 设置取消按钮
	 * @param textId 提示字符串资源ID
	 * @param listener 按钮事件接口
	 * @return 窗口框架
	 */
	public CustomDialog setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
		if (button2 != null) {
			button2.setText(textId);
			negativeListener = listener;
			button2.setVisibility(View.VISIBLE);
			buttonLayout.setVisibility(View.VISIBLE);
		}
		return this;
	}
	/**
	 * 设置中立按钮
	 * @param textId 提示字符串资源ID
	 * @param listener 按钮事件接口
	 * @return 窗口框架
	 */
	public CustomDialog setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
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
		// clickListener reads this after the button's own listener runs, so that listener can
		// change it for the current click.
		dismissOnClick = dismiss;
	}
	
	/**
	 * 显示窗口
	 * @return 窗口框架
	 */
	public CustomDialog show() {
		try {
			if (dialog != null) {
				dialog.show();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch (Error e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * 消除窗口(不捕获异常)
	 */
	public void dismissUncaught() {
		// Unlike dismiss, this lets any exception reach the caller; dismissActive wraps it in its
		// own catch.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	 * 消除最近创建的窗口
	 */
	public static void dismissActive() {
		try {
			// Acts on the most recently constructed CustomDialog and does nothing if that one is
			// not showing, even when an earlier one still is.
			if (instance != null && instance.isShowing()) {
				instance.dismissUncaught();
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
			// Buttons are matched by reference; the DialogInterface constant passed matches the
			// button's role, and the wrapped Dialog is passed as the interface.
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
			// Dismissal follows the listener call for every button, and also runs when no listener
			// was set, unless setDismissOnClick(false) was called.
			if (dialog != null && dismissOnClick) {
				dialog.dismiss();
			}
		}
	};
}
