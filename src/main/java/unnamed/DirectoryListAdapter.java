/*
 * Shows SelectDirectoryItem entries as list rows, each with a folder or SD-card icon and the
 * entry's name. The adapter keeps its own copy of the entries. The constructor fills it, and
 * setDirectories replaces it and tells the attached view to redraw. getView builds rows from that
 * copy, using a holder stored in each row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.genie.melvavo.pojo.SelectDirectoryItem;

import java.util.ArrayList;
import java.util.List;

public class DirectoryListAdapter extends BaseAdapter {

    private List<SelectDirectoryItem> directories = new ArrayList();
    private Context context;
    public class DirectoryViewHolder {
        TextView nameView;
        ImageView iconView;
        protected DirectoryViewHolder() {
        }
    }
    public DirectoryListAdapter(Context context, List<SelectDirectoryItem> lsDirectory) {
        this.context = context;
        // Entries are copied into the adapter's own list, so later changes to the caller's list
        // are not seen until setDirectories is called; a null argument leaves it empty.
        if(lsDirectory != null) {
        	this.directories.addAll(lsDirectory);
        }
    }

    public void setDirectories(List<SelectDirectoryItem> data) {
    	try {
    		if(directories == null) {
    			directories = new ArrayList<SelectDirectoryItem>();
    		}
    		// A null data list throws inside addAll, and the catch prints it, leaving the list
    		// cleared with no change notification sent.
    		directories.clear();
    		directories.addAll(data);
    		this.notifyDataSetChanged();
    	} catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCount() {
        return directories != null ? directories.size() : 0;
    }

    /**
     * No item or stable id is exposed: getItem returns null and getItemId returns 0 for every
     * position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0L;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = null;
    	try {
            DirectoryViewHolder holder;
            if (convertView != null) {
                view = convertView;
                holder = (DirectoryViewHolder)convertView.getTag();
            } else {
                view = LayoutInflater.from(this.context).inflate(R.layout.rs_fileoflist_list, null);
                holder = new DirectoryViewHolder();
                holder.nameView = ((TextView)view.findViewById(R.id.file_name));
                holder.iconView = ((ImageView)view.findViewById(R.id.file_ico));
                // Directory rows hide the extra-info area and show only the icon and name.
                view.findViewById(R.id.file_otherinfo).setVisibility(View.GONE);
                view.setTag(holder);
            }
            TextView nameView = holder.nameView;
            ImageView iconView = holder.iconView;
            // For an out-of-range position or a null entry, the row keeps whatever icon and text
            // it already had.
            if ((directories != null) && (position >= 0) && (position < directories.size())) {
                SelectDirectoryItem itemObj = directories.get(position);
                if (itemObj != null) {
                    if (itemObj.isExtSdCardRootPath())
                        iconView.setImageResource(R.drawable.melvavo_sdcard);
                    else {
                        iconView.setImageResource(R.drawable.melvavo_folder);
                    }
                    String name = itemObj.getName();
                    if (name != null) {
                    	// A trailing slash is dropped for display, so "DCIM/" shows as "DCIM".
                    	nameView.setText(name.endsWith("/") ? name.substring(0, name.length() - 1) : name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }
}
