/*
 * Holds one process-wide Context and offers helpers that show toasts, dismissable message dialogs
 * and snackbars. CreateInstance(Context) must run before the no-argument CreateInstance,
 * getInstance or any helper that relies on the stored Context; until then those accessors return
 * null. Overloads that take a Context use it instead of the stored one. Each dialog helper builds
 * a CommonMessageDialog, adds a left button labelled common_dismiss that closes it, shows it and
 * returns it so the caller can change it further.
 */
package com.dalmerel.common.system;

import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.dalmerel.android.common.R;
import com.dalmerel.common.widget.CommonMessageDialog;

public class CommonContext {

    /**
     * Shared instance, null until CreateInstance(Context) is first called.
     */
    private static CommonContext commonContext;

    private Context mContext;

    /**
     * Only the first call builds the instance; later calls keep its Context.
     */
    public static void CreateInstance(Context context) {
        if (commonContext == null) {
            commonContext = new CommonContext(context);
        }
        // A stored Context is never replaced, only filled in when it is null: a first call with
        // null followed by a call with an Activity stores the Activity, but two non-null calls
        // keep the first.
        if (commonContext.mContext == null) {
            commonContext.mContext = context;
        }
    }

    /**
     * Creates nothing; it only returns the instance, or null before setup.
     */
    public static CommonContext CreateInstance() {
        return commonContext;
    }

    public static Context getInstance() {
        return null == commonContext ? null : commonContext.getmContext();
    }

    private CommonContext(Context context) {
        mContext = context;
    }

    public Context getmContext() {
        return mContext;
    }

    public void ShowToast(Context context, int strResID) {
        // A resource id of -1 shows nothing; any other id is passed straight to Toast.
        if (strResID != -1) {
            Toast.makeText(context, strResID, Toast.LENGTH_SHORT).show();
        }
    }

    public void ShowLongToast(Context context, int strResID) {
        if (strResID != -1) {
            Toast.makeText(context, strResID, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Uses the stored Context, so CreateInstance(Context) must have run.
     */
    public void ShowToast(int strResID) {
        if (strResID != -1) {
            Toast.makeText(mContext, strResID, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the id overloads, there is no skip value; the string is shown as given.
     */
    public void ShowToast(String str) {
        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    public void ShowToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    public CommonMessageDialog showDialog(Context context, int strID) {
        CommonMessageDialog commDialog = CommonMessageDialog.create(context, strID);
        commDialog.setLeftButtonOnClickListener(R.string.common_dismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        commDialog.showDialog();
        return commDialog;
    }

    /**
     * The message comes from strID and the title is set afterwards on the same dialog.
     */
    public CommonMessageDialog showDialog(Context context, int titleID, int strID) {
        CommonMessageDialog commDialog = CommonMessageDialog.create(context, strID);
        commDialog.setTitle(titleID);
        commDialog.setLeftButtonOnClickListener(R.string.common_dismiss, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        commDialog.showDialog();
        return commDialog;
    }

    /**
     * Same as the id version, but the message is passed as text.
     */
    public CommonMessageDialog showDialog(Context context, int titleID, String errorMsg) {
        CommonMessageDialog commDialog = CommonMessageDialog.create(context, errorMsg);
        commDialog.setTitle(titleID);
        commDialog.setLeftButtonOnClickListener(R.string.common_dismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        commDialog.showDialog();
        return commDialog;
    }

    public CommonMessageDialog showDialog(int titleID, String errorMsg) {
        CommonMessageDialog commDialog = CommonMessageDialog.create(mContext, errorMsg);
        commDialog.setTitle(titleID);
        commDialog.setLeftButtonOnClickListener(R.string.common_dismiss, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        commDialog.showDialog();
        return commDialog;
    }

    public CommonMessageDialog showDialog(int strID) {
        CommonMessageDialog commDialog = CommonMessageDialog.create(mContext, strID);
        commDialog.setLeftButtonOnClickListener(R.string.common_dismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        commDialog.showDialog();
        return commDialog;
    }

    /**
     * Returns nothing, so callers cannot dismiss this snackbar early; the int overload returns it.
     */
    public void showSnackbar(final View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }


    public Snackbar showSnackbar(final View view, int msg) {
        Snackbar snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        snackbar.show();
        return snackbar;
    }


}
