/*
 * Shows the clients of one Wi-Fi extender as a swipeable map of device pages, with the router and
 * extender drawn on each page. onCreate subscribes to EventBus. onActivityCreated builds the pager
 * and calls refresh, which shows a loading dialog and posts a SOAP request tagged 41000. The
 * matching ResponseInfo event calls loadDeviceList. That method reads the extender list from
 * RouterSession, separates this phone from the other clients, and rebuilds pageViews with a blank
 * placeholder at each end, then the dot indicator. Taps store the device in the static
 * NetworkMapMainActivity.selectedDevice and either open the detail screen or, for the router, a
 * popup menu; onActivityResult reloads the list.
 */
package com.dalmerel.genie.networkmap;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dalmerel.genie.common.pojo.AttachDevice;
import com.dalmerel.genie.common.pojo.ResponseInfo;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.soap.pojo.SoapParams;
import com.dalmerel.genie.networkmap.widget.DeviceMapExtenderChildView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.StringUtils;
import unnamed.DeviceInfo;
import unnamed.LoadingDialog;
import unnamed.LegacyRequests;
import unnamed.RouterSession;
import unnamed.TurboDeviceHelper;
import unnamed.R;
import unnamed.NetworkMapConstants;
import com.dalmerel.genie.networkmap.widget.OnExtMapClickListener;
import com.dalmerel.genie.networkmap.tools.NetworkMapGlobalDefines;

public class NetworkMapExtenderViewFragment extends Fragment {
    /**
     * Static flag set to true in onActivityCreated; nothing in this class sets it back to false,
     * so once true it stays true for later instances in the same process.
     */
    public static boolean activityCreated = false;
    private ViewPager viewPager;
    private LinearLayout pageIndicator;
    /**
     * Item 0 and the last item are blank placeholder Views, and device pages sit between them; the
     * adapter serves this list directly.
     */
    private List<View> pageViews = new ArrayList();
    /**
     * Number of real pages, pageViews.size() - 2, set in rebuildPageIndicator; it is -1 if
     * pageViews is null.
     */
    private int pageCount = 0;
    /**
     * This phone's own entry from the extender list, or null when no entry matches; recomputed on
     * every load.
     */
    private AttachDevice selfDevice = null;
    private AttachDevice routerDevice = null;
    /**
     * Built on the first load only and reused afterwards, like routerDevice below.
     */
    private AttachDevice extenderDevice = null;
    /**
     * Clients of the extender other than this phone and the router; on a single-page load the
     * self, router and extender entries are appended to it as well.
     */
    private ArrayList<AttachDevice> otherDevices = null;
    /**
     * Internet connection status read from the router info and handed to every page view.
     */
    private int connectionStatus;
    public HashMap<String, String> attributes = null;
    private PagerAdapter pagerAdapter;
    /**
     * Stays 0 until loadDeviceList sets it to 6.
     */
    private int devicesPerPage = 0;
    /**
     * Keyed by extender IP; the value is the number of extender clients, counting this phone when
     * it was detected.
     */
    public Map<String, Integer> deviceCounts = new HashMap();
    /**
     * Shared by sendRequest, refresh and the switch in onResponseInfoEvent; it must keep the value
     * of the literal case in sendRequest.
     */
    private final int callbackKey = 41000;
    /**
     * Holds the extender's IP, copied in onActivityCreated, and is used as the SOAP request
     * address; it stays empty if the activity has no extender.
     */
    private String routerIp = "";
    /**
     * Kept in a field so that openDeviceDetail and the router-map item can dismiss the menu opened
     * by showDeviceMenu.
     */
    private PopupWindow popupWindow;

