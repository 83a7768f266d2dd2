/*
 * Lists nearby Wi-Fi networks in an expandable list, filters them by band and lets the user
 * connect to one. After the activity is created, initViews binds the views and listeners, then
 * loadNetworks reads ScanState on a background thread and posts the list to the adapter through
 * the shared static handler, which also stops the refresh spinner. Scans start from a swipe, the
 * scan-now text, a band choice or the fragment becoming visible, and both scan callbacks reload
 * the list. The auto-scan flag and the interval in seconds are shared by the checkbox, the
 * interval field and onFragmentVisible, which hand ScanScheduler the interval in milliseconds.
 * Tapping a network asks for confirmation, then connects with a saved configuration or asks for a
 * password first.
 */
package com.dalmerel.wifianalytics.fragment;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.common.widget.CommonSwipeRefreshLayout;
import com.dalmerel.wifianalytics.WifiAnalyticsMainActivity;
import com.dalmerel.wifianalytics.widget.NestedListView;

import java.util.List;
import java.util.concurrent.Executors;

import unnamed.BandAdapter;
import unnamed.CustomDialog;
import unnamed.LoadingDialog;
import unnamed.MessageDialog;
import unnamed.NetworkStatusAdapter;
import unnamed.R;
import unnamed.ScanScheduler;
import unnamed.ScanState;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonContext;
import unnamed.WifiConnector;
import unnamed.WifiHelper;
import unnamed.WifiNetwork;

public class NetworkStatusFragment extends BaseVisibleFragment {

    private WifiAnalyticsMainActivity activity;
    private CommonSwipeRefreshLayout refreshLayout;
    private TextView topText;
    private TextView ssidText;
    private TextView filterValueText;
    private AppCompatCheckBox autoScanCheckBox;
    private EditText scanTimeEdit;
    private NestedListView networkListView;
    private TextView scanNowText;
    private AppCompatButton filterButton;

    private NetworkStatusAdapter networkAdapter;
    private BandAdapter bandAdapter;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;

    /**
     * Decides which networks loadNetworks reads from ScanState and which label updateLabels shows.
     * It starts at BOTH, so the first load lists every band.
     */
    private ScanState.Band bandFilter = ScanState.Band.BOTH;
    /**
     * Filled in initViews. By the mapping in showBandDialog and updateLabels, index 0 is the 2.4
     * GHz label, 1 the 5 GHz label and 2 the label for both bands.
     */
    private String[] bandNames = null;

    /**
     * Set only by the auto-scan checkbox. The interval field reads it to decide whether a new
     * value must reach ScanScheduler right away.
     */
    private boolean autoScanEnabled = false;
    /**
     * Held in seconds and multiplied by 1000 wherever it is handed to ScanScheduler, so 15 becomes
     * 15000.
     */
    private int scanInterval = 0;

    /**
     * A single static handler shared by every instance. It is the path by which background work
     * hands UI updates back.
     */
    private static Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast fails at once if the host activity is not a WifiAnalyticsMainActivity. Every
        // later inflate and adapter uses this cached reference.
        activity = (WifiAnalyticsMainActivity)getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the container is not used to resolve the root's
        // layout params.
        return View.inflate(activity, R.layout.fragment_network_status, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views and the adapter must exist before loadNetworks runs, because its posted update
        // skips a null adapter and that first result would be lost.
        initViews();
        loadNetworks();
    }

    private void initViews() {
        refreshLayout = (CommonSwipeRefreshLayout)getView().findViewById(R.id.network_status_refresh_layout);
        bandNames = getResources().getStringArray(R.array.wifianalytics_arr_wifitype);
        topText = (TextView)getView().findViewById(R.id.network_status_top_txt);
        ssidText = (TextView)getView().findViewById(R.id.network_status_ssid);
        filterValueText = (TextView)getView().findViewById(R.id.network_status_filter_value);
        autoScanCheckBox = (AppCompatCheckBox)getView().findViewById(R.id.network_auto_scan);
        scanTimeEdit = (EditText)getView().findViewById(R.id.network_status_scan_time);
        networkListView = (NestedListView)getView().findViewById(R.id.network_status_listview);
        scanNowText = (TextView)getView().findViewById(R.id.network_status_scan_now);
        filterButton = (AppCompatButton)getView().findViewById(R.id.network_status_filter);

        // Removing the group indicator hides the default expand arrow next to each group.
        networkListView.setGroupIndicator(null);
        networkAdapter = new NetworkStatusAdapter(activity);
        networkListView.setAdapter(networkAdapter);
        networkListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int flatPos, long l) {
                try {
                    // Only a group with no children connects directly. A group with children is
                    // left to expand, so the user then picks one of its child entries.
                    if (networkAdapter.getChildrenCount(flatPos) == 0) {
                        WifiNetwork network = networkAdapter.groupAt(flatPos);
                        if (network != null) {
                            confirmConnect(network);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Returning false keeps the list's default expand and collapse handling for the
                // group.
                return false;
            }
        });
        networkListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int flatPos, int childPos, long l) {
                try{
                    // The child is looked up by group and child position, and a null result is
                    // ignored rather than opening a dialog.
                    WifiNetwork network = networkAdapter.childAt(flatPos, childPos);
                    if(network != null) {
                        confirmConnect(network);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                return false;
            }
        });

