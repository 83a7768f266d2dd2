/*
 * Builds a swipeable Wi-Fi band picker: a ViewPager showing one band icon per page, with a row of
 * dot indicators below it. Callers create it with CreateInstance, optionally call setShowWifi,
 * then call RefreshView, and embed getView(). RefreshView rebuilds dataList from the router data
 * held in CommonRouterInfo, forces the pages to be rebuilt and redraws the dots. Swiping updates
 * selectPosition and the dots, and when a selection listener is set it also stores the band in
 * CommonRouterInfo and notifies that listener. Touches report scroll states to the change
 * listener. dataList is empty until RefreshView runs, so the pager shows no pages before that
 * call.
 */
package com.dalmerel.genie.common.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalmerel.common.system.CommonSystem;
import com.dalmerel.genie.common.R;
import com.dalmerel.genie.common.pojo.RouterDefines;
import com.dalmerel.genie.common.pojo.RouterDefines.WifiBand;
import com.dalmerel.genie.common.pojo.RouterGuesAccessInfo;
import com.dalmerel.genie.common.pojo.RouterInfo;
import com.dalmerel.genie.common.tools.CommonRouterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is to change the wifiBand view
 * 
 * <p>
 * Project: Genie
 * 
 * <p>
 * Functional description:
 * 
 * This class is to change the wifiBand view
 * 
 * </p>
 */
public class WifiBandSelectorView
{

	private WifiBandViewPager viewPager;
	/**
	 * Page index equals list index, and footer child i is the dot for entry i.
	 */
	private List<WifiBand> dataList = new ArrayList<WifiBand>();
	private PagerAdapter pagerAdapter;
	private LinearLayout bottomPagerFooterLayout;// footer view
	/**
	 * RefreshView does not reset this index, so after a refresh with fewer bands it can point past
	 * the end, and getCurrentWifiBand then falls back to 2.4 GHz.
	 */
	private int selectPosition = 0;// The coordinate of selected state
	private View mainLayout;
	// wifi band change listener
	private OnWifiItemChangeListener onItemChangeListener;
	private Context context;
	/**
	 * Read only by RefreshView, so a change made through setShowWifi shows only after the next
	 * refresh.
	 */
	private ShowWifi currentShowWifi = ShowWifi.Wireless;// which kind of wifi bands to show
	/**
	 * The value is in dp and is converted to pixels whenever it is applied to the pager.
	 */
	private int imageHeight = 100;
	private OnWifiItemSelectedListener onItemSelectedListener;

	public enum ShowWifi
	{
		Wireless, Guest, Both
	}

	public WifiBandViewPager getViewPager()
	{
		return viewPager;
	}

	private WifiBandSelectorView(Context _context, OnWifiItemSelectedListener _onItemSelectedListener)
	{
		onItemSelectedListener = _onItemSelectedListener;
		context = _context;
		// Views are inflated and wired here, before any setter can run, so every setter acts on
		// views that already exist.
		init();
	}

	/**
	 * get wifi Selector View
	 * 
	 * @param _context
	 * @return wifi Selector View
	 */
	public static WifiBandSelectorView CreateInstance(Context _context, OnWifiItemSelectedListener _onItemSelectedListener)
	{
		return new WifiBandSelectorView(_context, _onItemSelectedListener);
	}

	/**
	 * get wifi Selector View
	 * 
	 * @param _context
	 * @return wifi Selector View
	 */
	public static WifiBandSelectorView CreateInstance(Context _context)
	{
		return new WifiBandSelectorView(_context, null);
	}

	public interface OnWifiItemSelectedListener
	{
		void selectWifi(WifiBand wifiBand);
	}

	public void setWifiOnItemSelectedListener(OnWifiItemSelectedListener _onItemSelectedListener)
	{
		onItemSelectedListener = _onItemSelectedListener;
	}

	public interface OnWifiItemChangeListener
	{
		void onScrollState(PagerScrollState scrollState);
	}

	public void setWifiOnItemChangeListener(OnWifiItemChangeListener _onItemChangeListener)
	{
		onItemChangeListener = _onItemChangeListener;
	}

