package com.dalmerel.genie.trafficMeter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.TrafficStat;

/**
 * The traffic meter's bar chart, drawn on the canvas: a title, a legend for download and upload,
 * a Y axis split into equal steps from 0 to the largest value, and one stacked bar per row
 * (download at the bottom, upload on top) with the row's label under it.
 */
public class TrafficMeterHistogramView extends View {

    private String titleText = "";
    private String downloadLegend = "";
    private String uploadLegend = "";

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint xAxisLablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint yAxisLablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint downLoadColumnarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint upLoadColumnarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint itemExamplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Top of the Y axis and the number of steps it is split into.
    private float maxValue = 0;
    private int yAxisCount = 5;

    private List<TrafficStat> stats = new ArrayList<TrafficStat>();

    /**
     * At most two decimals, trailing zeros dropped: 12.5 gives "12.5", 10.0 gives "10".
     */
    private final DecimalFormat valueFormat = new DecimalFormat("0.##");

    public TrafficMeterHistogramView(Context context) {
        this(context, null);
    }

    public TrafficMeterHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default sizes are in dp turned to pixels; the setters below take pixels.
        float density = getResources().getDisplayMetrics().density;
        titlePaint.setTextSize(17 * density);
        titlePaint.setFakeBoldText(true);
        xAxisLablePaint.setTextSize(11 * density);
        xAxisLablePaint.setTextAlign(Paint.Align.CENTER);
        yAxisLablePaint.setTextSize(11 * density);
        yAxisLablePaint.setTextAlign(Paint.Align.RIGHT);
        itemExamplePaint.setTextSize(14 * density);
        downLoadColumnarPaint.setColor(Color.BLUE);
        upLoadColumnarPaint.setColor(Color.MAGENTA);
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(density);
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setLegendTexts(String download, String upload) {
        this.downloadLegend = download;
        this.uploadLegend = upload;
    }

    public void setTitleNameSize(float size) {
        titlePaint.setTextSize(size);
    }

    public void setTitleNamePaintColor(int color) {
        titlePaint.setColor(color);
    }

    public void setXAxisLableTextColor(int color) {
        xAxisLablePaint.setColor(color);
    }

    public void setYAxisLableTextColor(int color) {
        yAxisLablePaint.setColor(color);
    }

    public void setDownLoadColumnarPaintColor(int color) {
        downLoadColumnarPaint.setColor(color);
    }

    public void setUPLoadColumnarPaintColor(int color) {
        upLoadColumnarPaint.setColor(color);
    }

    public void setItemExampleTextSize(float size) {
        itemExamplePaint.setTextSize(size);
    }

    public void setItemExampleTextColor(int color) {
        itemExamplePaint.setColor(color);
    }

    /**
     * @param maxValue the top of the Y axis: the largest download plus upload of the rows
     * @param yAxisCount the number of equal steps the Y axis is split into
     */
    public void setHistogramData(float maxValue, int yAxisCount) {
        // yAxisCount should be at least 1, since each label and line position is divided by it.
        this.maxValue = maxValue;
        this.yAxisCount = yAxisCount;
    }

    /** The rows: one bar each, labelled with the row's label. */
    public void setXAxisLable(List<TrafficStat> stats) {
        // The list itself is kept, not copied, so later changes to it show at the next draw.
        this.stats = stats;
    }

    /**
     * The setters do not redraw; call this after changing the data.
     */
    public void redraw() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float pad = 8 * density;
        float width = getWidth();
        float height = getHeight();

        // Title
        float y = pad + titlePaint.getTextSize();
        // Text is drawn from its baseline, so y is the title's baseline.
        canvas.drawText(titleText, pad, y, titlePaint);

        // Legend: a colour square and its text for download, then for upload
        float box = itemExamplePaint.getTextSize();
        y += pad + box;
        float x = pad;
        // The colour square is as tall as the legend text and sits on its baseline.
        canvas.drawRect(x, y - box, x + box, y, downLoadColumnarPaint);
        x += box + pad / 2;
        canvas.drawText(downloadLegend, x, y, itemExamplePaint);
        x += itemExamplePaint.measureText(downloadLegend) + pad * 2;
        canvas.drawRect(x, y - box, x + box, y, upLoadColumnarPaint);
        x += box + pad / 2;
        canvas.drawText(uploadLegend, x, y, itemExamplePaint);

        // Y axis labels, widest first, so the chart starts right of them
        String[] yLables = new String[yAxisCount + 1];
        float lableWidth = 0;
        for (int i = 0; i <= yAxisCount; i++) {
            // Label i is maxValue * i / yAxisCount. maxValue 12.5 in 5 steps gives 0, 2.5, 5, 7.5,
            // 10, 12.5.
            yLables[i] = valueFormat.format((double) maxValue * i / yAxisCount);
            lableWidth = Math.max(lableWidth, yAxisLablePaint.measureText(yLables[i]));
        }
        float left = pad + lableWidth + pad / 2;
        float right = width - pad;
        // Half a label height above the top line keeps the top label inside the chart area.
        float top = y + pad + yAxisLablePaint.getTextSize() / 2;
        // Leaves room under the bottom line for the row labels.
        float bottom = height - pad - xAxisLablePaint.getTextSize() - pad / 2;

        for (int i = 0; i <= yAxisCount; i++) {
            // i = 0 is the zero line at the bottom; i = yAxisCount is the top.
            float lineY = bottom - (bottom - top) * i / yAxisCount;
            canvas.drawLine(left, lineY, right, lineY, axisPaint);
            // Right-aligned half a pad left of the chart. Lowering the baseline by a third of the
            // text size roughly centres the label on its line.
            canvas.drawText(yLables[i], left - pad / 2, lineY + yAxisLablePaint.getTextSize() / 3, yAxisLablePaint);
        }

        // One slot per row; the bar takes half of it. Rows come only with setHistogramData, so
        // maxValue is set (at least 10) whenever there is a bar to draw.
        float slot = (right - left) / stats.size();
        // With no rows the slot is infinite, but the loop below draws nothing.
        float barWidth = slot / 2;
        for (int i = 0; i < stats.size(); i++) {
            TrafficStat stat = stats.get(i);
            // 7 rows over 700 px give slot 100 and bar 50; the first bar is centred at left + 50.
            float centerX = left + slot * (i + 0.5f);
            float downHeight = (float) ((bottom - top) * stat.getRxBytes() / maxValue);
            // Upload is stacked on download. A row whose sum equals maxValue reaches the top line.
            float upHeight = (float) ((bottom - top) * stat.getTxBytes() / maxValue);
            canvas.drawRect(centerX - barWidth / 2, bottom - downHeight, centerX + barWidth / 2, bottom,
                    downLoadColumnarPaint);
            canvas.drawRect(centerX - barWidth / 2, bottom - downHeight - upHeight, centerX + barWidth / 2,
                    bottom - downHeight, upLoadColumnarPaint);
            canvas.drawText(stat.getLabel(), centerX, bottom + pad / 2 + xAxisLablePaint.getTextSize(),
                    xAxisLablePaint);
        }
    }
}
