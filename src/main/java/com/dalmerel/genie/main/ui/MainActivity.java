/*
 * Runs the router app's home screen: a pull-down header with router and Wi-Fi details, a paged
 * grid of feature tiles, and a bottom up-slide panel showing the SSID, password and connected
 * devices. Router data is fetched by posting SoapParams on EventBus, each tagged with one of the
 * int callback keys below. Replies come back on the main thread as ResponseInfo, and
 * onResponseInfoEvent switches on the key to refresh the matching views. Session and login state
 * live in the RouterSession and RouterSettings singletons, which most methods here read. onCreate
 * binds the views and registers for events before it tries a local login, onResume re-requests any
 * router data still missing, and onPause mutes reply handling until the next resume.
 */
package com.dalmerel.genie.main.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.format.DateUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalmerel.R;
import com.dalmerel.common.widget.SpacingTextView;
import com.dalmerel.common.wifi.WifiReceiver;
import com.dalmerel.dlna.api.DlnaApi;
import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareParams;
import com.dalmerel.genie.common.FirmwareUpdate.pojo.FirmwareResponse;
import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.pojo.SatelliteDevice;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.common.soap.response.SoapResponse;
import com.dalmerel.genie.main.adapter.MainFunctionsRecyclerListAdapter;
import com.dalmerel.genie.main.adapter.MyFunctionPageAdapter;
import com.dalmerel.genie.main.adapter.recyclergrid.GridItemDecoration;
import com.dalmerel.genie.main.adapter.recyclergrid.SimpleItemTouchHelperCallback;
import com.dalmerel.genie.main.widget.ScaleGridLayout;
import com.dalmerel.genie.main.widget.UpSlideLayout;
import com.dalmerel.genie.parentalContral.ParentalControlsChangeStatusActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DeviceCatalog;
import unnamed.DeviceConfigRequests;
import unnamed.DeviceEntry;
import unnamed.DeviceInfo;
import unnamed.DeviceInfoRequests;
import unnamed.DeviceSettingRequest;
import unnamed.DragStartListener;
import unnamed.FeatureUsageTracker;
import unnamed.FirmwareVersionChecker;
import unnamed.LoadingDialog;
import com.dalmerel.android.common.InternetAccessChecker;
import unnamed.MainFunctionItem;
import unnamed.MainFunctionsFactory;
import com.dalmerel.common.eventBus.ServiceEvent;
import unnamed.ParentalRequests;
import unnamed.RebootController;
import unnamed.RouterIconCache;
import unnamed.RouterSession;
import unnamed.RouterSettings;
import unnamed.SettingResultEvent;
import unnamed.StringUtils;
import com.dalmerel.common.system.CommonContext;
import unnamed.CustomDialog;
import unnamed.WifiBandSelector;
import unnamed.WlanSoapParams;
import unnamed.AppLauncher;
import unnamed.BlurHelper;

/**
 * Three listener roles meet here: app bar offsets drive the header fade and the blur, a band
 * chosen in WifiBandSelector re-runs checkWifiBands, and the drag-start callback from the tile
 * grid does nothing.
 */
