/*
 * Drives a home-screen widget that shows the clock, the date, a meniny line and the current
 * weather for one city. On each update, onUpdate fills the instance fields from the calendar, the
 * preferences and the weather database, schedules a time update, then builds a RemoteViews per
 * widget id and pushes it through bindClickIntents. onReceive turns the custom broadcast actions
 * into either a full onUpdate or a partial update that only shows the update indicator. The
 * loaders must run before updateWidget, because it reads only the fields they set. The static
 * alarm pair is stored through setAlarm and cancelled when the last instance goes away.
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
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherFileDb;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;
import talravex.jan.wetter.osterreich.free.services.MyService;

/**
 * Fields such as preferences, baseTextSize, timeFormat, dateFormat, minWidth and minHeight are
 * used but not declared here, so they come from BaseWidgetProvider.
 */
public class WidgetAppWidgetProvider_Aktualne_Cas extends BaseWidgetProvider {

    // Local receiver/update action constants
    public static String firstStartAction = "INTENT_FIRST_START";
    /**
     * onReceive matches each of these strings with equals against the incoming intent action.
     * downloadingAction is also set on the service intent bound to the update button, so the
     * service and this receiver share that string.
     */
    public static String updatingAction = "INTENT_UPDATING";
    public static String downloadingAction = "INTENT_DOWNLOADING";
    public static String updateTimeAction = "UPDATE_TIME";

    // Widget configuration values
    private int backgroundType;
    /**
     * ARGB value whose alpha and RGB parts are applied separately in updateWidget; the default
     * 0x88000000 gives black at alpha 0x88, which is 136 of 255.
     */
    private int backgroundColor;
    /**
     * Default 0xffffffff is opaque white, applied to every text view even when no weather row was
     * loaded.
     */
    private int textColor;

    // Database values
    private CurrentWeatherFileDb database;
    /**
     * Kept as a field so the finally block in loadWidgetData can close it whatever step failed.
     */
    private Cursor cursor;
    /**
     * Holds the last row read for the chosen city. While it is null, updateWidget skips all size,
     * visibility, text, icon and background binding and sends only colours and click intents.
     */
    private CurrentWeather weatherData;

    // Widget data values
    private int dataPos1;
    /**
     * Slot selectors passed to both formatCurrentCompact and getWidgetIcon, so the text and the
     * icon of a slot always follow the same value; the defaults are 0, 3 and 6.
     */
    private int dataPos2;
    private int dataPos3;
    /**
     * Scale values, default 100, each passed to setTextSizeScaled together with a base dimension
     * from resources.
     */
    private int cityTextSize;
    private int timeTextSize;
    private int dateTextSize;
    private int meninyTextSize;
    private int tempTextSize;
    private int weatherStateTextSize;
    private int data1TextSize;
    private int data2TextSize;
    private int data3TextSize;
    private int updateTextSize;

    // Widget element visible values
    private boolean cityVisible;
    /**
     * Read only inside the weatherData branch of updateWidget, so they have no effect while no row
     * is loaded.
     */
    private boolean timeVisible;
    private boolean dateVisible;
    private boolean meninyVisible;
    private boolean tempVisible;
    private boolean weatherStateVisible;
    private boolean data1Visible;
    private boolean data2Visible;
    private boolean data3Visible;

    // Date time values
    private Date currentDate;
    /**
     * Built once per loadCalendar call and shown as is; it changes only when the next update runs.
     */
    private String meninyText;
    private String dateText;
    private String meninyLabel;
    private String[] meninyNames;
    private String[] meninyStatuses;
    /**
     * When false, background types 4 and 5 always fall back to the tinted rounded shape, even if a
     * stored photo exists.
     */
    private boolean imgDisplay;

    // Widget values
    private RemoteViews remoteViews;
    private boolean isNight;

    // Update alarm
    private static AlarmManager alarmManager;
    /**
     * Static so the pair outlives the provider object that stored it; they are only ever assigned
     * through setAlarm.
     */
    private static PendingIntent alarmPendingIntent;

