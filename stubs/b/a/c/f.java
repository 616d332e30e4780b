// Stand-in for AChartEngine's XYSeriesRenderer (obfuscated name f): line width, points and the fill
// below the line.
package b.a.c;

import java.util.ArrayList;
import java.util.List;

public class f extends c {
    final List<g> fills = new ArrayList<>();
    b.a.a.g pointStyle;
    float pointStrokeWidth = 1;
    boolean fillPoints;
    float lineWidth = 1;

    /** addFillOutsideLine */
    public void a(g fill) {
        fills.add(fill);
    }

    /** setPointStyle */
    public void a(b.a.a.g style) {
        pointStyle = style;
    }

    /** setPointStrokeWidth */
    public void b(float width) {
        pointStrokeWidth = width;
    }

    /** setFillPoints */
    public void b(boolean fill) {
        fillPoints = fill;
    }

    /** setLineWidth */
    public void c(float width) {
        lineWidth = width;
    }
}
