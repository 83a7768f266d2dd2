/*
 * Finds the five widgets of a list row layout by id once and hands them out through getters. The
 * casts assume TextView for the title and count/size widgets and ImageView for the icon, arrow and
 * selection mark. An id the layout lacks leaves that field null.
 */
package com.dalmerel.media.abs.viewInterface;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.media.abs.R;

/**
 * 定义了View和控件
 *
 */

public class ViewHolder {
    //整个view
    private View view;
    //title展示的控件
    private TextView title;
    //icon展示的控件
    private ImageView icon;
    //ChildCount或者Size展示的控件
    private TextView childCountOrSize;
    //箭头展示的控件
    private ImageView listItemNextimv;
    //选中状态
    private ImageView list_item_selectedicon;

    public ViewHolder(View rootView) {
        this.view = rootView;
        this.title = (TextView) rootView.findViewById(R.id.listItemTitle);
        this.icon = (ImageView) rootView.findViewById(R.id.listItemIcon);
        this.childCountOrSize = (TextView) rootView.findViewById(R.id.listItemChildCountOrSize);
        this.listItemNextimv = (ImageView) rootView.findViewById(R.id.listItemNextimv);
        this.list_item_selectedicon = (ImageView)rootView.findViewById(R.id.list_item_selectedicon);
        // Storing the holder as the root view's tag lets code that only has the view get it back.
        // It replaces any earlier tag, and since ItemViewImpl builds a new holder per call, the
        // tag changes each time.
        this.view.setTag(this);
    }

    public View getView() {
        return view;
    }

    public TextView getTitle() {
        return title;
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getChildCountOrSize() {
        return childCountOrSize;
    }

    public ImageView getListItemNextimv() {
        return listItemNextimv;
    }

    public ImageView getList_item_selectedicon() {

        return list_item_selectedicon;
    }
}
