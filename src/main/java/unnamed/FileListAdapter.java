/*
 * Renders Local_FileInfo entries as rows chosen by viewMode: 0 gives the grid layout and any other
 * value the list layout. Each row has a type-based icon or cached thumbnail, a name shortened in
 * grid mode, a formatted date, a size and a selection checkbox. Selection state is not held here:
 * getView reads Melvavo_MainTab's selectMode, currentTab and selectedPaths on each call to decide
 * checkbox visibility, check state and highlight. Checkbox clicks go through checkClickListener to
 * the OnCheckChangeListener set by setOnCheckChangeListener, carrying the entry stored in the
 * checkbox tag during getView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.melvavo.Melvavo_MainTab;
import com.dalmerel.genie.melvavo.pojo.Local_FileInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileListAdapter extends BaseAdapter{
    /**
     * Held by reference from the constructor; a null list gives a count of 0.
     */
    private List<? extends Local_FileInfo> fileList = null;
    private LayoutInflater inflater=null;
    private Melvavo_MainTab mainTab;
    private int selectedPosition= -1;
    private List<Integer> selectedPositions = new ArrayList<Integer>();
    /**
     * Shown in the date field when an entry has no positive modification time.
     */
    private final String nullText ="N/A";
    private int viewMode = 0;
    private OnCheckChangeListener checkChangeListener;

    public FileListAdapter(Context context, List<? extends Local_FileInfo> fileList){
        this.fileList = fileList;
        // The context must be an Activity, and in fact a Melvavo_MainTab, or these casts throw
        // ClassCastException in the constructor.
        inflater = ((Activity) context).getLayoutInflater();
        mainTab = (Melvavo_MainTab) context;
    } 
    
    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
    	checkChangeListener = listener;
	}

    public int getCount() {
        if(fileList != null)
            return fileList.size();
        return 0;
    }

    /**
     * Returns the position, not the entry; the Local_FileInfo for a row is carried in its checkbox
     * tag.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position){
        return position;
    }

    public void setViewMode(int viewMode) {
        this.viewMode=viewMode;
    }

    public int getViewMode() {
        return this.viewMode;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            FileViewHolder holder = null;
            if (this.viewMode == 0) {
                if (convertView == null) {
                    view = inflater.inflate(R.layout.rs_fileoflist_grid, null);
                } else {
                    // A recycled view is reused, together with the holder in its tag, only if its
                    // id is the grid root id; otherwise a fresh grid row is inflated.
                    if (convertView.getId() != R.id.rs_filelist_gridview) {
                        view = inflater.inflate(R.layout.rs_fileoflist_grid, null);
                    } else {
                        view = convertView;
                        holder = (FileViewHolder)view.getTag();
                    }
                }
            } else {
                if (convertView == null) {
                    view = inflater.inflate(R.layout.rs_fileoflist_list, null);
                } else {
                    if (convertView.getId() == R.id.rs_filelist_listview) {
                        view = convertView;
                        holder = (FileViewHolder)view.getTag();
                    } else {
                        view = inflater.inflate(R.layout.rs_fileoflist_list, null);
                    }
                }
            }
            // a freshly inflated view needs its holder
            if (view != convertView) {
                holder = new FileViewHolder();
                holder.icon = (ImageView) view.findViewById(R.id.file_ico);
                holder.name = (TextView) view.findViewById(R.id.file_name);
                holder.checkBox = (AppCompatCheckBox) view.findViewById(R.id.file_isselected);
                holder.dateTime = (TextView) view.findViewById(R.id.file_datetime);
                holder.size = (TextView) view.findViewById(R.id.file_size);
                // only the list layout has the "next" arrow
                if (this.viewMode != 0) holder.nextIcon = (ImageView) view.findViewById(R.id.file_icon_next);
                view.setTag(holder);
            }
            // The click listener is set on every call, for recycled and new rows alike, before any
            // early return.
            holder.checkBox.setOnClickListener(checkClickListener);
            // These early returns leave a recycled row showing its previous entry's content.
            if (fileList == null || position >= fileList.size() || holder == null)
                return view;
            Local_FileInfo localFileInfo = fileList.get(position);
            if (localFileInfo == null)
                return view;
            // The checkbox shows only when the main tab is in select mode on tab 0 and the entry
            // is not the external SD card root. Otherwise the list-mode arrow appears only for
            // type 7 entries, which get the folder or SD card icon below.
            if (mainTab == null || !mainTab.selectMode || Melvavo_MainTab.currentTab != 0 || localFileInfo.isExtSdCardRootPath()) {
                holder.checkBox.setVisibility(View.GONE);
                if (holder.nextIcon != null) {
                    if (localFileInfo.getFileType() == 7)
                        holder.nextIcon.setVisibility(View.VISIBLE);
                    else {
                        holder.nextIcon.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                holder.checkBox.setVisibility(View.VISIBLE);
                if (holder.nextIcon != null) holder.nextIcon.setVisibility(View.GONE);
            }
            // The checkbox tag is what checkClickListener hands to the listener, so it is
            // refreshed for each bound entry.
            holder.checkBox.setTag(localFileInfo);
            Bitmap bmp;
            switch (localFileInfo.getFileType()) {
                case 0:
                    holder.icon.setImageResource(R.drawable.melvavo_file_unknown);
                    break;
                case 1:
                    bmp = null;
                    // Types 1 and 6 show the cached bitmap when the reference holds one. Otherwise
                    // type 1 falls back to the bad-photo or photo icon depending on isBad, and
                    // type 6 falls back to the melvavo_apk icon.
                    if ((localFileInfo.getCacheBitmap() != null) && (localFileInfo.getCacheBitmap().get() != null))
                        bmp = localFileInfo.getCacheBitmap().get();
                    if (bmp != null) {
                        holder.icon.setImageBitmap(bmp);
                    } else {
                        if (localFileInfo.isBad()) {
                            holder.icon.setImageResource(R.drawable.common_photo_bad);
                        } else {
                            holder.icon.setImageResource(R.drawable.melvavo_photo);
                        }
                    }
                    break;
                case 2:
                    holder.icon.setImageResource(R.drawable.melvavo_music);
                    break;
                case 3:
                    holder.icon.setImageResource(R.drawable.melvavo_video);
                    break;
                case 4:
                    holder.icon.setImageResource(R.drawable.melvavo_zip);
                    break;
                case 5:
                    holder.icon.setImageResource(R.drawable.melvavo_file);
                    break;
                case 6:
                    bmp = null;
                    if ((localFileInfo.getCacheBitmap() != null) && (localFileInfo.getCacheBitmap().get() != null))
                        bmp = localFileInfo.getCacheBitmap().get();
                    if (bmp != null)
                        holder.icon.setImageBitmap(bmp);
                    else {
                        holder.icon.setImageResource(R.drawable.melvavo_apk);
                    }
                    break;
                case 7:
                    if (localFileInfo.isExtSdCardRootPath())
                        holder.icon.setImageResource(R.drawable.melvavo_sdcard);
                    else {
                        holder.icon.setImageResource(R.drawable.melvavo_folder);
                    }
                    break;
                default:
                    holder.icon.setImageResource(R.drawable.melvavo_file);
            }
            String fullName = localFileInfo.getName();
            if ((fullName != null) && (holder.name != null)) {
                // grid mode shortens long names to head + "..." + tail with extension
                if ((this.viewMode == 0) && (fullName.length() > 20)) {
                    // The tail starts 4 characters before the last dot, or at 0 if the dot is
                    // nearer the start. For "holiday_photos_from_beach.jpg" (29 chars, dot at 25)
                    // the tail starts at 21 and the result is "holiday_phot...each.jpg". With no
                    // dot, only the first 12 characters and "..." remain.
                    int suffixHeadPosition = fullName.lastIndexOf(".") != -1 ? Math.max(fullName.lastIndexOf(".") - 4, 0) : 0;
                    fullName = fullName.substring(0, 12) + "..." + (fullName.lastIndexOf(".") != -1 ? fullName.substring(suffixHeadPosition) : "");
                }
                holder.name.setText(fullName);
            }

            // The time is taken as epoch milliseconds and formatted in the device's default time
            // zone; zero or negative shows "N/A".
            if (localFileInfo.getLastModifiedTime() > 0L) {
                Date date = new Date(localFileInfo.getLastModifiedTime());
                if ((date != null) && (holder.dateTime != null)) {
                    SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String strTime = sd.format(date);
                    holder.dateTime.setText(strTime);
                }
            } else {
                holder.dateTime.setText(nullText);
            }


            if (holder.size != null) {
                String fileSize = localFileInfo.getFileSize();
                if (fileSize != null) {
                    holder.size.setText(fileSize);
                } else {
                    // An empty string clears any size text left from a recycled row.
                    holder.size.setText("");
                }

            }
            String path = localFileInfo.getPath();
            // External SD card root rows keep whatever background and check state the recycled
            // view had.
            if (!localFileInfo.isExtSdCardRootPath()) {
                // A path found in the static selectedPaths collection is highlighted and checked;
                // any other path is made transparent and unchecked.
                if ((this.mainTab != null) && (Melvavo_MainTab.selectedPaths != null) && (Melvavo_MainTab.selectedPaths.contains(path))) {
                    view.setBackgroundResource(R.color.tb_listitem_bg);
                    holder.checkBox.setChecked(true);
                    return view;
                } else {
                    view.setBackgroundColor(Color.TRANSPARENT);
                    holder.checkBox.setChecked(false);
                }
            }
            
        } catch (Exception e) {
            // Any Exception or Error during binding is printed, and the view is returned as far as
            // it was built.
            e.printStackTrace();
        }catch(Error e){
        	e.printStackTrace();
        }
        return view;
    }
    
    
	/**
	 * Reads the box's checked state after the click and the Local_FileInfo stored as its tag, and
	 * forwards both to the registered listener; with no listener, the click only toggles the box.
	 */
	public View.OnClickListener checkClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (checkChangeListener != null) {
				AppCompatCheckBox checkBox = (AppCompatCheckBox) v;
				Local_FileInfo value = (Local_FileInfo) checkBox.getTag();
				checkChangeListener.onCheckChanged(v, checkBox.isChecked(), value);
			}
		}
	};


    /**
     * Caches a row's child views in the row's tag; nextIcon stays null in grid rows.
     */
    class FileViewHolder {
        ImageView icon;
        TextView name;
        TextView dateTime;
        AppCompatCheckBox checkBox;
        TextView size;
        ImageView nextIcon;
    }

    /**
     * Called on each checkbox click with the box's new state, and with its Local_FileInfo passed
     * as value.
     */
    public interface OnCheckChangeListener {
        void onCheckChanged(View view, boolean isChecked, Object value);
    }
}
