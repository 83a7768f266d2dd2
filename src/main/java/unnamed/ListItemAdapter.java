/*
 * Fills an Android list view with strings, one row per item, each showing a name and a selection
 * mark. The mark goes on the row at selectedPosition; when no position is set (-1), it goes on the
 * row whose text matches selectedName, ignoring case. Rows are recycled, and their child views are
 * cached in a ViewHolder kept in the view tag. As an option, the first three characters of each
 * item can be dropped for display.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ListItemAdapter extends BaseAdapter {
    private List<String> items = null;
    /**
     * -1 means no position is selected, which hands selection over to the selectedName match.
     */
    private int selectedPosition = -1;
    private String selectedName = "";
    /**
     * When true, rows show each item without its first three characters, for example "01 Home"
     * shows as "Home", but name matching still uses the full item.
     */
    private boolean stripPrefix = false;
    private Activity activity;
    public ListItemAdapter(Activity activity,
            List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (null != items){
            return items.size();
        }
        return 0;
    }

    
    public void setStripPrefix(boolean stripPrefix){
        this.stripPrefix = stripPrefix;
    }
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int nPos) {
        return 0;
    }


    public void setSelectedName(String name) {
        selectedName = name;
    }


    @Override
    public View getView(int nPos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        try {
            // A recycled row already carries its holder, so only new rows are inflated and have
            // their child views looked up.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = activity.getLayoutInflater()
                        .inflate(R.layout.commongenie_list_item, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.commongenie_list_name);
                holder.selectView = (ImageView) convertView
                        .findViewById(R.id.commongenie_list_select);
                convertView.setTag(holder);
            }
            if (items != null && 0 < items.size()) {
                if (stripPrefix) {
                    String item = items.get(nPos);
                    // An item shorter than three characters throws here; the catch below swallows
                    // it and the row keeps whatever text it showed before.
                    holder.nameView.setText(item.substring(3, item.length()));
                }
                else {
                    holder.nameView.setText(items.get(nPos));
                }
                
                // An explicit position takes precedence over the name, and the name is consulted
                // only when no position is set.
                if (selectedPosition == nPos || (-1 == selectedPosition &&!StringUtils.isNullOrNotAvailable(selectedName)
                        && selectedName.equalsIgnoreCase(items.get(nPos)))) {
                    holder.selectView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectView.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            // On any error the row is still returned, possibly only partly bound.
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView nameView;
        ImageView selectView;
    }

}
