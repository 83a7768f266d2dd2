/*
 * Shows the devices attached to the router as swipeable pages of device maps. From a map the user
 * can open a device's details, the QoS and statistics screens or an extender's own map, and can
 * switch access control on or off. Requests go out over EventBus: sendRequest posts a SOAP
 * parameter object tagged with a callback key, and onResponseInfoEvent switches on that key, reads
 * the updated state from RouterSession and usually ends in refreshDeviceMap. requestData runs once
 * at creation; refreshData runs from the toolbar button and from a one-minute timer that is active
 * between onResume and onPause. extenderPageShown records whether the extender fragment or the
 * main pager currently receives back presses and refreshes.
 */
package com.dalmerel.genie.networkmap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.RouterQosInfo;
import com.dalmerel.genie.common.pojo.SatelliteDevice;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.networkmap.widget.DeviceMapChildView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceInfo;
import unnamed.DeviceInfoRequests;
import unnamed.DeviceConfigRequests;
import unnamed.DeviceSettingRequest;
import unnamed.FeatureNames;
import unnamed.FeatureUsageTracker;
import unnamed.LoadingDialog;
import com.dalmerel.common.eventBus.ServiceEvent;
import unnamed.ParentalRequests;
import unnamed.QosRequests;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.SettingDoneEvent;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonContext;
import unnamed.AppLauncher;
import unnamed.WanRequests;
import unnamed.WlanSoapParams;
import unnamed.BonjourDeviceEvent;
import unnamed.TurboDeviceHelper;
import unnamed.R;
import com.dalmerel.genie.networkmap.widget.OnMapClickListener;
import com.dalmerel.genie.networkmap.tools.NetworkMapGlobalDefines;

/**
 * Shows the devices attached to the router as a paged map.
 */
public class NetworkMapMainActivity extends AppCompatActivity{
    
    
    /** Toolbar **/
    private ImageButton backButton;
    
    

    /**  pendingRefresh */
    public boolean pendingRefresh = false;
    
    /**  : pagerAdapter. */
    private PagerAdapter pagerAdapter;
    
    /** Popup windows */
    private PopupWindow popupWindow;

    /**  : page Indicator **/
    private LinearLayout pageIndicator;

    /**  : access control layout */
    private LinearLayout accessControlLayout;
    
    /**  : View Pager used to swipe views. */
    private ViewPager viewPager;

    /**  : pageViews. */
    private List<View> pageViews = new ArrayList<>();

    public Map<String, String> attributeMap = new HashMap<>();

    /**  : device list get from router interface */
    private ArrayList<AttachDevice> deviceList;

    /** Extender */
    private final String extenderMacKey = "IsExtenderMac";

    /**  : My device. */
    private AttachDevice selfDevice = null;

    /**  : Internet device. */
    private AttachDevice internetDevice = null;

    /**  : Router device. */
    public static AttachDevice routerDevice = null;

    /** : devices of the router's map. */
    public static List<AttachDevice> mapDevices = new ArrayList<AttachDevice>();

    /** : selected device */
    public static AttachDevice selectedDevice = null;

    /** selected extender **/
    public static AttachDevice extenderDevice = null;

    /**  : Block device Enable/Disable switch. */
    private SwitchCompat accessControlSwitch;

    /**  : totalDevices. */
    public int totalDeviceCount = 0;

    /**  : excludedIps. */
    public List<String> excludedIps = new ArrayList<String>();

    /**  support login macs */
    public List<String> supportLoginMacs = new ArrayList<String>();

    /**  extender page shown */
    private boolean extenderPageShown = false;

    /**  IP of target device */
    private String targetIp = "";

    /**
     * Created on first use by showExtenderFragment and kept afterwards. refreshDeviceMap reads its
     * deviceCounts map to copy per-IP device counts onto map devices.
     */
    private NetworkMapExtenderViewFragment extenderFragment;
    
    
    /**
     * Replaced by startRefreshTimer and cancelled by stopRefreshTimer, so at most one periodic
     * refresh is scheduled at any time.
     */
    private Timer refreshTimer = new Timer();

    /** callback key of block device status */
    private final int blockStatusKey = 30000;
    
    /** callback key of WLAN MAC Address */
    private final int wlanMacKey = 30001;
    
    /** callback key of device list */
    private final int deviceListKey = 30002;

    /** callback key of qos device list */
    private final int qosDeviceListKey = 30003;

    /** callback key of parental control */
    private final int parentalKey = 30004;

    /** callback key of set block device enable */
    private final int disableBlockKey = 30005;

    /** callback key of qos support */
    private final int qosSupportKey = 30006;

    /** callback key of enable block device */
    private final int enableBlockKey = 30007;
    
    /** callback key of parental control status */
    private final int parentalEnablesKey = 30008;

    /** callback key of device id request of the target ip. */
    private final int extenderIpKey = 30009;

    /** callback key of qos support refresh */
    private final int qosRefreshKey = 30013;

    /**
     * Created on the main thread, so the Runnables posted to it run on the UI thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Pager index that refreshDeviceMap moves to after a rebuild. The default 1 is the first real
     * map page, because index 0 is always a blank padding view. onActivityResult can overwrite it
     * from the result data.
     */
    private int pageIndex = 1;

