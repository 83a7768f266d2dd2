/*
 * Lets the user pick one device name from DeviceCatalog.devices and returns it to the caller. The
 * name passed in the device_selectname extra is marked as selected, and a tap returns the tapped
 * name. Back or the toolbar button returns whatever was tapped, which is an empty string when
 * nothing was. Every exit goes through finishWithResult with result code 100000 and the name under
 * device_name.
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

import com.zhy.autolayout.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceCatalog;
import unnamed.DeviceEntry;
import unnamed.ListItemAdapter;
import com.dalmerel.R;

public class DeviceListActivity extends AutoLayoutActivity {

    private ListView listView;

    private Toolbar toolbar;
    private ImageButton leftButton;
    private TextView titleView;

    private List<String> deviceNames = new ArrayList<>();
    /**
     * Refers to the catalog's own list object rather than a copy.
     */
    private List<DeviceEntry> deviceList = DeviceCatalog.devices;
    private ListItemAdapter adapter;

    private int selectedIndex = -1;
    private String deviceName = "";
    private String selectedDeviceName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commongenie_list_view);
        // bindViews must run first, because setupToolbar and populateList use the views it looks
        // up.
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
                finishWithResult();
            }
        });

        titleView.setText(R.string.networkmap_statistics_device);
    }

    private void bindViews() {
        deviceName = getIntent().getStringExtra("device_selectname");

        listView = (ListView) findViewById(R.id.commongenie_listview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.common_toolbar_title);
        leftButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
    }

    private void populateList() {
        String name;

        // Entries with a null name are left out of the adapter. selectedIndex stays -1 when no
        // name equals the passed-in name, and also when the extra is missing, since equals returns
        // false for null.
        for (int i = 0; i < deviceList.size(); i++) {
            name = deviceList.get(i).getName();

            if (name != null) {
                if (name.equals(deviceName)) {
                    selectedIndex = i;
                }
                deviceNames.add(name);
            }
        }

        adapter = new ListItemAdapter(DeviceListActivity.this, deviceNames);
        listView.setAdapter(adapter);
        adapter.setSelectedPosition(selectedIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                selectedDeviceName = deviceNames.get(position);

                adapter.setSelectedPosition(selectedIndex);
                adapter.notifyDataSetChanged();

                // The result is sent right after the tap, so the adapter update shows the new mark
                // only until the activity closes.
                finishWithResult();
            }
        });
        listView.setSelection(selectedIndex);
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("device_name", selectedDeviceName);
        setResult(100000, intent);
        finish();
    }
}
