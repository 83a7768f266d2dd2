/*
 * Builds and shows a dialog from one fixed layout that has an optional title bar (icon plus text),
 * an optional content area and up to three buttons in a bottom bar. A static create method makes
 * an instance and runs initDialog, which inflates the layout, caches its views and hides every
 * button and the bar. Chained setters then fill in and reveal parts, and showDialog displays the
 * dialog. All three buttons share one click listener, which calls the listener stored for the
 * clicked button and then dismisses the dialog unless setClickButtonDismissDialog(false) was
 * called. The constructor also stores each new instance in a static field, so DismissDialog can
 * close the most recently created one from anywhere.
 */
package com.dalmerel.common.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.android.common.R;

/**
 * Wraps a Dialog instead of extending it. Most setters check the view they write to for null,
 * because initDialog catches its own exceptions and can leave fields unset.
 */
@SuppressLint("InlinedApi")
public class CommonCustomDialog
{
	/**
	 * Holds the last instance built by the constructor. It is overwritten on every create call and
	 * never cleared, so DismissDialog only reaches that latest dialog.
	 */
	private static CommonCustomDialog customDialog;
	private Context context;
	private Dialog dialog = null;
	private LinearLayout layout_title;
	private LinearLayout layout_content;
	private LinearLayout layout_bottom;
	private ImageView imageView_ico;
	private TextView txt_title;
	private View contentView;
	
	private AppCompatButton button3;
	private DialogInterface.OnClickListener button1Listener = null;
	private DialogInterface.OnClickListener button2Listener = null;
	private DialogInterface.OnClickListener button3Listener = null;
	private AppCompatButton button1;
	private AppCompatButton button2;

	/**
	 * When true, which is the default, a click on any of the three buttons closes the dialog after
	 * that button's listener runs.
	 */
	private boolean isClickButtonDismissDialog = true;
	/**
	 * Matches the clicked view by identity against the three buttons and passes the wrapped Dialog
	 * and the matching DialogInterface.BUTTON1/2/3 constant to its listener. The dismiss step runs
	 * even when no listener was set for that button.
	 */
	private View.OnClickListener buttonOnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (v == button1)
			{
				if (button1Listener != null)
					button1Listener.onClick(dialog, DialogInterface.BUTTON1);
			}
			else if (v == button2)
			{
				if (button2Listener != null)
					button2Listener.onClick(dialog, DialogInterface.BUTTON2);
			}
			else if (v == button3)
			{
				if (button3Listener != null)
					button3Listener.onClick(dialog, DialogInterface.BUTTON3);
			}
			
