/*
 * Shows channel-interference details read from ScanState: the connected SSID, and the current
 * channel with its count, state label and color. It also shows the recommended channels and a list
 * of all channels. onActivityCreated binds the views and then fills them, so bindViews has to run
 * first. Pulling to refresh starts a WifiHelper scan. onScanResult, onScanStopped and
 * onFragmentVisible refresh only the channel list and stop the refresh spinner; the header fields
 * keep the values set when the view was filled.
 */
package com.dalmerel.wifianalytics.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmerel.common.widget.CommonSwipeRefreshLayout;
import com.dalmerel.wifianalytics.WifiAnalyticsMainActivity;

import com.dalmerel.R;
import unnamed.ChannelListAdapter;
import unnamed.ScanState;
import unnamed.StringUtils;
import unnamed.WifiHelper;

public class ChannelInterferenceFragment extends BaseVisibleFragment {
    private WifiAnalyticsMainActivity activity;

    private TextView topText;
    private TextView ssidText;
    private TextView currentChannelText;
    private TextView connectedNumbersText;
    private TextView recommendedChannelsText;
    private TextView currentChannelStateText;
    private ListView channelsListView;
    private CommonSwipeRefreshLayout refreshLayout;
    private LinearLayout mainView;
    private ProgressBar connectedProgress;

    private View rootView;

    private ChannelListAdapter channelAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (WifiAnalyticsMainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; its child views are looked up later in bindViews, once
        // onActivityCreated runs.
        rootView = View.inflate(activity, R.layout.fragment_channel_interference, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        populateInterference();
    }

    private void populateInterference() {
        // A new adapter is built each time this runs, from the channels ScanState holds at that
        // moment.
        this.channelAdapter = new ChannelListAdapter(activity, ScanState.getInstance().getChannels());
        String ssid = WifiHelper.getInstance().getConnectedSsid();

        // An SSID that StringUtils.isNullOrNotAvailable accepts shows the not-connected text
        // instead.
        if (StringUtils.isNullOrNotAvailable(ssid)) {
            ssidText.setText(R.string.wifi_analy_wifi_not_connected);
        } else {
            ssidText.setText(ssid);
        }

        // Appending "" turns the int into text; a plain int passed to setText would be read as a
        // string resource ID.
        currentChannelText.setText(ScanState.getInstance().getCurrentChannel().getChannel() + "");
        // The bar fills in proportion to the current channel's count over ScanState's max range;
        // for example, count 3 with max 10 fills 30%.
        connectedProgress.setMax(ScanState.getInstance().getMaxRange());
        connectedProgress.setProgress(ScanState.getInstance().getCurrentChannel().getCount());
        connectedNumbersText.setText(ScanState.getInstance().getCurrentChannel().getCount() + "");
        recommendedChannelsText.setText(ScanState.getInstance().buildChannelString());
        currentChannelStateText.setText(ScanState.getInstance().getCurrentChannel().getLabelResId());

        currentChannelStateText.setTextColor(ScanState.getInstance().getCurrentChannel().getColor());

        channelsListView.setAdapter(channelAdapter);
    }

    private void bindViews(){
        refreshLayout = (CommonSwipeRefreshLayout)rootView.findViewById(R.id.channel_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.commongenie_blue);

        mainView = (LinearLayout)rootView.findViewById(R.id.channel_main_view);
        topText = (TextView)rootView.findViewById(R.id.channel_interference_top_txt);
        ssidText = (TextView)rootView.findViewById(R.id.channel_interference_ssid);
        currentChannelText = (TextView)rootView.findViewById(R.id.channel_interference_current_channel);
        connectedProgress = (ProgressBar)rootView.findViewById(R.id.channel_connected_progress);
        connectedNumbersText = (TextView)rootView.findViewById(R.id.channel_interference_connected_numbers);
        recommendedChannelsText = (TextView)rootView.findViewById(R.id.recomended_channels);
        currentChannelStateText = (TextView)rootView.findViewById(R.id.channel_interference_current_channel_state);
        channelsListView = (ListView)rootView.findViewById(R.id.channels_listview);

        if(refreshLayout != null && channelsListView != null){
            refreshLayout.setScrollView(channelsListView);
        }

        // A pull only starts a scan; the spinner is stopped by refreshChannelList when a later
        // scan callback or visibility change arrives.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                WifiHelper.getInstance().scan();
            }
        });
    }

    private void refreshChannelList() {
        try {
            // The spinner is stopped whether or not the adapter exists yet.
            if (channelAdapter != null) {
                channelAdapter.setChannels(ScanState.getInstance().getChannels());
            }
            refreshLayout.setRefreshing(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onScanResult(int networkCount) {
        refreshChannelList();
    }

    @Override
    public void onScanStopped() {
        refreshChannelList();
    }

    @Override
    public void onFragmentVisible() {
        // Becoming visible refreshes the list from ScanState without starting a scan.
        refreshChannelList();
    }
}
