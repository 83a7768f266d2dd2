/*
 * Shows the router's traffic-meter state as an on/off switch and two bar charts, total and
 * average, selected by tabs. Requests are published as SoapParams on the default EventBus, each
 * tagged with one of the request-ID fields as its callback key. Replies come back as ResponseInfo
 * events and are routed on that key. The refresh chain runs an enabled-state query first; if the
 * meter is on, it then requests options and statistics, guarded by a TimeoutTask. All displayed
 * state is read from the shared RouterSession traffic meter, so each handler re-reads it rather
 * than keeping its own copy.
 */
package com.dalmerel.genie.trafficMeter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterTrafficMeter;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.zhy.autolayout.AutoLayoutActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.dalmerel.common.system.CommonContext;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.DeviceConfigRequests;
import unnamed.TimeoutTask;
import unnamed.RouterSession;
import unnamed.TrafficStat;
import unnamed.UnitUtils;

public class TrafficMeterMainActivity extends AutoLayoutActivity {

    private Toolbar toolbar;
    private TextView titleView;

    private SwipeRefreshLayout refreshLayout;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView dataTabText;
    private SwitchCompat enableSwitch;
    private CardView totalCard;
    private TrafficMeterHistogramView totalHistogram;
    private CardView averageCard;
    private TrafficMeterHistogramView averageHistogram;
    private LinearLayout infoLayout;
    private TabLayout tabLayout;

    /**
     * Holds at most one pending timeout; startTimeout cancels the old one before replacing it, and
     * each options or statistics reply stops it.
     */
    private TimeoutTask timeoutTask;

