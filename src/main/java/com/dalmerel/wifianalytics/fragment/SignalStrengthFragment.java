package com.dalmerel.wifianalytics.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.wifianalytics.WifiAnalyticsMainActivity;
import com.pelnolor.WiFiAnalyticsMyInstrumentPanelView;

import com.dalmerel.R;
import unnamed.ScanScheduler;
import unnamed.ScanState;
import unnamed.StringUtils;
import unnamed.WifiHelper;

/**
 * This fragment shows the connected network's SSID and its signal on a dial, in dBm and in
 * percent, refreshed by a scan every few seconds while the page is shown.
 */
public class SignalStrengthFragment extends BaseVisibleFragment {
    private WifiAnalyticsMainActivity activity;

    private View rootView;
    private TextView ssidText;
    private WiFiAnalyticsMyInstrumentPanelView signalPanel;

    /**
     * Interval in seconds; it is multiplied by 1000 when handed to the ScanScheduler.
     */
    private int refreshIntervalSeconds = 3;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (WifiAnalyticsMainActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = View.inflate(activity, R.layout.fragment_signal_strength, null);
        ssidText = (TextView) rootView.findViewById(R.id.signal_strength_ssid);
        signalPanel = (WiFiAnalyticsMyInstrumentPanelView) rootView.findViewById(R.id.signal_strength_panel);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateSignal();
    }

    private void updateSignal() {
        // An exception is only logged, and the previous reading stays on screen.
        try {
            String ssid = WifiHelper.getInstance().getConnectedSsid();
            if (StringUtils.isNullOrEmpty(ssid)) {
                ssidText.setText(R.string.wifi_analy_wifi_not_connected);
            } else {
                ssidText.setText(ssid);
            }
            // WifiScanner keeps the connection's RSSI in dBm as the min signal and its quality in
            // percent as the strongest value.
            int rssi = ScanState.getInstance().getMinSignal();
            // The dial reads 0..100 and shows the reading minus 100 as dBm, so -65 dBm is a
            // reading of 35.
            signalPanel.setReadNumber(Math.max(0, Math.min(100, rssi + 100)));
            signalPanel.setNumberDbm(rssi);
            // This is the connection quality in percent, not a network count.
            signalPanel.setSignalConut(ScanState.getInstance().getStrongest());
            signalPanel.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onScanResult(int networkCount) {
        updateSignal();
    }

    @Override
    public void onScanStopped() {
        // A failed scan still refreshes the page, so the SSID line can switch to the not-connected
        // text.
        updateSignal();
    }

    @Override
    public void onFragmentVisible() {
        try {
            ScanScheduler.getInstance().setInterval(refreshIntervalSeconds * 1000);
            // The page refreshes at once instead of waiting a full interval for the first scan.
            updateSignal();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
