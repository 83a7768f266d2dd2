/*
 * Builds a dialog from its own layout resource, with an optional title, caller-supplied content
 * and buttons, on an Android Dialog with the shared style. create makes the object, and initViews
 * inflates the layout, hides the title when given -1 and leaves the content area hidden. Content
 * therefore appears only after setContentLayout or setContentView is called. One click listener
 * forwards button presses to the stored listeners and dismisses the dialog unless dismissOnClick
 * is false.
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
 * 滚动对话弹框
 */
public class ScrollDialog {
	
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
	 * Held for clickListener, which compares the clicked view against each button to pick one.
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
	 * Container for the content view; it stays hidden until setContentView adds a child.
	 */
	private LinearLayout contentLayout;
	private View contentView;
	
	/**
	 * 创建框架(没有标题)
	 * @param context 上下文对象
	 */
	public static ScrollDialog create(Context context) {
		// -1 is the no-title marker checked in initViews.
		return create(context, -1);
	}
	/**
	 * 创建框架(带标题)
	 * @param context 上下文对象
	 * @param title 标题
	 */
	public static ScrollDialog create(Context context, @StringRes int title) {
		ScrollDialog dialog = new ScrollDialog(context);
		// -1 for the content layout leaves the content area hidden.
		dialog.initViews(context, title, -1);
		return dialog;
	}
	
	private ScrollDialog(Context context) {
		this.context = context;
	}
	
	/**
	 * 界面初始化
	 * @param context
	 * @param title
	 * @param contentLayout
	 */
	private void initViews(Context context, @StringRes int title, @LayoutRes int contentLayout) {
		// Nothing in initViews is caught, so a failed inflation or lookup throws out of create.
		if (dialog == null) {
			dialog = new Dialog(context, R.style.CommonDialogStyle);
		}
		dialog.setContentView(R.layout.common_custom_scrolldialog_content);
		
		titleLayout = (LinearLayout)dialog.findViewById(R.id.common_customdialog_title_layout);
		
		iconView = (ImageView)dialog.findViewById(R.id.common_customdialog_ico);
		
		titleView = (TextView)dialog.findViewById(R.id.common_customdialog_title);
		if (title == -1) {
			titleView.setVisibility(View.GONE);
		}
		else {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
		
		// The title bar is shown if the icon or the title is visible; the icon's visibility comes
		// from the inflated layout.
		if (iconView.getVisibility() == View.VISIBLE ||
			titleView.getVisibility() == View.VISIBLE) {
			titleLayout.setVisibility(View.VISIBLE);
		}
		else {
			titleLayout.setVisibility(View.GONE);
		}
		
		this.contentLayout = (LinearLayout)dialog.findViewById(R.id.common_customdialog_content);
		if (contentLayout == -1) {
			this.contentLayout.setVisibility(View.GONE);
		}
		else {
			this.contentLayout.setVisibility(View.VISIBLE);
			setContentLayout(contentLayout);
		}
		// 按钮
		button1 = (AppCompatButton)dialog.findViewById(R.id.common_customdialog_button1);
		// clickListener is a field initializer, assigned before initViews runs, so every button
		// gets a non-null listener; all buttons start hidden along with their row.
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
	
	/**
	 * 设置内容布局
	 * @param layoutResID 布局ID
	 */
	public void setContentLayout(int layoutResID) {
		if (contentLayout != null) {
			LayoutInflater factory = LayoutInflater.from(context);
			// Inflating against the container with attachToRoot false resolves LinearLayout
			// parameters without adding the view; setContentView does the add.
			contentView = factory.inflate(layoutResID, contentLayout, false);
			setContentView(contentView);
		}
	}
	public void setContentView(View contentView) {
		if (contentLayout != null){
			this.contentView = contentView;
			// Each call appends another child with MATCH_PARENT (-1) width and height; earlier
			// content is kept.
			contentLayout.addView(this.contentView, new LinearLayout.LayoutParams(-1, -1));
			contentLayout.setVisibility(View.VISIBLE);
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
	 * 显示窗口
	 * @return 窗口框架
	 */
	public ScrollDialog show() {
		// Unlike dismiss, show does not check isShowing first, and exceptions from either call
		// reach the caller.
		if (dialog != null) {
			dialog.show();
		}
		return this;
	}
	/**
	 * 消除窗口
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * 按钮点击事件接口
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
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
			// Dismissal follows the listener call for any of the three buttons unless
			// dismissOnClick is false.
			if (dialog != null && dismissOnClick) {
				dialog.dismiss();
			}
		}
	};
}
