/*
 * Lists audio files with their name, size in megabytes and a selection check box, and tracks which
 * file paths the user has picked. The adapter keeps its own copy of the media list, which
 * setMedias replaces. A click on a check box writes the new state into the MediaInfo object and
 * adds or removes its path in selectedPaths. It then counts selected items across the whole list
 * to relabel the hosting activity's okButton. getSelectedPaths returns the live list rather than a
 * copy.
 */
package unnamed;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalmerel.genie.turbo.pojo.MediaInfo;
import com.dalmerel.genie.turbo.ui.TurboTransferMusicListActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐、录音列表adapter
 */
public class MusicListAdapter extends BaseAdapter {

    private List<MediaInfo> medias = new ArrayList<MediaInfo>();
    private Activity activity = null;

    /**
     * Holds paths in click order, and the contains check in the listener keeps duplicates out.
     */
    private List<String> selectedPaths = null;
    /**
     * Reassigned on every getView call. The click listener reads its media from the check box tag
     * instead of this field.
     */
    private MediaInfo current;

    public MusicListAdapter(Activity context, List<MediaInfo> audios) {
        super();
        this.activity = context;
        // The entries are copied, so later changes to the caller's list do not affect the rows.
        if (audios != null) {
            this.medias.addAll(audios);
        }

        selectedPaths = new ArrayList<String>();
    }

    public void setMedias(List<MediaInfo> m) {
        // Exceptions are printed and swallowed, and notifyDataSetChanged is skipped if clearing or
        // adding fails.
        try {
            medias.clear();
            if (m != null) {
                medias.addAll(m);
            }
            notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        if (medias != null)
            return medias.size();
        return 0;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        try {
            // Out-of-range positions or a missing activity return convertView unchanged, which may
            // be null.
            if (medias != null && activity != null && position < medias.size()) {
            } else {
                return convertView;
            }

            MusicHolder holder = null;
            if (view == null) {

                view = activity.getLayoutInflater().inflate(
                        R.layout.turbo_music_item_view, null);
                holder = new MusicHolder();

                holder.checkBox = (AppCompatCheckBox) view
                        .findViewById(R.id.tb_musicitem_select);

                holder.nameView = (TextView) view
                        .findViewById(R.id.tb_musicitem_name);
                holder.sizeView = (TextView) view
                        .findViewById(R.id.tb_musicitem_size);

                view.setTag(holder);
            } else {
                holder = (MusicHolder) view.getTag();
            }

            CheckBox checkBox = holder.checkBox;
            TextView nameView = holder.nameView;
            TextView sizeView = holder.sizeView;

            current = medias.get(position);
            if (current != null) {

                nameView.setText(current.getFilename());
                sizeView.setText(formatSize(current.getFilesize()));

                if (checkBox != null) {
                    // setChecked does not fire the click listener, so restoring the state on bind
                    // leaves selectedPaths untouched.
                    checkBox.setChecked(current.selected);
                    checkBox.setTag(current);
                    // Each bind installs a new listener, replacing the previous one on a recycled
                    // check box.
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CheckBox c = (CheckBox) view;

                            MediaInfo media = (MediaInfo) c.getTag();
                            if (media != null) {
                                // By the time onClick runs the box has already toggled, so
                                // isChecked gives the new state.
                                media.setSelected(c.isChecked());
                            }

                            if (media.isSelected()) {

                                if (!selectedPaths.contains(media.getFilepath())) {
                                    selectedPaths.add(media.getFilepath());
                                }
                            } else {
                                selectedPaths.remove(media.getFilepath());
                            }

                            // The activity must be a TurboTransferMusicListActivity, otherwise
                            // this cast throws inside the click handler.
                            if (((TurboTransferMusicListActivity) activity).okButton != null) {
                                // The count comes from the selected flags on all media objects.
                                // With three ticked, the button shows the ok string followed by
                                // "(3)", and with none it shows the ok string alone.
                                int selectedCount = getSelectedCount();
                                if (selectedCount > 0) {
                                    ((TurboTransferMusicListActivity) activity).okButton
                                            .setText(activity
                                                    .getResources()
                                                    .getString(
                                                            R.string.commongenie_ok)
                                                    + "(" + selectedCount + ")");
                                } else {
                                    ((TurboTransferMusicListActivity) activity).okButton
                                            .setText(R.string.commongenie_ok);
                                }
                            }
                        }
                    });
                }
            }

            return view;
        } catch (Exception e) {
            e.printStackTrace();

            // After an exception, whatever view exists so far is returned, which may be the
            // unbound convertView or null.
            return view;
        }

    }

    public class MusicHolder {
        TextView nameView;
        TextView sizeView;
        AppCompatCheckBox checkBox;

        protected MusicHolder() {
        }
    }

    /**
     * Divides by 1024 twice and keeps up to two decimals, so 1572864 bytes gives "1.5M" and 1000
     * bytes rounds to "0M".
     */
    public String formatSize(long size) {
        DecimalFormat format = new DecimalFormat("#.##");

        try {
            Double doubleSize = (double) size;
            return format.format(doubleSize / 1024 / 1024) + "M";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0M";
    }

    /**
     * Returns the adapter's own list, so the caller sees later clicks and any change the caller
     * makes affects the adapter.
     */
    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * Counts selected flags rather than selectedPaths, so media objects passed in already selected
     * are counted even if never clicked.
     */
    public int getSelectedCount() {
        int cnt = 0;
        if (medias != null) {
            for (MediaInfo o : medias) {
                if (o.isSelected()) {
                    ++cnt;

                }
            }
        }
        return cnt;
    }
}
