/*
 * Renders a home-screen widget showing the next five hourly forecasts for one configured city: for
 * each hour a time, a temperature text and an icon, plus the city name and one of six background
 * styles. Every full refresh goes through onUpdate. It reads the settings and date formats, loads
 * up to five future rows from a per-city database into forecasts, then builds a fresh RemoteViews
 * for each widget id in updateWidget. Instance fields carry this state from the loading steps to
 * updateWidget, so they must be filled earlier in the same call. Custom broadcasts either trigger
 * the same refresh or only show an updating label, and setClickIntents ends every widget update by
 * wiring taps and pushing the views.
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
import talravex.jan.wetter.osterreich.free.database.AktualneDatabaseHelper;
import talravex.jan.wetter.osterreich.free.models.HourlyForecast;
import talravex.jan.wetter.osterreich.free.services.MyService;

/**
 * Relies on BaseWidgetProvider for the preferences, baseTextSize, localTime, minWidth and
 * minHeight fields and for helpers such as setTextSizeScaled, setViewVisible, formatHourlyValue,
 * decodeSampledResource, decodeSampledFile, hasDataFile and isDayTimeIso.
 */
public class WidgetAppWidgetProvider_Regio_Hourly extends BaseWidgetProvider {

    /**
     * Custom actions handled in onReceive; downloadingAction is also the action a tap on the
     * update button sends to MyService. onReceive calls equals on these strings, not on the
     * intent's action, so an intent without an action matches none of them.
     */
    public static String firstStartAction = "INTENT_FIRST_START";
    public static String updatingAction = "INTENT_UPDATING";
    public static String downloadingAction = "INTENT_DOWNLOADING";
    /**
     * Static because the system delivers each broadcast to a new provider object; onDeleted and
     * onDisabled cancel through these shared fields.
     */
    private static AlarmManager alarmManager;
    private static PendingIntent pendingIntent;
    /**
     * Rebuilt for every widget id in updateWidget and then completed by setClickIntents, which
     * must work on this same object before it is pushed.
     */
    private RemoteViews remoteViews;
    private Cursor cursor;
    private AktualneDatabaseHelper dbHelper;

    private SimpleDateFormat hourFormat, dayHourFormat, dateFormat3;
    private SimpleDateFormat isoFormat;
    private Calendar now;

    /**
     * Raw list holding HourlyForecast objects, cast on every read. loadForecasts adds at most five
     * entries, and updateWidget fills views only when there are at least five.
     */
    private ArrayList forecasts;

    /**
     * Colors are packed ARGB ints. backgroundType picks one of the branches 0 to 5 in
     * updateWidget. Each text size is a preference value (default 100) passed to setTextSizeScaled
     * together with a base dimension.
     */
    private int textColor, backgroundColor, backgroundType, tempUnit, tempTextSize, dateTextSize;
    private int cityTextSize, updateTextSize;
    private boolean cityVisible, dateVisible, tempVisible;
    private String cityName;

    /**
     * The order matters: loadForecasts parses row times with isoFormat and compares them against
     * now, and both are set by loadSettings4. If they were still null, the first parse would
     * throw, the error would be swallowed, and forecasts would stay empty, so no data would be
     * shown.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        loadSettings(context);
        loadSettings4(context);
        loadForecasts(context);

        // All instances share one loaded data set and one group of settings; only the widget id,
        // and so the click intents, differ.
        for (int widgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, widgetId);
        }
    }

    @Override
    public RemoteViews buildRemoteViews(Context context) {
        return new RemoteViews(context.getPackageName(), R.layout.widget_regio_hourly);
    }

    /**
     * now is taken once per refresh and is the reference that decides which forecast rows count as
     * future. isoFormat must match the stored fromdt strings. Sizes default to 100 and
     * visibilities to true when a key is missing.
     */
    private void loadSettings4(Context context) {
        now = Calendar.getInstance();
        isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        dateFormat3 = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
        hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dayHourFormat = new SimpleDateFormat("EEE HH:mm", Locale.getDefault());

        cityTextSize = preferences.getInt("widgetRegioHourlyTextSize1", 100);
        dateTextSize = preferences.getInt("widgetRegioHourlyTextSize2", 100);
        tempTextSize = preferences.getInt("widgetRegioHourlyTextSize3", 100);
        updateTextSize = preferences.getInt("widgetRegioHourlyTextSize4", 100);
        cityVisible = preferences.getBoolean("widgetRegioHourlyTextVis1", true);
        dateVisible = preferences.getBoolean("widgetRegioHourlyTextVis2", true);
        tempVisible = preferences.getBoolean("widgetRegioHourlyTextVis3", true);

    }

