/*
 * Shows transfer-history records as rows with a thumbnail, file name, timestamp, readable size and
 * an optional check box. setHistoryList replaces the contents and redraws the list. A click on a
 * check box flips the record's checked flag and mirrors it into the static filePaths map, keyed by
 * record id. When the context is the history file activity, that activity is then told through
 * onSelectionChanged. The clicked record reaches the listener through the check box's tag, which
 * getView resets on every bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.turbo.pojo.TurboHistoryInfo;
import com.dalmerel.genie.turbo.ui.TurboTransferHistoryFileActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 传输历史记录列表adapter
 */
public class HistoryListAdapter extends BaseAdapter {

    private List<TurboHistoryInfo> histories = new ArrayList<TurboHistoryInfo>();
    private Context context = null;
    /**
     * Two-decimal pattern shared by the KB, MB and G size labels.
     */
    private DecimalFormat kb = new DecimalFormat("#0.00");
    /**
     * Fixed at construction, and decides on every bind whether check boxes are visible or gone.
     */
    private boolean showCheck = false;
    private HistoryDbHelper dbHelper;

    /**
     * Decoded once in the constructor and reused as the fallback thumbnail for non-photo records
     * without their own bitmap.
     */
    private Bitmap defaultThumb = null;

    /**
     * Static, so selections are shared by every adapter instance and stay until removed. Keys are
     * record ids and values are file paths.
     */
    public static Map<Integer, String> filePaths = new HashMap<Integer, String>();

    public HistoryListAdapter(Context ctx, boolean showCheck, HistoryDbHelper dbHelper) {
        super();
        context = ctx;
        this.showCheck = showCheck;
        this.dbHelper = dbHelper;

        defaultThumb = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.turbo_file);
    }

    public void setHistoryList(List<TurboHistoryInfo> h) {
        // The entries are copied into the adapter's own list, so later changes to h are not seen.
        // h must be non-null, because addAll throws on null.
        if (histories != null) {
            histories.clear();
            histories.addAll(h);

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Both conditions lead to the same result as returning histories.size().
        if (histories == null || histories != null && histories.size() <= 0)
            return 0;
        return histories.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TurboHistoryInfo hi = null;
        HistoryHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.turbo_history_item_view, null);
            holder = new HistoryHolder();
            holder.thumb = (ImageView) view
                    .findViewById(R.id.tb_histroryitem_ico);

            holder.nameView = (TextView) view
                    .findViewById(R.id.tb_historyitem_name);
            holder.dateView = (TextView) view
                    .findViewById(R.id.tb_historyitem_dt);
            holder.sizeView = (TextView) view
                    .findViewById(R.id.tb_historyitem_size);
            holder.checkBox = (CheckBox) view
                    .findViewById(R.id.tb_historyitem_check);

            // The listener is attached once per inflated row and reads its record from the check
            // box tag, so it always acts on whichever record the row currently shows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TurboHistoryInfo i = (TurboHistoryInfo) view.getTag();
                    if (i != null) {
                        i.setChecked(!i.isChecked());

                        if (i.isChecked()) {
                            // The containsKey checks make put and remove idempotent when the same
                            // id is toggled repeatedly.
                            if (!filePaths.containsKey(i.getId())) {
                                filePaths.put(i.getId(), i.getFilepath());
                            }
                        } else {
                            if (filePaths.containsKey(i.getId())) {
                                filePaths.remove(i.getId());
                            }
                        }

                        // Only the history file activity is notified, and in any other context
                        // just the map is updated.
                        if (context != null
                                && context instanceof TurboTransferHistoryFileActivity) {
                            TurboTransferHistoryFileActivity activity = (TurboTransferHistoryFileActivity) context;
                            activity.onSelectionChanged();

                        }
                    }
                }
            });

            view.setTag(holder);

        } else {
            holder = (HistoryHolder) view.getTag();
        }

        // A position past the end leaves hi null, and the row is returned without being bound.
        if (histories != null && histories.size() > position) {
            hi = histories.get(position);
        }

        if (holder != null && hi != null) {
            // Any exception while binding is swallowed, which can leave the row partly filled.
            try {
                holder.info = hi;
                holder.nameView.setText(hi.getFilename());

                // Rows with no update time keep whatever date text the recycled view already held.
                if (hi.getUpdatedatetime() != null) {
                    holder.dateView.setText(new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss").format(hi
                            .getUpdatedatetime()));
                }
                if (holder.thumb != null) { // thumb
                    if (hi.getThumbBitmap() != null) {
                        // File type 1 is handled as a photo: its thumbnail is scaled with
                        // FIT_CENTER, and without a thumbnail it shows the photo drawable. Other
                        // types use CENTER_INSIDE, and without a thumbnail they show the default
                        // bitmap.
                        if (1 == hi.getFileType()) {
                            holder.thumb
                                    .setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            holder.thumb
                                    .setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        }
                        holder.thumb.setImageBitmap(hi.getThumbBitmap());
                    } else {
                        holder.thumb
                                .setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                        if (1 == hi.getFileType()) {
                            holder.thumb
                                    .setImageResource(R.drawable.turbo_photo);
                        } else {
                            holder.thumb.setImageBitmap(defaultThumb);
                        }
                    }
                }

                // Type 8 records get no size text. For others, 500 bytes shows as "500B", 2048
                // becomes 2048/1024.0 = 2.0, shown as "2.00KB", and 5242880 becomes 5.0, shown as
                // "5.00MB".
                if (hi.getFileType() != 8) { // size
                    long s = hi.getFilesize();
                    if (s < 1024) {
                        holder.sizeView.setText(s + "B");
                    } else if (s > 1024 && s < 1048576) {
                        holder.sizeView.setText(kb.format(s / 1024.0) + "KB");
                    } else if (s > 1048576 && s < 1073741824) {
                        holder.sizeView.setText(kb.format(s / (1024 * 1024.0))
                                + "MB");
                    } else
                        holder.sizeView.setText(kb
                                .format(s / (1024 * 1024 * 1024.0)) + "G");
                }

                if (holder.checkBox != null) {
                    // The check state is restored from the record, so a recycled row does not keep
                    // another record's tick.
                    holder.checkBox.setChecked(hi.isChecked());
                }

                if (showCheck) {
                    if (holder.checkBox != null)
                        holder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    if (holder.checkBox != null)
                        holder.checkBox.setVisibility(View.GONE);
                }

            } catch (Exception e) {

            }
        }

        // The tag is set outside the try so the click listener always sees the row's current
        // record. When the position has no record the tag is null and clicks do nothing.
        if (holder.checkBox != null) {
            holder.checkBox.setTag(hi);
        }

        return view;
    }

    /**
     * Row holder kept in the row view's tag, with the bound record held in info.
     */
    public class HistoryHolder {

        public TurboHistoryInfo info;
        public ImageView thumb;
        public TextView nameView;
        public TextView dateView;
        public TextView sizeView;
        public CheckBox checkBox;

    }

}