			if (dialog != null && isClickButtonDismissDialog)
			{
				dialog.dismiss();
			}
		}
	};
	
	/**
	 * Private, so instances come only from create, which runs initDialog before any setter has
	 * views to act on.
	 */
	private CommonCustomDialog(Context context)
	{
		this.context = context;
		customDialog = this;
	}
	
	/**
	 * -1 means no title. For example, create(ctx) runs initDialog(ctx, -1, -1), which gives a
	 * dialog with no title text, no content area and no visible buttons.
	 */
	public static CommonCustomDialog create(Context context)
	{
		return create(context, -1);
	}
	
	public static CommonCustomDialog create(Context context, @StringRes int titleID)
	{
		CommonCustomDialog commonMessageDialog = new CommonCustomDialog(context);
		commonMessageDialog.initDialog(context, titleID, -1);
		return commonMessageDialog;
	}
	
	public static CommonCustomDialog create(Context context, @StringRes int titleID, @LayoutRes int contentViewID)
	{
		CommonCustomDialog commonMessageDialog = new CommonCustomDialog(context);
		commonMessageDialog.initDialog(context, titleID, contentViewID);
		return commonMessageDialog;
	}
	
	private void initDialog(Context context, @StringRes int titleID, @LayoutRes int contentViewID)
	{
		try
		{
			// On a fresh instance dialog is still null, so this builds a new Dialog with
			// CommonDialogStyle.
			if (dialog == null)
			{
				dialog = new Dialog(context, R.style.CommonDialogStyle);
			}

			// The content layout has to be set before the findViewById calls, because they look up
			// views inside it.
			dialog.setContentView(R.layout.common_custom_dialog_content);
			layout_title = (LinearLayout)dialog.findViewById(R.id.common_customdialog_title_layout);
			imageView_ico = (ImageView)dialog.findViewById(R.id.common_customdialog_ico);
			txt_title = (TextView)dialog.findViewById(R.id.common_customdialog_title);
			if (titleID == -1)
			{
				txt_title.setVisibility(View.GONE);
			}
			else
			{
				txt_title.setText(titleID);
				txt_title.setVisibility(View.VISIBLE);
			}

			// No icon has been set yet, so its visibility comes from the layout. The title bar
			// stays visible only if that icon or the title text is visible.
			if (imageView_ico.getVisibility() != View.VISIBLE
					&& txt_title.getVisibility() != View.VISIBLE)
			{
				layout_title.setVisibility(View.GONE);
			}
			else
			{
				layout_title.setVisibility(View.VISIBLE);
			}
			
			layout_content = (LinearLayout)dialog.findViewById(R.id.common_customdialog_content);
			// -1 marks that there is no content layout, and the area stays hidden until
			// setContentView is called.
			if (contentViewID == -1)
			{
				layout_content.setVisibility(View.GONE);
			}
			else
			{
				layout_content.setVisibility(View.VISIBLE);
				setContentView(contentViewID);
			}
			
			// Every button and the bottom bar start hidden. Each of the left, middle and right
			// button setters reveals its own button and the bar.
			button1 = (AppCompatButton)dialog.findViewById(R.id.common_customdialog_button1);
			button1.setOnClickListener(buttonOnClickListener);
			button1.setVisibility(View.GONE);
			button2 = (AppCompatButton)dialog.findViewById(R.id.common_customdialog_button2);
			button2.setOnClickListener(buttonOnClickListener);
			button2.setVisibility(View.GONE);
			button3 = (AppCompatButton)dialog.findViewById(R.id.common_customdialog_button3);
			button3.setOnClickListener(buttonOnClickListener);
			button3.setVisibility(View.GONE);
			layout_bottom = (LinearLayout)dialog.findViewById(R.id.common_customdialog_button_layout);
			layout_bottom.setVisibility(View.GONE);
		}
		catch (Exception e)
		{
			// A failure is only printed, so create still returns the instance, with only the views
			// that were found before the error.
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the text and the whole title bar, which undoes the hiding done in initDialog when no
	 * title ID was given.
	 */
	public CommonCustomDialog setTitle(@StringRes int titleID)
	{
		if (txt_title != null)
		{
			txt_title.setText(titleID);
			txt_title.setVisibility(View.VISIBLE);
			layout_title.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	public CommonCustomDialog setTitle(String title)
	{
		if (txt_title != null)
		{
			txt_title.setText(title);
			txt_title.setVisibility(View.VISIBLE);
			layout_title.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	/**
	 * Setting an icon also shows the title bar, even when there is no title text.
	 */
	public CommonCustomDialog setIcon(int iconID)
	{
		if (imageView_ico != null)
		{
			imageView_ico.setImageResource(iconID);
			imageView_ico.setVisibility(View.VISIBLE);
			layout_title.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	public CommonCustomDialog setIcon(Drawable drawable)
	{
		if (imageView_ico != null)
		{
			imageView_ico.setImageDrawable(drawable);
			imageView_ico.setVisibility(View.VISIBLE);
			layout_title.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * Inflates with the content area as parent but attachToRoot false. The root's layout params
	 * resolve against that parent, and setContentView(View) attaches the view exactly once.
	 */
	public void setContentView(int layoutID)
	{
		if (layout_content != null)
		{
			contentView = LayoutInflater.from(context).inflate(layoutID, layout_content, false);
			setContentView(contentView);
		}
	}

	/**
	 * Each call appends the view with MATCH_PARENT width and height and does not remove earlier
	 * content. The new view becomes what getContentView returns.
	 */
	public void setContentView(View view)
	{
		if (layout_content != null)
		{
			contentView = view;
			layout_content.addView(contentView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			layout_content.setVisibility(View.VISIBLE);
		}
	}

	public View getContentView()
	{
		return contentView;
	}

	/**
	 * Only false has an effect: it clears all padding on the content area. Passing true does not
	 * restore padding that was cleared.
	 */
	public void setShowContentViewDefaultMargin(boolean showContentViewDefaultMargin)
	{
		if(!showContentViewDefaultMargin)
		{
			layout_content.setPadding(0, 0, 0, 0);
		}
	}

	public View findViewById(int id)
	{
		// Searches the whole dialog layout, so callers can reach views inside inflated content.
		// Returns null when there is no dialog.
		return dialog != null ? dialog.findViewById(id) : null;
	}
	
	public boolean isShowing()
	{
		return dialog != null ? dialog.isShowing() : false;
	}
	
	/**
	 * Dialog.cancel fires the cancel listener and then dismisses. Exceptions and errors are
	 * printed, not rethrown.
	 */
	public void cancel()
	{
		try 
		{
			if (dialog != null)
			{
				dialog.cancel();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Error e)
		{
			e.printStackTrace();
		}
	}
	
	public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListner)
	{
		if (dialog != null)
		{
			dialog.setOnCancelListener(onCancelListner);
		}
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
	{
		if (dialog != null)
		{
			dialog.setOnDismissListener(onDismissListener);
		}
	}

	/**
	 * Skips a dialog that is not showing, and unlike cancel it does not fire the cancel listener.
	 */
	public void dismiss()
	{
		try 
		{
			if (dialog != null && dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Error e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Left, middle and right map to button1, button2 and button3, whose listeners receive BUTTON1,
	 * BUTTON2 and BUTTON3. Calling a setter again replaces that button's text and listener.
	 */
	public CommonCustomDialog setLeftButtonOnClickListener(@StringRes int txtID, DialogInterface.OnClickListener onClickListener)
	{
		if (button1 != null)
		{
			button1.setText(txtID);
			button1Listener = onClickListener;
			button1.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	public CommonCustomDialog setMiddleButtonOnClickListener(@StringRes int txtID, DialogInterface.OnClickListener onClickListener)
	{
		if (button2 != null)
		{
			button2.setText(txtID);
			button2Listener = onClickListener;
			button2.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	public CommonCustomDialog setRightButtonOnClickListener(@StringRes int txtID, DialogInterface.OnClickListener onClickListener)
	{
		if (button3 != null)
		{
			button3.setText(txtID);
			button3Listener = onClickListener;
			button3.setVisibility(View.VISIBLE);
			layout_bottom.setVisibility(View.VISIBLE);
		}
		return this;
	}
	
	public void setCancelable(boolean isCancel)
	{
		if (dialog != null)
		{
			dialog.setCancelable(isCancel);
		}
	}
	
	public void setCanceledOnTouchOutside(boolean cancel)
	{
		if (dialog != null)
		{
			dialog.setCanceledOnTouchOutside(cancel);
		}
	}
	
	/**
	 * The shared click listener reads this flag at click time, so a change applies to the next
	 * click.
	 */
	public void setClickButtonDismissDialog(boolean isDismiss)
	{
		isClickButtonDismissDialog = isDismiss;
	}
	
	/**
	 * Returns this so a setter chain can end with showDialog. A failure while showing is printed
	 * only.
	 */
	public CommonCustomDialog showDialog()
	{
		try
		{
			if (dialog != null)
			{
				dialog.show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (Error e)
		{
			e.printStackTrace();
		}
		return this;
	}
	
	/**
	 * Works like dismiss but catches no failures.
	 */
	public void closeDialog()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	/**
	 * Closes the instance that was created last, if it is showing. Earlier instances are not
	 * affected.
	 */
	public static void DismissDialog()
	{
		try
		{
			if(customDialog != null && customDialog.isShowing())
			{
				customDialog.closeDialog();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
