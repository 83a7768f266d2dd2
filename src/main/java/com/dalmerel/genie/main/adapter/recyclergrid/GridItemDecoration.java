package com.dalmerel.genie.main.adapter.recyclergrid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines for the function grid. Orientation 1 (vertical) draws a line under each tile,
 * orientation 0 (horizontal) a line to the right of each tile; the main screen adds both.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int orientation;
    private int size;
    private Paint paint = new Paint();

    /**
     * size is the line thickness in pixels, color a resolved color value.
     */
    public GridItemDecoration(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation other than 1 is treated as horizontal.
        if (orientation == VERTICAL) {
            // Reserves room under each tile so that the line does not cover it.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL) {
                // The line starts below the tile's bottom margin. It runs size past the right edge
                // to fill the corner where it meets the vertical line.
                int top = child.getBottom() + params.bottomMargin;
                canvas.drawRect(child.getLeft(), top, child.getRight() + size, top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                // This line covers only the tile's height; the corner is filled by the horizontal
                // line's extra length.
                canvas.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            }
        }
    }
}
