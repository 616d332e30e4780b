package talravex.jan.wetter.osterreich.free.models;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the views of a row of the daily forecast list.
 */
public class DailyViewHolder {
    public LinearLayout header, today;
    public TextView id, headerText, date, day, tempState, tempMax, tempMin;
    public ImageView image;
}
