package com.dalmerel.genie.networkmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays children out left to right and wraps them into rows, with a 20px gap used as both margin
 * and spacing.
 */
public class AutoRankViewGroup extends ViewGroup {

    public AutoRankViewGroup(Context context) {
        super(context);
    }

    public AutoRankViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRankViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        int oldHeight = getLayoutParams().height;
        int currentLeft= 20;
        int currentTop = 20;
        int row = 0;
        for(int i=0;i<childCount;i++){
            View child = this.getChildAt(i);
            int widthSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Each child is measured unconstrained, so it takes its natural size and the parent's
            // bounds don't limit it.
            child.measure(widthSpec, heightSpec);

            int childWidth = child.getMeasuredWidth();//the child view's width


            int childHeight = child.getMeasuredHeight();//the child view's height

            // wrap to the next row when the child does not fit
            if(currentLeft+childWidth>this.getWidth()){
                // The reset reuses the 20px top margin as the left margin.
                currentLeft = currentTop;
                row++;
            }

            int left = currentLeft;
            // Rows are placed using the current child's height, so rows only line up when all
            // children share one height.
            int top = (childHeight+currentTop)*row+currentTop;
            int right = currentLeft+childWidth;
            int bottom  = top +childHeight;

            currentLeft = right+currentTop;

            child.layout(left, top, right,bottom);

            // Sets this group's own height to the last child's bottom; a changed height asks for
            // a new layout pass below.
            AutoRankViewGroup.this.getLayoutParams().height = bottom;

        }
        if (getLayoutParams().height != oldHeight) {
            // A request made while this pass runs is dropped when it ends, so it is posted.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }
}
