// Stand-in for AChartEngine's XYSeriesRenderer.FillOutsideLine.Type (obfuscated name h).
package b.a.c;

public enum h {
    BELOW
}
