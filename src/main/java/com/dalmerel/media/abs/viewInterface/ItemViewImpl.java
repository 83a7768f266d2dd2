/*
 * Adapts one list row's root view to ItemViewInterface, so callers can fill the row without
 * knowing its layout. Each method wraps the stored view in a fresh ViewHolder and changes the
 * text, image or visibility of one widget. Icons load through Glide, with the launcher icon shown
 * while loading and on failure. The child-count text and the size text share one TextView, so
 * whichever setter runs last wins, and hideChildOrCount hides it for both.
 */
package com.dalmerel.media.abs.viewInterface;

import android.text.format.Formatter;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dalmerel.media.abs.R;
import com.dalmerel.media.abs.utils.ApplicationHolder;

/**
 * listview每一项的个性化配置
 *
 */

public class ItemViewImpl implements ItemViewInterface{
    //每一项的view
    public View view;

    /**
     * Only keeps the view; widget lookups happen later, on every setter call.
     */
    public ItemViewImpl (View rootView){
        this.view = rootView;
    }

    /**
     * 设置每一项的title
     * @param title
     */
    @Override
    public void setTitle(String title) {
        ViewHolder viewHolder = getViewHolder();
        viewHolder.getTitle().setText(title);
    }

    /**
     * 设置每一项的icon
     * @param url
     */
    @Override
    public void setIcon(String url) {
        ViewHolder viewHolder = getViewHolder();
        // Glide is bound to the application context, so the load is not tied to any activity's
        // lifecycle.
        Glide.with(ApplicationHolder.getApplication()).load(url).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.getIcon());
    }

    /**
     * 设置每一项的icon
     * @param iconId
     */
    @Override
    public void setIcon(int iconId) {
        ViewHolder viewHolder = getViewHolder();
        Glide.with(ApplicationHolder.getApplication()).load(iconId).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(viewHolder.getIcon());
    }

    /**
     * 设置每一项的ChildCount
     * @param count
     */
    @Override
    public void setChildCount(int count) {
        ViewHolder viewHolder = getViewHolder();
        // For example, 3 becomes "3 items"; the text is a fixed English string, not a resource.
        viewHolder.getChildCountOrSize().setText(count + " items");
        viewHolder.getChildCountOrSize().setVisibility(View.VISIBLE);
    }

    /**
     * 设置每一项的Size
     * @param size
     */
    @Override
    public void setSize(long size) {
        ViewHolder viewHolder = getViewHolder();
        // Formatter.formatFileSize turns the byte count into a short, locale-aware size string in
        // the same TextView used for child counts.
        viewHolder.getChildCountOrSize().setText(Formatter.formatFileSize(ApplicationHolder.getApplication(), size));
        viewHolder.getChildCountOrSize().setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏ChildCount或者Size
     * item里面的ChildCount和size是互斥的
     */
    @Override
    public void hideChildOrCount() {
        ViewHolder viewHolder = getViewHolder();
        viewHolder.getChildCountOrSize().setVisibility(View.GONE);
    }

    /**
     * 隐藏每一项右侧箭头
     */
    @Override
    public void hideArrowIcon() {
        ViewHolder viewHolder = getViewHolder();
        // INVISIBLE still takes up layout space, so rows without an arrow stay aligned with rows
        // that have one.
        viewHolder.getListItemNextimv().setVisibility(View.INVISIBLE);
    }

    @Override
    public void showArrowIcon() {
        ViewHolder viewHolder = getViewHolder();
        viewHolder.getListItemNextimv().setVisibility(View.VISIBLE);
    }

    @Override
    public void setSelected() {
        ViewHolder viewHolder = getViewHolder();
        viewHolder.getList_item_selectedicon().setVisibility(View.VISIBLE);
    }

    @Override
    public void unselected() {
        ViewHolder viewHolder = getViewHolder();
        // GONE, unlike the arrow's INVISIBLE, gives the space back to the layout.
        viewHolder.getList_item_selectedicon().setVisibility(View.GONE);
    }

    /**
     * Nothing is cached: each call runs findViewById for all five widgets again and re-tags the
     * root view.
     */
    private ViewHolder getViewHolder(){
        return new ViewHolder(view);
    }
}
