// Stand-in for AChartEngine's BarChart.Type (obfuscated name c; AChartEngine is not served).
package b.a.a;

public enum c {
    DEFAULT
}
