/*
 * Lets the user choose a QoS priority for the device held in NetworkMapMainActivity.selectedDevice
 * and sends it to the router. The choices come from RouterDefines.sp_priority_date, and the one
 * matching the device_qos extra, ignoring case, is marked. A tap posts a set-priority SoapParams
 * on the EventBus and waits. The ResponseInfo handler updates the device on success, then closes
 * with result code 100001 and the chosen or restored priority under device_name.
 */
package com.dalmerel.genie.networkmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LoadingDialog;
import unnamed.ListItemAdapter;
import com.dalmerel.R;
import unnamed.QosRequests;
import unnamed.RouterSession;

public class DevicePriorityQosActivity extends AutoLayoutActivity {

    private ListView listView;

    private Toolbar toolbar;
    private ImageButton leftButton;
    private TextView titleView;

    private List<String> priorityList = new ArrayList<>();;
    private ListItemAdapter adapter;

    private int selectedIndex = -1;
    /**
     * initialQos is restored on toolbar back or a failed request; selectedQos is what is returned.
     */
    private String initialQos = "";
    private String selectedQos = "";
    // callback key of the set-device-priority request
    private final int QOS_SETDEVICEPRIORITY = 61000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commongenie_list_view);
        // Stays registered until onBackPressed or onDestroy, so the set-priority response can
        // reach onResponseInfoEvent.
        EventBus.getDefault().register(this);
        bindViews();
        setupToolbar();
        populateList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        leftButton.setImageResource(R.mipmap.commongenie_back);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button discards any tap and returns the priority that was
                // passed in.
                selectedQos = initialQos;
                finishWithResult();
            }
        });

        titleView.setText(R.string.networkmap_statistics_device);

    }

    private void bindViews() {
        initialQos = getIntent().getStringExtra("device_qos");

        listView = (ListView) findViewById(R.id.commongenie_listview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.common_toolbar_title);
        leftButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedQos = initialQos;
                finishWithResult();
            }
        });
    }

    private void populateList() {
        int count = RouterDefines.sp_priority_date.length;
        for (int i = 0; i < count; i++) {
            // equalsIgnoreCase returns false for a null initialQos, so a missing extra leaves
            // selectedIndex at -1 and nothing marked.
            if (RouterDefines.sp_priority_date[i].equalsIgnoreCase(initialQos)) {
                selectedIndex = i;
            }
            priorityList.add(RouterDefines.sp_priority_date[i]);
        }

        adapter = new ListItemAdapter(DevicePriorityQosActivity.this, priorityList);
        listView.setAdapter(adapter);
        adapter.setSelectedPosition(selectedIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a selected device (the process was recreated) there is no MAC to send.
                if (NetworkMapMainActivity.selectedDevice == null) {
                    return;
                }
                selectedIndex = position;
                selectedQos = priorityList.get(position);

                adapter.setSelectedPosition(selectedIndex);
                adapter.notifyDataSetChanged();

                // The dialog stays up until a ResponseInfo arrives, and the activity finishes
                // there rather than here.
                LoadingDialog.show(DevicePriorityQosActivity.this, R.string.common_loading);
                // The MAC is sent in upper case, along with the text of the chosen priority.
                SoapParams params = QosRequests.setDevicePriorityRequest(NetworkMapMainActivity.selectedDevice.getMACUpperCase(), selectedQos, true);
                params.setCallbackkey(QOS_SETDEVICEPRIORITY);
                EventBus.getDefault().post(params);

            }
        });
        listView.setSelection(selectedIndex);
    }

    @Override
    public void onBackPressed() {
        // Unregisters before finishing, so a response still pending is no longer delivered here.
        // The result carries selectedQos as it stands, which may already hold a tapped value.
        EventBus.getDefault().unregister(this);
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because onBackPressed may already have unregistered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("device_name", selectedQos);
        setResult(100001, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo) {
        // The dialog is dismissed for every ResponseInfo, including those with other callback
        // keys.
        LoadingDialog.dismissCurrent();

        if (responseInfo != null) {
            switch (responseInfo.getCallbackkey()) {
                case QOS_SETDEVICEPRIORITY:
                    if (responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                        if (NetworkMapMainActivity.selectedDevice != null) {
                            // The stored priority is the 1-based position of the tapped entry, not
                            // its text: tapping the third entry (index 2) stores "3".
                            NetworkMapMainActivity.selectedDevice.setQosPriority((selectedIndex + 1) + "");

                            // indexOf finds the device in the router's device list through equals.
                            // The entry is replaced only when it is found, and nothing is added
                            // otherwise.
                            int index = RouterSession.getRouterInfo().getMap_devices().indexOf(NetworkMapMainActivity.selectedDevice);
                            if (index != -1) {
                                RouterSession.getRouterInfo().getMap_devices().set(index, NetworkMapMainActivity.selectedDevice);
                            }
                        }
                    } else {
                        // A failed request returns the original priority, but the activity still
                        // finishes.
                        selectedQos = initialQos;
                    }
                    finishWithResult();
                    break;
                default:
                    break;
            }
        }
    }
}
