// Stand-in for achartengine's chart view, written from the project's callers (ChartLine,
// ChartPie, NetworkMap_StatisticsActivity): a View that draws one chart with a Canvas and redraws
// it on repaint, which may be called from any thread.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * Unlike achartengine's view, this one only draws: a touch never pans or zooms it.
 */
public class GraphicalView extends View {

    /** Draws the chart into the given area of the canvas. */
    interface Drawer {
        void draw(Canvas canvas, int width, int height);
    }

    private final Drawer drawer;

    GraphicalView(Context context, Drawer drawer) {
        super(context);
        this.drawer = drawer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawer.draw(canvas, getWidth(), getHeight());
    }

    public void repaint() {
        postInvalidate();
    }
}
