/*
 * Draws a line graph as an Android view: a vertical y title, y labels, dashed grid lines, x labels
 * with a title, both axes, and then one path per visible FoldLine with its label. Setters only
 * store state and call refresh, which invalidates the view so that onDraw repaints from the
 * fields. onMeasure must set graphWidth and graphHeight, and setYAxis must set minValue, valueStep
 * and yValues, before lines can be placed, because both path builders convert values through
 * pixelsPerValue. leftMargin is rebuilt on every draw by drawYTitle and then drawYLabels, and the
 * later steps use it as their left edge.
 */
package com.dalmerel.wifianalytics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.FoldLine;

public class WiFiAnalyticsLineGraphView extends View {
    private int screenWidth;
    private int screenHeight;
    /**
     * Given in dip; loadDisplayMetrics multiplies this, spacing and leftPadding by the screen
     * density.
     */
    private float topMargin = (float) 8.0;//dip
    private float spacing = (float) 5.0;//dip
    private float leftPadding = (float) 10.0;//dip
    /**
     * Left edge of the plot in pixels. It is reset to 0 at the start of each onDraw and rebuilt
     * from the y title and label widths.
     */
    private float leftMargin;//dip
    private Paint centerPaint = null;
    private Paint xAxisPaint = null;
    private Paint yLabelPaint = null;
    private Paint yAxisPaint = null;
    private List<Integer> yValues = null;
    private List<Integer> xValues = null;
    private String yTitle = "";
    private String xTitle = "";
    /**
     * Value drawn one pixelsPerValue above the baseline by the path builders.
     */
    private int minValue;
    private int maxValue;
    private int valueRange;
    private Paint titlePaint = null;
    private DisplayMetrics displayMetrics = null;
    private float density;
    private List<FoldLine> foldLines = null;
    private int graphHeight;
    private int graphWidth;
    /**
     * Pixel distance between neighbouring y labels, set by updateScale.
     */
    private float yStep;
    /**
     * Value units per y interval, taken from an integer division in setYAxis.
     */
    private float valueStep;
    /**
     * yStep / valueStep, the vertical pixels that one value unit spans.
     */
    private float pixelsPerValue;
    /**
     * Horizontal distance between consecutive points, overwritten by whichever path builder ran
     * last.
     */
    private float stepX;
    private Paint linePaint = null;
    private float lastX;
    /**
     * Set by the path builders; drawFoldLines draws each label spacing pixels above it.
     */
    private float lastY;
    /**
     * True selects buildSteppedPath, false selects buildLinePath.
     */
    private boolean displayOn = true;
    /**
     * Id of the FoldLine drawn with the thick stroke.
     */
    private String checkedFoldLine;

