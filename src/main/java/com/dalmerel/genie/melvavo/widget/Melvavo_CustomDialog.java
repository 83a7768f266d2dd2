/*
 * Wraps an Android Dialog in a fixed layout that has a title row (icon and text), a content area
 * and a bar of up to three buttons, with chainable setters that fill in and reveal those parts. A
 * static create method builds the instance and runs initDialog. initDialog sets the layout, looks
 * up and stores each view, hides the parts not yet set, and attaches one shared click listener to
 * all three buttons. A button click calls the listener stored for that button with the dialog and
 * a which code, then dismisses the dialog unless setClickButtonDismissDialog(false) was called.
 */
package com.dalmerel.genie.melvavo.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.genie.melvavo.R;

public class Melvavo_CustomDialog {
	private Dialog dialog = null;

	private Context context;
	
	private LinearLayout layout_title;
	private LinearLayout layout_content;
	private LinearLayout layout_bottom;
	
	private ImageView imageView_ico;
	private TextView txt_title;
	
	private View contentView;
	
	private AppCompatButton leftButton;
	private AppCompatButton middleButton;
	private AppCompatButton rightButton;
	
	private DialogInterface.OnClickListener leftButtonListener = null;
	private DialogInterface.OnClickListener middleButtonListener = null;
	private DialogInterface.OnClickListener rightButtonListener = null;
	
	/**
	 * Defaults to true, so every button click dismisses the dialog once that button's listener has
	 * run.
	 */
	private boolean isClickButtonDismissDialog = true;
	
	private Melvavo_CustomDialog(Context context) {
		this.context = context;
	}
	
	public static Melvavo_CustomDialog create(Context context) {
		// Passing -1 as the title and, through the next overload, -1 as the content gives a dialog
		// with no title text and a hidden content area.
		return create(context, -1);
	}
	
	public static Melvavo_CustomDialog create(Context context, @StringRes int titleID) {
		Melvavo_CustomDialog customDialog = new Melvavo_CustomDialog(context);
		customDialog.initDialog(context, titleID, -1);
		return customDialog;
	}
	
	public static Melvavo_CustomDialog create(Context context, @StringRes int titleID, @LayoutRes int contentViewID) {
		Melvavo_CustomDialog customDialog = new Melvavo_CustomDialog(context);
		customDialog.initDialog(context, titleID, contentViewID);
		return customDialog;
	}
	
	/**
	 * The value -1 is the sentinel for "absent" for both titleID and contentViewID; any other
	 * value is used as a resource id.
	 */
	private void initDialog(Context context, @StringRes int titleID, @LayoutRes int contentViewID) {
		if (this.dialog == null) {
			this.dialog = new Dialog(context, R.style.CommonDialogStyle);
		}
		
		// The layout must be set before the findViewById lookups below, or they would not find
		// these views.
		this.dialog.setContentView(R.layout.melvavo_custom_dialog_content);
		
		this.layout_title = (LinearLayout) this.dialog.findViewById(R.id.melvavo_customdialog_title_layout);
		this.imageView_ico = (ImageView) this.dialog.findViewById(R.id.melvavo_customdialog_ico);
		this.txt_title = (TextView) this.dialog.findViewById(R.id.melvavo_customdialog_title);
		
		if (titleID == -1) {
			this.txt_title.setVisibility(View.GONE);
		}else {
			this.txt_title.setText(titleID);
			this.txt_title.setVisibility(View.VISIBLE);
		}
		
		// The icon's visibility here comes only from the layout, since nothing has set it yet; for
		// example, with titleID -1 and an icon hidden in the layout, the whole title row becomes
		// GONE.
		if (this.imageView_ico.getVisibility() == View.VISIBLE || this.txt_title.getVisibility() == View.VISIBLE) {
			this.layout_title.setVisibility(View.VISIBLE);
		}else {
			this.layout_title.setVisibility(View.GONE);
		}
		
		this.layout_content = (LinearLayout) this.dialog.findViewById(R.id.common_customdialog_content);
		if (contentViewID == -1) {
			//没有详细内容
			this.layout_content.setVisibility(View.GONE);
		}else {
			this.layout_content.setVisibility(View.VISIBLE);
			// Goes through the int overload, which inflates the layout and adds it to
			// layout_content.
			setContentView(contentViewID);
		}
		
		// All buttons start hidden; each setXButtonOnClickListener reveals its own button and the
		// bottom bar.
		this.leftButton = (AppCompatButton) this.dialog.findViewById(R.id.melvavo_customdialog_button1);
		this.leftButton.setOnClickListener(buttonOnClickListener);
		this.leftButton.setVisibility(View.GONE);
		
		this.middleButton = (AppCompatButton) this.dialog.findViewById(R.id.melvavo_customdialog_button2);
		this.middleButton.setOnClickListener(buttonOnClickListener);
		this.middleButton.setVisibility(View.GONE);
		
		this.rightButton = (AppCompatButton) this.dialog.findViewById(R.id.melvavo_customdialog_button3);
		this.rightButton.setOnClickListener(buttonOnClickListener);
		this.rightButton.setVisibility(View.GONE);
		
		this.layout_bottom = (LinearLayout) this.dialog.findViewById(R.id.melvavo_customdialog_button_layout);
		// The bar stays hidden until one of the button setters makes it visible, so a dialog with
		// no buttons shows no empty bar.
		this.layout_bottom.setVisibility(View.GONE);
	}
	
	/**
	 * Also shows the title row, even if initDialog hid it because there was no title or icon.
	 */
	public Melvavo_CustomDialog setTitle(int titleID) {
		if (this.txt_title != null) {
			this.txt_title.setText(titleID);
			this.txt_title.setVisibility(View.VISIBLE);
			this.layout_title.setVisibility(View.VISIBLE);
		}
		
		return this;
	}
	
