/*
 * Holds date, day and temperature text views, an icon and a container for a header.
 */
package talravex.jan.wetter.osterreich.free.models;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HeaderHolder {
    public TextView dateText;
    public TextView dayText;
    public TextView tempText;
    public ImageView iconView;
    public LinearLayout container;
}
