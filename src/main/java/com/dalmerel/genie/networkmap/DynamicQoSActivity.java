/*
 * Shows and changes a router's dynamic QoS setting: whether it is on, and the download and upload
 * bandwidth in Mbps it should use. Each action builds a SOAP request tagged with one of six
 * callback keys and posts it on the EventBus. The reply comes back as a ResponseInfo on the main
 * thread, is routed by that key, and the handlers read the resulting values from the shared
 * RouterSession QoS info. A loading dialog opened by a user action or by the initial load stays up
 * across chained requests, such as status then bandwidth, or speed-test start then result polling,
 * until the last handler in the chain dismisses it. Speeds come from the router, from a speed test
 * or from a manual-input screen, and the apply button sends them with a flag saying which.
 */
package com.dalmerel.genie.networkmap;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterQosInfo;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoadingDialog;
import unnamed.QosRequests;
import unnamed.RouterSession;
import unnamed.CountdownHelper;
import com.dalmerel.common.system.CommonContext;
import unnamed.R;

public class DynamicQoSActivity extends AppCompatActivity
{

    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView toolbarTitle;
    private SwitchCompat enableSwitch;
    private LinearLayout contentView;
    private AppCompatButton speedTestButton;
    private RelativeLayout manualInputLayout;
    private TextView linkPolicyView;
    private TextView downloadSpeedView;
    private TextView uploadSpeedView;
    private AppCompatButton applyButton;
    /**
     * Current speeds in Mbps, filled by the bandwidth query, an accepted speed test or manual
     * input, and sent as they stand by the apply request.
     */
    private double downloadSpeed = 0;
    private double uploadSpeed = 0;
    /**
     * True at start and after an accepted speed test, false once manual input returns; it goes to
     * setBandwidthOptionsRequest as the auto flag.
     */
    private boolean useAutoSpeed = true;
    /**
     * Created while the activity is constructed on the main thread, so delayed retries and the
     * countdown run on the UI thread; onDestroy clears everything queued here.
     */
    private Handler handler = new Handler();

