/*
 * Shows a histogram of signal level by channel for the Wi-Fi networks the user selected, filtered
 * by band, with a slider that scrolls a 12-channel window along the x axis. onScanResult and
 * onFragmentVisible start a worker thread that reads ScanState, builds ChannelEntry rows for the
 * selected networks and posts them to the views through the static handler. The band dialog and
 * the network-selection dialog share the bandDialog field, so opening one dismisses the other. The
 * SelectNetworkAdapter holds the selection that both the dialog and the worker read, and
 * bandFilter decides which networks each of them sees.
 */
package com.dalmerel.wifianalytics.fragment;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.common.widget.MaterialProgressBar;
import com.dalmerel.wifianalytics.WifiAnalyticsMainActivity;
import com.dalmerel.wifianalytics.widget.WiFiAnalyticsNewHistogramView;
import com.rey.material.widget.Slider;

import java.util.ArrayList;
import java.util.List;

import com.dalmerel.R;
import unnamed.ChannelEntry;
import unnamed.BandAdapter;
import unnamed.CustomDialog;
import unnamed.DeviceInfo;
import unnamed.ScanScheduler;
import unnamed.ScanState;
import unnamed.SelectNetworkAdapter;
import unnamed.StringUtils;
import unnamed.WifiHelper;
import unnamed.WifiNetwork;

public class ChannelGraphFragment extends BaseVisibleFragment {
    private WifiAnalyticsMainActivity mainActivity;

    private View rootView;

    private TextView ssidText;
    private TextView filterValueText;
    private Slider slider;
    private AppCompatButton filterButton;
    private WiFiAnalyticsNewHistogramView histogramView;
    private TextView selectNetworkText;
    private MaterialProgressBar loadingBar;
    private TextView connectedToText;

    private BandAdapter bandAdapter;
    /**
     * updateFilterText reads indices 0, 1 and 2 for the Wifi_2GHZ, Wifi_5GHZ and BOTH filters, the
     * same order as the band dialog's rows, so the array needs at least three entries.
     */
    private String[] bandNames = null;

    /**
     * Holds whichever dialog was opened last, band or network selection; each show method
     * dismisses it first if it is still showing.
     */
    private CustomDialog bandDialog = null;

    /**
     * Created once for the class; Handler() binds to the Looper of the thread that constructs it,
     * and every post from the worker thread goes through it to reach the views.
     */
    private static Handler handler = new Handler();
    private SelectNetworkAdapter networkAdapter;

    /**
     * Read again by the worker thread on each rebuild, so a band picked in the dialog takes effect
     * on the next histogram refresh.
     */
    private ScanState.Band bandFilter;
    /**
     * Multiplied by 1000 in onFragmentVisible, so the scheduler gets 3000 ms.
     */
    private int refreshIntervalSeconds = 3;
    /**
     * The worker thread builds a new list and the UI thread swaps it in here for drawing; a
     * published list is never modified afterwards.
     */
    private volatile List<ChannelEntry> histogramData = new ArrayList<ChannelEntry>();

