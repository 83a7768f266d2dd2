/*
 * Builds independent, unshared message dialogs: each create call makes a new instance and inflates
 * one layout into a styled Dialog. It caches the title, icon, message and three button views. The
 * title starts hidden unless an id is given, the message starts hidden when empty, and all buttons
 * and the button row start hidden. Chained setters then fill in the title, icon, message and up to
 * three buttons, and showDialog displays the result. One click listener serves every button: it
 * forwards to the listener stored for that button with a DialogInterface button constant, then
 * dismisses the dialog unless setClickButtonDismissDialog(false) was called. Errors from show,
 * cancel and dismiss are printed, not thrown.
 */
package com.dalmerel.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.android.common.R;

public class CommonMessageDialog
{
    private Dialog dialog = null;
    private LinearLayout layout_title;
    private ImageView imageView_ico;
    private TextView txt_title;
    private TextView txt_msg;
    private LinearLayout layout_bottom;
    /**
     * Left, middle and right buttons, in that order; they report BUTTON_POSITIVE, BUTTON_NEGATIVE
     * and BUTTON_NEUTRAL to their listeners.
     */
    private AppCompatButton button1,button2,button3;
    private Context context;

    /**
     * No title and an empty message, so both the title text view and the message view start
     * hidden.
     */
    public static CommonMessageDialog create(Context context)
    {
        return create(context, -1, "");
    }

    public static CommonMessageDialog create(Context context, String message)
    {
        return create(context, -1, message);
    }

    public static CommonMessageDialog create(Context context,  @StringRes int titleID, String message)
    {
        CommonMessageDialog commonMessageDialog = new CommonMessageDialog(context);
        commonMessageDialog.initDialog(context, titleID, message);
        return commonMessageDialog;
    }

    public static CommonMessageDialog create(Context context, @StringRes int messageID)
    {
        return create(context, -1, messageID);
    }

    public static CommonMessageDialog create(Context context, @StringRes int titleID, @StringRes int messageID)
    {
        CommonMessageDialog commonMessageDialog = new CommonMessageDialog(context);
        commonMessageDialog.initDialog(context, titleID, messageID);
        return commonMessageDialog;
    }

    /**
     * Private, so every instance comes from create, which always runs initDialog; the setters rely
     * on the views it finds.
     */
    private CommonMessageDialog(Context context)
    {
        super();
        this.context = context;
    }

    /**
     * A messageID of -1 means no message and becomes an empty string; any other id is resolved
     * with the given Context.
     */
    private void initDialog(Context context, int titleID, int messageID)
    {
        if (messageID == -1) {
            initDialog(context, titleID, "");
        } else {
            initDialog(context, titleID, context.getString(messageID));
        }
    }

    /**
     * Nothing is caught here, so a failure while setting the content view or casting a found view
     * propagates out of create.
     */
    private void initDialog(Context context, int titleID, String message)
    {
        // The Dialog is kept if it already exists, but the layout is set again, so the view fields
        // are refreshed on each call.
        if (dialog == null) {
            dialog = new Dialog(context, R.style.CommonDialogStyle);
        }
        dialog.setContentView(R.layout.common_message_dialog_content);

        // 标题部分
        layout_title = (LinearLayout) dialog.findViewById(R.id.common_msgdialog_title_layout);
        imageView_ico = (ImageView) dialog.findViewById(R.id.common_msgdialog_ico);
        txt_title = (TextView) dialog.findViewById(R.id.common_msgdialog_title);
        if (titleID == -1) {
            txt_title.setVisibility(View.GONE);
        } else {
            txt_title.setText(titleID);
            txt_title.setVisibility(View.VISIBLE);
        }
        // The title row is shown if the icon view is visible as inflated or a title was set;
        // otherwise it collapses.
        if (imageView_ico.getVisibility() == View.VISIBLE || txt_title.getVisibility() == View.VISIBLE) {
            layout_title.setVisibility(View.VISIBLE);
        } else {
            layout_title.setVisibility(View.GONE);
        }
        //主要信息部分
        txt_msg = (TextView) dialog.findViewById(R.id.common_msgdialog_msg);
        if (message == null || "".equals(message)) {
            txt_msg.setVisibility(View.GONE);
        } else {
            txt_msg.setText(message);
            txt_msg.setVisibility(View.VISIBLE);
        }
        //隐藏区域
        button1 = (AppCompatButton) dialog.findViewById(R.id.common_msgdialog_button1);
        button1.setOnClickListener(buttonOnClickListener);
        button1.setVisibility(View.GONE);
        button2 = (AppCompatButton) dialog.findViewById(R.id.common_msgdialog_button2);
        button2.setOnClickListener(buttonOnClickListener);
        button2.setVisibility(View.GONE);
        button3 = (AppCompatButton) dialog.findViewById(R.id.common_msgdialog_button3);
        button3.setOnClickListener(buttonOnClickListener);
        button3.setVisibility(View.GONE);
        layout_bottom = (LinearLayout) dialog.findViewById(R.id.common_msgdialog_button_layout);
        layout_bottom.setVisibility(View.GONE);
    }

