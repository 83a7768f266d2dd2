package com.dalmerel.genie.main.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmerel.R;
import com.dalmerel.common.system.CommonContext;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.cloud.pojo.CloudRouterDevice;
import com.dalmerel.genie.common.pojo.ResponseInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CloudRequests;
import unnamed.LoadingDialog;
import unnamed.RouterSession;

/**
 * Remote access for the current router (the main screen's tile 11, cloud account needed). Remote
 * access counts as on when the router's serial number is among the account's cloud devices. The
 * button claims the router for the account (turns it on) or releases it (turns it off).
 */
public class RemoteAccessActivity extends AppCompatActivity {

    /**
     * Callback keys of the two requests this screen sends; each must be a constant to serve as a
     * case label.
     */
    private final int claimKey = 623101;
    private final int releaseKey = 623102;
    /**
     * Tags the refresh of the account's router list that is sent after a successful claim or
     * release. All three keys must differ from every other screen's keys on the bus.
     */
    private final int devicesKey = 623103;

    /**
     * Chooses release (true) or claim (false). It changes only on a successful answer.
     */
    private boolean remoteEnabled;

    private TextView txt_status;
    private Button btn_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_access_switch);
        EventBus.getDefault().register(this);

        txt_status = (TextView) findViewById(R.id.remote_access_status_txt);
        btn_change = (Button) findViewById(R.id.remote_access_change_btn);
        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed on the claim or release answer, whatever its outcome.
                LoadingDialog.show(RemoteAccessActivity.this, R.string.common_loading);
                CloudParams params;
                if (remoteEnabled) {
                    params = CloudRequests.releaseDeviceParams();
                    params.setCallbackkey(releaseKey);
                } else {
                    params = CloudRequests.claimDeviceParams();
                    params.setCallbackkey(claimKey);
                }
                EventBus.getDefault().post(params);
            }
        });

        // The starting state comes from the cloud list already held in the session; no request is
        // sent at start.
        remoteEnabled = isRouterInCloud();
        refreshStatus();
    }

    private boolean isRouterInCloud() {
        String serial = RouterSession.getRouterInfo().getSerialNumber();
        // A router without a serial, or no cloud list at all, counts as off.
        if (serial == null || RouterSession.getCloudDevices() == null) {
            return false;
        }
        for (CloudRouterDevice device : RouterSession.getCloudDevices()) {
            if (serial.equals(device.getSerial())) {
                // The release names the router by its cloud device id, as a remote session does.
                RouterSession.setHostAddress(device.getDeviceId());
                return true;
            }
        }
        return false;
    }

    private void refreshStatus() {
        if (remoteEnabled) {
            txt_status.setText(R.string.remote_access_on);
            btn_change.setText(R.string.turn_off_remote_access);
        } else {
            txt_status.setText(R.string.remote_access_off);
            btn_change.setText(R.string.turn_on_remote_access);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info) {
        // Keys of other screens fall to default and are ignored.
        switch (info.getCallbackkey()) {
            case claimKey:
            case releaseKey:
                LoadingDialog.dismissCurrent();
                if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    // Claim success means on and release success means off, shown before the
                    // refreshed list arrives.
                    remoteEnabled = info.getCallbackkey() == claimKey;
                    refreshStatus();
                    // The account's router list changed; it also holds a claimed router's cloud device id.
                    CloudParams params = CloudRequests.devicesParams();
                    params.setCallbackkey(devicesKey);
                    EventBus.getDefault().post(params);
                } else if (info.getCodeType() == ResponseInfo.ResponseCodeType.PasswordError) {
                    // On failure the state and the button label stay as they were.
                    CommonContext.CreateInstance().ShowLongToast(this, R.string.commongenie_login_badpassword);
                } else {
                    CommonContext.CreateInstance().ShowLongToast(this, R.string.commongenie_cloud_xcode_other);
                }
                break;
            case devicesKey:
                // A failed refresh keeps the state that the claim or release answer set.
                if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    remoteEnabled = isRouterInCloud();
                    refreshStatus();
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
