/*
 * Binds LocalFileInfo entries to list rows that show an icon, name, modification time, size, a
 * checkbox and a next arrow. getView reuses rows through a FileHolder stored as the view's tag. It
 * sets checkbox and arrow visibility from selectMode and whether the entry is a folder, and reads
 * the checked state from the activity's static selectedPaths set. setFileIcon picks a drawable
 * from the file extension, except for images, whose own contents Glide loads into the icon.
 */
package unnamed;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.genie.turbo.pojo.LocalFileInfo;
import com.dalmerel.genie.turbo.ui.TurboTransferAllFileActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import com.bumptech.glide.Glide;

/**
 * List adapter for local files and folders; what a row shows depends on selectMode and on the
 * shared selection set held by the activity.
 */
public class TurboFileListAdapter extends BaseAdapter {

    /**
     * Held by reference: the constructor stores the caller's list, so the caller's changes appear
     * once it notifies the adapter.
     */
    private List<LocalFileInfo> files = null;
    private LayoutInflater inflater = null;
    private int selectedPosition = -1;// 选中的位置

    /**
     * The activity that created this adapter; used for image loads.
     */
    private TurboTransferAllFileActivity activity;

    private boolean selectMode = false;
    private View lastView;// the last convertview

    /**
     * Only stores the flag; rows change the next time the list redraws, for example after
     * notifyDataSetChanged.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public TurboFileListAdapter(TurboTransferAllFileActivity activity, List<LocalFileInfo> files) {
        this.activity = activity;
        this.files = files;
        inflater = activity.getLayoutInflater();
    }

    public int getCount() {
        return files != null ? files.size() : 0;
    }

    public Object getItem(int position) {
        // There is no bounds check, so an invalid position throws from List.get.
        return files.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Any exception while binding is printed and the row is still returned, possibly half filled.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        FileHolder holder = null;
        try {
            // A recycled row is expected to come from this adapter, because its tag is cast to
            // FileHolder; any other tag throws, and the row is returned unbound.
            if (convertView != null) {
                view = convertView;

                holder = (FileHolder) view.getTag();

            } else {
                // Child views are looked up once per new row. A field stays null if the layout
                // lacks that id, which is why dateView and sizeView are checked before use.
                view = inflater.inflate(
                        R.layout.turbo_fileoflist_list, null);
                holder = new FileHolder();

                holder.icon = (ImageView) view
                        .findViewById(R.id.file_ico);
                holder.nameView = (TextView) view
                        .findViewById(R.id.file_name);

                holder.checkBox = (AppCompatCheckBox) view
                        .findViewById(R.id.file_isselected);

                holder.itemLayout = (LinearLayout) view
                        .findViewById(R.id.turbo_filelist_listview_item);
                holder.nextIcon = (ImageView) view
                        .findViewById(R.id.file_icon_next);

                holder.dateView = (TextView) view
                        .findViewById(R.id.file_datetime);

                holder.sizeView = (TextView) view
                        .findViewById(R.id.file_size);

                view.setTag(holder);
            }

            LocalFileInfo f = files.get(position);
            // A null entry skips all binding, so a recycled row keeps showing the previous file.
            if (f != null) {

                String filename = f.getName();
                // The icon is set first; for images, Glide finishes the load after getView
                // returns.
                setFileIcon(f, holder.icon);

                // Folders show the next arrow outside select mode and a checkbox inside it; files
                // show the opposite checkbox state, and never the arrow.
                if (f.isDirectory()) {
                    if (!selectMode) {
                        holder.nextIcon.setVisibility(View.VISIBLE);
                        holder.checkBox.setVisibility(View.GONE);
                    } else {
                        holder.nextIcon.setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder.nextIcon.setVisibility(View.GONE);

                    if (!selectMode) {
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else {
                        holder.checkBox.setVisibility(View.GONE);
                    }

                }

                // The checked state always comes from the activity's shared path set, so recycled
                // rows never keep a stale check.
                if (TurboTransferAllFileActivity.selectedPaths.contains(f.getAbsolutePath())) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

                filename = f.getName();

                holder.nameView.setText(filename);

                // lastModified is taken as milliseconds since the epoch, which is the unit Date
                // expects.
                Date date = new Date(f.lastModified());
                if (date != null && holder.dateView != null) {
                    // Formats the modification time in the device's local time zone, for example
                    // "2020-01-31 14:05:09".
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateTime = df.format(date);
                    holder.dateView.setText(dateTime);
                }

                if (holder.sizeView != null) {
                    String size = f.getFileSize();
                    if (size != null) {
                        holder.sizeView.setText(size);
                    } else {
                        // Clears the text so a recycled row does not show the previous file's
                        // size.
                        holder.sizeView.setText("");
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Records the last row handed out, whether or not binding succeeded.
        lastView = view;
        return view;
    }

    /**
     * Child views of one row, looked up when the row is inflated and read back through the view's
     * tag when it is reused.
     */
    public class FileHolder {
        TextView nameView;
        TextView dateView;
        TextView sizeView;
        AppCompatCheckBox checkBox;
        ImageView icon;
        LinearLayout itemLayout;
        ImageView nextIcon;

