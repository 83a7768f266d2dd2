/*
 * Edits the name and type of the device held in NetworkMapMainActivity.selectedDevice.
 * populateTypeSpinner fills the name field and a type spinner built from DeviceCatalog.devices,
 * skipping entries with no name. On save the spinner position is mapped back to a type code, and a
 * changed name or type is stored through RouterSettings. When the router supports QoS, the
 * activity also posts a setDeviceNameIconRequest over EventBus. On success, onResponseInfoEvent
 * updates selectedDevice and writes it back into the router's device list, sharing that state with
 * other screens.
 */
package com.dalmerel.genie.networkmap;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceCatalog;
import unnamed.DeviceConfigRequests;
import unnamed.DeviceEntry;
import unnamed.DeviceInfoRequests;
import unnamed.LoadingDialog;
import unnamed.R;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonContext;

public class NetworkDetailEditSettingsActivity extends AppCompatActivity {
    //Toolbar
    private Toolbar toolbar;
    private ImageButton backButton;
    private TextView titleView;
    // views
    private EditText nameInput;
    private AppCompatSpinner typeSpinner;
    private AppCompatSpinner qosSpinner;
    private AppCompatButton saveButton;
    private RelativeLayout qosLayout;

    private String[] typeNames = null;
    /**
     * Shares the catalog list. Entries with a null name get no spinner row, so spinner positions
     * and list indices can differ.
     */
    private List<DeviceEntry> typeList = DeviceCatalog.devices;
    /**
     * One label for each named entry in catalog order; the spinner's positions index this list.
     */
    private List<String> typeLabels = new ArrayList<>();

    private String inputName = "";
    /**
     * Stays -1 until the save click maps the spinner position to a catalog code.
     */
    private int selectedType = -1;
    private String selectedQos = "";