    public NetworkMapExtenderViewFragment() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration happens before any request is sent, so the response event cannot arrive
        // before this subscriber exists; onDestroy removes it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the layout root's own layout params are not applied from a
        // container.
        return inflater.inflate(R.layout.fragment_network_map_extender_view, null);
    }

    /**
     * The order matters: the pager and adapter must exist before refresh, because the response
     * calls loadDeviceList, which uses both; routerIp must be set first, because sendRequest uses
     * it as the address.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        this.setupViewPager();
        if(NetworkMapMainActivity.extenderDevice != null) {
            this.routerIp = NetworkMapMainActivity.extenderDevice.getIp();
        }

        this.refresh(true);
    }

    /**
     * Needs getView() to be non-null, so it can run only after onCreateView has returned a view.
     */
    private void setupViewPager() {
        if(this.pageViews == null) {
            this.pageViews = new ArrayList();
        }

        this.pageIndicator = (LinearLayout)this.getView().findViewById(R.id.popuppage_ext);
        this.viewPager = (ViewPager)this.getView().findViewById(R.id.networkmap_extenderview);
        // Turns off the overscroll glow that would otherwise appear at the placeholder ends.
        this.viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // The first and last pages are empty placeholders; bounce back to the nearest real page
                int nextPageIndex;
                if(position == 0) {
                    nextPageIndex = position + 1;
                    // With one real page, pageViews has size 3; selecting 0 gives 1, which passes
                    // 1 > 0 and 1 < 2, so the pager slides back to 1. With size 2 (no real pages)
                    // the check fails and the pager stays put.
                    if(nextPageIndex > 0 && nextPageIndex < NetworkMapExtenderViewFragment.this.pageViews.size() - 1) {
                        NetworkMapExtenderViewFragment.this.viewPager.setCurrentItem(nextPageIndex, true);
                    }
                } else if(position == NetworkMapExtenderViewFragment.this.pageViews.size() - 1) {
                    nextPageIndex = position - 1;
                    if(nextPageIndex > 0 && nextPageIndex < NetworkMapExtenderViewFragment.this.pageViews.size() - 1) {
                        NetworkMapExtenderViewFragment.this.viewPager.setCurrentItem(nextPageIndex, true);
                    }
                }

                // This also runs while a placeholder is briefly selected, and then no dot matches.
                NetworkMapExtenderViewFragment.this.updatePageIndicator();
            }
        });
        // On finger lift, the UP event is also passed to the current page's "mainscroll" child so
        // that view sees the release. Returning false lets the ViewPager still handle the touch,
        // and any exception here is ignored.
        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    try
                    {
                        if ((NetworkMapExtenderViewFragment.this.pageViews.get(NetworkMapExtenderViewFragment.this.viewPager.getCurrentItem())).findViewWithTag("mainscroll") != null) {
                            (NetworkMapExtenderViewFragment.this.pageViews.get(NetworkMapExtenderViewFragment.this.viewPager.getCurrentItem())).findViewWithTag("mainscroll").onTouchEvent(event);
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }

                return false;
            }
        });
        // The adapter serves the prebuilt pageViews entries; each position always maps to the same
        // View object, and no views are recycled.
        this.pagerAdapter = new PagerAdapter() {
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public int getCount() {
                return NetworkMapExtenderViewFragment.this.pageViews != null?NetworkMapExtenderViewFragment.this.pageViews.size():0;
            }

            // The page is inserted at child index 0 of the pager; a position beyond the list
            // yields null and adds nothing.
            public Object instantiateItem(ViewGroup container, int position) {
                View view = null;
                if(NetworkMapExtenderViewFragment.this.pageViews != null && NetworkMapExtenderViewFragment.this.pageViews.size() > position) {
                    view = NetworkMapExtenderViewFragment.this.pageViews.get(position);
                    ((ViewPager)container).addView(view, 0);
                }

                return view;
            }

            // This removes the given object, and also the list entry at that position if one
            // exists; both are normally the same view.
            public void destroyItem(ViewGroup container, int position, Object object) {
                try {
                    container.removeView((View)object);
                    if(NetworkMapExtenderViewFragment.this.pageViews != null && NetworkMapExtenderViewFragment.this.pageViews.size() > position) {
                        View pageView = NetworkMapExtenderViewFragment.this.pageViews.get(position);
                        ((ViewPager)container).removeView(pageView);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            // Returning POSITION_NONE makes notifyDataSetChanged drop and re-create every page,
            // which is needed because loadDeviceList replaces pageViews wholesale.
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        };
        this.viewPager.setAdapter(this.pagerAdapter);
    }

    /**
     * Dot i (its view id is i) stands for pager item i + 1, because of the leading placeholder.
     * For example, current item 2 selects dot 1, and on item 0 no dot is selected. Failures such
     * as a missing dot are swallowed.
     */
    public void updatePageIndicator() {
        try {
            if(this.pageCount > 1 && this.viewPager != null && this.pageIndicator != null) {
                for(int i = 0; i < this.pageCount; ++i) {
                    ImageView imageView = (ImageView)this.pageIndicator.findViewById(i);
                    if(i == this.viewPager.getCurrentItem() - 1) {
                        imageView.setBackgroundResource(R.drawable.nm_page_number_selected);
                    } else {
                        imageView.setBackgroundResource(R.drawable.nm_page_number_unselected);
                    }
                }
            }
        } catch (Exception ex) {
            ;
        }
    }

    /**
     * Rebuilds every page from RouterSession data. Any exception, such as a null extender in
     * NetworkMapMainActivity, is printed, and the finally block still notifies the adapter with
     * whatever pageViews holds at that point.
     */
    public void loadDeviceList() {
        LoadingDialog.dismiss();

        try {
            List allDevices = RouterSession.getExtenderInfo(NetworkMapMainActivity.extenderDevice.getIp()).getExtlist();
            this.connectionStatus = RouterSession.getRouterInfo().getInternetConnectionStatus();
            this.otherDevices = new ArrayList();
            this.selfDevice = null;
            if(allDevices != null) {
                Iterator deviceIterator = allDevices.iterator();

                while(deviceIterator.hasNext()) {
                    AttachDevice device = (AttachDevice)deviceIterator.next();
                    // Each extender entry goes through cloneObject, and only that result is
                    // modified or stored below.
                    AttachDevice myDevice = device.cloneObject();
                    // Entries whose IP equals the router's IP are skipped; entries with a null or
                    // empty IP are kept.
                    if(myDevice.getIp() == null || "".equals(myDevice.getIp()) || !myDevice.getIp().equals(NetworkMapMainActivity.routerDevice.getIp())) {
                        // Since && binds tighter than ||, the Wi-Fi IP match counts only for Local
                        // login, while a case-insensitive MAC match counts for any login type. If
                        // several entries match, the last one wins as selfDevice.
                        if(myDevice.getMAC().equalsIgnoreCase(DeviceInfo.getMacAddress()) || RouterSession.getLoginType() == RouterDefines.LoginType.Local && myDevice.getIp() != null && myDevice.getIp().equals(DeviceInfo.getWifiIpAddress())) {
                            this.selfDevice = myDevice;
                            // This phone gets no turbo support, the phone's current Wi-Fi signal
                            // level, and its model name or MAC where the entry lacks them.
                            this.selfDevice.setSupportTurbo(false);
                            this.selfDevice.setSignalStrength(DeviceInfo.getWifiSignalLevel() + "");
                            if(StringUtils.isNullOrEmpty(this.selfDevice.getName())) {
                                this.selfDevice.setName(DeviceInfo.getDeviceModelName());
                            }

                            if(StringUtils.isNullOrEmpty(this.selfDevice.getMAC())) {
                                this.selfDevice.setMAC(DeviceInfo.getMacAddress());
                            }

                            this.selfDevice.setDeviceType(NetworkMapGlobalDefines.Device_Genie);
                        } else {
                            // Every other client gets its turbo state from the helper before it is
                            // listed.
                            TurboDeviceHelper.applyTurboState(myDevice);
                            this.otherDevices.add(myDevice);
                        }
                    }
                }
            }

            // EXTENDER_NAME is set and then immediately replaced by the activity's extender name.
            // Because the object is built only once, later changes to
            // NetworkMapMainActivity.extenderDevice do not reach it.
            if(this.extenderDevice == null) {
                this.extenderDevice = new AttachDevice();
                this.extenderDevice.setName(NetworkMapConstants.EXTENDER_NAME);
                this.extenderDevice.setDeviceType(NetworkMapGlobalDefines.Device_WiFi_Extender);
                this.extenderDevice.setName(NetworkMapMainActivity.extenderDevice.getName());
                this.extenderDevice.setConnectionType("wireless");
                this.extenderDevice.setMAC(NetworkMapMainActivity.extenderDevice.getMAC());
                this.extenderDevice.setIp(NetworkMapMainActivity.extenderDevice.getIp());
                this.extenderDevice.setSignalStrength(NetworkMapMainActivity.extenderDevice.getSignalStrength());
                this.extenderDevice.setIconRes(R.mipmap.nm_extender);
                this.extenderDevice.setExtender(1);
                this.extenderDevice.setNetworkSpeed(NetworkMapMainActivity.extenderDevice.getNetworkSpeed());
            }

            // Built once from the activity's router; MAC is not set here.
            if(this.routerDevice == null) {
                this.routerDevice = new AttachDevice();
                this.routerDevice.setName(NetworkMapMainActivity.routerDevice.getName());
                this.routerDevice.setIp(NetworkMapMainActivity.routerDevice.getIp());
                this.routerDevice.setRouter(true);
                this.routerDevice.setDeviceType(NetworkMapGlobalDefines.Device_Route);
                this.routerDevice.setConnectionType("router");
                this.routerDevice.setExtender(0);
            }

            int onExtenderCount;
            int totalNMDevices;

            // Count router map devices that are attached to the extender, so the router shows only the rest
            onExtenderCount = 0;

            AttachDevice device;
            // The allDevices != null test in the loop condition leaves the count at 0 when there
            // is no extender list. Each IP match is counted, so duplicates count more than once.
            // For example, 10 router map devices with 3 IPs also in the extender list give the
            // router a count of 7.
            for(Iterator mapIterator = RouterSession.getRouterInfo().getMap_devices().iterator(); allDevices != null && mapIterator.hasNext(); ) {
                device = (AttachDevice)mapIterator.next();
                Iterator extIterator = allDevices.iterator();

                while(extIterator.hasNext()) {
                    AttachDevice extDevice = (AttachDevice)extIterator.next();
                    if(device.getIp().equals(extDevice.getIp())) {
                        ++onExtenderCount;
                    }
                }
            }

            this.routerDevice.setDeviceCount(RouterSession.getRouterInfo().getMap_devices().size() - onExtenderCount);
            this.devicesPerPage = 6;
            // The old pages are discarded, and the leading placeholder is inserted as item 0.
            this.pageViews.clear();
            this.pageViews.add(0, new View(this.getActivity()));
            // Taken before self, router and extender are appended, so only clients decide whether
            // paging is needed.
            totalNMDevices = this.otherDevices.size();
            if(this.extenderDevice.getIp() != null && !"".equals(this.extenderDevice.getIp())) {
                // Recorded only when the extender has a non-empty IP.
                this.deviceCounts.put(this.extenderDevice.getIp(), Integer.valueOf(this.otherDevices.size() + (this.selfDevice != null? 1 : 0)));
            }

            int pages;
            // Up to six clients fit on one page. The self (only if the helper reports it connected
            // to the extender), router and extender are then appended to otherDevices itself, so
            // one page can hold nine entries: 6 + 1 + 1 + 1.
            if(totalNMDevices <= this.devicesPerPage) {
                if(this.selfDevice != null && this.extenderDevice != null && TurboDeviceHelper.isConnectedTo(this.extenderDevice.getIp(), this.selfDevice.getIp())) {
                    this.otherDevices.add(this.selfDevice);
                }

                if(this.routerDevice != null) {
                    this.otherDevices.add(this.routerDevice);
                }

                this.otherDevices.add(this.extenderDevice);
                DeviceMapExtenderChildView deviceListViewExt = new DeviceMapExtenderChildView(this.getActivity(), this.otherDevices, this.connectionStatus, RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());
                deviceListViewExt.setClickable(true);
                // This listener stores the tapped device in the shared static. A router gets the
                // popup menu and any other device opens the detail screen; long clicks do nothing.
                deviceListViewExt.addClickListener(new OnExtMapClickListener() {
                    @Override
                    public void onClick(DeviceMapExtenderChildView parent, int childIndex, int blockIndex, boolean isExtender, boolean isBlock) {
                        AttachDevice tmpDevice = parent.devices.get(childIndex);
                        NetworkMapMainActivity.selectedDevice = tmpDevice;
                        if(NetworkMapMainActivity.selectedDevice.isRouter()) {
                            NetworkMapExtenderViewFragment.this.showDeviceMenu(parent, tmpDevice, false);
                        } else {
                            NetworkMapExtenderViewFragment.this.openDeviceDetail();
                        }

                    }

                    @Override
                    public void onLongClick(DeviceMapExtenderChildView parent, int childIndex, int blockIndex, boolean isExtender, boolean isBlock) {
                    }
                });
                // The touch listener above looks for this tag to forward finger-up events.
                deviceListViewExt.setTag("mainscroll");
                this.pageViews.add(deviceListViewExt);
            } else {
                // This is a ceiling division; for example, 14 clients give 14 / 6 = 2 with
                // remainder 2, so 3 pages of 6, 6 and 2.
                pages = totalNMDevices / this.devicesPerPage;
                if(totalNMDevices % this.devicesPerPage > 0) {
                    ++pages;
                }

                for(int page = 0; page < pages; ++page) {
                    int deviceCountInThisPage = this.devicesPerPage;
                    // Only the last page can be short; for 14 clients, page 2 gets 14 - 12 = 2
                    // entries.
                    if(deviceCountInThisPage > totalNMDevices - this.devicesPerPage * page) {
                        deviceCountInThisPage = totalNMDevices - this.devicesPerPage * page;
                    }

                    ArrayList devices = new ArrayList();

                    int index;
                    for(index = 0; index < deviceCountInThisPage; ++index) {
                        devices.add(this.otherDevices.get(this.devicesPerPage * page + index));
                    }

                    // This phone appears only on the first page, as a fresh clone with its fields
                    // set again, and only when the helper reports it connected to the extender.
                    if(this.selfDevice != null && page == 0) {
                        device = this.selfDevice.cloneObject();
                        device.setDeviceType(this.selfDevice.getDeviceType());
                        device.setName(this.selfDevice.getName());
                        device.setIp(this.selfDevice.getIp());
                        device.setMAC(this.selfDevice.getMAC());
                        device.setConnectionType(this.selfDevice.getConnectionType());
                        device.setSupportTurbo(false);
                        device.setDeviceType(NetworkMapGlobalDefines.Device_Genie);
                        if(this.extenderDevice != null && TurboDeviceHelper.isConnectedTo(this.extenderDevice.getIp(), device.getIp())) {
                            devices.add(device);
                        }
                    }

                    AttachDevice copy;
                    // Every page gets its own clone of the router and of the extender, so each
                    // page draws both.
                    if(this.routerDevice != null) {
                        copy = this.routerDevice.cloneObject();
                        copy.setDeviceType(this.routerDevice.getDeviceType());
                        copy.setName(this.routerDevice.getName());
                        copy.setIp(this.routerDevice.getIp());
                        copy.setMAC(this.routerDevice.getMAC());
                        copy.setConnectionType(this.routerDevice.getConnectionType());
                        devices.add(copy);
                    }

                    copy = this.extenderDevice.cloneObject();
                    copy.setDeviceType(this.extenderDevice.getDeviceType());
                    copy.setName(this.extenderDevice.getName());
                    copy.setIp(this.extenderDevice.getIp());
                    copy.setMAC(this.extenderDevice.getMAC());
                    copy.setConnectionType(this.extenderDevice.getConnectionType());
                    devices.add(copy);
                    DeviceMapExtenderChildView pageView = new DeviceMapExtenderChildView(this.getActivity(), devices, this.connectionStatus, RouterSession.getRouterInfo().getBlockDeviceEnable_boolean());
                    pageView.setClickable(true);
                    pageView.addClickListener(new OnExtMapClickListener() {
                        @Override
                        public void onClick(DeviceMapExtenderChildView parent, int childIndex, int blockIndex, boolean isExtender, boolean isBlock) {
                            AttachDevice tmpDevice = parent.devices.get(childIndex);
                            NetworkMapMainActivity.selectedDevice = tmpDevice;
                            if(NetworkMapMainActivity.selectedDevice.isRouter()) {
                                NetworkMapExtenderViewFragment.this.showDeviceMenu(parent, tmpDevice, false);
                            } else {
                                NetworkMapExtenderViewFragment.this.openDeviceDetail();
                            }

                        }

                        @Override
                        public void onLongClick(DeviceMapExtenderChildView parent, int childIndex, int blockIndex, boolean isExtender, boolean isBlock) {
                        }
                    });
                    pageView.setTag("mainscroll");
                    this.pageViews.add(pageView);
                }
            }

            // The trailing placeholder brings the size to real pages + 2, the figure
            // rebuildPageIndicator relies on.
            this.pageViews.add(new View(this.getActivity()));
            this.pagerAdapter.notifyDataSetChanged();
            // Item 1 is the first real page, because item 0 is the placeholder.
            this.viewPager.setCurrentItem(1);
            this.rebuildPageIndicator();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(this.pagerAdapter != null) {
                this.pagerAdapter.notifyDataSetChanged();
            }

        }

    }

    /**
     * Recreates the dots for the current pageViews; any exception, such as a null getView(), is
     * swallowed.
     */
    public void rebuildPageIndicator() {
        try {
            // Real pages exclude the leading and trailing placeholder pages
            this.pageCount = -1;
            if(this.pageViews != null) {
                // For example, a size of 5 (three device pages plus two placeholders) gives 3
                // dots.
                this.pageCount = this.pageViews.size() - 2;
            }

            if(this.pageIndicator == null) {
                this.pageIndicator = (LinearLayout)this.getView().findViewById(R.id.popuppage_ext);
            }

            this.pageIndicator.removeAllViews();
            // Dots are shown only for two or more real pages; otherwise the strip is hidden.
            if(this.pageCount > 1 && this.viewPager != null && this.pageIndicator != null) {
                for(int i = 0; i < this.pageCount; ++i) {
                    ImageView indicatorView = new ImageView(this.getActivity());
                    // The id equals the dot's index, so updatePageIndicator can find it with
                    // findViewById(i).
                    indicatorView.setId(i);
                    if(i == this.viewPager.getCurrentItem() - 1) {
                        indicatorView.setBackgroundResource(R.drawable.nm_page_number_selected);
                    } else {
                        indicatorView.setBackgroundResource(R.drawable.nm_page_number_unselected);
                    }

                    this.pageIndicator.addView(indicatorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                this.pageIndicator.setVisibility(View.VISIBLE);
            } else {
                this.pageIndicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Builds a popup menu in which only the details item and, for a router, the router-map item
     * remain visible, and places it next to the tapped device.
     */
    private void showDeviceMenu(DeviceMapExtenderChildView parent, AttachDevice device, boolean isExtender) {
        View menuView = LayoutInflater.from(this.getActivity()).inflate(R.layout.nm_device_info_menu_view, null);
        LinearLayout  devicemenu_layoutDetails = (LinearLayout)menuView.findViewById(R.id.nm_devicemenu_item_details);
        devicemenu_layoutDetails.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NetworkMapExtenderViewFragment.this.openDeviceDetail();
            }
        });
        LinearLayout  devicemenu_layoutQos = (LinearLayout)menuView.findViewById(R.id.nm_devicemenu_item_qos);
        devicemenu_layoutQos.setVisibility(View.GONE);
        LinearLayout  devicemenu_layoutStatistics = (LinearLayout)menuView.findViewById(R.id.nm_devicemenu_item_statistics);
        devicemenu_layoutStatistics.setVisibility(View.GONE);
        LinearLayout  devicemenu_layoutExtenderMap = (LinearLayout)menuView.findViewById(R.id.nm_devicemenu_item_extenedermap);
        devicemenu_layoutExtenderMap.setVisibility(View.GONE);
        LinearLayout  devicemenu_layoutRouterMap = (LinearLayout)menuView.findViewById(R.id.nm_devicemenu_item_routermap);
        devicemenu_layoutRouterMap.setVisibility(View.GONE);
        // The router-map item leaves this screen through the activity's back handling and closes
        // the menu.
        devicemenu_layoutRouterMap.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(NetworkMapExtenderViewFragment.this.getActivity() != null) {
                    NetworkMapExtenderViewFragment.this.getActivity().onBackPressed();
                }

                if(NetworkMapExtenderViewFragment.this.popupWindow != null && NetworkMapExtenderViewFragment.this.popupWindow.isShowing()) {
                    NetworkMapExtenderViewFragment.this.popupWindow.dismiss();
                }

            }
        });
        if(device != null && device.isRouter) {
            devicemenu_layoutRouterMap.setVisibility(View.VISIBLE);
        }

        // Focusable and outside-touchable together let a tap outside the popup dismiss it.
        this.popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.nm_center_bottom_devicemenu_bg));
        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        this.popupWindow.setFocusable(true);
        if(device != null) {
            // Place the menu above or below the device and choose the arrow background by its position
            int x = device.x;
            int y = device.y;
            int offsetx = DeviceInfo.dpToPx(25);
            // Measuring with 0 specs (UNSPECIFIED) gives the menu's natural size before it is
            // shown, so the offsets below can use it.
            menuView.measure(0, 0);
            int menuWidth = menuView.getMeasuredWidth();
            int menuHeight = menuView.getMeasuredHeight();
            if((double)parent.getHeight() * 0.4D < (double)y) {
                if((double)parent.getWidth() * 0.6D < (double)x) {
                    this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.nm_right_bottom_devicemenu_bg));
                    // showAsDropDown offsets start at the anchor's bottom-left. Here -(height - y)
                    // lifts the menu to the device's y, and the extra -menuHeight puts it above.
                    // For example, in a 1000x1000 parent with x=800 and y=700 the menu is
                    // right-aligned, and its y offset is -(menuHeight + 300).
                    this.popupWindow.showAsDropDown(parent, x - menuWidth + offsetx, -(menuHeight + (parent.getHeight() - y)));
                } else if((double)parent.getWidth() * 0.4D > (double)x) {
                    this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.nm_left_bottom_devicemenu_bg));
                    this.popupWindow.showAsDropDown(parent, x - offsetx, -(menuHeight + (parent.getHeight() - y)));
                } else {
                    this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.nm_center_bottom_devicemenu_bg));
                    this.popupWindow.showAsDropDown(parent, x - menuWidth / 2, -(menuHeight + (parent.getHeight() - y)));
                }
            } else if((double)parent.getWidth() * 0.6D < (double)x) {
                this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.nm_right_top_devicemenu_bg));
                this.popupWindow.showAsDropDown(parent, x - menuWidth + offsetx, -(parent.getHeight() - y));
            } else if((double)parent.getWidth() * 0.4D > (double)x) {
                this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.nm_left_top_devicemenu_bg));
                this.popupWindow.showAsDropDown(parent, x - offsetx, -(parent.getHeight() - y));
            } else {
                this.popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(this.getActivity(), R.drawable.nm_center_top_devicemenu_bg));
                this.popupWindow.showAsDropDown(parent, x - menuWidth / 2, -(parent.getHeight() - y));
            }
        }

    }

    /**
     * Starts the detail screen with request code 0 and the Is_Show_Extender flag; it reads the
     * device from NetworkMapMainActivity.selectedDevice, which the click handler set beforehand.
     */
    private void openDeviceDetail() {
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), DeviceDetailActivity.class);
        intent.putExtra("Is_Show_Extender", true);
        ActivityCompat.startActivityForResult(this.getActivity(), intent, 0, null);
        if(this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

    }

    /**
     * Coming back from the detail screen rebuilds the pages, because the device may have changed.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.loadDeviceList();
    }

    /**
     * Only key 41000 builds a request: the attached-device query, addressed to the extender IP.
     * For any other key no request is posted and the loading dialog is closed.
     */
    private void sendRequest(int callbackKey) {
        SoapParams params = null;
        switch(callbackKey) {
            case 41000:
                params = LegacyRequests.attachedDeviceRequest();
                params.setAddress(this.routerIp);
        }

        if(params != null) {
            params.setCallbackkey(callbackKey);
            // Marks the request for the extender, not the router, and the reply is expected as a
            // ResponseInfo with the same key.
            params.setRequestDeviceType(RouterDefines.LoginType.Extender);
            EventBus.getDefault().post(params);
        } else {
            LoadingDialog.dismiss();
       }

    }

    /**
     * Runs on the main thread because loadDeviceList touches views. Only the 41000 reply is
     * handled; other keys fall through to the empty default.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onResponseInfoEvent(ResponseInfo info) {
        if(info != null) {
            switch(info.getCallbackkey()) {
                case callbackKey:
                    LoadingDialog.dismiss();
                    this.loadDeviceList();
                default:
            }
        }
    }

    /**
     * Passing false refreshes quietly without the loading dialog; the request still goes out.
     */
    public void refresh(boolean showProgressBar) {
        if(showProgressBar) {
            LoadingDialog.show(this.getActivity(), R.string.common_loading);
        }

        this.sendRequest(callbackKey);
    }

    /**
     * Unregistering balances the register in onCreate, so no reply reaches a destroyed fragment.
     */
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
