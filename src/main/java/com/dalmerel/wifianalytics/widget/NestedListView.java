package com.dalmerel.wifianalytics.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that is as tall as all its rows, so it can sit inside a scrolling parent
 * that does the scrolling.
 */
public class NestedListView extends ExpandableListView {

    public NestedListView(Context context) {
        super(context);
    }

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest size a measure spec can carry, so every row is measured.
        int expandedHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The height spec from the parent is ignored, so the list reports the full height of its
        // rows and the scrolling parent must give it that room.
        super.onMeasure(widthMeasureSpec, expandedHeight);
    }
}
