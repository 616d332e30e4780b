/*
 * Hourly variant of the detail pager: it reuses the daily onCreate and swaps in the "hourly_"
 * table, an hour-level date pattern, its own adapter and listeners, and its own row mapping.
 * addItem fills a HourlyForecast per row and marks whether its start time is in daytime.
 * updateViews then shows one temperature and picks the day or night icon from that mark.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.HourlyForecast;

/**
 * One hour of a place's forecast: a pager with one page per stored hour, starting at the tapped
 * hour (extra regioIntentPos holds its _id); the values below fade to the selected hour.
 */
public class Activity_Regiopocasie_Detail_Item_Hourly extends Activity_Regiopocasie_Detail_Item_Daily {

    /**
     * This list hides the parent's items; this class's addItem and updateViews use it, so the
     * parent's list stays empty on this screen.
     */
    ArrayList<HourlyForecast> items = new ArrayList<HourlyForecast>();
    ImageView backgroundImage6;

    @Override
    String table() {
        // So the extra "X" opens table "hourly_X" in "db_hourly_X.db".
        return "hourly_";
    }

    @Override
    String datePattern() {
        // Shows the hour and minute in place of the year.
        return "EEEE, dd.MM. HH:mm";
    }

    @Override
    PagerAdapter pagerAdapter(int count) {
        return new HourlyItemPagerAdapter(this, count);
    }

    @Override
    ViewPager.OnPageChangeListener pageListener() {
        return new HourlyPageChangeListener(this);
    }

    @Override
    Animator.AnimatorListener imageListener() {
        return new HourlyImageLoadListener(this);
    }

    @Override
    void bindViews() {
        super.bindViews();
        // Both fields refer to the same background view.
        backgroundImage6 = backgroundImage5;
    }

    @Override
    void addItem() {
        HourlyForecast item = new HourlyForecast();
        item.id = cursor.getString(cursor.getColumnIndex("_id"));
        item.from = cursor.getString(cursor.getColumnIndex("fromdt"));
        item.to = cursor.getString(cursor.getColumnIndex("todt"));
        item.weatherState = cursor.getString(cursor.getColumnIndex("weatherstate"));
        item.temperature = cursor.getString(cursor.getColumnIndex("temperature"));
        item.windShort = cursor.getString(cursor.getColumnIndex("windshort"));
        item.windSpeed = cursor.getString(cursor.getColumnIndex("windspeed"));
        item.windchill = cursor.getString(cursor.getColumnIndex("windchill"));
        item.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
        item.pressure = cursor.getString(cursor.getColumnIndex("pressure"));
        item.precipitation = cursor.getString(cursor.getColumnIndex("precipitation"));
        item.imgDay = cursor.getString(cursor.getColumnIndex("img_day"));
        item.imgNight = cursor.getString(cursor.getColumnIndex("img_night"));
        item.imgBgDay = cursor.getString(cursor.getColumnIndex("imgbg_day"));
        item.imgBgNight = cursor.getString(cursor.getColumnIndex("imgbg_night"));
        // isDay is derived from the row's start time with isDaytime, so each hour gets its own day
        // or night icon.
        item.isDay = isDaytime(item.from);
        items.add(item);
    }

    /** Shows the values of the hour on the current page. */
    @Override
    void updateViews() {
        HourlyForecast item = items.get(currentPage);
        if (slots[currentPage].icon != null) {
            // Unlike the daily screen, this call passes item.isDay, so night hours use imgNight.
            slots[currentPage].icon.setImageResource(getIconResource(item.isDay, false, item.imgDay, item.imgNight));
        }
        tempStateText.setText(item.weatherState);
        // A single value: "7" shows as "7°C".
        tempText.setText(item.getTemperature() + "°C");
        windchillText.setText(getString(R.string.graph_windchill) + ": " + item.getWindchill());
        windText.setText(getString(R.string.grafvietor) + ": " + item.getWindSpeed() + " " + item.getWindShort());
        pressureText.setText(getString(R.string.graftlak) + ": " + item.getPressure());
        humidityText.setText(getString(R.string.graph_humidity) + ": " + item.getHumidity());
        precipitationText.setText(getString(R.string.grafzrazky) + ": " + item.precipitation);
    }
}
