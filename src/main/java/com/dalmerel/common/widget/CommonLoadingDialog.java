/*
 * Keeps at most one loading dialog alive across the app through the static currentInstance. The
 * static showDialog overloads turn resource ids into a message string. They create a new instance
 * only when none exists or when the caller's Context differs by reference from the stored one, and
 * then show it. Each instance inflates one layout into a styled Dialog and caches its title, icon
 * and message views, which the chained setters edit in place. closeDialog dismisses the shared
 * dialog and clears the reference; the instance methods cancel and dismiss go through it, so they
 * act on whichever instance is current. Failures during creation, showing and closing are printed,
 * not thrown.
 */
package com.dalmerel.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.android.common.R;

/***
 * 通用LoadingDialog
 * 很多地方使用，单独统一涉及
 * 【唯一实例】
 *
 */
public class CommonLoadingDialog
{
    /**
     * Built in initDialog and set to null by closeDialog; the methods that check it do nothing
     * once it is null.
     */
    private Dialog dialog = null;
    private LinearLayout layout_title;
    private ImageView imageView_ico;
    private TextView txt_title;
    private TextView txt_msg;
    /**
     * Kept so showDialog can compare it by reference with the Context of the next caller.
     */
    private Context context;



    private CommonLoadingDialog(Context context)
    {
        super();
        this.context = context;
    }

    /**
     * Passing -1 as the title id is the value initDialog reads as no title, so the title text view
     * is hidden.
     */
    private static CommonLoadingDialog create(Context context, String message)
    {
        return create(context, -1, message);
    }

    private static CommonLoadingDialog create(Context context, int titleID, String message)
    {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(context);
        commonLoadingDialog.initDialog(context, titleID, message);
        return commonLoadingDialog;
    }

    private static CommonLoadingDialog create(Context context, int messageID)
    {
        return create(context, -1, messageID);
    }

    private static CommonLoadingDialog create(Context context, int titleID, int messageID)
    {
        CommonLoadingDialog commonLoadingDialog = new CommonLoadingDialog(context);
        commonLoadingDialog.initDialog(context, titleID, messageID);
        return commonLoadingDialog;
    }

