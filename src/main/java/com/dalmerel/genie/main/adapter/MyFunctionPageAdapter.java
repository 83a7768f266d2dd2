package com.dalmerel.genie.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.dalmerel.R;
import com.dalmerel.genie.main.widget.CompatScaleGridLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.MainFunctionItem;

/**
 * Pages of the main screen's function tiles: each page is a CompatScaleGridLayout of 4 rows, so
 * with 3 columns a page holds 12 tiles and 13 functions make two pages.
 */
public class MyFunctionPageAdapter extends PagerAdapter {

    private static final int ROWS = 4;

    private Context context;
    private List<MainFunctionItem> items = new ArrayList<>();
    private int pageSize;

    public MyFunctionPageAdapter(Context context, List<MainFunctionItem> items) {
        this.context = context;
        // A page holds columns × 4 tiles. The column count comes from a resource, so it can differ
        // from screen to screen.
        this.pageSize = context.getResources().getInteger(R.integer.main_function_grid_columns) * ROWS;
        setItems(items);
    }

    /**
     * The items are copied; call notifyDataSetChanged afterwards if the adapter is already shown.
     */
    public void setItems(List<MainFunctionItem> items) {
        // The copy keeps later edits to the caller's list out of the pages until setItems is
        // called again; null gives zero pages.
        List<MainFunctionItem> copy = new ArrayList<>();
        if (items != null) {
            copy.addAll(items);
        }
        this.items = copy;
    }

    @Override
    public int getCount() {
        // Rounds up: 13 items at 12 per page give (13 + 11) / 12 = 2 pages, and 0 items give 0.
        return (items.size() + pageSize - 1) / pageSize;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CompatScaleGridLayout page = new CompatScaleGridLayout(context);
        // The last page takes what is left: page 1 of 13 items gets subList(12, 13).
        int end = Math.min(items.size(), (position + 1) * pageSize);
        page.setData(items.subList(position * pageSize, end));
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself is the key that instantiateItem returns.
        return view == object;
    }
}
