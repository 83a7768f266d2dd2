/*
 * Shows a dialog whose body is inflated from a layout and holds one text view, whose text
 * setMessage replaces. The one-argument constructor applies a fixed style. Both constructors let
 * the user dismiss the dialog with back or with a touch outside it.
 */
package com.meltanex.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.R;

public class CustomProgressDialog extends Dialog
{
    private TextView txt_msg;
    private View contentView;

    public CustomProgressDialog(Context context)
    {
        this(context, R.style.pr_progress_dialog_style);

    }
    public CustomProgressDialog(Context context, int theme)
    {
        super(context, theme);
        contentView = LayoutInflater.from(context).inflate(R.layout.customer_progressdialog_contentview, null);
        txt_msg = (TextView) contentView.findViewById(R.id.txt_pd_msg);
        setContentView(contentView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);// 设置用户能否取消，为true可以取消
    }
    public void setMessage(CharSequence text)
    {
        // txt_msg is null if the inflated layout lacks that id, because findViewById returns null.
        // In that case the message is dropped.
        if (txt_msg != null)
            txt_msg.setText(text);
    }
}
