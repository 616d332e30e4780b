/*
 * Detail pager for the daily forecast. onCreate binds the views, reads every row of the table
 * db_daily_<extra> into items and finds the page whose _id equals regioIntentPos. It then builds
 * the fade animators and, when rows exist, installs the pager at that page. table, datePattern,
 * pagerAdapter, pageListener, imageListener, bindViews, addItem and updateViews are hooks that the
 * hourly subclass overrides, so the same onCreate serves both screens. updateViews fills the text
 * views for currentPage, and slots holds one view holder per page.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityDb;
import talravex.jan.wetter.osterreich.free.models.DailyForecast;
import talravex.jan.wetter.osterreich.free.models.HourViewHolder;

/**
 * One day of a place's forecast: a pager with one page per stored day, starting at the tapped
 * day (extra regioIntentPos holds its _id); the values below fade to the selected day. The hour
 * screen extends it with its own table, rows and views.
 */
public class Activity_Regiopocasie_Detail_Item_Daily extends BaseActivity {

    /**
     * parseFormat reads stored times; displayFormat comes from datePattern(), so the hourly screen
     * gets its own pattern without changing onCreate.
     */
    SimpleDateFormat parseFormat, displayFormat;
    ArrayList<DailyForecast> items = new ArrayList<DailyForecast>();
    /**
     * One holder per page, with at least three, indexed by page position just like items.
     */
    HourViewHolder[] slots;