        refreshLayout.setColorSchemeResources(R.color.commongenie_blue);
        ColorStateList colors = ContextCompat.getColorStateList(activity, R.color.commongenie_button_colorbg_blue_selector);
        filterButton.setSupportBackgroundTintList(colors);

        if (refreshLayout != null && networkListView != null) {
        }

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBandDialog();
            }
        });
        // Kept in a field so onFragmentVisible can run the same refresh in code without a swipe
        // gesture.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try{
                    // This only starts a scan. The spinner stays on until a scan callback reaches
                    // loadNetworks, which turns it off.
                    WifiHelper.getInstance().scan();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        };
        refreshLayout.setOnRefreshListener(refreshListener);
        scanNowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiHelper.getInstance().scan();
                // A tap does not go through the swipe gesture, so the spinner is turned on here by
                // hand to match a pull-to-refresh.
                refreshLayout.setRefreshing(true);
            }
        });
        autoScanCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking the box hands the current interval to the scheduler, for example 30
                // seconds becomes setInterval(30000). Unchecking it stops the scheduler.
                if(autoScanCheckBox.isChecked()){
                    autoScanEnabled = true;
                    ScanScheduler.getInstance().setInterval(scanInterval * 1000);
                }else{
                    autoScanEnabled = false;
                    ScanScheduler.getInstance().stop();
                }
            }
        });
        // Shows the starting interval of 0 until the user types a value.
        scanTimeEdit.setText(String.valueOf(scanInterval));
        scanTimeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Any parsing failure is caught below, which leaves scanInterval at its old
                    // value.
                    int input = StringUtils.toInt(scanTimeEdit.getText().toString().trim());
                    // The scheduler is told only when auto-scan is on and the value really
                    // changed, for example 10 to 20 calls setInterval(20000). The value is still
                    // stored while auto-scan is off, so checking the box later uses it.
                    if(autoScanEnabled && scanInterval != input){
                        ScanScheduler.getInstance().setInterval(input * 1000);
                    }
                    scanInterval = input;
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Runs after the label views are bound, so the null checks in updateLabels pass and both
        // labels are filled.
        updateLabels();
    }

    /**
     * Opens a list of the band names. A choice sets bandFilter, refills the list at once from
     * ScanState's stored results and starts a new scan so fresher data replaces them.
     */
    private void showBandDialog() {
        final CustomDialog dialog = CustomDialog.create(activity);
        dialog.setTitle(R.string.wifi_analy_selectwifiband);
        dialog.setContentLayout(R.layout.dialog_select_wifi_band);
        dialog.setCanceledOnTouchOutside(false);

        ListView listView = (ListView)dialog.findViewById(R.id.dialog_wifi_band_list);
        // A new adapter is built each time the dialog opens, and the field keeps only the latest
        // one.
        bandAdapter = new BandAdapter(activity, bandNames);
        listView.setAdapter(bandAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The dialog cannot be closed by a touch outside it or by its own click
                    // handling, so this call is what closes it after a choice.
                    dialog.dismissUncaught();
                    // This raw name is replaced moments later by updateLabels, which writes the
                    // same name with a leading colon.
                    filterValueText.setText(bandNames[i]);
                    // Positions follow the bandNames order: 0 gives 2.4 GHz, 1 gives 5 GHz, 2
                    // gives both. Any other index leaves the filter unchanged.
                    if (i == 0) {
                        bandFilter = ScanState.Band.Wifi_2GHZ;
                        networkAdapter.setGroups(ScanState.getInstance().getNetworksByBand(ScanState.Band.Wifi_2GHZ));
                    }else if (i == 1) {
                        bandFilter = ScanState.Band.Wifi_5GHZ;
                        networkAdapter.setGroups(ScanState.getInstance().getNetworksByBand(ScanState.Band.Wifi_5GHZ));
                    }else if(i == 2){
                        bandFilter = ScanState.Band.BOTH;
                        networkAdapter.setGroups(ScanState.getInstance().getNetworksByBand(ScanState.Band.BOTH));
                    }
                    // The list already shows the filtered stored results. The scan's callback
                    // reloads it with the same filter once new results arrive.
                    WifiHelper.getInstance().scan();
                    updateLabels();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });

        dialog.setDismissOnClick(false);
        dialog.show();
    }

    /**
     * Reads the networks for the current bandFilter off the UI thread. The result is posted
     * through the handler instead of returned to onPostExecute, and the same posted step turns off
     * the refresh spinner.
     */
    private void loadNetworks(){
        new AsyncTask(){
            @Override
            protected Object doInBackground(Object[] params) {
            try{
                final List<WifiNetwork> networks = ScanState.getInstance().getNetworksByBand(bandFilter);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Each view is null-checked because a scan callback can trigger a load
                            // before initViews has run.
                            if(networkAdapter != null) networkAdapter.setGroups(networks);
                            if(refreshLayout != null) refreshLayout.setRefreshing(false);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }
                return null;
            }
        }.execute();
    }

    /**
     * Shows the connected SSID, or the not-connected text when it is null or empty, and shows the
     * band filter as a colon plus its name. Any exception, such as bandNames being null, is caught
     * and only printed.
     */
    private void updateLabels(){
        try{
            String connected = WifiHelper.getInstance().getConnectedSsid();
            if(ssidText != null){
                if(StringUtils.isNullOrEmpty(connected)){
                    ssidText.setText(R.string.wifi_analy_wifi_not_connected);
                }else{
                    ssidText.setText(connected);
                }
            }

            if(filterValueText != null){
                String label;
                if(bandFilter == ScanState.Band.Wifi_5GHZ){
                    label = ":" + bandNames[1];
                }else if(bandFilter == ScanState.Band.Wifi_2GHZ){
                    label = ":" + bandNames[0];
                }else{
                    // BOTH and any other value fall through to index 2.
                    label = ":" + bandNames[2];
                }
                filterValueText.setText(label);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onScanResult(int currentState) {
        // Each scan result reloads the list from ScanState with the current filter, which also
        // clears a spinner left on by a swipe or tap.
        loadNetworks();
    }

    @Override
    public void onScanStopped() {
        // Reloading when scanning stops also makes sure the spinner is turned off even without a
        // final result.
        loadNetworks();
    }

    /**
     * On becoming visible, auto-scan with a positive interval re-arms the scheduler and shows the
     * spinner. Otherwise, if Wi-Fi is on and the list is empty, a pull-to-refresh is run in code
     * to fill it.
     */
    @Override
    public void onFragmentVisible() {
        try{
            if (autoScanEnabled && scanInterval > 0) {
                ScanScheduler.getInstance().setInterval(scanInterval * 1000);
                // Posted to the layout's own queue so the spinner change runs on the UI thread
                // after layout work already waiting there.
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                    }
                });
            } else if (WifiHelper.getInstance().isWifiEnabled() && (networkAdapter != null && networkAdapter.getGroups().size() == 0)) {
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(true);
                        if (refreshListener != null) {
                            refreshListener.onRefresh();
                        }
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With no saved configuration for the SSID, asks for a password. Otherwise it connects in the
     * background on a new single-thread pool made for this call, shows a loading dialog during the
     * attempt and a toast only on success.
     */
    private void connectToNetwork(final WifiNetwork network){
        try {
            final WifiConnector wifiConnector = new WifiConnector(getActivity());
            if(wifiConnector.findConfiguration(network.getSsid()) == null) {
                promptPassword(network);
            }else{
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] objects) {
                        // The String[] given to executeOnExecutor becomes the params array itself,
                        // so this cast holds.
                        return connectInBackground((String[])objects);
                    }
                    @Override
                    protected void onPostExecute(Object result) {
                        handleResult((Boolean) result);
                    }

                    @Override
                    protected void onPreExecute() {
                        try {
                            // The loading dialog is shown through the shared handler instead of
                            // directly in onPreExecute.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.show(getActivity(), getActivity().getResources().getString(R.string.wifi_analy_connect_to) + " " + network.getSsid() + " ...");
                                }
                            });
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        super.onPreExecute();
                    }

                    protected Boolean connectInBackground(String... uri) {
                        try {
                            // The configuration is checked again on the worker thread. If it is
                            // gone by then, the attempt returns false without connecting.
                            if(wifiConnector.findConfiguration(network.getSsid()) != null) {
                                return wifiConnector.connect(network.getSsid());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                    // Called from onPostExecute with the worker's result, which is never null, so
                    // unboxing it is safe. Failure only closes the loading dialog and shows no
                    // message.
                    protected void handleResult(final Boolean connected) {
                        super.onPostExecute(connected);
                        try {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.dismissCurrent();
                                    if (connected) {
                                        CommonContext.CreateInstance().ShowToast(CommonContext.CreateInstance().getmContext().getString(R.string.wifi_analy_connect_to) + " " + network.getSsid() + " success.");
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                            e.printStackTrace();
                        }
                    }
                }.executeOnExecutor(Executors.newFixedThreadPool(1), new String[0]);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to connect to the network's SSID, and only the OK choice goes on to
     * connectToNetwork. The dialog cannot be cancelled, so one of its two buttons must be pressed.
     */
    private void confirmConnect(final WifiNetwork network){
        try {
            String msg = getActivity().getResources().getString(R.string.wifi_analy_connect_to) + " " + network.getSsid() + " ?";

            final MessageDialog dialog = MessageDialog.create(getActivity(), msg);
            dialog.setCancelable(false);
            // The positive slot carries the dismiss label and only closes the dialog.
            dialog.setPositiveButton(R.string.commongenie_dismiss, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            });
            // The negative slot carries the OK label. The dialog is closed before the connection
            // attempt starts its own loading dialog.
            dialog.setNegativeButton(R.string.commongenie_ok,  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        dialog.dismiss();
                        connectToNetwork(network);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Connects to the given SSID with the typed password on a new single-thread pool. Unlike
     * connectToNetwork, it makes no configuration check and shows and closes the loading dialog
     * directly in the task's UI-thread callbacks.
     */
    private void connectWithPassword(final String ssid, final String password){
        try {
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    return connectInBackground((String[])objects);
                }

                @Override
                protected void onPostExecute(Object result) {
                    handleResult((Boolean) result);
                }

                @Override
                protected void onPreExecute() {
                    try {
                        LoadingDialog.show(getActivity(), getActivity().getResources().getString(R.string.wifi_analy_connect_to) + " " + ssid + " ...");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    super.onPreExecute();
                }

                protected Boolean connectInBackground(String... uri) {
                    try {
                        WifiConnector wifiConnector = new WifiConnector(getActivity());
                        // A new connector is made on the worker thread. Any exception or error
                        // ends the attempt as false.
                        return wifiConnector.connect(ssid, password);
                    }catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                // Only success shows a toast. A false result just closes the loading dialog.
                protected void handleResult(final Boolean connected) {
                    super.onPostExecute(connected);
                    try {
                        LoadingDialog.dismissCurrent();
                        if(connected) {
                            CommonContext.CreateInstance().ShowToast(CommonContext.CreateInstance().getmContext().getString(R.string.wifi_analy_connect_to)+ " " + ssid + " success.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Error e) {
                        e.printStackTrace();
                    }
                }
            }.executeOnExecutor(Executors.newFixedThreadPool(1), new String[0]);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog with one password field, titled with the SSID. A null network shows nothing.
     */
    private void promptPassword(final WifiNetwork network){
        if(network != null) {
            try{
                final CustomDialog dialog = CustomDialog.create(getActivity());
                dialog.setTitle(network.getSsid());
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                final TextInputLayout inputLayout = new TextInputLayout(getContext());
                final EditText passwordEdit =  new EditText(getContext());
                passwordEdit.setTextColor(ContextCompat.getColor(getActivity(), R.color.commongenie_text_grey));
                passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getActivity().getResources().getDimension(R.dimen.commongenie_edittext_text_size));
                passwordEdit.setHint(R.string.commongenie_password);
                inputLayout.addView(passwordEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams inputLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                inputLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                linearLayout.addView(inputLayout, inputLayoutParams);
                dialog.setContentView(linearLayout);
                // Cancel only closes the dialog, and no connection is attempted.
                dialog.setNeutralButton(R.string.commongenie_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (dialogInterface != null) {
                            dialogInterface.dismiss();
                        }
                    }
                });

                dialog.setPositiveButton(R.string.wifi_analy_connect_network, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    try {
                        String input = passwordEdit.getText().toString();
                        // A non-empty password closes the dialog and starts connectWithPassword.
                        // An empty one shows the limit message on the input layout, and the dialog
                        // stays open because dismiss-on-click is turned off below.
                        if (!StringUtils.isNullOrEmpty(input)) {
                            if (dialogInterface != null) dialogInterface.dismiss();
                           connectWithPassword(network.getSsid(), input);
                        } else {
                            if (inputLayout != null){
                                    inputLayout.setErrorEnabled(true);
                                    inputLayout.setError(getResources().getString(R.string.commongenie_key_limitmsg));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    }
                });

                dialog.setDismissOnClick(false);
                dialog.show();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
