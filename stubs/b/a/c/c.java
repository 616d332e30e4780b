// Stand-in for AChartEngine's SimpleSeriesRenderer (obfuscated name c): a series' colour and its
// value labels.
package b.a.c;

import android.graphics.Color;
import android.graphics.Paint;

public class c {
    int color = Color.BLUE;
    boolean displayValues;
    float valuesTextSize = 10;
    Paint.Align valuesAlign = Paint.Align.CENTER;

    /** setColor */
    public void a(int color) {
        this.color = color;
    }

    /** setDisplayChartValues */
    public void a(boolean display) {
        displayValues = display;
    }

    /** setChartValuesTextSize */
    public void a(float size) {
        valuesTextSize = size;
    }

    /** setChartValuesTextAlign */
    public void a(Paint.Align align) {
        valuesAlign = align;
    }
}
