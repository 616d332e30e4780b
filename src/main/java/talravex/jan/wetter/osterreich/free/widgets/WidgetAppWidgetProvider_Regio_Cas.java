/*
 * Draws a home-screen widget that shows the current time, date, city name and three consecutive
 * daily forecasts, each with a day label, a value and an icon, over one of six configurable
 * background styles. Each full refresh runs the same chain: settings and formats are loaded, up to
 * three forecasts are read from a per-location SQLite table into fields, and then every widget
 * instance is rebuilt from those fields and pushed with its click handlers. Custom broadcasts
 * either trigger that full refresh or briefly reveal the update label while a download runs. All
 * per-refresh state lives in instance fields, so the loaders must run before any instance is
 * drawn.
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
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCursorDb;
import talravex.jan.wetter.osterreich.free.models.DailyForecast;
import talravex.jan.wetter.osterreich.free.services.MyService;

/**
 * One provider instance keeps the loaded settings and forecasts in fields between onUpdate's
 * loaders and updateWidget, so updateWidget relies on the values left by the most recent loader
 * pass.
 */
public class WidgetAppWidgetProvider_Regio_Cas extends BaseWidgetProvider {

    /**
     * Shared by updateWidget, bindClickActions and the downloading branch of onReceive; each of
     * them assigns a fresh RemoteViews here before use, and bindClickActions pushes whatever this
     * field holds at that moment.
     */
    private RemoteViews views;
    /**
     * Raw list of DailyForecast objects, holding at most three entries from tomorrow onward;
     * updateWidget casts each element it reads.
     */
    private ArrayList forecasts;

    /**
     * Visibility toggles read from preferences, all defaulting to true: 1 covers the three values,
     * 2 the three day labels, 3 the clock, 4 the date and 5 the city.
     */
    private boolean textVisible1, textVisible2, textVisible3, textVisible4, textVisible5;
    /**
     * Size percentages with a default of 100; sizes 1 and 2 are shared by the three value and
     * day-label views, while 6 sizes the update label, which has no visibility toggle here.
     */
    private int textSize1, textSize2, textSize3, textSize4, textSize5, textSize6;

    /**
     * Chooses the day or night background file for styles 4 and 5; it starts as true and keeps its
     * previous value if loadForecasts fails before recomputing it.
     */
    private boolean isDay = true;

    /**
     * Action strings that onReceive compares against the incoming intent; the update button in
     * bindClickActions sends downloadingAction to the service.
     */
    public static String firstStartAction = "INTENT_FIRST_START";
    public static String updatingAction = "INTENT_UPDATING";
    public static String downloadingAction = "INTENT_DOWNLOADING";
    public static String updateTimeAction = "UPDATE_TIME";

    /**
     * Passed to cancel in onDeleted and onDisabled, and any exception from those calls is
     * swallowed there.
     */
    private static PendingIntent alarmPendingIntent;
    private static AlarmManager alarmManager;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        // The order matters: loadDisplaySettings creates apiFormat and the tomorrow calendar, and
        // loadForecasts depends on both, so swapping them would make the first parse throw, leave
        // the forecast list empty and stop every instance from showing data.
        loadSettings(context);
        loadDisplaySettings(context);
        loadForecasts(context);

