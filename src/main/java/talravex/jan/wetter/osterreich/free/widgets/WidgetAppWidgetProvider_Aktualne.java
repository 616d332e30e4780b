/*
 * Renders a home-screen widget that shows the current weather for one city, read from a local
 * database table. Each refresh goes through onUpdate: inherited settings are loaded, a day/night
 * flag is derived from the configured times, and the widget preferences and the city's weather row
 * are read into instance fields. updateWidget then builds one RemoteViews per widget id from those
 * fields. onReceive handles three custom broadcast actions: two rerun that full refresh and one
 * only shows a progress label. setClickIntents ends every widget build by attaching the tap
 * targets and pushing the views.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherLookupDb;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;
import talravex.jan.wetter.osterreich.free.services.MyService;

public class WidgetAppWidgetProvider_Aktualne extends BaseWidgetProvider {

    /**
     * Static, so the alarm and its intent are shared by every instance of this provider; only
     * onDeleted and onDisabled use them, and both cancel the alarm.
     */
    private static AlarmManager alarmManager;
    private static PendingIntent alarmIntent;
    /**
     * Rebuilt for each widget id in updateWidget and for each id on a download broadcast;
     * setClickIntents pushes whatever this field holds at the time.
     */
    private RemoteViews remoteViews;
    private Cursor cursor;
    /**
     * Display settings filled by loadWeatherData and read by updateWidget, so loadWeatherData must
     * run first in the same onUpdate. Each dataPosition value selects which piece of weather data
     * formatCurrentFull writes into one text view.
     */
    private int colorText, colorBackground, backgroundType, dataPosition1, dataPosition2, dataPosition3, dataPosition4, dataPosition5, dataPosition6;
    private int textSize1, textSize2, textSize3, textSize4, textSize5, textSize6, textSize7;
    private boolean textVisible1, textVisible2, textVisible3, textVisible4, textVisible5, textVisible6, imageDisplayEnabled;
    private boolean isNight;

    /**
     * These strings are matched against incoming intent actions in onReceive. The downloading
     * action is also set on the service intent built in setClickIntents.
     */
    public static String firstStartAction = "INTENT_FIRST_START";
    public static String updatingAction = "INTENT_UPDATING";
    public static String downloadingAction = "INTENT_DOWNLOADING";
    private CurrentWeatherLookupDb weatherDatabase;
    /**
     * Holds the last row read by loadWeatherData. If the query returns no rows, it keeps its
     * earlier value, which is null on a fresh instance, and updateWidget then applies only the
     * text colours and click intents.
     */
    private CurrentWeather weatherEntry;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Runs before the steps that read inherited state such as preferences, dayTimeText and
        // nightTimeText. Every id shares the one weatherEntry loaded here, so all placed widgets
        // show the same city.
        loadSettings(context);
        updateDayNightState();
        loadWeatherData(context);

        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }

    /**
     * Reads every widget preference and the selected city's weather row into fields. Every failure
     * is swallowed, so a missing table or column leaves weatherEntry as it was, not half-built
     * with an exception raised.
     */
    private void loadWeatherData(Context context) {
        baseTextSize = context.getResources().getDisplayMetrics().density;

        // The location flag, which defaults to true, picks between two stored city ids; both fall
        // back to "-" when unset.
        String cityId = preferences.getBoolean("widgetAktualneLocation", true)
                ? preferences.getString("aktualne_cityid3", "-")
                : preferences.getString("widgetAktualneDatabase", "-");

        colorText = preferences.getInt("widgetAktualneColorTxt", Color.WHITE);
        // The default background is black with alpha 0x88, which is 136 of 255, so the panel is
        // semi-transparent.
        colorBackground = preferences.getInt("widgetAktualneColorBg", 0x88000000);
        backgroundType = preferences.getInt("widgetAktualneBgTypeInt", 0);

        // The default slot layout is city 0, wind 8, wind direction 4, update time 10, temperature
        // 2 and weather state 1. These are the indices passed to formatCurrentFull.
        dataPosition1 = preferences.getInt("widgetAktualneDataPos1", 0);
        dataPosition2 = preferences.getInt("widgetAktualneDataPos2", 8);
        dataPosition3 = preferences.getInt("widgetAktualneDataPos3", 4);
        dataPosition4 = preferences.getInt("widgetAktualneDataPos4", 10);
        dataPosition5 = preferences.getInt("widgetAktualneDataPos5", 2);
        dataPosition6 = preferences.getInt("widgetAktualneDataPos6", 1);

        // Size settings default to 100 and scale the dimension passed with them in
        // setTextSizeScaled.
        textSize1 = preferences.getInt("widgetAktualneTextSize1", 100);
        textSize2 = preferences.getInt("widgetAktualneTextSize2", 100);
        textSize3 = preferences.getInt("widgetAktualneTextSize3", 100);
        textSize4 = preferences.getInt("widgetAktualneTextSize4", 100);
        textSize5 = preferences.getInt("widgetAktualneTextSize5", 100);
        textSize6 = preferences.getInt("widgetAktualneTextSize6", 100);
        textSize7 = preferences.getInt("widgetAktualneTextSize7", 100);

        textVisible1 = preferences.getBoolean("widgetAktualneTextVis1", true);
        textVisible2 = preferences.getBoolean("widgetAktualneTextVis2", true);
        textVisible3 = preferences.getBoolean("widgetAktualneTextVis3", true);
        textVisible4 = preferences.getBoolean("widgetAktualneTextVis4", true);
        textVisible5 = preferences.getBoolean("widgetAktualneTextVis5", true);
        textVisible6 = preferences.getBoolean("widgetAktualneTextVis6", true);

        imageDisplayEnabled = preferences.getBoolean("widgetAktualneImgDisplay", true);

        try {
            // These are static fields, so they must be set before the constructor runs. They also
            // change the database and table for any other code that uses CurrentWeatherLookupDb
            // afterwards.
            CurrentWeatherLookupDb.databaseName = "db_aktualne.db";
            CurrentWeatherLookupDb.tableName = "aktualne";
            weatherDatabase = new CurrentWeatherLookupDb(context);
            weatherDatabase.reopen();
            cursor = weatherDatabase.queryByCityId(cityId);

            // Each row replaces weatherEntry with a new object, so with several rows for one city
            // id the last row read wins.
            while (!cursor.isAfterLast()) {
                weatherEntry = new CurrentWeather();
                weatherEntry.id = cursor.getString(cursor.getColumnIndex("_id"));
                weatherEntry.cityId = cursor.getString(cursor.getColumnIndex("cityid"));
                weatherEntry.cityName = cursor.getString(cursor.getColumnIndex("cityname"));
                weatherEntry.timestamp = cursor.getString(cursor.getColumnIndex("dt"));
                weatherEntry.description = cursor.getString(cursor.getColumnIndex("description"));
                weatherEntry.pressure = cursor.getString(cursor.getColumnIndex("pressure"));
                weatherEntry.temp = cursor.getString(cursor.getColumnIndex("temp"));
                weatherEntry.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
                weatherEntry.windchill = cursor.getString(cursor.getColumnIndex("windchill"));
                weatherEntry.dir = cursor.getString(cursor.getColumnIndex("dir"));
                weatherEntry.speed = cursor.getString(cursor.getColumnIndex("speed"));
                weatherEntry.sunrise = cursor.getString(cursor.getColumnIndex("sunrise"));
                weatherEntry.sunset = cursor.getString(cursor.getColumnIndex("sunset"));
                weatherEntry.imgDay = cursor.getString(cursor.getColumnIndex("icon_d"));
                weatherEntry.imgNight = cursor.getString(cursor.getColumnIndex("icon_n"));

                // Day or night is judged from the row's own timestamp against its sunrise and
                // sunset. That flag drives both the icon chosen here and the background column
                // below.
                weatherEntry.isDay = isDayAt(weatherEntry.timestamp, weatherEntry.sunrise, weatherEntry.sunset);
                weatherEntry.imgWeather = getIconResId(context, weatherEntry.isDay, false, weatherEntry.imgDay, weatherEntry.imgNight);

                String bgIcon = weatherEntry.isDay
                        ? cursor.getString(cursor.getColumnIndex("icon_bg_d"))
                        : cursor.getString(cursor.getColumnIndex("icon_bg_n"));
                // getIdentifier returns 0 when no drawable has that name. Background types 2 and 3
                // later decode this id.
                weatherEntry.imgBg = context.getResources().getIdentifier(bgIcon, "drawable", context.getPackageName());

                cursor.moveToNext();
            }
        } catch (Exception e) {
            // suppress
        } finally {
            // Each close has its own try, so a null cursor from a failed query cannot stop the
            // database from being closed.
            try { cursor.close(); } catch (Exception ignored) { }
            try { weatherDatabase.close(); } catch (Exception ignored) { }
        }
    }

    /**
     * Parses the configured day and night times as HH:mm and passes the current hour and minute
     * with both times to isInDayRange. For example, "06:30" yields hour 6 and minute 30.
     */
    private void updateDayNightState() {
        try {
            Calendar dayTime = Calendar.getInstance();
            Calendar nightTime = Calendar.getInstance();
            SimpleDateFormat dn = new SimpleDateFormat("HH:mm", Locale.getDefault());
            dayTime.setTime(dn.parse(dayTimeText));
            nightTime.setTime(dn.parse(nightTimeText));
            Calendar currentTime = Calendar.getInstance();
            isNight = isInDayRange(currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE),
                    dayTime.get(Calendar.HOUR_OF_DAY), dayTime.get(Calendar.MINUTE),
                    nightTime.get(Calendar.HOUR_OF_DAY), nightTime.get(Calendar.MINUTE));
        } catch (Exception e) {
            // Any failure, such as text that does not match HH:mm or is null, forces isNight to
            // true.
            isNight = true;
        }
    }

    @Override
    public RemoteViews buildRemoteViews(Context context) {
        // Returns a fresh view tree from the same layout that updateWidget inflates.
        return new RemoteViews(context.getPackageName(), R.layout.widget_aktualne);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass call comes first so that the standard widget broadcasts are still
        // dispatched before the custom actions are checked.
        super.onReceive(context, intent);

        try {
            // The first-start action reruns the full refresh only when the intent carries extras.
            // Each action has its own try, so a failure in one branch does not skip the checks
            // after it.
            if (firstStartAction.equals(intent.getAction()) && intent.getExtras() != null) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName thisAppWidgetComponent = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Aktualne.class.getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponent);
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        } catch (Exception e) {
            // suppress
        }

        try {
            // The updating action reruns the full refresh for every placed instance, with no
            // extras required.
            if (updatingAction.equals(intent.getAction())) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName thisAppWidgetComponent = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Aktualne.class.getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponent);
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        } catch (Exception e) {
            // suppress
        }

        try {
            // Only shows the progress label. The label is hidden again when setClickIntents runs
            // during the next full update.
            if (downloadingAction.equals(intent.getAction())) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName thisAppWidgetComponent = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Aktualne.class.getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponent);

                // This sends a partial update that carries only the visible progress label. The
                // remaining views keep what they show until the next onUpdate redraws the widget.
                for (int widgetId : appWidgetIds) {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_aktualne);
                    remoteViews.setViewVisibility(R.id.txtUpdateWidget, View.VISIBLE);
                    appWidgetManager.partiallyUpdateAppWidget(widgetId, remoteViews);
                }
            }
        } catch (Exception e) {
            // suppress
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // The shared alarm is cancelled only once no instance is left placed.
        try {
            // Counts the instances still registered for this provider after the deletion. Any
            // exception from the lookup or the cancel is swallowed.
            if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne.class)).length == 0) {
                alarmManager.cancel(alarmIntent);
            }
        } catch (Exception ignored) { }
    }

    @Override
    public void onDisabled(Context context) {
        // The framework calls onDisabled when the last instance is removed, so the shared alarm is
        // cancelled here as well.
        try { alarmManager.cancel(alarmIntent); } catch (Exception ignored) { }
    }

    @Override
    public void onEnabled(Context context) {
    }

    /**
     * Builds the complete view state for one widget id from the fields loaded in onUpdate and then
     * always hands off to setClickIntents, which performs the actual push.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_aktualne);

        try {
            // Text colours are applied even when no weather row was loaded, so colour changes take
            // effect without data.
            remoteViews.setInt(R.id.txtCity, "setTextColor", colorText);
            remoteViews.setInt(R.id.txtWind, "setTextColor", colorText);
            remoteViews.setInt(R.id.txtWindDir, "setTextColor", colorText);
            remoteViews.setInt(R.id.txtUpdateTime, "setTextColor", colorText);
            remoteViews.setInt(R.id.txtTemp, "setTextColor", colorText);
            remoteViews.setInt(R.id.txtWeatherState, "setTextColor", colorText);
            remoteViews.setInt(R.id.txtUpdateWidget, "setTextColor", colorText);

            if (weatherEntry != null) {
                // Each text view gets its own size setting, one per slot. The three secondary
                // lines share the same base dimension.
                setTextSizeScaled(remoteViews, R.id.txtCity, context.getResources().getDimension(R.dimen.widget_aktualne_left), textSize1);
                setTextSizeScaled(remoteViews, R.id.txtWind, context.getResources().getDimension(R.dimen.widget_aktualne_left_2), textSize2);
                setTextSizeScaled(remoteViews, R.id.txtWindDir, context.getResources().getDimension(R.dimen.widget_aktualne_left_2), textSize3);
                setTextSizeScaled(remoteViews, R.id.txtUpdateTime, context.getResources().getDimension(R.dimen.widget_aktualne_left_2), textSize4);
                setTextSizeScaled(remoteViews, R.id.txtTemp, context.getResources().getDimension(R.dimen.widget_aktualne_temp), textSize5);
                setTextSizeScaled(remoteViews, R.id.txtWeatherState, context.getResources().getDimension(R.dimen.widget_aktualne_temp_text), textSize6);
                setTextSizeScaled(remoteViews, R.id.txtUpdateWidget, context.getResources().getDimension(R.dimen.widget_update), textSize7);

                // The progress label has no visibility setting here; setClickIntents controls it.
                setViewVisible(remoteViews, R.id.txtCity, textVisible1);
                setViewVisible(remoteViews, R.id.txtWind, textVisible2);
                setViewVisible(remoteViews, R.id.txtWindDir, textVisible3);
                setViewVisible(remoteViews, R.id.txtUpdateTime, textVisible4);
                setViewVisible(remoteViews, R.id.txtTemp, textVisible5);
                setViewVisible(remoteViews, R.id.txtWeatherState, textVisible6);

                remoteViews.setTextViewText(R.id.txtTemp, formatCurrentFull(context, weatherEntry, dataPosition5));
                remoteViews.setTextViewText(R.id.txtWeatherState, formatCurrentFull(context, weatherEntry, dataPosition6));
                remoteViews.setTextViewText(R.id.txtCity, formatCurrentFull(context, weatherEntry, dataPosition1));
                remoteViews.setTextViewText(R.id.txtWind, formatCurrentFull(context, weatherEntry, dataPosition2));
                remoteViews.setTextViewText(R.id.txtWindDir, formatCurrentFull(context, weatherEntry, dataPosition3));
                remoteViews.setTextViewText(R.id.txtUpdateTime, formatCurrentFull(context, weatherEntry, dataPosition4));

                remoteViews.setImageViewResource(R.id.imgWeather, weatherEntry.imgWeather);

                // Background types 0 to 5 are handled below. Any other value leaves the three
                // background views as the layout defines them. ltBgTransparent is shown only for
                // types 3 and 5, the latter only when a photo is actually used.
                if (backgroundType == 0) {
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                    // The tint is applied fully opaque and the alpha is set separately. For the
                    // default 0x88000000 the filter becomes argb(255, 0, 0, 0) and the alpha
                    // becomes 136.
                    remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(colorBackground), Color.green(colorBackground), Color.blue(colorBackground)));
                    remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(colorBackground));
                } else if (backgroundType == 1) {
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                    // Same as type 0, but with the square drawable.
                    remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_square);
                    remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(colorBackground), Color.green(colorBackground), Color.blue(colorBackground)));
                    remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(colorBackground));
                } else if (backgroundType == 2) {
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                    // Decodes the weather-dependent background drawable chosen in loadWeatherData,
                    // sampled to the widget's minimum width and height.
                    remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, weatherEntry.imgBg, minWidth, minHeight));
                } else if (backgroundType == 3) {
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, weatherEntry.imgBg, minWidth, minHeight));
                } else if (backgroundType == 4) {
                    // The day/night choice comes from the row's sunrise and sunset, not from
                    // isNight.
                    if (weatherEntry.isDay) {
                        // A photo is used only when image display is enabled and the file exists.
                        // Otherwise the branch falls back to the rounded tinted panel of type 0.
                        if (imageDisplayEnabled && hasDataFile(getDatabaseName(widgetId) + "_day.jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            // The photo path is the WetterDE folder in external storage, plus the
                            // database name and "_day.jpg". A database name of "abc" gives
                            // abc_day.jpg.
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + getDatabaseName(widgetId) + "_day.jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(colorBackground), Color.green(colorBackground), Color.blue(colorBackground)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(colorBackground));
                        }
                    } else {
                        if (imageDisplayEnabled && hasDataFile(getDatabaseName(widgetId) + "_night.jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + getDatabaseName(widgetId) + "_night.jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(colorBackground), Color.green(colorBackground), Color.blue(colorBackground)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(colorBackground));
                        }
                    }
                } else if (backgroundType == 5) {
                    // Type 5 follows the same photo rules as type 4 but also shows ltBgTransparent
                    // over the photo.
                    if (weatherEntry.isDay) {
                        if (imageDisplayEnabled && hasDataFile(getDatabaseName(widgetId) + "_day.jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + getDatabaseName(widgetId) + "_day.jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(colorBackground), Color.green(colorBackground), Color.blue(colorBackground)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(colorBackground));
                        }
                    } else {
                        if (imageDisplayEnabled && hasDataFile(getDatabaseName(widgetId) + "_night.jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + getDatabaseName(widgetId) + "_night.jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(colorBackground), Color.green(colorBackground), Color.blue(colorBackground)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(colorBackground));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // suppress
        } finally {
            // Runs in finally, so even after an exception the widget gets its click targets and
            // receives an update.
            setClickIntents(context, appWidgetManager, widgetId);
        }
    }

    /**
     * The same location flag used for the city id selects which stored name is returned. That name
     * prefixes the day and night photo files. The widgetId argument does not affect the result.
     */
    private String getDatabaseName(int widgetId) {
        return preferences.getBoolean("widgetAktualneLocation", true)
                ? preferences.getString("databazovyNazov3", "-")
                : preferences.getString("widgetAktualneRegioDatabase", "");
    }

    private void setClickIntents(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        // Hides the progress label shown by the downloading branch of onReceive, so every full
        // update clears it.
        remoteViews.setViewVisibility(R.id.txtUpdateWidget, View.INVISIBLE);
        // Using the widget id as the request code keeps each widget's PendingIntents separate.
        // FLAG_UPDATE_CURRENT refreshes the extras of a matching existing intent.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, widgetId,
                new Intent(context, Menu_Fragments.class), PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltClick, pendingIntent1);

        Intent intent2 = new Intent(context, Activity_Aktualne_WidgetNastavenia.class);
        // The settings activity receives the id of the widget it should configure.
        intent2.putExtra("settWidgetId", widgetId);
        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, widgetId, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltCustomizeWidget, pendingIntent2);

        Intent intent3 = new Intent(context, MyService.class);
        intent3.setAction(downloadingAction);
        // Tapping the update area starts MyService with the downloading action.
        PendingIntent pendingIntent3 = PendingIntent.getService(context, widgetId, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltUpdateWidget, pendingIntent3);

        // This is a full update, so it replaces everything set on the widget, including the label
        // shown by the earlier partial update.
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }
}
