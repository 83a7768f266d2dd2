/*
 * Hosts six Wi-Fi analysis pages in a swipeable pager, with a toolbar title that follows the
 * selected page and a pop-up menu that jumps to any page. onCreate wires the toolbar, pager and
 * menu, registers for scan-result broadcasts and EventBus events, then asks for location
 * permissions. Once these are granted on API 23 or later, it scans, and if no results come back
 * while GPS is off, it offers to open the location settings. Pausing stops the shared scan
 * scheduler, and Wi-Fi state events reset the shared scan state and the home-test rooms. A static
 * field exposes the live activity to other classes.
 */
package com.dalmerel.wifianalytics;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.wifianalytics.data.WifiReceiver;
import com.dalmerel.wifianalytics.fragment.ChannelGraphFragment;
import com.dalmerel.wifianalytics.fragment.ChannelInterferenceFragment;
import com.dalmerel.wifianalytics.fragment.HomeTestFragment;
import com.dalmerel.wifianalytics.fragment.NetworkStatusFragment;
import com.dalmerel.wifianalytics.fragment.SignalGraphFragment;
import com.dalmerel.wifianalytics.fragment.SignalStrengthFragment;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.FeatureNames;
import unnamed.FeatureUsageTracker;
import unnamed.MessageDialog;
import unnamed.ScanScheduler;
import unnamed.ScanState;
import unnamed.StringUtils;
import unnamed.WifiHelper;
import unnamed.WifiState;

