/*
 * Turns a list of strings into list rows. Each row shows a name, plus a check mark when the name
 * equals the one set through setCurrentByPassUser. That setter stores the name and asks for a
 * redraw, so getView reads the new value the next time the rows are bound.
 */
package com.dalmerel.genie.parentalContral.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.StringUtils;
import com.dalmerel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.绕行列表
 */
public class ParentalControlBypasslistAdapter extends BaseAdapter
{
    private Activity activity;
    /**
     * Starts empty so getCount and getView work before any list is given. The two-argument
     * constructor replaces it with the caller's list, which is kept by reference.
     */
    private List<String> tbList = new ArrayList<>();

    /**
     * Defaults to an empty string rather than null because getView calls trim on it.
     */
    private String currentUser = "";

    public ParentalControlBypasslistAdapter(Activity activity)
    {
        this.activity = activity;
    }

    public ParentalControlBypasslistAdapter(Activity activity, List<String> list)
    {
        super();
        this.tbList = list;
        this.activity = activity;


    }

    @Override
    public int getCount()
    {
        return null != tbList ? tbList.size() : 0;
    }

    /**
     * 设置当前绕行给哪个用户
     *
     * @param currentUser
     */
    public void setCurrentByPassUser(String currentUser)
    {
        this.currentUser = currentUser;
        this.notifyDataSetChanged();
    }

    @Override
    public String getItem(int position)
    {
        // Any position outside 0..size-1 gives null instead of throwing.
        if (null != tbList && position > -1 && position < tbList.size())
        {
            return tbList.get(position);
        }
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
        ViewHolder holder = null;

        try {

            if (null == convertView) {
                // A view is inflated only when none is offered for reuse. Its two child views are
                // cached in the tag, so later binds skip findViewById.
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_bypass_item_view, null);

                holder = new ViewHolder();
                holder.txt_name = (TextView) convertView.findViewById(R.id.lpc_bypass_name);

                holder.img_selected = (ImageView) convertView.findViewById(R.id.lpc_bypass_item_select);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // With no activity, or a position past the list end, the row is returned without its
            // text or check mark being set.
            if (null != tbList && null != activity && position < tbList.size()) {


                String item = tbList.get(position);
                if (!StringUtils.isNullOrNotAvailable(item)) {
                    holder.txt_name.setText(item);
                    // Only the stored user is trimmed: a stored " guest " marks the item "guest",
                    // but an item " guest" is never marked.
                    if (item.equals(currentUser.trim())) {
                        holder.img_selected.setVisibility(View.VISIBLE);
                    } else {
                        holder.img_selected.setVisibility(View.GONE);
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    class ViewHolder
    {
        public TextView txt_name;

        public ImageView img_selected;
    }


}