    /**
     * Turns a message resource id into text before delegating; -1 means no message and becomes an
     * empty string, which the String overload hides.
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
     * The Dialog is created only when absent, but the content view is set again on every call, so
     * the cached view fields always point at the views of the current layout. The back key can
     * close it, while touches outside cannot.
     */
    private void initDialog(Context context, int titleID, String message)
    {
        try {
            if (dialog == null) {
                dialog = new Dialog(context, R.style.CommonDialogStyle);
            }
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.common_loading_dialog_content);

            // 标题部分
            layout_title = (LinearLayout) dialog.findViewById(R.id.common_loadingdialog_title_layout);
            imageView_ico = (ImageView) dialog.findViewById(R.id.common_loadingdialog_ico);
            txt_title = (TextView) dialog.findViewById(R.id.common_loadingdialog_title);
            if (titleID == -1) {
                txt_title.setVisibility(View.GONE);
            } else {
                txt_title.setText(titleID);
                txt_title.setVisibility(View.VISIBLE);
            }
            // The title row stays visible if the icon view is visible as inflated or a title was
            // set. With titleID -1 and an icon hidden by the layout, the whole row collapses.
            if (imageView_ico.getVisibility() == View.VISIBLE || txt_title.getVisibility() == View.VISIBLE) {
                layout_title.setVisibility(View.VISIBLE);
            } else {
                layout_title.setVisibility(View.GONE);
            }
            //主要信息部分
            txt_msg = (TextView) dialog.findViewById(R.id.common_loadingdialog_msg);
            // Null and empty messages hide the text view, so showDialog(context, -1, -1) yields a
            // dialog with no text at all.
            if (message == null || "".equals(message)) {
                txt_msg.setVisibility(View.GONE);
            } else {
                txt_msg.setText(message);
                txt_msg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /***
     * 设置Title
     * @param titleID
     * @return
     */
    public CommonLoadingDialog setTitle(int titleID)
    {
        // Works only once initDialog has found the views; the title row is forced visible even if
        // it was collapsed at creation.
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
    public CommonLoadingDialog setTitle(String title)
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
    public CommonLoadingDialog setIcon(int iconID)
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
    public CommonLoadingDialog setIcon(Drawable drawable)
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
    public CommonLoadingDialog setMessage(String message)
    {
        // Unlike initDialog, an empty or null string here still makes the message view visible.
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
    public CommonLoadingDialog setMessage(int messageID)
    {
        if (txt_msg != null) {
            txt_msg.setText(messageID);
            txt_msg.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Overrides the false that initDialog sets.
     */
    public void setCanceledOnTouchOutside(boolean cancel)
    {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(cancel);
        }
    }

    /**
     * 显示状态
     * @return
     */
    public static boolean isShowing()
    {
        //必须有实例，且Dialog存在，Dialog显示中
        return currentInstance != null && currentInstance.dialog != null ? currentInstance.dialog.isShowing() : false;
    }

    /***
     * 关闭当前操作
     * 智能，只能操作当前操作的Msg
     */
    public void cancel()
    {
        try {
            if (dialog != null) {
                // Dialog.cancel runs any listener set through setOnCancelListener. The static
                // closeDialog that follows acts on currentInstance, which may not be this object
                // if a newer dialog replaced it.
                dialog.cancel();
                closeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * 关闭时候的监听器
     *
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
        // Goes through the static close, so it dismisses the current shared dialog, which is not
        // necessarily this instance's dialog.
        closeDialog();
    }

    /**
     * The single shared instance; null means no loading dialog is tracked. Only showDialog and
     * closeDialog write it.
     */
    private static CommonLoadingDialog currentInstance = null;

    //util func
    public static CommonLoadingDialog showDialog(Context context, @StringRes int titleID, String message)
    {
        try {
            // When the same Context calls again while an instance exists, nothing is recreated and
            // the new title and message are ignored; the existing dialog is simply shown again.
            if (currentInstance == null) {
                currentInstance = create(context, titleID, message);
            } else {
                // A different context gets a fresh dialog, and the old one is dismissed first.
                if (currentInstance.context != context) {
                    closeDialog();
                    currentInstance = create(context, titleID, message);
                }
            }

            if (currentInstance.dialog != null) {
                currentInstance.dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }
        return currentInstance;
    }

    /***
     * 显示LoadingDialog，不关闭
     * @param context
     */
    public static CommonLoadingDialog showDialog(Context context, @StringRes int titleID, @StringRes int messageID)
    {
        // Here -1 means no message; any other id is resolved with the caller's Context. A bad id
        // therefore throws at this point, outside the try block of the String overload.
        if (messageID == -1) {
            return showDialog(context, titleID, "");
        } else {
            return showDialog(context, titleID, context.getString(messageID));
        }
    }

    public static CommonLoadingDialog showDialog(Context context, @StringRes int messageID)
    {
        return showDialog(context, -1, messageID);
    }

    public static CommonLoadingDialog showDialog(Context context, String message)
    {
        return showDialog(context, -1, message);
    }

    public static CommonLoadingDialog showDialog(Context context)
    {
        // Default form: no title, with the library's common_loading string as the message.
        return showDialog(context, -1, R.string.common_loading);
    }


    public static void closeDialog()
    {
        if (currentInstance != null) {
            try {
                // Clearing happens only in this branch. If the dialog exists but is not showing,
                // currentInstance and its dialog are kept, and a later showDialog with the same
                // Context shows that dialog again.
                if (currentInstance.dialog != null && currentInstance.dialog.isShowing()) {
                    currentInstance.dialog.dismiss();
                    currentInstance.dialog = null;
                    currentInstance = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }catch (Error eerror){
                eerror.printStackTrace();
            }
        }
    }

    public static boolean isshowing()
    {
        // Gives the same result as isShowing, written as one boolean expression.
        return currentInstance != null && currentInstance.dialog != null && currentInstance.dialog.isShowing();
    }
}
