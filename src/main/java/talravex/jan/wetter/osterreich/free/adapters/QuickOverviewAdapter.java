/*
 * Fills a compact hourly strip from HourlyForecast entries using the list_rychlyprehlad layout,
 * reusing rows through a HeaderHolder in the view tag. Each row shows the time, the weekday name
 * with its first letter capitalised, an icon, and one reading chosen by mode. A delimiter becomes
 * visible on the first entry whose weekday differs from the entry before it. The date part and the
 * icon-and-value part run in separate try blocks, so an error in the first still lets the icon and
 * value be set.
 */
package talravex.jan.wetter.osterreich.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.HeaderHolder;
import talravex.jan.wetter.osterreich.free.models.HourlyForecast;

public class QuickOverviewAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList items;
    /**
     * date and previousDate are scratch values overwritten on every bind.
     */
    private Date date;
    private Date previousDate;
    private SimpleDateFormat isoFormat;
    private SimpleDateFormat weekdayFormat;
    private SimpleDateFormat timeFormat;
    /**
     * mode picks the reading shown in each row, from 0 to 7; any other value leaves tempText
     * unchanged.
     */
    private int mode;

    public QuickOverviewAdapter(Context context, int textViewResourceId,
                              ArrayList objects, int mode) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        this.mode = mode;
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        weekdayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        HeaderHolder holder = null;
        View rowView = view;

        if (rowView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.list_rychlyprehlad, null);
            holder = new HeaderHolder();

            holder.dayText = (TextView) rowView.findViewById(R.id.txtDay);
            holder.dateText = (TextView) rowView.findViewById(R.id.txtDate);
            holder.tempText = (TextView) rowView.findViewById(R.id.txtData);
            holder.iconView = (ImageView) rowView.findViewById(R.id.imgWeather);
            holder.container = (LinearLayout) rowView.findViewById(R.id.ltDelimiter);

            rowView.setTag(holder);
        } else holder = (HeaderHolder) rowView.getTag();

        if (items != null && items.isEmpty() == false) {

            try {
                // A failed parse here skips to the empty catch and leaves the time, weekday and
                // delimiter as the recycled row had them.
                date = isoFormat.parse(((HourlyForecast) items.get(position)).from);
                holder.dateText.setText(timeFormat.format(date));

                String weekdayStr = weekdayFormat.format(date);
                // Only the first character is upper-cased, so a weekday of "monday" shows as
                // "Monday".
                holder.dayText.setText(Character.toUpperCase(weekdayStr.charAt(0)) + weekdayStr.substring(1));

                // A delimiter marks the first entry of a new day
                if (position != 0) {
                    // The entry before this one is parsed to find its weekday, although the
                    // variable is named dayOnCurrentIndex.
                    previousDate = isoFormat.parse(((HourlyForecast) items.get(position - 1)).from);
                    String dayOnCurrentIndex = weekdayFormat.format(previousDate);

                    // The weekday names are compared ignoring case. For a Tuesday 23:00 entry
                    // followed by Wednesday 00:00, the delimiter shows. INVISIBLE, unlike GONE,
                    // keeps the delimiter's space, so every row keeps the same layout.
                    if (!dayOnCurrentIndex.equalsIgnoreCase(weekdayStr))
                        holder.container.setVisibility(View.VISIBLE);
                    else holder.container.setVisibility(View.INVISIBLE);
                } else holder.container.setVisibility(View.INVISIBLE);
            } catch (Exception e) {}

            // Mode 0 shows temperature, 1 windchill, 2 wind direction, 3 wind speed, 4 speed then
            // direction (for example "3 m/s, " plus the direction), 5 humidity in %, 6 pressure in
            // hpa and 7 dew point.
            try {
                // getIdentifier returns 0 when no drawable matches the getIcon name, and that case
                // shows the obrazokvelkenezname drawable instead.
                int identifier = context.getResources().getIdentifier(((HourlyForecast) items.get(position)).getIcon(), "drawable", context.getPackageName());
                if (!(identifier == 0))
                    holder.iconView.setImageResource(identifier);
                else holder.iconView.setImageResource(R.drawable.obrazokvelkenezname);


                // The mode selects which value is shown for each entry
                if (mode == 0) holder.tempText.setText(((HourlyForecast) items.get(position)).getTemperature()+"°C");
                else if (mode == 1) holder.tempText.setText(((HourlyForecast) items.get(position)).getWindchill()+"°C");
                else if (mode == 2) holder.tempText.setText(((HourlyForecast) items.get(position)).getWindDir());
                else if (mode == 3) holder.tempText.setText(((HourlyForecast) items.get(position)).getWindSpeed() +" m/s");
                else if (mode == 4) holder.tempText.setText(((HourlyForecast) items.get(position)).getWindSpeed() +" m/s, " + ((HourlyForecast) items.get(position)).getWindDir());
                else if (mode == 5) holder.tempText.setText(((HourlyForecast) items.get(position)).getHumidity() + " %");
                else if (mode == 6) holder.tempText.setText(((HourlyForecast) items.get(position)).getPressure() + " hpa");
                else if (mode == 7) holder.tempText.setText(((HourlyForecast) items.get(position)).getDewPoint()+"°C");

            }  catch (Exception e) {}
        }

        return rowView;
    }
}
