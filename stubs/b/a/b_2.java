// Stand-in for AChartEngine's GraphicalView (obfuscated name b_2): a View that draws its dataset
// with its renderer.
package b.a;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

public class b_2 extends View {
    private final b.a.b.e dataset;
    private final b.a.c.d renderer;
    private final String dateFormat;
    private final boolean bars;

    b_2(Context context, b.a.b.e dataset, b.a.c.d renderer, String dateFormat, boolean bars) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
        this.dateFormat = dateFormat;
        this.bars = bars;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        renderer.draw(canvas, getWidth(), getHeight(), dataset, dateFormat, bars);
    }
}
