/*
 * Adapts a list of SelectDirectoryItem objects to rows of the shared file-list layout, each
 * showing the item's name and a folder or SD-card icon. Callers fill the adapter through setItems
 * and empty it with clear; both act on the adapter's own list and ask the list view to redraw.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.genie.turbo.pojo.SelectDirectoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists directories for selection, showing an SD-card icon for an external card root.
 */
public class TurboDirectoryListAdapter extends BaseAdapter
{
    private Context context;
    private List<SelectDirectoryItem> items = new ArrayList<>();

    /**
     * The list argument is ignored; items stay empty until setItems is called.
     */
    public TurboDirectoryListAdapter(Context context, List<SelectDirectoryItem> list)
    {
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Unlike getView, there is no bounds check here, so an invalid position throws from
        // List.get.
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change whenever setItems reorders or replaces the
        // list.
        return position;
    }

    public void setItems(List<SelectDirectoryItem> list)
    {
        // A null list leaves the current items and skips the change notification.
        if(list != null)
        {
            if(this.items == null)
                this.items = new ArrayList<SelectDirectoryItem>();

            // The contents are copied so later changes to the caller's list do not reach the
            // adapter without a notify.
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear()
    {
        if(items != null)
            items.clear();

        // Notifies even when the list was already empty.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = null;
        try
        {
            // A recycled row is reused as is; inflating with a null parent ignores the layout
            // attributes on the row's root element.
            if(convertView == null)
                view = LayoutInflater.from(context).inflate(R.layout.turbo_fileoflist_list, null);
            else
                view = convertView;

            TextView nameTxt = (TextView)view.findViewById(R.id.file_name);
            ImageView ico = (ImageView)view.findViewById(R.id.file_ico);
            LinearLayout ll = (LinearLayout)view.findViewById(R.id.file_otherinfo);
            // The extra-info row of the shared file layout is always hidden for directories.
            ll.setVisibility(View.GONE);

            // An out-of-range position, a null item or a null name leaves the row unbound, so a
            // recycled row keeps its previous name and icon.
            if(this.items != null && position >= 0 && position < items.size() )
            {
                SelectDirectoryItem item = items.get(position);

                if(item != null)
                {
                    if(item.isExtSdCardRootPath())
                    {
                        ico.setImageResource(R.drawable.turbo_sdcard);
                    }else
                    {
                        ico.setImageResource(R.drawable.turbo_folder);
                    }

                    String filename = item.getName();
                    if(filename != null)
                    {
                        // A single trailing slash is removed for display, so "DCIM/" shows as
                        // "DCIM".
                        if(filename.endsWith("/"))
                            filename = filename.substring(0, filename.length()-1);

                        nameTxt.setText(filename);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return view;
    }
}
