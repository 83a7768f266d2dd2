/*
 * Shows one row per ChannelStat: the channel number, a progress bar and a count of how many
 * networks use it, and a clarity label in its own color. The adapter keeps its own list copy,
 * filled at construction and replaced wholesale by setChannels, which then asks the list to
 * redraw. Rows are recycled through a holder tag, and each bind reads the bar maximum from the
 * shared ScanState, so every bar uses the same scale.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    private Context context;
    private List<ChannelStat> channels = new ArrayList<>();

    /**
     * Copying into the owned list means later changes to the caller's list don't reach the adapter
     * until setChannels is called; a null list leaves it empty.
     */
    public ChannelListAdapter(Context context, List<ChannelStat> channels) {
        this.context = context;
        if(channels != null) {
            this.channels.addAll(channels);
        }
    }

    public void setChannels(List<ChannelStat> channels) {
        try {
            this.channels.clear();
            if(channels != null) {
                this.channels.addAll(channels);
            }

            this.notifyDataSetChanged();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public int getCount() {
        return this.channels.size();
    }

    public Object getItem(int i) {
        return this.channels.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ChannelViewHolder holder;
        try {

            if(view != null) {
                holder = (ChannelViewHolder)view.getTag();
            }
            else {
                view = View.inflate(context, R.layout.item_channels_listview, null);
                holder = new ChannelViewHolder();
                holder.interferenceValue = (TextView)view.findViewById(R.id.channel_interference_channel_value);
                holder.progressBar = (ProgressBar)view.findViewById(R.id.channel_number_progressbar);
                holder.countText = (TextView)view.findViewById(R.id.wifi_numbers_of_this_channel);
                holder.clarityText = (TextView)view.findViewById(R.id.channel_clarity);

                view.setTag(holder);
            }

            if (channels != null && channels.size() > 0) {
                ChannelStat chanStat = channels.get(i);
                // Concatenating with "" turns the int into text; passing the int alone would
                // select the setText overload that takes a string resource id.
                holder.interferenceValue.setText("" + chanStat.getChannel());
                holder.progressBar.setMax(ScanState.getInstance().getMaxRange());
                // With a max range of 10 and a count of 4, the bar fills to four tenths.
                holder.progressBar.setProgress(chanStat.getCount());
                holder.countText.setText("" + chanStat.getCount());
                // Here the int is meant as a string resource id, so the resource overload of
                // setText is the one used.
                holder.clarityText.setText(chanStat.getLabelResId());
                holder.clarityText.setTextColor(chanStat.getColor());
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }

        return view;
    }

    class ChannelViewHolder {
        TextView interferenceValue;
        ProgressBar progressBar;
        TextView countText;
        TextView clarityText;
    }
}