	public Melvavo_CustomDialog setTitle(String title) {
		if (this.txt_title != null) {
			this.txt_title.setText(title);
			this.txt_title.setVisibility(View.VISIBLE);
			this.layout_title.setVisibility(View.VISIBLE);
		}
		
		return this;
	}
	
	public Melvavo_CustomDialog setIcon(int iconID) {
		if (this.imageView_ico != null) {
			this.imageView_ico.setImageResource(iconID);
			this.imageView_ico.setVisibility(View.VISIBLE);
			this.layout_title.setVisibility(View.VISIBLE);
		}
		
		return this;
	}
	
	public Melvavo_CustomDialog setIcon(Drawable drawable) {
		if (this.imageView_ico != null) {
			this.imageView_ico.setImageDrawable(drawable);
			this.imageView_ico.setVisibility(View.VISIBLE);
			this.layout_title.setVisibility(View.VISIBLE);
		}
		
		return this;
	}
	
	/** 
	 * 设置contentView
	 * @param layoutID 布局ID
	 **/
	public void setContentView(@LayoutRes int layoutID) {
		if (layout_content != null) {
			// Inflating with the parent but attachToRoot false resolves the layout's params
			// against layout_content without adding it; the View overload does the adding.
			this.contentView = LayoutInflater.from(context).inflate(layoutID, layout_content, false);
			setContentView(contentView);
		}
	}
	
	/** 
	 * 设置contentView
	 * @param view
	**/
	public void setContentView(View view) {
		if(this.layout_content != null) {
			this.contentView = view;
			// addView appends, so a second call stacks another view below the first rather than
			// replacing it. The MATCH_PARENT params override any params the inflated view carried.
			this.layout_content.addView(this.contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			this.layout_content.setVisibility(View.VISIBLE);
		}
	}
	
	/** 
	 * 获取设置进去的contentView
	 * @return contentView
	**/
	public View getContentView(){
		return contentView;
	}
	
	/** 
	 * 设置是否显示数据内容的默认边距
	 * @param showContentViewDefaultMargin
	 **/
	public void setShowContentViewDefaultMargin(boolean showContentViewDefaultMargin) {
		// Only removing the padding is handled; passing true leaves the current padding as it is,
		// and this reads layout_content without a null check.
		if (!showContentViewDefaultMargin) {
			layout_content.setPadding(0, 0, 0, 0);
		}
	}
	
	public View findViewById(int id) {
		// Delegates to the dialog's whole view tree, so ids inside the custom content view are
		// found too.
		return this.dialog != null ? this.dialog.findViewById(id) : null;
	}
	
	public boolean isShowing() {
		return this.dialog != null ? this.dialog.isShowing() : false;
	}
	
	public void cancel() {
		if(this.dialog != null) this.dialog.cancel();
	}
	
	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListner) {
		if(this.dialog != null) this.dialog.setOnCancelListener(onCancelListner);
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
		if(this.dialog != null) this.dialog.setOnDismissListener(onDismissListener);
	}

	public void dismiss() {
		// Dismisses only while the dialog is showing, the same as closeDialog.
		if(this.dialog != null && this.dialog.isShowing()) this.dialog.dismiss();
	}
	
	/**
	 * txtID is a string resource. A null listener still shows the button; clicking it then only
	 * dismisses, if dismissing is enabled.
	 */
	public Melvavo_CustomDialog setLeftButtonOnClickListener(@StringRes int txtID, DialogInterface.OnClickListener onClickListener) {
		if (leftButton != null) {
			this.leftButton.setText(txtID);
			this.leftButtonListener = onClickListener;
			this.leftButton.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
		}
		
		return this;
	}
	
	public Melvavo_CustomDialog setMiddleButtonOnClickListener(@StringRes int txtID, DialogInterface.OnClickListener onClickListener) {
		if (this.middleButton != null) {
			this.middleButton.setText(txtID);
			this.middleButtonListener = onClickListener;
			this.middleButton.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
		}
		
		return this;
	}
	
	public Melvavo_CustomDialog setRightButtonOnClickListener(@StringRes int txtID, DialogInterface.OnClickListener onClickListener) {
		if (this.rightButton != null) {
			this.rightButton.setText(txtID);
			this.rightButtonListener = onClickListener;
			this.rightButton.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
		}
		
		return this;
	}

	public void setCancelable(boolean isCancel) {
		if (this.dialog != null) {
			this.dialog.setCancelable(isCancel);
		}
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		if (this.dialog != null) {
			this.dialog.setCanceledOnTouchOutside(cancel);
		}
	}
	
	/**
	 * Read at click time, so it applies to all three buttons even when changed after the dialog is
	 * shown.
	 */
	public void setClickButtonDismissDialog(boolean isDismiss) {
		this.isClickButtonDismissDialog = isDismiss;
	}
	
	public Melvavo_CustomDialog showDialog() {
		if (this.dialog != null) {
			this.dialog.show();
		}
		
		return this;
	}
	
	public void closeDialog() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}
	}
	
	private View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (v == leftButton) {
				if (leftButtonListener != null) {
					// The which codes follow position, not meaning: left reports BUTTON_POSITIVE,
					// middle BUTTON_NEGATIVE and right BUTTON_NEUTRAL.
					leftButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			}else if (v == middleButton) {
				if (middleButtonListener != null) {
					middleButtonListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			}else if (v == rightButton) {
				if (rightButtonListener != null) {
					rightButtonListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
				}
			}
			
			// The dismiss comes after the listener, so the listener runs while the dialog is still
			// open and cannot stop the dismiss except through the flag.
			if (dialog != null && isClickButtonDismissDialog) {
				dialog.dismiss();
			}
		}
	};
	
	
}