public class MainActivity extends AppCompatActivity implements
        AppBarLayout.OnOffsetChangedListener, WifiBandSelector.OnWifiBandSelectedListener, DragStartListener {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no instance is
     * alive, and the most recently created instance when more than one exists.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    /** Logged in to the router; the older screens ask this before sending a request. */
    public boolean isLogin() {
        return RouterSession.isLoggedIn();
    }

    /** Opens the router login screen. */
    public void ShowSmartNetworkLoginView() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @BindView(R.id.main_functionlist_gridlayout)
    ScaleGridLayout main_functionlist_gridlayout;
    @BindView(R.id.main_function_page)
    ViewPager mainFunctionPage;
    @BindView(R.id.main_bottom_wifitype_select_layout)
    LinearLayout main_bottom_wifitype_select_layout;
    private ItemTouchHelper itemTouchHelper;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    private Handler handler = new Handler();

    @BindView(R.id.main_toolbar_leftbtn)
    ImageButton btn_toolbar_left;
    @BindView(R.id.main_functionlist_recyclerview)
    RecyclerView recyclerView_functionlist;

    @BindView(R.id.main_internet_state_layout)
    LinearLayout mainInternetStateLayout;

    @BindView(R.id.main_topview_layout)
    LinearLayout layout_topView;

    /**
     * A single list instance is handed to the recycler adapter, the pager adapter and the scaling
     * grid. refreshFunctionPages clears and refills it in place instead of assigning a new list.
     */
    private final List<MainFunctionItem> functions = new ArrayList<>();
    /**
     * Attached devices with satellite units filtered out, rebuilt by refreshConnectedDevices and
     * read directly by ConnectedDevicesAdapter.
     */
    private List<AttachDevice> connectedDevices = new ArrayList<>();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.main_toolbar_title)
    ImageView txt_toolbar_title;
    @BindView(R.id.main_toolbar_rightbtn)
    ImageButton btn_toolbar_right;
    @BindView(R.id.main_topview_user)
    ImageButton btn_topview_user;

    @BindView(R.id.main_upslidelayout)
    UpSlideLayout main_upslidelayout;

    @BindView(R.id.main_hiden_layout)
    FrameLayout main_hiden_layout;


    @BindView(R.id.main_recycle_blur_layout)
    FrameLayout main_recycle_blur_layout;
    @BindView(R.id.main_recycle_blur)
    ImageView main_recycle_blur;
    @BindView(R.id.main_blur_view)
    ImageView main_blur_view;

    @BindView(R.id.main_wifi_icon)
    ImageView main_wifi_icon;
    @BindView(R.id.main_wifi_ssidname)
    TextView main_wifi_ssidname;

    @BindView(R.id.main_router_icon)
    ImageView main_router_icon;

    @BindView(R.id.main_router_modelname)
    SpacingTextView main_router_modelname;

    @BindView(R.id.main_topview_selectrouter)
    ImageView main_topview_selectrouter;

    @BindView(R.id.main_login_to_manage_relativelayout)
    LinearLayout main_login_to_manage_relativelayout;
    @BindView(R.id.main_login_to_manage_ssid)
    TextView main_login_to_manage_ssid;

    @BindView(R.id.main_loginin_closeview_ssid)
    TextView main_upslide_closeview_ssid;

    @BindView(R.id.main_bottom_closeview_wifiname_layout)
    LinearLayout main_upslide_layout_closeview_wifissid;

    @BindView(R.id.main_bottom_wifiinfo_layout)
    LinearLayout main_upslide_layout_wifiinfo;

    @BindView(R.id.main_about_genie)
    TextView main_about_genie;

    WifiBandSelector wifiTypeSelector;

    @BindView(R.id.main_loginin_view)
    FrameLayout main_loginin_view;
    @BindView(R.id.main_loginin_view_password)
    TextView main_loginin_view_password;
    @BindView(R.id.main_loginin_view_ssid)
    TextView main_loginin_view_ssid;

    @BindView(R.id.main_login_view_devices)
    LinearLayout main_login_view_devices;
    @BindView(R.id.main_login_view_show_devices_count_layout)
    LinearLayout main_login_view_show_devices_count_layout;
    @BindView(R.id.main_login_view_connected_devices_counts)
    TextView main_login_view_connected_devices_counts;
    @BindView(R.id.main_login_view_connectd_devices_lsv)
    ListView main_login_view_connectd_devices_lsv;

    @BindView(R.id.main_loginout_view)
    LinearLayout main_loginout_view;

    @BindView(R.id.main_loginout_linearlayout)
    LinearLayout main_loginout_linearlayout;

    @BindView(R.id.main_nointernet_connection)
    LinearLayout main_nointernet_connection;

    @BindView(R.id.main_internet_connection)
    LinearLayout main_internet_connection;

    @BindView(R.id.main_nointernet_txtdes)
    TextView main_nointernet_txtdes;

    @BindView(R.id.main_upslide_view_line)
    View main_upslide_view_line;
    @BindView(R.id.main_txt_logintype)
    TextView main_txt_logintype;

    @BindView(R.id.main_remote_access_cloud_icon)
    ImageView main_remote_access_cloud_icon;
    @BindView(R.id.main_try_to_connect_local_layout)
    LinearLayout layout_try_to_connect_local;
    @BindView(R.id.main_not_login_layout)
    LinearLayout layout_not_login;

    @BindView(R.id.btn_try_to_connect_local_cancel)
    TextView btn_cancel_try_to_connect_local;

    @BindView(R.id.main_function_page_bottom_point)
    LinearLayout mainFunctionPageBottomPoint;

    @BindView(R.id.main_firmupdate_layout)
    LinearLayout layout_new_firmware_version;

    @BindView(R.id.main_new_firmware_detail)
    TextView btn_new_firmware_detail;

    private MainFunctionsRecyclerListAdapter functionAdapter;
    private MyFunctionPageAdapter functionPageAdapter;

    /**
     * Callback keys: each is set on an outgoing request with setCallbackkey and returns on the
     * matching ResponseInfo. They are used as switch labels, so they must stay compile-time
     * constants with distinct values.
     */
    private final int routerInfoKey = 30002;
    private final int routerStatusKey = 30003;
    private final int wifi24Key = 11112;
    private final int wifi5Key = 11113;
    private final int wifi60Key = 11114;
    private final int wifiBandKey = 11115;
    private final int guestKey = 11116;
    private final int guestCheckKey = 11117;
    private final int guest24Key = 11118;
    private final int guest5Key = 11119;
    private final int guest52Key = 11120;
    /**
     * Starts true and is toggled by onResume and onPause. It only gates onResponseInfoEvent; the
     * sticky login handler and the firmware handler run whatever its value.
     */
    private boolean isResumed = true;
    private final int localLoginKey = 199001;
    /**
     * Kept so the sticky login request can be removed from EventBus by cancelLocalConnect or
     * onDestroy. Sticky events stay held until they are removed explicitly.
     */
    private SoapParams stickyLocalLoginParams;
    private final int firmwareKey = 199004;
    /**
     * Set once checkFirmwareUpdate has shown the banner or started a check, so each activity
     * instance does either at most once.
     */
    public boolean firmwareNoticeShown = false;

    private static boolean initialized = false;

    /**
     * True for 2000 ms after a first back press; a second press inside that window exits.
     */
    private boolean exitPending;
    private ConnectedDevicesAdapter connectedDevicesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before registering with EventBus because registering delivers any held
        // sticky ResponseInfo at once, and its handler touches views. Registration also comes
        // before tryConnectLocal, so the reply to the login posted there finds this subscriber.
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        requestPermissions();
        initToolbar();
        initListeners();

        refreshFunctionPages();
        AppLauncher.setInterceptEnabled(true);

        tryConnectLocal();
    }

    private void initToolbar() {

        setSupportActionBar(toolbar);
        btn_toolbar_left.setImageResource(R.mipmap.main_ic_modify);
    }

    /**
     * Wires every click and slide listener, creates the band selector and attaches the firmware
     * banner action. initFunctionList runs here, so the tile grid is ready before
     * refreshFunctionPages runs in onCreate.
     */
    private void initListeners() {
        appBarLayout.addOnOffsetChangedListener(this);
        initFunctionList();

        main_loginout_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Local state is reset and the header redrawn first, so the screen shows the
                // logged-out layout without waiting for the router.
                resetLoginState();


                // A non-empty login method selects the SOAP logout request; otherwise a login
                // request for the admin account built from the session password is posted. In both
                // cases the callback flag is off, unlike the keyed requests handled in
                // onResponseInfoEvent.
                if (!StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getLoginMethod())) {
                    SoapParams soapParams = DeviceConfigRequests.soapLogoutRequest();
                    soapParams.setIscallback(false);
                    EventBus.getDefault().post(soapParams);
                } else {
                    SoapParams soapParams = ParentalRequests.loginRequest("admin", RouterSession.getPassword() + "1432");
                    soapParams.setIscallback(false);
                    EventBus.getDefault().post(soapParams);
                }
            }
        });

        /**
         * login currently router
         */
        main_login_to_manage_relativelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides opening the login screen, this expands the up-slide panel.
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);

                if (main_upslidelayout != null) {
                    main_upslidelayout.expandPanel();
                }

            }
        });

        /**
         * show about page
         */

        main_about_genie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });


        // The selector's view is added to the bottom layout and its bands loaded at once.
        // onBandSelected is called back whenever the user picks a band.
        wifiTypeSelector = WifiBandSelector.create(this);
        wifiTypeSelector.setWifiOnItemSelectedListener(this);
        wifiTypeSelector.setViewPagerHeight(70);
        wifiTypeSelector.setMode(WifiBandSelector.WifiMode.Both);
        main_bottom_wifitype_select_layout.addView(wifiTypeSelector.getView(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wifiTypeSelector.loadBands();

        main_nointernet_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNoInternetDialog();
            }
        });

        // The blur overlay covers the tile list while the header is open, so tapping it collapses
        // the header.
        main_recycle_blur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseTopView();
            }
        });

        //===========设置滑动状态栏的状态变化=====================================//

        main_upslidelayout.setOnSlideStateListener(new UpSlideLayout.OnSlideStateListener() {
            // The two states swap which row shows: partly slid shows the Wi-Fi detail block and
            // hides the compact SSID row, fully opened does the reverse. INVISIBLE keeps each
            // row's space in the layout, so the panel does not jump.
            @Override
            public void onSlidePartial(View view) {

                if (main_upslide_layout_wifiinfo != null) {
                    if (main_upslide_layout_wifiinfo.getVisibility() != View.VISIBLE) {
                        main_upslide_layout_wifiinfo.setVisibility(View.VISIBLE);
                    }
                }

                if (main_upslide_layout_closeview_wifissid != null) {
                    if (main_upslide_layout_closeview_wifissid.getVisibility() == View.VISIBLE) {
                        main_upslide_layout_closeview_wifissid.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onSlideOpened(View view) {

                if (main_upslide_layout_wifiinfo != null) {
                    if (main_upslide_layout_wifiinfo.getVisibility() == View.VISIBLE) {
                        main_upslide_layout_wifiinfo.setVisibility(View.INVISIBLE);
                    }
                }

                if (main_upslide_layout_closeview_wifissid != null) {
                    if (main_upslide_layout_closeview_wifissid.getVisibility() != View.VISIBLE) {
                        main_upslide_layout_closeview_wifissid.setVisibility(View.VISIBLE);
                    }
                }

            }

        });

        btn_cancel_try_to_connect_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLocalConnect();
            }
        });

        setupFirmwareDetail();
    }

    /**
     * Drops to a plain local, logged-out session with no cloud device selected, then redraws the
     * header from that state. Used by the logout row and when a cloud session loses internet
     * access.
     */
    protected void resetLoginState() {
        RouterSession.setAutoLogin(false);
        RouterSession.setCurrentCloudDevice(null);
        RouterSession.setLoginType(RouterDefines.LoginType.Local);
        refreshHeader();
    }

    /**
     * Any exception while building the list is printed and swallowed, which leaves the list set up
     * only up to the failing step.
     */
    private void initFunctionList() {

        try {
            functionAdapter = new MainFunctionsRecyclerListAdapter(getBaseContext(), this, functions);

            functionAdapter.setOnItemClickListener(new MainFunctionsRecyclerListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position, MainFunctionItem item) {
                    handleFunctionClick(item);
                }
            });

            functionAdapter.setOnItemDeleteListener(new MainFunctionsRecyclerListAdapter.OnItemDeleteListener() {
                @Override
                public boolean onItemDelete(View view, int position, MainFunctionItem item) {
                    onFunctionDeleted(item);
                    return false;
                }
            });


            recyclerView_functionlist.setHasFixedSize(true);
            recyclerView_functionlist.setAdapter(functionAdapter);
            recyclerView_functionlist.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // A touch-down clears swipe or edit states on the items. Returning false
                    // leaves the touch to RecyclerView, so scrolling and clicks still work.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (functionAdapter != null) {
                            functionAdapter.resetItemState();
                        }
                    }

                    return false;
                }
            });


            // The column count comes from a resource integer, so it can differ by screen
            // configuration.
            final int columns = getResources().getInteger(R.integer.main_function_grid_columns);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, columns);
            recyclerView_functionlist.setLayoutManager(gridLayoutManager);

            // Two decorations share size and color and differ only in their second argument, 1 and
            // 0.
            recyclerView_functionlist.addItemDecoration(new GridItemDecoration(this, 1, getResources().getDimensionPixelSize(R.dimen.main_gridview_divider_height), ContextCompat.getColor(this, R.color.main_grid_divider_color)));
            recyclerView_functionlist.addItemDecoration(new GridItemDecoration(this, 0, getResources().getDimensionPixelSize(R.dimen.main_gridview_divider_height), ContextCompat.getColor(this, R.color.main_grid_divider_color)));


            // The touch helper callback wraps the adapter, so drags and swipes are passed to it.
            ItemTouchHelper.Callback touchHelperCallback = new SimpleItemTouchHelperCallback(functionAdapter);
            itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView_functionlist);


            // Taps on the scaling grid go to the same handler as taps on the recycler list.
            main_functionlist_gridlayout.setOnItemClickListener(new ScaleGridLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, MainFunctionItem item) {
                    handleFunctionClick(item);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Redraws the whole header and both panels from RouterSession, and also rebuilds the function
     * pages and the connected-devices adapter. Called from onResume, after a local login succeeds
     * and from resetLoginState.
     */
    private void refreshHeader() {


        // The router's SSID is preferred; while it is empty, the SSID of the Wi-Fi the phone is on
        // is shown instead.
        if (StringUtils.isNullOrEmpty(RouterSession.getRouterDeviceInfo().getSSID()))
            main_wifi_ssidname.setText(DeviceInfo.getWifiSsid());
        else
            main_wifi_ssidname.setText(RouterSession.getRouterDeviceInfo().getSSID());

        if (WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.WIFI) {
            main_wifi_icon.setImageResource(R.mipmap.main_wifi);
        } else {
            main_wifi_icon.setImageResource(R.mipmap.main_wifi_enable);
        }


        if (StringUtils.isNullOrEmpty(RouterSession.getRouterDeviceInfo().getSSID()))
            main_login_to_manage_ssid.setText(DeviceInfo.getWifiSsid());
        else
            main_login_to_manage_ssid.setText(RouterSession.getRouterDeviceInfo().getSSID());

        main_upslide_closeview_ssid.setText(RouterSession.getRouterDeviceInfo().getSSID());
        main_loginin_view_ssid.setText(RouterSession.getRouterDeviceInfo().getSSID());

        // Icon lookup order: a model in the built-in catalog uses its resource, otherwise a cached
        // downloaded bitmap, and finally the catalog's default for that model. The contains test
        // builds a DeviceEntry from the model, so it relies on DeviceEntry equality.
        if (DeviceCatalog.routerModels.contains(new DeviceEntry(RouterSession.getRouterInfo().getRoutermodel()))) {
            main_router_icon.setImageResource(DeviceCatalog.getRouterTypeForModel(RouterSession.getRouterInfo().getRoutermodel()));
        } else {
            Bitmap routerCloudIcon = RouterIconCache.getIcon(RouterSession.getRouterInfo().getRoutermodel());

            if (routerCloudIcon != null) {
                main_router_icon.setImageBitmap(routerCloudIcon);
            } else {
                main_router_icon.setImageResource(DeviceCatalog.getRouterTypeForModel(RouterSession.getRouterInfo().getRoutermodel()));
            }

        }
        main_router_modelname.setText(RouterSession.getRouterInfo().getRoutermodel());
        main_router_modelname.setTransformationMethod(SingleLineTransformationMethod.getInstance());
        // isAutoLogin decides which panel variant shows: logged in shows the logout row, device
        // list and divider; logged out shows the login prompt.
        if (RouterSession.isAutoLogin()) {
            main_loginout_view.setVisibility(View.VISIBLE);
            main_loginin_view.setVisibility(View.GONE);
            main_login_view_devices.setVisibility(View.VISIBLE);
            main_upslide_view_line.setVisibility(View.VISIBLE);
        } else {
            main_loginout_view.setVisibility(View.GONE);
            main_loginin_view.setVisibility(View.VISIBLE);
            main_login_view_devices.setVisibility(View.GONE);
            main_upslide_view_line.setVisibility(View.GONE);
        }


        if (RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
            main_txt_logintype.setText(R.string.commongenie_login_local);
            main_remote_access_cloud_icon.setVisibility(View.GONE);
        } else {
            main_txt_logintype.setText(R.string.commongenie_login_remote_connected);
            main_remote_access_cloud_icon.setVisibility(View.VISIBLE);
        }


        main_recycle_blur.setVisibility(View.GONE);
        refreshFunctionPages();

        // A fresh adapter is bound on every refresh; refreshConnectedDevices notifies whichever
        // adapter is current.
        connectedDevicesAdapter = new ConnectedDevicesAdapter();
        main_login_view_connectd_devices_lsv.setAdapter(connectedDevicesAdapter);

        // The router picker shows when there is more than one cloud device, or a known local
        // router plus at least one cloud device. Example: one cloud device and no local model
        // hides it; one cloud device and a local model shows it.
        if (RouterSession.getCloudDevices().size() > 1 || (!StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getRoutermodel()) && RouterSession.getCloudDevices().size() > 0)) {
            main_topview_selectrouter.setVisibility(View.VISIBLE);
        } else {
            main_topview_selectrouter.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when logged in and either on a cloud login or on Wi-Fi. It requests band support
     * while that is still unknown, asks for guest status, then fetches the selected band's details
     * and the device list if they are not cached. Replies arrive in onResponseInfoEvent, and the
     * refresh calls here show whatever is cached now.
     */
    private void checkWifiBands() {
        // Request wifi info if needed
        if (RouterSession.isAutoLogin() && (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud || WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.WIFI)) {
            if (RouterSession.supportsSoap2()) {
                // Support is only requested while the value is still Empty; the reply's wifi5Key
                // branch reloads the band selector.
                if ((RouterSession.getLoginType() == RouterDefines.LoginType.Cloud || RouterSession.supportsSoap2()) && RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Empty) {
                    sendCallbackRequest(wifi5Key);
                }
            }

            if (RouterSession.supportsSoap2()) {
                if ((RouterSession.getLoginType() == RouterDefines.LoginType.Cloud || RouterSession.supportsSoap2()) && RouterSession.getRouterInfo().getIssuppert60G() == RouterInfo.SuppertType.Empty) {
                    sendCallbackRequest(wifi60Key);
                }
            }

            // Guest status is requested on every pass; see the guestCheckKey case of
            // sendCallbackRequest for which bands are included.
            sendCallbackRequest(guestCheckKey);

            final RouterDefines.WifiBand wifiBandInfo = RouterSession.getWifiBand();

            // Guest bands, local and cloud, take the guest path; every other band takes the main
            // Wi-Fi path.
            if (wifiBandInfo == RouterDefines.WifiBand.Wifi_GUEST_2GHZ || wifiBandInfo == RouterDefines.WifiBand.Wifi_GUEST_5GHZ || wifiBandInfo == RouterDefines.WifiBand.Wifi_GUEST_5_2GHZ || wifiBandInfo == RouterDefines.WifiBand.Wifi_CLOUD_GUEST_2GHZ || wifiBandInfo == RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5GHZ || wifiBandInfo == RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5_2GHZ) {
                checkGuestBands();

            } else {

                // A missing SSID means no band info is cached, so the whole band record is
                // requested. Its reply then asks for the key if needed. With an SSID known and a
                // security mode other than m_security_Modes[0], only a missing passphrase is
                // fetched.
                if (StringUtils.isNullOrNotAvailable(RouterSession.getRouterDeviceInfo().getSSID())) {
                    sendCallbackRequest(wifiBandKey);
                } else if (!RouterDefines.m_security_Modes[0].equalsIgnoreCase(RouterSession.getRouterDeviceInfo().getBasicEncryptionModes())) {
                    if (StringUtils.isNullOrNotAvailable(RouterSession.getRouterDeviceInfo().getWPAPassphrase())) {
                        sendCallbackRequest(wifi24Key);
                    }
                }

                refreshWifiInfo();
            }

            //get connected devices
            if (RouterSession.getRouterInfo().getMap_devices().size() < 1) {
                final RouterInfo.SuppertType qosSupport = RouterSession.getRouterInfo().getIssupportQOS();

                if (qosSupport == RouterInfo.SuppertType.Suppert) {
                    sendCallbackRequest(routerInfoKey);
                } else {
                    sendCallbackRequest(routerInfoKey);
                }
            }
            refreshConnectedDevices();
        }
    }

    /**
     * Requests guest details when either the SSID or the key is missing, then shows the cached
     * values until the reply's guestKey branch refreshes them.
     */
    private void checkGuestBands() {
        if (StringUtils.isNullOrNotAvailable(RouterSession.getGuestAccessInfo().getSSID()) || StringUtils.isNullOrNotAvailable(RouterSession.getGuestAccessInfo().getKey())) {
            sendCallbackRequest(guestKey);
        }
        refreshGuestInfo();
    }

    /**
     * Builds the request for one callback key. wifi24Key, wifiBandKey and guestCheckKey post their
     * own request and return early; the other cases break to the common tail, which tags the
     * request with the key and posts it. An unmatched key leaves soapParams null, so nothing is
     * posted.
     */
    private void sendCallbackRequest(int type) {

        SoapParams soapParams = null;

        switch (type) {
            // The request depends on the selected band. A band matching none of these branches,
            // such as a guest band, leaves soapParams null and nothing is sent.
            case wifi24Key:
                if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_2GHZ) {
                    soapParams = WlanSoapParams.getWpaKeys2G();
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_5GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_5GHZ) {

                    // On the 5 GHz band, a router reporting Suppert5G is asked with the 5G1
                    // request and any other with the plain 5G one; the 5_2 band always uses the
                    // plain 5G request.
                    if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {
                        soapParams = WlanSoapParams.getWpaKeys5G1();
                    } else {
                        soapParams = WlanSoapParams.getWpaKeys5G();
                    }

                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_5_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ) {

                    soapParams = WlanSoapParams.getWpaKeys5G();
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_60GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_60GHZ) {
                    soapParams = WlanSoapParams.getWpaKeys60G();
                }
                if (soapParams != null) {
                    soapParams.setCallbackkey(wifi24Key);
                    EventBus.getDefault().post(soapParams);
                }
                return;
            case wifi5Key:
                soapParams = WlanSoapParams.isFiveGSupported();
                break;
            case wifi60Key:
                soapParams = WlanSoapParams.isSixtyGSupported();
                break;
            case wifiBandKey:
                if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_2GHZ) {
                    soapParams = WlanSoapParams.getInfo2G();
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_5GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_5GHZ) {

                    if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {
                        soapParams = WlanSoapParams.getInfo5G1();
                    } else {
                        soapParams = WlanSoapParams.getInfo5G();
                    }

                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_5_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_5_2GHZ) {
                    soapParams = WlanSoapParams.getInfo5G();
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_60GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_60GHZ) {
                    soapParams = WlanSoapParams.getInfo60G();
                }
                if (soapParams != null) {
                    soapParams.setCallbackkey(wifiBandKey);
                    EventBus.getDefault().post(soapParams);
                }
                return;
            // Unlike the Wi-Fi cases, this one always builds a request, because any band not
            // matched falls back to the 2.4 GHz guest request.
            case guestKey:
                if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_GUEST_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_GUEST_2GHZ) {
                    soapParams = WlanSoapParams.getGuestAccessInfo2G();
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_GUEST_5GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5GHZ) {
                    if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {
                        soapParams = WlanSoapParams.getGuestAccessInfo5G1();
                    } else {
                        soapParams = WlanSoapParams.getGuestAccessInfo5G();
                    }
                } else if (RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_GUEST_5_2GHZ || RouterSession.getWifiBand() == RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5_2GHZ) {
                    soapParams = WlanSoapParams.getGuestAccessInfo5G();
                } else {
                    soapParams = WlanSoapParams.getGuestAccessInfo2G();
                }
                break;
            // Each band's guest status is requested only while its Disenabled value is still None.
            // The requests are posted together as one List event, and each element keeps its own
            // key instead of guestCheckKey.
            case guestCheckKey:
                List<SoapParams> items = new ArrayList<>();
                if (RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_2GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.None) {
                    soapParams = WlanSoapParams.getGuestAccessStatus2G();
                    soapParams.setCallbackkey(guest24Key);
                    items.add(soapParams);
                }

                final RouterInfo.SuppertType supports5G = RouterSession.getRouterInfo().getIssuppert5G();

                if (supports5G == RouterInfo.SuppertType.Suppert && RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.None) {
                    soapParams = WlanSoapParams.getGuestAccessStatus5G();
                    soapParams.setCallbackkey(guest5Key);
                    items.add(soapParams);
                }

                if (supports5G == RouterInfo.SuppertType.Suppert5G) {
                    if (RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.None) {
                        soapParams = WlanSoapParams.getGuestAccessStatus5G1();
                        soapParams.setCallbackkey(guest52Key);
                        items.add(soapParams);
                    }

                    if (RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.None) {
                        soapParams = WlanSoapParams.getGuestAccessStatus5G();
                        soapParams.setCallbackkey(guest5Key);
                        items.add(soapParams);
                    }
                }

                // An empty list is not posted, so once every status is known no request goes out.
                if (items.size() > 0) {
                    EventBus.getDefault().post(items);
                }
                return;
            // For models in the allorbi list, a satellites request without callback is posted
            // first, so satellite MACs can be filtered from the device list in
            // refreshConnectedDevices.
            case routerInfoKey:
                soapParams = DeviceInfoRequests.attachDeviceRequest();

                if (RouterDefines.allorbi.contains(RouterSession.getRouterInfo().getRoutermodel())) {
                    SoapParams satellitesParams = DeviceInfoRequests.currentSatellitesRequest();
                    satellitesParams.setIscallback(false);
                    EventBus.getDefault().post(satellitesParams);
                }
                break;
            case routerStatusKey:
                soapParams = DeviceInfoRequests.attachDevice2Request();

                if (RouterDefines.allorbi.contains(RouterSession.getRouterInfo().getRoutermodel())) {
                    SoapParams satellitesParams = DeviceInfoRequests.currentSatellitesRequest();
                    satellitesParams.setIscallback(false);
                    EventBus.getDefault().post(satellitesParams);
                }
                break;
            default:
                break;
        }
        // Only the cases that broke out of the switch reach here, and their request is tagged with
        // the key it was built for.
        if (soapParams != null) {
            soapParams.setCallbackkey(type);
            EventBus.getDefault().post(soapParams);
        }
    }

    /**
     * Runs on the main thread. Replies that arrive while paused are dropped; onResume calls
     * checkWifiBands again, which re-requests whatever is still missing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseInfoEvent(ResponseInfo responseInfo) {
        if (isResumed == false) {
            // Don't refresh responses when not visible
            return;
        }

        switch (responseInfo.getCallbackkey()) {
            case wifiBandKey:
                // Chains band info to keys: once the band record arrives, a secured band with no
                // passphrase yet gets a key request. The view is only refreshed if an SSID was
                // actually received.
                if (!RouterDefines.m_security_Modes[0].equalsIgnoreCase(RouterSession.getRouterDeviceInfo().getBasicEncryptionModes())
                        && StringUtils.isNullOrNotAvailable(RouterSession.getRouterDeviceInfo().getWPAPassphrase())) {
                    sendCallbackRequest(wifi24Key);
                }
                if (!StringUtils.isNullOrEmpty(RouterSession.getRouterDeviceInfo().getSSID())) {
                    refreshWifiInfo();
                }
                break;
            case routerInfoKey:
            case routerStatusKey:
                refreshConnectedDevices();
                break;
            case wifi24Key:
                if (!StringUtils.isNullOrEmpty(RouterSession.getRouterDeviceInfo().getWPAPassphrase())) {
                    refreshWifiInfo();
                }
                break;
            // 5 GHz support is now known, so the selector reloads its bands and guest status is
            // asked for the 5 GHz bands still at None. A Suppert5G router checks both 5 GHz guest
            // bands in one List post.
            case wifi5Key:
                if (wifiTypeSelector != null) {
                    wifiTypeSelector.loadBands();
                }

                if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert) {

                    if (RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.None) {
                        SoapParams soapParams = WlanSoapParams.getGuestAccessStatus5G();
                        soapParams.setCallbackkey(guest5Key);
                        EventBus.getDefault().post(soapParams);
                    }
                }

                if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {

                    List<SoapParams> items = new ArrayList<>();
                    SoapParams soapParams;

                    if (RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.None) {
                        soapParams = WlanSoapParams.getGuestAccessStatus5G1();
                        soapParams.setCallbackkey(guest52Key);
                        items.add(soapParams);
                    }

                    if (RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.None) {
                        soapParams = WlanSoapParams.getGuestAccessStatus5G();
                        soapParams.setCallbackkey(guest5Key);
                        items.add(soapParams);
                    }

                    if (items.size() > 0) {
                        EventBus.getDefault().post(items);
                    }
                }
                break;
            case wifi60Key:
                // The selector only reloads when 60 GHz is supported.
                if (RouterSession.getRouterInfo().getIssuppert60G() == RouterInfo.SuppertType.Suppert) {
                    if (wifiTypeSelector != null) {
                        wifiTypeSelector.loadBands();
                    }
                }
                break;
            case guestCheckKey:
                if (wifiTypeSelector != null) {
                    wifiTypeSelector.loadBands();
                }
                break;
            case guestKey: {
                // Guest details are only drawn if a guest band is still selected, since the user
                // may have switched bands while the request was out.
                final RouterDefines.WifiBand wifiBand = RouterSession.getWifiBand();

                if (wifiBand == RouterDefines.WifiBand.Wifi_GUEST_2GHZ || wifiBand == RouterDefines.WifiBand.Wifi_GUEST_5GHZ || wifiBand == RouterDefines.WifiBand.Wifi_GUEST_5_2GHZ || wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_GUEST_2GHZ || wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5GHZ || wifiBand == RouterDefines.WifiBand.Wifi_CLOUD_GUEST_5_2GHZ) {
                    refreshGuestInfo();
                }
            }
            break;
            // When the 2.4 GHz guest network is enabled, the selector reloads, and a missing guest
            // SSID is fetched under guestKey so the reply lands in the guestKey case.
            case guest24Key:
                if (RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_2GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled) {
                    if (wifiTypeSelector != null) {
                        wifiTypeSelector.loadBands();
                    }

                    if (StringUtils.isNullOrNotAvailable(RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_2GHZ).getSSID())) {
                        SoapParams soapParams = WlanSoapParams.getGuestAccessInfo2G();
                        soapParams.setCallbackkey(guestKey);
                        EventBus.getDefault().post(soapParams);
                    }
                }
                break;
            case guest5Key:
                if (RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled) {
                    if (wifiTypeSelector != null) {
                        wifiTypeSelector.loadBands();
                    }

                    if (StringUtils.isNullOrNotAvailable(RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).getSSID())) {
                        SoapParams soapParams = WlanSoapParams.getGuestAccessInfo5G();
                        soapParams.setCallbackkey(guestKey);
                        EventBus.getDefault().post(soapParams);
                    }
                }
                break;
            case guest52Key:
                if (RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled) {
                    if (wifiTypeSelector != null) {
                        wifiTypeSelector.loadBands();
                    }

                    if (StringUtils.isNullOrNotAvailable(RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5_2GHZ).getSSID())) {
                        SoapParams soapParams = WlanSoapParams.getGuestAccessInfo5G1();
                        soapParams.setCallbackkey(guestKey);
                        EventBus.getDefault().post(soapParams);
                    }
                }
                break;
            // Pages are only rebuilt while the show count is 1; handleFunctionClick raises it to 2
            // when Parental Controls opens, after which this key no longer rebuilds them.
            case 40011:
                if (RouterSettings.getInstance().getShowCount() == 1) {
                    refreshFunctionPages();
                }
                break;

            case 100001:
                //add router icon
                if (DeviceCatalog.routerModels.contains(new DeviceEntry(RouterSession.getRouterInfo().getRoutermodel()))) {
                    main_router_icon.setImageResource(DeviceCatalog.getRouterTypeForModel(RouterSession.getRouterInfo().getRoutermodel()));
                } else {
                    Bitmap routerCloudIcon = RouterIconCache.getIcon(RouterSession.getRouterInfo().getRoutermodel());

                    if (routerCloudIcon != null) {
                        main_router_icon.setImageBitmap(routerCloudIcon);
                    } else {
                        main_router_icon.setImageResource(DeviceCatalog.getRouterTypeForModel(RouterSession.getRouterInfo().getRoutermodel()));
                    }

                }
                main_router_modelname.setLetterSpacing(20.0f);
                main_router_modelname.setText(RouterSession.getRouterInfo().getRoutermodel());
                break;

            case firmwareKey:
                handleVersionResponse(responseInfo);
                break;
            default:
                break;
        }
    }


    /**
     * Also receives ResponseInfo, but as a sticky subscriber, so a login reply posted before
     * registration is still delivered on register. Only localLoginKey is handled here; that key
     * falls to default in onResponseInfoEvent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyResponseInfoEvent(ResponseInfo responseInfo) {
        switch (responseInfo.getCallbackkey()) {
            case localLoginKey:
                handleLocalLoginResponse(responseInfo);
                break;
            default:
                break;
        }
    }


    /**
     * Clears the ready flag that requestFirmwareCheck set, so another check can be posted later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFirmareUpdataEvent(FirmwareResponse firmwareResponse) {
        switch (firmwareResponse.getCallbackkey()) {
            case firmwareKey:
                RouterSession.setReady(false);
                // On success, the newest version cached for this BSSID is compared with the
                // router's version: a newer one shows the banner for 5000 ms, otherwise the cache
                // is cleared. On failure a SOAP firmware check is posted under firmwareKey, and
                // its reply is handled by handleVersionResponse through onResponseInfoEvent.
                if (firmwareResponse.getResponseType() == SoapResponse.ResponseType.Success) {

                    if (StringUtils.isNullOrNotAvailable(DeviceInfo.getWifiBssid()) == false) {
                        final String[] firmwareInfo = RouterSettings.getInstance().getFirmwareVersionList(DeviceInfo.getWifiBssid());

                        boolean hasNewVer = false;
                        if (firmwareInfo != null && firmwareInfo.length > 0) {
                            if (firmwareInfo != null && firmwareInfo.length > 0) {
                                hasNewVer = StringUtils.isVersionGreater(firmwareInfo[0], RouterSession.getLocalRouterInfo().getRouterversion());
                                if (hasNewVer == false) {
                                    RouterSettings.getInstance().clearFirmwareInfo(DeviceInfo.getWifiBssid());
                                }
                            }
                        }
                        if (hasNewVer && layout_new_firmware_version != null) {
                            layout_new_firmware_version.setVisibility(View.VISIBLE);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (layout_new_firmware_version != null) {
                                        layout_new_firmware_version.setVisibility(View.GONE);
                                    }
                                }
                            }, 5000);
                        }
                    }
                } else {
                    SoapParams soapParams = DeviceConfigRequests.checkNewFirmwareRequest();
                    soapParams.setCallbackkey(firmwareKey);
                    EventBus.getDefault().post(soapParams);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Writes the router SSID to every SSID label. The count uses the raw device map, satellites
     * included, until refreshConnectedDevices writes the filtered count.
     */
    private void refreshWifiInfo() {

        main_loginin_view_ssid.setText(RouterSession.getRouterDeviceInfo().getSSID());
        main_wifi_ssidname.setText(RouterSession.getRouterDeviceInfo().getSSID());
        main_login_to_manage_ssid.setText(RouterSession.getRouterDeviceInfo().getSSID());
        main_login_view_connected_devices_counts.setText("(" + RouterSession.getRouterInfo().getMap_devices().size() + ")");
        // The passphrase is only shown when the encryption mode differs from m_security_Modes[0];
        // otherwise the field is blanked.
        if (!RouterDefines.m_security_Modes[0].equalsIgnoreCase(RouterSession.getRouterDeviceInfo().getBasicEncryptionModes())) {
            String wpaPassphrase = RouterSession.getRouterDeviceInfo().getWPAPassphrase();

            main_loginin_view_password.setText(wpaPassphrase);
        } else {
            main_loginin_view_password.setText("");
        }

        main_upslide_closeview_ssid.setText(RouterSession.getRouterDeviceInfo().getSSID());
    }


    /**
     * Shows the guest network's SSID and key in the same labels the main network uses.
     */
    private void refreshGuestInfo() {
        main_loginin_view_ssid.setText(RouterSession.getGuestAccessInfo().getSSID());
        String key = RouterSession.getGuestAccessInfo().getKey();
        main_loginin_view_password.setText(key);
    }

    /**
     * Rebuilds the list from the cached device map and drops any device whose MAC matches a
     * satellite, ignoring case. Example: three devices, one sharing a satellite's MAC, gives a
     * list of two and the label "(2)".
     */
    private void refreshConnectedDevices() {
        connectedDevices.clear();
        for (AttachDevice device : RouterSession.getRouterInfo().getMap_devices()) {
            // found means no satellite matched, so the device is kept.
            boolean found = true;
            Iterator<SatelliteDevice> iterator = RouterSession.getRouterInfo().getCurrentSatellites_map().iterator();

            // Satellites are not listed as connected devices
            while (iterator.hasNext()) {
                SatelliteDevice satelliteDevice = iterator.next();
                if (device.getMAC().equalsIgnoreCase(satelliteDevice.getMAC())) {
                    found = false;
                    break;
                }
            }

            if (found) {
                connectedDevices.add(device);
            }
        }
        main_login_view_connected_devices_counts.setText("(" + connectedDevices.size() + ")");
        if (connectedDevicesAdapter != null) {
            connectedDevicesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * jump user info page
     */
    @OnClick({R.id.main_topview_user})
    protected void showTopView(View view) {
        Intent intent = new Intent(this, UserInformationsActivity.class);
        startActivity(intent);
    }

    /**
     * Same effect as collapseTopView, bound to the header's cancel button.
     */
    @OnClick({R.id.main_toolbar_left_cancel})
    protected void closeTopView(View view) {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false);
            main_recycle_blur.setFocusable(false);
        }
    }

    public void collapseTopView() {
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false);
            main_recycle_blur.setFocusable(false);
        }
    }

    @OnClick({R.id.main_topview_selectrouter})
    protected void clickSelectRouter(View view) {
        showRouterSelector();
    }

    /**
     * Both toolbar buttons open the header; the blur overlay becomes focusable while it is open.
     */
    @OnClick({R.id.main_toolbar_rightbtn, R.id.main_toolbar_leftbtn})
    protected void clickShowRightMenu(View view) {

        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
            main_recycle_blur.setFocusable(true);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is 0 with the header fully open and minus the scroll range when collapsed, so
        // percentage runs from 0 (open) to 1 (collapsed). Example: range 400 and offset -200 give
        // 0.5.
        float percentage = Math.abs(i * 1.0f / appBarLayout.getTotalScrollRange());

        if (btn_toolbar_left != null) {
            btn_toolbar_left.setAlpha(percentage);
            // At 0.5 the left button is half opaque and enabled, the right button stays hidden
            // until above 0.9, and the user button is half opaque and disabled.
            if (percentage > 0.1) {
                btn_toolbar_left.setEnabled(true);
            } else {
                btn_toolbar_left.setEnabled(false);
            }
        }

        if (btn_toolbar_right != null) {
            btn_toolbar_left.setAlpha(percentage);
            if (percentage > 0.9) {
                btn_toolbar_right.setVisibility(View.VISIBLE);
            } else {
                btn_toolbar_right.setVisibility(View.GONE);
            }
        }

        if (btn_topview_user != null) {
            btn_topview_user.setAlpha(1 - percentage);
            if (percentage > 0.1) {
                btn_topview_user.setEnabled(false);
            } else {
                btn_topview_user.setEnabled(true);
            }
        }

        if (layout_topView != null) {

            // Fully open gives alpha 1; any other offset subtracts an extra 0.3, so at 0.5 the top
            // view sits at 0.2, and alpha drops from 1 to about 0.7 as soon as scrolling starts.
            if (percentage == 0) {
                layout_topView.setAlpha(1f);
            } else {
                layout_topView.setAlpha(1 - percentage - 0.3f);
            }
        }


        updateBlur(percentage);
    }


    /**
     * Refills the shared list from MainFunctionsFactory, then points the pager, the page dots and
     * the scaling grid at it, starting on page 0.
     */
    public void refreshFunctionPages() {
        functions.clear();
        functions.addAll(MainFunctionsFactory.getMainFunctions(this));

        functionPageAdapter = new MyFunctionPageAdapter(this, functions);
        functionPageAdapter.setItems(functions);
        functionPageAdapter.getCount();
        if (functionPageAdapter != null) {
            mainFunctionPage.setAdapter(functionPageAdapter);
        }
        mainFunctionPage.setCurrentItem(0);

        mainFunctionPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // When the first or last page is selected, the pager moves one page inward, but only
            // if that page is neither the first nor the last. With 4 pages, 0 moves to 1 and
            // 3 moves to 2.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (position + 1 > 0 && position + 1 < functionPageAdapter.getCount() - 1) {
                        mainFunctionPage.setCurrentItem(position + 1, true);
                    }
                } else if (position == functionPageAdapter.getCount() - 1) {
                    if (position - 1 > 0 && position - 1 < functionPageAdapter.getCount() - 1) {
                        mainFunctionPage.setCurrentItem(position - 1, true);
                    }
                }

                updatePageIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        buildPageDots();
        if (main_functionlist_gridlayout != null) {
            main_functionlist_gridlayout.setData(functions);
        }
    }

    /**
     * Finds each dot by the integer id buildPageDots gave it, which equals its page index, and
     * marks the current page. Errors such as a missing dot are swallowed.
     */
    public void updatePageIndicator() {
        try {
            if (functionPageAdapter.getCount() > 1) {
                if (mainFunctionPage != null && mainFunctionPageBottomPoint != null) {
                    ImageView img = null;

                    for (int i = 0; i < functionPageAdapter.getCount(); i++) {
                        img = (ImageView) mainFunctionPageBottomPoint.findViewById(i);
                        if (i == mainFunctionPage.getCurrentItem()) {
                            img.setBackgroundResource(R.drawable.nm_page_number_selected);
                        } else {
                            img.setBackgroundResource(R.drawable.nm_page_number_unselected);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds one dot per page. Dots show only when there is more than one page and more than 12
     * functions, so two pages holding 10 functions get dots that stay hidden.
     */
    private void buildPageDots() {
        try {
            int count = -1;
            if (mainFunctionPage != null) {
                count = mainFunctionPage.getChildCount();
            }

            // The pager keeps only some pages as child views, so the adapter count is used
            // instead.
            if (functionPageAdapter != null) {
                count = functionPageAdapter.getCount();
            }

            mainFunctionPageBottomPoint.removeAllViews();
            if (count > 1 && mainFunctionPage != null && mainFunctionPageBottomPoint != null) {
                ImageView img = null;
                for (int i = 0; i < count; i++) {
                    img = new ImageView(this);

                    img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The id matches the page index, which is how updatePageIndicator finds each
                    // dot again.
                    img.setId(i);

                    if (i == mainFunctionPage.getCurrentItem()) {

                        img.setBackgroundResource(R.drawable.nm_page_number_selected);
                    } else {
                        img.setBackgroundResource(R.drawable.nm_page_number_unselected);
                    }

                    LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int margin = DeviceInfo.dpToPx(2);
                    rllp.setMargins(margin, margin, margin, margin);

                    mainFunctionPageBottomPoint.addView(img, rllp);
                }

                if (functions.size() > 12) {
                    mainFunctionPageBottomPoint.setVisibility(View.VISIBLE);
                } else {
                    mainFunctionPageBottomPoint.setVisibility(View.GONE);
                }
            } else {
                mainFunctionPageBottomPoint.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Usage is tracked before any branch. Logged out with an enabled, non-highlighted item opens
     * login with LayoutCode set to the item's order, which onActivityResult later matches to
     * reopen the item. A highlighted item under SkipSSO opens login in SSO mode. Otherwise the
     * item's activity opens, except that logged-in reboot and Parental Controls items get their
     * own handling.
     */
    private void handleFunctionClick(MainFunctionItem item) {

        if (item != null) {
            FeatureUsageTracker.trackEnter(item.getSummary());
            if (!RouterSession.isAutoLogin() && item.isEnabled() && !item.isHighlighted()) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("LayoutCode", item.getOrder());
                ActivityCompat.startActivityForResult(this, intent, 0, null);
            } else if (item.isHighlighted() && RouterSettings.getInstance().getLoginType() == RouterDefines.LoginType.SkipSSO) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("LoginType", 2);
                intent.putExtra("LayoutCode", item.getOrder());
                intent.putExtra("SSOType", true);
                ActivityCompat.startActivityForResult(this, intent, 0, null);
            } else {
                try {
                    if (item.isEnabled() && !RouterSession.isAutoLogin()) {
                        // This path runs when an enabled item is reached while logged out, which
                        // happens for highlighted items outside SkipSSO.
                        ActivityCompat.startActivity(this, new Intent(this, Class.forName(item.getActivityClassName())), null);
                    } else {

                        if ("RouterReboot".equals(item.getTag())) {
                            RebootController.getInstance(this).reboot();
                        } else if ("Parental Controls".equals(item.getTag())) {
                            // With Circle support, Parental Controls opens the change-status
                            // screen and raises a show count of 1 to 2, which stops key 40011 from
                            // rebuilding pages.
                            if (RouterSession.getRouterInfo().getIsupportCirclel() == RouterInfo.SuppertType.Suppert) {
                                if (RouterSettings.getInstance().getShowCount() == 1) {
                                    RouterSettings.getInstance().setShowCount(2);
                                }
                                ActivityCompat.startActivity(this, new Intent(this, ParentalControlsChangeStatusActivity.class), null);
                            } else {
                                ActivityCompat.startActivity(this, new Intent(this, Class.forName(item.getActivityClassName())), null);
                            }
                        } else {
                            ActivityCompat.startActivity(this, new Intent(this, Class.forName(item.getActivityClassName())), null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onFunctionDeleted(MainFunctionItem item) {
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
    }

    private void showRateApp() {
        Intent intent = new Intent(this, RateAppActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInternetAccessEvent(InternetAccessChecker.NetworkEvent noNetworkEvent) {

        // Internet access changes only redraw the banners, and may end a cloud login through
        // refreshInternetState.
        refreshInternetState();
    }


    private void showRouterSelector() {
        MainSelectDeviceListFragment mainSelectDeviceListFragment = MainSelectDeviceListFragment.newInstance();
        mainSelectDeviceListFragment.show(getSupportFragmentManager(), "SelectRouterList");
    }

    @Override
    public void onBackPressed() {
        try {
            // Second press within the window: stops the player service, shows the home screen,
            // finishes, and if logged in with an empty login method posts the same admin login
            // request the logout row uses. The process is killed 500 ms later, leaving time for
            // those posts to go out.
            if (exitPending) {
                EventBus.getDefault().post(new ServiceEvent(ServiceEvent.ServiceType.TurAndPlay, ServiceEvent.ActionType.Stop));
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
                super.onBackPressed();
                finish();
                if (handler != null) {
                    if (RouterSession.isAutoLogin() && StringUtils.isNullOrEmpty(RouterSession.getRouterInfo().getLoginMethod())) {
                        SoapParams soapParams = ParentalRequests.loginRequest("admin", RouterSession.getPassword() + "1432");
                        soapParams.setIscallback(false);
                        EventBus.getDefault().post(soapParams);
                    }

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Error e) {
                                e.printStackTrace();
                            }
                        }
                    }, 500);

                }
            } else {
                // First press only arms exitPending for 2000 ms and shows a toast.
                exitPending = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
                CommonContext.CreateInstance().ShowToast(MainActivity.this, R.string.common_click_again_quit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // isResumed is set before any request goes out, so replies are not dropped. The header is
        // redrawn before checkWifiBands, and firmware is only checked while logged in.
        super.onResume();
        try {
            wifiTypeSelector.getViewPager().setCurrentItem(0);

            isResumed = true;
            refreshHeader();
            collapseTopView();
            checkWifiBands();

            if (wifiTypeSelector != null) {
                wifiTypeSelector.loadBands();
            }

            refreshInternetState();
            if (RouterSession.isAutoLogin()) {
                // A rate count of -1 turns the prompt off. Otherwise the first time is saved if
                // none is recorded, and the prompt shows once the count reaches 5 or the settings
                // report it due. Example: a count of 5 shows it.
                if (RouterSettings.getInstance().getRateAppNum() != -1) {
                    if (RouterSettings.getInstance().getRateAppNum() >= 0) {
                        if (RouterSettings.getInstance().getRateAppTime() == 0)
                            RouterSettings.getInstance().saveRateAppTime();
                    }

                    if (RouterSettings.getInstance().getRateAppNum() >= 5 || RouterSettings.getInstance().isRateAppDue()) {
                        showRateApp();
                    }
                }
            }

            if (RouterSession.isAutoLogin()) {
                checkFirmwareUpdate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here on onResponseInfoEvent ignores replies until onResume.
        isResumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            // Cleared first so getInstance stops returning a destroyed activity.
            instance = null;

            EventBus.getDefault().unregister(this);
            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                blurBitmap.recycle();
                blurBitmap = null;
            }

            // Removes the sticky login request so EventBus no longer holds it for later
            // subscribers.
            if (stickyLocalLoginParams != null) {
                EventBus.getDefault().removeStickyEvent(stickyLocalLoginParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The blurred capture of the tile area, made lazily by updateBlur and recycled when the header
     * collapses, on configuration change and in onDestroy.
     */
    public Bitmap blurBitmap;

    /**
     * Draws the view into a new bitmap.
     */
    public Bitmap captureView(View view) {

        Bitmap frameBitmap = null;
        try {
            frameBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(frameBitmap);

            view.invalidate();
            view.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
        }
        return frameBitmap;
    }

    /**
     * update blur
     */
    private void updateBlur(float percentage) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (main_recycle_blur == null)
                    return;

                if (percentage == 0) {
                    main_recycle_blur.setAlpha(1);
                    main_recycle_blur.setVisibility(View.VISIBLE);
                } else if (percentage == 1) {
                    main_recycle_blur.setImageBitmap(null);
                    if (blurBitmap != null && blurBitmap.isRecycled() == false) {
                        blurBitmap.recycle();
                        blurBitmap = null;
                    }
                    main_recycle_blur.setVisibility(View.GONE);
                } else {
                    // The capture and blur with radius 10 happen once per open-close cycle and are
                    // reused until the header fully collapses.
                    if (blurBitmap == null || blurBitmap.isRecycled()) {

                        if (percentage > 0 && main_recycle_blur_layout.isShown() && (main_recycle_blur_layout.getWidth() > 0 || main_recycle_blur_layout.getHeight() > 0)) {
                            Bitmap capturebmp = captureView(main_recycle_blur_layout);
                            if (capturebmp != null) {
                                blurBitmap = BlurHelper.blur(this, capturebmp, 10);
                                if (blurBitmap != null) {
                                    main_recycle_blur.setBackgroundColor(ContextCompat.getColor(this, R.color.commongenie_blue));
                                    main_recycle_blur.setImageBitmap(blurBitmap);
                                }
                            }
                        }
                    }

                    if (percentage < 1) {
                        main_recycle_blur.setAlpha(1 - percentage);
                        main_recycle_blur.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cached blur is dropped because its size no longer fits; the next partial offset captures
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            main_recycle_blur.setImageBitmap(null);
            if (blurBitmap != null && blurBitmap.isRecycled() == false) {
                blurBitmap.recycle();
                blurBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no internet, a cloud login is reset to local, because that session needs the internet.
     */
    private void refreshInternetState() {

        if (InternetAccessChecker.getInstance().isHasInternetAccess()) {
            main_nointernet_connection.setVisibility(View.GONE);
            main_internet_connection.setVisibility(View.VISIBLE);
        } else {
            main_nointernet_connection.setVisibility(View.VISIBLE);
            main_internet_connection.setVisibility(View.GONE);

            if (RouterSession.getLoginType() == RouterDefines.LoginType.Cloud && RouterSession.isAutoLogin()) {
                resetLoginState();
            }
        }

    }

    @Override
    public void onBandSelected(RouterDefines.WifiBand band) {

        // runOnUiThread runs at once when already on the main thread and posts otherwise, so
        // checkWifiBands always touches views on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkWifiBands();
            }
        });
    }


    private void showNoInternetDialog() {
        final CustomDialog dialog = CustomDialog.create(this, WindowManager.LayoutParams.MATCH_PARENT,
                R.layout.common_no_internet_access_dialog);
        dialog.setCanceledOnTouchOutside(false);

        AppCompatButton btn_close = (AppCompatButton) dialog.getContentView().findViewById(R.id.connect_internet_close);
        AppCompatButton btn_again = (AppCompatButton) dialog.getContentView().findViewById(R.id.connect_internet_try_again);

        btn_again.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.commongenie_button_colorbg_blue_selector));

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        // Only restarts the check and changes the description text; the banners change when
        // refreshInternetState next runs, for example on onResume or a NetworkEvent.
        btn_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InternetAccessChecker.getInstance().checkInternetAccess();
                if (main_nointernet_txtdes != null) {
                    main_nointernet_txtdes.setText(R.string.common_connecion_internet);
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Missing permissions are gathered into one request with code 0; a missing read-storage grant
     * asks for write and read storage together.
     */
    private void requestPermissions() {
        List<String> permissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (permissions.size() > 0) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {

            // Only the first result is checked: write storage when storage was requested,
            // otherwise phone state or camera. An empty result array throws, and the exception is
            // caught. When granted, the media scan runs on a new thread.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DlnaApi.getInstance().scanMedias();
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_CANCELED is 0, so any other result code is read as the order of the item to open.
        // Example: the login screen finishes with 7 and the item whose order is 7 is launched. The
        // request code is not checked.
        if (resultCode != 0) {
            try {
                // The list is refilled if empty, so a result can still be matched against the
                // items.
                if (functions == null || functions.size() == 0) {
                    functions.clear();
                    functions.addAll(MainFunctionsFactory.getMainFunctions(this));
                }
                for (MainFunctionItem item : functions) {
                    if (resultCode == item.getOrder()) {
                        // A featured item under SkipSSO is left to the login flow and nothing
                        // opens here.
                        if (item.isFeatured() && RouterSettings.getInstance().getLoginType() == RouterDefines.LoginType.SkipSSO) {
                            return;
                        } else if (item.isEnabled() && !RouterSession.isAutoLogin()) {
                            ActivityCompat.startActivity(this, new Intent(this, Class.forName(item.getActivityClassName())), null);
                        } else if ("RouterReboot".equals(item.getTag())) {
                            RebootController.getInstance(this).reboot();
                        } else if ("Parental Controls".equals(item.getTag())) {
                            if (RouterSession.getRouterInfo().getIsupportCirclel() == RouterInfo.SuppertType.Suppert) {
                                if (RouterSession.getRouterInfo().getIsupportCirclel() == RouterInfo.SuppertType.Suppert) {
                                    if (RouterSettings.getInstance().getShowCount() == 1) {
                                        RouterSettings.getInstance().setShowCount(2);
                                    }
                                    ActivityCompat.startActivity(this, new Intent(this, ParentalControlsChangeStatusActivity.class), null);
                                } else {
                                    ActivityCompat.startActivity(this, new Intent(this, Class.forName(item.getActivityClassName())), null);
                                }
                            } else {
                                ActivityCompat.startActivity(this, new Intent(this, Class.forName(item.getActivityClassName())), null);
                            }
                        } else {
                            ActivityCompat.startActivity(this, new Intent(this, Class.forName(item.getActivityClassName())), null);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only runs on Wi-Fi. An unknown local model triggers a device settings request and stops;
     * onCurrentsettingEvent calls this again once the model is known. With a remembered admin
     * password, no active login and support state 0, the trying view shows and a sticky login
     * request is posted with a 20000 timeout.
     */
    private void tryConnectLocal() {

        try {
            if (WifiReceiver.getInstance().getNetworkType() == WifiReceiver.NetworkType.WIFI) {
                if (StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getRoutermodel())) {
                    EventBus.getDefault().post(new DeviceSettingRequest(true));
                    return;
                } else {
                    final boolean isremeberadminpwd = RouterSettings.getInstance().migrateRememberPassword();
                    final String adminpwd = RouterSettings.getInstance().getRememberPassword();

                    if (isremeberadminpwd == true && StringUtils.isNullOrEmpty(adminpwd) == false && RouterSession.isAutoLogin() == false) {
                        int state = FirmwareVersionChecker.getSupportState(RouterSession.getLocalRouterInfo().getRoutermodel(), RouterSession.getLocalRouterInfo().getRouterversion());
                        switch (state) {
                            case 0:
                                layout_try_to_connect_local.setVisibility(View.VISIBLE);
                                layout_not_login.setVisibility(View.GONE);
                                stickyLocalLoginParams = ParentalRequests.loginRequest("admin", adminpwd);
                                stickyLocalLoginParams.setCallbackkey(localLoginKey);
                                stickyLocalLoginParams.setTimeout(20000);
                                // Posted sticky so it stays held in EventBus until
                                // cancelLocalConnect or onDestroy removes it.
                                EventBus.getDefault().postSticky(stickyLocalLoginParams);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the logged-out prompt and withdraws the pending sticky login. Called by the cancel
     * button and after every login reply.
     */
    private void cancelLocalConnect() {
        try {
            layout_try_to_connect_local.setVisibility(View.GONE);
            layout_not_login.setVisibility(View.VISIBLE);

            if (stickyLocalLoginParams != null) {
                EventBus.getDefault().removeStickyEvent(stickyLocalLoginParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On success with support state 0, the session is filled in and marked logged in before
     * refreshHeader and checkWifiBands run, because both read isAutoLogin and checkWifiBands sends
     * nothing without it. The finally block runs even after the return, so the trying view is
     * hidden and the sticky request removed on success, failure or exception.
     */
    private void handleLocalLoginResponse(ResponseInfo responseInfo) {
        try {


            if(responseInfo != null
                    && responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {
                FeatureUsageTracker.trackLoginSuccess(true);
                int state = FirmwareVersionChecker.getSupportState(RouterSession.getLocalRouterInfo().getRoutermodel(), RouterSession.getLocalRouterInfo().getRouterversion());
                switch (state) {
                    case 0:
                        RouterSettings.getInstance().incrementRateAppNum();
                        RouterSession.setPassword(RouterSettings.getInstance().getRememberPassword());
                        RouterSession.resetChannelLists();
                        // Each fresh login starts on the 2.4 GHz band with cleared channel lists.
                        RouterSession.setWifiBand(RouterDefines.WifiBand.Wifi_2GHZ);
                        RouterSession.setAutoLogin(true);
                        SoapParams soapParams = DeviceInfoRequests.supportFeatureListXmlRequest();
                        EventBus.getDefault().post(soapParams);

                        refreshHeader();
                        checkWifiBands();
                        checkFirmwareUpdate();
                        return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cancelLocalConnect();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCurrentsettingEvent(SettingResultEvent settingResultEvent) {

        // Retries the local login only once the local router model is known.
        if (StringUtils.isNullOrNotAvailable(RouterSession.getLocalRouterInfo().getRoutermodel()) == false) {
            tryConnectLocal();
        }
    }

    /**
     * Reads the outer connectedDevices list directly, so notifyDataSetChanged after
     * refreshConnectedDevices is enough to redraw it. Every item id is 0.
     */
    class ConnectedDevicesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return connectedDevices != null ? connectedDevices.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return connectedDevices != null && position < connectedDevices.size() ? connectedDevices.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceViewHolder holder = new DeviceViewHolder();

            // New rows inflate the layout and store their holder in the tag; recycled rows take
            // the holder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(MainActivity.this, R.layout.item_main_bottom_view_connected_devices_list, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.main_login_bottom_view_connected_device_name);
                holder.icon = (ImageView) convertView.findViewById(R.id.main_bottom_view_connected_device_icon);
                convertView.setTag(holder);
            } else {
                holder = (DeviceViewHolder) convertView.getTag();
            }

            if (connectedDevices != null && connectedDevices.size() > 0) {
                AttachDevice attachDevice = connectedDevices.get(position);

                holder.nameView.setText(attachDevice.getName());

                // The icon comes from upper-cased name substrings, checked in order: laptop words,
                // then phone, then tablet, else the default icon. Example: "Living-Room-iPad"
                // matches no laptop word and contains PAD, giving the tablet icon; "iPhone-Mac"
                // contains MAC, giving the laptop icon.
                if (attachDevice.getName().toUpperCase().contains("WIN")
                        || attachDevice.getName().toUpperCase().contains("PC")
                        || attachDevice.getName().toUpperCase().contains("MACBOOK")
                        || attachDevice.getName().toUpperCase().contains("IMAC")
                        || attachDevice.getName().toUpperCase().contains("MACPRO")
                        || attachDevice.getName().toUpperCase().contains("MAC")) {
                    holder.icon.setImageResource(R.mipmap.main_device_type_laptop);
                } else if (attachDevice.getName().toUpperCase().contains("ANDROID") || attachDevice.getName().toUpperCase().contains("IPHONE")) {
                    holder.icon.setImageResource(R.mipmap.main_device_type_phone);
                } else if (attachDevice.getName().toUpperCase().contains("PAD") || attachDevice.getName().toUpperCase().contains("IPAD")) {
                    holder.icon.setImageResource(R.mipmap.main_device_type_pad);
                } else {
                    holder.icon.setImageResource(R.mipmap.main_device_type_ps4);
                }
            }

            return convertView;
        }

        class DeviceViewHolder {
            ImageView icon;
            TextView nameView;
        }
    }

    /**
     * The banner's detail button opens the update screen when logged in; otherwise it opens local
     * login with the update screen's class name in GotoFunctionActivity.
     */
    private void setupFirmwareDetail() {
        try {
            btn_new_firmware_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        if (RouterSession.isAutoLogin()) {
                            Intent intent = new Intent(MainActivity.this, FirmwareUpdateActivity.class);
                            ActivityCompat.startActivity(MainActivity.this, intent, null);
                        } else {
                            Intent intent = new Intent(MainActivity.this, LocalLoginActivity.class);
                            intent.putExtra("GotoFunctionActivity", FirmwareUpdateActivity.class.getName());
                            ActivityCompat.startActivity(MainActivity.this, intent, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped for cloud logins, unsupported models and an unknown BSSID. The cached list for the
     * BSSID holds the newest version at index 0 and the last check time in milliseconds at index
     * 1. A newer version shows the banner once; otherwise a check is requested when the last one
     * is over 7 days old, or once if no time is cached.
     */
    private void checkFirmwareUpdate() {

        boolean hasNewVer = false;
        try {
            if (RouterSession.getLoginType() != RouterDefines.LoginType.Cloud) {
                if (RouterSession.isSupportedModel(RouterSession.getRouterInfo().getRoutermodel()) == true) {
                    if (StringUtils.isNullOrNotAvailable(DeviceInfo.getWifiBssid()) == false) {
                        final String[] firmwareInfo = RouterSettings.getInstance().getFirmwareVersionList(DeviceInfo.getWifiBssid());
                        if (firmwareInfo != null && firmwareInfo.length > 0) {
                            hasNewVer = StringUtils.isVersionGreater(firmwareInfo[0], RouterSession.getLocalRouterInfo().getRouterversion());
                            if (hasNewVer == false) {
                                // The local array still holds the values read before the cache was
                                // cleared, so the age test below uses them.
                                RouterSettings.getInstance().clearFirmwareInfo(DeviceInfo.getWifiBssid());
                            }
                        }

                        if (hasNewVer) {
                            if (firmwareNoticeShown == false) {
                                firmwareNoticeShown = true;
                                layout_new_firmware_version.setVisibility(View.VISIBLE);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layout_new_firmware_version.setVisibility(View.GONE);
                                    }
                                }, 5000);
                            }
                        } else if (firmwareInfo != null && firmwareInfo.length > 1) {
                            final String lastUpdate = firmwareInfo[1];
                            if (StringUtils.isNullOrNotAvailable(lastUpdate) == false) {
                                final long lastTime = Long.parseLong(lastUpdate);
                                // Example: a check 8 days ago gives 8 × 86400000 ms, more than 7 ×
                                // 86400000, so a new check is requested.
                                if ((System.currentTimeMillis() - lastTime) > (7 * DateUtils.DAY_IN_MILLIS)) {
                                    requestFirmwareCheck();
                                }
                            }
                        } else if (firmwareNoticeShown == false) {
                            requestFirmwareCheck();
                            firmwareNoticeShown = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ready flag acts as an in-flight guard: it is set before posting and cleared in
     * onFirmareUpdataEvent, and while it is set further calls post nothing.
     */
    private void requestFirmwareCheck() {
        try {
            if (RouterSession.isReady() == false) {
                RouterSession.setReady(true);
                FirmwareParams firmwareParams = new FirmwareParams();
                firmwareParams.setCallbackkey(firmwareKey);
                firmwareParams.setModel(RouterSession.getLocalRouterInfo().getNoaccessModel());
                firmwareParams.setVersion(RouterSession.getLocalRouterInfo().getNoaccessVersion());
                EventBus.getDefault().post(firmwareParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the current version, new version and release note from the reply. It saves them for
     * this BSSID and shows the banner for 5000 ms when there is something to show, and otherwise
     * clears the cache. The loading dialog is dismissed in every case.
     */
    private void handleVersionResponse(ResponseInfo responseInfo) {
        try {
            if (responseInfo != null
                    && responseInfo.getCodeType() == ResponseInfo.ResponseCodeType.Success) {


                String currVer = StringUtils.extractTagContent(responseInfo.getResponse(), "CurrentVersion");
                String newVer = StringUtils.extractTagContent(responseInfo.getResponse(), "NewVersion");
                String releaseNote = "";
                boolean show_popup;

                if (StringUtils.isNullOrEmpty(currVer)) {
                    show_popup = false;
                } else {
                    // Non-breaking space entities are turned into spaces, then the text is split
                    // at number-dot markers. Example: "1.Fix A 2.Fix B" splits into "", "Fix A"
                    // and "Fix B".
                    String[] releaseNotes = StringUtils.extractTagContent(responseInfo.getResponse(), "ReleaseNote")
                            .replaceAll("&amp;nbsp;", " ")
                            .replaceAll("&nbsp;", " ")
                            .replaceAll("&amp;nbsp", " ")
                            .replaceAll("&nbsp", " ")
                            .split("\\s?[1-9]+\\.");

                    if (releaseNotes != null && releaseNotes.length > 0) {
                        // Empty pieces are skipped and the rest renumbered from 1,
                        // newline-separated with none after the last. The example becomes "1.Fix
                        // A" and "2.Fix B" on two lines. A single piece is kept without a number.
                        int index = 1;
                        for (int i = 0; i < releaseNotes.length; i++) {
                            if (releaseNotes[i] != null && "".equals(releaseNotes[i].trim()) == false) {
                                if (releaseNotes.length > 1) {
                                    if (i == releaseNotes.length - 1) {
                                        releaseNote += (index + "." + releaseNotes[i]);
                                    } else {
                                        releaseNote += (index + "." + releaseNotes[i] + "\n");
                                    }
                                    index++;
                                } else {
                                    releaseNote += releaseNotes[i];
                                }
                            }

                        }
                    }

                    // The new version is compared with plain String.compareTo, character by
                    // character; any non-empty release note also shows the banner. An empty
                    // current version never shows it.
                    show_popup = (!StringUtils.isNullOrEmpty(newVer) &&
                            newVer.compareTo(RouterSession.getRouterInfo().getFirmwareversion()) > 0) ||
                            !StringUtils.isNullOrEmpty(releaseNote);

                }

                if (show_popup) {
                    RouterSettings.getInstance().saveFirmwareInfo(DeviceInfo.getWifiBssid(), newVer, releaseNote);
                    if (layout_new_firmware_version != null) {
                        layout_new_firmware_version.setVisibility(View.VISIBLE);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (layout_new_firmware_version != null) {
                                    layout_new_firmware_version.setVisibility(View.GONE);
                                }
                            }
                        }, 5000);
                    }
                } else {
                    RouterSettings.getInstance().clearFirmwareInfo(DeviceInfo.getWifiBssid());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                LoadingDialog.dismissCurrent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