        // Every instance is redrawn from the same fields, so all copies of this widget show the
        // same location and style.
        scheduleTimeUpdate(context, WidgetAppWidgetProvider_Regio_Cas.class, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public RemoteViews buildRemoteViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_regio_cas);
        return views;
    }

    /**
     * Created again on every loadDisplaySettings call with the device default locale, which means
     * the day-label language follows the device language.
     */
    private SimpleDateFormat apiFormat, dateTimeFormat, dayNameFormat, dayTimeFormat, timeFormat3, dateFormat2;
    /**
     * Set to the current moment plus one day; loadForecasts compares only its day of month and
     * month with each row's start date.
     */
    private Calendar tomorrow;

    private void loadDisplaySettings(Context context) {
        // Because this is recomputed on every refresh, a refresh after midnight moves the first
        // shown day forward.
        tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        apiFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        dateTimeFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
        dayNameFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
        dayTimeFormat = new SimpleDateFormat("EEE HH:mm", Locale.getDefault());
        timeFormat3 = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dateFormat2 = new SimpleDateFormat("dd.MMMM yyyy", Locale.getDefault());

        // Each size is a percentage with a default of 100; updateWidget passes it to
        // setTextSizeScaled along with a base dimension.
        textSize1 = preferences.getInt("widgetRegioCasTextSize1", 100);
        textSize2 = preferences.getInt("widgetRegioCasTextSize2", 100);
        textSize3 = preferences.getInt("widgetRegioCasTextSize3", 100);
        textSize4 = preferences.getInt("widgetRegioCasTextSize4", 100);
        textSize5 = preferences.getInt("widgetRegioCasTextSize5", 100);
        textSize6 = preferences.getInt("widgetRegioCasTextSize6", 100);

        textVisible1 = preferences.getBoolean("widgetRegioCasTextVis1", true);
        textVisible2 = preferences.getBoolean("widgetRegioCasTextVis2", true);
        textVisible3 = preferences.getBoolean("widgetRegioCasTextVis3", true);
        textVisible4 = preferences.getBoolean("widgetRegioCasTextVis4", true);
        textVisible5 = preferences.getBoolean("widgetRegioCasTextVis5", true);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {

        // The superclass handles the broadcast first, so standard widget broadcasts keep working,
        // and the custom actions below are then checked independently.
        super.onReceive(context, intent);

        String action = intent.getAction();

        // Each action is tested in its own try block, and any exception is swallowed, so a failure
        // in one branch leaves the widget as it was without a crash.
        try {
            // The first-start action triggers a full refresh only when the intent carries extras,
            // whereas the updating and time actions refresh without that condition.
            if (firstStartAction.equals(action) && intent.getExtras() != null) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName thisAppWidgetComponentName = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Regio_Cas.class.getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        } catch (Exception e) {
        }

        try {
            if (updatingAction.equals(action)) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName thisAppWidgetComponentName = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Regio_Cas.class.getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        } catch (Exception e) {
        }

        try {
            // Shows the update label on every instance while a download is running; the next full
            // refresh hides it again through bindClickActions.
            if (downloadingAction.equals(action)) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName thisAppWidgetComponentName = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Regio_Cas.class.getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);

                for (int appWidgetId : appWidgetIds) {
                    // A fresh layout with only the update label made visible is applied to the
                    // current views of each instance; the rest stays until the next onUpdate.
                    views = new RemoteViews(context.getPackageName(), R.layout.widget_regio_cas);
                    views.setViewVisibility(R.id.txtUpdateWidget, View.VISIBLE);
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
                }
            }
        } catch (Exception e) {
        }

        try {
            // Performs the same full refresh as the updating action, so the clock and date text
            // are recomputed from the current time.
            if (updateTimeAction.equals(action)) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName thisAppWidgetComponentName = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Regio_Cas.class.getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidgetComponentName);
                onUpdate(context, appWidgetManager, appWidgetIds);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        try {
            // The remaining instance count is queried after the deletion, so a count of zero means
            // the last instance has just been removed and the alarm is cancelled.
            if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Cas.class)).length == 0) {
                alarmManager.cancel(alarmPendingIntent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDisabled(Context context) {
        try {
            // Runs once the last instance is gone; any exception from cancel is swallowed.
            alarmManager.cancel(alarmPendingIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    /**
     * Background style 0 to 5, read in loadForecasts; any other value leaves the layout's default
     * background untouched.
     */
    private int wType;
    private int wColorBg;

    /**
     * wData selects which daily value formatDailyValue produces for the three value views.
     */
    private int wColorTxt, wData;
    private String city;

    /**
     * Open only inside loadForecasts and closed in its finally block; they are kept as fields so
     * that block can reach them.
     */
    private Cursor cursor;
    private CurrentWeatherCursorDb dbHelper;

    /**
     * Rebuilds one instance from scratch on a new layout, so nothing from an earlier push carries
     * over; it fills text, icons and background from the loaded fields, and finally always binds
     * the click handlers and pushes the result.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        views = new RemoteViews(context.getPackageName(), R.layout.widget_regio_cas);

        try {
            // Text colours are applied before the data checks, so even an instance without data
            // gets the configured colours when finally pushes the views.
            views.setInt(R.id.txtTemp1, "setTextColor", wColorTxt);
            views.setInt(R.id.txtTemp2, "setTextColor", wColorTxt);
            views.setInt(R.id.txtTemp3, "setTextColor", wColorTxt);
            views.setInt(R.id.txtTime, "setTextColor", wColorTxt);
            views.setInt(R.id.txtDate, "setTextColor", wColorTxt);
            views.setInt(R.id.txtCityWidget, "setTextColor", wColorTxt);
            views.setInt(R.id.txtTime1, "setTextColor", wColorTxt);
            views.setInt(R.id.txtTime2, "setTextColor", wColorTxt);
            views.setInt(R.id.txtTime3, "setTextColor", wColorTxt);
            views.setInt(R.id.txtUpdateWidget, "setTextColor", wColorTxt);

            // With fewer than three forecasts the method returns early, but the finally block
            // still runs, so for example two rows give an instance with colours and working
            // buttons yet the layout's default texts and icons.
            if (forecasts == null) {
                return;
            } else if (forecasts.isEmpty()) {
                return;
            }

            if (forecasts.size() < 3) {
                return;
            }

            // Every dimension is read again through getDimension for each call, and the percentage
            // scales it; for example, textSize1 at 100 keeps the base size of
            // widget_regio_hourly_temp.
            setTextSizeScaled(views, R.id.txtTemp1, context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), textSize1);
            setTextSizeScaled(views, R.id.txtTemp2, context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), textSize1);
            setTextSizeScaled(views, R.id.txtTemp3, context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), textSize1);
            setTextSizeScaled(views, R.id.txtTime1, context.getResources().getDimension(R.dimen.widget_regio_hourly_date), textSize2);
            setTextSizeScaled(views, R.id.txtTime2, context.getResources().getDimension(R.dimen.widget_regio_hourly_date), textSize2);
            setTextSizeScaled(views, R.id.txtTime3, context.getResources().getDimension(R.dimen.widget_regio_hourly_date), textSize2);

            setTextSizeScaled(views, R.id.txtTime, context.getResources().getDimension(R.dimen.widget_regio_cas_time), textSize3);
            setTextSizeScaled(views, R.id.txtDate, context.getResources().getDimension(R.dimen.widget_regio_cas_date), textSize4);
            setTextSizeScaled(views, R.id.txtCityWidget, context.getResources().getDimension(R.dimen.widget_regio_cas_city), textSize5);
            setTextSizeScaled(views, R.id.txtUpdateWidget, context.getResources().getDimension(R.dimen.widget_update), textSize6);

            // The three value views share toggle 1 and the three day labels share toggle 2, so
            // they can only be shown or hidden as a group.
            setViewVisible(views, R.id.txtTemp1, textVisible1);
            setViewVisible(views, R.id.txtTemp2, textVisible1);
            setViewVisible(views, R.id.txtTemp3, textVisible1);

            setViewVisible(views, R.id.txtTime1, textVisible2);
            setViewVisible(views, R.id.txtTime2, textVisible2);
            setViewVisible(views, R.id.txtTime3, textVisible2);

            setViewVisible(views, R.id.txtTime, textVisible3);
            setViewVisible(views, R.id.txtDate, textVisible4);

            setViewVisible(views, R.id.txtCityWidget, textVisible5);

            // Positions 0 to 2 correspond to tomorrow and the next two rows that loadForecasts
            // collected, in cursor order.
            views.setTextViewText(R.id.txtTemp1, formatDailyValue(context, (DailyForecast) forecasts.get(0), wData));
            views.setTextViewText(R.id.txtTemp2, formatDailyValue(context, (DailyForecast) forecasts.get(1), wData));
            views.setTextViewText(R.id.txtTemp3, formatDailyValue(context, (DailyForecast) forecasts.get(2), wData));

            // A from value that does not match the yyyy-MM-dd'T'HH:mm:ss pattern makes parse
            // throw, which jumps to the catch block and leaves the remaining texts, icons and
            // background unset.
            Date date1x = apiFormat.parse(((DailyForecast) forecasts.get(0)).from);
            // The localized day name is upper-cased and cut to three letters, so Monday becomes
            // MON and Montag becomes MON; names shorter than three characters are kept whole.
            views.setTextViewText(R.id.txtTime1, dayNameFormat.format(date1x).length() < 3 ? dayNameFormat.format(date1x).toUpperCase() : dayNameFormat.format(date1x).toUpperCase().substring(0, 3));

            Date date2x = apiFormat.parse(((DailyForecast) forecasts.get(1)).from);
            views.setTextViewText(R.id.txtTime2, dayNameFormat.format(date2x).length() < 3 ? dayNameFormat.format(date2x).toUpperCase() : dayNameFormat.format(date2x).toUpperCase().substring(0, 3));

            Date date3x = apiFormat.parse(((DailyForecast) forecasts.get(2)).from);
            views.setTextViewText(R.id.txtTime3, dayNameFormat.format(date3x).length() < 3 ? dayNameFormat.format(date3x).toUpperCase() : dayNameFormat.format(date3x).toUpperCase().substring(0, 3));

            views.setTextViewText(R.id.txtCityWidget, city);

            // Time and date come from the moment of this refresh rather than from the forecast
            // data.
            Date currentDate1 = new Date();
            String time = timeFormat.format(currentDate1);
            String date = dateFormat2.format(currentDate1);
            views.setTextViewText(R.id.txtTime, time);
            views.setTextViewText(R.id.txtDate, date);

            String icon1 = ((DailyForecast) forecasts.get(0)).iconDay;
            String icon2 = ((DailyForecast) forecasts.get(1)).iconDay;
            String icon3 = ((DailyForecast) forecasts.get(2)).iconDay;

            // Each icon name from the row is resolved to a drawable in this package at runtime;
            // Resources.getIdentifier returns 0 when no drawable has that name.
            int img1 = context.getResources().getIdentifier(icon1, "drawable", context.getPackageName());
            int img2 = context.getResources().getIdentifier(icon2, "drawable", context.getPackageName());
            int img3 = context.getResources().getIdentifier(icon3, "drawable", context.getPackageName());

            views.setImageViewResource(R.id.imgWeather1, img1);
            views.setImageViewResource(R.id.imgWeather2, img2);
            views.setImageViewResource(R.id.imgWeather3, img3);

            // background

            if (wType == 0) {
                // Style 0: the solid layer with the rounded drawable is shown while the image
                // layers are hidden.
                views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                // The colour is split in two: the filter uses the RGB with full opacity, and the
                // alpha is applied separately through setAlpha, so the default 0x88000000 produces
                // opaque black filtered at alpha 136.
                views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(wColorBg), Color.green(wColorBg), Color.blue(wColorBg)));
                views.setInt(R.id.ltMain, "setAlpha", Color.alpha(wColorBg));
            } else if (wType == 1) {
                // Style 1 matches style 0 except that it uses the square drawable.
                views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_square);
                views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(wColorBg), Color.green(wColorBg), Color.blue(wColorBg)));
                views.setInt(R.id.ltMain, "setAlpha", Color.alpha(wColorBg));
            } else if (wType == 2) {
                // Style 2: the background image named by the first forecast's imgBgDay is decoded
                // at the minWidth by minHeight size.
                views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                views.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, context.getResources().getIdentifier(((DailyForecast) forecasts.get(0)).imgBgDay, "drawable", context.getPackageName()), minWidth, minHeight));
            } else if (wType == 3) {
                // Style 3 uses the same forecast image as style 2 but also shows the
                // ltBgTransparent layer.
                views.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                views.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, context.getResources().getIdentifier(((DailyForecast) forecasts.get(0)).imgBgDay, "drawable", context.getPackageName()), minWidth, minHeight));
            } else if (wType == 4) {
                // Style 4 uses a user image whose file name is built from the location preference
                // plus _day.jpg or _night.jpg, chosen by isDay.
                if (isDay) {
                    // The file is looked up by name through hasDataFile, but it is decoded from a
                    // WetterDE folder under external storage; for example, a preference value of
                    // abc means abc_day.jpg is loaded by day.
                    if (hasDataFile(preferences.getString("widgetRegioCasColorDatabase", "") + "_day.jpg")) {
                        views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                        views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + preferences.getString("widgetRegioCasColorDatabase", "") + "_day.jpg", minWidth, minHeight));
                    } else {
                        // When no image file exists, the style falls back to the tinted rounded
                        // background of style 0, and the night branch below does the same.
                        views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                        views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                        views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(wColorBg), Color.green(wColorBg), Color.blue(wColorBg)));
                        views.setInt(R.id.ltMain, "setAlpha", Color.alpha(wColorBg));
                    }
                } else {
                    if (hasDataFile(preferences.getString("widgetRegioCasColorDatabase", "") + "_night.jpg")) {
                        views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                        views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + preferences.getString("widgetRegioCasColorDatabase", "") + "_night.jpg", minWidth, minHeight));
                    } else {
                        views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                        views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                        views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(wColorBg), Color.green(wColorBg), Color.blue(wColorBg)));
                        views.setInt(R.id.ltMain, "setAlpha", Color.alpha(wColorBg));
                    }
                }
            } else if (wType == 5) {
                if (isDay) {
                    if (hasDataFile(preferences.getString("widgetRegioCasColorDatabase", "") + "_day.jpg")) {
                        // Style 5 follows style 4 in every branch but also shows the
                        // ltBgTransparent layer whenever an image is found; its fallback is the
                        // same as style 4.
                        views.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                        views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                        views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + preferences.getString("widgetRegioCasColorDatabase", "") + "_day.jpg", minWidth, minHeight));
                    } else {
                        views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                        views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                        views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(wColorBg), Color.green(wColorBg), Color.blue(wColorBg)));
                        views.setInt(R.id.ltMain, "setAlpha", Color.alpha(wColorBg));
                    }
                } else {
                    if (hasDataFile(preferences.getString("widgetRegioCasColorDatabase", "") + "_night.jpg")) {
                        views.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                        views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                        views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + preferences.getString("widgetRegioCasColorDatabase", "") + "_night.jpg", minWidth, minHeight));
                    } else {
                        views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                        views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                        views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                        views.setInt(R.id.ltMain, "setColorFilter", Color.argb(255, Color.red(wColorBg), Color.green(wColorBg), Color.blue(wColorBg)));
                        views.setInt(R.id.ltMain, "setAlpha", Color.alpha(wColorBg));
                    }
                }
            }
        } catch (Exception e) {
            // Returning here still runs the finally block, so any views set before the exception
            // are pushed together with the click handlers.
            return;
        } finally {
            // Runs on every path, including early returns and exceptions, so each instance always
            // ends with the update label hidden and its handlers bound.
            bindClickActions(context, appWidgetManager, appWidgetId);
        }
    }

    private void loadForecasts(Context context)
    {
        // Stored in the inherited field for later text scaling; it is set before the database work
        // so that a database failure cannot skip it.
        baseTextSize = context.getResources().getDisplayMetrics().density;

        // The database name and city use different defaults if unset: the database key defaults to
        // "-", while the background file lookup in updateWidget defaults the same key to an empty
        // string.
        String db_name = preferences.getString("widgetRegioCasColorDatabase", "-");
        city = preferences.getString("widgetRegioCasColorCity", "-");

        try {
            forecasts = new ArrayList();
            forecasts.clear();

            // The static names are set just before the helper is created; a preference value of
            // abc selects db_daily_abc.db and table daily_abc.
            CurrentWeatherCursorDb.databaseName = "db_daily_" + db_name + ".db";
            CurrentWeatherCursorDb.tableName = "daily_" + db_name;
            dbHelper = new CurrentWeatherCursorDb(context);
            dbHelper.reopen();
            cursor = dbHelper.queryAll();

            // collect three days, starting with tomorrow
            int counter = 0;
            // Rows are skipped until one starts on tomorrow's date, and then that row plus the
            // next two are taken in cursor order whatever their dates are; if no row matches, the
            // list stays empty.
            while (!cursor.isAfterLast()) {
                DailyForecast dailyForecast = new DailyForecast();

                dailyForecast.id = cursor.getString(cursor.getColumnIndex("_id"));
                dailyForecast.from = cursor.getString(cursor.getColumnIndex("fromdt"));
                dailyForecast.weatherStateDay = cursor.getString(cursor.getColumnIndex("weatherstate_day"));
                dailyForecast.temperatureDay = cursor.getString(cursor.getColumnIndex("temperature_day"));
                dailyForecast.windDirDay = cursor.getString(cursor.getColumnIndex("winddir_day"));
                dailyForecast.windShortDay = cursor.getString(cursor.getColumnIndex("windshort_day"));
                dailyForecast.windSpeedDay = cursor.getString(cursor.getColumnIndex("windspeed_day"));
                dailyForecast.windchillDay = cursor.getString(cursor.getColumnIndex("windchill_day"));
                dailyForecast.humidityDay = cursor.getString(cursor.getColumnIndex("humidity_day"));
                dailyForecast.pressureDay = cursor.getString(cursor.getColumnIndex("pressure_day"));
                dailyForecast.precipitationDay = cursor.getString(cursor.getColumnIndex("precipitation_day"));
                dailyForecast.dewPointDay = cursor.getString(cursor.getColumnIndex("dewpoint_day"));
                dailyForecast.iconDay = cursor.getString(cursor.getColumnIndex("img_day"));
                dailyForecast.imgBgDay = cursor.getString(cursor.getColumnIndex("imgbg_day"));

                // Only the start of the run is checked, and only by day of month and month without
                // the year; once counter is above zero, every later row is accepted.
                if (counter == 0) {
                    Date date1x = apiFormat.parse(dailyForecast.from);
                    localTime = Calendar.getInstance();
                    localTime.setTime(date1x);

                    if (tomorrow.get(Calendar.DAY_OF_MONTH) == localTime.get(Calendar.DAY_OF_MONTH) && tomorrow.get(Calendar.MONTH) == localTime.get(Calendar.MONTH)) {
                        counter++;
                        forecasts.add(dailyForecast);
                    }
                } else {
                    counter++;
                    forecasts.add(dailyForecast);
                }

                // The loop breaks before moveToNext, so the cursor stays on the third taken row;
                // without this check, every remaining row would be added.
                if (counter >= 3) break;
                cursor.moveToNext();
            }

            // decide between day and night background
            Calendar cal1 = Calendar.getInstance();
            // Only the hour and minute of the two HH:mm switch times are passed on, together with
            // the current hour and minute.
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // A switch time that fails to parse throws into the empty catch, which leaves isDay
            // unchanged, although any forecasts already collected are kept.
            cal1.setTime(sdf.parse(dayTimeText));
            cal2.setTime(sdf.parse(WidgetAppWidgetProvider_Regio_Cas.nightTimeText));
            Calendar now = Calendar.getInstance();
            int currentHour = now.get(Calendar.HOUR_OF_DAY);
            int currentMinute = now.get(Calendar.MINUTE);
            isDay = isInDayRange(currentHour, currentMinute, cal1.get(Calendar.HOUR_OF_DAY), cal1.get(Calendar.MINUTE), cal2.get(Calendar.HOUR_OF_DAY), cal2.get(Calendar.MINUTE));

        } catch (Exception exception) {
        } finally {
            // Closing happens on success and on failure alike, and each close has its own try so
            // that a failing cursor close still lets the helper close.
            if (cursor != null) try {
                cursor.close();
            } catch (Exception e) {
            }
            if (dbHelper != null) try {
                dbHelper.close();
            } catch (Exception e) {
            }
        }

        // These four settings are read outside the try block, so colours and style still update
        // when reading the database fails; the defaults are opaque white text and black at alpha
        // 0x88.
        wColorTxt = preferences.getInt("widgetRegioCasColorTxt", 0xffffffff);
        wColorBg = preferences.getInt("widgetRegioCasColorBg", 0x88000000);

        wType = preferences.getInt("widgetRegioCasBgTypeInt", 0);
        wData = preferences.getInt("widgetRegioCasData1", 0);
    }

    private void bindClickActions(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Hiding the label here ends the state set by the downloading broadcast, because every
        // full push passes through this method.
        views.setViewVisibility(R.id.txtUpdateWidget, View.INVISIBLE);

        Intent intentClick = new Intent(context, Menu_Fragments.class);
        // Using appWidgetId as the request code gives each instance its own PendingIntent, and
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one.
        PendingIntent pendingIntentClick = PendingIntent.getActivity(context, appWidgetId, intentClick, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ltClick, pendingIntentClick);

        // The settings screen receives the instance id under settWidgetId, so the correct instance
        // is configured even though it shares a request code with the tap intent above.
        Intent intentCloseNet = new Intent(context, Activity_Regiopocasie_Cas_WidgetNastavenia.class);
        intentCloseNet.putExtra("settWidgetId", appWidgetId);
        PendingIntent pendingIntentCloseNet = PendingIntent.getActivity(context, appWidgetId, intentCloseNet, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ltCustomizeWidget, pendingIntentCloseNet);

        // The update button starts the service with the downloading action rather than redrawing
        // directly.
        Intent intentUpdate = new Intent(context, MyService.class);
        intentUpdate.setAction(downloadingAction);
        PendingIntent pendingIntentUpdate = PendingIntent.getService(context, appWidgetId, intentUpdate, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ltUpdateWidget, pendingIntentUpdate);

        // A full update replaces everything shown for the instance with the views built in this
        // pass, including any label made visible earlier by a partial update.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
