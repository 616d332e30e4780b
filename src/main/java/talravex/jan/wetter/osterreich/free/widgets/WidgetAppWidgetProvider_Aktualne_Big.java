/*
 * Renders the large current-weather home-screen widget: it reads display settings from
 * preferences, loads the stored weather for one city from a local database table, and builds a
 * RemoteViews layout with text, icon, background and tap targets for every placed instance.
 * onUpdate runs its steps in a fixed order (settings, day/night check, data load, then one
 * updateWidget per id) because updateWidget reads the fields the earlier steps fill. onReceive
 * turns three custom broadcast actions into either a full refresh or a visible "updating" label. A
 * static alarm pair registered through setAlarm is cancelled once no instance of this widget
 * remains.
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

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityLookupDb;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;
import talravex.jan.wetter.osterreich.free.services.MyService;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetAppWidgetProvider_Aktualne_Big extends BaseWidgetProvider {
    /**
     * Opened and closed inside loadWeatherData for each load, so no connection outlives a single
     * update.
     */
    private CurrentWeatherCityLookupDb db;

    /**
     * Selects what formatCurrentFull writes into txtTemp; loaded from preferences with default 2.
     */
    private int dataPos1;

    /**
     * Selects what formatCurrentFull writes into txtWeatherState; loaded from preferences with
     * default 1.
     */
    private int dataPos2;

    /**
     * When false, background types 4 and 5 skip the stored photo and fall back to the tinted
     * rounded shape even if the file exists.
     */
    private boolean imgDisplay;

    /**
     * Scale argument for txtTemp passed to setTextSizeScaled, default 100.
     */
    private int textSize1;

    private int textSize2;

    private int textSize3;

    /**
     * Controls whether txtTemp is shown, through setViewVisible in updateWidget.
     */
    private boolean textVis1;

    private boolean textVis2;

    /**
     * Cursor for the weather query, kept as a field so the finally block in loadWeatherData can
     * close it; if the query throws before assignment, that close fails and is ignored.
     */
    private Cursor c;

    // widget variables
    private RemoteViews views;

    /**
     * Background style picked in updateWidget: 0 rounded tinted, 1 square tinted, 2 the bundled
     * weather image, 3 that image under an overlay, 4 the stored day or night photo, 5 that photo
     * under an overlay; other values leave the background views untouched.
     */
    private int bgType;

    /**
     * ARGB tint for the shape backgrounds; updateWidget splits it into an opaque colour filter and
     * a separate alpha, so the default 0x88000000 gives black drawn at alpha 136.
     */
    private int bgColor;

    private int textColor;

    /**
     * Action names matched in onReceive; downloadingAction is also the action set on the intent
     * sent to MyService from the refresh button.
     */
    public static String firstStartAction = "INTENT_FIRST_START";
    public static String updatingAction = "INTENT_UPDATING";
    public static String downloadingAction = "INTENT_DOWNLOADING";
    /**
     * Last row read by loadWeatherData; stays at its previous value when a load fails, and while
     * it is null updateWidget sets no weather text, icon or background.
     */
    private CurrentWeather w;

    /**
     * Set from the configured day and night times by updateDayNightState, true when either time
     * cannot be parsed.
     */
    private boolean isDay;
    /**
     * Static so a provider instance that handles onDeleted or onDisabled sees the pair stored
     * through setAlarm; if setAlarm was never called, the cancel call throws and the surrounding
     * catch drops it.
     */
    private static AlarmManager alarmManager;
    private static PendingIntent pendingIntent;


    // haupt metoda pre nastavenie 
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Runs before the other steps so the state they read is in place before any widget is
        // built.
        loadSettings(context);

        // kriterium na nastavenie dna a noci
        updateDayNightState();

        // databaza
        loadWeatherData(context);

        // Every id shares the settings and weather loaded once above; only the per-id tap targets
        // differ.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
    /**
     * Fills the settings fields and w for the current update, swallowing any failure so the widget
     * can still be drawn from what was set.
     */
    private void loadWeatherData(Context context) {
        // Display density is stored in the inherited baseTextSize before updateWidget sizes any
        // text.
        baseTextSize = context.getResources().getDisplayMetrics().density;

        // With aktualnaPolohaWidgetBig on (the default), the lookup uses the city id under
        // aktualne_cityid3, otherwise the one chosen for this widget; both default to "-" when
        // absent.
        String lookupKey = preferences.getBoolean("aktualnaPolohaWidgetBig", true) ?
                preferences.getString("aktualne_cityid3", "-"):
                preferences.getString("widgetAktualneBigDatabase", "-");
        // preferences
        textColor =
                preferences.getInt("farba_textu_aktualne_big", 0xFFFFFFFF);
        bgColor =
                preferences.getInt("farba_pozadia_aktualne_big", 0x88000000);
        bgType = preferences.getInt("widgetAktualneBigBgTypeInt", 0);
        dataPos1 = preferences.getInt("widgetAktualneBigDataPos1", 2);
        dataPos2 = preferences.getInt("widgetAktualneBigDataPos2", 1);
        imgDisplay = preferences.getBoolean("widgetAktualneBigImgDisplay", true);
        textSize1 = preferences.getInt("widgetAktualneBigTextSize1", 100);
        textSize2 = preferences.getInt("widgetAktualneBigTextSize2", 100);
        textSize3 = preferences.getInt("widgetAktualneBigTextSize3", 100);

        textVis1 = preferences.getBoolean("widgetAktualneBigTextVis1", true);
        textVis2 = preferences.getBoolean("widgetAktualneBigTextVis2", true);

        try {
            // These are static fields on the database class, so they must be set before the
            // constructor runs, and they stay set for any later user of that class.
            CurrentWeatherCityLookupDb.databaseName = "db_aktualne.db";
            CurrentWeatherCityLookupDb.tableName = "aktualne";
            db = new CurrentWeatherCityLookupDb(context);
            db.reopen();
            c =db.queryByCityId(lookupKey);
            // Walks from the cursor's current position to past the last row, building a new
            // CurrentWeather each time, so with several matching rows w ends up holding the last
            // one.
            while (!c.isAfterLast()) {
                w = new CurrentWeather();

                w.cityName   = c.getString(c.getColumnIndex("cityname"));
                w.description          = c.getString(c.getColumnIndex("description"));
                w.pressure   = c.getString(c.getColumnIndex("pressure"));
                w.temp       = c.getString(c.getColumnIndex("temp"));
                w.humidity   = c.getString(c.getColumnIndex("humidity"));
                w.windchill      = c.getString(c.getColumnIndex("windchill"));
                w.dir       = c.getString(c.getColumnIndex("dir"));
                w.speed         = c.getString(c.getColumnIndex("speed"));
                w.sunrise    = c.getString(c.getColumnIndex("sunrise"));
                w.sunset        = c.getString(c.getColumnIndex("sunset"));
                w.timestamp     = c.getString(c.getColumnIndex("dt"));
                w.imgDay     = c.getString(c.getColumnIndex("icon_d"));
                w.imgNight      = c.getString(c.getColumnIndex("icon_n"));
                // Day or night is decided from the row's own timestamp against its sunrise and
                // sunset, separate from the clock-based isDay field; this choice drives both the
                // icon and the background image.
                w.isDay = isDayAt(w.timestamp, w.sunrise, w.sunset);
                w.imgWeather = getIconResId(context, w.isDay
                        , false, w.imgDay, w.imgNight);
                // - background
                w.imgBg = context.getResources().getIdentifier(w.isDay?
                        c.getString(c.getColumnIndex("icon_bg_d")):
                        c.getString(c.getColumnIndex("icon_bg_n"))
                        , "drawable", context.getPackageName());

                // Without this advance the isAfterLast test would never become true.
                c.moveToNext();
            }
        } catch (Exception e) {
        } finally {
            // Cursor and database are closed in separate try blocks so a failure closing one still
            // lets the other close.
            try {
                c.close();
            } catch (Exception ignored) {
            }
            try {
                db.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Compares the current wall-clock hour and minute with the configured day and night start
     * times; only the hour and minute of each parsed time are read, so the date part that
     * SimpleDateFormat fills in does not matter.
     */
    private void updateDayNightState() {
        try {
            Calendar cDayTime = Calendar.getInstance();
            Calendar cNightTime = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            // A value like "07:00" gives hour 7 and minute 0; a null or malformed text throws and
            // lands in the catch.
            cDayTime.setTime(sdf.parse(
                    dayTimeText));
            cNightTime.setTime(sdf.parse(
                    nightTimeText));

            Calendar c = Calendar.getInstance();
            isDay = isInDayRange(
                    c.get(Calendar.HOUR_OF_DAY)
                    , c.get(Calendar.MINUTE)
                    , cDayTime.get(Calendar.HOUR_OF_DAY)
                    , cDayTime.get(Calendar.MINUTE)
                    , cNightTime.get(Calendar.HOUR_OF_DAY)
                    , cNightTime.get(Calendar.MINUTE));
        } catch (Exception ig) {
            // Any parse failure falls back to day.
            isDay = true;
        }
    }

    /**
     * Inflates the same layout that updateWidget and the downloading branch build by hand.
     */
    @Override
    public RemoteViews buildRemoteViews(Context context) {
        return  new RemoteViews(context.getPackageName(), R.layout.widget_aktualne_big);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets the base AppWidgetProvider dispatch the standard widget broadcasts (update,
        // deleted, enabled, disabled) before the custom actions are checked.
        super.onReceive(context, intent);

        // prve spustenie
        try {
            // The first-start action only triggers a refresh when the intent carries extras;
            // intents without extras are ignored.
            if (firstStartAction.equals(intent.getAction())) {
                if (intent.getExtras() != null) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    ComponentName thisWidget = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Aktualne_Big.class.getName());
                    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                    this.onUpdate(context, appWidgetManager, appWidgetIds);
                }
            }
        } catch (Exception ignored) {
        }

        // update
        try {
            // A refresh for every placed instance of this provider, found through its
            // ComponentName rather than ids carried in the intent.
            if (updatingAction.equals(intent.getAction())) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName thisWidget = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Aktualne_Big.class.getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                this.onUpdate(context, appWidgetManager, appWidgetIds);
            }
        } catch (Exception ignored) {
        }

        // downloading, updating
        try {
            // Only shows the "updating" label; the full update's bindClickIntents later hides it
            // again.
            if (downloadingAction.equals(intent.getAction())) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName thisWidget = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Aktualne_Big.class.getName());
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

                for (int appWidgetId : appWidgetIds) {
                    // partiallyUpdateAppWidget applies only the label, so every other view keeps
                    // what it shows until the next full update.
                    views = new RemoteViews(context.getPackageName(), R.layout.widget_aktualne_big);
                    views.setViewVisibility(R.id.txtUpdateWidget, View.VISIBLE);
                    appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * The alarm is cancelled only when the deletion leaves no instances of this provider; any
     * failure, including an unset alarm, is ignored.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisWidget = new ComponentName(context.getPackageName(), WidgetAppWidgetProvider_Aktualne_Big.class.getName());
            if (appWidgetManager.getAppWidgetIds(thisWidget).length == 0) {
                alarmManager.cancel(pendingIntent);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs when the last instance is removed and cancels the shared alarm, ignoring failure in the
     * same way as onDeleted.
     */
    @Override
    public void onDisabled(Context context) {
        try {
            alarmManager.cancel(pendingIntent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onEnabled(Context context) {
    }

    /**
     * Stores the alarm and its intent so the removal callbacks can cancel them later; it has to be
     * called before those callbacks for the cancel to take effect.
     */
    public static void setAlarm(AlarmManager alarmManager, PendingIntent pendingIntent) {
        WidgetAppWidgetProvider_Aktualne_Big.alarmManager = alarmManager;
        WidgetAppWidgetProvider_Aktualne_Big.pendingIntent = pendingIntent;
    }

    /**
     * Builds a fresh RemoteViews per id into the views field, which bindClickIntents then finishes
     * and pushes, so the two must run in this order on the same instance.
     */
    public void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        views = new RemoteViews(context.getPackageName(), R.layout.widget_aktualne_big);

        try {
            // scale text sizes
            setTextSizeScaled(views, R.id.txtTemp, context.getResources().getDimension(R.dimen.widget_aktualne_big_temp)
                    , textSize1);
            // Each text view has its own base dimension and its own scale setting, so the three
            // sizes can be tuned separately.
            setTextSizeScaled(views, R.id.txtWeatherState, context.getResources().getDimension(R.dimen.widget_aktualne_big_temp_text)
                    , textSize2);
            setTextSizeScaled(views, R.id.txtUpdateWidget, context.getResources().getDimension(R.dimen.widget_update)
                    , textSize3);
            setViewVisible(views, R.id.txtTemp, textVis1);
            setViewVisible(views, R.id.txtWeatherState, textVis2);

            // setting colors
            views.setInt(R.id.txtTemp, "setTextColor", textColor);
            views.setInt(R.id.txtWeatherState, "setTextColor", textColor);
            views.setInt(R.id.txtUpdateWidget, "setTextColor", textColor);

            // With no loaded weather only sizes, colours and visibility are applied, and the
            // background layers keep the layout's defaults.
            if (w != null) {
                views.setTextViewText(R.id.txtTemp, formatCurrentFull(context, w, dataPos1));
                views.setTextViewText(R.id.txtWeatherState, formatCurrentFull(context, w, dataPos2));
                views.setImageViewResource(R.id.imgWeather, w.imgWeather);

                if (bgType == 0) {  // Defaultne transparentne pozadie
                    views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                    views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                    views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                    // The colour filter uses the tint with alpha forced to 255 and setAlpha
                    // applies the tint's own alpha, so translucency comes from the view rather
                    // than the filter; for 0x88000000 that gives filter black and alpha 136.
                    views.setInt(R.id.ltMain, "setColorFilter",
                            Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
                    views.setInt(R.id.ltMain, "setAlpha", Color.alpha(bgColor));
                } else if (bgType == 1) {  // square transparent pozadie
                    views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                    views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                    views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_square);
                    views.setInt(R.id.ltMain, "setColorFilter",
                            Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
                    views.setInt(R.id.ltMain, "setAlpha", Color.alpha(bgColor));
                } else if (bgType == 2) {  //API img background
                    // Types 2 and 3 differ only in whether the ltBgTransparent overlay is shown on
                    // top of the weather image.
                    views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                    views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                    views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                    // Decodes the drawable chosen in loadWeatherData, sampled against the
                    // inherited minWidth and minHeight.
                    views.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, w.imgBg, minWidth, minHeight));
                } else if (bgType == 3) {  //API img background tmavsi
                    views.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                    views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                    views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                    views.setImageViewBitmap(R.id.ltImg, decodeSampledResource(context, w.imgBg, minWidth, minHeight));
                } else if (bgType == 4) {  //Obrazok pozadia
                    // Uses the row-based day flag, so the photo follows the weather timestamp's
                    // sunrise and sunset rather than the configured clock times.
                    if (w.isDay) {
                        // The photo is read from a WetterDE folder under external storage, named
                        // after getDatabaseName plus _day.jpg; a missing file or imgDisplay off
                        // falls back to the rounded tinted background used by type 0.
                        if (imgDisplay && hasDataFile(getDatabaseName(appWidgetId) + "_day.jpg")) {
                            views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(
                                    Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator
                                            + getDatabaseName(appWidgetId) + "_day.jpg"
                                    , minWidth, minHeight));
                        } else {
                            views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            views.setInt(R.id.ltMain, "setColorFilter",
                                    Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
                            views.setInt(R.id.ltMain, "setAlpha", Color.alpha(bgColor));
                        }
                    } else {
                        // Same rule as the day branch, with the _night.jpg file.
                        if (imgDisplay && hasDataFile(getDatabaseName(appWidgetId) + "_night.jpg")) {
                            views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(
                                    Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator
                                            + getDatabaseName(appWidgetId) + "_night.jpg"
                                    , minWidth, minHeight));
                        } else {
                            views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            views.setInt(R.id.ltMain, "setColorFilter",
                                    Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
                            views.setInt(R.id.ltMain, "setAlpha", Color.alpha(bgColor));
                        }
                    }
                } else if (bgType == 5) { //Obrazok pozadia tmavsi
                    // Type 5 repeats type 4 but shows the ltBgTransparent overlay over the photo;
                    // the fallback has no overlay.
                    if (w.isDay) {
                        if (imgDisplay && hasDataFile(getDatabaseName(appWidgetId) + "_day.jpg")) {
                            views.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                            views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(
                                    Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator
                                            + getDatabaseName(appWidgetId) + "_day.jpg"
                                    , minWidth, minHeight));
                        } else {
                            views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            views.setInt(R.id.ltMain, "setColorFilter",
                                    Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
                            views.setInt(R.id.ltMain, "setAlpha", Color.alpha(bgColor));
                        }
                    } else {
                        if (imgDisplay && hasDataFile(getDatabaseName(appWidgetId) + "_night.jpg")) {
                            views.setViewVisibility(R.id.ltBgTransparent, View.VISIBLE);
                            views.setViewVisibility(R.id.ltMain, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltImg, View.VISIBLE);
                            views.setImageViewBitmap(R.id.ltImg, decodeSampledFile(
                                    Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator
                                            + getDatabaseName(appWidgetId) + "_night.jpg"
                                    , minWidth, minHeight));
                        } else {
                            views.setViewVisibility(R.id.ltBgTransparent, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltImg, View.INVISIBLE);
                            views.setViewVisibility(R.id.ltMain, View.VISIBLE);
                            views.setImageViewResource(R.id.ltMain, R.drawable.widget_bg_rounded);
                            views.setInt(R.id.ltMain, "setColorFilter",
                                    Color.argb(255, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
                            views.setInt(R.id.ltMain, "setAlpha", Color.alpha(bgColor));
                        }
                    }
                }

            }
        } catch (Exception ignored) {
        } finally {
            // In finally so the tap targets are bound and the views pushed even when a step above
            // throws, which keeps the widget clickable after a bad update.
            bindClickIntents(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * The result depends only on preferences, so all placed instances of this widget resolve the
     * same photo file name; the current-location name defaults to "-" and the chosen-region name
     * to "".
     */
    private String getDatabaseName(int appWidgetId) {
        return preferences.getBoolean("aktualnaPolohaWidgetBig", true) ?
                preferences.getString("databazovyNazov3", "-") :
                preferences.getString("widgetAktualneBigRegioDatabase", "");
    }

    /**
     * Completes the shared views with the three tap targets and is the only place in
     * updateWidget's path that calls updateAppWidget.
     */
    private void bindClickIntents(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // hide updating text
        views.setViewVisibility(R.id.txtUpdateWidget, View.INVISIBLE);

        // Menu_Fragments
        PendingIntent pendingIntentClick = PendingIntent.getActivity(context, appWidgetId, new Intent(context, Menu_Fragments.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ltClick, pendingIntentClick);

        // settings
        Intent intent = new Intent(context, Activity_Aktualne_Big_WidgetNastavenia.class);
        // The settings screen receives the id of the instance that was tapped through this extra.
        intent.putExtra("settWidgetId", appWidgetId);
        PendingIntent pendingIntentSett = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ltCustomizeWidget, pendingIntentSett);

        // update widget
        Intent i = new Intent(context, MyService.class);
        // Tapping refresh starts MyService with downloadingAction; the same action name is matched
        // in onReceive to show the updating label.
        i.setAction(WidgetAppWidgetProvider_Aktualne_Big.downloadingAction);
        PendingIntent pendingIntentUpdate = PendingIntent.getService(context, appWidgetId, i, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ltUpdateWidget, pendingIntentUpdate);

        // A full replace, so any earlier partial update showing the updating label is overwritten
        // by the hidden state set above.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
