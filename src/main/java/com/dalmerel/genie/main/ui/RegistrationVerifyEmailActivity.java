/*
 * Shows the e-mail held in RouterSession and lets the user ask for the confirmation mail again.
 * The request goes out as OCCloudParams posted on the default EventBus, tagged with a callback
 * key. The answer comes back as a ResponseInfo on the main thread, and only one carrying that key
 * and a message string is shown. The activity stays registered on the bus from onCreate until
 * onDestroy.
 */
package com.dalmerel.genie.main.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.R;
import com.dalmerel.genie.common.cloud_oc.pojo.OCCloudParams;
import com.dalmerel.genie.common.pojo.ResponseInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.OCCloudRequestFactory;
import unnamed.RouterSession;

/**
 * Shown after a registration or a sign-in whose e-mail is not confirmed yet
 * (registration_verify_email_activity.xml): names the address the confirmation link went to, can
 * ask the service to send it again (ocRequestEmailConfirmation), and goes back to sign in.
 */
public class RegistrationVerifyEmailActivity extends AppCompatActivity {

    /**
     * Tags this screen's request, so replies to other screens' requests on the same bus are
     * ignored.
     */
    private final int confirmationCallbackKey = 15104;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration_verify_email_activity);
        // Registered before any button can post, so the reply to a resend is received.
        EventBus.getDefault().register(this);

        ((TextView) findViewById(R.id.common_toolbar_title)).setText(R.string.main_verify_email_title);
        ((ImageButton) findViewById(R.id.common_toolbar_leftbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.verify_email_address)).setText(RouterSession.getEmail());

        findViewById(R.id.verify_email_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OCCloudParams params = OCCloudRequestFactory.emailConfirmationParams();
                params.setCallbackkey(confirmationCallbackKey);
                EventBus.getDefault().post(params);
            }
        });

        // Once the link is followed the user signs in again on the screen below this one.
        findViewById(R.id.verify_email_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo) {
        // A string id of 0 or less means there is no message to show, so nothing is displayed.
        if (responseInfo.getCallbackkey() == confirmationCallbackKey && responseInfo.getStringID() > 0) {
            Toast.makeText(this, responseInfo.getStringID(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register in onCreate; otherwise the finished activity would keep receiving
        // events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
