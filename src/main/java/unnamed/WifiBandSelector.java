/*
 * Builds a swipeable band picker: a ViewPager with one icon page per Wi-Fi band plus a footer row
 * of dot indicators, both backed by one bands list. Callers use create(), then set a mode,
 * listeners or height, then call loadBands(). loadBands fills the list from RouterSession's router
 * and guest-access info, refreshes the pager and rebuilds the dots, and getView() returns the
 * layout to embed. Swiping to a page records that band in RouterSession and reports it to the band
 * listener. Raw touch down and up events are forwarded as scroll states.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.widget.WifiBandViewPager;

import java.util.ArrayList;
import java.util.List;

public class WifiBandSelector {

    /**
     * Inflated without a parent, so the caller must attach getView() to a container before
     * anything shows.
     */
    private View rootView;
    private WifiBandViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private LinearLayout footerLayout;
    /**
     * The single source for both the pager and the footer: index i is page i and dot i. Only
     * loadBands fills it.
     */
    private List<RouterDefines.WifiBand> bands = new ArrayList<>();
    /**
     * Index of the selected page. It starts at 0, changes only in onPageSelected, and loadBands
     * does not reset it.
     */
    private int currentPage = 0;
    /**
     * Chooses which bands loadBands collects. A change has no visible effect until loadBands runs
     * again.
     */
    private WifiMode mode = WifiMode.Wireless;
    private int height = 100; //dp
    private OnWifiBandSelectedListener bandListener;
    private Context context;

    public WifiBandViewPager getViewPager() {
        return viewPager;
    }
    public enum WifiMode {
        Wireless, // 无线网络
        Guest,    // 访客网络
        Both      // 无线和访客
    }
    private OnWifiScrollListener scrollListener;

    /**
     * The touch listener emits STATE_SCROLLING on finger down and STATE_IDLE on finger up or
     * cancel.
     */
    public enum ScrollState {
        STATE_SCROLLING, STATE_IDLE, STATE_SETTLING
    }

    public interface OnWifiBandSelectedListener {

        void onBandSelected(RouterDefines.WifiBand band);
    }

    public interface OnWifiScrollListener {

        void onScrollStateChanged(ScrollState state);
    }


    /**
     * Private, so instances come from create(). initViews runs here, so the Context must be able
     * to inflate layouts.
     */
    private WifiBandSelector(Context context, OnWifiBandSelectedListener bandListener) {
        this.bandListener = bandListener;
        this.context = context;
        initViews();
    }

    /**
     * Starts with no band listener. Until one is set, onPageSelected neither reports nor records
     * the selected band.
     */
    public static WifiBandSelector create(Context context) {
        return new WifiBandSelector(context, null);
    }

    public void setWifiOnItemSelectedListener(OnWifiBandSelectedListener bandListener) {
        this.bandListener = bandListener;
    }

    public void setWifiOnItemChangeListener(OnWifiScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private void initViews() {
        // Inflating with a null root drops the root's own layout_ attributes; the host container
        // supplies them.
        rootView = LayoutInflater.from(context).inflate(R.layout.common_wifiband_selector_view, null);

        viewPager = (WifiBandViewPager) rootView.findViewById(R.id.common_wifiband_selector_viewpager);
        viewPager.getLayoutParams().height = DeviceInfo.dpToPx(height);

        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // An empty bands list, as before the first loadBands, yields no pages.
                return bands.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // Builds each page as a bare ImageView and picks the icon from the band and from
            // RouterSession's router info at creation time. Models listed in RouterDefines.allorbi
            // get the 25g icon variants for the 2GHZ bands. With Suppert5G, the first 5 GHz band
            // uses the _1 icon, which pairs with the _2 icon of the Wifi_5_2GHZ band.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView icon = new ImageView(context);
                icon.setMinimumHeight(DeviceInfo.dpToPx(50));
                // A position past the end of the list still yields an empty ImageView, so the
                // pager always receives a view.
                if (bands != null && position < bands.size()) {
                    RouterDefines.WifiBand band = bands.get(position);
                    if (band == RouterDefines.WifiBand.Wifi_2GHZ) {
                        if (RouterDefines.allorbi.contains(RouterSession.getRouterInfo().getRoutermodel())) {
                            icon.setImageResource(R.mipmap.common_wirelesstype_25g);
                        }else {
                            icon.setImageResource(R.mipmap.common_wirelesstype_2g);
                        }
                    }else if (band == RouterDefines.WifiBand.Wifi_5_2GHZ){
                        icon.setImageResource(R.mipmap.common_wirelesstype_5g_2);
                    }else if (band == RouterDefines.WifiBand.Wifi_5GHZ) {
                        if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) { //有2个5G时
                            icon.setImageResource(R.mipmap.common_wirelesstype_5g_1);
                        } else { //1个唯一的5G
                            icon.setImageResource(R.mipmap.common_wirelesstype_5g);
                        }
                    }
                    else if (band == RouterDefines.WifiBand.Wifi_60GHZ){
                        icon.setImageResource(R.mipmap.common_wirelesstype_60g);
                    }else if (band == RouterDefines.WifiBand.Wifi_GUEST_2GHZ){
                        if (RouterDefines.allorbi.contains(RouterSession.getRouterInfo().getRoutermodel())) {
                            icon.setImageResource(R.mipmap.common_wirelesstype_guest25g);
                        }else {
                            icon.setImageResource(R.mipmap.common_wirelesstype_guest2g);
                        }
                    }else if (band == RouterDefines.WifiBand.Wifi_GUEST_5GHZ){
                        if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) { //有2个5G时
                            icon.setImageResource(R.mipmap.common_wirelesstype_guest5g_1);
                        } else { //1个唯一的5G
                            icon.setImageResource(R.mipmap.common_wirelesstype_guest5g);
                        }
                    }else if (band == RouterDefines.WifiBand.Wifi_GUEST_5_2GHZ ){
                        icon.setImageResource(R.mipmap.common_wirelesstype_guest5g_2);
                    }
                }

                // The ImageView is both the added child and the returned key, which
                // isViewFromObject matches by identity.
                container.addView(icon);
                return icon;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

                if (container != null) {
                    container.removeView((View) object);
                }
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page. This
                // way the icons follow the rebuilt bands list instead of showing stale images at
                // reused positions.
                return POSITION_NONE;
            }

        };
        viewPager.setAdapter(pagerAdapter);

        // Reports raw touches, not the pager's own scroll state: finger down counts as SCROLLING,
        // and up or cancel counts as IDLE even while a page is still settling. Returning false
        // leaves the event to the pager, so swiping keeps working.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (scrollListener != null) {
                            scrollListener.onScrollStateChanged(ScrollState.STATE_SCROLLING);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (scrollListener != null) {
                            scrollListener.onScrollStateChanged(ScrollState.STATE_IDLE);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (scrollListener != null) {
                            scrollListener.onScrollStateChanged(ScrollState.STATE_IDLE);
                        }
                        break;
                }
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // currentPage must be updated before the dots are refreshed, because
                // updatePageIndicators highlights the dot that matches it.
                currentPage = position;
                updatePageIndicators();

                // The band is written to RouterSession only when a listener is set, and before
                // that listener runs.
                if (bandListener != null) {
                    // Guards against a selection arriving for an index that the current list does
                    // not hold.
                    if (position < bands.size()) {

                        RouterDefines.WifiBand band = bands.get(position);
                        RouterSession.setWifiBand(band);
                        bandListener.onBandSelected(band);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both indicator methods use this reference, so it must be set before loadBands runs.
        footerLayout = (LinearLayout) rootView.findViewById(R.id.common_wifiband_selector_footer);
    }

    /**
     * Clears the footer and adds one dot per band, with 2 dp margins on every side; the dot at
     * currentPage uses the selected image. For example, three bands with currentPage 1 give
     * unselected, selected, unselected.
     */
    private void buildPageIndicators() {
        footerLayout.removeAllViews();
        for (int i = 0; i < bands.size(); i++) {
            ImageView indicators = new ImageView(this.context);

            if (i == currentPage) {
                indicators.setImageResource(R.drawable.commongenie_page_number_blue_selected);
            } else {
                indicators.setImageResource(R.drawable.commongenie_page_number_blue_unselected);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int dp2 = DeviceInfo.dpToPx(2);
            layoutParams.setMargins(dp2, dp2, dp2, dp2);
            footerLayout.addView(indicators, layoutParams);
        }
    }

    /**
     * Only swaps the images on existing dots. It expects the footer to hold at least bands.size()
     * children, which buildPageIndicators provides after each loadBands.
     */
    private void updatePageIndicators() {
        for (int i = 0; i < bands.size(); i++) {
            ImageView indicators = (ImageView) footerLayout.getChildAt(i);
            if (i == currentPage) {
                indicators.setImageResource(R.drawable.commongenie_page_number_blue_selected);
            } else {
                indicators.setImageResource(R.drawable.commongenie_page_number_blue_unselected);
            }
        }
    }

    public View getView() {
        return this.rootView;
    }

    /**
     * Stores the new dp height, applies it in pixels and asks the root for a new layout pass.
     */
    public void setViewPagerHeight(int height) {
        this.height = height;
        viewPager.getLayoutParams().height = DeviceInfo.dpToPx(this.height);
        this.rootView.requestLayout();
    }

    /**
     * Only stores the mode; call loadBands afterwards to rebuild the pages.
     */
    public void setMode(WifiMode mode) {
        this.mode = mode;
    }

    /**
     * Rebuilds bands for the current mode from RouterSession data. Wireless lists the main radios
     * and Guest lists the guest radios. Both lists the main radios followed by only those guest
     * radios whose guest access is enabled. For models in RouterDefines.allorbi, only the 2GHZ
     * entries are considered.
     */
    public void loadBands() {
        bands.clear();

        if (mode == WifiMode.Wireless) { //无线
            // Example: a model outside allorbi that reports Suppert5G and 60 GHz support yields
            // Wifi_2GHZ, Wifi_5GHZ, Wifi_5_2GHZ and Wifi_60GHZ, which is four pages and four dots.
            // An allorbi model yields only Wifi_2GHZ.
            bands.add(RouterDefines.WifiBand.Wifi_2GHZ);

            if (!RouterDefines.allorbi.contains(RouterSession.getRouterInfo().getRoutermodel())) {

                // Suppert adds one 5 GHz page, and Suppert5G adds two: Wifi_5GHZ, then
                // Wifi_5_2GHZ.
                if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert) {
                    bands.add(RouterDefines.WifiBand.Wifi_5GHZ);
                }
                if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {
                    bands.add(RouterDefines.WifiBand.Wifi_5GHZ);
                    bands.add(RouterDefines.WifiBand.Wifi_5_2GHZ);

                }
                if (RouterSession.getRouterInfo().getIssuppert60G() == RouterInfo.SuppertType.Suppert) {
                    bands.add(RouterDefines.WifiBand.Wifi_60GHZ);
                }
            }

        } else if (mode == WifiMode.Guest) { //访客
            // Guest mode lists guest bands without checking whether guest access is enabled on
            // them; only Both mode makes that check.
            if (!RouterDefines.allorbi.contains(RouterSession.getRouterInfo().getRoutermodel())) {

                bands.add(RouterDefines.WifiBand.Wifi_GUEST_2GHZ);
                if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert) {
                    bands.add(RouterDefines.WifiBand.Wifi_GUEST_5GHZ);
                }
                if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {
                    bands.add(RouterDefines.WifiBand.Wifi_GUEST_5GHZ);
                    bands.add(RouterDefines.WifiBand.Wifi_GUEST_5_2GHZ);
                }
            }else {
                bands.add(RouterDefines.WifiBand.Wifi_GUEST_2GHZ);
            }
        } else if (mode == WifiMode.Both) { //无线和访客
            bands.add(RouterDefines.WifiBand.Wifi_2GHZ);

            if (!RouterDefines.allorbi.contains(RouterSession.getRouterInfo().getRoutermodel())) {

                if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert) {
                    bands.add(RouterDefines.WifiBand.Wifi_5GHZ);
                }
                if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {
                    bands.add(RouterDefines.WifiBand.Wifi_5GHZ);
                    bands.add(RouterDefines.WifiBand.Wifi_5_2GHZ);
                }
                if (RouterSession.getRouterInfo().getIssuppert60G() == RouterInfo.SuppertType.Suppert) {
                    bands.add(RouterDefines.WifiBand.Wifi_60GHZ);
                }

                // Guest bands are added after all main bands, so the main pages come first.
                // getGuestAccessInfo is expected to return an object for each queried band,
                // because getDisenabled is called on the result directly.
                RouterGuesAccessInfo guestInfo = RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_2GHZ);
                if (guestInfo.getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled) {
                    bands.add(RouterDefines.WifiBand.Wifi_GUEST_2GHZ);
                }

                // With Suppert, a disabled 5 GHz guest network adds nothing. For example, with no
                // 60 GHz support, guest 2GHZ enabled and guest 5GHZ disabled yield Wifi_2GHZ,
                // Wifi_5GHZ and Wifi_GUEST_2GHZ.
                if ((RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert)
                        && (RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled)) {
                    bands.add(RouterDefines.WifiBand.Wifi_GUEST_5GHZ);
                }

                // With Suppert5G, each of the two 5 GHz guest networks is checked separately, so
                // either one can appear alone.
                if (RouterSession.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {
                    guestInfo = RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5GHZ);
                    if (guestInfo.getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled) {
                        bands.add(RouterDefines.WifiBand.Wifi_GUEST_5GHZ);
                    }

                    guestInfo = RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_5_2GHZ);
                    if (guestInfo.getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled) {
                        bands.add(RouterDefines.WifiBand.Wifi_GUEST_5_2GHZ);
                    }
                }
            }else {
                RouterGuesAccessInfo guestInfo = RouterSession.getGuestAccessInfo(RouterDefines.WifiBand.Wifi_2GHZ);
                if (guestInfo.getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled) {
                    bands.add(RouterDefines.WifiBand.Wifi_GUEST_2GHZ);
                }
            }
        }

        // The adapter refresh comes first so the pages match bands. Then the dots are rebuilt from
        // the same list and a layout pass is requested.
        pagerAdapter.notifyDataSetChanged();
        buildPageIndicators();
        this.rootView.requestLayout();
    }

}