    public ChannelGraphFragment() {
        // A new fragment starts by showing networks of both bands.
        this.bandFilter = ScanState.Band.BOTH;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mainActivity = (WifiAnalyticsMainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the framework adds the returned view to the container.
        rootView = View.inflate(mainActivity, R.layout.fragment_channel_graph, null);

        bandNames = getResources().getStringArray(R.array.wifianalytics_arr_wifitype);

        connectedToText = (TextView) rootView.findViewById(R.id.channel_graph_connected_to);
        histogramView = (WiFiAnalyticsNewHistogramView) rootView.findViewById(R.id.channel_graph_chartview);
        ssidText = (TextView) rootView.findViewById(R.id.channel_graph_ssid);
        filterValueText = (TextView) rootView.findViewById(R.id.channel_graph_filter_value);
        slider = (Slider) rootView.findViewById(R.id.channel_graph_slider_bar);
        slider.setOnPositionChangeListener(new Slider.OnPositionChangeListener() {
            @Override
            public void onPositionChanged(Slider view, boolean fromUser, float oldPos, float newPos, int oldValue, int newValue) {
                try {
                    // The window shows channels newValue to newValue + 12 in 12 steps; for
                    // example, slider value 30 shows channels 30 to 42.
                    if (histogramView != null)
                        histogramView.setXAxisRange(newValue + 12, newValue, 12, false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        selectNetworkText = (TextView) rootView.findViewById(R.id.channel_graph_select_network);
        filterButton = (AppCompatButton) rootView.findViewById(R.id.channel_graph_filter_btn);
        ColorStateList tint = ContextCompat.getColorStateList(mainActivity, R.color.commongenie_button_colorbg_blue_selector);
        filterButton.setSupportBackgroundTintList(tint);

        // The y axis runs from -10 down to -100 dBm in 9 steps, so each step is 10 dBm. The x axis
        // starts at channels 0 to 12, one channel per step.
        histogramView.setYAxisRange(-10, -100, 9);
        histogramView.setXAxisRange(12, 0, 12, true);
        histogramView.setXTitle(getResources().getString(R.string.wifi_analy_wirelesschannel));
        histogramView.setYTitle(getString(R.string.wifi_analy_signal_strength) + "(" + getString(R.string.wifi_analy_dbm) + ")");

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBandDialog();
            }
        });

        selectNetworkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNetworkSelectionDialog();
            }
        });

        List<WifiNetwork> filteredNetworks = ScanState.getInstance().getNetworksByBand(this.bandFilter);

        // The adapter is created only once, with the current band's networks, and is kept when the
        // view is recreated; the selection dialog later swaps in a new network list.
        if (networkAdapter == null) {
            networkAdapter = new SelectNetworkAdapter(getContext(), filteredNetworks);
        }

        loadingBar = (MaterialProgressBar)rootView.findViewById(R.id.channel_graph_loading);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the text views and slider these methods use are already
        // bound.
        updateFilterText();
        updateSliderRange();
        syncSliderToConnectedChannel();
    }

