/*
 * Renders a home-screen weather widget from two local databases: the current conditions for one
 * configured city, and four daily forecasts starting with tomorrow's row. On each update all
 * settings are read from the inherited preferences and the data is loaded once into instance
 * fields. Then a RemoteViews is built for each widget id: texts are styled, one of six background
 * modes is chosen, three tap targets are wired, and the views are pushed as a full update. Custom
 * broadcast actions either redraw every instance or send a partial update that only shows the
 * refresh indicator, which the next full redraw hides again. A shared static alarm is cancelled
 * once no instance remains.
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherAllDb;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherOpenDb;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;
import talravex.jan.wetter.osterreich.free.models.DailyForecast;
import talravex.jan.wetter.osterreich.free.services.MyService;

/**
 * Keeps loaded settings and data in instance fields so that loadData, updateAppWidget and
 * bindClickActions can share them within one update pass; only the alarm references are static and
 * outlive a single instance.
 */
public class WidgetAppWidgetProvider_Regio extends BaseWidgetProvider {

    /**
     * Rebuilt for each widget id in updateAppWidget, then completed and pushed by
     * bindClickActions, which reads this field instead of taking the views as a parameter; the
     * downloading branch of onReceive also overwrites it for its partial update.
     */
    private RemoteViews remoteViews;
    /**
     * Static so the references handed to setAlarm stay reachable from whichever provider instance
     * later handles onDeleted or onDisabled; both stay null until setAlarm is called in this
     * process.
     */
    private static AlarmManager alarmManager;
    private static PendingIntent alarmPendingIntent;
    /**
     * Taken from the widgetRegioCity preference with "-" as fallback, not from the loaded
     * current-weather row.
     */
    private String cityName;
    /**
     * Last download time as text, stored per database id; updateAppWidget parses it with
     * updateDateFormat (dd.MM.yyyy, HH:mm), so any other format makes that parse throw.
     */
    private String updateTimeText;
    private int textColor;
    private int backgroundType;
    private int backgroundColor;
    private int mainDataType;
    private int secondaryDataType;
    /**
     * Starts true and is recomputed near the end of the forecast try block in loadData; if that
     * block throws earlier, the previous value is used by background modes 4 and 5.
     */
    private boolean isDaytime = true;

    //nastavenia
    private Calendar now;
    /**
     * Built in loadSettings2 together with the now field, which holds tomorrow; loadData depends
     * on both, so loadSettings2 has to run before it. This format matches the fromdt column of the
     * daily table.
     */
    private SimpleDateFormat forecastDateFormat;
    private SimpleDateFormat updateDateFormat;
    private SimpleDateFormat dayNameFormat;
    /**
     * Prints only hour and minute of the update time for the compact update line.
     */
    private SimpleDateFormat timeFormat2;
    private String updatedLabel;

    //text size
    private int textSize1;
    /**
     * Text scale settings, default 100 each: 1 main value, 2 city, 3 description, 4 update line, 5
     * all four day labels, 6 all four day values, 7 the refresh indicator.
     */
    private int textSize2;
    private int textSize3;
    private int textSize4;
    private int textSize5;
    private int textSize6;
    private int textSize7;

    //visibility
    private boolean textVisible1;
    /**
     * Visibility flags numbered like the sizes for 1 to 6; the refresh indicator has no flag,
     * because bindClickActions hides it and the downloading action shows it.
     */
    private boolean textVisible2;
    private boolean textVisible3;
    private boolean textVisible4;
    private boolean textVisible5;
    private boolean textVisible6;

    /**
     * Intent actions tested in onReceive; they are public static, so code outside this class can
     * read them, and bindClickActions sends downloadingAction to MyService.
     */
    public static String firstStartAction = "INTENT_FIRST_START";
    public static String updatingAction = "INTENT_UPDATING";
    public static String downloadingAction = "INTENT_DOWNLOADING";