    /**
     * Registers with EventBus before requestData so that the responses to the requests posted
     * there reach this subscriber. initViews must run first because requestData uses
     * accessControlLayout and accessControlSwitch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureUsageTracker.trackFeature(FeatureNames.networkMap,FeatureNames.networkMap);

        EventBus.getDefault().register(this);
        AppLauncher.setCurrentActivity(this);
        setContentView(R.layout.activity_network_map_main);
        initToolbar();
        initViews();
        requestData();
    }

    /**
     * init toolbar here
     */
    private void initToolbar() {
        // The layout's toolbar holds a left back button, a title and a right button, which is
        // reused here as a refresh button.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        backButton = (ImageButton) toolbar.findViewById(R.id.common_toolbar_leftbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkMapMainActivity.this.onBackPressed();
            }
        });
        final TextView title = (TextView) toolbar.findViewById(R.id.common_toolbar_title);
        title.setText(getTitle());
        ImageButton refreshBtn = (ImageButton) toolbar.findViewById(R.id.common_toolbar_rightbtn);
        refreshBtn.setVisibility(View.VISIBLE);
        refreshBtn.setImageResource(R.mipmap.commongenie_refresh);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual refresh first posts a DeviceSettingRequest, then runs
                // refreshData(true), which shows the loading dialog and re-requests all status
                // values, not only the unknown ones.
                EventBus.getDefault().post(new DeviceSettingRequest(false, true));
                refreshData(true);

            }
        });
        setSupportActionBar(toolbar);
    }

    /**
     * init
     */
    private void initViews() {
        // The field initializer has already created the list, so this only matters if it was set
        // to null. The adapter below and refreshDeviceMap both expect a non-null list.
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        }

        pageIndicator = (LinearLayout) findViewById(R.id.nm_main_popuppage);

        viewPager = (ViewPager) findViewById(R.id.nm_main_viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // pageViews always has one blank View at index 0 and one at the end. This listener keeps
        // the user off those blanks: with 5 entries (blank, 3 maps, blank), landing on 0 moves to
        // 1 and landing on 4 moves to 3, giving an overscroll bounce at each end.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    position = position + 1;

                    // The range check avoids redirecting when the list has no map page between the
                    // two blanks.
                    if (position > 0 && position < pageViews.size() - 1) {
                        viewPager.setCurrentItem(position, true);
                    }

                } else if (position == pageViews.size() - 1) {
                    position = position - 1;

                    if (position > 0 && position < pageViews.size() - 1) {
                        viewPager.setCurrentItem(position, true);
                    }

                }
                // Runs on every selection, including the redirected one, so the dot pattern
                // follows the final page.
                updateIndicatorSelection();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // On finger lift the event is also passed to the current page's map view, which carries
        // the "mainscroll" tag. Blank padding pages have no tag, so nothing is forwarded from
        // them. Returning false lets the pager handle the touch as usual.
        viewPager.setOnTouchListener(new View.OnTouchListener() {


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        if (pageViews.get(viewPager.getCurrentItem()).findViewWithTag(
                                "mainscroll") != null) {
                            pageViews.get(viewPager.getCurrentItem()).findViewWithTag("mainscroll")
                                    .onTouchEvent(event);
                        }
                    } catch (Exception e) {
                    }
                }
                return false;
            }
        });
        // The adapter serves the views in pageViews directly. Each view is its own key object,
        // which is why isViewFromObject compares by identity.
        pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                if (pageViews != null) {
                    return pageViews.size();
                }
                return 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                // Returns null for a position past the end of the list, for example while the list
                // is being rebuilt.
                if (pageViews != null && pageViews.size() > position) {
                    view = pageViews.get(position);
                    ((ViewPager) container).addView(view, 0);
                }
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {

                try {
                    container.removeView((View) object);
                    if (pageViews != null && pageViews.size() > position) {
                        View view = pageViews.get(position);
                        ((ViewPager) container).removeView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // POSITION_NONE makes the pager drop and re-instantiate every page on
            // notifyDataSetChanged. This is needed because refreshDeviceMap replaces the whole
            // contents of pageViews each time.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        accessControlLayout = (LinearLayout) findViewById(R.id.nm_layout_accesscontrol);

        accessControlSwitch = (SwitchCompat) findViewById(R.id.nm_accesscontrol_enable);
        // The comparison with the session value means that programmatic setChecked calls, which
        // set the switch to that same value, send no request. Only a change by the user sends one.
        accessControlSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != RouterSession.getRouterInfo().getBlockDeviceEnable_boolean()) {
                    LoadingDialog.show(NetworkMapMainActivity.this, R.string.common_loading);
                    // Turning the switch on takes two requests. enableBlockKey comes first, and
                    // its success handler then sends disableBlockKey, which carries the switch's
                    // checked state. Turning it off sends only the second request.
                    if (isChecked) {
                        sendRequest(enableBlockKey);
                    } else {
                        sendRequest(disableBlockKey);
                    }
                }
            }
        });
    }


    /**
     * request necessary data through router interfaces
     */
    private void requestData() {
        // The service event and loading dialog start first. Each branch below either sends a
        // device-list request, whose response dismisses the dialog, or schedules a dismiss because
        // the session already holds a device map.
        EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.TurAndPlay));

        LoadingDialog.show(this, R.string.common_loading);


        // The block-device state has three cases. NoSuppert hides the access control bar and sends
        // nothing. Empty (not yet known) also hides it but asks the router, and the blockStatusKey
        // response shows the bar if the feature turns out to be supported. Any known value shows
        // the bar right away and still re-reads the status.
        if (RouterSession.getRouterInfo().getBlockDeviceEnable() == RouterDefines.RouterDisEnabled.NoSuppert) {
            accessControlLayout.setVisibility(View.GONE);
            accessControlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out));
        } else if (RouterSession.getRouterInfo().getBlockDeviceEnable() == RouterDefines.RouterDisEnabled.Empty) {
            accessControlLayout.setVisibility(View.GONE);
            accessControlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out));
            accessControlSwitch.setChecked(RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());
            sendRequest(blockStatusKey);
        } else {
            accessControlLayout.setVisibility(View.VISIBLE);
            accessControlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in));
            accessControlSwitch.setChecked(RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());
            sendRequest(blockStatusKey);
        }

        // The router's WLAN MAC is only fetched when the session has none yet. refreshDeviceMap
        // needs it for the router node under local login.
        if (StringUtils.isNullOrNotAvailable(RouterSession.getRouterDeviceInfo().getWLANMACAddress())) {
            sendRequest(wlanMacKey);
        }

        // Under local login the device list depends on QoS support. If support is still unknown,
        // the feature list is requested and its qosSupportKey response picks the list request. If
        // QoS is supported, the QoS variant of the attached-device request is used. Otherwise the
        // plain one is used.
        if (RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
            if (RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Empty) {
                sendRequest(qosSupportKey);
            } else if (RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Suppert) {
                // An existing cached map skips the request. The map itself is drawn later by
                // refreshDeviceMap in onResume, so here only the loading dialog is closed after a
                // delay.
                if (RouterSession.getRouterInfo().getMap_devices().size() < 1) {
                    sendRequest(qosDeviceListKey);
                }
                else {
                    //device map already here  so remove loading dialogue
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismissCurrent();
                        }
                    }, 2500);
                }
                // Key 30011 requests the QoS enable status. It is only requested while that status
                // is still None. onResponseInfoEvent has no case for this key, so the response is
                // read later from RouterSession.
                if (RouterSession.getQosInfo().getIsEnabled() == RouterQosInfo.QosDisEnabled.None) {

                    sendRequest(30011);
                }
            } else if (RouterSession.getRouterInfo().getMap_devices().size() < 1) {

                sendRequest(deviceListKey);
            }
            else {
                //device map already here  so remove loading dialogue
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismissCurrent();
                    }
                }, 2500);
            }
        } else {
            if (RouterSession.getRouterInfo().getMap_devices().size() < 1) {
                sendRequest(deviceListKey);
            }
            else {
                //device map already here  so remove loading dialogue
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismissCurrent();
                    }
                }, 2500);
            }
            // Cloud login always asks for WAN info as well (key 30012), and that response triggers
            // refreshDeviceMap.
            sendRequest(30012);
        }

        //request the current satellites of Orbi models
        if (RouterDefines.allorbi.contains(RouterSession.getRouterInfo().getRoutermodel())) {
            SoapParams params = DeviceInfoRequests.currentSatellitesRequest();
            params.setCallbackkey(30010);
            EventBus.getDefault().post(params);
        }

        //Check if PCP Parental Enabled here
        if ((RouterSession.getRouterInfo().getParentalSupport() == RouterInfo.SuppertType.Suppert)) {
            sendRequest(parentalKey);
        }
    }

    /**
     * Refresh datas.
     *
     * @param can Can auto refresh.
     */
    private void refreshData(final boolean can) {

        // While the extender fragment is shown, the refresh goes only to the fragment. It is
        // posted to the UI handler, which also covers calls from the refresh timer thread.
        if (extenderPageShown) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (extenderFragment != null) {
                        extenderFragment.refresh(can);
                    }
                }
            });

        } else {
            // The automatic refresh (can == false) does nothing under cloud login. Only the
            // toolbar button refreshes in that mode.
            if (!can && RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) return;

            // A visible loading dialog means an earlier round is still waiting for responses.
            // Skipping here prevents a second set of duplicate requests from being stacked on top.
            if (LoadingDialog.isShowing()) return;
            if (can) {
                LoadingDialog.show(this, R.string.common_loading);
            }
            // A manual refresh always re-reads the block status. The timer refresh only re-reads
            // it while the value is still Empty.
            if (can || RouterSession.getRouterInfo().getBlockDeviceEnable() == RouterDefines.RouterDisEnabled.Empty) {
                sendRequest(blockStatusKey);
            }

            if (StringUtils.isNullOrNotAvailable(RouterSession.getRouterDeviceInfo().getWLANMACAddress())) {
                sendRequest(wlanMacKey);
            }

            // The parental status is re-read when supported and either the refresh is manual or
            // the status is still unknown. Otherwise, if per-MAC parental control is on, only the
            // all-MAC list is refreshed.
            if ((RouterSession.getRouterInfo().getParentalSupport() == RouterInfo.SuppertType.Suppert) && ((can || RouterSession.getRouterPlcInfo().getParentalEnable() == RouterDefines.RouterDisEnabled.Empty))) {

                sendRequest(parentalKey);
            } else if (RouterSession.getRouterPlcInfo().getParentalEnables()) {
                //check all mac parental control

                sendRequest(parentalEnablesKey);
            }

            // This mirrors requestData, except that unknown QoS support uses qosRefreshKey. Its
            // handler only chooses the follow-up list request and does not redraw the map when
            // data is already cached.
            if (RouterSession.getLoginType() == RouterDefines.LoginType.Local) {

                if (RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Empty) {
                    sendRequest(qosRefreshKey);
                } else if (RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Suppert) {
                    sendRequest(qosDeviceListKey);
                    // The QoS enable status is re-read on every manual refresh, but by the timer
                    // only while it is still None.
                    if (can || RouterSession.getQosInfo().getIsEnabled() == RouterQosInfo.QosDisEnabled.None) {
                        sendRequest(30011);
                    }
                } else {

                    sendRequest(deviceListKey);
                }
            } else {
                sendRequest(deviceListKey);

                sendRequest(30012);
            }


        }
    }

    /**
     * refresh device map
     */
    private void refreshDeviceMap() {
        // Rebuilds every map page from RouterSession's device list. Any exception is printed, and
        // the finally block still notifies the adapter and moves to pageIndex, so the pager always
        // reflects whatever pageViews holds at that point.
        try {

            // Static, so other code can read the latest session list without an instance of this
            // activity.
            mapDevices = RouterSession.getRouterInfo().getMap_devices();
            //create device lists
            deviceList = new ArrayList<AttachDevice>();

            // Reset on each rebuild so that a phone which has left the list is recreated from
            // local device info below.
            selfDevice = null;

            for (AttachDevice d : mapDevices) {
                // Works on cloned entries from the session list. An entry is the phone itself when
                // its MAC equals this phone's MAC ignoring case, or, under local login only, when
                // its IP equals the phone's Wi-Fi IP. The phone is kept out of deviceList here and
                // added later with the internet and router nodes.
                AttachDevice device = d.cloneObject();
                //is current mobile device
                if (device.getMAC().equalsIgnoreCase(DeviceInfo.getMacAddress())
                        || (RouterSession.getLoginType() == RouterDefines.LoginType.Local && device.getIp().equals(DeviceInfo.getWifiIpAddress()))) {
                    selfDevice = device;
                    if (StringUtils.isNullOrNotAvailable(selfDevice.getMAC())) {
                        selfDevice.setMAC(DeviceInfo.getMacAddress());
                    }
                    if (StringUtils.isNullOrNotAvailable(selfDevice.getName())) {
                        // selfDevice and device are the same object at this point, so naming
                        // device names selfDevice.
                        device.setName(DeviceInfo.getDeviceModelName());
                    }
                    selfDevice.setSupportTurbo(false);
                    // The signal strength is taken from the original session entry d, not from the
                    // clone.
                    selfDevice.setSignalStrength(d.getSignalStrength());
                    selfDevice.setDeviceType(NetworkMapGlobalDefines.Device_Genie);
                    selfDevice.setIconRes(R.mipmap.common_device_phone);
                    //else is normal device
                } else {

                    // An entry whose IP is in excludedIps is dropped before any flags are set on
                    // it.
                    if (excludedIps.contains(device.getIp())) {
                        continue;
                    }

                    // Any device whose MAC matches a current satellite, ignoring case, is left off
                    // the map. Only a device that is not a satellite gets its turbo state applied,
                    // and it is listed only if TurboDeviceHelper reports its IP as visible.
                    boolean isFlag = false;
                    for (SatelliteDevice g : RouterSession.getRouterInfo().getCurrentSatellites_map()) {
                        if (device.getMAC().equalsIgnoreCase(g.getMAC())) {
                            isFlag = true;
                            break;
                        }
                    }

                    if (!isFlag) {
                        TurboDeviceHelper.applyTurboState(device);
                        if (TurboDeviceHelper.isDeviceVisible(device.getIp()))
                            deviceList.add(device);
                    } else {
                        // satellites are not shown on the map
                        continue;
                    }
                }

                // These flags are applied to the phone and to every non-satellite device,
                // including one hidden by the visibility check.
                if (supportLoginMacs != null && supportLoginMacs.contains(device.getMAC())) {
                    device.setSupportLogin(true);
                }

                // Copies the per-IP device count that the extender fragment has gathered, so an
                // extender node can show how many devices sit behind it.
                if (extenderFragment != null && extenderFragment.deviceCounts.containsKey(device.getIp())) {
                    device.setDeviceCount(extenderFragment.deviceCounts.get(device.getIp()));
                }
            }

            // If no list entry matched the phone, a phone node is built from local device info.
            // Its signal strength is the Wi-Fi signal level converted to text, and its connection
            // type is set to "wireless".
            if (selfDevice == null) {
                selfDevice = new AttachDevice();
                selfDevice.setIp(DeviceInfo.getWifiIpAddress());
                if (StringUtils.isNullOrNotAvailable(selfDevice.getName())) {
                    selfDevice.setName(DeviceInfo.getDeviceModelName());
                }
                if (StringUtils.isNullOrNotAvailable(selfDevice.getMAC())) {
                    selfDevice.setMAC(DeviceInfo.getMacAddress());
                }
                selfDevice.setDeviceType(NetworkMapGlobalDefines.Device_Genie);
                selfDevice.setSignalStrength(DeviceInfo.getWifiSignalLevel() + "");
                selfDevice.setConnectionType("wireless");
                selfDevice.setIconRes(R.mipmap.common_device_phone);
            }

            // The internet and router nodes are created once per activity and then reused. The
            // router node's fields are overwritten below on every rebuild, and because
            // routerDevice is static, that node is shared by all instances.
            if (internetDevice == null) {
                internetDevice = new AttachDevice();
                internetDevice.setIp("");
                internetDevice.setName("Internet");
                internetDevice.setMAC(DeviceInfo.getMacAddress());
                internetDevice.setDeviceType(NetworkMapGlobalDefines.Device_Internet);
                internetDevice.setConnectionType("internet");
                internetDevice.setIconRes(R.mipmap.nm_internet);
            }

            if (routerDevice == null) {
                routerDevice = new AttachDevice();
            }

            String mac = null;
            String ip = null;
            // Under cloud login the router's address comes from the session's router info. Under
            // local login it comes from the configured gateway IP. If that value is not IPv4 or
            // not on the phone's subnet, the phone's own gateway is used instead, and a fixed
            // fallback address is used if that is not IPv4 either.
            if (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) {
                mac = RouterSession.getRouterInfo().getWlanMacaddress();
                ip = RouterSession.getRouterInfo().getWlanIP();
            } else {
                mac = RouterSession.getRouterDeviceInfo().getWLANMACAddress();
                ip = RouterSettings.getInstance().getGatewayIp();

                if (!DeviceInfo.isIpv4Address(ip) || !DeviceInfo.isSameSubnet(ip)) {
                    ip = DeviceInfo.getGatewayIp();

                    if (!DeviceInfo.isIpv4Address(ip)) {
                        ip = "192.168.1.1";
                    }
                }
            }

            routerDevice.setIp(ip);
            routerDevice.isRouter = true;
            routerDevice.setName(RouterSession.getRouterInfo().getRoutermodel());
            routerDevice.setMAC(mac);
            routerDevice.setDeviceType(NetworkMapGlobalDefines.Device_Route);
            routerDevice.setConnectionType("route");

            // The list is cleared and refilled in place rather than replaced, because the adapter
            // and the listeners above read this same list object.
            pageViews.clear();

            // A blank padding view at index 0; onPageSelected bounces off it.
            pageViews.add(0, new View(this));

            int deviceCount = deviceList.size();

            // selfDevice is never null here, so this is always the number of other devices plus
            // one.
            totalDeviceCount = deviceCount + (selfDevice != null ? 1 : 0);

            // With up to six other devices, a single page holds all of them plus the phone (if
            // visible), the internet node and the router node, in that order. The click handlers
            // here and below open the device menu for an extender or when QoS is supported, and
            // otherwise go straight to the detail screen.
            if (deviceCount <= 6) {

                if (selfDevice != null) {
                    if (TurboDeviceHelper.isDeviceVisible(selfDevice.getIp()))
                        deviceList.add(selfDevice);
                }

                deviceList.add(internetDevice);
                deviceList.add(routerDevice);

                final DeviceMapChildView view = new DeviceMapChildView(this, deviceList, RouterInfo.CreateInstance_Local().getInternetConnectionStatus(), RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());
                view.setClickable(true);
                view.addClickListener(new OnMapClickListener() {

                    @Override
                    public void onClick(DeviceMapChildView child, int position, int positionCount, boolean isFllow) {
                        final AttachDevice d = (child.devices.get(position));
                        if (d != null) {
                            selectedDevice = d;
                            if (d.isExtender() == 1) {
                                showDeviceMenu(child, d, false);
                            } else {
                                if (RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Suppert) {
                                    showDeviceMenu(child, d, false);
                                } else {
                                    openDeviceDetail();
                                }
                            }
                        }

                    }

                    @Override
                    public void onLongClick(DeviceMapChildView child, int position, int positionCount, boolean isFllow) {

                    }
                });
                view.setTag("mainscroll");
                pageViews.add(view);
            } else {
                // More than six devices are split into pages of six, with the last page holding
                // the remainder. For example, 14 devices give num = 2 with remainder 2, so num
                // becomes 3 and the pages hold 6, 6 and 2 devices.
                int num = deviceCount / 6;
                int remind = deviceCount % 6;
                if (remind > 0) {
                    num = num + 1;
                }

                for (int i = 0; i < num; i++) {
                    // counts is min(6, devices left from this page on). For page i = 2 of 14
                    // devices that is 14 - 12 = 2.
                    int counts = (6 > (deviceCount - i
                            * 6)) ? (deviceCount - i
                            * 6)
                            : 6;

                    ArrayList<AttachDevice> childDevices = new ArrayList<AttachDevice>();
                    for (int j = 0; j < counts; j++) {
                        childDevices.add(deviceList.get(i
                                * 6 + j));
                    }

                    // The phone appears only on the first page under local login, but on every
                    // page under cloud login. It is added as a fresh clone so that each page has
                    // its own object.
                    if (selfDevice != null) {

                        //first page only, or every page when logged in through the cloud
                        if (i == 0 || RouterSession.getLoginType() == RouterDefines.LoginType.Cloud) {

                            AttachDevice myDevice = selfDevice.cloneObject();
                            myDevice.setDeviceType(selfDevice.getDeviceType());
                            myDevice.setName(selfDevice.getName());
                            myDevice.setIp(selfDevice.getIp());
                            myDevice.setMAC(selfDevice.getMAC());
                            myDevice.setConnectionType(selfDevice.getConnectionType());
                            myDevice.setSupportTurbo(false);
                            myDevice.setDeviceType(NetworkMapGlobalDefines.Device_Genie);
                            myDevice.setIconRes(selfDevice.getIconRes());
                            if (selfDevice != null) {
                                if (TurboDeviceHelper.isDeviceVisible(myDevice.getIp()))
                                    childDevices.add(myDevice);
                            }
                        }
                    }

                    // Every page gets its own clones of the internet and router nodes, so each map
                    // draws both.
                    AttachDevice iDevice = internetDevice.cloneObject();
                    iDevice.setDeviceType(internetDevice.getDeviceType());
                    iDevice.setName(internetDevice.getName());
                    iDevice.setIp(internetDevice.getIp());
                    iDevice.setMAC(internetDevice.getMAC());
                    iDevice.setConnectionType(internetDevice.getConnectionType());
                    childDevices.add(iDevice);
                    AttachDevice rDevice = routerDevice.cloneObject();
                    rDevice.setDeviceType(routerDevice.getDeviceType());
                    rDevice.setName(routerDevice.getName());
                    rDevice.setIp(routerDevice.getIp());
                    rDevice.setMAC(routerDevice.getMAC());
                    rDevice.setConnectionType(routerDevice.getConnectionType());
                    childDevices.add(rDevice);
                    final DeviceMapChildView view = new DeviceMapChildView(this, childDevices, RouterInfo.CreateInstance_Local().getInternetConnectionStatus(), RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());
                    view.setClickable(true);
                    view.addClickListener(new OnMapClickListener() {

                        @Override
                        public void onClick(DeviceMapChildView child, int position, int positionCount, boolean isFllow) {
                            final AttachDevice d = (child.devices.get(position));
                            if (d != null) {
                                selectedDevice = d;
                                if (d.isExtender() == 1) {
                                    showDeviceMenu(child, d, false);
                                } else {
                                    if (RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Suppert) {
                                        showDeviceMenu(child, d, false);
                                    } else {
                                        openDeviceDetail();
                                    }
                                }
                            }

                        }

                        @Override
                        public void onLongClick(DeviceMapChildView child, int position, int positionCount, boolean isFllow) {

                        }
                    });
                    view.setTag("mainscroll");
                    pageViews.add(view);

                }

            }

            // A blank padding view at the end; onPageSelected bounces off it as well.
            pageViews.add(new View(this));

            updatePageIndicator();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (pagerAdapter != null) {
                pagerAdapter.notifyDataSetChanged();
                if (viewPager != null) {
                    viewPager.setCurrentItem(pageIndex);
                }
            }
        }
    }

    /**
     * Rebuilds the page dots from scratch. The dot count is pageViews.size() - 2, leaving out the
     * two blanks, and dots appear only when there are at least two map pages. Each dot's view id
     * is its zero-based page number, which updateIndicatorSelection relies on.
     */
    public void updatePageIndicator() {

        try {
            int j = 0;
            if (pageViews != null) {
                j = pageViews.size() - 2;
            }

            if (pageIndicator == null) {
                pageIndicator = (LinearLayout) findViewById(R.id.nm_main_popuppage);
            }
            pageIndicator.removeAllViews();

            // For 14 devices pageViews holds 5 entries, so j = 3 dots, and while pager item 2 is
            // current the dot with i = 1 is drawn as selected.
            if (j > 1 && viewPager != null && pageIndicator != null) {
                for (int i = 0; i < j; i++) {
                    ImageView numberImg = new ImageView(this);

                    numberImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    numberImg.setId(i);
                    if (i == viewPager.getCurrentItem() - 1) {

                        numberImg.setBackgroundResource(R.drawable.nm_page_number_selected);
                    } else {
                        numberImg.setBackgroundResource(R.drawable.nm_page_number_unselected);
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    int ipadding = DeviceInfo.dpToPx(2);
                    params.setMargins(ipadding, ipadding, ipadding, ipadding);
                    pageIndicator.addView(numberImg, params);
                }
                pageIndicator.setVisibility(View.VISIBLE);
            } else {
                pageIndicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only changes the dot backgrounds and looks each dot up by the view id that
     * updatePageIndicator gave it. The dot for the current item is item - 1, because index 0 is
     * the leading blank. Any exception from the lookups is swallowed.
     */
    public void updateIndicatorSelection() {
        try {
            if (viewPager.getChildCount() > 1 && viewPager != null && pageIndicator != null) {

                for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                    ImageView imageView = (ImageView) pageIndicator.findViewById(i);
                    if (i == viewPager.getCurrentItem() - 1) {
                        imageView.setBackgroundResource(R.drawable.nm_page_number_selected);
                    } else {
                        imageView.setBackgroundResource(R.drawable.nm_page_number_unselected);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * post the soap request of the given callback key
     */
    private void sendRequest(int key) {
        // Builds the request for the given callback key and posts it on EventBus with that key
        // set. A key without a case, such as 30010, leaves p null, so nothing is posted.
        SoapParams p = null;

        switch (key) {
            case blockStatusKey:
                p = DeviceConfigRequests.blockDeviceEnableStatusRequest();
                break;
            case wlanMacKey:

                p = WlanSoapParams.getInfo2G();
                break;
            case deviceListKey:
                p = DeviceInfoRequests.attachDeviceRequest();
                break;
            case qosDeviceListKey:
                p = DeviceInfoRequests.attachDevice2Request();
                break;
            case parentalKey:
                p = ParentalRequests.enableStatusRequest(true);
                break;
            // This builds a set request that carries the switch's current checked state. It
            // therefore serves both the plain off toggle and the second step of turning the block
            // on.
            case disableBlockKey:
                p = DeviceConfigRequests.setBlockDeviceEnableRequest(
                        accessControlSwitch.isChecked(), true);
                break;
            case qosSupportKey:
                p = DeviceInfoRequests.supportFeatureListRequest();
                break;
            case enableBlockKey:
                p = DeviceConfigRequests.enableBlockDeviceForAllRequest();
                break;
            case parentalEnablesKey:
                p = ParentalRequests.allMacAddressesRequest(true);
                break;
            case extenderIpKey:
                p = ParentalRequests.dnsMasqDeviceIdRequest(targetIp, true);
                break;
            case 30011:
                p = QosRequests.qosEnableStatusRequest();
                break;
            case 30012:
                p = WanRequests.wanInfoRequest();
                break;
            // Sends the same feature-list request as qosSupportKey, but its response is handled in
            // a different way.
            case qosRefreshKey:
                p = DeviceInfoRequests.supportFeatureListRequest();
                break;
            default:
                break;
        }

        if (p != null) {
            p.setCallbackkey(key);
            EventBus.getDefault().post(p);
        }
    }

    /**
     * process response info event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo event) {
        if (event == null) return;

        try {
            switch (event.getCallbackkey()) {
                case blockStatusKey:
                    // The bar is shown and the switch synced only when the router reports a known,
                    // supported state. The switch is set to the session value, so its listener
                    // sends nothing.
                    if (RouterSession.getRouterInfo().getBlockDeviceEnable() != RouterDefines.RouterDisEnabled.NoSuppert
                            && RouterSession.getRouterInfo().getBlockDeviceEnable() != RouterDefines.RouterDisEnabled.Empty) {
                        if (accessControlLayout.getVisibility() != View.VISIBLE) {
                            accessControlLayout.setVisibility(View.VISIBLE);
                            accessControlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in));
                        }
                        accessControlSwitch.setChecked(RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());
                    }

                    break;
                // A new device list resets the turbo helper before redrawing, then closes the
                // loading dialog opened by requestData or refreshData.
                case deviceListKey:
                    TurboDeviceHelper.reset();
                    refreshDeviceMap();
                    LoadingDialog.dismissCurrent();


                    break;
                case qosDeviceListKey:

                    TurboDeviceHelper.reset();
                    refreshDeviceMap();
                    LoadingDialog.dismissCurrent();

                    break;

                case parentalKey:

                    // Once the parental status is known, the per-MAC list is fetched only if
                    // per-MAC parental control is enabled.
                    if (RouterSession.getRouterPlcInfo().getParentalEnables()) {

                        sendRequest(parentalEnablesKey);
                    }

                    break;

                case disableBlockKey:
                    // The setting counts as failed only when the code type is not Success and the
                    // response code is not 1. On failure the switch goes back to the session value
                    // and a failure toast is shown.
                    if (event.getCodeType() != ResponseInfo.ResponseCodeType.Success && event.getResponseCode() != 1) {
                        accessControlSwitch.setChecked(RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());
                        CommonContext.CreateInstance().ShowToast(this, R.string.common_setting_fail);
                    } else {
                        CommonContext.CreateInstance().ShowToast(this, R.string.common_setting_success);
                    }
                    LoadingDialog.dismissCurrent();
                    break;
                case qosSupportKey:

                    // This is the initial support check from requestData. If the session has no
                    // devices, the matching list request is sent and its response closes the
                    // dialog. If devices are already cached, the map is redrawn at once and the
                    // dialog is closed here.
                    if (RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Suppert) {
                        if (RouterSession.getRouterInfo().getMap_devices().size() < 1)
                            sendRequest(qosDeviceListKey);
                        else {

                            TurboDeviceHelper.reset();
                            refreshDeviceMap();
                            if (RouterSession.getQosInfo().getIsEnabled() == RouterQosInfo.QosDisEnabled.None) {
                                sendRequest(30011);
                            }
                            LoadingDialog.dismissCurrent();
                        }
                    } else {
                        if (RouterSession.getRouterInfo().getMap_devices().size() < 1)
                            sendRequest(deviceListKey);
                        else {

                            TurboDeviceHelper.reset();
                            refreshDeviceMap();
                            LoadingDialog.dismissCurrent();
                        }
                    }

                    break;
                case enableBlockKey:
                    // A successful enable step goes on to the set request and keeps the loading
                    // dialog open. A failure restores the switch, shows a toast and closes the
                    // dialog.
                    if (event.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                        sendRequest(disableBlockKey);
                    } else {
                        accessControlSwitch.setChecked(RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());
                        CommonContext.CreateInstance().ShowToast(this, R.string.common_setting_fail);
                        LoadingDialog.dismissCurrent();
                    }
                    break;
                case qosRefreshKey:
                    // Used by refreshData: only the list request that fits the support level is
                    // sent, and the map is redrawn when that list arrives.
                    if (RouterSession.getRouterInfo().getIssupportQOS() == RouterInfo.SuppertType.Suppert) {
                        sendRequest(qosDeviceListKey);
                        if (RouterSession.getQosInfo().getIsEnabled() == RouterQosInfo.QosDisEnabled.None) {
                            sendRequest(30011);
                        }
                    } else {
                        sendRequest(deviceListKey);
                    }
                    break;
                // Satellite list response (30010): the map is redrawn so that satellites are
                // dropped from it.
                case 30010:
                    refreshDeviceMap();
                    break;
                case 30012:
                    refreshDeviceMap();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * process buttons settings event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentsettingExtenderEvent(SettingDoneEvent event) {
        // Any SettingDoneEvent redraws the map from the current session data.
        refreshDeviceMap();
    }

    /**
     * process bonjour device event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBonjourDeviceEvent(final BonjourDeviceEvent event) {
        // Only turbo-type Bonjour events are handled. The main map is redrawn when the helper
        // reports a change for it, and the extender fragment reloads its list when the helper
        // reports a change for that list.
        if (event.getType() == BonjourDeviceEvent.Type.Turbo) {

            try {
                if (TurboDeviceHelper.handleBonjourEvent(event)) {
                    refreshDeviceMap();
                }
                if (extenderFragment != null) {
                    if (TurboDeviceHelper.handleExtenderBonjourEvent(event)) {
                        extenderFragment.loadDeviceList();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * show device menu
     *
     * @param parent
     * @param device
     * @param isFollowtheme
     */
    private void showDeviceMenu(final DeviceMapChildView parent, final AttachDevice device, boolean isFollowtheme) {
        // Builds a popup menu for the tapped device and places it next to the device's point on
        // the map.
        View layout = LayoutInflater.from(this).inflate(R.layout.nm_device_info_menu_view, null);
        LinearLayout layoutDeviceDetail = (LinearLayout) layout.findViewById(R.id.nm_devicemenu_item_details);
        layoutDeviceDetail.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedDevice = device;
                        openDeviceDetail();
                    }
                }
        );
        // Starts hidden; the rules below decide whether it is shown.
        final LinearLayout layoutQOSDevice = (LinearLayout) layout.findViewById(R.id.nm_devicemenu_item_qos);
        layoutQOSDevice.setVisibility(View.GONE);
        layoutQOSDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NetworkMapMainActivity.this, DynamicQoSActivity.class);
                ActivityCompat.startActivity(NetworkMapMainActivity.this, intent, null);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            }
        });

        LinearLayout layoutStatics = (LinearLayout) layout.findViewById(R.id.nm_devicemenu_item_statistics);
        layoutStatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NetworkMapMainActivity.this, NetworkMapStatisticsActivity.class);
                intent.putExtra("index", viewPager.getCurrentItem());
                ActivityCompat.startActivityForResult(NetworkMapMainActivity.this, intent, 0, null);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        final LinearLayout layoutExtenderMap = (LinearLayout) layout.findViewById(R.id.nm_devicemenu_item_extenedermap);
        layoutExtenderMap.setVisibility(View.GONE);
        layoutExtenderMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                extenderDevice = device;
                openExtenderMap(device);
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });


        // The QoS item is offered for the router node. The extender map item is offered only for
        // an extender under local login.
        if (device != null) {
            if (device.isRouter) {
                layoutQOSDevice.setVisibility(View.VISIBLE);
            } else {
                if (device.isExtender() == 1 && RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
                    layoutQOSDevice.setVisibility(View.GONE);
                    layoutExtenderMap.setVisibility(View.VISIBLE);
                }
            }
        }

        // These checks come after the per-device ones and override them. As a result, the QoS item
        // stays visible only for the router under local login with QoS supported. The statistics
        // item is visible only under local login with QoS enabled.
        if (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud ||
                RouterSession.getRouterInfo().getIssupportQOS() != RouterInfo.SuppertType.Suppert) {
            layoutQOSDevice.setVisibility(View.GONE);
            layoutStatics.setVisibility(View.GONE);
        }

        if (RouterSession.getLoginType() == RouterDefines.LoginType.Local && RouterSession.getQosInfo().getIsEnabled() == RouterQosInfo.QosDisEnabled.Enabled) {
            layoutStatics.setVisibility(View.VISIBLE);
        } else {
            layoutStatics.setVisibility(View.GONE);
        }

        // Outside touches are allowed and the window is focusable, so tapping elsewhere or
        // pressing back closes the menu.
        popupWindow = new PopupWindow(layout,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.nm_center_bottom_devicemenu_bg));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setFocusable(true);

        // The menu is measured before it is shown so that its width and height can be used for
        // placement. The 25 dp offset lines up the arrow in the side variants of the background.
        if (device != null) {
            int pointX = device.x;
            int pointY = device.y;
            int dip = DeviceInfo.dpToPx(25);
            layout.measure(0, 0);
            int width = layout.getMeasuredWidth();
            int height = layout.getMeasuredHeight();

            // A device in the lower 60% of the map gets the menu above its point. The y offset
            // -(parentHeight - pointY + menuHeight) puts the menu's bottom at the point. For
            // example, with height 1000, pointY 600 and menu height 200, the offset is -600, so
            // the menu spans y 400 to 600.
            if (parent.getHeight() * 0.4 < pointY) {
                // Horizontally, a point past 60% of the width right-aligns the menu, a point
                // before 40% left-aligns it, and anything between centres the menu on the point.
                // Each case uses the matching arrow background.
                if (parent.getWidth() * 0.6 < pointX) {
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.nm_right_bottom_devicemenu_bg));
                    popupWindow.showAsDropDown(parent, pointX - width + dip, -(parent
                            .getHeight() - pointY + height));
                } else if (parent.getWidth() * 0.4 > pointX) {
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.nm_left_bottom_devicemenu_bg));
                    popupWindow.showAsDropDown(parent, pointX - dip, -(parent
                            .getHeight() - pointY + height));
                } else {
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.nm_center_bottom_devicemenu_bg));
                    popupWindow.showAsDropDown(parent, pointX - width / 2, -(parent
                            .getHeight() - pointY + height));
                }
            } else {
                // In the upper 40% the offset is -(parentHeight - pointY), which puts the menu's
                // top at the device's point, so the menu opens below it.
                if (parent.getWidth() * 0.6 < pointX) {
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.nm_right_top_devicemenu_bg));
                    popupWindow.showAsDropDown(parent, pointX - width + dip, -(parent
                            .getHeight() - pointY));
                } else if (parent.getWidth() * 0.4 > pointX) {
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.nm_left_top_devicemenu_bg));
                    popupWindow.showAsDropDown(parent, pointX - dip, -(parent
                            .getHeight() - pointY));
                } else {
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.nm_center_top_devicemenu_bg));
                    popupWindow.showAsDropDown(parent, pointX - width / 2, -(parent
                            .getHeight() - pointY));
                }
            }
        }
    }

    /**
     * An extender that already has a login in the session goes straight to its map. Otherwise the
     * login screen opens for a result, and onActivityResult shows the fragment when the result is
     * RESULT_OK.
     */
    private void openExtenderMap(AttachDevice device) {

        if (RouterSession.getExtenderInfo(device.getIp()).islogin())
            showExtenderFragment();
        else {
            Intent intent = new Intent();
            intent.setClass(this, ExtenderLoginActivity.class);
            ActivityCompat.startActivityForResult(this, intent, 0, null);
        }
    }

    /**
     * show main view
     */
    public void showMainView() {

        try {


            FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                    .beginTransaction();
            if (backButton != null) {
                backButton.setImageResource(R.mipmap.commongenie_close);
            }
            extenderPageShown = false;

            viewPager.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.VISIBLE);

            if (extenderFragment != null) {

                fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out,
                        R.anim.slide_right_in, R.anim.slide_right_out);
                fragmentTransaction.detach(extenderFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
            refreshDeviceMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Every returning screen triggers a map redraw. Before that, the result picks what happens:
     * RESULT_OK opens the extender fragment, result 2 takes the "page" extra (default 1), and
     * result 3 takes the "iposition" extra (default 0) as the page to return to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            showExtenderFragment();
        } else if (resultCode == 2) {
            pageIndex = data.getIntExtra("page", 1);
        } else if (resultCode == 3) {
            pageIndex = data.getIntExtra("iposition", 0);
        }
        // While the extender page is visible, its device list is reloaded as well, posted to the
        // UI handler.
        if (extenderPageShown) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (extenderFragment != null) {
                        extenderFragment.loadDeviceList();
                    }
                }
            });

        }
        refreshDeviceMap();
    }

    /**
     * show extender fragment
     */
    private void showExtenderFragment() {

        // One fragment instance is reused: it is created once, re-attached if showMainView
        // detached it, and otherwise placed into the other-view container.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        if (extenderFragment == null) {
            extenderFragment = new NetworkMapExtenderViewFragment();
        }
        // extenderPageShown becomes true only when an extender device was selected. Without one,
        // the fragment is still placed, but back and refresh keep acting on the main map.
        if (extenderDevice != null) {

            fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out,
                    R.anim.slide_right_in, R.anim.slide_right_out);

            if (extenderFragment.isDetached()) {
                fragmentTransaction.attach(extenderFragment);
            } else {

                fragmentTransaction.replace(R.id.networkmap_otherview, extenderFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
            extenderPageShown = true;
        } else {

            fragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out,
                    R.anim.slide_right_in, R.anim.slide_right_out);

            fragmentTransaction.replace(R.id.networkmap_otherview, extenderFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        // The back arrow shows while the extender view is open; showMainView restores the close
        // icon.
        if (backButton != null) {
            backButton.setImageResource(R.mipmap.commongenie_back);
        }
    }

    /**
     * get to device detail activity
     */
    private void openDeviceDetail() {
        // The detail screen opens for a result and receives the current pager index. Its result
        // code can set the page to return to.
        Intent intent = new Intent();
        intent.setClass(this, DeviceDetailActivity.class);
        intent.putExtra("index", viewPager.getCurrentItem());
        ActivityCompat.startActivityForResult(this, intent, 0, null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Any running timer is cancelled first, so repeated onResume calls never stack timers. The
     * task first fires after one minute and then every minute, on the timer's background thread.
     */
    private void startRefreshTimer() {
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }

            refreshTimer = new Timer();
            refreshTimer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // Each tick runs the automatic refresh (can == false) and then resets the page
                    // to return to to the first map page.
                    refreshData(false);
                    pageIndex = 1;
                }
            }, 60000L, 60000L);
        } catch (Exception | Error e) {

        }
    }

    /**
     * Called from onPause, so no automatic refresh runs while the screen is not in the foreground.
     */
    private void stopRefreshTimer() {
        try {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        } catch (Exception | Error e) {

        }
    }

    @Override
    public void onBackPressed() {

        try {
            // Leaving clears the current activity and unregisters from EventBus here, and
            // onDestroy unregisters too. Back from the extender page returns to the main map instead.
            AppLauncher.setCurrentActivity(null);
            if (extenderPageShown) {
                showMainView();
            } else {
                super.onBackPressed();
                // In power mode, leaving the screen also posts a stop event for the Airplay
                // service.
                if (RouterSettings.getInstance().getPowerMode()) {
                    EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.Airplay, ServiceEvent.ActionType.Stop));
                }

                EventBus.getDefault().unregister(this);

                NetworkMapMainActivity.this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without auto-login, resuming leaves the screen; extenderPageShown is cleared first so
        // onBackPressed finishes the activity instead of returning to the main map.
        if (!RouterSession.isAutoLogin()) {
            extenderPageShown = false;
            onBackPressed();
        } else {
            // Otherwise the map is redrawn after a 1.5-second delay from the session's current
            // data, and the periodic refresh is started. onPause stops it again.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshDeviceMap();
                }
            }, 1500);

            startRefreshTimer();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRefreshTimer();
    }

    @Override
    protected void onDestroy() {
        // onBackPressed may already have unregistered this activity, so the registration is
        // checked before unregistering again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }
}
