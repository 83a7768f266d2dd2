/*
 * Shows a list of MediaInfo items as rows with a thumbnail, name, time text and checkbox, and
 * tracks which rows the user ticks. The adapter keeps its own copy of the list, and setItems
 * replaces its contents. The MediaInfo objects themselves are shared with the caller, so the
 * selected flag set on a click is visible there too. A click updates that flag, adds or removes
 * the file path in selectedPaths, and relabels the hosting activity's ok button with the count
 * from getSelectedCount. The activity must therefore be a TurboTransferVideoListActivity.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.turbo.pojo.MediaInfo;
import com.dalmerel.genie.turbo.ui.TurboTransferVideoListActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter
{
    private Activity activity;
    private List<MediaInfo> items = new ArrayList<MediaInfo>();
    /**
     * Paths of ticked items, without duplicates, in the order they were ticked. getSelectedPaths
     * hands out this same list object.
     */
    private List<String> selectedPaths = null;


    /**
     * Holds the item bound by the latest getView call and is used only within that call.
     */
    private MediaInfo currentItem;

    public class VideoHolder
    {
        ImageView thumbView;
        TextView nameView;
        TextView durationView;
        AppCompatCheckBox checkBox;

        protected VideoHolder(){}
    }

    public VideoListAdapter(Activity activity, List<MediaInfo> list)
    {
        this.activity = activity;

        if(list != null)
            items.addAll(list);

        selectedPaths = new ArrayList<String>();
    }

    /**
     * Replaces the contents in place, so the list object itself never changes, then asks attached
     * views to redraw. selectedPaths is left untouched.
     */
    public void setItems(List<MediaInfo> list)
    {
        try
        {
            items.clear();

            if(list != null)
                items.addAll(list);

            notifyDataSetChanged();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    /**
     * getItem and getItemId return null and 0 for every position, so items are reached only
     * through this adapter's own fields.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            if (items == null || activity == null || position >= items.size())
                return convertView;

            VideoHolder holder = null;
            if (null == convertView)
            {
                convertView = activity.getLayoutInflater().inflate(R.layout.turbo_video_item_view, null);
                holder = new VideoHolder();

                holder.thumbView = (ImageView) convertView.findViewById(R.id.tb_image_video);
                holder.nameView = (TextView) convertView.findViewById(R.id.tb_video_name);
                holder.durationView = (TextView) convertView.findViewById(R.id.tb_video_time);
                holder.checkBox = (AppCompatCheckBox) convertView.findViewById(R.id.tb_video_sign);
                // The listener is attached once per inflated row. It reads the item from the
                // checkbox tag, which every bind resets, so a reused row always acts on the item
                // it currently shows.
                holder.checkBox.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        AppCompatCheckBox checkBox = (AppCompatCheckBox) v;
                        MediaInfo item = (MediaInfo) v.getTag();
                        if (item != null)
                        {
                            if (item != null)
                                item.setSelected(checkBox.isChecked());

                            // contains stops a path from being added twice. remove drops one
                            // matching path and does nothing if the path is absent.
                            if (item.isSelected())
                            {
                                if (!selectedPaths
                                        .contains(item.getFilepath()))
                                    selectedPaths.add(item.getFilepath());
                            } else
                            {
                                selectedPaths.remove(item.getFilepath());
                            }

                            if (((TurboTransferVideoListActivity) activity).okButton != null)
                            {
                                int selectedCount = getSelectedCount();
                                // With selections the label is the ok string followed by the count
                                // in brackets, so three ticked items add "(3)". With none it is
                                // the plain string.
                                if(selectedCount > 0)
                                    ((TurboTransferVideoListActivity) activity).okButton.setText(activity.getResources().getString(R.string.commongenie_ok) + "(" + selectedCount +")");
                                else
                                    ((TurboTransferVideoListActivity) activity).okButton.setText(R.string.commongenie_ok);
                            }
                        }
                    }
                });

                convertView.setTag(holder);

            } else
            {
                holder = (VideoHolder) convertView.getTag();
            }

            ImageView thumbView = null;
            TextView durationView = null;
            CheckBox checkView = null;

            thumbView = holder.thumbView;
            durationView = holder.durationView;
            checkView = holder.checkBox;

            if(items == null || position >= items.size())
                return convertView;

            currentItem = items.get(position);

            if(currentItem == null)
                return  convertView;
            durationView.setText(formatDuration(currentItem.getFilesize()));
            holder.nameView.setText(currentItem.getFilename());
            holder.checkBox.setTag(currentItem);

            // The checked state is set on every bind; otherwise a reused row would keep the tick
            // of the item it showed before.
            if(currentItem.selected)
                checkView.setChecked(true);
            else
                checkView.setChecked(false);

            // A real thumbnail is centred without scaling, while the fallback video icon is fitted
            // with CENTER_INSIDE.
            if(currentItem != null && currentItem.getThumbBitmap() != null)
            {
                thumbView.setImageBitmap(currentItem.getThumbBitmap());
                thumbView.setScaleType(ImageView.ScaleType.CENTER);
            }
            else
            {
                thumbView.setImageResource(R.drawable.turbo_video);
                thumbView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return convertView;
    }

    public List<String> getSelectedPaths()
    {
        return selectedPaths;
    }

    /**
     * Treats the value as seconds and builds HH:MM:SS. For example, 7 gives "00:00:07", 75 gives
     * "00:01:15", and 3725 is 1 h 2 min 5 s, so "01:02:05". Zero or a negative value gives
     * "00:00:00". Hours are not capped, so 360000 gives "100:00:00".
     */
    private String formatDuration(long duration)
    {
        String ret = "";
        if(duration > 0 && duration < 60)
            ret = "00:00:" + (duration < 10 ? ("0" + duration) : duration);
        else if(duration >= 60 && duration < 60 * 60)
        {
            long min = duration / 60;
            long sec = duration % 60;
            ret = "00:" + (min < 10 ? ("0" + min) : min) + ":" + (sec < 10 ? ("0" + sec) : sec);
        }
        else if(duration >= 60 * 60)
        {
            long hour = duration / (60 * 60);
            long min = (duration % (60 * 60)) / 60;
            long sec = ((duration % (60 * 60)) % 60);

            ret = (hour >= 10 ? hour : ("0" + hour)) + ":" + (min < 10 ? ("0" + min) : min) + ":" + (sec < 10 ? ("0" + sec) : sec);
        }
        else
        {
            ret = "00:00:00";
        }

        return ret;
    }

    /**
     * Counts the selected flags on the current items, not the size of selectedPaths.
     */
    public int getSelectedCount()
    {
        int selectedCount = 0;
        if(items != null)
        {
            for(MediaInfo mediaInfo : items)
            {
                if(mediaInfo.isSelected())
                    selectedCount++;
            }
        }
        return selectedCount;
    }
}
