/*
 * Feeds a ListView with one row per WifiChannel, showing the channel number, its device count as a
 * bar and as text, and a status label in its own color. The adapter keeps its own list, which the
 * constructor fills and setData replaces, and getView binds rows from that list through a view
 * holder cached in each row's tag. The bar's maximum comes from the shared WifiDataInfo instance,
 * so every bar measures one channel's device count against that one total.
 */
package com.dalmerel.wifianalytics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmerel.wifianalytics.R;
import com.dalmerel.wifianalytics.bo.WifiChannel;
import com.dalmerel.wifianalytics.bo.WifiDataInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelInterferenceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Private copy of the caller's entries, so later changes to the caller's list show up only
     * after setData is called.
     */
    private List<WifiChannel> list = new ArrayList<WifiChannel>();

    public ChannelInterferenceListAdapter(Context context, List<WifiChannel> datalist) {
        this.context = context;
        if (datalist != null) {
            list.addAll(datalist);
        }
    }

    /**
     * Clears, then refills, then asks the ListView to redraw; a null argument leaves the adapter
     * empty with zero rows.
     */
    public void setData(List<WifiChannel> datalist) {
        try {
            list.clear();
            if (datalist != null) {
                list.addAll(datalist);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ChannelViewHolder viewHolder;
            if (convertView == null) {
                // A row is inflated only when no recycled view is offered; the holder kept in the
                // tag spares findViewById calls on later binds.
                convertView = View.inflate(context, R.layout.item_channels_listview, null);
                viewHolder = new ChannelViewHolder();
                //Find
                viewHolder.channel_interference_channel_value = (TextView) convertView.findViewById(R.id.channel_interference_channel_value);
                viewHolder.channel_number_progressbar = (ProgressBar) convertView.findViewById(R.id.channel_number_progressbar);
                viewHolder.wifi_numbers_of_this_channel = (TextView) convertView.findViewById(R.id.wifi_numbers_of_this_channel);
                viewHolder.channel_clarity = (TextView) convertView.findViewById(R.id.channel_clarity);
                //Tag
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChannelViewHolder) convertView.getTag();
            }
            if (list != null && list.size() > 0) {
                WifiChannel info = list.get(position);
                //Assignment
                viewHolder.channel_interference_channel_value.setText("" + info.getChannel());
                // The max is set before the progress because ProgressBar clamps progress to the
                // current max: with an old max of 5 and a new one of 10, setting progress 8 first
                // would leave the bar at 5.
                viewHolder.channel_number_progressbar.setMax(WifiDataInfo.CreateInstacnce().getMacdevicenumber());
                viewHolder.channel_number_progressbar.setProgress(info.getDevicenumber());
                viewHolder.wifi_numbers_of_this_channel.setText("" + info.getDevicenumber());
                viewHolder.channel_clarity.setText(info.getChannelStatusString());
                viewHolder.channel_clarity.setTextColor(info.getChannelStatusColor());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    private class ChannelViewHolder {
        TextView channel_interference_channel_value;
        ProgressBar channel_number_progressbar;
        TextView wifi_numbers_of_this_channel;
        TextView channel_clarity;
    }
}
