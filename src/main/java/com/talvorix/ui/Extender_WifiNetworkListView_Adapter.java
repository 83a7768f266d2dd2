/*
 * Supplies list rows for a list of network entries, showing each entry's name, channel, strength
 * text, security mode and a signal icon. getView inflates a row only when none is recycled,
 * caching its child views in a ViewHolder stored as the view tag. setSelectedItem records one
 * position, and getView then gives that row a blue background.
 */
package com.talvorix.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmerel.R;
import com.talvorix.pojo.Extender_Wifi_Network;

import java.util.List;

public class Extender_WifiNetworkListView_Adapter extends BaseAdapter {
	private List<Extender_Wifi_Network> datalist;
	private Context context;
	/**
	 * -1 matches no position, since positions start at 0, so no row is highlighted until
	 * setSelectedItem is called.
	 */
	private int selectItem = -1;

	public Extender_WifiNetworkListView_Adapter(Context context,
			List<Extender_Wifi_Network> datalist) {
		this.context = context;
		this.datalist = datalist;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than failing.
		int count = 0;
		if (datalist != null)
			count = datalist.size();

		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * notifyDataSetChanged makes the list call getView again, so the highlight moves to the new
	 * position.
	 */
	public void setSelectedItem(int selectedItem) {
		this.selectItem = selectedItem;
		notifyDataSetChanged();
	}

	public int getSelectedItem() {
		return selectItem;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder = null;
		// Recycled views already carry a ViewHolder tag, so findViewById runs only once per
		// inflated row.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.extender_networklist_view_item, null);

			holder = new ViewHolder();
			holder.ext_signal = (ImageView) view
					.findViewById(R.id.extender_signal);
			holder.ext_mode = (TextView) view.findViewById(R.id.extender_mode);
			holder.ext_ssid = (TextView) view.findViewById(R.id.extender_ssid);
			holder.ext_channel = (TextView) view
					.findViewById(R.id.extender_channel);
			holder.ext_probar = (ProgressBar) view
					.findViewById(R.id.extender_bar);
			holder.ext_signal_level = (TextView) view
					.findViewById(R.id.extender_signal_level);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Both branches set the colour because a recycled view keeps the background from its
		// previous position.
		if (selectItem == position)
			view.setBackgroundColor(context.getResources().getColor(
					R.color.btn_blue));
		else
			view.setBackgroundColor(Color.TRANSPARENT);

		// Skips filling the row if the position is past the end of the list.
		if (datalist != null && position < datalist.size()) {
			Extender_Wifi_Network data = datalist.get(position);

			holder.ext_ssid.setText(data.getSSID());

			holder.ext_channel.setText(context.getResources().getString(
					R.string.nm_menu_ext_channel)
					+ data.getChannl());
			holder.ext_signal_level.setText(data.getSignalStrength());
			holder.ext_mode.setText(data.getWirelessMode());
			// any security mode other than empty/NONE/OFF marks the network as locked
			boolean isLock = false;
			// For example, "wpa2" uppercases to "WPA2", so the text turns red and the locked icons
			// are used, while "   " trims to empty and stays green.
			if (data.getWirelessMode() != null
					&& !"".equals(data.getWirelessMode().trim())
					&& !"NONE".equals(data.getWirelessMode().toUpperCase())
					&& !"OFF".equals(data.getWirelessMode().toUpperCase())) {
				holder.ext_mode.setTextColor(Color.RED);
				isLock = true;
			} else
				holder.ext_mode.setTextColor(Color.GREEN);
			String signal_ = data.getSignalStrength();
			int signal = 0;
			// For "57", the bar shows 57 and the level is 57 / 20 = 2. Non-numeric text throws,
			// which skips the bar update and leaves the level at 0.
			try {
				signal = Integer.valueOf(signal_);
				holder.ext_probar.setProgress(signal);
				// map the percentage to one of the signal icon levels
				signal = (signal / 20);
			} catch (Exception e) {
			}

			int bitmap_signal = -1;
			// The default case handles levels of 4 and up (80 to 100 percent), which get the same
			// icon as level 3.
			switch (signal) {
			case 0:
				bitmap_signal = isLock ? R.drawable.wifi_analytics_signal_13s
						: R.drawable.wifi_analytics_signal_13;
				break;
			case 1:
				bitmap_signal = isLock ? R.drawable.wifi_analytics_signal_23s
						: R.drawable.wifi_analytics_signal_23;
				break;
			case 2:
				bitmap_signal = isLock ? R.drawable.wifi_analytics_signal_33s
						: R.drawable.wifi_analytics_signal_33;
				break;
			case 3:
				bitmap_signal = isLock ? R.drawable.wifi_analytics_signal_43s
						: R.drawable.wifi_analytics_signal_43;
				break;
			default:
				bitmap_signal = isLock ? R.drawable.wifi_analytics_signal_43s
						: R.drawable.wifi_analytics_signal_43;
			}
			if (bitmap_signal != -1)
				holder.ext_signal.setImageResource(bitmap_signal);
		}
		return view;
	}

	protected class ViewHolder {
		ImageView ext_signal;
		TextView ext_mode;
		TextView ext_ssid;
		TextView ext_channel;
		ProgressBar ext_probar;
		TextView ext_signal_level;
	}
}