    /**
     * Handles three custom actions, each checked in its own try block so an exception in one does
     * not stop the next check. firstStartAction and updatingAction both run a full onUpdate for
     * every instance of this provider. downloadingAction only shows the updating label.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The base receiver runs first, so standard widget broadcasts keep their normal handling
        // before the custom actions are checked.
        super.onReceive(context, intent);
        try {
            if (firstStartAction.equals(intent.getAction())) {
                // For the first-start action, the refresh runs only when the intent carries
                // extras; their contents are not read.
                if (intent.getExtras() != null) {
                    AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                    ComponentName cm = new ComponentName(context.getPackageName(),
                            WidgetAppWidgetProvider_Regio_Hourly.class.getName());
                    int appWidgetIds[] = mgr.getAppWidgetIds(cm);
                    onUpdate(context, mgr, appWidgetIds);
                }
            }
        } catch (Exception e) {
        }

        try {
            if (updatingAction.equals(intent.getAction())) {
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                ComponentName cm = new ComponentName(context.getPackageName(),
                        WidgetAppWidgetProvider_Regio_Hourly.class.getName());
                int appWidgetIds[] = mgr.getAppWidgetIds(cm);
                onUpdate(context, mgr, appWidgetIds);
            }
        } catch (Exception e) {
        }

        try {
            if (downloadingAction.equals(intent.getAction())) {
                AppWidgetManager mgr = AppWidgetManager.getInstance(context);
                ComponentName cm = new ComponentName(context.getPackageName(),
                        WidgetAppWidgetProvider_Regio_Hourly.class.getName());
                int[] appWidgetIds = mgr.getAppWidgetIds(cm);
                // partiallyUpdateAppWidget merges this single visibility change into each widget's
                // current views instead of replacing them. The label stays visible until the next
                // full update, where setClickIntents hides it again.
                for (int appWidgetId : appWidgetIds) {
                    remoteViews = new RemoteViews(context.getPackageName(),
                            R.layout.widget_regio_hourly);
                    remoteViews.setViewVisibility(R.id.txtUpdateWidget, View.VISIBLE);
                    mgr.partiallyUpdateAppWidget(appWidgetId, remoteViews);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onEnabled(Context context) {

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        try {
            // The shared static alarm is cancelled once no instance remains. Exceptions are
            // ignored so removal always completes.
            if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAppWidgetProvider_Regio_Hourly.class)).length == 0) {
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDisabled(Context context) {
        try {
            // Called when the last instance of this provider is removed, so the shared alarm is
            // cancelled unconditionally here. Failures are swallowed.
            alarmManager.cancel(pendingIntent);
        } catch (Exception ex) {
        }
    }

    /**
     * Builds one widget's views from the already loaded fields and always ends in setClickIntents,
     * through finally. If any step throws, such as a parse error or a failed bitmap decode, the
     * remaining steps are skipped. The views built up to that point are still pushed, with click
     * targets attached and the updating label hidden.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {

        // A new RemoteViews per widget, so no settings from a previous widget or refresh carry
        // over.
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_regio_hourly);

        try {
            // Text colors are applied before the data check, so they take effect even when no
            // forecasts could be loaded.
            remoteViews.setInt(R.id.txtTemp1, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTemp2, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTemp3, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTemp4, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTemp5, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtCityWidget, "setTextColor", textColor);

            remoteViews.setInt(R.id.txtTime1, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTime2, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTime3, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTime4, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtTime5, "setTextColor", textColor);
            remoteViews.setInt(R.id.txtUpdateWidget, "setTextColor", textColor);

            // This condition is equivalent to forecasts holding at least five entries. The null
            // check comes first and short-circuits, so a null list never reaches isEmpty.
            if (!(forecasts == null || forecasts.isEmpty() || forecasts.size() < 5)) {

                // call function to set new text size
                setTextSizeScaled(remoteViews, R.id.txtCityWidget,
                        context.getResources().getDimension(R.dimen.widget_regio_hourly_city), cityTextSize);

                setTextSizeScaled(remoteViews, R.id.txtTime1,
                        context.getResources().getDimension(R.dimen.widget_regio_hourly_date), dateTextSize);
                setTextSizeScaled(remoteViews, R.id.txtTime2,
                        context.getResources().getDimension(R.dimen.widget_regio_hourly_date), dateTextSize);
                setTextSizeScaled(remoteViews, R.id.txtTime3,
                        context.getResources().getDimension(R.dimen.widget_regio_hourly_date), dateTextSize);
                setTextSizeScaled(remoteViews, R.id.txtTime4,
                        context.getResources().getDimension(R.dimen.widget_regio_hourly_date), dateTextSize);
                setTextSizeScaled(remoteViews, R.id.txtTime5,
                        context.getResources().getDimension(R.dimen.widget_regio_hourly_date), dateTextSize);

                setTextSizeScaled(remoteViews, R.id.txtTemp1,
                        context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), tempTextSize);
                setTextSizeScaled(remoteViews, R.id.txtTemp2,
                        context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), tempTextSize);
                setTextSizeScaled(remoteViews, R.id.txtTemp3,
                        context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), tempTextSize);
                setTextSizeScaled(remoteViews, R.id.txtTemp4,
                        context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), tempTextSize);
                setTextSizeScaled(remoteViews, R.id.txtTemp5,
                        context.getResources().getDimension(R.dimen.widget_regio_hourly_temp), tempTextSize);

                setTextSizeScaled(remoteViews, R.id.txtUpdateWidget,
                        context.getResources().getDimension(R.dimen.widget_update), updateTextSize);

                // set visibility
                setViewVisible(remoteViews, R.id.txtCityWidget, cityVisible);

                setViewVisible(remoteViews, R.id.txtTime1, dateVisible);
                setViewVisible(remoteViews, R.id.txtTime2, dateVisible);
                setViewVisible(remoteViews, R.id.txtTime3, dateVisible);
                setViewVisible(remoteViews, R.id.txtTime4, dateVisible);
                setViewVisible(remoteViews, R.id.txtTime5, dateVisible);

                setViewVisible(remoteViews, R.id.txtTemp1, tempVisible);
                setViewVisible(remoteViews, R.id.txtTemp2, tempVisible);
                setViewVisible(remoteViews, R.id.txtTemp3, tempVisible);
                setViewVisible(remoteViews, R.id.txtTemp4, tempVisible);
                setViewVisible(remoteViews, R.id.txtTemp5, tempVisible);

                // Each forecast gets its own slot in list order: entry 0 fills the views numbered
                // 1, entry 4 those numbered 5. The temperature text is formatted according to the
                // tempUnit preference.
                remoteViews.setTextViewText(R.id.txtTemp1, formatHourlyValue(context, (HourlyForecast) forecasts.get(0), tempUnit));
                remoteViews.setTextViewText(R.id.txtTemp2, formatHourlyValue(context, (HourlyForecast) forecasts.get(1), tempUnit));
                remoteViews.setTextViewText(R.id.txtTemp3, formatHourlyValue(context, (HourlyForecast) forecasts.get(2), tempUnit));
                remoteViews.setTextViewText(R.id.txtTemp4, formatHourlyValue(context, (HourlyForecast) forecasts.get(3), tempUnit));
                remoteViews.setTextViewText(R.id.txtTemp5, formatHourlyValue(context, (HourlyForecast) forecasts.get(4), tempUnit));

                // times
                Date date1 = isoFormat.parse(((HourlyForecast) forecasts.get(0)).from);
                // Each from string is parsed with isoFormat and printed with hourFormat, so a
                // value whose time part is 14:00:00 shows as 14:00. A string not matching the
                // pattern throws ParseException, which skips the city name, the icons and the
                // background.
                remoteViews.setTextViewText(R.id.txtTime1, hourFormat.format(date1).toUpperCase());

                Date date2 = isoFormat.parse(((HourlyForecast) forecasts.get(1)).from);
                remoteViews.setTextViewText(R.id.txtTime2, hourFormat.format(date2).toUpperCase());

                Date date3 = isoFormat.parse(((HourlyForecast) forecasts.get(2)).from);
                remoteViews.setTextViewText(R.id.txtTime3, hourFormat.format(date3).toUpperCase());

                Date date4 = isoFormat.parse(((HourlyForecast) forecasts.get(3)).from);
                remoteViews.setTextViewText(R.id.txtTime4, hourFormat.format(date4).toUpperCase());

                Date date5 = isoFormat.parse(((HourlyForecast) forecasts.get(4)).from);
                remoteViews.setTextViewText(R.id.txtTime5, hourFormat.format(date5).toUpperCase());

                //city
                remoteViews.setTextViewText(R.id.txtCityWidget, cityName);

                // ICON
                remoteViews.setImageViewResource(R.id.imgWeather1, context.getResources().getIdentifier(
                        ((HourlyForecast) forecasts.get(0)).getIcon(), "drawable", context.getPackageName()));
                // Icons are looked up by drawable name from getIcon(); getIdentifier returns 0
                // when no drawable has that name.
                remoteViews.setImageViewResource(R.id.imgWeather2, context.getResources().getIdentifier(
                        ((HourlyForecast) forecasts.get(1)).getIcon(), "drawable", context.getPackageName()));
                remoteViews.setImageViewResource(R.id.imgWeather3, context.getResources().getIdentifier(
                        ((HourlyForecast) forecasts.get(2)).getIcon(), "drawable", context.getPackageName()));
                remoteViews.setImageViewResource(R.id.imgWeather4, context.getResources().getIdentifier(
                        ((HourlyForecast) forecasts.get(3)).getIcon(), "drawable", context.getPackageName()));
                remoteViews.setImageViewResource(R.id.imgWeather5, context.getResources().getIdentifier(
                        ((HourlyForecast) forecasts.get(4)).getIcon(), "drawable", context.getPackageName()));
                // Three stacked layers make up the background: ltMain (tinted shape), ltImg
                // (bitmap) and ltBgTransparent. Each branch sets all three visibilities. A
                // backgroundType outside 0 to 5 matches no branch, so the layers keep their layout
                // defaults.
                if (backgroundType == 0) {
                    // background solid rounded
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);

                    remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);

                    // The color filter is always fully opaque, and the color's own alpha is
                    // applied separately through setAlpha. With the default -2013265920
                    // (0x88000000), the filter is opaque black and the alpha is 136 of 255.
                    remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255,
                            Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                    remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                } else if (backgroundType == 1) {
                    // background solid square
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);

                    remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_square);

                    remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255,
                            Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                    remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                } else if (backgroundType == 2) {
                    // static image
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);

                    // Uses the bitmap resource named by the first forecast's imgBg, chosen from
                    // the day or night column when it was loaded, decoded at minWidth by
                    // minHeight.
                    remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context,
                            context.getResources().getIdentifier(((HourlyForecast)
                                            forecasts.get(0)).imgBg, "drawable",
                                    context.getPackageName()), minWidth, minHeight));
                } else if (backgroundType == 3) {
                    // static image + transparent bg
                    remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                    remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);

                    remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context,
                            context.getResources().getIdentifier(((HourlyForecast)
                                    forecasts.get(0)).imgBg, "drawable",
                            context.getPackageName()), minWidth, minHeight));
                } else if (backgroundType == 4) {
                    // dynamic image
                    if (((HourlyForecast) forecasts.get(0)).isDay) {
                        // Day or night is decided by the first forecast only. The file name is the
                        // database preference plus _day.jpg or _night.jpg. For a preference value
                        // abc it is abc_day.jpg under a WetterDE folder in external storage.
                        // Existence is checked with hasDataFile before decoding; if the check
                        // fails, the tinted rounded shape is shown instead.
                        boolean hasFile;

                        // day
                        hasFile = hasDataFile(preferences.getString("widgetRegioHourlyColorDatabase", "") + "_day.jpg");

                        if (hasFile) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);

                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(
                                    Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator +
                                            preferences.getString("widgetRegioHourlyColorDatabase", "") + "_day.jpg",
                                    minWidth, minHeight));
                        } else {
                            // fall back to rounded background
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);

                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);

                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255,
                                    Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }
                    } else {
                        // night
                        boolean hasFile;

                        hasFile = hasDataFile(preferences.getString("widgetRegioHourlyColorDatabase", "") + "_night.jpg");

                        if (hasFile) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);

                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(
                                    Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator +
                                            preferences.getString("widgetRegioHourlyColorDatabase", "") + "_night.jpg",
                                    minWidth, minHeight));

                        } else {
                            // fall back to rounded background
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);

                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);

                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255,
                                    Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }
                    }
                } else if (backgroundType == 5) {
                    //dynamic image
                    if (((HourlyForecast) forecasts.get(0)).isDay) {
                        // Same as type 4, except that ltBgTransparent is also made visible when
                        // the image file exists. The fallback without a file is identical.
                        boolean hasFile;

                        // day
                        hasFile = hasDataFile(preferences.getString("widgetRegioHourlyColorDatabase", "") + "_day.jpg");

                        if (hasFile) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);

                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(
                                    Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator +
                                            preferences.getString("widgetRegioHourlyColorDatabase", "") + "_day.jpg",
                                    minWidth, minHeight));
                        } else {
                            // fall back to rounded background
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);

                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);

                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255,
                                    Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }

                    } else {
                        // night
                        boolean hasFile;

                        hasFile = hasDataFile(preferences.getString("widgetRegioHourlyColorDatabase", "") + "_night.jpg");

                        if (hasFile) {
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.VISIBLE);

                            remoteViews.setImageViewBitmap(R.id.ltImg, decodeSampledFile(
                                    Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator +
                                            preferences.getString("widgetRegioHourlyColorDatabase", "") + "_night.jpg",
                                    minWidth, minHeight));
                        } else {
                            // fall back to rounded background
                            remoteViews.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            remoteViews.setViewVisibility(R.id.ltMain, View.VISIBLE);

                            remoteViews.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);

                            remoteViews.setInt(R.id.ltMain, "setColorFilter", Color.argb(255,
                                    Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)));
                            remoteViews.setInt(R.id.ltMain, "setAlpha", Color.alpha(backgroundColor));
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs even after an exception, so every widget id still gets its click intents and a
            // final updateAppWidget.
            setClickIntents(context, appWidgetManager, widgetId);
        }
    }

    /**
     * Fills forecasts from the city's hourly table and then reads the color and type settings. Any
     * exception stops loading at once and keeps the entries collected so far. With fewer than
     * five, updateWidget leaves the data views unchanged.
     */
    private void loadForecasts(Context context) {
        try {
            // The display density is stored in the base class's baseTextSize.
            float scale = context.getResources().getDisplayMetrics().density;
            baseTextSize = scale;

            // When the preference is missing, the default "-" produces the names db_hourly_-.db
            // and hourly_-.
            String city = preferences.getString("widgetRegioHourlyColorDatabase", "-");
            cityName = preferences.getString("widgetRegioHourlyColorCity", "-");

            forecasts = new ArrayList();
            forecasts.clear();

            // Database and table names are static fields of the helper and must be set before it
            // is constructed and opened. For city abc they become db_hourly_abc.db and hourly_abc.
            AktualneDatabaseHelper.databaseName = "db_hourly_" + city + ".db";
            AktualneDatabaseHelper.tableName = "hourly_" + city;

            dbHelper = new AktualneDatabaseHelper(context);
            dbHelper.open();

            cursor = dbHelper.queryAll();

            int counter = 0;

            // Each row becomes one HourlyForecast. Rows are taken in cursor order, and the loop
            // ends at the end of the cursor or once five entries are collected.
            while (!cursor.isAfterLast()) {
                HourlyForecast hourlyForecast = new HourlyForecast();

                hourlyForecast.id = cursor.getString(cursor.getColumnIndex("_id"));
                hourlyForecast.from = cursor.getString(cursor.getColumnIndex("fromdt"));
                hourlyForecast.temperature = cursor.getString(cursor.getColumnIndex("temperature"));
                hourlyForecast.weatherState = cursor.getString(cursor.getColumnIndex("weatherstate"));
                hourlyForecast.windDir = cursor.getString(cursor.getColumnIndex("winddir"));
                hourlyForecast.windShort = cursor.getString(cursor.getColumnIndex("windshort"));
                hourlyForecast.windSpeed = cursor.getString(cursor.getColumnIndex("windspeed"));
                hourlyForecast.windchill = cursor.getString(cursor.getColumnIndex("windchill"));
                hourlyForecast.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
                hourlyForecast.pressure = cursor.getString(cursor.getColumnIndex("pressure"));
                hourlyForecast.precipitation = cursor.getString(cursor.getColumnIndex("precipitation"));
                hourlyForecast.dewPoint = cursor.getString(cursor.getColumnIndex("dewpoint"));

                // isDay is derived from the row's own time and decides which icon column and which
                // background column are read.
                hourlyForecast.isDay = isDayTimeIso(hourlyForecast.from);
                hourlyForecast.icon = cursor.getString(cursor.getColumnIndex(hourlyForecast.isDay ? "img_day" : "img_night"));

                hourlyForecast.imgBg = hourlyForecast.isDay ?
                        cursor.getString(cursor.getColumnIndex("imgbg_day")) :
                        cursor.getString(cursor.getColumnIndex("imgbg_night"));


                // the first entry is only taken once it lies in the future
                if (counter == 0) {
                    // Until the first entry is accepted, rows whose time is not after now are
                    // skipped. After that, rows are added without a time check. Example: at 14:30
                    // with rows at 13:00, 14:00, 15:00 and onward, the first two are skipped and
                    // 15:00 through 19:00 are kept. An unparsable first row aborts loading.
                    Date date = isoFormat.parse(hourlyForecast.from);

                    localTime = Calendar.getInstance();
                    localTime.setTime(date);

                    if (localTime.after(now)) {
                        counter++;
                        forecasts.add(hourlyForecast);
                    }
                } else {
                    counter++;
                    forecasts.add(hourlyForecast);
                }

                // counter only grows when an entry is added, so this stops right after the fifth
                // one and never reads further rows.
                if (counter >= 5) {
                    break;
                }

                cursor.moveToNext();
            }

        } catch (Exception e) {
        } finally {
            // Cursor and helper are closed on every path. Close errors are swallowed so the
            // settings below are still read.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }

            if (dbHelper != null) {
                try {
                    dbHelper.close();
                } catch (Exception e) {
                }
            }
        }
        // Read after the database step, so colors and background type are available even when
        // loading failed. The text color default -1 is opaque white (0xFFFFFFFF).
        textColor = preferences.getInt("widgetRegioHourlyColorTxt", -1);
        backgroundColor = preferences.getInt("widgetRegioHourlyColorBg", -2013265920);
        backgroundType = preferences.getInt("widgetRegioHourlyBgTypeInt", 0);
        tempUnit = preferences.getInt("widgetRegioHourlyData1", 0);
    }

