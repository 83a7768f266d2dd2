/*
 * Shows one attached device and changes it on the router. onCreate takes the device from
 * NetworkMapMainActivity.selectedDevice, decides from the device kind, login type and router
 * abilities which sections appear, then shows the device and asks for its filter level. Each
 * router change is posted on EventBus as SoapParams tagged with a callback key.
 * onResponseInfoEvent picks the reply with the same key and updates the device, the session's
 * device list and the views. The other screens are started for a result, and onActivityResult
 * applies a new type and redraws.
 */
package com.dalmerel.genie.networkmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.networkmap.tools.NetworkMapGlobalDefines;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceCatalog;
import unnamed.DeviceConfigRequests;
import unnamed.DeviceInfoRequests;
import unnamed.LoadingDialog;
import unnamed.ParentalRequests;
import unnamed.R;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonContext;

/**
 * Details of NetworkMapMainActivity.selectedDevice: its addresses and link, and the entries to
 * block it, set its QoS priority, its parental filter level, its type, or edit its name and type.
 * Started from the router map with the pager's "index", which comes back as "page" with result
 * code 2; from an extender map ("Is_Show_Extender") only the details and the editing are offered.
 */
public class DeviceDetailActivity extends AppCompatActivity {

    private TextView nameView;
    private TextView typeView;
    private TextView ipView;
    private TextView macView;
    private TextView connectionView;
    private TextView speedView;
    private TextView signalView;
    private LinearLayout blockLayout;
    private SwitchCompat blockSwitch;
    private LinearLayout qosLayout;
    private TextView qosView;
    private LinearLayout filterLayout;
    private TextView filterView;

    /**
     * The same object as selectedDevice, so the setters called here change the device the map
     * holds as well.
     */
    private AttachDevice device;
    /**
     * Stays 1 when the starter gave no "index" extra.
     */
    private int pageIndex = 1;
    private boolean fromExtender = false;
    /** filter level index into RouterDefines.parental_controls, 0 is default */
    private int filterLevel = 0;
    /** device type picked from DeviceListActivity, waiting for the router reply */
    private int pendingType = -1;
    /** block value sent to the router, waiting for its reply */
    private boolean pendingBlock;

    // callback keys
    private final int blockKey = 34000;
    /**
     * Every ResponseInfo posted on the bus reaches this subscriber, so these keys must differ from
     * the keys used elsewhere; replies with other keys match no case and are ignored.
     */
    private final int filterLevelKey = 34001;
    private final int typeKey = 34002;

    // result codes of the started screens
    private final int deviceTypeResult = 100000;
    /**
     * Matched against the result code in onActivityResult, not the request code; every screen here
     * is started with request code 0.
     */
    private final int priorityResult = 100001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        device = NetworkMapMainActivity.selectedDevice;
        // Finishing here happens before the EventBus registration, which is why onDestroy checks
        // isRegistered.
        if (device == null) {
            finish();
            return;
        }
        // Registered before the first request is posted, so its reply cannot arrive while no
        // subscriber is listening.
        EventBus.getDefault().register(this);
        setContentView(R.layout.device_detail_activity);
        pageIndex = getIntent().getIntExtra("index", 1);
        fromExtender = getIntent().getBooleanExtra("Is_Show_Extender", false);

