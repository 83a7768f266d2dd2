package com.dalmerel.genie.parentalContral;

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
 * Parental controls on a router without Circle (the main screen's tile opens this, and
 * ChooseParentalControlsActivity leads here when the DNS filter is picked). Shows whether the
 * router's parental control is on, asking the router again on opening; the button turns it on or
 * off.
 */
public class ParentalControlsMainActivity extends AppCompatActivity {

    /**
     * Callback keys of the two requests this screen sends; each must be a constant to serve as a
     * case label.
     */
    private final int statusKey = 622201;
    private final int enableKey = 622202;

    private TextView txt_status;
    private Button btn_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parental_controls_main);
        // Registered before the status request below is posted, so the reply reaches
        // onResponseInfoEvent. onDestroy undoes it.
        EventBus.getDefault().register(this);

        txt_status = (TextView) findViewById(R.id.parental_main_status_txt);
        btn_change = (Button) findViewById(R.id.parental_main_change_btn);
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(ParentalControlsMainActivity.this, R.string.common_loading);
                // Asks for the opposite of the state the session holds now. That state changes
                // only on a status reply or on a successful change.
                SoapParams params = ParentalRequests.enableParentalControlRequest(!isParentalEnabled(), true);
                params.setCallbackkey(enableKey);
                EventBus.getDefault().post(params);
            }
        });
        // Shows the state the session already holds while the router is asked again.
        refreshStatus();

        // The reply sets the session's parental state; onResponseInfoEvent then redraws.
        SoapParams params = ParentalRequests.enableStatusRequest(false);
        params.setCallbackkey(statusKey);
        EventBus.getDefault().post(params);
    }

    private boolean isParentalEnabled() {
        return RouterSession.getRouterPlcInfo().getParentalEnable() == RouterDefines.RouterDisEnabled.Enable;
    }

    private void refreshStatus() {
        if (isParentalEnabled()) {
            txt_status.setText(R.string.parental_controls_on);
            btn_change.setText(R.string.turn_off_parental_controls);
        } else {
            txt_status.setText(R.string.parental_controls_off);
            btn_change.setText(R.string.turn_on_parental_controls);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info) {
        // Replies with another screen's key fall to default and are ignored.
        switch (info.getCallbackkey()) {
            case statusKey:
                refreshStatus();
                break;
            case enableKey:
                // The dialog shown on click is closed on success and on failure alike.
                LoadingDialog.dismissCurrent();
                if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    // The router accepted the change, so the session's state is flipped here
                    // rather than asked for again.
                    RouterSession.getRouterPlcInfo().setParentalEnable(isParentalEnabled()
                            ? RouterDefines.RouterDisEnabled.Disenabled : RouterDefines.RouterDisEnabled.Enable);
                    refreshStatus();
                } else {
                    // On failure the session and the screen keep the old state.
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
        // After this, replies still on their way are no longer delivered to this screen.
        EventBus.getDefault().unregister(this);
    }
}