    /**
     * Keys tag each request and route its response back; they must differ from one another, and
     * being constants they can serve as switch case labels.
     */
    private final int loadStatusKey = 40000;
    private final int toggleKey = 40001;
    private final int speedTestKey = 40002;
    private final int applyKey = 40003;
    private final int bandwidthQueryKey = 40004;
    private final int speedTestRetryKey = 40005;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before loadStatus posts its request so the first response is not missed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.dynamic_qos_activity);

        // Views must be bound before loadStatus because the response handlers touch contentView
        // and enableSwitch.
        initToolbar();
        bindViews();
        loadStatus();
    }

    private void bindViews()
    {
        enableSwitch = (SwitchCompat) findViewById(R.id.dynamic_enable);
        contentView = (LinearLayout) findViewById(R.id.dynamic_contentView);
        speedTestButton = (AppCompatButton) findViewById(R.id.dynamic_speed_test);
        manualInputLayout = (RelativeLayout) findViewById(R.id.manual_input);
        linkPolicyView = (TextView) findViewById(R.id.dynamic_speed_link_policy);

        downloadSpeedView = (TextView) findViewById(R.id.dynamic_download_speed_value);
        uploadSpeedView = (TextView) findViewById(R.id.dynamic_upload_speed_value);
        applyButton = (AppCompatButton) findViewById(R.id.dynamic_speed_apply);

        ColorStateList blueTint = ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector);
        speedTestButton.setSupportBackgroundTintList(blueTint);
        applyButton.setSupportBackgroundTintList(blueTint);
        ViewCompat.setElevation(speedTestButton, 4);
        ViewCompat.setElevation(applyButton, 4);

        speedTestButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoadingDialog.show(DynamicQoSActivity.this, R.string.common_loading);
                sendRequest(speedTestKey);
            }
        });

        manualInputLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(DynamicQoSActivity.this, NetworkManualInputActivity.class);
                // Speeds go out as strings, for example 12.5 becomes "12.5", while
                // onActivityResult reads the returned speeds with getDoubleExtra.
                intent.putExtra("ManualInput_Download", "" + downloadSpeed);
                intent.putExtra("ManualInput_Upload", "" + uploadSpeed);
                ActivityCompat.startActivityForResult(DynamicQoSActivity.this, intent, 0, null);
            }
        });

        // setChecked calls made by the response handlers also fire this listener; because they set
        // the switch to the router's state, the check below sends nothing for them and only a user
        // flip triggers a toggle request.
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Only send a request when the switch differs from the router's current state
                if (isChecked != RouterSession.getQosInfo().getIsEnabled_boolean())
                {
                    LoadingDialog.show(DynamicQoSActivity.this, R.string.common_loading);
                    sendRequest(toggleKey);
                }
            }
        });

        applyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoadingDialog.show(DynamicQoSActivity.this, R.string.common_loading);
                sendRequest(applyKey);
            }
        });

        speedTestButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoadingDialog.show(DynamicQoSActivity.this, R.string.common_loading);
                sendRequest(speedTestKey);
            }
        });

        try
        {
            // The whole privacy-policy string becomes one underlined, clickable span;
            // LinkMovementMethod is what lets the TextView pass taps to it.
            SpannableString policyText = new SpannableString(CommonContext.getInstance().getString(R.string.privacy_policy));
            policyText.setSpan(new PrivacyLinkSpan("#00B4F5"), 0, policyText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            linkPolicyView.setText(policyText);
            linkPolicyView.setMovementMethod(new LinkMovementMethod());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void initToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        toolbarTitle = (TextView) findViewById(R.id.common_toolbar_title);

        setSupportActionBar(toolbar);
        backButton.setImageResource(R.drawable.commongenie_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DynamicQoSActivity.this.finish();
            }
        });
        toolbarTitle.setText(R.string.dynamic_qos);
    }

    private void loadStatus()
    {
        LoadingDialog.show(this, R.string.common_loading);
        sendRequest(loadStatusKey);
    }

    /**
     * Turns a callback key into its SOAP request; a key with no case leaves soapParams null and
     * nothing is posted.
     */
    private void sendRequest(int requestKey)
    {
        SoapParams soapParams = null;

        switch (requestKey)
        {
            case loadStatusKey:
                soapParams = QosRequests.qosEnableStatusRequest();
                break;
            case toggleKey:
                // Reads the switch's current state, so it sends the value the user has just
                // flipped to.
                soapParams = QosRequests.setQosEnableRequest(enableSwitch.isChecked(), true);
                break;
            case speedTestKey:
                soapParams = QosRequests.ooklaSpeedTestStartRequest(true);
                break;
            case applyKey:
                // Upload comes before download in this call's arguments.
                soapParams = QosRequests.setBandwidthOptionsRequest(uploadSpeed, downloadSpeed, useAutoSpeed, true);
                break;
            case bandwidthQueryKey:
                soapParams = QosRequests.bandwidthOptionsRequest();
                break;
            case speedTestRetryKey:
                soapParams = QosRequests.ooklaSpeedTestResultRequest();
                break;
        }

        if (soapParams != null)
        {
            soapParams.setCallbackkey(requestKey);
            EventBus.getDefault().post(soapParams);
        }
    }

    /**
     * Delivered on the main thread so handlers can update views; keys other than the six above are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info)
    {
        if (info != null)
        {
            switch (info.getCallbackkey())
            {
                case loadStatusKey:
                    handleStatusResponse(info);
                    break;
                case toggleKey:
                    handleToggleResponse(info);
                    break;
                case speedTestKey:
                    handleSpeedTestStart(info);
                    break;
                case applyKey:
                    handleApplyResponse(info);
                    break;
                case bandwidthQueryKey:
                    handleBandwidthResponse(info);
                    break;
                case speedTestRetryKey:
                    handleSpeedTestResponse(info);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With QoS enabled the dialog stays open for the chained bandwidth query, which dismisses it;
     * when disabled, or when the query fails, it is dismissed here and the content view is left as
     * it is.
     */
    private void handleStatusResponse(ResponseInfo info)
    {
        if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success)
        {
            if (RouterSession.getQosInfo().getIsEnabled() == RouterQosInfo.QosDisEnabled.Enabled)
            {
                contentView.setVisibility(View.VISIBLE);
                enableSwitch.setChecked(true);
                sendRequest(bandwidthQueryKey);
            }
            else
            {
                enableSwitch.setChecked(false);
                LoadingDialog.dismissCurrent();
            }
        }
        else
        {
            LoadingDialog.dismissCurrent();
        }
    }

    /**
     * An enable that succeeds fetches the bandwidth to fill the speeds; a disable hides the
     * content. On failure the switch goes back to the router's state, which the listener sees as a
     * match, so nothing is resent, and the response's string id is shown as a toast.
     */
    private void handleToggleResponse(ResponseInfo info)
    {
        if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success)
        {
            if (RouterSession.getQosInfo().getIsEnabled_boolean())
            {
                sendRequest(bandwidthQueryKey);
            }
            else
            {
                contentView.setVisibility(View.GONE);
                LoadingDialog.dismissCurrent();
            }
        }
        else
        {
            enableSwitch.setChecked(RouterSession.getQosInfo().getIsEnabled_boolean());
            CommonContext.CreateInstance().ShowToast(this, info.getStringID());
            LoadingDialog.dismissCurrent();
        }
    }

    /**
     * The dialog is dismissed whatever the result; on failure the speed fields keep their earlier
     * values.
     */
    private void handleBandwidthResponse(ResponseInfo info)
    {
        if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success)
        {
            contentView.setVisibility(View.VISIBLE);
            downloadSpeed = RouterSession.getQosInfo().getDownlinkBandwidth();
            uploadSpeed = RouterSession.getQosInfo().getUplinkBandwidth();
            updateSpeedText();
        }
        LoadingDialog.dismissCurrent();
    }

    /**
     * Result of the speed test, polled after the countdown. Each bound is inclusive: 0.1 and 1000
     * pass, while 0.05 or 1200 in either direction rejects both values. An accepted result sets
     * the auto flag and enables apply. A new error code of 1 schedules another request 5 seconds
     * later with the dialog still open, and this repeats as long as the code stays 1.
     */
    private void handleSpeedTestResponse(ResponseInfo info)
    {
        if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success)
        {
            double measuredDownload = RouterSession.getQosInfo().getOOKDownlinkBandwidth();
            double measuredUpload = RouterSession.getQosInfo().getOOKUplinkBandwidth();

            // Accept only results within 0.1 - 1000 Mbps
            if (measuredDownload >= 0.1 && measuredDownload <= 1000 && measuredUpload >= 0.1 && measuredUpload <= 1000)
            {
                downloadSpeed = measuredDownload;
                uploadSpeed = measuredUpload;
                useAutoSpeed = true;
                applyButton.setEnabled(true);
                updateSpeedText();
            }
            else
            {
                CommonContext.CreateInstance().ShowToast(this, R.string.networkmap_qos_speedfailed);
            }
            LoadingDialog.dismissCurrent();
        }
        else if (info.getNewerrorcode() == 1)
        {
            // Result not ready yet, poll again later
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    sendRequest(speedTestRetryKey);
                }
            }, 5000L);
        }
        else
        {
            LoadingDialog.dismissCurrent();
            CommonContext.CreateInstance().ShowToast(this, R.string.networkmap_qos_speedfailed);
        }
    }

    /**
     * The dialog is dismissed first because the countdown takes over the wait. The start counts as
     * successful on Success or on any new error code other than -1, so a code of 1 still goes
     * ahead. Any running countdown is stopped before the new one starts with 55, so only one runs;
     * its finish shows the dialog again and asks for the result, handled by
     * handleSpeedTestResponse.
     */
    private void handleSpeedTestStart(ResponseInfo info)
    {
        LoadingDialog.dismissCurrent();
        boolean success = info.getCodeType() == ResponseInfo.ResponseCodeType.Success
                || info.getNewerrorcode() != -1;

        if (!success) return;

        CountdownHelper.getInstance().stop();
        CountdownHelper.getInstance().start(this, handler, 55, R.string.commongenie_loading,
                new CountdownHelper.CountdownListener()
                {
                    @Override
                    public void onTick(int remainingSeconds) { }

                    @Override
                    public void onFinish()
                    {
                        LoadingDialog.show(DynamicQoSActivity.this, R.string.common_loading);
                        sendRequest(speedTestRetryKey);
                    }
                });
    }

    /**
     * After a successful apply the button stays disabled until a speed test or manual input
     * supplies new values and enables it again; the dialog is dismissed in every case.
     */
    private void handleApplyResponse(ResponseInfo info)
    {
        if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success)
        {
            applyButton.setEnabled(false);
            CommonContext.CreateInstance().ShowToast(this, R.string.networkmap_setBand_success);
        }
        LoadingDialog.dismissCurrent();
    }

    /**
     * The values print with Double's default text, for example 50.0 becomes "50.0 Mbps"; the null
     * check covers calls made before bindViews has run.
     */
    private void updateSpeedText()
    {
        if (downloadSpeedView != null)
        {
            downloadSpeedView.setText(downloadSpeed + " " + "Mbps");
            uploadSpeedView.setText(uploadSpeed + " " + "Mbps");
        }
    }

    /**
     * Neither requestCode nor resultCode is checked; a missing extra reads as 0, and any exception
     * thrown here is printed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        try
        {
            useAutoSpeed = false;
            downloadSpeed = intent.getDoubleExtra("ManualInput_Download", 0);
            uploadSpeed = intent.getDoubleExtra("ManualInput_Upload", 0);
            applyButton.setEnabled(true);
            updateSpeedText();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering here stops responses from reaching a destroyed activity. The countdown and
        // runnables queued on the handler are removed as well.
        EventBus.getDefault().unregister(this);
        CountdownHelper.getInstance().stop();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Inner class, so startActivity runs on the enclosing activity; the colour must be a hex
     * string that Color.parseColor accepts, such as "#00B4F5".
     */
    class PrivacyLinkSpan extends ClickableSpan
    {
        private String colorHex;

        public PrivacyLinkSpan(String color)
        {
            this.colorHex = color;
        }

        @Override
        public void onClick(View widget)
        {
            // Opens the privacy page in whichever app handles ACTION_VIEW; an exception, such as
            // no app being able to handle it, is printed.
            try
            {
                Uri uri = Uri.parse("http://www.speedtest.net/privacy");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds)
        {
            ds.setColor(Color.parseColor(colorHex));
            ds.setUnderlineText(true);
        }
    }
}
