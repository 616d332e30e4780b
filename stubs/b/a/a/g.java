// Stand-in for AChartEngine's PointStyle (obfuscated name g).
package b.a.a;

public enum g {
    POINT,
    CIRCLE
}