    /**
     * The three loads fill every field updateWidget reads, so they must run before the loop; the
     * time alarm is rescheduled with the ids being refreshed on every pass.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        loadSettings(context);
        loadCalendar(context);
        loadWidgetData(context);
        scheduleTimeUpdate(context, WidgetAppWidgetProvider_Aktualne_Cas.class, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Load shared preferences data and DB weather data.
     *
     * @param context Application context
     */
    private void loadWidgetData(Context context) {
        // Calculate device density
        baseTextSize = context.getResources().getDisplayMetrics().density;

        // Filter options
        String filtBudova = preferences.getBoolean("widgetAktualneCasLocation", true) ? preferences.getString("aktualne_cityid3", "-") : preferences.getString("widgetAktualneCasDatabase", "-");

        // Layout configuration
        textColor = preferences.getInt("widgetAktualneCasColorTxt", 0xffffffff);
        // A preference stores the whole ARGB int; updateWidget later splits it into an opaque tint
        // and a separate alpha.
        backgroundColor = preferences.getInt("widgetAktualneCasColorBg", 0x88000000);
        backgroundType = preferences.getInt("widgetAktualneCasBgTypeInt", 0);
        // Defaults 0, 3 and 6 choose three different values for the three data slots when the user
        // has chosen none.
        dataPos1 = preferences.getInt("widgetAktualneCasDataPos1", 0);
        dataPos2 = preferences.getInt("widgetAktualneCasDataPos2", 3);
        dataPos3 = preferences.getInt("widgetAktualneCasDataPos3", 6);

        // Keys numbered 1 to 10 follow the order city, time, date, meniny, temperature, state,
        // data 1 to 3 and update label.
        cityTextSize = preferences.getInt("widgetAktualneCasTextSize1", 100);
        timeTextSize = preferences.getInt("widgetAktualneCasTextSize2", 100);
        dateTextSize = preferences.getInt("widgetAktualneCasTextSize3", 100);
        meninyTextSize = preferences.getInt("widgetAktualneCasTextSize4", 100);
        tempTextSize = preferences.getInt("widgetAktualneCasTextSize5", 100);
        weatherStateTextSize = preferences.getInt("widgetAktualneCasTextSize6", 100);
        data1TextSize = preferences.getInt("widgetAktualneCasTextSize7", 100);
        data2TextSize = preferences.getInt("widgetAktualneCasTextSize8", 100);
        data3TextSize = preferences.getInt("widgetAktualneCasTextSize9", 100);
        updateTextSize = preferences.getInt("widgetAktualneCasTextSize10", 100);

        // Keys numbered 1 to 9 follow the same order as the size keys; the update label has no
        // visibility key because bindClickIntents and onReceive set it.
        cityVisible = preferences.getBoolean("widgetAktualneCasTextVis1", true);
        timeVisible = preferences.getBoolean("widgetAktualneCasTextVis2", true);
        dateVisible = preferences.getBoolean("widgetAktualneCasTextVis3", true);
        meninyVisible = preferences.getBoolean("widgetAktualneCasTextVis4", true);
        tempVisible = preferences.getBoolean("widgetAktualneCasTextVis5", true);
        weatherStateVisible = preferences.getBoolean("widgetAktualneCasTextVis6", true);
        data1Visible = preferences.getBoolean("widgetAktualneCasTextVis7", true);
        data2Visible = preferences.getBoolean("widgetAktualneCasTextVis8", true);
        data3Visible = preferences.getBoolean("widgetAktualneCasTextVis9", true);
        // Defaults to true, so stored photos are used unless the user turns them off.
        imgDisplay = preferences.getBoolean("widgetAktualneCasImgDisplay", true);

        // Any failure below only stops reading, so fields already set stay and weatherData keeps
        // whatever it held before.
        try {
            // Set names of database and table
            CurrentWeatherFileDb.databaseName = "db_aktualne.db";
            // The names are static fields of CurrentWeatherFileDb, so they are assigned before the
            // object is built and opened and stay set for later instances.
            CurrentWeatherFileDb.tableName = "aktualne";
            database = new CurrentWeatherFileDb(context);

            // Database
            database.reopen();
            // Every row for the city id is read and each pass overwrites weatherData, so the last
            // row wins. For an empty result isAfterLast is true at once and weatherData is left
            // unchanged.
            cursor = database.queryByCityId(filtBudova);
            while (!cursor.isAfterLast()) {
                weatherData = new CurrentWeather();
                weatherData.id = cursor.getString(cursor.getColumnIndex("_id"));
                weatherData.cityId = cursor.getString(cursor.getColumnIndex("cityid"));
                weatherData.cityName = cursor.getString(cursor.getColumnIndex("cityname"));
                weatherData.timestamp = cursor.getString(cursor.getColumnIndex("dt"));
                weatherData.description = cursor.getString(cursor.getColumnIndex("description"));
                weatherData.pressure = cursor.getString(cursor.getColumnIndex("pressure"));
                weatherData.temp = cursor.getString(cursor.getColumnIndex("temp"));
                weatherData.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
                weatherData.windchill = cursor.getString(cursor.getColumnIndex("windchill"));
                weatherData.dir = cursor.getString(cursor.getColumnIndex("dir"));
                weatherData.speed = cursor.getString(cursor.getColumnIndex("speed"));
                weatherData.sunrise = cursor.getString(cursor.getColumnIndex("sunrise"));
                weatherData.sunset = cursor.getString(cursor.getColumnIndex("sunset"));
                weatherData.imgDay = cursor.getString(cursor.getColumnIndex("icon_d"));
                weatherData.imgNight = cursor.getString(cursor.getColumnIndex("icon_n"));
                // The row's own timestamp, sunrise and sunset decide day or night, and that one
                // flag picks both the weather icon and which background column is read below.
                weatherData.isDay = isDayAt(weatherData.timestamp, weatherData.sunrise, weatherData.sunset);
                weatherData.imgWeather = getIconResId(context, weatherData.isDay, false, weatherData.imgDay, weatherData.imgNight);
                // getIdentifier returns 0 when no drawable has that name; this id feeds the
                // picture backgrounds of types 2 and 3.
                weatherData.imgBg = context.getResources().getIdentifier(
                        weatherData.isDay ? cursor.getString(cursor.getColumnIndex("icon_bg_d")) : cursor.getString(cursor.getColumnIndex("icon_bg_n")), "drawable", context.getPackageName());
                // Without this step the loop would never reach isAfterLast.
                cursor.moveToNext();
            }
        } catch (Exception e) {
            // Keep the previously loaded data
        } finally {
            // Each close has its own try, so a cursor that was never assigned because opening
            // failed does not stop the database from being closed.
            try {
                cursor.close();
            } catch (Exception e) {
            }
            try {
                database.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Loading Date and Time data.
     *
     * @param context Application context
     */
    private void loadCalendar(Context context) {
        // Any failure in this block lands in the catch, which sets only isNight, so the other
        // fields keep the values they had before.
        try {
            // Day start
            Calendar d = Calendar.getInstance();

            // Night start
            Calendar n = Calendar.getInstance();

            // Set formatting
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // In locales whose day names are lower case, updateWidget upper-cases the first letter
            // of this text before showing it.
            dateFormat = new SimpleDateFormat("EEEE, dd. MMMM", Locale.getDefault());

            // Saint's Day
            meninyLabel = context.getResources().getString(R.string.widget_meniny);

            // Saints' Names common/leap year
            GregorianCalendar greg = new GregorianCalendar();

            // Current time
            Calendar c = Calendar.getInstance();
            // A leap year has 366 days, so it uses its own pair of arrays; the index used below is
            // DAY_OF_YEAR, which is 1 on 1 January and up to 366.
            if (greg.isLeapYear(c.get(Calendar.YEAR))) {
                meninyNames = context.getResources().getStringArray(R.array.array_meniny_lenient);
                meninyStatuses = context.getResources().getStringArray(R.array.array_meniny_lenient_status);
            } else {
                meninyNames = context.getResources().getStringArray(R.array.array_meniny);
                meninyStatuses = context.getResources().getStringArray(R.array.array_meniny_status);
            }
            currentDate = new Date();
            // When the status entry for today is "1", the label and a space come before the name,
            // so label L and name N give "L N"; any other status shows the name alone.
            meninyText = (meninyStatuses[c.get(Calendar.DAY_OF_YEAR)].equalsIgnoreCase("1") ? meninyLabel + " " : "") + meninyNames[c.get(Calendar.DAY_OF_YEAR)];

            dateText = dateFormat.format(currentDate);
            // Parsing with "HH:mm" sets the date part to a fixed base day, but only hour and
            // minute are read afterwards, so "06:30" gives 6 and 30.
            d.setTime(timeFormat.parse(dayTimeText));
            n.setTime(timeFormat.parse(nightTimeText));
            // Current hour and minute are passed first, then the two parsed bounds; the boolean
            // result is stored in isNight.
            isNight = isInDayRange(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), d.get(Calendar.HOUR_OF_DAY), d.get(Calendar.MINUTE), n.get(Calendar.HOUR_OF_DAY), n.get(Calendar.MINUTE));
        } catch (Exception ex) {
            // A missing array entry or an unparsable time leaves isNight true.
            isNight = true;
        }
    }

    @Override
    public RemoteViews buildRemoteViews(Context context) {
        // Uses the same layout that updateWidget inflates.
        return new RemoteViews(context.getPackageName(), R.layout.widget_aktualne_cas);
    }

    /**
     * A fresh RemoteViews is made on every call and stored in the field, because bindClickIntents
     * reads the field to add intents and push it.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Get widget layout
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_aktualne_cas);

        // An exception at any step stops binding at that point, but the finally block still pushes
        // whatever was bound so far.
        try {
            // Text color
            remoteViews.setInt(R.id.txtCityWidget, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTime, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtMeniny, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtDateWidget, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTemp, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtWeatherState, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtUpdateWidget, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtWeatherData1, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtWeatherData2, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtWeatherData3, "setTextColor", textColor);

            // Colours above are set even without data, so a widget with no row still shows its
            // text in the chosen colour.
            if (weatherData != null) {

                // Set text size
                setTextSizeScaled(remoteViews, R.id.txtCityWidget, context.getResources().getDimension(R.dimen.widget_regio_desc), cityTextSize);
                setTextSizeScaled(remoteViews, R.id.txtTime, context.getResources().getDimension(R.dimen.widget_aktualne_cas_time), timeTextSize);
                setTextSizeScaled(remoteViews, R.id.txtDateWidget, context.getResources().getDimension(R.dimen.widget_regio_desc), dateTextSize);
                setTextSizeScaled(remoteViews, R.id.txtMeniny, context.getResources().getDimension(R.dimen.widget_regio_desc), meninyTextSize);
                setTextSizeScaled(remoteViews, R.id.txtTemp, context.getResources().getDimension(R.dimen.widget_aktualne_cas_temp), tempTextSize);
                setTextSizeScaled(remoteViews, R.id.txtWeatherState, context.getResources().getDimension(R.dimen.widget_aktualne_cas_weatherstate_text), weatherStateTextSize);
                setTextSizeScaled(remoteViews, R.id.txtWeatherData1, context.getResources().getDimension(R.dimen.widget_aktualne_cas_data_text), data1TextSize);
                setTextSizeScaled(remoteViews, R.id.txtWeatherData2, context.getResources().getDimension(R.dimen.widget_aktualne_cas_data_text), data2TextSize);
                setTextSizeScaled(remoteViews, R.id.txtWeatherData3, context.getResources().getDimension(R.dimen.widget_aktualne_cas_data_text), data3TextSize);
                setTextSizeScaled(remoteViews, R.id.txtUpdateWidget, context.getResources().getDimension(R.dimen.widget_update), updateTextSize);

                // Set text visible
                setViewVisible(remoteViews, R.id.txtCityWidget, cityVisible);
                setViewVisible(remoteViews, R.id.txtTime, timeVisible);
                setViewVisible(remoteViews, R.id.txtDateWidget, dateVisible);
                setViewVisible(remoteViews, R.id.txtMeniny, meninyVisible);
                setViewVisible(remoteViews, R.id.txtTemp, tempVisible);
                setViewVisible(remoteViews, R.id.txtWeatherState, weatherStateVisible);
                setViewVisible(remoteViews, R.id.txtWeatherData1, data1Visible);
                setViewVisible(remoteViews, R.id.txtWeatherData2, data2Visible);
                setViewVisible(remoteViews, R.id.txtWeatherData3, data3Visible);

                // Bind text to layout
                remoteViews.setTextViewText(R.id.txtTemp, formatCurrentFull(context, weatherData, 2));
                remoteViews.setTextViewText(R.id.txtWeatherState, formatCurrentFull(context, weatherData, 1));
                remoteViews.setTextViewText(R.id.txtCityWidget, formatCurrentFull(context, weatherData, 0));
                // The slot values loaded from preferences choose what each data view shows; the
                // icon calls below use the same values.
                remoteViews.setTextViewText(R.id.txtWeatherData1, formatCurrentCompact(context, weatherData, dataPos1));
                remoteViews.setTextViewText(R.id.txtWeatherData2, formatCurrentCompact(context, weatherData, dataPos2));
                remoteViews.setTextViewText(R.id.txtWeatherData3, formatCurrentCompact(context, weatherData, dataPos3));

                // Bind icons to layout
                remoteViews.setImageViewResource(R.id.imgWeatherData1, getWidgetIcon(context, dataPos1));
                remoteViews.setImageViewResource(R.id.imgWeatherData2, getWidgetIcon(context, dataPos2));
                remoteViews.setImageViewResource(R.id.imgWeatherData3, getWidgetIcon(context, dataPos3));

                // Values from calendar
                remoteViews.setTextViewText(R.id.txtTime, timeFormat.format(currentDate));
                remoteViews.setTextViewText(R.id.txtMeniny, meninyText);
                // Only the first character is upper-cased and the rest is kept, so a date starting
                // with a lower-case day name gets a capital; an empty dateText throws and is
                // caught below.
                remoteViews.setTextViewText(R.id.txtDateWidget, dateText.substring(0, 1).toUpperCase() + dateText.substring(1));

                // Icon
                remoteViews.setImageViewResource(R.id.imgWeather, weatherData.imgWeather);

                // Background type
                if (backgroundType == 0) {
                    // Rounded background/configurable transparency
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                    // The tint is forced opaque and the alpha is applied separately, so 0x88336699
                    // becomes filter 0xFF336699 with alpha 136.
                    remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(0xFF, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                    remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                } else if (backgroundType == 1) {
                    // Rectangular background/configurable transparency
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_square);
                    remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(0xFF, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                    remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                } else if (backgroundType == 2) {
                    // Background/opaque
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                    // Decoded at minWidth by minHeight; if imgBg is 0 because no drawable matched,
                    // the decode gets that id as is.
                    remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, weatherData.imgBg, minWidth, minHeight));
                } else if (backgroundType == 3) {
                    // Background/transparency
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, weatherData.imgBg, minWidth, minHeight));
                } else if (backgroundType == 4) {
                    // Stored image background/opaque
                    if (weatherData.isDay) {
                        // Day
                        if (imgDisplay && hasDataFile(getLocationKey(appWidgetId) + "_day.jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + getLocationKey(appWidgetId) + "_day.jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(0xFF, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }
                    } else {
                        // Night
                        if (imgDisplay && hasDataFile(getLocationKey(appWidgetId) + "_night.jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + getLocationKey(appWidgetId) + "_night.jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(0xFF, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }
                    }
                } else if (backgroundType == 5) {
                    // Stored image background/transparency
                    if (weatherData.isDay) {
                        // Day
                        if (imgDisplay && hasDataFile(getLocationKey(appWidgetId) + "_day.jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + getLocationKey(appWidgetId) + "_day.jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(0xFF, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }
                    } else {
                        // Night
                        if (imgDisplay && hasDataFile(getLocationKey(appWidgetId) + "_night.jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + getLocationKey(appWidgetId) + "_night.jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(0xFF, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }
                    }
                }
            }
        } catch (Exception ex) {

        } finally {
            // Running in finally means click intents are bound and the widget is pushed even after
            // a failed bind, so taps keep working.
            bindClickIntents(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Uses the same location toggle as loadWidgetData but reads "databazovyNazov3" in the location
     * case and defaults to an empty string otherwise. The result depends only on preferences, so
     * every instance of this provider gets the same key.
     */
    private String getLocationKey(int appWidgetId) {
        return preferences.getBoolean("widgetAktualneCasLocation", true) ? preferences.getString("databazovyNazov3", "-") : preferences.getString("widgetAktualneCasDatabase", "");
    }

    /**
     * Hides the indicator that the downloading broadcast made visible, so each full update also
     * clears it.
     */
    private void bindClickIntents(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Hide update indicator
        remoteViews.setViewVisibility(R.id.txtUpdateWidget, View.INVISIBLE);

        // Open application home screen
        Intent homeIntent = new Intent(context, Menu_Fragments.class);
        // The widget id is the request code, so each instance gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        PendingIntent configIntent = PendingIntent.getActivity(context, appWidgetId, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltClick, configIntent);

        // Customize widget settings
        Intent customizeIntent = new Intent(context, Activity_Aktualne_Cas_WidgetNastavenia.class);
        // The settings screen receives the id of the tapped widget under "settWidgetId".
        customizeIntent.putExtra("settWidgetId", appWidgetId);
        PendingIntent customizePendingIntent = PendingIntent.getActivity(context, appWidgetId, customizeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltCustomizeWidget, customizePendingIntent);

        // Download service
        Intent downloadIntent = new Intent(context, MyService.class);
        // The service is started with the downloading action, the same string onReceive handles to
        // show the indicator.
        downloadIntent.setAction(downloadingAction);
        PendingIntent pendingDownloadIntent = PendingIntent.getService(context, appWidgetId, downloadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltUpdateWidget, pendingDownloadIntent);

        // A full update replaces the whole view of this widget with what was bound here.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    /**
     * Calling super first keeps the standard widget broadcasts routed to onUpdate, onDeleted,
     * onEnabled and onDisabled. Each custom action then has its own try, so a failure in one
     * refresh is swallowed and the checks below still run.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Must ensure that the default behavior of WidgetProvider is retained
        super.onReceive(context, intent);

        try {
            // First start refreshes every instance only when the intent carries extras; without
            // extras it does nothing.
            if (firstStartAction.equals(intent.getAction())) {
                if (intent.getExtras() != null) {
                    // Refresh widget - Update receiver
                    AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                    onUpdate(context, mgr, mgr.getAppWidgetIds(new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Aktualne_Cas.class.getName())));
                }
            }
        } catch (Exception ex) {
        }
        try {
            // A full refresh of every instance of this provider, reading preferences and the
            // database again.
            if (updatingAction.equals(intent.getAction())) {
                // Refresh widget - Update receiver
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                onUpdate(context, mgr, mgr.getAppWidgetIds(new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Aktualne_Cas.class.getName())));
            }
        } catch (Exception ex) {
        }
        try {
            // Only shows the indicator on each instance; the texts are refreshed later by the
            // updating action or the time alarm.
            if (downloadingAction.equals(intent.getAction())) {
                // Refresh widget - Download receiver
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                for (int appWidgetId : mgr.getAppWidgetIds(new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Aktualne_Cas.class.getName()))) {
                    // The new views carry only the visible indicator. A partial update keeps the
                    // texts, icons and click intents already shown until the next full update.
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_aktualne_cas);
                    remoteViews.setViewVisibility(R.id.txtUpdateWidget, View.VISIBLE);
                    mgr.partiallyUpdateAppWidget(appWidgetId, remoteViews);
                }
            }
        } catch (Exception ex) {
        }
        try {
            // Sent by the scheduled time alarm; it runs onUpdate, which also schedules the next
            // time update.
            if (updateTimeAction.equals(intent.getAction())) {
                // Refresh widget - Schedule receiver
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                onUpdate(context, mgr, mgr.getAppWidgetIds(new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Aktualne_Cas.class.getName())));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Cancels the shared alarm only once no instances remain.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Stop the update alarm
        try {
            // The count is taken after the deleted ids are removed, so the alarm stops only when
            // the last instance is gone.
            if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Aktualne_Cas.class)).length == 0) {
                alarmManager.cancel(alarmPendingIntent);
            }
        } catch (Exception ex) {
            // Alarm not set
        }
    }

    /**
     * Nothing is set up here; the alarm pair is stored only through setAlarm.
     */
    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
        // When the user deletes the last widget, the update alarm is stopped
        try {
            // Runs when the last instance is removed, so the alarm may already have been cancelled
            // by onDeleted.
            alarmManager.cancel(alarmPendingIntent);
        } catch (Exception ex) {
            // Alarm not set
        }
    }

    /**
     * The stored pair is what onDeleted and onDisabled cancel, so the caller must pass the same
     * PendingIntent it scheduled; the fields are static and shared by all instances.
     */
    public static void setAlarm(AlarmManager alarm, PendingIntent alarmPending) {
        alarmManager = alarm;
        alarmPendingIntent = alarmPending;
    }
}
