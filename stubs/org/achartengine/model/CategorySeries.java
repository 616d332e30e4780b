// Stand-in for AChartEngine's CategorySeries: values whose x is their index.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {
    private final String title;
    private final List<Double> values = new ArrayList<>();

    public CategorySeries(String title) {
        this.title = title;
    }

    public void add(double value) {
        values.add(value);
    }

    public XYSeries toXYSeries() {
        XYSeries series = new XYSeries(title);
        for (int i = 0; i < values.size(); i++) {
            // x starts at 0 here; AChartEngine's toXYSeries starts at 1.
            series.add(i, values.get(i));
        }
        return series;
    }
}