    /***
     * 设置Title
     * @param titleID
     * @return
     */
    public CommonMessageDialog setTitle(int titleID)
    {
        if (txt_title != null) {
            txt_title.setText(titleID);
            txt_title.setVisibility(View.VISIBLE);
            layout_title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /***
     * 设置Title
     * @param title
     * @return
     */
    public CommonMessageDialog setTitle(String title)
    {
        if (txt_title != null) {
            txt_title.setText(title);
            txt_title.setVisibility(View.VISIBLE);
            layout_title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /***
     * 设置图标
     * @param iconID
     * @return
     */
    public CommonMessageDialog setIcon(int iconID)
    {
        if (imageView_ico != null) {
            imageView_ico.setImageResource(iconID);
            imageView_ico.setVisibility(View.VISIBLE);
            layout_title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /***
     * 设置图标
     * @param drawable
     * @return
     */
    public CommonMessageDialog setIcon(Drawable drawable)
    {
        if (imageView_ico != null) {
            imageView_ico.setImageDrawable(drawable);
            imageView_ico.setVisibility(View.VISIBLE);
            layout_title.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /***
     * 设置信息
     * @param message
     * @return
     */
    public CommonMessageDialog setMessage(String message)
    {
        if (txt_msg != null) {
            txt_msg.setText(message);
            txt_msg.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /***
     * 设置信息
     * @param messageID
     * @return
     */
    public CommonMessageDialog setMessage(int messageID)
    {
        if (txt_msg != null) {
            txt_msg.setText(messageID);
            txt_msg.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Lets callers reach other views in the inflated layout; returns null when there is no Dialog.
     */
    public View findViewById(int id)
    {
        return dialog != null ? dialog.findViewById(id) : null;
    }

    /**
     * 显示状态
     * @return
     */
    public boolean isShowing()
    {
        return dialog != null ? dialog.isShowing() : false;
    }


    /***
     * 关闭当前操作
     * 智能，只能操作当前操作的Msg
     */
    public void cancel()
    {
        try {
            if (dialog != null) {
                // Unlike dismiss, this also runs any listener set with setOnCancelListener.
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭时候的监听器
     * @param onCancelListner
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListner)
    {
        if (dialog != null) {
            dialog.setOnCancelListener(onCancelListner);
        }
    }

    /**
     * Register a listener to be notified when the cancel dialog is dismissed.
     *
     * @param onDismissListener The {@link OnDismissListener} to use.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener)
    {
        if (dialog != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * 隐藏，屏蔽当前操作，软关闭
     * 智能，只能操作当前操作的对话框
     */
    public void dismiss()
    {
        try {
            // The isShowing check makes a repeated dismiss do nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //event
    private View.OnClickListener buttonOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // The clicked view is matched by reference against the three cached buttons. A button
            // with no listener still closes the dialog below.
            if (view == button1) {
                if (button1Listener != null) {
                    button1Listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            } else if (view == button2) {
                if (button2Listener != null) {
                    button2Listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            } else if (view == button3) {
                if (button3Listener != null) {
                    button3Listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                }
            }
            // Runs after the button listener, so the listener sees the dialog still open; with the
            // flag at its default of true, every button click closes the dialog.
            if (dialog != null && isClickButtonDismissDialog) {
                dialog.dismiss();
            }
        }
    };

    private DialogInterface.OnClickListener button1Listener = null;
    private DialogInterface.OnClickListener button2Listener = null;
    private DialogInterface.OnClickListener button3Listener = null;
    /**
     * Defaults to true and changes only through setClickButtonDismissDialog.
     */
    private boolean isClickButtonDismissDialog = true;

    /**
     * Shows button1 and the button row and stores the listener, which is later called with
     * BUTTON_POSITIVE. Calling again replaces the text and the listener. A null listener is
     * allowed; the click then only dismisses.
     */
    public CommonMessageDialog setLeftButtonOnClickListener( int txtID,
                                                        DialogInterface.OnClickListener onClickListener)
    {
        if (button1 != null) {
            button1.setText(txtID);
            this.button1Listener = onClickListener;
            button1.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Uses button2, whose clicks are reported as BUTTON_NEGATIVE.
     */
    public CommonMessageDialog setMiddleButtonOnClickListener( int txtID,
                                                        DialogInterface.OnClickListener onClickListener)
    {
        if (button2 != null) {
            button2.setText(txtID);
            this.button2Listener = onClickListener;
            button2.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
        }
        return this;
    }


    /**
     * Uses button3, whose clicks are reported as BUTTON_NEUTRAL.
     */
    public CommonMessageDialog setRightButtonOnClickListener( int txtID,
                                                        DialogInterface.OnClickListener onClickListener)
    {
        if (button3 != null) {
            button3.setText(txtID);
            this.button3Listener = onClickListener;
            button3.setVisibility(View.VISIBLE);
            layout_bottom.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Controls whether the back key cancels the dialog; the Dialog's own default applies until
     * this is called.
     */
    public void setCancelable(boolean isCancel)
    {
        if(dialog!=null){
            dialog.setCancelable(isCancel);
        }
    }

    /**
     * 是否可以点击空白区域取消
     */
    public void setCanceledOnTouchOutside(boolean cancel)
    {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setClickButtonDismissDialog(boolean isDismiss)
    {
        this.isClickButtonDismissDialog = isDismiss;
    }

    /**
     * Returns this so a setter chain can end with showDialog(). Closing keeps the Dialog, so the
     * same instance can be shown again.
     */
    public CommonMessageDialog showDialog()
    {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Behaves like dismiss: it dismisses only while showing and keeps the Dialog for reuse.
     */
    public void closeDialog()
    {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
