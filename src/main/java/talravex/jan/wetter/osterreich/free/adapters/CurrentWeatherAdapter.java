/*
 * Binds one CurrentWeather per row of a flat list and reuses each inflated row through a
 * ForecastRowHolder kept in the view's tag. A row shows the city name, the temperature, a
 * feels-like line in degrees Celsius, the description, the weather icon and the city id.
 */
package talravex.jan.wetter.osterreich.free.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;
import talravex.jan.wetter.osterreich.free.models.ForecastRowHolder;

public class CurrentWeatherAdapter extends ArrayAdapter {
    private Context context;
    private ArrayList weatherItems;
    private ArrayList savedItems;
    private String notFoundText;
    private String feelsLikeLabel;

    public CurrentWeatherAdapter(Context context, int rowResource, ArrayList weatherItems, ArrayList savedItems) {
        super(context, rowResource, weatherItems);
        this.context = context;
        this.weatherItems = weatherItems;
        this.savedItems = savedItems;
        // The label strings are loaded once at construction and reused for every row.
        this.notFoundText = context.getResources().getString(R.string.nezname);
        this.feelsLikeLabel = context.getResources().getString(R.string.pocitovo);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForecastRowHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_aktualne, null);
            holder = new ForecastRowHolder();
            // Holder field names differ from their content: timeText gets the city name, windText
            // the temperature, tempText the description, humidityText the feels-like line and
            // pressureText the city id.
            holder.timeText = (TextView) convertView.findViewById(R.id.txtCity);
            holder.windText = (TextView) convertView.findViewById(R.id.txtTemp);
            holder.tempText = (TextView) convertView.findViewById(R.id.txtTempState);
            holder.humidityText = (TextView) convertView.findViewById(R.id.txtWindchill);
            holder.pressureText = (TextView) convertView.findViewById(R.id.id);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imgWeather);
            convertView.setTag(holder);
        } else {
            holder = (ForecastRowHolder) convertView.getTag();
        }
        holder.timeText.setText(((CurrentWeather) this.weatherItems.get(position)).cityName);
        holder.windText.setText(((CurrentWeather) this.weatherItems.get(position)).getTemp() + "°C");
        holder.tempText.setText(((CurrentWeather) this.weatherItems.get(position)).description);
        // The feels-like line is the label, a colon and the getWindchill value, so a windchill of
        // -2 gives the label followed by ": -2°C".
        holder.humidityText.setText(this.feelsLikeLabel + ": " + ((CurrentWeather) this.weatherItems.get(position)).getWindchill() + "°C");
        holder.pressureText.setText(((CurrentWeather) this.weatherItems.get(position)).cityId);
        // imgWeather is used directly as a drawable resource id.
        holder.iconView.setImageResource(((CurrentWeather) this.weatherItems.get(position)).imgWeather);
        return convertView;
    }
}
