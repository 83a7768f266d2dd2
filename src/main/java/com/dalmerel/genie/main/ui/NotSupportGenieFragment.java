package com.dalmerel.genie.main.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dalmerel.R;

/**
 * Tells that a chosen router is not managed by this app: type 1 is a mesh system, type 2 a router
 * managed by the setup app (the types FirmwareVersionChecker.getRouterTypeForModel returns).
 */
public class NotSupportGenieFragment extends DialogFragment {

    private static final String ARG_CANCELABLE = "cancelable";
    private static final String ARG_TYPE = "type";

    /**
     * cancelable false keeps the dialog up until its button is pressed.
     */
    public static NotSupportGenieFragment newInstance(boolean cancelable, int type) {
        NotSupportGenieFragment fragment = new NotSupportGenieFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CANCELABLE, cancelable);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read from the arguments so it survives re-creation. When false, Back and touches outside
        // do not close the dialog.
        setCancelable(getArguments().getBoolean(ARG_CANCELABLE));
        // Any type other than 1 gets the type 2 message.
        int message = getArguments().getInt(ARG_TYPE) == 1 ? R.string.nosupportorbi : R.string.nosupportnetgearup;
        // The button has no listener; like any AlertDialog button it just closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
