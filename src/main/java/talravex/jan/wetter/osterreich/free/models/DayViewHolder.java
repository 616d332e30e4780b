/*
 * Holds a row position, set once by the constructor, plus day text and day and night icon views.
 */
package talravex.jan.wetter.osterreich.free.models;

import android.widget.ImageView;
import android.widget.TextView;

public class DayViewHolder {
    public int position;
    public TextView dayText;
    public ImageView iconDay;
    public ImageView iconNight;

    public DayViewHolder(int pos) {
        position = pos;
    }
}
