/*
 * Shows the local router and the cloud-registered routers, logs in to whichever one the user taps,
 * and then opens MainActivity. Requests go out as EventBus posts tagged with an integer callback
 * key. Responses come back through @Subscribe handlers on the main thread, which switch on that
 * key. Login state lives in RouterSession statics, and the password field carries the password
 * sent with the login request to the success handler. A successful login may post a device-info
 * request before navigating; a failed one opens the local or the remote login screen, chosen by
 * the login type.
 */
package com.dalmerel.genie.main.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmerel.R;
import com.dalmerel.genie.common.cloud.pojo.CloudParams;
import com.dalmerel.genie.common.cloud.pojo.CloudRouterDevice;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.SwUploadInfo;
import com.dalmerel.genie.common.routericon.RouterIconEvent;
import com.dalmerel.genie.common.soap.pojo.SoapParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CloudLoginCache;
import unnamed.CloudRequests;
import unnamed.DeviceCatalog;
import unnamed.DeviceEntry;
import unnamed.DeviceInfoRequests;
import unnamed.FeatureUsageTracker;
import unnamed.FirmwareVersionChecker;
import unnamed.LoadingDialog;
import unnamed.LoginFlowController;
import unnamed.ParentalRequests;
import unnamed.ProductRegisterEvent;
import unnamed.RouterIconCache;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.SettingResultEvent;
import unnamed.StringUtils;

public class DevicesListActivity extends AppCompatActivity {