    /**
     * Callback keys for requests and replies. They are compile-time constants so they can be case
     * labels in requestData and onResponseInfoEvent; requestStatus is only sent as part of the
     * requestEnable pair.
     */
    private final int requestRefresh = 1001;
    private final int requestEnable = 1002;
    private final int requestStatus = 1003;
    private final int requestToggle = 1004;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_meter_main);

        // Registration must come before startRefresh, otherwise the reply to the first request
        // could arrive with no subscriber; onDestroy undoes it.
        EventBus.getDefault().register(this);

        // The toolbar must be set up first because initMainViews disables rightButton, which
        // initToolbar looks up.
        initToolbar();

        initMainViews();

        startRefresh();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        titleView = (TextView) findViewById(R.id.common_toolbar_title);
        leftButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        rightButton = (ImageButton) findViewById(R.id.common_toolbar_rightbtn);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(R.drawable.commongenie_settings);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrafficMeterMainActivity.this,
                        TrafficMeterModifyActivity.class);
                startActivity(intent);
            }
        });

        leftButton.setImageResource(R.drawable.commongenie_close);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(toolbar);

        titleView.setText(R.string.trafficmeter_name);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A lost login makes the activity leave at once. Otherwise the switch and charts are
        // redrawn from cached session state, which may be older than the reply to the refresh
        // started in onCreate.
        if (!RouterSession.isLoggedIn()) {
            onBackPressed();
        } else {
            updateSwitchState();
            refreshHistograms();
        }
    }

    private void initMainViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.traffic_pullToRefresh);
        refreshLayout.setColorSchemeResources(R.color.trafficmeter_blue);
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Used both for a user's pull gesture and, through startRefresh, for the first
                // load.
                requestData(requestRefresh);
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);

        dataTabText = (TextView) findViewById(R.id.trafficmeter_main_data_tabtext);

        enableSwitch = (SwitchCompat) findViewById(R.id.trafficmeter_switch_enable);
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // The dialog opens only when the new value differs from what the session's
                    // traffic meter reports. Programmatic setChecked calls that agree with it, as
                    // in updateSwitchState, therefore prompt nothing.
                    if (isChecked != RouterSession.getTrafficMeter().getChecked()) {
                        int msgID = isChecked ? R.string.trafficmeter_set_enable :
                                R.string.trafficmeter_set_disenable;

                        MessageDialog builder = MessageDialog.create(
                                TrafficMeterMainActivity.this
                                , -1, msgID);
                        builder.setCancelable(false);
                        builder.setNegativeButton(R.string.commongenie_dismiss,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling puts the switch back to the cached session
                                        // state, undoing the user's flip without contacting the
                                        // router.
                                        updateSwitchState();
                                        refreshHistograms();
                                    }
                                });
                        builder.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                LoadingDialog.show(TrafficMeterMainActivity.this,
                                        R.string.common_loading);
                                // requestToggle reads enableSwitch.isChecked(), so the router is
                                // asked for the value the user just chose.
                                requestData(requestToggle);
                            }
                        });
                        builder.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts off until the first reply says otherwise; at this point it matches no stored
        // state, so the listener above shows no dialog.
        enableSwitch.setChecked(false);

        // Settings stay disabled until a refresh reply reports the meter as Enabled.
        rightButton.setEnabled(false);

        tabLayout = (TabLayout) findViewById(R.id.traffic_meter_tab);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.trafficmetter_main_total));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.trafficmeter_main_average));
        // totalCard and averageCard are assigned further down. This is fine because the listener
        // only runs when a tab is selected, which happens after initMainViews returns.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        totalCard.setVisibility(View.VISIBLE);
                        averageCard.setVisibility(View.GONE);
                        dataTabText.setText(R.string.trafficmeter_main_data_transferred);
                        break;
                    case 1:
                        totalCard.setVisibility(View.GONE);
                        averageCard.setVisibility(View.VISIBLE);
                        dataTabText.setText(R.string.trafficmeter_main_data_average);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        totalCard = (CardView) findViewById(R.id.layout_trafficmeter_main_total);
        totalHistogram = (TrafficMeterHistogramView) findViewById(
                R.id.histogram_char_trafficmeter_main_total);
        totalHistogram.setTitleText(
                getResources().getString(R.string.trafficmeter_total));
        totalHistogram.setLegendTexts(
                getResources().getString(R.string.trafficmeter_download)
                , getResources().getString(R.string.trafficmeter_upload));
        totalHistogram.setTitleNameSize(UnitUtils.dp2px(this, 17.0F));
        totalHistogram.setXAxisLableTextColor(
                ContextCompat.getColor(this, R.color.commongenie_text_grey));
        totalHistogram.setYAxisLableTextColor(
                ContextCompat.getColor(this, R.color.commongenie_text_grey));
        totalHistogram.setTitleNamePaintColor(
                ContextCompat.getColor(this, R.color.commongenie_text_black));
        totalHistogram.setDownLoadColumnarPaintColor(
                ContextCompat.getColor(this, R.color.commongenie_blue));
        totalHistogram.setUPLoadColumnarPaintColor(
                ContextCompat.getColor(this, R.color.commongenie_purple));
        totalHistogram.setItemExampleTextSize(UnitUtils.dp2px(this, 14.0F));
        totalHistogram.setItemExampleTextColor(
                ContextCompat.getColor(this, R.color.commongenie_text_grey));

        // Both cards start hidden; refreshHistograms shows the one matching the selected tab once
        // data says the meter is enabled.
        totalCard.setVisibility(View.GONE);

        averageCard = (CardView) findViewById(R.id.layout_trafficmeter_main_avg);
        averageHistogram = (TrafficMeterHistogramView) findViewById(
                R.id.histogram_chart_trafficmeter_main_avg);
        averageHistogram.setTitleText(
                getResources().getString(R.string.trafficmeter_average));
        averageHistogram.setLegendTexts(
                getResources().getString(R.string.trafficmeter_download)
                , getResources().getString(R.string.trafficmeter_upload));
        averageHistogram.setTitleNameSize(UnitUtils.dp2px(this, 17.0F));
        averageHistogram.setXAxisLableTextColor(
                ContextCompat.getColor(this, R.color.commongenie_text_grey));
        averageHistogram.setYAxisLableTextColor(
                ContextCompat.getColor(this, R.color.commongenie_text_grey));
        averageHistogram.setTitleNamePaintColor(
                ContextCompat.getColor(this, R.color.commongenie_text_black));
        averageHistogram.setDownLoadColumnarPaintColor(
                ContextCompat.getColor(this, R.color.commongenie_blue));
        averageHistogram.setUPLoadColumnarPaintColor(
                ContextCompat.getColor(this, R.color.commongenie_purple));
        averageHistogram.setItemExampleTextSize(UnitUtils.dp2px(this, 14.0F));
        averageHistogram.setItemExampleTextColor(
                ContextCompat.getColor(this, R.color.commongenie_text_grey));

        averageCard.setVisibility(View.GONE);

        infoLayout = (LinearLayout) findViewById(R.id.traffic_linlayout_info);
    }

    private void startRefresh() {
        // Showing the spinner is posted so it runs after layout. The listener is then called
        // directly because setRefreshing(true) does not itself invoke onRefresh.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });

        refreshListener.onRefresh();
    }

    private void stopRefresh() {
        // Posted for the same reason as in startRefresh, and so it is queued after any pending
        // show.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Maps the cached state onto the views in three cases: Enabled shows settings and info,
     * Notsupoport hides them and offers only a dialog that closes the screen, and any other value
     * hides them and turns the switch off. Any exception is printed and swallowed, leaving the
     * views as they were.
     */
    private void updateSwitchState() {
        try {
            if (RouterSession.getTrafficMeter().getDisEnabled() == RouterTrafficMeter.TrafficMeterDisEnabled.Enabled) {
                enableSwitch.setChecked(true);
                rightButton.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.VISIBLE);

            } else if (RouterSession.getTrafficMeter().getDisEnabled() == RouterTrafficMeter.TrafficMeterDisEnabled.Notsupoport) {
                infoLayout.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);

                // Neither the back key nor an outside touch dismisses this dialog, so its OK
                // button, which finishes the activity, is the only way out.
                MessageDialog dialog = MessageDialog.create(
                        this
                        , -1
                        , R.string.commongenie_router_nosupport);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setPositiveButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                dialog.show();
            } else {
                rightButton.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                enableSwitch.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestData(int requestID) {
        SoapParams params;
        switch (requestID) {
            case requestRefresh:
                params = DeviceConfigRequests.trafficMeterEnabledRequest();
                params.setCallbackkey(requestRefresh);

                postRequest(params);
                break;

            // Sends two requests, options and statistics, under different keys; each reply is
            // handled separately in onResponseInfoEvent.
            case requestEnable:
                params = DeviceConfigRequests.trafficMeterOptionsRequest();
                params.setCallbackkey(requestEnable);

                postRequest(params);

                params = DeviceConfigRequests.trafficMeterStatisticsRequest();
                params.setCallbackkey(requestStatus);

                postRequest(params);
                // Both responses above are awaited before the refresh indicator stops.
                startTimeout(2);
                break;

            case requestToggle:
                // The request carries the switch's current value, which is the user's new choice
                // by the time OK is pressed.
                params = DeviceConfigRequests.enableTrafficMeterRequest(enableSwitch.isChecked());
                params.setCallbackkey(requestToggle);

                postRequest(params);
                break;
        }
    }

    private void startTimeout(int count) {
        // A count of zero or less starts nothing. Any earlier task is cancelled first, so only the
        // newest timeout's onFinish can stop the spinner and dismiss the loading dialog.
        if (count > 0) {
            if (timeoutTask != null) {
                timeoutTask.cancel();
            }

            timeoutTask = new TimeoutTask(new TimeoutTask.Listener() {
                @Override
                public void onFinish() {
                    stopRefresh();
                    LoadingDialog.dismiss();
                }
            }, count);

            timeoutTask.start();
        }
    }

    private void cancelTimeout() {
        // Null-safe, because a reply can arrive before any timeout was ever started.
        if (timeoutTask != null) {
            timeoutTask.stop();
        }
    }

    /**
     * Opens the same settings screen as the toolbar's right button; it takes a View so it can
     * serve as a click handler.
     */
    public void modify(View v) {
        Intent intent = new Intent(this, TrafficMeterModifyActivity.class);
        startActivity(intent);
    }

    /**
     * Delivered on the main thread, so handlers may touch views directly. A null event is ignored,
     * and unknown keys fall through the switch with no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo) {
        if (responseInfo != null) {
            switch (responseInfo.getCallbackkey()) {
                case requestRefresh:
                    handleRefreshResponse(responseInfo);
                    break;

                case requestEnable:
                    // The options reply changes only the switch and info views, and the statistics
                    // reply changes only the charts. Either order works because each calls
                    // cancelTimeout.
                    updateSwitchState();
                    cancelTimeout();
                    break;

                case requestStatus:
                    refreshHistograms();
                    cancelTimeout();
                    break;

                case requestToggle:
                    handleToggleResponse(responseInfo);
                    break;
            }
        }
    }

    private void handleRefreshResponse(ResponseInfo responseInfo) {
        // On success with the meter Enabled, the spinner is left running; the follow-up options
        // and statistics requests and their timeout end it. In every other case it is stopped
        // here.
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
            if (RouterSession.getTrafficMeter().getDisEnabled() == RouterTrafficMeter.TrafficMeterDisEnabled.Enabled) {
                requestData(requestEnable);
                rightButton.setEnabled(true);
            } else {
                rightButton.setVisibility(View.GONE);
                infoLayout.setVisibility(View.GONE);
                enableSwitch.setChecked(false);

                stopRefresh();
            }
        } else {
            // On failure only a toast appears, with the message given by the reply, and the views
            // keep whatever state they already showed.
            CommonContext.CreateInstance().ShowToast(this, responseInfo.getStringID());

            stopRefresh();
        }
    }

    private void refreshHistograms() {
        try {
            // Charts are filled only for the Enabled state; otherwise both cards are hidden,
            // whatever tab is selected.
            if (RouterSession.getTrafficMeter().getDisEnabled() == RouterTrafficMeter.TrafficMeterDisEnabled.Enabled) {
                totalHistogram.setHistogramData(RouterSession.getTrafficMeter().getHistogram_total(), 5);
                totalHistogram.setXAxisLable(
                        TrafficStat.buildTrafficStats(this, RouterSession.getTrafficMeter().getTotal_map()));
                totalHistogram.redraw();

                averageHistogram.setHistogramData(RouterSession.getTrafficMeter().getHistogram_avg(), 5);
                averageHistogram.setXAxisLable(
                        TrafficStat.buildTrafficStats(this, RouterSession.getTrafficMeter().getAvg_map()));
                // Card visibility is set again from the selected tab, because the cards may have
                // been hidden while the meter was off. Position 0 shows the total card and
                // anything else shows the average card, matching onTabSelected.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    averageCard.setVisibility(View.GONE);
                    totalCard.setVisibility(View.VISIBLE);
                } else {
                    averageCard.setVisibility(View.VISIBLE);
                    totalCard.setVisibility(View.GONE);
                }
                averageHistogram.redraw();
            } else {
                totalCard.setVisibility(View.GONE);
                averageCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleToggleResponse(ResponseInfo responseInfo) {
        // A response code of 1 is accepted as success alongside the Success code type.
        if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success
                || responseInfo.getResponseCode() == 1) {
            // The cached state is flipped locally rather than re-queried. For example, if the
            // cache says Disenabled and the user switched on, the else branch marks it Enabled and
            // fetches options and statistics.
            if (RouterSession.getTrafficMeter().getDisEnabled() == RouterTrafficMeter.TrafficMeterDisEnabled.Enabled) {
                RouterSession.getTrafficMeter().setDisEnabled(RouterTrafficMeter.TrafficMeterDisEnabled.Disenabled);
                updateSwitchState();
                refreshHistograms();
                rightButton.setEnabled(false);
            } else {
                rightButton.setEnabled(true);
                RouterSession.getTrafficMeter().setDisEnabled(RouterTrafficMeter.TrafficMeterDisEnabled.Enabled);

                // The early return skips LoadingDialog.dismiss, so the loading dialog stays up
                // until the timeout started by requestEnable finishes.
                requestData(requestEnable);
                return;
            }

        } else {
            // The cache was not changed, so updateSwitchState moves the switch back to the
            // router's previous state.
            CommonContext.CreateInstance().ShowToast(this, R.string.commongenie_cloud_xcode_other);

            updateSwitchState();
            refreshHistograms();

            stopRefresh();
        }

        LoadingDialog.dismiss();
    }

    private void postRequest(SoapParams params) {
        // The request is only published on the bus; its result is expected back as a ResponseInfo
        // event with the same callback key.
        EventBus.getDefault().post(params);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish is called explicitly so that closing through the toolbar or after a lost login
        // always ends this activity.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registration in onCreate; without it the bus would keep a reference to the
        // destroyed activity and keep delivering replies to it.
        EventBus.getDefault().unregister(this);
    }
}
