package talravex.jan.wetter.osterreich.free.models;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of a row of the hourly forecast list.
 */
public class HourlyViewHolder {
    public LinearLayout header, today;
    public TextView id, headerText, date, day, tempState, temp, windchill;
    public ImageView image;
}
