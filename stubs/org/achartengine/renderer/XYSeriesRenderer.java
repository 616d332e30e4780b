// Stand-in for AChartEngine's XYSeriesRenderer with its FillOutsideLine: line width, points and the
// fill below the line.
package org.achartengine.renderer;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    final List<FillOutsideLine> fills = new ArrayList<>();
    PointStyle pointStyle;
    float pointStrokeWidth = 1;
    boolean fillPoints;
    float lineWidth = 1;

    public void addFillOutsideLine(FillOutsideLine fill) {
        fills.add(fill);
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public void setPointStrokeWidth(float width) {
        pointStrokeWidth = width;
    }

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /** The colour that fills the area below a line. */
    public static class FillOutsideLine {
        final Type type;
        int color;

        public FillOutsideLine(Type type) {
            this.type = type;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public enum Type {
            BELOW
        }
    }
}
