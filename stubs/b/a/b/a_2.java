// Stand-in for AChartEngine's CategorySeries (obfuscated name a_2): values whose x is their index.
package b.a.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final String title;
    private final List<Double> values = new ArrayList<>();

    public a_2(String title) {
        this.title = title;
    }

    /** add */
    public void a(double value) {
        values.add(value);
    }

    /** toXYSeries */
    public f a() {
        f series = new f(title);
        for (int i = 0; i < values.size(); i++) {
            series.add(i, values.get(i));
        }
        return series;
    }
}
