// Stand-in for AChartEngine's ChartFactory (obfuscated name a_2; AChartEngine is not served).
package b.a;

import android.content.Context;

public class a_2 {
    /** getTimeChartView: lines, x labels formatted as dates with format */
    public static b_2 a(Context context, b.a.b.e dataset, b.a.c.d renderer, String format) {
        return new b_2(context, dataset, renderer, format, false);
    }

    /** getBarChartView */
    public static b_2 a(Context context, b.a.b.e dataset, b.a.c.d renderer, b.a.a.c type) {
        return new b_2(context, dataset, renderer, null, true);
    }
}