    // to mark which request to send.
    private final int saveRequestKey = 32000;
    private final int typeRequestKey = 32001;
    private final int qosRequestKey = 32002;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so ResponseInfo replies reach onResponseInfoEvent; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.detail_edit_setting_activity);

        initToolbar();
        initViews();

        // Must run after initViews, because it fills nameInput and typeSpinner.
        populateTypeSpinner();
    }


    private void initViews() {
        nameInput = (EditText) findViewById(R.id.network_setting_customname);
        typeSpinner = (AppCompatSpinner) findViewById(R.id.network_detail_type_spinner);

        qosSpinner = (AppCompatSpinner) findViewById(R.id.network_detail_qos_spinner);
        qosLayout = (RelativeLayout) findViewById(R.id.network_detail_qos_layout);
        saveButton = (AppCompatButton) findViewById(R.id.network_detail_setting_save);
        //set the save button style
        ColorStateList csl = ContextCompat.getColorStateList(this, R.color
                .commongenie_button_colorbg_blue_selector);
        saveButton.setSupportBackgroundTintList(csl);
        // Elevation is given in pixels here.
        ViewCompat.setElevation(saveButton, 4);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputName = nameInput.getText().toString();
                // A name that is empty or not available only shows an inline error, and nothing is
                // saved.
                if (StringUtils.isNullOrNotAvailable(inputName)) {
                    nameInput.setError(getResources().getString(R.string.commongenie_name_isempty));
                } else {
                    int position = typeSpinner.getSelectedItemPosition();
                    // Maps the spinner position back into typeList, counting only entries with a
                    // non-null name, as populateTypeSpinner does.
                    for (DeviceEntry entry : typeList) {
                        // Example: for catalog [A, unnamed B, C] and position 1, A turns position
                        // from 1 to 0 without matching, B is skipped with no decrement, and C
                        // matches, so selectedType is C's code.
                        if (entry.getName() != null && position-- == 0) {
                            selectedType = entry.getCode();
                            break;
                        }
                    }
                    if (RouterSession.getQosInfo().getIsEnabled_boolean()) {
                        // The QoS spinner position is used directly as an index into
                        // RouterDefines.sp_priority_date.
                        selectedQos = RouterDefines.sp_priority_date[qosSpinner.getSelectedItemPosition()];
                    }

                    //save device type and name
                    LoadingDialog.show(NetworkDetailEditSettingsActivity.this, R.string.common_loading);
                    //if not changed,send no request to soap.
                    if (!inputName.equals(NetworkMapMainActivity.selectedDevice
                            .getName()) || selectedType != NetworkMapMainActivity.selectedDevice
                            .getDeviceType()) {
                        // Saves locally first, whenever the name or type differs from
                        // selectedDevice, whether or not the router later accepts it.
                        RouterSettings.getInstance().saveDeviceInfo(NetworkMapMainActivity
                                .selectedDevice.getMAC(), inputName, selectedType);
                        // Only a QoS-capable router gets the request, and the loading dialog stays
                        // up until its reply; otherwise the screen closes right away.
                        if (RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo
                                .SuppertType.Suppert) {
                            sendRequest(saveRequestKey);
                        } else {//If the router does not support qos, send no request.
                            LoadingDialog.dismissCurrent();
                            NetworkDetailEditSettingsActivity.this.finish();
                        }
                    } else {
                        // Nothing changed, so the dialog just shown is dismissed and the screen
                        // closes.
                        LoadingDialog.dismissCurrent();
                        NetworkDetailEditSettingsActivity.this.finish();
                    }
                }
            }
        });
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        titleView = (TextView) findViewById(R.id.common_toolbar_title);
        //set back button
        backButton.setImageResource(R.drawable.commongenie_back);
        //Set title
        titleView.setText(R.string.network_editsetting);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void populateTypeSpinner() {
        //Name
        if (NetworkMapMainActivity.selectedDevice != null) {
            nameInput.setText(NetworkMapMainActivity.selectedDevice.getName());
            // Puts the cursor after the existing name.
            nameInput.setSelection(NetworkMapMainActivity.selectedDevice.getName().length());
        }
        //Type
        int selection = 0;
        // selection counts label positions, not list indices, and stays 0 if no code matches.
        // Example: a type at list index 3 with one unnamed entry before it gives selection 2.
        for (int index = 0; index < typeList.size(); index++) {
            String label = typeList.get(index).getName();
            if (label != null) {
                if (NetworkMapMainActivity.selectedDevice != null
                        && typeList.get(index).getCode() == NetworkMapMainActivity.selectedDevice.getDeviceType()) {
                    // The size before the add is the position this label is about to take.
                    selection = typeLabels.size();
                }
                typeLabels.add(label);
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, typeLabels);
        adapter.setDropDownViewResource
                (android.R.layout.simple_list_item_single_choice);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setSelection(selection);
    }

    private void sendRequest(int callbackkey) {
        SoapParams request = null;
        switch (callbackkey) {
            case saveRequestKey:
                request = DeviceInfoRequests.setDeviceNameIconRequest(NetworkMapMainActivity
                        .selectedDevice.getMAC(), inputName, "" + selectedType, true);
                break;
            case qosRequestKey:
                request = DeviceConfigRequests.configurationStartedRequest();
                break;
        }

        // No loading dialog here, because the save click already shows it.
        if (request != null) {
            request.setCallbackkey(callbackkey);
            EventBus.getDefault().post(request);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info) {
        if (info != null) {
            switch (info.getCallbackkey()) {
                case saveRequestKey://setDeviceNameIconRequest,not need qos info now;
                    LoadingDialog.dismissCurrent();
                    if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                        //if success,change the select device.
                        int index = RouterSession.getRouterInfo().getMap_devices().indexOf(
                                NetworkMapMainActivity.selectedDevice);
                        // The index is taken before the name and type change, and the same object
                        // is then written back at that position.
                        NetworkMapMainActivity.selectedDevice.setName(inputName);
                        NetworkMapMainActivity.selectedDevice.setDeviceType(selectedType);
                        // If the device is not in the list, its fields are still updated, but the
                        // screen stays open with the loading dialog gone.
                        if (index != -1) {
                            RouterSession.getRouterInfo().getMap_devices().set(index,
                                    NetworkMapMainActivity.selectedDevice);
                            NetworkDetailEditSettingsActivity.this.finish();
                        }
                    } else {
                        // The local save through RouterSettings stays in place even though the
                        // router rejected the change.
                        CommonContext.CreateInstance().ShowToast(NetworkDetailEditSettingsActivity.this,
                                R.string.common_setting_fail);
                    }
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
