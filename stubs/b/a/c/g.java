// Stand-in for AChartEngine's XYSeriesRenderer.FillOutsideLine (obfuscated name g): the colour that
// fills the area below a line.
package b.a.c;

public class g {
    final h type;
    int color;

    public g(h type) {
        this.type = type;
    }

    /** setColor */
    public void a(int color) {
        this.color = color;
    }
}