    @BindView(R.id.devices_list_first_item)
    RelativeLayout devices_list_first_item;
    @BindView(R.id.devicelist_remote_devices)
    ListView devicelist_remote_devices;
    @BindView(R.id.local_device_name)
    TextView local_device_name;
    @BindView(R.id.local_device_Serial)
    TextView local_device_Serial;
    @BindView(R.id.local_device_icon)
    ImageView local_device_icon;
    @BindView(R.id.common_toolbar_leftbtn)
    ImageButton commonToolbarLeftbtn;
    @BindView(R.id.common_toolbar_rightbtn)
    ImageButton commonToolbarRightbtn;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.common_toolbar_title)
    TextView common_toolbar_title;
    /**
     * Replaced as a whole by RouterSession.getCloudDevices() on each refresh; the adapter's
     * getCount and getView read this field rather than the adapter's own copy.
     */
    private List<CloudRouterDevice> devices = new ArrayList<CloudRouterDevice>();
    private DeviceAdapter deviceAdapter;
    /**
     * Set only when a remote row is tapped and null before that; handleLoginResponse copies its
     * model into the session router info.
     */
    private CloudRouterDevice selectedDevice;

    /**
     * Each key tags one posted request so the subscribers below can route the matching response; a
     * response whose key has no case falls through the switch with no effect.
     */
    private final int cloudSyncKey = 100001;
    private final int deviceListKey = 11101;
    private final int localLoginKey = 11102;
    private final int productRequestKey = 11103;
    private final int refreshKey = 11104;

    /**
     * Written by requestLogin just before the login is posted and stored into the session only
     * when that login succeeds.
     */
    private String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices_list);
        ButterKnife.bind(this);
        // Registration happens before any request is posted, so no response can arrive before the
        // subscribers are active.
        EventBus.getDefault().register(this);
        setupToolbar();
        setupListeners();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        commonToolbarLeftbtn.setImageResource(R.mipmap.sso_common_back);
        commonToolbarLeftbtn.setColorFilter(ContextCompat.getColor(this, R.color.commongenie_text_grey));
        commonToolbarLeftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        common_toolbar_title.setText(R.string.tb_devicelist);
        common_toolbar_title.setTextColor(ContextCompat.getColor(this, R.color.commongenie_black));
        commonToolbarRightbtn.setImageResource(R.mipmap.commongenie_refresh);
        commonToolbarRightbtn.setVisibility(View.VISIBLE);
        commonToolbarRightbtn.setColorFilter(ContextCompat.getColor(this, R.color.commongenie_text_grey));
        // Refresh posts a cloud device-list request under refreshKey; the refreshKey case in
        // onResponseInfoEvent dismisses the loading dialog shown here and redraws the list.
        commonToolbarRightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.show(DevicesListActivity.this, R.string.commongenie_loading2);
                CloudParams cloudParams = CloudRequests.devicesParams();
                cloudParams.setCallbackkey(refreshKey);
                EventBus.getDefault().post(cloudParams);
            }
        });
    }

    private void setupListeners() {
        devices_list_first_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterSession.setLoginType(RouterDefines.LoginType.Local);
                // When this returns true, the remembered password is sent at once; otherwise the
                // user goes to LoginActivity with the DeviceList_to_Login extra, and this screen
                // closes.
                if (RouterSettings.getInstance().migrateRememberPassword()) {
                    requestLogin();
                } else {
                    Intent intent_Login = new Intent();
                    intent_Login.putExtra("DeviceList_to_Login", true);
                    intent_Login.setClass(DevicesListActivity.this, LoginActivity.class);
                    startActivity(intent_Login);
                    finish();
                }
            }
        });

        deviceAdapter = new DeviceAdapter(this, devices);
        devicelist_remote_devices.setAdapter(deviceAdapter);
        devicelist_remote_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RouterSession.setLoginType(RouterDefines.LoginType.Cloud);
                // getView stores the CloudRouterDevice it drew as the row's tag, so the tapped row
                // gives back its device here.
                selectedDevice = (CloudRouterDevice) view.getTag();
                RouterSession.setHostAddress(selectedDevice.getDeviceId());
                RouterSession.setRouterAddress(selectedDevice.getSerial());
                CloudLoginCache.getInstance().getRouterPassword();
                RouterSession.setCurrentCloudDevice(selectedDevice);
                try {
                    // The XCloud_id statistic is posted at most once per device id: the id is
                    // marked as submitted, and the serial-to-id pair is saved right after posting.
                    if (!RouterSettings.getInstance().isSubmitXCloudId(selectedDevice.getDeviceId())) {
                        Map<String,String> map = new HashMap<String,String>();
                        map.put("_id",selectedDevice.getDeviceId());
                        SwUploadInfo stat = new SwUploadInfo(SwUploadInfo.EnevtType.XCloud_id,map);
                        EventBus.getDefault().post(stat);
                        RouterSettings.getInstance().setSubmitXCloudId(selectedDevice.getDeviceId());
                        RouterSettings.getInstance().saveSubmitXIdMap(selectedDevice.getSerial(),selectedDevice.getDeviceId());
                    }
                    FeatureUsageTracker.trackLoginSuccess(false);
                    // A result of 1 or 2 shows the not-supported dialog and stops before any
                    // login; any other value continues.
                    int checkResult = FirmwareVersionChecker.checkModelSupport(selectedDevice.getModel());
                    if (checkResult == 1){
                        showNotSupportDialog(1, R.string.nosupportorbi);
                        return;
                    }else if (checkResult == 2){
                        showNotSupportDialog(2, R.string.nosupportnetgearup);
                        return;
                    }
                    RouterSession.setLoginType(RouterDefines.LoginType.Cloud);
                    RouterSession.setHostAddress(selectedDevice.getDeviceId());
                    RouterSession.setRouterAddress(selectedDevice.getSerial());
                    LoginFlowController.forgetCloudRouter();
                    // The return keeps requestLogin from running a second time. The call after the
                    // catch blocks runs only when an Exception or Error was caught, so a login is
                    // still attempted then.
                    requestLogin();
                    return;
                }catch (Exception e){
                    e.printStackTrace();
                }catch (Error e)
                {
                    e.printStackTrace();
                }
                requestLogin();
            }
        });
    }

    /**
     * Fills the first row from the local router info. For the icon it uses the catalog resource if
     * the model is listed, else the cached bitmap, else the catalog fallback. It then reloads the
     * cloud list. Because one try covers both parts, an exception in the local part also skips the
     * list update.
     */
    private void refreshLocalDevice(){
        try{
            if (StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getRoutermodel()))
            {
                // The first row is hidden when no local router model is known.
                devices_list_first_item.setVisibility(View.GONE);
            }
            else{
                devices_list_first_item.setVisibility(View.VISIBLE);
                local_device_name.setText(RouterSession.getLocalRouterInfo().getRoutermodel());
                local_device_Serial.setText(RouterSession.getLocalRouterInfo().getSerialNumber());
                if (DeviceCatalog.routerModels.contains(new DeviceEntry(RouterSession.getLocalRouterInfo().getRoutermodel()))){
                    local_device_icon.setImageResource(DeviceCatalog.getRouterTypeForModel(RouterSession.getLocalRouterInfo().getRoutermodel()));
                }else{
                    Bitmap iconBitmap = RouterIconCache.getIcon(RouterSession.getLocalRouterInfo().getRoutermodel());
                    if(iconBitmap != null){
                        local_device_icon.setImageBitmap(iconBitmap);
                    }else{
                        local_device_icon.setImageResource(DeviceCatalog.getRouterTypeForModel(RouterSession.getLocalRouterInfo().getRoutermodel()));
                    }
                }
            }
            //Remote device part.
            devices = RouterSession.getCloudDevices();
            deviceAdapter.updateDevices(devices);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen and on each icon or setting event, so the rows
        // follow the current session data.
        refreshLocalDevice();
    }

    @Override
    public void onBackPressed() {
        // Unlike goToMainActivity, this does not call super or finish; CLEAR_TOP removes
        // activities above an existing MainActivity in the task.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo){
        try{
            // deviceListKey tags the login request, and localLoginKey tags the device-info request
            // sent after a local login; the case labels must stay compile-time constants for this
            // switch.
            switch (responseInfo.getCallbackkey()){
                case deviceListKey:
                    handleLoginResponse(responseInfo);
                    break;
                case localLoginKey:
                    handleRegistrationResponse(responseInfo);
                    break;
                case refreshKey:{
                    LoadingDialog.dismissCurrent();
                    devices = RouterSession.getCloudDevices();
                    deviceAdapter.updateDevices(devices);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRouterIconEvent(RouterIconEvent event)
    {
        refreshLocalDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentsettingEvent(SettingResultEvent event)
    {
        refreshLocalDevice();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequstproductEventEvent(ProductRegisterEvent event)
    {
        // A Success result sets firstRun to true. Registered sets it to false and saves the local
        // serial as registered. Any other result sets it to false. All three paths then go to
        // MainActivity.
        switch (event.getCallbackkey()) {
            case productRequestKey: {
                LoadingDialog.dismissCurrent();
                if (event.getResult() == ProductRegisterEvent.RegisterResult.Success){
                    RouterSession.setFirstRun(true);
                }else if(event.getResult() == ProductRegisterEvent.RegisterResult.Registered){
                    RouterSession.setFirstRun(false);
                    RouterSettings.getInstance().setRegistration(RouterSession.getLocalRouterInfo().getSerialNumber(),true);
                }else{
                    RouterSession.setFirstRun(false);
                }
                goToMainActivity();
            }
                break;
            default:
                break;
        }
    }

    /**
     * Success stores auto-login and the sent password, then branches on the login type set when
     * the row was tapped. Failure dismisses the loading dialog and reopens the matching login
     * screen.
     */
    private void handleLoginResponse(ResponseInfo response){
        if(response.getCodeType() == ResponseInfo.ResponseCodeType.Success){
            RouterSession.setAutoLogin(true);
            RouterSession.setPassword(password);
            if (RouterSession.getLoginType()== RouterDefines.LoginType.Local)
            {
                RouterSettings.getInstance().incrementRateAppNum();
                RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_2GHZ);
                // With no known serial, the device info is fetched first, and its response is
                // routed through localLoginKey to handleRegistrationResponse; otherwise the
                // registration check runs at once.
                if (StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getSerialNumber()))
                {
                    SoapParams infoRequest =  DeviceInfoRequests.infoRequest();
                    infoRequest.setCallbackkey(localLoginKey);
                    EventBus.getDefault().post(infoRequest);
                }else{
                    checkSerialRegistered();
                }
            }else{
                RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_CLOUD_2GHZ);
                if(selectedDevice != null){
                    RouterSession.getRouterInfo().setRoutermodel(selectedDevice.getModel());
                }
                // The info request posted here is not awaited: navigation below happens right
                // away, and this activity has no case for cloudSyncKey.
                if (StringUtils.isNullOrNotAvailable(RouterSession.getRouterInfo().getSerialNumber())){
                    SoapParams cloudSyncParams = DeviceInfoRequests.infoRequest();
                    cloudSyncParams.setCallbackkey(cloudSyncKey);
                    EventBus.getDefault().post(cloudSyncParams);
                }
                LoadingDialog.dismissCurrent();
                goToMainActivity();
            }
        }else{
            LoadingDialog.dismissCurrent();
            if (RouterSession.getLoginType() == RouterDefines.LoginType.Local){
                Intent intent_Login = new Intent();
                intent_Login.putExtra("DeviceList_to_Login", true);
                intent_Login.setClass(DevicesListActivity.this, LoginActivity.class);
                startActivity(intent_Login);
                finish();
            }else{
                Intent intent_Login = new Intent();
                intent_Login.putExtra("DeviceList_to_Login", true);
                intent_Login.setClass(DevicesListActivity.this, RemoteLoginActivity.class);
                startActivity(intent_Login);
                finish();
            }
        }
    }

    /**
     * The password source depends on the login type: the remembered local password or the cloud
     * cache. The login always uses the user name "admin", and its reply returns under
     * deviceListKey.
     */
    private void requestLogin(){
        LoadingDialog.show(this, R.string.common_loading);
        if (RouterSession.getLoginType() == RouterDefines.LoginType.Local){
            password = RouterSettings.getInstance().getRememberPassword();
        }else{
            password = CloudLoginCache.getInstance().getRouterPassword();
        }
        SoapParams loginRequest = ParentalRequests.loginRequest("admin", password);
        loginRequest.setCallbackkey(deviceListKey);
        EventBus.getDefault().post(loginRequest);
    }

    /**
     * Both branches open MainActivity; only a serial already saved as registered clears firstRun,
     * otherwise firstRun keeps its current value.
     */
    private void checkSerialRegistered(){
        if (RouterSettings.getInstance().getRegistration(RouterSession.getLocalRouterInfo().getSerialNumber()))
        {
            RouterSession.setFirstRun(false);
            goToMainActivity();
        }else{
            goToMainActivity();
        }
    }

    private void handleRegistrationResponse(ResponseInfo responseInfo){
        // If the info request still left the serial unknown, the run is treated as a first run.
        if(StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getSerialNumber())){
            RouterSession.setFirstRun(true);
            goToMainActivity();
        }else{
            checkSerialRegistered();
        }
    }

    /**
     * finish() is overridden below to unregister from EventBus, so responses still in flight no
     * longer reach this activity.
     */
    private void goToMainActivity(){
        LoadingDialog.dismissCurrent();
        Intent intent = new Intent(DevicesListActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here, and not only in onDestroy, stops events between finish and
        // destruction; onDestroy then unregisters a second time.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Dismisses the login loading dialog first so it does not stay over the dialog; the fragment
     * gets the support result from checkModelSupport.
     */
    private void showNotSupportDialog(int version, int textId){
        LoadingDialog.dismissCurrent();
        NotSupportGenieFragment notSupportGenieFragment = NotSupportGenieFragment.newInstance(false,version);
        notSupportGenieFragment.show(getSupportFragmentManager(), "NotSupportGenieDialog");
    }

    /**
     * Holds a copy of the list that updateDevices refreshes, but row count and row content come
     * from the activity's devices field.
     */
    class DeviceAdapter extends BaseAdapter{

        private List<CloudRouterDevice> devices = new ArrayList<CloudRouterDevice>();
        private Context context;

        public DeviceAdapter(Context context, List<CloudRouterDevice> devices){
            this.context = context;
            if (devices != null){
                this.devices.addAll(devices);
            }
        }

        /**
         * Clears first so a null list leaves the adapter empty, then notifies the ListView to
         * redraw.
         */
        public void updateDevices(List<CloudRouterDevice> devices){
            try {
                this.devices.clear();
                if (devices != null)
                {
                    this.devices.addAll(devices);
                }
                this.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return DevicesListActivity.this.devices.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            try{
                // A recycled row view is reused; only a missing one is inflated.
                if (view == null){
                    view = getLayoutInflater().inflate(R.layout.item_remotedevice, null);
                }
                ImageView remote_device_icon = (ImageView) view.findViewById(R.id.remote_device_icon);
                TextView remote_device_name = (TextView) view.findViewById(R.id.remote_device_name);
                TextView remote_device_serial = (TextView) view.findViewById(R.id.remote_device_serial);
                // With an empty list, no row is filled and no tag is set.
                if (DevicesListActivity.this.devices != null && DevicesListActivity.this.devices.size() >0)
                {
                    CloudRouterDevice deviceTmp = DevicesListActivity.this.devices.get(i);
                    if (DeviceCatalog.routerModels.contains(new DeviceEntry(deviceTmp.getModel()))){
                        remote_device_icon.setImageResource(DeviceCatalog.getRouterTypeForModel(deviceTmp.getModel()));
                    }else{
                        Bitmap iconBitmap = RouterIconCache.getIcon(deviceTmp.getModel());
                        if(iconBitmap != null){
                            remote_device_icon.setImageBitmap(iconBitmap);
                        }else{
                            remote_device_icon.setImageResource(DeviceCatalog.getRouterTypeForModel(deviceTmp.getModel()));
                        }
                    }
                    remote_device_name.setText(deviceTmp.getFriendly_name());
                    remote_device_serial.setText(deviceTmp.getSerial());
                    view.setTag(deviceTmp);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return view;
        }
    }
}
