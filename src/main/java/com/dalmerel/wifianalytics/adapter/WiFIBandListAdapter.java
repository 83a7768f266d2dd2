/*
 * Shows a fixed array of Wi-Fi band names as a list, one text row per entry, with row views
 * recycled through a small holder that caches the row's text view.
 */
package com.dalmerel.wifianalytics.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmerel.wifianalytics.R;

public class WiFIBandListAdapter extends BaseAdapter {
    /**
     * context used to inflate item views
     */
    private Context context;

    /**
     * WiFi band names to be displayed
     */
    private String[] wifiBands = new String[]{};

    /**
     * constructor
     *
     * @param context activity context
     * @param wifiBands   list of item data
     */
    public WiFIBandListAdapter(Context context,
                               String[] wifiBands) {
        this.context = context;
        this.wifiBands = wifiBands;
    }

    @Override
    public int getCount() {
        return wifiBands.length;
    }

    @Override
    public Object getItem(int position) {
        // The position indexes the array directly, so a position outside it throws
        // ArrayIndexOutOfBoundsException; the item id below is simply the position.
        return wifiBands[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            WiFiBandViewHolder viewHolder = null;
            // A new row is inflated only when no recycled view is supplied; otherwise the cached
            // holder is read back from the view tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_item_wifiband, null);
                viewHolder = new WiFiBandViewHolder();
                viewHolder.item_wifi_band_value = (TextView) convertView
                        .findViewById(R.id.item_wifi_band_value);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (WiFiBandViewHolder) convertView.getTag();
            }

            if (wifiBands != null && wifiBands.length > 0) {
                String wifiBandValue = wifiBands[position];
                viewHolder.item_wifi_band_value.setText(wifiBandValue);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    private class WiFiBandViewHolder {

        public TextView item_wifi_band_value;
    }
}
