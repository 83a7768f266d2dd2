/*
 * Supplies a fixed array of band strings to a list view, one text row per entry, with the array
 * position used as the item id. Rows are inflated once and then recycled through a holder tag that
 * caches the text view, so later getView calls only rebind the text.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class BandAdapter extends BaseAdapter {
    private Context context;
    private String[] bands;

    public BandAdapter(Context context, String[] bands) {
        this.bands = new String[0];
        this.context = context;
        this.bands = bands;
    }

    @Override
    public int getCount() {
        return this.bands.length;
    }

    @Override
    public Object getItem(int position) {
        return this.bands[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        BandViewHolder viewHolder;
        try {
            // A null view means no recycled row is available, so the layout is inflated and its
            // holder stored as the tag; otherwise the holder saved at inflation is reused.
            if (view == null) {
                view = View.inflate(this.context, R.layout.list_item_wifiband, null);
                viewHolder = new BandViewHolder();
                viewHolder.bandText = (TextView)view.findViewById(R.id.item_wifi_band_value);
                view.setTag(viewHolder);
            } else {
                viewHolder = (BandViewHolder) view.getTag();
            }

            if (this.bands != null && this.bands.length > 0) {
                String band = this.bands[position];
                viewHolder.bandText.setText(band);
            }
        }
        catch(Exception ex) {
            // Any failure while binding is printed, and the view is returned as it stands.
            ex.printStackTrace();
        }

        return view;
    }

    class BandViewHolder {
        TextView bandText;
    }
}