public class WifiAnalyticsMainActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared again in both finish and onDestroy, so getInstance returns null
     * before creation and once the activity is ending.
     */
    private static WifiAnalyticsMainActivity instance = null;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    private ImageButton toolbarLeftButton;
    private ImageButton toolbarRightButton;
    private ViewPager viewPager;
    private CircleIndicator circleIndicator;
    private MyViewPageAdapter pageAdapter;
    private ContextMenuDialogFragment contextMenuDialog;
    private WifiReceiver wifiReceiver;
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private int permissionRequestCode = 10000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FeatureUsageTracker.trackFeature(FeatureNames.wifiAnalytics, FeatureNames.wifiAnalytics);
        instance = this;
        setContentView(R.layout.activity_wifi_analytics_main);
        // Must be registered for onWifiEvent to receive posted WifiState events; onDestroy undoes
        // the registration.
        EventBus.getDefault().register(this);
        // The toolbar comes first because initViewPager ends by calling setTitle, which only
        // writes a title once toolbarTitle has been found.
        initToolbar();
        initViewPager();
        // Initialize WifiHelper early
        WifiHelper.getInstanceFromContext(this);
        registerWifiReceiver();
        // When permissions are missing this only shows the system prompt, and
        // checkLocationServices then runs later from onRequestPermissionsResult.
        checkPermissions();
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitle = (TextView) findViewById(R.id.common_toolbar_title);
        setTitle(R.string.wifi_analy_app_name);
        toolbarLeftButton = (ImageButton) findViewById(R.id.common_toolbar_leftbtn);
        toolbarLeftButton.setImageResource(R.mipmap.commongenie_back);
        toolbarLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbarRightButton = (ImageButton) findViewById(R.id.common_toolbar_rightbtn);
        toolbarRightButton.setImageResource(R.mipmap.commongenie_more);
        toolbarRightButton.setVisibility(View.VISIBLE);
        toolbarRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A menu dialog still attached under the same tag is removed first, so showing it
                // again does not add a second copy. The dialog is built here only if the earlier
                // attempt in initViewPager left it null.
                try {
                    Fragment prevFragment = getSupportFragmentManager().findFragmentByTag("WifiAnalyticsMenu");
                    if (prevFragment != null) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.remove(prevFragment);
                        ft.commit();
                    }
                    if (contextMenuDialog != null) {
                        contextMenuDialog.show(getSupportFragmentManager(), "WifiAnalyticsMenu");
                    } else {
                        initContextMenu();
                        contextMenuDialog.show(getSupportFragmentManager(), "WifiAnalyticsMenu");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the title into the custom toolbar TextView instead of the activity title; before
     * initToolbar has run, the call does nothing.
     */
    @Override
    public void setTitle(int resId) {
        if (toolbarTitle != null) {
            toolbarTitle.setText(resId);
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.wifi_analytics_viewpager);
        // Keeps up to two pages on each side of the current one alive, so neighbouring pages keep
        // their views while the user swipes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The cases follow the page order in MyViewPageAdapter.getItem; for example,
                // selecting page 2 shows the network status title for the NetworkStatusFragment.
                switch (position) {
                    case 0:
                        setTitle(R.string.wifi_analy_signal_strength);
                        break;
                    case 1:
                        setTitle(R.string.wifi_analy_home_test);
                        break;
                    case 2:
                        setTitle(R.string.wifi_analy_net_status);
                        break;
                    case 3:
                        setTitle(R.string.wifi_analy_channl_inf);
                        break;
                    case 4:
                        setTitle(R.string.wifi_analy_channel_graph);
                        break;
                    case 5:
                        setTitle(R.string.wifi_analy_signal_graph);
                        break;
                    default:
                        setTitle(R.string.wifi_analy_app_name);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pageAdapter = new MyViewPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);

        circleIndicator = (CircleIndicator) findViewById(R.id.wifi_analytics_page_indicator);
        circleIndicator.setViewPager(viewPager);

        initContextMenu();
        // ViewPager does not fire onPageSelected for the initial page, so the first page's title
        // is set here by hand.
        setTitle(R.string.wifi_analy_signal_strength);
    }

    /**
     * Builds the pop-up page menu as a close entry followed by one entry per pager page, in the
     * same order, so list index i + 1 stands for page i.
     */
    private void initContextMenu() {
        try {
            MenuObject close = new MenuObject();
            close.setDrawable(ContextCompat.getDrawable(this, R.mipmap.commongenie_close).mutate());
            close.setBgResource(R.drawable.wifi_analytics_menu_item_selector);
            close.setDividerColor(R.color.common_blue_light);
            MenuObject signalStrength = new MenuObject(getResources().getString(R.string.wifi_analy_signal_strength));
            signalStrength.setDrawable(ContextCompat.getDrawable(this, R.mipmap.wa_ico_signal_strength));
            signalStrength.setBgResource(R.drawable.wifi_analytics_menu_item_selector);
            signalStrength.setDividerColor(R.color.common_blue_light);
            MenuObject homeTesting = new MenuObject(getResources().getString(R.string.wifi_analy_home_test));
            homeTesting.setDrawable(ContextCompat.getDrawable(this, R.mipmap.wa_ico_home_testing));
            homeTesting.setBgResource(R.drawable.wifi_analytics_menu_item_selector);
            homeTesting.setDividerColor(R.color.common_blue_light);
            MenuObject networkStatus = new MenuObject(getResources().getString(R.string.wifi_analy_net_status));
            networkStatus.setDrawable(ContextCompat.getDrawable(this, R.mipmap.wa_ico_network_status));
            networkStatus.setBgResource(R.drawable.wifi_analytics_menu_item_selector);
            networkStatus.setDividerColor(R.color.common_blue_light);
            MenuObject channelInter = new MenuObject(getResources().getString(R.string.wifi_analy_channl_inf));
            channelInter.setDrawable(ContextCompat.getDrawable(this, R.mipmap.wa_ico_channel_inter));
            channelInter.setBgResource(R.drawable.wifi_analytics_menu_item_selector);
            channelInter.setDividerColor(R.color.common_blue_light);
            MenuObject channelGraph = new MenuObject(getResources().getString(R.string.wifi_analy_channel_graph));
            channelGraph.setDrawable(ContextCompat.getDrawable(this, R.mipmap.wa_ico_channel_graph));
            channelGraph.setBgResource(R.drawable.wifi_analytics_menu_item_selector);
            channelGraph.setDividerColor(R.color.common_blue_light);
            MenuObject signalGraph = new MenuObject(getResources().getString(R.string.wifi_analy_signal_graph));
            signalGraph.setDrawable(ContextCompat.getDrawable(this, R.mipmap.wa_ico_signal_graph));
            signalGraph.setBgResource(R.drawable.wifi_analytics_menu_item_selector);
            signalGraph.setDividerColor(R.color.common_blue_light);

            List<MenuObject> menuObjects = new ArrayList<>();
            menuObjects.add(close);
            menuObjects.add(signalStrength);
            menuObjects.add(homeTesting);
            menuObjects.add(networkStatus);
            menuObjects.add(channelInter);
            menuObjects.add(channelGraph);
            menuObjects.add(signalGraph);

            MenuParams menuParams = new MenuParams();
            menuParams.setActionBarSize((int) getResources().getDimension(R.dimen.wifi_analytics_menu_height));
            menuParams.setMenuObjects(menuObjects);
            menuParams.setClosableOutside(false);
            menuParams.setFitsSystemWindow(false);
            menuParams.setAnimationDuration(80);
            contextMenuDialog = ContextMenuDialogFragment.newInstance(menuParams);
            contextMenuDialog.setItemClickListener(new OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(View clickedView, int position) {
                    try {
                        // Position 0 is the close entry and moves no page. Any other position maps
                        // to page position - 1; for example, tapping the channel interference
                        // entry at position 4 scrolls smoothly to page 3.
                        if (viewPager != null && position > 0) {
                            viewPager.setCurrentItem(position - 1, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    /**
     * Unregisters the scan receiver before the activity finishes; onBackPressed also calls this
     * after the default back handling.
     */
    @Override
    public void finish() {
        try {
            unregisterWifiReceiver();
            super.finish();
            instance = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Stops the shared scan scheduler and drops the EventBus subscription, so no scans or
            // events reach a destroyed activity. The home-test rooms are cleared when that
            // fragment still exists.
            ScanScheduler.getInstance().stop();
            EventBus.getDefault().unregister(this);
            if (HomeTestFragment.getInstance() != null) {
                HomeTestFragment.getInstance().clearRooms();
            }
            instance = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected void registerWifiReceiver() {
        // Any receiver held from an earlier call is unregistered first, and then the WifiReceiver
        // instance for this context is registered for scan-result broadcasts.
        unregisterWifiReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        wifiReceiver = WifiReceiver.getInstance(this);
        registerReceiver(wifiReceiver, filter);
    }

    private void unregisterWifiReceiver() {
        // Does nothing when no receiver has been obtained yet.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Scanning stops whenever the activity leaves the foreground.
            ScanScheduler.getInstance().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            ScanScheduler.getInstance().notifyStop();
            // A missing or empty connected SSID is taken to mean Wi-Fi is off or not connected,
            // and a short toast says so each time the activity resumes.
            if (StringUtils.isNullOrEmpty(WifiHelper.getInstance().getConnectedSsid())) {
                Toast.makeText(this, R.string.wifi_analy_wifi_is_off, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects whichever of the fine and coarse location permissions are not yet granted. If any
     * are missing, it requests them with permissionRequestCode and returns false, leaving the rest
     * to onRequestPermissionsResult. Otherwise it goes straight to checkLocationServices and
     * returns true, which it also returns after a caught exception.
     */
    private boolean checkPermissions() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (listPermissionsNeeded.size() > 0) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), permissionRequestCode);
                return false;
            }
            checkLocationServices(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        try {
            // Continues only when every requested permission was granted: with one permission,
            // grantResults[0] must be granted, and with two, both must be. For example, fine
            // granted but coarse denied leaves grantResults[1] denied, so no location check runs.
            // An empty result from a cancelled prompt matches neither case.
            if (requestCode == permissionRequestCode && ((permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    || (permissions.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED))) {
                checkLocationServices(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkLocationServices(Context context) {
        try {
            // Runs only on API 23 or later. A fresh scan is requested and the current results are
            // read; if they are empty and the GPS provider is disabled, a dialog offers to open
            // the location settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                WifiHelper.getInstance().scan();
                List<ScanResult> result = WifiHelper.getInstance().getScanResults();
                if (result == null || result.size() == 0) {
                    LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                    boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    if (!gpsEnabled) {
                        MessageDialog dlg = MessageDialog.create(this);
                        dlg.setTitle(R.string.wifi_analy_app_name);
                        dlg.setMessage(R.string.wifi_analy_open_location_set);
                        // The positive button, labelled dismiss, only closes the dialog, while the
                        // negative one, labelled OK, opens the system location settings.
                        dlg.setPositiveButton(R.string.commongenie_dismiss, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        dlg.setNegativeButton(R.string.commongenie_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    ActivityCompat.startActivityForResult(WifiAnalyticsMainActivity.this, intent, 0, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dlg.show();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Page 1 is the home-test page, and its fragment gets the back press first; a return
            // of false means the fragment handled it, so the activity stays open. A failed cast or
            // a null fragment is caught, and the activity then closes as usual.
            if (viewPager.getCurrentItem() == 1) {
                HomeTestFragment fragment = (HomeTestFragment) pageAdapter.getCurrentFragment();
                if (!fragment.handleBackPressed()) {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After the default back handling, finish also runs, so the scan receiver is unregistered
        // and the static instance is cleared.
        super.onBackPressed();
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiEvent(WifiState wifiState) {
        try {
            // Wifi state changed: reset the scan state and clear the home test rooms.
            ScanState.getInstance().reset();
            if (HomeTestFragment.getInstance() != null) {
                HomeTestFragment.getInstance().clearRooms();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static WifiAnalyticsMainActivity getInstance() {
        return instance;
    }

    /**
     * Supplies the six pages in the order that the toolbar titles and menu entries assume, and
     * remembers which page is currently shown.
     */
    public class MyViewPageAdapter extends FragmentPagerAdapter {
        private HomeTestFragment homeTestFragment;
        private Fragment currentFragment;

        public MyViewPageAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    try {
                        return new SignalStrengthFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                case 1:
                    try {
                        if (homeTestFragment == null) {
                            homeTestFragment = new HomeTestFragment();
                        }
                        return homeTestFragment;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                case 2:
                    try {
                        return new NetworkStatusFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                case 3:
                    try {
                        return new ChannelInterferenceFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                case 4:
                    try {
                        return new ChannelGraphFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                case 5:
                    try {
                        return new SignalGraphFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // Must match the six cases in getItem and in onPageSelected.
            return 6;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // One-based label, so position 0 reads "1".
            return String.valueOf(position + 1);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            try {
                // The pager passes the primary page's fragment here each time it sets the primary
                // item, so getCurrentFragment reflects the page on screen when onBackPressed needs
                // it.
                currentFragment = (Fragment) object;
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
