// Stand-in for AChartEngine's XYMultipleSeriesDataset (obfuscated name e): the series of one chart.
package b.a.b;

import java.util.ArrayList;
import java.util.List;

public class e {
    private final List<f> series = new ArrayList<>();

    /** addSeries */
    public void a(f s) {
        series.add(s);
    }

    public List<f> getSeries() {
        return series;
    }
}
