/*
 * Shows hourly forecast entries in rows built from the list_regiopocasie_hourly layout, reusing
 * rows through a HourlyViewHolder in the view tag. Each row gets the temperature, weather state,
 * the feels-like value under the pocitovo label, the icon and the id. The entry's from timestamp
 * is parsed to show a three-letter weekday with day and month, and the time of day. A week header
 * appears on a Monday entry when it is at position 0, or when the entry before it falls on a
 * different weekday. The today background is always cleared. The date and calendar fields are
 * scratch values shared by every call.
 */
package talravex.jan.wetter.osterreich.free.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.HourlyForecast;
import talravex.jan.wetter.osterreich.free.models.HourlyViewHolder;

public class HourlyForecastAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList items;

    private String feelsLikeLabel;

    /**
     * These calendars and dates are overwritten on every bind and hold only the most recent row's
     * values.
     */
    private Calendar itemCalendar;
    private Calendar previousCalendar;
    private Calendar today;
    private Date itemDate;
    private Date previousDate;

    private SimpleDateFormat isoFormat;
    private SimpleDateFormat weekdayFormat;
    private SimpleDateFormat dayMonthFormat;
    private SimpleDateFormat timeFormat;

    private boolean compact;
    private boolean enabled = true;

    public HourlyForecastAdapter(Context context, int textViewResourceId,
                                 ArrayList objects, boolean compact) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        this.compact = compact;

        // All formatters use the default locale, so the weekday names and their three-letter cut
        // depend on the device language.
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        weekdayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dayMonthFormat = new SimpleDateFormat("dd.MM", Locale.getDefault());

        // The label is read once and used as it is; unlike the daily adapter, it is not
        // upper-cased.
        feelsLikeLabel = context.getResources().getString(R.string.pocitovo);
        today = Calendar.getInstance();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        HourlyViewHolder holder = null;
        View rowView = view;
        // A new row is inflated only when no recycled view is passed in; otherwise the cached
        // holder is taken from the tag.
        if (rowView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.list_regiopocasie_hourly, null);
            holder = new HourlyViewHolder();

                holder.header = (LinearLayout) rowView.findViewById(R.id.ltHeader);
                holder.today = (LinearLayout) rowView.findViewById(R.id.ltToday);
                holder.id = (TextView) rowView.findViewById(R.id.txtId);
                holder.headerText = (TextView) rowView.findViewById(R.id.txtHeader);
                holder.date = (TextView) rowView.findViewById(R.id.txtDate);
                holder.day = (TextView) rowView.findViewById(R.id.txtDay);
                holder.tempState = (TextView) rowView.findViewById(R.id.txtTempState);
                holder.temp = (TextView) rowView.findViewById(R.id.txtTemp);
                holder.windchill = (TextView) rowView.findViewById(R.id.txtWindchill);
                holder.image = (ImageView) rowView.findViewById(R.id.imgWeather);


            rowView.setTag(holder);
        } else holder = (HourlyViewHolder) rowView.getTag();

        if (items != null && items.isEmpty() == false) {

            holder.temp.setText(((HourlyForecast) items.get(position)).getTemperature() + "°C");
            holder.tempState.setText(((HourlyForecast) items.get(position)).weatherState);
            // With a label of "Pocitovo" and a windchill of -3, the text reads "Pocitovo: -3°C".
            holder.windchill.setText(feelsLikeLabel +": " + ((HourlyForecast) items.get(position)).getWindchill() + "°C");

            // The drawable is looked up by the name from getIcon; getIdentifier returns 0 when no
            // drawable has that name.
            holder.image.setImageResource(context.getResources().getIdentifier(((HourlyForecast) items.get(position)).getIcon(), "drawable", context.getPackageName()));

            holder.id.setText(((HourlyForecast) items.get(position)).id);

            try {
                // A from value that does not match the pattern throws ParseException, so the row
                // falls through to the placeholder catch.
                itemDate = isoFormat.parse(((HourlyForecast) items.get(position)).from);
                String dayName = weekdayFormat.format(itemDate).toUpperCase();
                // The upper-cased weekday is cut to three characters, so "MONDAY" becomes "MON";
                // shorter names are kept whole.
                if (dayName.length() >= 3) dayName = dayName.substring(0, 3);

                holder.date.setText(dayName + " " + dayMonthFormat.format(itemDate).toUpperCase());
                // The view named day holds the time here, formatted as HH:mm, while date holds the
                // weekday and day.month.
                holder.day.setText(timeFormat.format(itemDate).toUpperCase());

                itemCalendar = Calendar.getInstance();
                itemCalendar.setTime(itemDate);
                // The week header is shown only on the first entry of a Monday
                if (itemCalendar.get(Calendar.DAY_OF_WEEK) == 2) {

                    // Position 0 has no entry before it, so a Monday at the top of the list always
                    // gets the header.
                    if (position == 0) {
                        holder.header.setVisibility(View.VISIBLE);
                        holder.headerText.setText(itemCalendar.get(Calendar.WEEK_OF_YEAR) + ". " + context.getResources().getString(R.string.tyzden).toUpperCase());

                    } else {
                        // The previous entry's timestamp is also parsed. If that parse fails, this
                        // row falls into the catch and shows placeholders even though its own date
                        // parsed.
                        previousDate = isoFormat.parse(((HourlyForecast) items.get(position - 1)).from);
                        previousCalendar = Calendar.getInstance();
                        previousCalendar.setTime(previousDate);

                        // Only the weekday is compared. For a Sunday 23:00 entry followed by
                        // Monday 00:00, the weekdays differ and the header shows. For two Monday
                        // entries in a row, the second hides it.
                        if (itemCalendar.get(Calendar.DAY_OF_WEEK) == previousCalendar.get(Calendar.DAY_OF_WEEK)) {
                            holder.header.setVisibility(View.GONE);
                        } else {
                            holder.header.setVisibility(View.VISIBLE);
                            holder.headerText.setText(itemCalendar.get(Calendar.WEEK_OF_YEAR) + ". " + context.getResources().getString(R.string.tyzden).toUpperCase());
                        }
                    }
                } else holder.header.setVisibility(View.GONE);

                // The today highlight is always cleared for hourly rows, so a recycled row never
                // keeps a coloured background.
                holder.today.setBackgroundColor(Color.TRANSPARENT);


            } catch (ParseException e) {
                // On a parse failure the date and time show dashes, and the header is hidden so a
                // recycled row does not keep an old week header.
                holder.date.setText("--.--");
                holder.day.setText("-------");
                holder.header.setVisibility(View.GONE);
            }
        }

        return rowView;
    }
}