    /**
     * Raw list of DailyForecast items, at most four, starting with the first row dated tomorrow;
     * updateAppWidget casts each element back and renders only when all four are present.
     */
    private ArrayList forecastList;

    //db - daily
    private CurrentWeatherAllDb dailyDatabase;
    private Cursor dailyCursor;

    //db - aktualne
    private CurrentWeatherOpenDb currentDatabase;
    private Cursor currentCursor;
    /**
     * Holds the last row returned for the configured city; on a fresh instance it stays null when
     * no row matches, which makes updateAppWidget skip every data view.
     */
    private CurrentWeather currentWeather;

    /**
     * Settings come first because loadData reads the now field and forecastDateFormat set in
     * loadSettings2. If loadData ran first, the first date parse would hit a null format, the
     * catch would swallow it and the list would stay empty, so no data would be drawn.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        loadSettings(context);
        loadSettings2(context);
        loadData(context);

        // The same loaded data is rendered into every requested id; remoteViews is rebuilt inside
        // each call.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Returns a fresh RemoteViews for the widget_regio layout, the same layout that
     * updateAppWidget and the downloading branch build directly.
     */
    @Override
    public RemoteViews buildRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_regio);
    }

    /**
     * now is moved one day ahead so loadData can find tomorrow's forecast row; all formats use the
     * device locale, so the weekday names on the widget follow it.
     */
    private void loadSettings2(Context context) {
        now = Calendar.getInstance();
        now.add(Calendar.DATE, 1);
        forecastDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        updateDateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
        dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        timeFormat2 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        updatedLabel = context.getResources().getString(R.string.meteoaktualizacia);
        // Missing keys fall back to 100 for sizes and true for visibility, so a widget without
        // saved settings shows every text.
        textSize1 = preferences.getInt("widgetRegioTextSize1", 100);
        textSize2 = preferences.getInt("widgetRegioTextSize2", 100);
        textSize3 = preferences.getInt("widgetRegioTextSize3", 100);
        textSize4 = preferences.getInt("widgetRegioTextSize4", 100);
        textSize5 = preferences.getInt("widgetRegioTextSize5", 100);
        textSize6 = preferences.getInt("widgetRegioTextSize6", 100);
        textSize7 = preferences.getInt("widgetRegioTextSize7", 100);
        textVisible1 = preferences.getBoolean("widgetRegioTextVis1", true);
        textVisible2 = preferences.getBoolean("widgetRegioTextVis2", true);
        textVisible3 = preferences.getBoolean("widgetRegioTextVis3", true);
        textVisible4 = preferences.getBoolean("widgetRegioTextVis4", true);
        textVisible5 = preferences.getBoolean("widgetRegioTextVis5", true);
        textVisible6 = preferences.getBoolean("widgetRegioTextVis6", true);
    }

    /**
     * super runs first so the standard widget broadcasts still reach onUpdate, onDeleted and the
     * other callbacks. Each of the three custom actions is then tested in its own try block, so an
     * exception in one is swallowed without affecting the rest.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        try {
            if (firstStartAction.equals(intent.getAction())) {
                // The first-start action redraws only when the intent carries extras; one without
                // extras is ignored.
                if (intent.getExtras() != null) {

                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ComponentName componentName = new ComponentName(context.getPackageName(),WidgetAppWidgetProvider_Regio.class.getName());
                    // Every instance of this provider is redrawn, not a single id, since the
                    // loaded data is the same for all of them.
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

                    onUpdate(context, appWidgetManager, appWidgetIds);
                }
            }
        } catch (Exception e) {
        }

        try {
            // Unlike the first-start branch, this redraw needs no extras.
            if (updatingAction.equals(intent.getAction())) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ComponentName componentName = new ComponentName(context.getPackageName(),WidgetAppWidgetProvider_Regio.class.getName());
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

                    onUpdate(context, appWidgetManager, appWidgetIds);

            }
        } catch (Exception e) {
        }

        try {
            // Marks every instance as refreshing without touching the data; the indicator stays
            // visible until a later full update runs bindClickActions, which hides it.
            if (downloadingAction.equals(intent.getAction())) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ComponentName componentName = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Regio.class.getName());
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);

                for (int appWidgetId : appWidgetIds) {
                    // This is a fresh layout with only the update indicator visible. As a partial
                    // update it leaves the texts as they are until the next full update redraws them.
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_regio);
                    remoteViews.setViewVisibility(R.id.txtUpdateWidget, View.VISIBLE);
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews);
                }

            }
        } catch (Exception e) {
        }
    }

    /**
     * The alarm is cancelled only when no instance of this provider remains, so removing one of
     * several widgets keeps it running. If setAlarm never ran in this process, alarmManager is
     * null, the call throws and the catch ignores it.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio.class)).length == 0) {
                alarmManager.cancel(alarmPendingIntent);
            }
        } catch (Exception e) {}
    }

    @Override
    public void onEnabled(Context context) {}

    /**
     * Runs when the last instance is gone and cancels the shared alarm without the instance count
     * check that onDeleted makes; a null alarmManager is ignored by the catch.
     */
    @Override
    public void onDisabled(Context context) {
        try {
            alarmManager.cancel(alarmPendingIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Stores the references in static fields shared by every instance in the process; it schedules
     * nothing itself, and only the cancels in onDeleted and onDisabled use them.
     */
    public static void setAlarm(AlarmManager alarmManager, PendingIntent alarmPendingIntent) {
        WidgetAppWidgetProvider_Regio.alarmManager = alarmManager;
        WidgetAppWidgetProvider_Regio.alarmPendingIntent = alarmPendingIntent;
    }

    /**
     * Builds the views for one widget id from the fields set by loadSettings2 and loadData. Colors
     * are always applied; texts, icons and background only when there are four forecasts and a
     * current-weather row. Any exception skips the remaining steps, but the finally block still
     * calls bindClickActions, so the widget gets its tap targets and a full update either way.
     */
    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_regio);

        try {
            // Text colors do not depend on the data, so they are set before the data check and
            // apply even to an otherwise empty widget.
            remoteViews.setInt(R.id.txtTemp, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTemp2, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTemp3, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTemp4, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTemp5, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtCityWidget, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtWeatherState, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtUpdateTimeWidget, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTime2, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTime3, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTime4, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTime5, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtUpdateWidget, "setTextColor", textColor);

        // Four forecasts and a current row are needed because the code below reads indexes 0 to 3
        // and currentWeather fields without further checks; loadData never adds more than four
        // items.
        if (forecastList != null && !forecastList.isEmpty() && forecastList.size() >= 4 && currentWeather != null){

            // Each view gets its base dimension from resources, adjusted by its setting; the four
            // day labels share textSize5 and the four day values share textSize6.
            setTextSizeScaled(remoteViews, R.id.txtTemp, context.getResources().getDimension(R.dimen.widget_regio_main_temp), textSize1);
            setTextSizeScaled(remoteViews, R.id.txtCityWidget, context.getResources().getDimension(R.dimen.widget_regio_title), textSize2);
            setTextSizeScaled(remoteViews, R.id.txtWeatherState, context.getResources().getDimension(R.dimen.widget_regio_desc), textSize3);
            setTextSizeScaled(remoteViews, R.id.txtUpdateTimeWidget, context.getResources().getDimension(R.dimen.widget_regio_time), textSize4);
            setTextSizeScaled(remoteViews, R.id.txtTime2, context.getResources().getDimension(R.dimen.widget_regio_list_time), textSize5);
            setTextSizeScaled(remoteViews, R.id.txtTime3, context.getResources().getDimension(R.dimen.widget_regio_list_time), textSize5);
            setTextSizeScaled(remoteViews, R.id.txtTime4, context.getResources().getDimension(R.dimen.widget_regio_list_time), textSize5);
            setTextSizeScaled(remoteViews, R.id.txtTime5, context.getResources().getDimension(R.dimen.widget_regio_list_time), textSize5);
            setTextSizeScaled(remoteViews, R.id.txtTemp2, context.getResources().getDimension(R.dimen.widget_regio_temp), textSize6);
            setTextSizeScaled(remoteViews, R.id.txtTemp3, context.getResources().getDimension(R.dimen.widget_regio_temp), textSize6);
            setTextSizeScaled(remoteViews, R.id.txtTemp4, context.getResources().getDimension(R.dimen.widget_regio_temp), textSize6);
            setTextSizeScaled(remoteViews, R.id.txtTemp5, context.getResources().getDimension(R.dimen.widget_regio_temp), textSize6);
            setTextSizeScaled(remoteViews, R.id.txtUpdateWidget, context.getResources().getDimension(R.dimen.widget_update), textSize7);
            // Visibility uses the same grouping; the refresh indicator is left to
            // bindClickActions.
            setViewVisible(remoteViews, R.id.txtTemp, textVisible1);
            setViewVisible(remoteViews, R.id.txtCityWidget, textVisible2);
            setViewVisible(remoteViews, R.id.txtWeatherState, textVisible3);
            setViewVisible(remoteViews, R.id.txtUpdateTimeWidget, textVisible4);
            setViewVisible(remoteViews, R.id.txtTime2, textVisible5);
            setViewVisible(remoteViews, R.id.txtTime3, textVisible5);
            setViewVisible(remoteViews, R.id.txtTime4, textVisible5);
            setViewVisible(remoteViews, R.id.txtTime5, textVisible5);
            setViewVisible(remoteViews, R.id.txtTemp2, textVisible6);
            setViewVisible(remoteViews, R.id.txtTemp3, textVisible6);
            setViewVisible(remoteViews, R.id.txtTemp4, textVisible6);
            setViewVisible(remoteViews, R.id.txtTemp5, textVisible6);

                // The main line formats the current weather by mainDataType, while each day slot
                // formats its forecast by secondaryDataType. Index 0 is the first row dated
                // tomorrow, and 1 to 3 are the rows that followed it in the cursor.
                String tempMain = formatCurrentFull(context, currentWeather, mainDataType);
                remoteViews.setTextViewText(R.id.txtTemp, tempMain);

                String tempDay2 = formatDailyValue(context, (DailyForecast) forecastList.get(0), secondaryDataType);
                remoteViews.setTextViewText(R.id.txtTemp2, tempDay2);

                String tempDay3 = formatDailyValue(context, (DailyForecast) forecastList.get(1), secondaryDataType);
                remoteViews.setTextViewText(R.id.txtTemp3, tempDay3);

                String tempDay4 = formatDailyValue(context, (DailyForecast) forecastList.get(2), secondaryDataType);
                remoteViews.setTextViewText(R.id.txtTemp4, tempDay4);

                String tempDay5 = formatDailyValue(context, (DailyForecast) forecastList.get(3), secondaryDataType);
                remoteViews.setTextViewText(R.id.txtTemp5, tempDay5);

                // Day labels come from each row's fromdt, parsed with forecastDateFormat and
                // printed as the full weekday name in upper case; a fromdt in another format
                // throws and stops the remaining steps.
                java.util.Date day2 = forecastDateFormat.parse(((DailyForecast) forecastList.get(0)).from);
                String dayText2 = dayNameFormat.format(day2).toUpperCase();
                remoteViews.setTextViewText(R.id.txtTime2, dayText2);

                java.util.Date day3 = forecastDateFormat.parse(((DailyForecast) forecastList.get(1)).from);
                String dayText3 = dayNameFormat.format(day3).toUpperCase();
                remoteViews.setTextViewText(R.id.txtTime3, dayText3);

                java.util.Date day4 = forecastDateFormat.parse(((DailyForecast) forecastList.get(2)).from);
                String dayText4 = dayNameFormat.format(day4).toUpperCase();
                remoteViews.setTextViewText(R.id.txtTime4, dayText4);

                java.util.Date day5 = forecastDateFormat.parse(((DailyForecast) forecastList.get(3)).from);
                String dayText5 = dayNameFormat.format(day5).toUpperCase();
                remoteViews.setTextViewText(R.id.txtTime5, dayText5);

                remoteViews.setTextViewText(R.id.txtCityWidget, cityName);
                remoteViews.setTextViewText(R.id.txtWeatherState, currentWeather.description);

                // The weekday of the last download is cut to three letters with only the first one
                // capital, so MONDAY becomes Mon. An update at 14:30 then reads as the updated
                // label followed by Mon 14:30. If updateTimeText cannot be parsed, the catch skips
                // icons and background.
                java.util.Date updateDate = updateDateFormat.parse(updateTimeText);
                String updWeekday = dayNameFormat.format(updateDate).toUpperCase();
                String updateText = updatedLabel + " " + Character.toUpperCase(updWeekday.charAt(0)) + updWeekday.substring(1, 3).toLowerCase() + " " + timeFormat2.format(updateDate);
                remoteViews.setTextViewText(R.id.txtUpdateTimeWidget, updateText);

                // The main icon is the resource id resolved in loadData; each day icon is looked
                // up by its iconDay name among the drawables, and getIdentifier returns 0 when no
                // drawable has that name.
                remoteViews.setImageViewResource(R.id.imgWeather, currentWeather.imgWeather);
                remoteViews.setImageViewResource(R.id.imgWeather2, context.getResources().getIdentifier(((DailyForecast) forecastList.get(0)).iconDay, "drawable", context.getPackageName()));
                remoteViews.setImageViewResource(R.id.imgWeather3, context.getResources().getIdentifier(((DailyForecast) forecastList.get(1)).iconDay, "drawable", context.getPackageName()));
                remoteViews.setImageViewResource(R.id.imgWeather4, context.getResources().getIdentifier(((DailyForecast) forecastList.get(2)).iconDay, "drawable", context.getPackageName()));
                remoteViews.setImageViewResource(R.id.imgWeather5, context.getResources().getIdentifier(((DailyForecast) forecastList.get(3)).iconDay, "drawable", context.getPackageName()));

                // Mode 0 shows the rounded shape tinted with the opaque RGB of backgroundColor and
                // applies its alpha separately through setAlpha. For the default 0x88000000 that
                // is a black tint drawn at alpha 136 of 255. Values above 5 change none of the
                // three background views.
                if (backgroundType == 0) {
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                    remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                    remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                } else if (backgroundType == 1) {
                    // Mode 1 applies the same tint and alpha to the square shape.
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                    remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_square);
                    remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                    remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                } else if (backgroundType == 2) {
                    // Mode 2 shows the background drawable chosen in loadData for day or night,
                    // decoded at the inherited minWidth and minHeight; the tinted shape and the
                    // transparent layer are hidden.
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, currentWeather.imgBg, minWidth, minHeight));
                } else if (backgroundType == 3) {
                    // Mode 3 is mode 2 with the ltBgTransparent layer also visible.
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, currentWeather.imgBg, minWidth, minHeight));

                } else if (backgroundType == 4) {

                    // Mode 4 uses a picture file from the WetterDE folder on external storage,
                    // named after the configured database id plus _day or _night as chosen by
                    // isDaytime. For id 123 in daytime the path ends in WetterDE/123_day.jpg. When
                    // hasDataFile reports it missing, the tinted rounded shape of mode 0 is used
                    // instead.
                    if (isDaytime) {
                        if (hasDataFile(preferences.getString("widgetRegioDatabase", "") + "_day" + ".jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + preferences.getString("widgetRegioDatabase", "") + "_day" + ".jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }
                    } else {
                        if (hasDataFile(preferences.getString("widgetRegioDatabase", "") + "_night" + ".jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator  + "WetterDE" + File.separator + preferences.getString("widgetRegioDatabase", "") + "_night" + ".jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }
                    }

                } else if (backgroundType == 5) {

                    // Mode 5 follows mode 4, including the fallback, but also shows the
                    // ltBgTransparent layer together with a found picture.
                    if (isDaytime) {
                        if (hasDataFile(preferences.getString("widgetRegioDatabase", "") + "_day" + ".jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator  + "WetterDE" + File.separator + preferences.getString("widgetRegioDatabase", "") + "_day" + ".jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }
                    } else {
                        if (hasDataFile(preferences.getString("widgetRegioDatabase", "") + "_night" + ".jpg")) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator  + "WetterDE" + File.separator + preferences.getString("widgetRegioDatabase", "") + "_night" + ".jpg", minWidth, minHeight));
                        } else {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }
                    }
                }
            }
        } catch (Exception ex) {}
        finally{
        // Runs even after an exception, so a failed data render still ends in a full update with
        // click targets attached.
        bindClickActions(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Fills forecastList, currentWeather, isDaytime and the style settings for this pass. The
     * forecast read and the current-weather read each sit in their own try with a swallowed catch.
     * Each has a finally that closes cursor and database separately, so a failure in one read
     * leaves the other intact, and a null cursor does not stop the database from being closed.
     */
    private void loadData(Context context) {

        // The display density goes into the inherited baseTextSize field before updateAppWidget
        // sizes any view.
        baseTextSize = context.getResources().getDisplayMetrics().density;

        //db - daily
        String databasePrefix = "db_daily_";
        String tablePrefix = "daily_";
        // The database id selects the daily file and table and keys the update-time preference:
        // for id 123 the file is db_daily_123.db, the table daily_123 and the key
        // datumAktualizacie2Regiopocasie123.
        String databaseId = preferences.getString("widgetRegioDatabase", "-");
        cityName = preferences.getString("widgetRegioCity", "-");
        updateTimeText = preferences.getString("datumAktualizacie2Regiopocasie" + databaseId, "01.01.2000, 00:00");

        try {
            // A new list each pass, so no forecast from an earlier pass survives.
            forecastList = new ArrayList();
            forecastList.clear();

            // These names are static fields of the helper class, assigned right before
            // construction; any other code using CurrentWeatherAllDb in the process sees the same
            // values.
            CurrentWeatherAllDb.databaseName = databasePrefix + databaseId + ".db";
            CurrentWeatherAllDb.tableName = tablePrefix + databaseId;

            dailyDatabase = new CurrentWeatherAllDb(context);
            dailyDatabase.reopen();

            dailyCursor = dailyDatabase.queryAll();

            int count = 0;

            // Rows before the first one dated tomorrow are skipped, comparing only day of month
            // and month, not the year. After that row is taken, count grows with every later row
            // regardless of its date: 1, 2, 3, 4, and the loop breaks at 4 before moving on. With
            // no row for tomorrow the loop runs to the end and the list stays empty.
            while (!dailyCursor.isAfterLast()) {

                DailyForecast forecastItem = new DailyForecast();
                forecastItem.id = dailyCursor.getString(dailyCursor.getColumnIndex("_id"));
                forecastItem.from = dailyCursor.getString(dailyCursor.getColumnIndex("fromdt"));
                forecastItem.weatherStateDay = dailyCursor.getString(dailyCursor.getColumnIndex("weatherstate_day"));
                forecastItem.temperatureDay = dailyCursor.getString(dailyCursor.getColumnIndex("temperature_day"));
                forecastItem.windDirDay = dailyCursor.getString(dailyCursor.getColumnIndex("winddir_day"));
                forecastItem.windShortDay = dailyCursor.getString(dailyCursor.getColumnIndex("windshort_day"));
                forecastItem.windSpeedDay = dailyCursor.getString(dailyCursor.getColumnIndex("windspeed_day"));
                forecastItem.windchillDay = dailyCursor.getString(dailyCursor.getColumnIndex("windchill_day"));
                forecastItem.humidityDay = dailyCursor.getString(dailyCursor.getColumnIndex("humidity_day"));
                forecastItem.pressureDay = dailyCursor.getString(dailyCursor.getColumnIndex("pressure_day"));
                forecastItem.precipitationDay = dailyCursor.getString(dailyCursor.getColumnIndex("precipitation_day"));
                forecastItem.dewPointDay = dailyCursor.getString(dailyCursor.getColumnIndex("dewpoint_day"));
                forecastItem.iconDay = dailyCursor.getString(dailyCursor.getColumnIndex("img_day"));
                forecastItem.imgBgDay = dailyCursor.getString(dailyCursor.getColumnIndex("imgbg_day"));

                if (count != 0) {
                    count++;
                    forecastList.add(forecastItem);
                } else {
                    java.util.Date date = forecastDateFormat.parse(forecastItem.from);
                    // localTime is an inherited field reused here to hold the row's date for the
                    // comparison.
                    localTime = Calendar.getInstance();
                    localTime.setTime(date);

                    if (now.get(Calendar.DATE) == localTime.get(Calendar.DATE) && now.get(Calendar.MONTH) == localTime.get(Calendar.MONTH)) {
                        count++;
                        forecastList.add(forecastItem);
                    }
                }

                if (count >= 4) {
                    break;
                } else {
                    dailyCursor.moveToNext();
                }
            }

            // dayTimeText and nightTimeText, both inherited, are parsed as HH:mm, and only their
            // hour and minute go to isInDayRange with the current time. This runs inside the
            // forecast try, so a failure above leaves isDaytime unchanged.
            Calendar startTime = Calendar.getInstance();
            Calendar endTime = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            startTime.setTime(sdf.parse(dayTimeText));
            endTime.setTime(sdf.parse(nightTimeText));

            // A local variable with the current time; it shadows the field, which holds tomorrow.
            Calendar now = Calendar.getInstance();
            isDaytime = isInDayRange(
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                    startTime.get(Calendar.HOUR_OF_DAY), startTime.get(Calendar.MINUTE),
                    endTime.get(Calendar.HOUR_OF_DAY), endTime.get(Calendar.MINUTE)
            );

        } catch (Exception e) {
        } finally {
            try {
                dailyCursor.close();
            } catch (Exception e) {

            }
            try {
                dailyDatabase.close();
            } catch (Exception e) {
            }
        }


        //db - aktualne
        String currentId = preferences.getString("widgetRegioAktualneDatabase", "-");
        // The current-weather table name is fixed; the row is picked by the id stored under
        // widgetRegioAktualneDatabase.
        try {
            CurrentWeatherOpenDb.databaseName = "db_aktualne.db";
            CurrentWeatherOpenDb.tableName = "aktualne";

            currentDatabase = new CurrentWeatherOpenDb(context);
            currentDatabase.reopen();

            currentCursor = currentDatabase.queryByCityId(currentId);

            // Each matching row overwrites currentWeather, so with several matches the last one
            // wins; with none, currentWeather keeps its previous value.
            while (!currentCursor.isAfterLast()) {

                currentWeather = new CurrentWeather();
                currentWeather.id = currentCursor.getString(currentCursor.getColumnIndex("_id"));
                currentWeather.cityId = currentCursor.getString(currentCursor.getColumnIndex("cityid"));
                currentWeather.cityName = currentCursor.getString(currentCursor.getColumnIndex("cityname"));
                currentWeather.timestamp = currentCursor.getString(currentCursor.getColumnIndex("dt"));
                currentWeather.description = currentCursor.getString(currentCursor.getColumnIndex("description"));
                currentWeather.pressure = currentCursor.getString(currentCursor.getColumnIndex("pressure"));
                currentWeather.temp = currentCursor.getString(currentCursor.getColumnIndex("temp"));
                currentWeather.humidity = currentCursor.getString(currentCursor.getColumnIndex("humidity"));
                currentWeather.windchill = currentCursor.getString(currentCursor.getColumnIndex("windchill"));
                currentWeather.dir = currentCursor.getString(currentCursor.getColumnIndex("dir"));
                currentWeather.speed = currentCursor.getString(currentCursor.getColumnIndex("speed"));
                currentWeather.sunrise = currentCursor.getString(currentCursor.getColumnIndex("sunrise"));
                currentWeather.sunset = currentCursor.getString(currentCursor.getColumnIndex("sunset"));
                currentWeather.imgDay = currentCursor.getString(currentCursor.getColumnIndex("icon_d"));
                currentWeather.imgNight = currentCursor.getString(currentCursor.getColumnIndex("icon_n"));

                // The day flag derived from the row timestamp selects both the weather icon and
                // the background drawable, so the two agree; a background name with no matching
                // drawable gives id 0.
                currentWeather.isDay = isDayTimestamp(currentWeather.timestamp);
                currentWeather.imgWeather = getIconResId(context, currentWeather.isDay, false, currentWeather.imgDay, currentWeather.imgNight);
                currentWeather.imgBg = context.getResources().getIdentifier(currentWeather.isDay ? currentCursor.getString(currentCursor.getColumnIndex("icon_bg_d")) : currentCursor.getString(currentCursor.getColumnIndex("icon_bg_n")), "drawable", context.getPackageName());

                currentCursor.moveToNext();
            }

        } catch (Exception e) {

        } finally {
            try {
                currentCursor.close();
            } catch (Exception e) {

            }

            try {
                currentDatabase.close();
            } catch (Exception e) {

            }
        }

        // Style settings are read after both try blocks, so they are set even when the database
        // reads fail.
        textColor = preferences.getInt("widgetRegioColorTxt", 0xffffffff);
        backgroundColor = preferences.getInt("widgetRegioColorBg", 0x88000000);
        backgroundType = preferences.getInt("widgetRegioBgTypeInt", 0);
        mainDataType = preferences.getInt("widgetRegioData1", 2);
        secondaryDataType = preferences.getInt("widgetRegioData2", 0);
    }


    /**
     * Finishes the views built in updateAppWidget: it hides the refresh indicator, attaches the
     * open-app, settings and refresh tap targets, and pushes everything as a full update, which
     * replaces what the downloading branch showed.
     */
    private void bindClickActions(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        remoteViews.setViewVisibility(R.id.txtUpdateWidget, View.INVISIBLE);

        Intent openAppIntent = new Intent(context, Menu_Fragments.class);
        // The widget id is the request code, so each instance gets its own PendingIntent;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one, keeping settWidgetId
        // pointed at this instance.
        PendingIntent pendingOpenApp = PendingIntent.getActivity(context, appWidgetId, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltClick, pendingOpenApp);

        Intent settingsIntent = new Intent(context, Activity_Regiopocasie_WidgetNastavenia.class);
        settingsIntent.putExtra("settWidgetId", appWidgetId);
        PendingIntent pendingSettings = PendingIntent.getActivity(context, appWidgetId, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltCustomizeWidget, pendingSettings);

        // The refresh target starts MyService with downloadingAction instead of broadcasting to
        // this provider.
        Intent updateIntent = new Intent(context, MyService.class);

        updateIntent.setAction(downloadingAction);
        PendingIntent pendingUpdate = PendingIntent.getService(context, appWidgetId, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltUpdateWidget, pendingUpdate);

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
}
