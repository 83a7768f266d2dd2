/*
 * Takes one e-mail address, checks it and posts a reset request on the EventBus tagged with
 * resetCallbackKey. onResponseInfoEvent picks out the matching reply on the main thread, closes
 * the loading dialog that requestReset opened, and shows either a success message or the reply's
 * error. The screen subscribes in onCreate and unsubscribes in onDestroy.
 */
package com.dalmerel.genie.main.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import com.dalmerel.genie.common.pojo.ResponseInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.OCCloudRequestFactory;
import unnamed.StringUtils;

/**
 * Asks the account service to mail a password reset link (forgot_password_activity.xml). The
 * e-mail field starts with the "email" extra that the sign-in form passes on.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    /**
     * Marks this screen's request; every other ResponseInfo on the bus is ignored.
     */
    private final int resetCallbackKey = 15103;

    private TextInputLayout emailLayout;
    private EditText emailEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password_activity);
        EventBus.getDefault().register(this);

        ((TextView) findViewById(R.id.common_toolbar_title)).setText(R.string.main_forgot_password_title);
        ((ImageButton) findViewById(R.id.common_toolbar_leftbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        emailLayout = (TextInputLayout) findViewById(R.id.forgot_password_email_layout);
        emailEdit = (EditText) findViewById(R.id.forgot_password_email);
        String email = getIntent().getStringExtra("email");
        // An absent or empty extra leaves the field blank.
        if (!StringUtils.isNullOrEmpty(email)) {
            emailEdit.setText(email);
        }

        findViewById(R.id.forgot_password_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReset();
            }
        });
    }

    private void requestReset() {
        String email = emailEdit.getText().toString().trim();
        // The emptiness check runs before the format check, so each failure shows its own message;
        // the request goes out only after both pass.
        if (StringUtils.isNullOrNotAvailable(email)) {
            emailLayout.setError(getString(R.string.commongenie_email_is_empty));
            return;
        }
        if (StringUtils.isNotEmail(email)) {
            emailLayout.setError(getString(R.string.commongenie_email_valid_error));
            return;
        }
        // Clears an error left from an earlier attempt once the address passes.
        emailLayout.setError(null);

        LoadingDialog.show(this, R.string.commongenie_loading2);
        OCCloudParams params = OCCloudRequestFactory.passwordResetParams(email);
        params.setCallbackkey(resetCallbackKey);
        EventBus.getDefault().post(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo) {
        // ResponseInfo events posted for other screens also arrive here; only this key goes on.
        if (responseInfo.getCallbackkey() != resetCallbackKey) {
            return;
        }
        LoadingDialog.dismissCurrent();
        // Only Success counts as sent; any other code type shows the message ID that the reply
        // carries.
        final boolean sent = responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success;
        MessageDialog dialog = MessageDialog.create(this, -1, sent ? R.string.forgot_pwd_reset_success : responseInfo.getStringID());
        // A tap outside does not close the dialog, so the OK button's handling is not skipped that
        // way.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // After a sent mail the screen closes; after an error the user can correct the
                // address.
                if (sent) {
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy keeps replies from reaching a finished screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
