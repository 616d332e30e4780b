// Stand-in for AChartEngine's TimeSeries (obfuscated name d): points whose x is a time in ms.
package b.a.b;

import java.util.Date;

public class d extends f {
    public d(String title) {
        super(title);
    }

    /** add */
    public void a(Date x, double y) {
        add(x.getTime(), y);
    }
}
