/*
 * Holds time, temperature, wind and precipitation text views, an icon and a container for one list
 * item.
 */
package talravex.jan.wetter.osterreich.free.models;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ItemHolder {
    public TextView timeText;
    public ImageView icon;
    public TextView tempText;
    public TextView windText;
    public TextView precipText;
    public LinearLayout container;
}
