// Stand-in for AChartEngine's BarChart, for its Type (AChartEngine is not served).
package org.achartengine.chart;

public class BarChart {
    public enum Type {
        DEFAULT
    }
}
