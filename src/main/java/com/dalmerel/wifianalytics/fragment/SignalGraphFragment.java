package com.dalmerel.wifianalytics.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.wifianalytics.WifiAnalyticsMainActivity;
import com.dalmerel.wifianalytics.widget.WiFiAnalyticsLineGraphView;

import java.util.ArrayList;
import java.util.List;

import com.dalmerel.R;
import unnamed.FoldLine;
import unnamed.ScanScheduler;
import unnamed.ScanState;
import unnamed.StringUtils;
import unnamed.WifiHelper;
import unnamed.WifiNetwork;

/**
 * This fragment draws the signal level of every scanned network over the last scans, one line per
 * network in its color, with the connected network's line drawn wider. A scan runs every few
 * seconds while the page is shown.
 */
public class SignalGraphFragment extends BaseVisibleFragment {
    /**
     * The graph fits 21 points (20 steps), so older values are dropped.
     */
    private static final int MAX_POINTS = 21;
    /**
     * Level recorded for a network missing from a scan, the bottom of the graph.
     */
    private static final int NO_SIGNAL = -100;

    private WifiAnalyticsMainActivity activity;

    private View rootView;
    private TextView ssidText;
    private WiFiAnalyticsLineGraphView graphView;

    /**
     * Interval in seconds; it is multiplied by 1000 when handed to the ScanScheduler.
     */
    private int refreshIntervalSeconds = 3;
    /**
     * One line per BSSID seen, each with one value per scan since the first line began.
     */
    private List<FoldLine> foldLines = new ArrayList<FoldLine>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (WifiAnalyticsMainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(activity, R.layout.fragment_signal_graph, null);
        ssidText = (TextView) rootView.findViewById(R.id.signal_graph_ssid);
        graphView = (WiFiAnalyticsLineGraphView) rootView.findViewById(R.id.signal_graph_chartview);
        // The same -10 to -100 dBm scale as the channel graph; x counts the scans shown.
        graphView.setYAxis(-10, -100, 9);
        graphView.setXAxis(0, MAX_POINTS - 1, 10);
        graphView.setYTitle(getString(R.string.wifi_analy_signal_strength) + "(" + getString(R.string.wifi_analy_dbm) + ")");
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // foldLines outlives the view, so a rebuilt view shows the lines already collected.
        updateSsidText();
        graphView.setFoldLineData(foldLines);
    }

    private void updateSsidText() {
        String ssid = WifiHelper.getInstance().getConnectedSsid();
        if (StringUtils.isNullOrEmpty(ssid)) {
            ssidText.setText(R.string.wifi_analy_wifi_not_connected);
        } else {
            ssidText.setText(ssid);
        }
    }

    /**
     * Adds one value per line for the latest scan: the network's level, or NO_SIGNAL for a network
     * not in it. A new line is first filled with NO_SIGNAL so its values line up with the others.
     */
    private void addScan() {
        try {
            // All lines hold the same number of values. Example: after 5 scans, a newly seen BSSID
            // gets 5 NO_SIGNAL values and then its level, 6 like the others.
            int length = foldLines.isEmpty() ? 0 : foldLines.get(0).values.size();
            List<FoldLine> seen = new ArrayList<FoldLine>();
            for (WifiNetwork network : ScanState.getInstance().getNetworksByBand(ScanState.Band.BOTH)) {
                FoldLine line = findLine(network.getBssid());
                if (line == null) {
                    line = new FoldLine(network.getBssid(), network.getSsid(), network.getColorValue());
                    for (int i = 0; i < length; i++) {
                        line.values.add(NO_SIGNAL);
                    }
                    foldLines.add(line);
                }
                // seen keeps a BSSID reported twice in one scan, matched ignoring case, to a
                // single value for that scan.
                if (!seen.contains(line)) {
                    line.values.add(network.getLevel());
                    seen.add(line);
                }
            }
            // Lines are never removed. A network that disappears keeps getting NO_SIGNAL.
            for (FoldLine line : foldLines) {
                if (!seen.contains(line)) {
                    line.values.add(NO_SIGNAL);
                }
                // Each scan adds exactly one value per line, so one removal keeps every line at
                // MAX_POINTS or fewer.
                if (line.values.size() > MAX_POINTS) {
                    line.values.remove(0);
                }
            }
            updateSsidText();
            // The connected network's line is picked by its MAC, which is the BSSID the lines are
            // keyed by.
            graphView.setCheckedFoldLine(ScanState.getInstance().getCurrentMacAddress());
            graphView.setFoldLineData(foldLines);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private FoldLine findLine(String bssid) {
        for (FoldLine line : foldLines) {
            if (line.id.equalsIgnoreCase(bssid)) {
                return line;
            }
        }
        return null;
    }

    @Override
    public void onScanResult(int networkCount) {
        addScan();
    }

    @Override
    public void onScanStopped() {
        // Nothing was scanned, so no values are added.
    }

    @Override
    public void onFragmentVisible() {
        try {
            // The scheduler is shared, so each page sets its own interval on becoming visible.
            // Here 3 s becomes 3000 ms.
            ScanScheduler.getInstance().setInterval(refreshIntervalSeconds * 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
