// Stand-in for AChartEngine's SimpleSeriesRenderer: a series' colour and its
// value labels.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

public class SimpleSeriesRenderer {
    int color = Color.BLUE;
    boolean displayValues;
    float valuesTextSize = 10;
    Paint.Align valuesAlign = Paint.Align.CENTER;

    public void setColor(int color) {
        this.color = color;
    }

    public void setDisplayChartValues(boolean display) {
        displayValues = display;
    }

    public void setChartValuesTextSize(float size) {
        valuesTextSize = size;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        valuesAlign = align;
    }
}
