package com.melvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.R;
import com.melvavo.pojo.SelectDirectoryItem;

import java.util.List;

/**
 * List adapter for directory picker rows. getItem and getItemId return null and 0, so callers must
 * read datalist directly.
 */
public class Melvavo_SelectDireAdapter extends BaseAdapter {
    private List<SelectDirectoryItem> datalist = null;
    private Context context = null;
    
    public Melvavo_SelectDireAdapter(Context mcontext,List<SelectDirectoryItem> list) {
        datalist = list;
        this.context = mcontext;
    }

    @Override
    public int getCount() {
        return  datalist != null? datalist.size():0;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        try {
            ViewHolder holder = null;
            if (view == null) {
                // A null parent means the layout params from the XML root are not applied to the
                // inflated row.
                view = LayoutInflater.from(context).inflate(R.layout.rs_fileoflist_list, null);
                holder = new ViewHolder();
                holder.txt_name = (TextView)view.findViewById(R.id.file_name);
                holder.img_ico = (ImageView)view.findViewById(R.id.file_ico);
                
                View layoutOtherInfo = view.findViewById(R.id.file_otherinfo);
                // The shared file row layout has an extra-info area, and it is always hidden for
                // directories.
                layoutOtherInfo.setVisibility(View.GONE);
                
                view.setTag(holder);
            }else{
                holder = (ViewHolder)view.getTag();
            }
            
            TextView txt_name = holder.txt_name;
            ImageView img_ico = holder.img_ico;

            // Rows whose position falls outside the list, or whose item is null, keep whatever
            // text and icon the recycled view already had.
            if (datalist != null && position >= 0 && position < datalist.size()) {
                SelectDirectoryItem item = datalist.get(position);
                if (item != null) {
                    
                    if (item.isExtSdCardRootPath()) {
                        img_ico.setImageResource(R.drawable.extsdcard);
                    }else{
                        img_ico.setImageResource(R.drawable.melvavo_folder);
                    }
                    
                    String name = item.getName();
                    if (name != null) {
                        // One trailing slash is removed for display, e.g. "Photos/" becomes
                        // "Photos". "/" becomes an empty string.
                        if(name.endsWith("/")){
                            name = name.substring(0, name.length() - 1);
                        }
                        txt_name.setText(name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    protected class ViewHolder{
        TextView txt_name = null;
        ImageView img_ico = null;
    }
}
