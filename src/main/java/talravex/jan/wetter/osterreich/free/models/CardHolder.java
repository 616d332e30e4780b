/*
 * Plain holder of view references for a card: background and icon images, a frame, two texts and a
 * container, all null until assigned.
 */
package talravex.jan.wetter.osterreich.free.models;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CardHolder {
    public ImageView backgroundView;
    public FrameLayout frame;
    public ImageView iconView;
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout container;
}