    /**
     * Hides the updating label shown by downloadingAction, attaches three tap targets, then pushes
     * the complete view set, replacing what that widget showed before.
     */
    private void setClickIntents(Context context, AppWidgetManager appWidgetManager, int widgetId) {
        remoteViews.setViewVisibility(R.id.txtUpdateWidget, View.INVISIBLE);

        // Open main menu
        Intent configIntent = new Intent(context, Menu_Fragments.class);
        // The widget id is used as the request code, so each instance gets its own PendingIntent.
        // With FLAG_UPDATE_CURRENT, instances sharing a code would share a single intent and
        // overwrite each other's extras.
        PendingIntent configPendingIntent = PendingIntent.getActivity(context, widgetId, configIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltClick, configPendingIntent);

        // Open config screen
        Intent intentConfig = new Intent(context, Activity_Regiopocasie_Hourly_WidgetNastavenia.class);
        // Tells the configuration screen which widget instance it is editing.
        intentConfig.putExtra("settWidgetId", widgetId);

        PendingIntent pIntentConfig = PendingIntent.getActivity(context, widgetId, intentConfig,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltCustomizeWidget, pIntentConfig);

        // Open update service
        Intent updateIntent = new Intent(context, MyService.class);
        // Sends MyService the same action string that onReceive treats as a request to show the
        // updating label.
        updateIntent.setAction(downloadingAction);

        // A local variable, separate from the static pendingIntent field that onDeleted and
        // onDisabled cancel.
        PendingIntent pendingIntent = PendingIntent.getService(context, widgetId, updateIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ltUpdateWidget, pendingIntent);

        // A full update rather than a partial one, so every view setting made for this widget in
        // updateWidget takes effect together.
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }
}
