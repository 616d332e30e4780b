/*
 * Holds a title text view and an icon view reference.
 */
package talravex.jan.wetter.osterreich.free.models;

import android.widget.ImageView;
import android.widget.TextView;

public class TitleIconHolder {
    public TextView titleText;
    public ImageView iconView;
}
