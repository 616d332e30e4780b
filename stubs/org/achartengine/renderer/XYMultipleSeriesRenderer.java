// Stand-in for AChartEngine's XYMultipleSeriesRenderer with its Orientation: the window, titles,
// labels and colours of a chart, and the drawing of a dataset with them (lines or bars).
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

public class XYMultipleSeriesRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private final TreeMap<Double, String> xTextLabels = new TreeMap<>();
    private String chartTitle = "", xTitle = "", yTitle = "";
    private double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;
    private double barSpacing;
    private boolean applyBackground, showLegend = true, zoomX, zoomY;
    private boolean flagE, flagF, flagG; // the e/f/g(boolean) display flags: not drawn here
    private int backgroundColor, labelsColor = 0xFFCCCCCC, xLabelsColor = 0xFFCCCCCC, yLabelsColor = 0xFFCCCCCC;
    private int marginsColor, xLabels = 5, yLabels = 5;
    private float chartTitleTextSize = 15, labelsTextSize = 10, legendTextSize = 12, axisTitleTextSize = 12;
    private float pointSize = 3;
    private Orientation orientation = Orientation.HORIZONTAL;

    public void setChartTitle(String title) { chartTitle = title; }

    public void setXTitle(String title) { xTitle = title; }

    public void setYTitle(String title) { yTitle = title; }

    public void setXAxisMin(double v) { xMin = v; }

    public void setXAxisMax(double v) { xMax = v; }

    public void setYAxisMin(double v) { yMin = v; }

    public void setYAxisMax(double v) { yMax = v; }

    public void setBarSpacing(double v) { barSpacing = v; }

    /** {xMin, xMax, yMin, yMax}: the chart does not pan here */
    public void setPanLimits(double[] limits) { }

    public void setApplyBackgroundColor(boolean apply) { applyBackground = apply; }

    public void setShowLegend(boolean show) { showLegend = show; }

    public void e(boolean flag) { flagE = flag; }

    public void f(boolean flag) { flagF = flag; }

    public void g(boolean flag) { flagG = flag; }

    /** The chart does not pan here. */
    public void setPanEnabled(boolean x, boolean y) { }

    /**
     * Both flags are only stored and never read, so this stub never zooms, whereas AChartEngine
     * turns on zooming along the chosen axes.
     */
    public void setZoomEnabled(boolean x, boolean y) { zoomX = x; zoomY = y; }

    public void setBackgroundColor(int color) { backgroundColor = color; }

    /** Titles and axes. */
    public void setLabelsColor(int color) { labelsColor = color; }

    /** How many. */
    public void setXLabels(int count) { xLabels = count; }

    /** How many. */
    public void setYLabels(int count) { yLabels = count; }

    public void setMarginsColor(int color) { marginsColor = color; }

    public void setXLabelsColor(int color) { xLabelsColor = color; }

    /**
     * The scale argument is ignored and one colour serves every y label, whereas AChartEngine
     * keeps a separate y label colour for each scale.
     */
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }

    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }

    public void setLabelsTextSize(float size) { labelsTextSize = size; }

    public void setLegendTextSize(float size) { legendTextSize = size; }

    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }

    public void setPointSize(float size) { pointSize = size; }

    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }

    /**
     * The orientation is stored but never read by draw, so charts are always laid out
     * horizontally; AChartEngine also has VERTICAL and turns the chart when it is set.
     */
    public void setOrientation(Orientation orientation) { this.orientation = orientation; }

    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.add(renderer); }

    /** Draws the dataset: bars when bars, else lines; x labels as dates when dateFormat is given. */
    public void draw(Canvas canvas, int width, int height, XYMultipleSeriesDataset data, String dateFormat, boolean bars) {
        List<XYSeries> all = data.getSeries();
        double x0 = xMin, x1 = xMax, y0 = yMin, y1 = yMax;
        for (XYSeries s : all) {
            for (int i = 0; i < s.size(); i++) {
                x0 = Double.isNaN(xMin) ? Math.min(nan(x0, s.getX(i)), s.getX(i)) : x0;
                x1 = Double.isNaN(xMax) ? Math.max(nan(x1, s.getX(i)), s.getX(i)) : x1;
                y0 = Double.isNaN(yMin) ? Math.min(nan(y0, s.getY(i)), s.getY(i)) : y0;
                y1 = Double.isNaN(yMax) ? Math.max(nan(y1, s.getY(i)), s.getY(i)) : y1;
            }
        }
        if (Double.isNaN(x0) || Double.isNaN(y0)) return;
        if (x1 == x0) x1 = x0 + 1;
        if (y1 == y0) y1 = y0 + 1;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(labelsTextSize);
        int xLabelLines = xTextLabels.isEmpty() ? 1 : 2;
        float left = paint.measureText("-0000") + (yTitle.isEmpty() ? 0 : axisTitleTextSize * 1.5f);
        float top = chartTitle.isEmpty() ? labelsTextSize : chartTitleTextSize * 2;
        float bottom = height - labelsTextSize * (xLabelLines + 1) - (xTitle.isEmpty() ? 0 : axisTitleTextSize * 1.5f)
                - (showLegend ? legendTextSize * 1.5f : 0);
        RectF plot = new RectF(left, top, width - labelsTextSize, Math.max(top + 1, bottom));

        canvas.save();
        canvas.clipOutRect(plot);
        canvas.drawColor(marginsColor);
        canvas.restore();
        if (applyBackground) {
            paint.setColor(backgroundColor);
            canvas.drawRect(plot, paint);
        }

        // axes, y labels, x labels, titles
        paint.setColor(labelsColor);
        paint.setStrokeWidth(1);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        paint.setColor(yLabelsColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Splits [y0, y1] evenly into exactly yLabels values, so 0 to 10 with 5 labels gives 0,
        // 2.5, 5, 7.5 and 10, whereas AChartEngine picks rounded label values near the requested
        // count.
        for (int i = 0; i < yLabels; i++) {
            double v = yLabels == 1 ? y0 : y0 + i * (y1 - y0) / (yLabels - 1);
            canvas.drawText(number(v), plot.left - 4, mapY(v, y0, y1, plot) + labelsTextSize / 3, paint);
        }
        paint.setColor(xLabelsColor);
        paint.setTextAlign(Paint.Align.CENTER);
        // Once any text label exists, the numeric x labels are dropped whatever xLabels is,
        // whereas AChartEngine draws both unless the x label count is set to 0.
        if (!xTextLabels.isEmpty()) {
            for (java.util.Map.Entry<Double, String> label : xTextLabels.subMap(x0, true, x1, true).entrySet()) {
                String[] lines = label.getValue().split("\n");
                for (int k = 0; k < lines.length; k++) {
                    canvas.drawText(lines[k], mapX(label.getKey(), x0, x1, plot), plot.bottom + labelsTextSize * (k + 1.2f), paint);
                }
            }
        } else {
            SimpleDateFormat format = dateFormat == null ? null : new SimpleDateFormat(dateFormat);
            for (int i = 0; i < xLabels; i++) {
                double v = xLabels == 1 ? x0 : x0 + i * (x1 - x0) / (xLabels - 1);
                String text = format == null ? number(v) : format.format(new Date((long) v));
                canvas.drawText(text, mapX(v, x0, x1, plot), plot.bottom + labelsTextSize * 1.2f, paint);
            }
        }
        paint.setColor(labelsColor);
        paint.setTextSize(chartTitleTextSize);
        canvas.drawText(chartTitle, width / 2f, chartTitleTextSize * 1.3f, paint);
        paint.setTextSize(axisTitleTextSize);
        float below = plot.bottom + labelsTextSize * (xLabelLines + 0.5f) + axisTitleTextSize;
        canvas.drawText(xTitle, plot.centerX(), below, paint);
        canvas.save();
        canvas.rotate(-90, axisTitleTextSize, plot.centerY());
        canvas.drawText(yTitle, axisTitleTextSize, plot.centerY(), paint);
        canvas.restore();
        if (showLegend) {
            paint.setTextSize(legendTextSize);
            paint.setTextAlign(Paint.Align.LEFT);
            float x = plot.left;
            for (int s = 0; s < all.size() && !renderers.isEmpty(); s++) {
                paint.setColor(renderers.get(s % renderers.size()).color);
                canvas.drawText(all.get(s).getTitle(), x, height - legendTextSize / 2, paint);
                x += paint.measureText(all.get(s).getTitle()) + legendTextSize;
            }
        }

        canvas.save();
        canvas.clipRect(plot.left, 0, plot.right, plot.bottom);
        for (int s = 0; s < all.size() && !renderers.isEmpty(); s++) {
            XYSeries series = all.get(s);
            SimpleSeriesRenderer r = renderers.get(s % renderers.size());
            if (bars) {
                drawBars(canvas, series, r, s, all.size(), x0, x1, y0, y1, plot);
            } else {
                drawLine(canvas, series, r, x0, x1, y0, y1, plot);
            }
        }
        canvas.restore();
    }

    private void drawBars(Canvas canvas, XYSeries series, SimpleSeriesRenderer r, int index, int count, double x0, double x1,
                          double y0, double y1, RectF plot) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float step = (float) (plot.width() / (x1 - x0));
        float barWidth = step / (float) (1 + barSpacing) / count;
        float base = Math.min(plot.bottom, mapY(Math.max(0, y0), y0, y1, plot));
        for (int i = 0; i < series.size(); i++) {
            float cx = mapX(series.getX(i), x0, x1, plot) + (index - (count - 1) / 2f) * barWidth;
            float y = mapY(series.getY(i), y0, y1, plot);
            paint.setColor(r.color);
            canvas.drawRect(cx - barWidth / 2, Math.min(y, base), cx + barWidth / 2, Math.max(y, base), paint);
            drawValue(canvas, r, series.getY(i), cx, Math.min(y, base) - r.valuesTextSize / 3);
        }
    }

    private void drawLine(Canvas canvas, XYSeries series, SimpleSeriesRenderer r, double x0, double x1, double y0, double y1,
                          RectF plot) {
        if (series.size() == 0) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path line = new Path();
        for (int i = 0; i < series.size(); i++) {
            float x = mapX(series.getX(i), x0, x1, plot), y = mapY(series.getY(i), y0, y1, plot);
            if (i == 0) line.moveTo(x, y); else line.lineTo(x, y);
        }
        XYSeriesRenderer xy = r instanceof XYSeriesRenderer ? (XYSeriesRenderer) r : null;
        if (xy != null) {
            for (XYSeriesRenderer.FillOutsideLine fill : xy.fills) {
                Path area = new Path(line);
                area.lineTo(mapX(series.getX(series.size() - 1), x0, x1, plot), plot.bottom);
                area.lineTo(mapX(series.getX(0), x0, x1, plot), plot.bottom);
                area.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(fill.color);
                canvas.drawPath(area, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(r.color);
        paint.setStrokeWidth(xy != null ? xy.lineWidth : 1);
        canvas.drawPath(line, paint);
        for (int i = 0; i < series.size(); i++) {
            float x = mapX(series.getX(i), x0, x1, plot), y = mapY(series.getY(i), y0, y1, plot);
            if (xy != null && xy.pointStyle != null) {
                paint.setStrokeWidth(xy.pointStrokeWidth);
                paint.setStyle(xy.pointStyle == PointStyle.POINT || xy.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(x, y, xy.pointStyle == PointStyle.POINT ? xy.pointStrokeWidth : pointSize, paint);
            }
            drawValue(canvas, r, series.getY(i), x, y - pointSize - r.valuesTextSize / 3);
        }
    }

    private void drawValue(Canvas canvas, SimpleSeriesRenderer r, double value, float x, float y) {
        if (!r.displayValues) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(r.color);
        paint.setTextSize(r.valuesTextSize);
        paint.setTextAlign(r.valuesAlign);
        canvas.drawText(number(value), x, y, paint);
    }

    private static double nan(double current, double v) {
        return Double.isNaN(current) ? v : current;
    }

    private static float mapX(double x, double x0, double x1, RectF plot) {
        return (float) (plot.left + (x - x0) / (x1 - x0) * plot.width());
    }

    private static float mapY(double y, double y0, double y1, RectF plot) {
        return (float) (plot.bottom - (y - y0) / (y1 - y0) * plot.height());
    }

    private static String number(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(java.util.Locale.US, "%.1f", v);
    }

    /**
     * Only HORIZONTAL exists here; AChartEngine's Orientation also has VERTICAL.
     */
    public enum Orientation {
        HORIZONTAL
    }
}
