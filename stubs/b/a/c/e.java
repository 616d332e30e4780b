// Stand-in for AChartEngine's XYMultipleSeriesRenderer.Orientation (obfuscated name e).
package b.a.c;

public enum e {
    HORIZONTAL
}
