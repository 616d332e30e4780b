/*
 * Holds view references for a forecast row: time, temperature, wind, humidity and pressure texts
 * and an icon.
 */
package talravex.jan.wetter.osterreich.free.models;

import android.widget.ImageView;
import android.widget.TextView;

public class ForecastRowHolder {
    public TextView timeText;
    public TextView tempText;
    public TextView windText;
    public TextView humidityText;
    public TextView pressureText;
    public ImageView iconView;
}