    /**
     * fadeOutAnimator carries the listener from imageListener(); fadeInAnimator brings the views
     * back to full alpha.
     */
    AnimatorSet fadeOutAnimator, fadeInAnimator;
    ImageView backgroundImage5;
    TextView tempStateText, tempText, windchillText, windText, pressureText, humidityText,
            precipitationText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regiopocasie_detail_item);

        // Runs before loadItems, because the hourly addItem calls isDaytime for every row it
        // reads.
        initPreferences();
        initDayNightCalendars();
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).build();
        inflater = getLayoutInflater();
        parseFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        displayFormat = new SimpleDateFormat(datePattern(), Locale.getDefault());

        Intent intent = getIntent();
        ((TextView) findViewById(R.id.txtTitle)).setText(intent.getStringExtra("regioIntentName"));
        // Views must be bound before setupAnimations, since the animators target these objects.
        bindViews();
        // The table name is the prefix plus the extra, so the extra "X" gives table "daily_X" in
        // file "db_daily_X.db".
        int count = loadItems(table() + intent.getStringExtra("regioIntentDatabase"), intent.getStringExtra("regioIntentPos"));
        setupAnimations();

        // With no rows, no adapter is set and no fade starts, so the screen stays empty.
        if (count > 0) {
            ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
            viewPager.setAdapter(pagerAdapter(count));
            // false jumps straight to the tapped page without a scroll animation.
            viewPager.setCurrentItem(currentPage, false);
            viewPager.setOnPageChangeListener(pageListener());
            // Starts the fade cycle for the first shown page.
            fadeOutAnimator.start();
        }
    }

    /**
     * Hook that the hourly screen overrides, and it selects which table and file loadItems opens.
     */
    String table() {
        return "daily_";
    }

    String datePattern() {
        return "EEEE, dd.MM.yyyy";
    }

    PagerAdapter pagerAdapter(int count) {
        return new DailyItemPagerAdapter(this, count);
    }

    ViewPager.OnPageChangeListener pageListener() {
        return new DailyPageChangeListener(this);
    }

    Animator.AnimatorListener imageListener() {
        return new DailyImageLoadListener(this);
    }

    void bindViews() {
        backgroundImage5 = (ImageView) findViewById(R.id.imgBackground);
        tempStateText = (TextView) findViewById(R.id.txtTempState);
        tempText = (TextView) findViewById(R.id.txtTemp);
        windchillText = (TextView) findViewById(R.id.txtWindchill);
        windText = (TextView) findViewById(R.id.txtWind);
        pressureText = (TextView) findViewById(R.id.txtPressure);
        humidityText = (TextView) findViewById(R.id.txtHumidity);
        precipitationText = (TextView) findViewById(R.id.txtWeatherData);
    }

    /** Reads the rows of the place's table (db_<table>.db) and the page of the tapped one; gives the count. */
    private int loadItems(String table, String selectedId) {
        // Stays 0 when no row's _id matches selectedId.
        currentPage = 0;
        int count = 0;
        try {
            // These are static fields, so they stay set for any later user of
            // CurrentWeatherCityDb.
            CurrentWeatherCityDb.databaseName = "db_" + table + ".db";
            CurrentWeatherCityDb.tableName = table;
            dataSource = new CurrentWeatherCityDb(this);
            dataSource.reopen();
            cursor = dataSource.queryAll();

            // The loop reads from the cursor's current row, relying on queryAll to leave it at the
            // first row. With three rows and the tapped id on the second, currentPage becomes 1
            // and count 3.
            for (; !cursor.isAfterLast(); count++) {
                if (cursor.getString(cursor.getColumnIndex("_id")).equals(selectedId)) {
                    currentPage = count;
                }
                addItem();
                cursor.moveToNext();
            }
            cursor.close();
            dataSource.close();
        } catch (Exception e) {
            // Rows read before a failure stay in items, and count keeps the number reached.
            Log.e(getClass().getSimpleName(), "Could not read the rows of " + table, e);
        }

        // the page change listener moves a window of three slots
        slots = new HourViewHolder[Math.max(3, count)];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new HourViewHolder(i);
        }
        return count;
    }

    /** The row at the cursor. */
    void addItem() {
        DailyForecast item = new DailyForecast();
        // A missing column makes getColumnIndex return -1, and getString then throws into
        // loadItems' catch.
        item.id = cursor.getString(cursor.getColumnIndex("_id"));
        item.from = cursor.getString(cursor.getColumnIndex("fromdt"));
        item.to = cursor.getString(cursor.getColumnIndex("todt"));
        item.weatherStateDay = cursor.getString(cursor.getColumnIndex("weatherstate_day"));
        item.temperatureDay = cursor.getString(cursor.getColumnIndex("temperature_day"));
        item.temperatureNight = cursor.getString(cursor.getColumnIndex("temperature_night"));
        item.windShortDay = cursor.getString(cursor.getColumnIndex("windshort_day"));
        item.windSpeedDay = cursor.getString(cursor.getColumnIndex("windspeed_day"));
        item.windchillDay = cursor.getString(cursor.getColumnIndex("windchill_day"));
        item.humidityDay = cursor.getString(cursor.getColumnIndex("humidity_day"));
        item.pressureDay = cursor.getString(cursor.getColumnIndex("pressure_day"));
        item.precipitationDay = cursor.getString(cursor.getColumnIndex("precipitation_day"));
        item.iconDay = cursor.getString(cursor.getColumnIndex("img_day"));
        item.iconNight = cursor.getString(cursor.getColumnIndex("img_night"));
        item.imgBgDay = cursor.getString(cursor.getColumnIndex("imgbg_day"));
        item.imgBgNight = cursor.getString(cursor.getColumnIndex("imgbg_night"));
        items.add(item);
    }

    private void setupAnimations() {
        fadeOutAnimator = new AnimatorSet();
        fadeOutAnimator.playTogether(ObjectAnimator.ofFloat(backgroundImage5, "alpha", 0f),
                ObjectAnimator.ofFloat(tempStateText, "alpha", 0f), ObjectAnimator.ofFloat(tempText, "alpha", 0f),
                ObjectAnimator.ofFloat(windchillText, "alpha", 0f), ObjectAnimator.ofFloat(windText, "alpha", 0f),
                ObjectAnimator.ofFloat(pressureText, "alpha", 0f), ObjectAnimator.ofFloat(humidityText, "alpha", 0f),
                ObjectAnimator.ofFloat(precipitationText, "alpha", 0f));
        // Both fades last 250 ms.
        fadeOutAnimator.setDuration(250L);
        fadeOutAnimator.addListener(imageListener());

        fadeInAnimator = new AnimatorSet();
        fadeInAnimator.playTogether(ObjectAnimator.ofFloat(backgroundImage5, "alpha", 1f),
                ObjectAnimator.ofFloat(tempStateText, "alpha", 1f), ObjectAnimator.ofFloat(tempText, "alpha", 1f),
                ObjectAnimator.ofFloat(windchillText, "alpha", 1f), ObjectAnimator.ofFloat(windText, "alpha", 1f),
                ObjectAnimator.ofFloat(pressureText, "alpha", 1f), ObjectAnimator.ofFloat(humidityText, "alpha", 1f),
                ObjectAnimator.ofFloat(precipitationText, "alpha", 1f));
        fadeInAnimator.setDuration(250L);
    }

    /** Shows the values of the day on the current page. */
    void updateViews() {
        // currentPage indexes both items and slots, so it has to be below the number of rows read.
        DailyForecast item = items.get(currentPage);
        if (slots[currentPage].icon != null) {
            // The slot's icon may still be null, and then only the texts change; the daily screen
            // passes isDay true, so the day icon name is used.
            slots[currentPage].icon.setImageResource(getIconResource(true, false, item.iconDay, item.iconNight));
        }
        tempStateText.setText(item.weatherStateDay);
        // A day of "12" and a night of "3" give "<max>: 12°C  <min>: 3°C", where the labels come
        // from string resources.
        tempText.setText(getString(R.string.max) + ": " + item.getTemperatureDay() + "°C  "
                + getString(R.string.min) + ": " + item.getTemperatureNight() + "°C");
        windchillText.setText(getString(R.string.graph_windchill) + ": " + item.getWindchillDay());
        windText.setText(getString(R.string.grafvietor) + ": " + item.getWindSpeedDay() + " " + item.getWindShortDay());
        pressureText.setText(getString(R.string.graftlak) + ": " + item.getPressureDay());
        humidityText.setText(getString(R.string.graph_humidity) + ": " + item.getHumidityDay());
        // Precipitation is read from the field directly, not through a getter like the other
        // values.
        precipitationText.setText(getString(R.string.grafzrazky) + ": " + item.precipitationDay);
    }
}
