// Stand-in for achartengine's chart factory, written from the project's callers (ChartLine,
// ChartPie): builds a view that draws a line chart (series in the X/Y range of the renderer, with
// grid, X text labels, Y values and a legend) or a pie chart (slices in the renderers' colours,
// labelled with their category names) from the dataset and renderer, read again on every redraw.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartFactory {

    /**
     * Unlike achartengine, whose ChartFactory throws IllegalArgumentException when the dataset and
     * renderer hold different numbers of series, this stub accepts any counts and draws only the
     * pairs both have (see the loop bounds at 148 and 187).
     */
    public static GraphicalView getLineChartView(Context context, final XYMultipleSeriesDataset dataset,
            final XYMultipleSeriesRenderer renderer) {
        return new GraphicalView(context, new GraphicalView.Drawer() {
            public void draw(Canvas canvas, int width, int height) {
                drawLineChart(canvas, width, height, dataset, renderer);
            }
        });
    }

    /**
     * Unlike achartengine, which throws IllegalArgumentException when the slice count differs from
     * the renderer count, this stub reuses renderer colours in turn (rs[i % rs.length] at 250). It
     * draws nothing when there are no renderers, no items or a total of zero or less.
     */
    public static GraphicalView getPieChartView(Context context, final CategorySeries dataset,
            final DefaultRenderer renderer) {
        return new GraphicalView(context, new GraphicalView.Drawer() {
            public void draw(Canvas canvas, int width, int height) {
                drawPieChart(canvas, width, height, dataset, renderer);
            }
        });
    }

    private static Paint paint(DefaultRenderer renderer) {
        Paint p = new Paint();
        p.setAntiAlias(renderer.isAntialiasing());
        return p;
    }

    static void drawLineChart(Canvas canvas, int width, int height, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer) {
        Paint p = paint(renderer);
        canvas.drawColor(renderer.getMarginsColor());
        int[] m = renderer.getMargins();
        float legendH = renderer.isShowLegend() ? renderer.getLegendTextSize() * 2 : 0;
        float left = m[1] + renderer.getLabelsTextSize() * 3;
        float top = m[0];
        float right = width - m[3];
        float bottom = height - m[2] - legendH;
        if (right <= left || bottom <= top) {
            return;
        }
        if (renderer.isApplyBackgroundColor()) {
            p.setColor(renderer.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, p);
        }
        double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
        double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
        double xSpan = xMax - xMin == 0 ? 1 : xMax - xMin;
        double ySpan = yMax - yMin == 0 ? 1 : yMax - yMin;

        // Y grid and values
        p.setTextSize(renderer.getLabelsTextSize());
        int yLabels = Math.max(renderer.getYLabels(), 1);
        for (int i = 0; i <= yLabels; i++) {
            double v = yMin + ySpan * i / yLabels;
            float y = (float) (bottom - (v - yMin) / ySpan * (bottom - top));
            if (renderer.isShowGrid()) {
                p.setColor(0xffcccccc);
                canvas.drawLine(left, y, right, y, p);
            }
            p.setColor(renderer.getYLabelsColor());
            p.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(String.valueOf(Math.round(v)), left - 4, y + renderer.getLabelsTextSize() / 3, p);
        }
        // X text labels
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            float x = (float) (left + (label.getKey() - xMin) / xSpan * (right - left));
            if (x < left || x > right) {
                continue;
            }
            if (renderer.isShowCustomTextGrid()) {
                p.setColor(0xffcccccc);
                canvas.drawLine(x, top, x, bottom, p);
            }
            p.setColor(renderer.getXLabelsColor());
            p.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label.getValue(), x, bottom + renderer.getLabelsTextSize() + 2, p);
        }
        // axes and Y title
        p.setColor(renderer.getAxesColor());
        canvas.drawLine(left, bottom, right, bottom, p);
        canvas.drawLine(left, top, left, bottom, p);
        p.setColor(renderer.getLabelsColor());
        p.setTextSize(renderer.getAxisTitleTextSize());
        p.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(renderer.getYTitle(), left + 4, top + renderer.getAxisTitleTextSize(), p);

        // series
        XYSeries[] series = dataset.getSeries();
        SimpleSeriesRenderer[] rs = renderer.getSeriesRenderers();
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (int s = 0; s < series.length && s < rs.length; s++) {
            SimpleSeriesRenderer r = rs[s];
            p.setColor(r.getColor());
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(r instanceof XYSeriesRenderer ? ((XYSeriesRenderer) r).getLineWidth() : 1);
            Path path = new Path();
            int n = series[s].getItemCount();
            for (int i = 0; i < n; i++) {
                float x = (float) (left + (series[s].getX(i) - xMin) / xSpan * (right - left));
                float y = (float) (bottom - (series[s].getY(i) - yMin) / ySpan * (bottom - top));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            canvas.drawPath(path, p);
            if (r instanceof XYSeriesRenderer) {
                XYSeriesRenderer xr = (XYSeriesRenderer) r;
                p.setStyle(xr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                float ps = renderer.getPointSize();
                for (int i = 0; i < n; i++) {
                    float x = (float) (left + (series[s].getX(i) - xMin) / xSpan * (right - left));
                    float y = (float) (bottom - (series[s].getY(i) - yMin) / ySpan * (bottom - top));
                    drawPoint(canvas, p, xr.getPointStyle(), x, y, ps);
                }
            }
            p.setStyle(Paint.Style.FILL);
            p.setStrokeWidth(0);
        }
        canvas.restore();

        // legend
        if (renderer.isShowLegend()) {
            p.setTextSize(renderer.getLegendTextSize());
            p.setTextAlign(Paint.Align.LEFT);
            float x = left;
            float y = height - m[2] + renderer.getLegendTextSize();
            y = Math.min(y, height - 4);
            for (int s = 0; s < series.length && s < rs.length; s++) {
                String title = series[s].getTitle();
                if (title == null || title.length() == 0) {
                    continue;
                }
                p.setColor(rs[s].getColor());
                canvas.drawRect(x, y - renderer.getLegendTextSize() / 2, x + 12, y, p);
                p.setColor(renderer.getLabelsColor());
                canvas.drawText(title, x + 16, y, p);
                x += 28 + p.measureText(title);
            }
        }
    }

    private static void drawPoint(Canvas canvas, Paint p, PointStyle style, float x, float y, float size) {
        switch (style) {
        case SQUARE:
            canvas.drawRect(x - size, y - size, x + size, y + size, p);
            break;
        case TRIANGLE:
        case DIAMOND: {
            Path path = new Path();
            if (style == PointStyle.TRIANGLE) {
                path.moveTo(x, y - size);
                path.lineTo(x + size, y + size);
                path.lineTo(x - size, y + size);
            } else {
                path.moveTo(x, y - size);
                path.lineTo(x + size, y);
                path.lineTo(x, y + size);
                path.lineTo(x - size, y);
            }
            path.close();
            canvas.drawPath(path, p);
            break;
        }
        default:
            canvas.drawCircle(x, y, size, p);
        }
    }

    static void drawPieChart(Canvas canvas, int width, int height, CategorySeries dataset, DefaultRenderer renderer) {
        Paint p = paint(renderer);
        if (renderer.isApplyBackgroundColor()) {
            canvas.drawColor(renderer.getBackgroundColor());
        }
        int n = dataset.getItemCount();
        double total = 0;
        for (int i = 0; i < n; i++) {
            total += dataset.getValue(i);
        }
        SimpleSeriesRenderer[] rs = renderer.getSeriesRenderers();
        if (n == 0 || total <= 0 || rs.length == 0) {
            return;
        }
        float radius = Math.min(width, height) / 2f * renderer.getScale();
        float cx = width / 2f, cy = height / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = renderer.getStartAngle();
        p.setTextSize(renderer.getLabelsTextSize());
        for (int i = 0; i < n; i++) {
            float sweep = (float) (dataset.getValue(i) / total * 360);
            p.setStyle(Paint.Style.FILL);
            p.setColor(rs[i % rs.length].getColor());
            canvas.drawArc(oval, angle, sweep, true, p);
            String label = dataset.getCategory(i);
            if (label != null && label.length() > 0) {
                double mid = Math.toRadians(angle + sweep / 2);
                float lx = (float) (cx + Math.cos(mid) * (radius + 10));
                float ly = (float) (cy + Math.sin(mid) * (radius + 10));
                p.setColor(renderer.getLabelsColor());
                p.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(label, lx, ly, p);
            }
            angle += sweep;
        }
    }
}
