// Stand-in for achartengine's chart renderer, written from the project's callers (ChartLine,
// ChartPie): the series renderers in order and the look of the whole chart. Settings the drawing
// here does not use (panning, zooming, scrolling, antialiasing) are only kept.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
    private int backgroundColor = 0xffffffff;
    private boolean applyBackgroundColor = false;
    private int axesColor = 0xff000000;
    private int labelsColor = 0xff000000;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private boolean showLegend = true;
    private float startAngle = 0;
    private float scale = 1;
    /**
     * The pan and zoom flags have no getters here and the stub GraphicalView handles no touch
     * events, so the chart never pans or zooms whatever these hold. In achartengine the view
     * responds to touch when they are enabled.
     */
    private boolean panEnabled = true;
    private boolean zoomEnabled = true;
    private boolean inScroll = false;
    private boolean antialiasing = true;

    public synchronized void addSeriesRenderer(SimpleSeriesRenderer r) {
        renderers.add(r);
    }

    public synchronized void addSeriesRenderer(int index, SimpleSeriesRenderer r) {
        renderers.add(Math.min(index, renderers.size()), r);
    }

    public synchronized void removeSeriesRenderer(SimpleSeriesRenderer r) {
        renderers.remove(r);
    }

    public synchronized void removeAllRenderers() {
        renderers.clear();
    }

    public synchronized int getSeriesRendererCount() {
        return renderers.size();
    }

    public synchronized SimpleSeriesRenderer getSeriesRendererAt(int index) {
        return renderers.get(index);
    }

    public synchronized SimpleSeriesRenderer[] getSeriesRenderers() {
        return renderers.toArray(new SimpleSeriesRenderer[renderers.size()]);
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setApplyBackgroundColor(boolean apply) {
        this.applyBackgroundColor = apply;
    }

    public boolean isApplyBackgroundColor() {
        return applyBackgroundColor;
    }

    public void setAxesColor(int color) {
        this.axesColor = color;
    }

    public int getAxesColor() {
        return axesColor;
    }

    public void setLabelsColor(int color) {
        this.labelsColor = color;
    }

    public int getLabelsColor() {
        return labelsColor;
    }

    public void setLabelsTextSize(float size) {
        this.labelsTextSize = size;
    }

    public float getLabelsTextSize() {
        return labelsTextSize;
    }

    public void setLegendTextSize(float size) {
        this.legendTextSize = size;
    }

    public float getLegendTextSize() {
        return legendTextSize;
    }

    public void setShowLegend(boolean show) {
        this.showLegend = show;
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setStartAngle(float angle) {
        this.startAngle = angle;
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setPanEnabled(boolean enabled) {
        this.panEnabled = enabled;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public void setInScroll(boolean inScroll) {
        this.inScroll = inScroll;
    }

    public void setAntialiasing(boolean antialiasing) {
        this.antialiasing = antialiasing;
    }

    public boolean isAntialiasing() {
        return antialiasing;
    }
}
