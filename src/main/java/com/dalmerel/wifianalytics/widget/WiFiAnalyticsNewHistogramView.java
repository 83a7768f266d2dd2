package com.dalmerel.wifianalytics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChannelEntry;

/**
 * Channel graph: signal level (y, dBm) over Wi-Fi channel (x). Each visible entry is drawn in its
 * color as an arch two channels wide on each side, rising from its base level to its level on its
 * own channel, with its SSID over the top. Only the x window set by setXAxisRange is shown.
 */
public class WiFiAnalyticsNewHistogramView extends View {
    /** Channels an arch reaches on each side of its own channel (a 20 MHz network). */
    private static final int HALF_WIDTH_CHANNELS = 2;

    /**
     * Y defaults run from -100 dBm at the bottom to -10 at the top, labelled every 10 dBm (90 /
     * 9).
     */
    private int yMax = -10;
    private int yMin = -100;
    private int yCount = 9;
    /**
     * X defaults run over channels 0 to 12, with one label per channel.
     */
    private int xMax = 12;
    private int xMin = 0;
    private int xCount = 12;
    private String xTitle = "";
    private String yTitle = "";
    private List<ChannelEntry> entries = new ArrayList<ChannelEntry>();

    private float density;
    private Paint axisPaint;
    private Paint gridPaint;
    private Paint labelPaint;
    private Paint titlePaint;
    private Paint curvePaint;
    private Paint namePaint;

    public WiFiAnalyticsNewHistogramView(Context context) {
        super(context);
        initialize(context);
    }

    public WiFiAnalyticsNewHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        // Converts the dp sizes used below into pixels.
        density = context.getResources().getDisplayMetrics().density;
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(0xff8064a2);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(0xffcccccc);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(0xff8064a2);
        labelPaint.setTextSize(11 * density);
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setColor(0xff8064a2);
        titlePaint.setTextSize(13 * density);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2 * density);
        namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        namePaint.setTextSize(11 * density);
        namePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Levels from min (bottom) to max (top), with count steps between labels.
     */
    public void setYAxisRange(int max, int min, int count) {
        yMax = max;
        yMin = min;
        yCount = count;
        invalidate();
    }

    /**
     * Channels from min (left) to max (right), with count steps between labels. animation is taken
     * in the form of Slider.setValueRange; this view redraws at once either way.
     */
    public void setXAxisRange(int max, int min, int count, boolean animation) {
        xMax = max;
        xMin = min;
        xCount = count;
        invalidate();
    }

    public void setXTitle(String title) {
        xTitle = title;
        invalidate();
    }

    public void setYTitle(String title) {
        yTitle = title;
        invalidate();
    }

    /**
     * The entries are copied, so the caller may go on changing its list.
     */
    public void setHistogramHelpData(List<ChannelEntry> data) {
        entries = new ArrayList<ChannelEntry>(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero span would divide by zero in xAt and yAt, and a zero count would divide by zero
        // in the label loops, so nothing is drawn in those cases.
        if (xMax == xMin || yMax == yMin || xCount <= 0 || yCount <= 0) {
            return;
        }
        // The margins leave 56 dp on the left for the y labels and title, and 40 dp below for the
        // x labels and title.
        float left = 56 * density;
        float right = getWidth() - 8 * density;
        float top = 8 * density;
        float bottom = getHeight() - 40 * density;

        // Y title up the left edge, then the y labels and dashed grid lines.
        Path titlePath = new Path();
        // The path runs from bottom to top so the y title reads upward.
        titlePath.moveTo(16 * density, bottom);
        titlePath.lineTo(16 * density, top);
        canvas.drawTextOnPath(yTitle, titlePath, 0, 0, titlePaint);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= yCount; i++) {
            // This is integer division. With -100..-10 and 9 steps, i = 4 gives -100 + 90*4/9 =
            // -60. A span that the count does not divide gives uneven steps.
            int value = yMin + (yMax - yMin) * i / yCount;
            float y = yAt(value, top, bottom);
            // The baseline sits 4 dp below the grid line, so the label is roughly centred on it.
            canvas.drawText(String.valueOf(value), left - 4 * density, y + 4 * density, labelPaint);
            // There is no grid line at i = 0 because it would lie on the x axis.
            if (i > 0) {
                canvas.drawLine(left, y, right, y, gridPaint);
            }
        }

        // X labels under the axis, then the x title.
        labelPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= xCount; i++) {
            int channel = xMin + (xMax - xMin) * i / xCount;
            canvas.drawText(String.valueOf(channel), xAt(channel, left, right), bottom + 16 * density, labelPaint);
        }
        canvas.drawText(xTitle, (left + right) / 2, bottom + 34 * density, titlePaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        canvas.drawLine(left, bottom, left, top, axisPaint);

        // The arches, clipped to the plot area so networks outside the window do not spill over.
        canvas.save();
        // The clip starts at 0 rather than top, so an SSID over an arch at the top level stays
        // visible.
        canvas.clipRect(left, 0, right, bottom);
        for (ChannelEntry entry : entries) {
            // Arches lying wholly outside the window are skipped. Arches reaching into it are
            // drawn and cut at the edges.
            if (!entry.visible || entry.channel + HALF_WIDTH_CHANNELS < xMin || entry.channel - HALF_WIDTH_CHANNELS > xMax) {
                continue;
            }
            // yAt holds both levels to the y range, so a level above yMax draws its peak flat at
            // the top.
            float baseY = yAt(entry.baseLevel, top, bottom);
            float peakX = xAt(entry.channel, left, right);
            float peakY = yAt(entry.level, top, bottom);
            Path path = new Path();
            path.moveTo(xAt(entry.channel - HALF_WIDTH_CHANNELS, left, right), baseY);
            // A quadratic curve passes halfway between its control point and its ends, so the
            // control point sits as far above the peak as the peak sits above the base.
            path.quadTo(peakX, 2 * peakY - baseY, xAt(entry.channel + HALF_WIDTH_CHANNELS, left, right), baseY);
            curvePaint.setColor(entry.color);
            canvas.drawPath(path, curvePaint);
            namePaint.setColor(entry.color);
            // The name is drawn 4 dp above the peak. A null SSID draws an empty string.
            canvas.drawText(entry.ssid == null ? "" : entry.ssid, peakX, peakY - 4 * density, namePaint);
        }
        canvas.restore();
    }

    private float xAt(int channel, float left, float right) {
        // Example: with xMin 0, xMax 12, left 56 and right 176, channel 6 gives 56 + 6 * 120 / 12
        // = 116.
        return left + (channel - xMin) * (right - left) / (xMax - xMin);
    }

    /**
     * Levels outside the y range are held to its edges.
     */
    private float yAt(int level, float top, float bottom) {
        // Example: -55 dBm on -100..-10 with a 90 px plot gives bottom - 45 * 90 / 90 = bottom -
        // 45.
        float y = bottom - (level - yMin) * (bottom - top) / (yMax - yMin);
        return Math.max(top, Math.min(bottom, y));
    }
}
