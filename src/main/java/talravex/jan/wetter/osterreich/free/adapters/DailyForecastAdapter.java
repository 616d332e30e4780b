/*
 * Shows one row per day of a daily forecast list, built from the list_regiopocasie_daily layout.
 * getView reuses a recycled row through the DailyViewHolder kept in the view's tag. It fills the
 * temperatures, weather state, icon and id from the DailyForecast at that position. It then parses
 * the entry's from timestamp to show the date and weekday. The same parsed date decides whether
 * the row shows a week header and whether it is highlighted as today. The formatters, itemDate and
 * today are shared fields that every call reuses; they are not locals of each row.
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
import talravex.jan.wetter.osterreich.free.models.DailyForecast;
import talravex.jan.wetter.osterreich.free.models.DailyViewHolder;

public class DailyForecastAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList items;

    private String maxLabel;
    private String minLabel;

    /**
     * itemDate and today are scratch values that each getView call overwrites, so between calls
     * they hold only the last row bound.
     */
    private Date itemDate;
    private Calendar today;
    private Calendar now;

    /**
     * The formatters are built once in the constructor with the default locale, so weekday names
     * and date text follow the device language.
     */
    private SimpleDateFormat isoFormat;
    private SimpleDateFormat weekdayFormat;
    private SimpleDateFormat dateFormat;

    private boolean showDividers;

    public DailyForecastAdapter(Context context, int textViewResourceId,
                                ArrayList objects, boolean showDividers) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
        this.showDividers = showDividers;

        // Parses a timestamp of date, a literal T and time to the second, with no zone.
        // SimpleDateFormat.parse(String) ignores any text left after the seconds.
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        weekdayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        dateFormat = new SimpleDateFormat("dd.MM.yy", Locale.getDefault());

        maxLabel = context.getResources().getString(R.string.max);
        minLabel = context.getResources().getString(R.string.min);

        // The today highlight is compared against this instant, taken when the adapter is built,
        // not against the time of each bind.
        now = Calendar.getInstance();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        DailyViewHolder holder = null;
        View rowView = view;

        // A new row is inflated only when there is no recycled view; the holder caches the lookups
        // so findViewById runs once per row view.
        if (rowView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.list_regiopocasie_daily, null);
            holder = new DailyViewHolder();

                holder.header = (LinearLayout) rowView.findViewById(R.id.ltHeader);
                holder.today = (LinearLayout) rowView.findViewById(R.id.ltToday);
                holder.id = (TextView) rowView.findViewById(R.id.txtId);
                holder.headerText = (TextView) rowView.findViewById(R.id.txtHeader);
                holder.date = (TextView) rowView.findViewById(R.id.txtDate);
                holder.day = (TextView) rowView.findViewById(R.id.txtDay);
                holder.tempState = (TextView) rowView.findViewById(R.id.txtTempState);
                holder.tempMax = (TextView) rowView.findViewById(R.id.txtTempMax);
                holder.tempMin = (TextView) rowView.findViewById(R.id.txtTempMin);
                holder.image = (ImageView) rowView.findViewById(R.id.imgWeather);

            rowView.setTag(holder);
        } else holder = (DailyViewHolder) rowView.getTag();

        if (items != null && items.isEmpty() == false) {

            holder.tempState.setText(((DailyForecast) items.get(position)).weatherStateDay);
            // With a max label of "max" and a day temperature of 21, the text becomes "MAX: 21°C";
            // the min line is built the same way from the night temperature.
            holder.tempMax.setText(maxLabel.toUpperCase() + ": " + ((DailyForecast) items.get(position)).getTemperatureDay()+"°C");
            holder.tempMin.setText(minLabel.toUpperCase() + ": " + ((DailyForecast) items.get(position)).getTemperatureNight()+"°C");

            // getIdentifier finds the drawable whose name equals iconDay and returns 0 when no
            // drawable has that name.
            holder.image.setImageResource(context.getResources().getIdentifier(((DailyForecast) items.get(position)).iconDay, "drawable", context.getPackageName()));

            holder.id.setText(((DailyForecast) items.get(position)).id);

            try {
                // A from value that does not match isoFormat throws ParseException, and the catch
                // below handles it.
                itemDate = isoFormat.parse(((DailyForecast) items.get(position)).from);
                holder.date.setText(dateFormat.format(itemDate).toUpperCase());
                holder.day.setText(weekdayFormat.format(itemDate).toUpperCase());

                // A fresh Calendar uses the default locale's week rules, so WEEK_OF_YEAR depends
                // on that locale's first day of week and minimal days.
                today = Calendar.getInstance();
                today.setTime(itemDate);

                // Mondays start a new week header
                if (today.get(Calendar.DAY_OF_WEEK) == 2){
                    // The header is set in both branches because a recycled row may still show a
                    // header from another day.
                    holder.header.setVisibility(View.VISIBLE);
                    // Calendar.MONDAY is 2. For week 14 the header reads "14. " followed by the
                    // upper-cased tyzden string.
                    holder.headerText.setText(today.get(Calendar.WEEK_OF_YEAR) + ". " + context.getResources().getString(R.string.tyzden).toUpperCase());
                } else holder.header.setVisibility(View.GONE);

                // Only the day of month and the month are compared, not the year, so the same
                // calendar date in another year is highlighted too.
                if (now.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) && now.get(Calendar.MONTH) == today.get(Calendar.MONTH))
                    holder.today.setBackgroundColor(context.getResources().getColor(R.color.kalendar_header_bg));
                else holder.today.setBackgroundColor(Color.TRANSPARENT);

            } catch (ParseException e) {
                // The placeholders, the hidden header and the cleared background stop a recycled
                // row from keeping the previous day's date, header or highlight.
                holder.date.setText("--.--");
                holder.day.setText("-------");
                holder.header.setVisibility(View.GONE);
                holder.today.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        return rowView;
    }
}
