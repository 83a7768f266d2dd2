package com.dalmerel.genie.parentalContral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.common.system.CommonContext;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoadingDialog;
import unnamed.ParentalRequests;
import unnamed.RouterSession;

/**
 * Parental controls on a router that supports Circle (the main screen's tile opens this instead
 * of the OpenDNS screen). Shows whether Circle is on, asking the router again on opening. While
 * it is on, the button turns it off; while it is off, the button leads to
 * ChooseParentalControlsActivity to pick Circle or OpenDNS.
 */
public class ParentalControlsChangeStatusActivity extends AppCompatActivity {

    /**
     * Callback keys of the two requests this screen sends; each must be a constant to serve as a
     * case label.
     */
    private final int statusKey = 622101;
    private final int disableKey = 622102;

    private TextView txt_status;
    private Button btn_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_controls_change_status);
        // Registered before the status request is posted, so the reply is not missed.
        EventBus.getDefault().register(this);

        txt_status = (TextView) findViewById(R.id.parental_status_txt);
        btn_change = (Button) findViewById(R.id.parental_status_change_btn);
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides on the session's Circle state at click time, which the status reply may
                // already have updated.
                if (isCircleEnabled()) {
                    LoadingDialog.show(ParentalControlsChangeStatusActivity.this, R.string.common_loading);
                    SoapParams params = ParentalRequests.enableCircleParentalControlRequest(false, true);
                    params.setCallbackkey(disableKey);
                    EventBus.getDefault().post(params);
                } else {
                    startActivity(new Intent(ParentalControlsChangeStatusActivity.this, ChooseParentalControlsActivity.class));
                    // Finishing means back from the chooser does not return to this screen and its
                    // stale status.
                    finish();
                }
            }
        });
        // Shows the cached session state at once, before the router answers.
        refreshStatus();

        // The reply sets the session's Circle state; onResponseInfoEvent then redraws.
        SoapParams params = ParentalRequests.circleEnableStatusRequest(false);
        params.setCallbackkey(statusKey);
        EventBus.getDefault().post(params);
    }

    private boolean isCircleEnabled() {
        return RouterSession.getRouterPlcInfo().getCircle() == RouterDefines.RouterDisEnabled.Enable;
    }

    private void refreshStatus() {
        if (isCircleEnabled()) {
            txt_status.setText(R.string.circle_parental_controls_on);
            btn_change.setText(R.string.turn_off_circle);
        } else {
            txt_status.setText(R.string.circle_parental_controls_off);
            btn_change.setText(R.string.choose_parental_controls);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info) {
        // Replies to other screens' requests also arrive here; the default case ignores them.
        switch (info.getCallbackkey()) {
            case statusKey:
                // No loading dialog is shown for the status request, so there is none to dismiss.
                refreshStatus();
                break;
            case disableKey:
                LoadingDialog.dismissCurrent();
                if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    // On success the session is updated locally instead of asking the router
                    // again.
                    RouterSession.getRouterPlcInfo().setCircle(RouterDefines.RouterDisEnabled.Disenabled);
                    refreshStatus();
                } else {
                    // On failure the session state and the labels are left as they were.
                    CommonContext.CreateInstance().ShowLongToast(this, R.string.commongenie_cloud_xcode_other);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