	private void init()
	{
		// Inflated without a parent; the caller must add getView() to a container.
		mainLayout = LayoutInflater.from(context).inflate(R.layout.common_wifiband_selector_view, null);
		viewPager = (WifiBandViewPager) mainLayout.findViewById(R.id.common_wifiband_selector_viewpager);

		viewPager.getLayoutParams().height = CommonSystem.dipTopx(imageHeight);

		pagerAdapter = new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				// Zero until RefreshView fills the list.
				return dataList.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object o)
			{
				return view == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// Every page gets a new ImageView. For example, Wifi_2GHZ on a model listed in
				// RouterDefines.allorbi shows common_wirelesstype_25g, and on any other model
				// common_wirelesstype_2g.
				ImageView view = new ImageView(context);
				view.setMinimumHeight(CommonSystem.dipTopx(50));
				// A position outside the list still produces and adds a blank ImageView, so the
				// pager stays consistent.
				if (dataList != null && position < dataList.size()) {
					WifiBand band = dataList.get(position);
					if (band == WifiBand.Wifi_2GHZ) {
						if (RouterDefines.allorbi.contains(CommonRouterInfo.getRouterInfo().getRoutermodel()))
							view.setImageResource(R.mipmap.common_wirelesstype_25g);
						else
							view.setImageResource(R.mipmap.common_wirelesstype_2g);
					} else if (band == WifiBand.Wifi_5_2GHZ)
						view.setImageResource(R.mipmap.common_wirelesstype_5g_2);
					else if (band == WifiBand.Wifi_5GHZ) {
						if (CommonRouterInfo.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
							view.setImageResource(R.mipmap.common_wirelesstype_5g_1);
						else
							view.setImageResource(R.mipmap.common_wirelesstype_5g);
					} else if (band == WifiBand.Wifi_60GHZ)
						view.setImageResource(R.mipmap.common_wirelesstype_60g);
					else if (band == WifiBand.Wifi_GUEST_2GHZ) {
						if (RouterDefines.allorbi.contains(CommonRouterInfo.getRouterInfo().getRoutermodel()))
							view.setImageResource(R.mipmap.common_wirelesstype_guest25g);
						else
							view.setImageResource(R.mipmap.common_wirelesstype_guest2g);
					} else if (band == WifiBand.Wifi_GUEST_5GHZ) {
						if (CommonRouterInfo.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
							view.setImageResource(R.mipmap.common_wirelesstype_guest5g);
						else
							view.setImageResource(R.mipmap.common_wirelesstype_guest5g);
					} else if (band == WifiBand.Wifi_GUEST_5_2GHZ)
						view.setImageResource(R.mipmap.common_wirelesstype_guest5g);

				}
				container.addView(view);

				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object)
			{
				if (container != null)
					container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object)
			{
				// Returning POSITION_NONE makes ViewPager discard and re-create every page on
				// notifyDataSetChanged, so the icons follow the rebuilt dataList.
				return POSITION_NONE;
			}
		};
		viewPager.setAdapter(pagerAdapter);

		viewPager.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent)
			{
				// DOWN reports STATE_SCROLLING, and UP or CANCEL report STATE_IDLE; this listener
				// never reports STATE_SETTLING.
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (onItemChangeListener != null)
							onItemChangeListener.onScrollState(PagerScrollState.STATE_SCROLLING);
						break;
					case MotionEvent.ACTION_UP:
						if (onItemChangeListener != null)
							onItemChangeListener.onScrollState(PagerScrollState.STATE_IDLE);
						break;
					case MotionEvent.ACTION_CANCEL:
						if (onItemChangeListener != null)
							onItemChangeListener.onScrollState(PagerScrollState.STATE_IDLE);
						break;
					default:
						break;
				}
				// Returning false leaves the event to ViewPager, so swiping still works.
				return false;
			}
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			}

			@Override
			public void onPageSelected(int position)
			{
				// The index and the dots are updated even when no listener is set. The global
				// CommonRouterInfo band is only written when a listener exists.
				selectPosition = position;
				selectFooterItem();
				if (onItemSelectedListener != null && position < dataList.size()) {
					WifiBand wifiband = dataList.get(position);
					CommonRouterInfo.setWifiband(wifiband);
					onItemSelectedListener.selectWifi(wifiband);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state)
			{

			}
		});
		bottomPagerFooterLayout = (LinearLayout) mainLayout.findViewById(R.id.common_wifiband_selector_footer);
	}

	public WifiBand getCurrentWifiBand()
	{
		// Falls back to Wifi_2GHZ when the index is out of range, for example when the list is
		// empty before the first RefreshView.
		return selectPosition < dataList.size() ? dataList.get(selectPosition) : WifiBand.Wifi_2GHZ;
	}

	private void initFooterView()
	{
		// Old dots are cleared first, so repeated refreshes do not pile up. Each band gets one dot
		// with 2 dp margins on all sides.
		bottomPagerFooterLayout.removeAllViews();
		for (int i = 0; i < dataList.size(); i++) {
			ImageView imageView_position = new ImageView(context);
			if (i == selectPosition) {
				imageView_position.setImageResource(R.drawable.commongenie_page_number_blue_selected);
			} else {
				imageView_position.setImageResource(R.drawable.commongenie_page_number_blue_unselected);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int marginValue = CommonSystem.dipTopx(2);
			params.setMargins(marginValue, marginValue, marginValue, marginValue);
			bottomPagerFooterLayout.addView(imageView_position, params);
		}
	}

	private void selectFooterItem()
	{
		// Requires one footer child per list entry, which initFooterView sets up during
		// RefreshView.
		for (int i = 0; i < dataList.size(); i++) {
			ImageView imageView_position = ((ImageView) bottomPagerFooterLayout.getChildAt(i));
			if (i == selectPosition) {
				imageView_position.setImageResource(R.drawable.commongenie_page_number_blue_selected);
			} else {
				imageView_position.setImageResource(R.drawable.commongenie_page_number_blue_unselected);
			}
		}
	}

	public View getView()
	{
		return mainLayout;
	}

	public void setImageHeightDP(int height)
	{
		imageHeight = height;
		// The height is re-applied to the existing layout params, then a layout pass is requested
		// so the change shows.
		viewPager.getLayoutParams().height = CommonSystem.dipTopx(imageHeight);

		mainLayout.requestLayout();

	}

	/**
	 * @param showWifi
	 *        Guest,Wireless,Both
	 */
	public void setShowWifi(ShowWifi showWifi)
	{
		currentShowWifi = showWifi;
	}

	public void RefreshView()
	{
		// Example: Wireless mode on a model not in allorbi, with 5G support Suppert5G and 60G
		// support Suppert, builds [Wifi_2GHZ, Wifi_5GHZ, Wifi_5_2GHZ, Wifi_60GHZ]. A model listed
		// in allorbi gets only [Wifi_2GHZ].
		dataList.clear();
		if (currentShowWifi == ShowWifi.Wireless) {
			dataList.add(WifiBand.Wifi_2GHZ);
			if (RouterDefines.allorbi.contains(CommonRouterInfo.getRouterInfo().getRoutermodel()))
			{}
			else {
				if (CommonRouterInfo.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert)
					dataList.add(WifiBand.Wifi_5GHZ);
				if (CommonRouterInfo.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {
					dataList.add(WifiBand.Wifi_5GHZ);
					dataList.add(WifiBand.Wifi_5_2GHZ);
				}
				if (CommonRouterInfo.getRouterInfo().getIssuppert60G() == RouterInfo.SuppertType.Suppert)
					dataList.add(WifiBand.Wifi_60GHZ);
			}
		} else if (currentShowWifi == ShowWifi.Guest) {
			// Guest mode always has Wifi_GUEST_2GHZ. Outside allorbi, one Wifi_GUEST_5GHZ entry is
			// added when 5G support is either Suppert or Suppert5G.
			if (RouterDefines.allorbi.contains(CommonRouterInfo.getRouterInfo().getRoutermodel()))
			{
				dataList.add(WifiBand.Wifi_GUEST_2GHZ);
			} else {
				dataList.add(WifiBand.Wifi_GUEST_2GHZ);
				if (CommonRouterInfo.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert)

					dataList.add(WifiBand.Wifi_GUEST_5GHZ);
				if (CommonRouterInfo.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G)
					dataList.add(WifiBand.Wifi_GUEST_5GHZ);
			}

		} else if (currentShowWifi == ShowWifi.Both) {
			// Both mode lists the wireless bands first, then adds each guest band only when its
			// guest-access info reports Enabled.
			dataList.add(WifiBand.Wifi_2GHZ);
			if (RouterDefines.allorbi.contains(CommonRouterInfo.getRouterInfo().getRoutermodel()))
			{
				if (CommonRouterInfo.getRouterGuesAccessInfo(WifiBand.Wifi_2GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled)
					dataList.add(WifiBand.Wifi_GUEST_2GHZ);
			}
			else {
				if (CommonRouterInfo.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert)
					dataList.add(WifiBand.Wifi_5GHZ);
				if (CommonRouterInfo.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {
					dataList.add(WifiBand.Wifi_5GHZ);
					dataList.add(WifiBand.Wifi_5_2GHZ);
				}
				if (CommonRouterInfo.getRouterInfo().getIssuppert60G() == RouterInfo.SuppertType.Suppert)
					dataList.add(WifiBand.Wifi_60GHZ);
				if (CommonRouterInfo.getRouterGuesAccessInfo(WifiBand.Wifi_2GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled)
					dataList.add(WifiBand.Wifi_GUEST_2GHZ);
				if (CommonRouterInfo.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert)
					if (CommonRouterInfo.getRouterGuesAccessInfo(WifiBand.Wifi_5GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled)
						dataList.add(WifiBand.Wifi_GUEST_5GHZ);
				if (CommonRouterInfo.getRouterInfo().getIssuppert5G() == RouterInfo.SuppertType.Suppert5G) {
					if (CommonRouterInfo.getRouterGuesAccessInfo(WifiBand.Wifi_5GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled)
						dataList.add(WifiBand.Wifi_GUEST_5GHZ);
					if (CommonRouterInfo.getRouterGuesAccessInfo(WifiBand.Wifi_5_2GHZ).getDisenabled() == RouterGuesAccessInfo.GuestAccessDisEnabled.Enabled) ;
				}
			}

		}

		// The list must be fully rebuilt before these calls, because the adapter re-creates pages
		// from it and the footer draws one dot per entry.
		pagerAdapter.notifyDataSetChanged();
		initFooterView();
		mainLayout.requestLayout();
	}

	/**
	 * Values passed to OnWifiItemChangeListener.onScrollState; this class itself only sends
	 * STATE_SCROLLING and STATE_IDLE.
	 */
	public enum PagerScrollState
	{
		/** Start scrolling */
		STATE_SCROLLING,
		/** Stop scrolling */
		STATE_IDLE,
		/** Stop scrolling after letting go */
		STATE_SETTLING;
	}
}
