package com.dalmerel.common.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * SwipeRefreshLayout whose scrolling list need not be its direct child: with setScrollView, a pull
 * starts a refresh only once that view is scrolled to its top, so the list can scroll up first.
 */
public class CommonSwipeRefreshLayout extends SwipeRefreshLayout {

    private View scrollView;

    public CommonSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CommonSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean canChildScrollUp() {
        if (scrollView != null) {
            // -1 asks about scrolling up. While the list can still move toward its top, a pull
            // scrolls the list and no refresh starts.
            return scrollView.canScrollVertically(-1);
        }
        // Without setScrollView, the default check on the direct child applies.
        return super.canChildScrollUp();
    }
}