    /**
     * Draws, in list order, each entry that is non-null, has a label and an id, and is visible,
     * recoloring the shared linePaint for each one. The try wraps the whole loop, so an exception
     * on one line stops every line after it and is only printed.
     */
    private void drawFoldLines(final List<FoldLine> _foldLines,final Canvas _canvas) {
        try {
            if (_foldLines == null || linePaint == null) {
                return;
            }
            Paint labelPaint = new Paint();
            labelPaint.setAntiAlias(true);
            for (int i = 0; i < _foldLines.size(); i++) {
                int TextX = 100;
                _canvas.save();
                FoldLine f = _foldLines.get(i);
                if(null!=f&&null!=f.label&&null!=f.id) {
                    linePaint.setColor(f.color);
                    if(!f.visible){
                        continue;
                    }
                    // Runs before drawPath because the width stays on the shared paint; each line
                    // resets it to 6 or 3.
                    applyStrokeWidth(f, checkedFoldLine);
                    labelPaint.setColor(f.color);
                    labelPaint.setTextSize((float) 25.0);
                    String bssId = f.label;
                    String tempBssId = "";
                    if (bssId != null && !bssId.equals("")) {
                        // Double quotes are stripped from the label before it is drawn.
                        tempBssId = bssId.replace("\"", "");
                    }
                    if (displayOn) {
                        // The path builder also sets lastY, which places this line's label just
                        // below.
                        Path path = buildSteppedPath(f.values, leftMargin);
                        _canvas.drawPath(path, linePaint);
                        // Labels are staggered 15 pixels apart by list index, so the third entry
                        // (i = 2) starts at x 130.
                        TextX = 100 + i * 15;
                        _canvas.drawText(tempBssId, TextX, lastY - spacing, labelPaint);
                    } else {
                        Path path = buildLinePath(f.values, leftMargin);
                        _canvas.drawPath(path, linePaint);
                        TextX = 100 + i * 15;
                        _canvas.drawText(tempBssId, TextX, lastY - spacing, labelPaint);
                    }
                }
                _canvas.restore();
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }
    /**
     * Gives a 6 pixel stroke only to the line whose id equals checkedFoldLine; every other line,
     * including all lines when checkedFoldLine is null, gets 3 pixels.
     */
    private void applyStrokeWidth(FoldLine _f, String _checkedFoldLine) {
        if (_f != null && _f.id != null && _f.id.equals(_checkedFoldLine) && linePaint != null) {
            linePaint.setStrokeWidth((float) 6.0);
        } else {
            linePaint.setStrokeWidth((float) 3.0);
        }
    }
    private void drawXAxisLine(float startX, float startY, float endX, float endY, Canvas canvas) {
        if (xAxisPaint != null) {
            canvas.save();
            canvas.drawLine(startX, startY, endX, endY, xAxisPaint);
            canvas.restore();
        }
    }
    private void drawYAxisLine(float startX, float startY, float endX, float endY, Canvas canvas) {
        if (yAxisPaint != null) {
            canvas.save();
            canvas.drawLine(startX, startY, endX, endY, yAxisPaint);
            canvas.restore();
        }
    }
    /**
     * Draws one dashed white line per label except the first, at startY - (i + 1) * step. With 6
     * labels and a step of 78, the lines sit from 78 to 390 pixels above the baseline, and the x
     * axis covers the bottom level.
     */
    private void drawYGridLines(List<Integer> values, float startX, float endX, float startY, float step, Canvas canvas) {
        if (yLabelPaint != null && values != null && values.size() > 0) {
            int label_count = values.size();
            // This local Paint hides the field, which is only checked for null above.
            Paint yLabelPaint = new Paint();
            for (int i = 0; i < label_count; i++) {
                canvas.save();
                if ((i + 1) < label_count) {
                    yLabelPaint.setColor(Color.WHITE);
                    // Dashes are 5 pixels on and 5 off, with the phase shifted by spacing.
                    yLabelPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, spacing));
                    yLabelPaint.setAntiAlias(true);
                    canvas.drawLine(startX, startY - (i + 1) * step, endX, startY - (i + 1) * step, yLabelPaint);
                }
                canvas.restore();
            }
        }
    }
    /**
     * Spreads the labels evenly from startX to endX and draws all but the last. With startX 100,
     * endX 1000 and 10 values, each slot is 100 pixels wide.
     */
    private void drawXLabels(List<Integer> values, float startX, int endX, int startY, Canvas canvas) {
        int label_count = 0;
        if (xAxisPaint != null && values != null && values.size() > 0) {
            label_count = values.size();
        }
        float widthX = ((float) (endX) - startX) / (float) (values.size() - 1);
        xAxisPaint.setTextSize((float) 16.0);
        for (int i = 0; i < label_count - 1; i++) {
            canvas.save();
            float widthTxt = xAxisPaint.measureText(values.get(i).toString());
            // Subtracting -3.0 moves each label 3 pixels to the right.
            canvas.drawText(values.get(i).toString(), startX - (widthTxt / 3) + i * widthX
                    - (float) -3.0, startY + (float) 18.0, xAxisPaint); // xValue lable 数值位置
            canvas.restore();
        }
        float widthTxt = xAxisPaint.measureText(xTitle);
        Paint temPaint = new Paint();
        temPaint.setAntiAlias(true);
        temPaint.setColor(0xff8064a2);
        temPaint.setTextSize((float) 20.0);
        temPaint.setTextAlign(Paint.Align.CENTER);
        // Centered under the plot, 44 pixels below the baseline and so below the x labels, which
        // sit 18 pixels under it.
        canvas.drawText(xTitle, (endX - startX - widthTxt) / 2 + startX, startY + 12 + 32, temPaint);
    }
    /**
     * Draws the labels bottom-up, with label i at step * i above startY. With Align.RIGHT and x =
     * startX + textWidth, each label's left edge lands at startX. It then adds the widest label
     * plus spacing to leftMargin, so it must run after drawYTitle, which assigns leftMargin rather
     * than adding to it.
     */
    private void drawYLabels(List<Integer> values, float startX, float endX, float startY, float step, Canvas canvas) {
        int label_count = 0;
        if (yLabelPaint != null && values != null && values.size() > 0) {
            label_count = values.size();
        }
        int width = 0;
        for (int i = 0; i < label_count; i++) {
            canvas.save();
            float textWidth = yLabelPaint.measureText(values.get(i).toString());
            canvas.drawText(values.get(i).toString(), startX
                    + textWidth, startY - i * step, yLabelPaint);
            width = (int) ((width < textWidth) ? textWidth : width);
            canvas.restore();
        }
        leftMargin += width + spacing;
    }
    /**
     * Writes the title upward along a vertical path from startY to topMargin, shifted right by the
     * text height. It then sets leftMargin to leftPadding plus twice that height plus spacing; a
     * null title leaves the margin at 0.
     */
    private void drawYTitle(String title, float startX, float startY, Canvas canvas) {
        if (titlePaint != null && title != null) {
            Rect titleBounds = new Rect();
            titlePaint.getTextBounds(title, 0, title.length(), titleBounds);

            canvas.save();
            Path path = new Path();
            path.moveTo(startX + titleBounds.height(), startY);
            path.lineTo(startX + titleBounds.height(), topMargin);
            canvas.drawTextOnPath(title, path, 0, 0, titlePaint);
            canvas.restore();

            leftMargin = leftPadding + titleBounds.height() * 2 + spacing;
        } else {
            leftMargin = 0;
        }
    }
    /**
     * Resets the dip values before loadDisplayMetrics scales them, so the scaling starts from the
     * base values each time this runs.
     */
    private void initialize(Context context) {
        topMargin = ((float) 8.0);
        spacing = ((float) 5.0);
        leftPadding = ((float) 10.0);
        loadDisplayMetrics(context);
        initPaints();
    }
    private void loadDisplayMetrics(Context context) {
        // The screen size is kept as the fallback for an unspecified measure spec.
        displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        topMargin *= density;
        spacing *= density;
        leftPadding *= density;
    }
    private void initLinePaint() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        // Stroke only, so paths are not filled; drawFoldLines sets the color per line.
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth((float) 3.0);
    }
    private void initPaints() {
        initTitlePaint();
        initYLabelPaint();
        initCenterPaint();
        initYAxisPaint();
        initAxisPaint();
        initLinePaint();
    }
    private void initCenterPaint() {
        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(0xff8064a2);
        centerPaint.setTextAlign(Paint.Align.CENTER);
    }
    private void initAxisPaint() {
        xAxisPaint = new Paint();
        xAxisPaint.setAntiAlias(true);
        xAxisPaint.setColor(0xff8064a2);
        xAxisPaint.setTextAlign(Paint.Align.CENTER);
    }
    private void initYLabelPaint() {
        yLabelPaint = new Paint();
        yLabelPaint.setAntiAlias(true);
        yLabelPaint.setColor(0xff8064a2);
        // Text sizes in this class are raw pixels and are not scaled by density.
        yLabelPaint.setTextSize((float) 16.0);
        yLabelPaint.setTextAlign(Paint.Align.RIGHT);
    }
    private void initYAxisPaint() {
        yAxisPaint = new Paint();
        yAxisPaint.setAntiAlias(true);
        yAxisPaint.setColor(0xff8064a2);
        yAxisPaint.setTextAlign(Paint.Align.CENTER);
    }
    private void initTitlePaint() {
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(0xff8064a2);
        titlePaint.setTextSize((float) 20.0);
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }
    public WiFiAnalyticsLineGraphView(Context context) {
        super(context);
        initialize(context);
    }
    public WiFiAnalyticsLineGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }
    public WiFiAnalyticsLineGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }
    /**
     * Maps the newest points to pixels as horizontal runs with vertical steps. stepX splits the
     * width after startXValue into 20 slots, so about 21 points fit and older ones are dropped
     * from the front. It returns null for null input.
     */
    private Path buildSteppedPath(List<Integer> yValues, float startXValue) {
        if (yValues == null) {
            return null;
        }
        Path path = new Path();
        int n = yValues.size();
        stepX = ((graphWidth - startXValue) / 20);
        // The truncated float quotient decides the count; when it comes to exactly 20, the result
        // is 21.
        int usefulCount = (int) ((graphWidth - startXValue) / stepX) + 1;
        List<Integer> shownValues = null;
        if (n <= usefulCount) {
            shownValues = yValues;
        } else {
            shownValues = new ArrayList<Integer>();
            int start = n - usefulCount;
            for (int i = start; i < n; i++) {
                shownValues.add(yValues.get(i));
            }
        }
        n = shownValues.size();
        float lastYValue = 0;
        float prevY = 0;
        for (int i = 0; i < n; i++) {
            int value = shownValues.get(i);
            float x = stepX * i + startXValue;
            // For example, graphHeight 400, minValue -100, pixelsPerValue 4 and value -80 give 400
            // - 21 * 4 = 316. Values far enough below minValue are clamped to the baseline.
            float y = Math.abs(graphHeight - (value - minValue + 1) * pixelsPerValue);
            if (y >= (float) graphHeight) {
                y = (float) (graphHeight);
            }
            if (i == 0) {
                path.moveTo(x, y);
                lastX = x;
                lastYValue = y;
            } else {
                // When the level changes, the segment runs horizontally at the previous level to x
                // and then vertically to the new y.
                if (lastYValue != y) {
                    path.lineTo(x, lastYValue);
                    path.lineTo(x, y);
                    lastX = x;
                } else {
                    path.lineTo(x, y);
                    lastX = x;
                }
                // lastYValue takes the new y either way. From the fourth point on, or whenever the
                // point is not above prevY, y is replaced by prevY, so lastY and prevY then hold
                // the earlier level instead of this point's.
                if (i < 3 && y < prevY) {
                    lastYValue = y;
                } else {
                    lastYValue = y;
                    y = prevY;
                }
            }
            lastY = y;
            prevY = y;
        }
        return path;
    }
    /**
     * Uses the same trimming and stepped drawing as buildSteppedPath, but with a fixed stepX of 20
     * pixels; with graphWidth 1000 and startXValue 100, it keeps the newest 46 points. lastY is
     * set only from the second point on, so a one-point list leaves the previous lastY.
     */
    private Path buildLinePath(List<Integer> yValues, float startXValue) {
        if (yValues == null) {
            return null;
        }
        Path path = new Path();
        int n = yValues.size();
        stepX = 20;
        int usefulCount = (int) ((graphWidth - startXValue) / stepX) + 1;
        List<Integer> shownValues = null;
        if (n <= usefulCount) {
            shownValues = yValues;
        } else {
            shownValues = new ArrayList<Integer>();
            int start = n - usefulCount;
            for (int i = start; i < n; i++) {
                shownValues.add(yValues.get(i));
            }
        }
        n = shownValues.size();
        float lastYValue = 0;
        for (int i = 0; i < n; i++) {
            int value = shownValues.get(i);
            float x = stepX * i + startXValue;
            float y = Math.abs(graphHeight - (value - minValue + 1) * pixelsPerValue);
            if (y >= (float) graphHeight) {
                y = (float) (graphHeight);
            }
            if (i == 0) {
                path.moveTo(x, y);
                lastX = x;
            } else {
                if (lastYValue != y) {
                    path.lineTo(x, lastYValue);
                    path.lineTo(x, y);
                    lastX = x;
                } else {
                    path.lineTo(x, y);
                    lastX = x;
                }
                lastY = y;
            }
            lastYValue = y;
        }
        return path;
    }
    /**
     * Mode 0 is MeasureSpec.UNSPECIFIED, which falls back to the screen height; an exact or
     * at-most spec returns its size.
     */
    private int resolveHeight(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        return mode == 0 ? screenHeight : size;
    }
    /**
     * Same rule as resolveHeight, using the screen width.
     */
    private int resolveWidth(int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        return mode == 0 ? screenWidth : size;
    }
    /**
     * yStep comes from integer division, so 392 pixels over 6 labels gives 78, not 78.4, and the
     * top label can sit slightly below topMargin.
     */
    private void updateScale(List<Integer> yValue, int graphHeight) {
        if (yValue != null && yValue.size() > 0) {
            yStep = graphHeight / (yValue.size() - 1);
            pixelsPerValue = (float) yStep / valueStep;
        } else {
            yStep = 0;
        }
    }
    /**
     * Returns the plot height left after onMeasure subtracts topMargin and 40 pixels, not the
     * measured view height.
     */
    public int getmeasureHeight() {
        return graphHeight;
    }

    public int getmeasureWidth() {
        return graphWidth;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Reset so that title and label widths are not added onto the previous frame's margin.
            leftMargin = 0;
            // The labels span from the baseline up to topMargin, hence the height minus topMargin.
            updateScale(yValues, (int) (graphHeight - topMargin));
            drawYTitle(yTitle, leftPadding, graphHeight, canvas);
            // Each later call receives leftMargin as it stands at that moment, so the x labels,
            // grid and axes start to the right of the y labels.
            drawYLabels(yValues, leftMargin, graphWidth, graphHeight, yStep, canvas);
            drawXLabels(xValues, leftMargin, graphWidth, graphHeight, canvas);
            drawYGridLines(yValues, leftMargin, graphWidth, graphHeight, yStep, canvas);
            drawYAxisLine(leftMargin, graphHeight, leftMargin, topMargin, canvas);
            drawXAxisLine(leftMargin, graphHeight, graphWidth, graphHeight, canvas);
            // Drawn last so the lines lie over the grid and axes.
            drawFoldLines(foldLines, canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        graphWidth = resolveWidth(widthMeasureSpec);
        graphHeight = resolveHeight(heightMeasureSpec);
        setMeasuredDimension(graphWidth, graphHeight);
        // graphHeight, which is also the baseline y, shrinks by topMargin and 40 pixels after the
        // full size is set, leaving room below the axis for the x labels and title.
        graphHeight = (int) (graphHeight - topMargin - 40);
    }
    public void setCheckedFoldLine(String name) {
        checkedFoldLine = name;
        refresh();
    }

    public void setDisPlayOnOFF(boolean displayOn) {
        this.displayOn = displayOn;
        refresh();
    }
    /**
     * Adds the given entries to the view's own reused list; a null or empty argument only clears
     * the current lines.
     */
    public void setFoldLineData(List<FoldLine> newFoldLines) {
        if (newFoldLines != null && newFoldLines.size() > 0) {
            if (foldLines != null && foldLines.size() > 0) {
                foldLines.clear();
            } else if (foldLines == null) {
                foldLines = new ArrayList<FoldLine>();
            }
            foldLines.addAll(newFoldLines);
        } else {
            if (foldLines == null || foldLines.size() <= 0) {
            } else {
                foldLines.clear();
            }
        }
        refresh();
    }
    public void setYTitle(String _y) {
        yTitle = _y;
        refresh();
    }
    public void setXTitle(String _x) {
        xTitle = _x;
        refresh();
    }
    public void refresh() {
        invalidate();
    }
    /**
     * Replaces the labels with intervalCount + 1 values from min upward. valueStep comes from
     * integer division, so max -20, min -100 and 6 intervals give a step of 13 and labels -100,
     * -87 ... -22, and the top label can fall short of max.
     */
    public void setYAxis(int max, int min, int intervalCount) {
        if (yValues != null) {
            yValues.clear();
            yValues = null;
        }
        valueRange = (max - min);
        minValue = min;
        maxValue = max;
        yValues = new ArrayList<Integer>();
        valueStep = valueRange / intervalCount;
        for (int i = 0; i <= intervalCount; i++)
            yValues.add(Integer.valueOf((int) (valueStep * i) + min));
        refresh();
    }
    /**
     * Builds the x labels the same way, also using integer division of (end - start) by
     * intervalCount; these values feed only drawXLabels.
     */
    public void setXAxis(int start, int end, int intervalCount) {
        if (xValues != null) {
            xValues.clear();
            xValues = null;
        }
        xValues = new ArrayList<Integer>();
        float step = (end - start) / intervalCount;
        for (int i = 0; i <= intervalCount; i++)
            xValues.add(Integer.valueOf((int) (step * i) + start));
        refresh();
    }
}
