/*
 * Shows a title-less dialog of help text whose close button dismisses it.
 */
package com.dalmerel.genie.main.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.dalmerel.R;

/**
 * Help dialog of LoginActivity (its toolbar's right button): tells which credentials the local
 * and the remote tab expect.
 */
public class LoginHelpFragment extends DialogFragment {

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog's content view is set, which the dialog fragment does only
        // after onCreateView returns; getDialog() is non-null only when the fragment is shown as a
        // dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not attached here; the dialog takes the returned view as its content.
        View view = inflater.inflate(R.layout.fragment_login_help, container, false);
        Button closeButton = (Button) view.findViewById(R.id.login_help_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
