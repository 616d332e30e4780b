/*
 * Holds an item position, fixed by the constructor, plus time text and icon view references.
 */
package talravex.jan.wetter.osterreich.free.models;

import android.widget.ImageView;
import android.widget.TextView;

public class HourViewHolder {
    public int position;
    public TextView timeText;
    public ImageView icon;

    public HourViewHolder(int pos) {
        position = pos;
    }
}