        initToolbar();
        initViews();
        showDevice();
        // The level is asked for only when its row is shown; the reply sets filterLevel and
        // redraws through showDevice.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            sendRequest(filterLevelKey);
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        backButton.setImageResource(R.mipmap.commongenie_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.common_toolbar_title);
        titleView.setText(R.string.device_detail_title);
    }

    private void initViews() {
        nameView = (TextView) findViewById(R.id.device_detail_name);
        typeView = (TextView) findViewById(R.id.device_detail_type);
        ipView = (TextView) findViewById(R.id.device_detail_ip);
        macView = (TextView) findViewById(R.id.device_detail_mac);
        connectionView = (TextView) findViewById(R.id.device_detail_connection);
        speedView = (TextView) findViewById(R.id.device_detail_speed);
        signalView = (TextView) findViewById(R.id.device_detail_signal);
        blockLayout = (LinearLayout) findViewById(R.id.device_detail_block_layout);
        blockSwitch = (SwitchCompat) findViewById(R.id.device_detail_block_switch);
        qosLayout = (LinearLayout) findViewById(R.id.device_detail_qos_layout);
        qosView = (TextView) findViewById(R.id.device_detail_qos);
        filterLayout = (LinearLayout) findViewById(R.id.device_detail_filter_layout);
        filterView = (TextView) findViewById(R.id.device_detail_filter);
        LinearLayout typeLayout = (LinearLayout) findViewById(R.id.device_detail_type_layout);
        AppCompatButton editButton = (AppCompatButton) findViewById(R.id.device_detail_edit);

        // The router, the internet node and this phone are not blocked, prioritised or filtered.
        boolean isNode = device.isRouter || device.getDeviceType() == NetworkMapGlobalDefines.Device_Internet || device.getDeviceType() == NetworkMapGlobalDefines.Device_Genie;
        // QoS priority is offered only with a local login.
        boolean local = RouterSession.getLoginType() == RouterDefines.LoginType.Local;

        blockLayout.setVisibility(!fromExtender && !isNode
                && RouterSession.getRouterInfo().getBlockDeviceEnable_boolean() ? View.VISIBLE : View.GONE);
        qosLayout.setVisibility(!fromExtender && !isNode && local
                && RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Suppert
                && RouterSession.getQosInfo().getIsEnabled_boolean() ? View.VISIBLE : View.GONE);
        filterLayout.setVisibility(!fromExtender && !isNode
                && RouterSession.getRouterPlcInfo().getParentalEnables() ? View.VISIBLE : View.GONE);
        // Only the router and the internet node lose the type row; this phone (Device_Genie) can
        // still have its type and name edited. The edit button follows the same rule.
        typeLayout.setVisibility(device.isRouter || device.getDeviceType() == NetworkMapGlobalDefines.Device_Internet ? View.GONE : View.VISIBLE);
        editButton.setVisibility(typeLayout.getVisibility());

        // showDevice's setChecked also fires this listener, but it sets the device's own value, so
        // nothing is sent.
        blockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reverting the switch after a failed request matches the device again and sends
                // nothing.
                if (isChecked != device.getAllowOrBlock_boolean()) {
                    sendRequest(blockKey);
                }
            }
        });
        qosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceDetailActivity.this, DevicePriorityQosActivity.class);
                // Passes the name form of the priority, so the priority screen always gets a name
                // whichever form the device holds.
                intent.putExtra("device_qos", priorityName(device.getQosPriority()));
                startActivityForResult(intent, 0);
            }
        });
        filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceDetailActivity.this, NetWorkFilterLevelActivity.class);
                intent.putExtra("plc_index", filterLevel);
                startActivityForResult(intent, 0);
            }
        });
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DeviceDetailActivity.this, DeviceListActivity.class);
                intent.putExtra("device_selectname", DeviceCatalog.getDeviceName(device.getDeviceType()));
                startActivityForResult(intent, 0);
            }
        });
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(DeviceDetailActivity.this, NetworkDetailEditSettingsActivity.class), 0);
            }
        });
    }

    private void showDevice() {
        nameView.setText(device.getName());
        typeView.setText(DeviceCatalog.getDeviceName(device.getDeviceType()));
        ipView.setText(device.getIp());
        macView.setText(device.getMAC());
        connectionView.setText(device.getConnectionType());
        speedView.setText(device.getNetworkSpeed());
        signalView.setText(device.getSignalStrength());
        blockSwitch.setChecked(device.getAllowOrBlock_boolean());
        qosView.setText(priorityName(device.getQosPriority()));
        filterView.setText(RouterDefines.parental_controls[filterLevel]);
    }

    /**
     * The priority is kept as its 1-based number after DevicePriorityQosActivity sets it, or as
     * the router's name for it; the name is shown and handed on.
     */
    private String priorityName(String priority) {
        // Example: "2" gives sp_priority_date[1]. When toInt gives a number outside 1 to the
        // table's length, the string is returned as it is.
        int number = StringUtils.toInt(priority);
        if (number >= 1 && number <= RouterDefines.sp_priority_date.length) {
            return RouterDefines.sp_priority_date[number - 1];
        }
        return priority;
    }

    private void sendRequest(int key) {
        SoapParams params = null;
        switch (key) {
            case blockKey:
                // Kept so the reply handler knows which value was requested and can write it to
                // the device.
                pendingBlock = blockSwitch.isChecked();
                params = DeviceConfigRequests.setBlockDeviceByMacRequest(device.getMAC(), pendingBlock, true);
                break;
            case filterLevelKey:
                // Sent with the MAC normalised the same way as the key that the reply handler
                // looks up.
                params = ParentalRequests.dnsMasqDeviceIdRequest(StringUtils.normalizeMac(device.getMAC()), true);
                break;
            case typeKey:
                params = DeviceInfoRequests.setDeviceNameIconRequest(device.getMAC(), device.getName(), "" + pendingType, true);
                break;
        }
        if (params != null) {
            // The filter level is read without a loading dialog; only block and type changes show
            // one, and their replies dismiss it.
            if (key != filterLevelKey) {
                LoadingDialog.show(this, R.string.common_loading);
            }
            // The key travels with the request and comes back in the ResponseInfo, so the reply
            // can be matched to this request.
            params.setCallbackkey(key);
            EventBus.getDefault().post(params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo info) {
        if (info == null) return;
        switch (info.getCallbackkey()) {
            case blockKey:
                LoadingDialog.dismissCurrent();
                if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    // Only on success is the block value written to the device and to the session
                    // list; setChecked then matches the device, so no new request follows.
                    device.setAllowOrBlock(pendingBlock ? RouterDefines.Devcie_Block : RouterDefines.Devcie_Allow);
                    blockSwitch.setChecked(pendingBlock);
                    updateSessionDevice();
                    CommonContext.CreateInstance().ShowToast(this, R.string.common_setting_success);
                } else {
                    // Setting the switch back to the device's own value matches it, so the
                    // listener sends nothing.
                    blockSwitch.setChecked(device.getAllowOrBlock_boolean());
                    CommonContext.CreateInstance().ShowToast(this, R.string.common_setting_fail);
                }
                break;
            case filterLevelKey:
                // The device ID kept for the MAC is the name of its filter level; none is default.
                String level = RouterSession.getRouterInfo().getPc_macaddress().get(StringUtils.normalizeMac(device.getMAC()));
                filterLevel = 0;
                // The loop does not break, so the last match wins. A null or unknown level matches
                // nothing, because equalsIgnoreCase(null) is false, and the level stays 0.
                for (int i = 0; i < RouterDefines.parental_controls.length; i++) {
                    if (RouterDefines.parental_controls[i].equalsIgnoreCase(level)) {
                        filterLevel = i;
                    }
                }
                showDevice();
                break;
            case typeKey:
                LoadingDialog.dismissCurrent();
                if (info.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                    device.setDeviceType(pendingType);
                    updateSessionDevice();
                    showDevice();
                } else {
                    CommonContext.CreateInstance().ShowToast(this, R.string.common_setting_fail);
                }
                break;
        }
    }

    /**
     * Writes the changed device back into the router's device list, matched by IP.
     */
    private void updateSessionDevice() {
        // If no entry matches, the session list is left unchanged and only the device object holds
        // the change.
        int index = RouterSession.getRouterInfo().getMap_devices().indexOf(device);
        if (index != -1) {
            RouterSession.getRouterInfo().getMap_devices().set(index, device);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the type screen's result code, with data, is read as a new type; every other return
        // goes straight to the redraw below.
        if (resultCode == deviceTypeResult && data != null) {
            String typeName = data.getStringExtra("device_name");
            if (!StringUtils.isNullOrEmpty(typeName)) {
                int type = DeviceCatalog.getDeviceCodeByName(typeName);
                // Picking the current type again saves nothing and sends nothing.
                if (type != device.getDeviceType()) {
                    // Kept on the phone first; routers with QoS also keep it.
                    RouterSettings.getInstance().saveDeviceInfo(device.getMAC(), device.getName(), type);
                    pendingType = type;
                    // With QoS support the device keeps its old type until the router replies with
                    // success in onResponseInfoEvent; otherwise the type is applied at once.
                    if (RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Suppert) {
                        sendRequest(typeKey);
                    } else {
                        device.setDeviceType(type);
                        updateSessionDevice();
                    }
                }
            }
        }
        // DevicePriorityQosActivity (100001) and the edit screen change selectedDevice itself.
        showDevice();
        // After the priority screen the filter level is not asked for again; after any other
        // return, including a plain back, it is.
        if (resultCode != priorityResult && filterLayout.getVisibility() == View.VISIBLE) {
            sendRequest(filterLevelKey);
        }
    }

    @Override
    public void onBackPressed() {
        // From an extender map no result is set, so the caller gets the default RESULT_CANCELED
        // without a page.
        if (!fromExtender) {
            // The map goes back to the page the device was on.
            Intent intent = new Intent();
            intent.putExtra("page", pageIndex);
            setResult(2, intent);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate may finish before registering, and unregistering a subscriber that was never
        // registered is not allowed, so the registration is checked first.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
