// Stand-in for achartengine's line-chart renderer, written from the project's callers (ChartLine):
// the visible X/Y range, the Y title, the margins, the grid and the text labels placed on the X
// axis. Settings the drawing here does not use (label counts, alignment, padding, pan/zoom limits,
// zoom buttons) are only kept.
package org.achartengine.renderer;

import android.graphics.Paint.Align;

import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private String yTitle = "";
    /**
     * The range starts fixed at 0 to 100 on both axes and is drawn exactly as set. In
     * achartengine, bounds the caller leaves unset are fitted to the data instead.
     */
    private double xMin = 0, xMax = 100, yMin = 0, yMax = 100;
    private boolean showGrid = false;
    private boolean showCustomTextGrid = false;
    private int[] margins = new int[] { 20, 30, 10, 20 };
    private int marginsColor = 0xffffffff;
    private float pointSize = 3;
    private float axisTitleTextSize = 12;
    private int xLabelsColor = 0xff000000;
    private int yLabelsColor = 0xff000000;
    private int xLabels = 5, yLabels = 5;
    private Align xLabelsAlign = Align.CENTER, yLabelsAlign = Align.CENTER;
    private float yLabelsPadding = 0;
    private double[] panLimits, zoomLimits;
    private boolean zoomButtonsVisible = false;
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();

    public void setYTitle(String title) {
        this.yTitle = title;
    }

    public String getYTitle() {
        return yTitle;
    }

    public void setXAxisMin(double min) {
        this.xMin = min;
    }

    public double getXAxisMin() {
        return xMin;
    }

    public void setXAxisMax(double max) {
        this.xMax = max;
    }

    public double getXAxisMax() {
        return xMax;
    }

    public void setYAxisMin(double min) {
        this.yMin = min;
    }

    public double getYAxisMin() {
        return yMin;
    }

    public void setYAxisMax(double max) {
        this.yMax = max;
    }

    public double getYAxisMax() {
        return yMax;
    }

    /** { xMin, xMax, yMin, yMax } */
    public void setRange(double[] range) {
        setXAxisMin(range[0]);
        setXAxisMax(range[1]);
        setYAxisMin(range[2]);
        setYAxisMax(range[3]);
    }

    public void setShowGrid(boolean show) {
        this.showGrid = show;
    }

    public boolean isShowGrid() {
        return showGrid;
    }

    public void setShowCustomTextGrid(boolean show) {
        this.showCustomTextGrid = show;
    }

    public boolean isShowCustomTextGrid() {
        return showCustomTextGrid;
    }

    public void setXLabels(int count) {
        this.xLabels = count;
    }

    public int getXLabels() {
        return xLabels;
    }

    public void setYLabels(int count) {
        this.yLabels = count;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setXLabelsAlign(Align align) {
        this.xLabelsAlign = align;
    }

    public void setYLabelsAlign(Align align) {
        this.yLabelsAlign = align;
    }

    public void setYLabelsPadding(float padding) {
        this.yLabelsPadding = padding;
    }

    public void setPointSize(float size) {
        this.pointSize = size;
    }

    public float getPointSize() {
        return pointSize;
    }

    /** { top, left, bottom, right } */
    public void setMargins(int[] margins) {
        this.margins = margins;
    }

    public int[] getMargins() {
        return margins;
    }

    public void setMarginsColor(int color) {
        this.marginsColor = color;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setAxisTitleTextSize(float size) {
        this.axisTitleTextSize = size;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setXLabelsColor(int color) {
        this.xLabelsColor = color;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    /**
     * The scale argument is ignored, so one Y label colour serves every scale. achartengine keeps
     * a separate colour for each scale index.
     */
    public void setYLabelsColor(int scale, int color) {
        this.yLabelsColor = color;
    }

    public int getYLabelsColor() {
        return yLabelsColor;
    }

    public void setPanLimits(double[] limits) {
        this.panLimits = limits;
    }

    public void setZoomLimits(double[] limits) {
        this.zoomLimits = limits;
    }

    public void setZoomButtonsVisible(boolean visible) {
        this.zoomButtonsVisible = visible;
    }

    public synchronized void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public synchronized void removeXTextLabel(double x) {
        xTextLabels.remove(x);
    }

    public synchronized Map<Double, String> getXTextLabels() {
        return new TreeMap<Double, String>(xTextLabels);
    }
}