        protected FileHolder() {
        }
    }

    /**
     * 设置文件或文件夹的图标
     */
    public void setFileIcon(LocalFileInfo file, ImageView iconView) {
        // The finally block below applies this id unless it was set to -1, so every path that
        // returns early still sets an icon.
        int iconResId = R.drawable.turbo_file_unknown;
        try {
            // A null file skips straight to the finally block and gets the unknown-file icon.
            if (file != null) {

                try {
                    // isDirectory is checked first, so a folder named like "photos.jpg" still gets
                    // a folder icon.
                    if (file.isDirectory()) {
                        // An external SD card root gets its own icon instead of the folder icon.
                        if (file.isExtSdCardRootPath()) {

                            iconResId = R.drawable.turbo_sdcard;
                        } else {
                            iconResId = R.drawable.turbo_folder;
                        }
                    } else {
                        String fn = file.getName();
                        // The extension is the text after the last dot, lower-cased and trimmed.
                        // "Song.MP3" gives "mp3" and the music icon, "backup.tar.gz" gives "gz"
                        // and the zip icon, and a name with no dot keeps the unknown-file icon.
                        if (fn != null && fn.lastIndexOf(".") != -1) {
                            fn = fn.substring(fn.lastIndexOf(".") + 1,
                                    fn.length());
                            if (fn != null) {
                                fn = fn.toLowerCase().trim();
                                if ("apk".equals(fn)) {
                                    iconResId = R.drawable.turbo_apk;
                                } else if ("mp3".equals(fn)
                                        || "wav".equals(fn)
                                        || "wma".equals(fn)
                                        || "ogg".equals(fn)
                                        || "m4a".equals(fn)) {
                                    iconResId = R.drawable.turbo_music;
                                } else if ("rmvb".equals(fn)
                                        || "rmb".equals(fn)
                                        || "avi".equals(fn)
                                        || "wmv".equals(fn)
                                        || "mp4".equals(fn)
                                        || "3gp".equals(fn)
                                        || "flv".equals(fn)
                                        || "mov".equals(fn)
                                        || "mkv".equals(fn)
                                        || "mpg".equals(fn)
                                        || "swf".equals(fn)
                                        || "rm".equals(fn)) {
                                    iconResId = R.drawable.turbo_video;
                                } else if ("jpg".equals(fn)
                                        || "jpeg".equals(fn)
                                        || "bmp".equals(fn)
                                        || "gif".equals(fn)
                                        || "png".equals(fn)
                                        || "ico".equals(fn)) {
                                    iconResId = R.drawable.turbo_photo;
                                    try {

                                        // Images are loaded from the file path as their own
                                        // thumbnail, with the photo icon used while loading and on
                                        // error.
                                        Glide.with(activity)
                                                .load(file.getPath())
                                                .placeholder(R.drawable.turbo_photo).error(R.drawable.turbo_photo)
                                                .into(iconView);

                                        // The finally block runs even on this return and sets -1,
                                        // so the photo resource does not overwrite the image being
                                        // loaded.
                                        return;
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    } finally {
                                        // the image loader handles the icon, so no resource is set afterwards
                                        iconResId = -1;
                                    }

                                } else if ("zip".equals(fn)
                                        || "tar".equals(fn)
                                        || "bar".equals(fn)
                                        || "rar".equals(fn)
                                        || "bz2".equals(fn)
                                        || "bz".equals(fn)
                                        || "gz".equals(fn)) {
                                    iconResId = R.drawable.turbo_zip;
                                } else if ("txt".equals(fn)) {
                                    // txt gets the generic file icon; any extension not listed,
                                    // including the empty one from a name that ends in a dot,
                                    // keeps the unknown-file default.
                                    iconResId = R.drawable.turbo_file;
                                }

                            }
                        }
                    }

                } catch (Exception e) {
                    // An exception here keeps whichever id was chosen so far, and the outer
                    // finally block still applies it.
                    e.printStackTrace();
                }
            }
        } finally {
            // -1 marks an icon the image loader already handles; any other id is applied here,
            // also after an exception above.
            if (iconView != null && iconResId != -1) {
                try {
                    iconView.setImageResource(iconResId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