    // Scrolls the slider so that the connected network's channel is in view
    private void syncSliderToConnectedChannel() {
        try {
            List<WifiNetwork> filteredNetworks = ScanState.getInstance().getNetworksByBand(this.bandFilter);

            if (networkAdapter == null) {
                networkAdapter = new SelectNetworkAdapter(getContext(), filteredNetworks);
            }

            // Both bands are searched so the connected network is found even when the band filter
            // hides it; it is matched by BSSID against ScanState's current MAC address.
            List<WifiNetwork> everythingIncludingConnected = ScanState.getInstance().getNetworksByBand(ScanState.Band.BOTH);

            for (WifiNetwork wifiNetwork : everythingIncludingConnected) {
                if (wifiNetwork.getBssid().equals(ScanState.getInstance().getCurrentMacAddress())) {
                    int channel = wifiNetwork.getChannel();
                    if (slider != null) {
                        // Places the channel 6 positions into the 12-wide window: channel 36 sets
                        // the value to 30, showing 30 to 42. Channels up to 12 set 0, which shows
                        // 0 to 12 and already includes them.
                        if (channel > 12) {
                            channel -= 6;
                        } else {
                            channel = 0;
                        }
                        slider.setValue(channel, true);
                    }
                    // Only the first match is used; with no match the slider stays where it was.
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showNetworkSelectionDialog() {
        try {
            if (this.bandDialog != null && this.bandDialog.isShowing()) {
                this.bandDialog.dismiss();
            }

            // A scan is started as the dialog opens, but the list below is read from ScanState
            // right away.
            WifiHelper.getInstance().scan();

            bandDialog = CustomDialog.create(mainActivity);
            bandDialog.setTitle(R.string.wifi_analy_wifiInfoSet);
            bandDialog.setContentLayout(R.layout.dialog_selecte_network);
            final CheckBox selectAllCheckBox = (CheckBox) bandDialog.findViewById(R.id.select_network_select_all);
            final AppCompatButton deselectAllButton = (AppCompatButton) bandDialog.findViewById(R.id.select_network_deselect_all);
            final ListView networkListView = (ListView) bandDialog.findViewById(R.id.select_network_wifi_listview);

            List<WifiNetwork> filteredNetworks = ScanState.getInstance().getNetworksByBand(this.bandFilter);

            if (networkAdapter == null) {
                networkAdapter = new SelectNetworkAdapter(getContext(), filteredNetworks);
            } else {
                // Reusing the adapter keeps its selection across openings while its network list
                // follows the current band.
                networkAdapter.setNetworks(filteredNetworks);
            }

            networkListView.setAdapter(networkAdapter);

            final AppCompatButton cancel = (AppCompatButton) bandDialog.findViewById(R.id.select_network_cancel);
            final AppCompatButton ok = (AppCompatButton) bandDialog.findViewById(R.id.select_network_ok);

            selectAllCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (networkAdapter != null) {
                            networkAdapter.selectAll(selectAllCheckBox.isChecked());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            if (filteredNetworks.size() == 0) {
                // An empty list is given a fixed height of 100 dp.
                networkListView.getLayoutParams().height = DeviceInfo.contextDpToPx(getContext(), 100);
            }

            deselectAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            networkListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Tapping a row flips that network's selection in the adapter and redraws
                        // the list to show it.
                        WifiNetwork config = networkAdapter.getNetwork(position);
                        networkAdapter.toggleNetwork(config);
                        networkAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The positive button carries the cancel label and calls cancelSelection; the neutral
            // button carries the OK label and commits.
            bandDialog.setPositiveButton(R.string.commongenie_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (networkAdapter != null) {
                        networkAdapter.cancelSelection();
                    }
                }
            });

            bandDialog.setNeutralButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (networkAdapter != null) {
                        networkAdapter.commitSelection();
                        // Rescan so the graph picks up the new selection
                        WifiHelper.getInstance().scan();
                    }
                }
            });

            bandDialog.setContentPadding(false);
            bandDialog.show();

            // Check "select all" only when every listed network is already selected
            if (filteredNetworks != null && filteredNetworks.size() > 0) {
                selectAllCheckBox.setChecked(true);
                for (WifiNetwork config : filteredNetworks) {
                    // The selection is keyed by BSSID even though it is read through
                    // getSelectedSsids. Returning at the first unselected network leaves the box
                    // unchecked and ends the method, since this check is its last step.
                    if (!networkAdapter.getSelectedSsids().contains(config.getBssid())) {
                        selectAllCheckBox.setChecked(false);
                        return;
                    }
                }
            } else {
                selectAllCheckBox.setChecked(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showBandDialog() {
        try {
            if (this.bandDialog != null && this.bandDialog.isShowing()) {
                this.bandDialog.dismiss();
            }

            this.bandDialog = CustomDialog.create(mainActivity);

            bandDialog.setTitle(R.string.wifi_analy_selectwifiband);
            bandDialog.setContentLayout(R.layout.dialog_select_wifi_band);
            // Touching outside the dialog does not close it.
            bandDialog.setCanceledOnTouchOutside(false);

            ListView bandListView = (ListView) bandDialog.findViewById(R.id.dialog_wifi_band_list);
            this.bandAdapter = new BandAdapter(mainActivity, bandNames);

            bandListView.setAdapter(bandAdapter);

            bandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions map 0 to Wifi_2GHZ, 1 to Wifi_5GHZ and any other to BOTH. Only the
                    // label is refreshed here; the histogram picks up the new band on its next
                    // rebuild.
                    bandDialog.dismissUncaught();
                    switch (position) {
                        case 0:
                            bandFilter = ScanState.Band.Wifi_2GHZ;
                            break;
                        case 1:
                            bandFilter = ScanState.Band.Wifi_5GHZ;
                            break;
                        default:
                            bandFilter = ScanState.Band.BOTH;
                            break;
                    }
                    updateFilterText();
                }
            });

            bandDialog.setContentPadding(false);
            bandDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void updateSliderRange() {
        if (slider != null) {
            if (ScanState.getInstance().isReady()) {
                // Once ScanState is ready the slider runs from 0 to 162, so the window can reach
                // channels 162 to 174. Before that it runs from 0 to 12, so the furthest window is
                // 12 to 24.
                slider.setValueRange(0, 162, true);
            } else {
                slider.setValueRange(0, 12, true);
            }
        }
    }

    private void updateFilterText() {
        try {
            String ssid = WifiHelper.getInstance().getConnectedSsid();
            if (ssidText != null) {
                // A null or empty SSID shows the not-connected text.
                if (StringUtils.isNullOrEmpty(ssid)) {
                    ssidText.setText(R.string.wifi_analy_wifi_not_connected);
                } else {
                    ssidText.setText(ssid);
                }
            }
            if (filterValueText != null) {
                String filter;
                // Any filter other than the two single bands, which means BOTH, shows the third
                // label.
                if (this.bandFilter == ScanState.Band.Wifi_5GHZ) {
                    filter = ":" + this.bandNames[1];
                } else if (this.bandFilter == ScanState.Band.Wifi_2GHZ) {
                    filter = ":" + this.bandNames[0];
                } else {
                    filter = ":" + this.bandNames[2];
                }
                filterValueText.setText(filter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the histogram off the UI thread from ScanState's networks in the current band,
     * keeping only those whose BSSID is in the adapter's selection. Each call starts its own
     * thread, so overlapping calls can build at the same time and the last result posted is the
     * one drawn.
     */
    private void refreshHistogramAsync() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // With no adapter nothing is drawn, but the finally block still hides the
                        // loading bar.
                        if (networkAdapter != null) {
                            // The previous entries are snapshotted before building, so entries for
                            // networks that are still selected are reused and only have their
                            // channel and level updated.
                            List<ChannelEntry> oldValues = new ArrayList<ChannelEntry>(histogramData);
                            final List<ChannelEntry> newValues = new ArrayList<ChannelEntry>();
                            List<WifiNetwork> networks = ScanState.getInstance().getNetworksByBand(bandFilter);

                            // Loop through networks and prepare histograms
                            for (int i = 0; i < networks.size(); i++) {
                                WifiNetwork network = networks.get(i);

                                // If it is selected
                                if (networkAdapter.getSelectedSsids().contains(network.getBssid())) {
                                    // Find the previous entry for this network
                                    ChannelEntry channelEntry = null;
                                    for (ChannelEntry entry : oldValues) {
                                        // An earlier entry is matched by BSSID, ignoring case.
                                        if (entry.bssid.equalsIgnoreCase(network.getBssid())) {
                                            channelEntry = entry;
                                            break;
                                        }
                                    }

                                    // If not found create new else update it
                                    if (channelEntry == null) {
                                        // A network without an earlier entry gets a new one built
                                        // from its BSSID, SSID, level, color and channel.
                                        channelEntry = new ChannelEntry(
                                                network.getBssid(),
                                                network.getSsid(),
                                                network.getLevel(),
                                                network.getColorValue(),
                                                network.getChannel(),
                                                true,
                                                -100,
                                                network.getChannel());
                                    } else {
                                        // A reused entry keeps all its other fields, including its
                                        // color, and takes only the new channel and level.
                                        channelEntry.setChannel(network.getChannel());
                                        channelEntry.setLevel(network.getLevel());
                                    }

                                    // Add it to the array
                                    newValues.add(channelEntry);
                                }
                            }

                            // Redraw everything (Update View)
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The field is swapped on the handler's thread in post order,
                                    // so the next build snapshots whichever list was swapped in
                                    // most recently.
                                    histogramData = newValues;
                                    histogramView.setHistogramHelpData(newValues);
                                }
                            });
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        // Hide the loading indicator if it is shown
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted from finally, so the bar is hidden after every build,
                                // whether it failed or not.
                                if (loadingBar != null && loadingBar.getVisibility() == View.VISIBLE) {
                                    loadingBar.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }).start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onScanResult(final int networkCount) {
        // Each scan result starts a new background rebuild.
        refreshHistogramAsync();
    }

    @Override
    public void onScanStopped() {
        // Not implemented
    }

    @Override
    public void onFragmentVisible() {
        try {
            // Each time the page becomes visible, the scan interval is set to
            // refreshIntervalSeconds, in milliseconds.
            ScanScheduler.getInstance().setInterval(refreshIntervalSeconds * 1000);
            // If networks are already known, the graph is rebuilt at once. Otherwise, with Wi-Fi
            // on, the loading bar stays up until a scan result triggers a rebuild that hides it.
            if (ScanState.getInstance().getNetworksByBand(bandFilter).size() > 0) {
                refreshHistogramAsync();
            } else if (WifiHelper.getInstance().isWifiEnabled() && loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
