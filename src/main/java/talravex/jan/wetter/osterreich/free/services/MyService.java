/*
 * onStartCommand turns stored preference keys into City objects, both for the app's own places and
 * for each widget type with at least one instance. It splits them into a current-weather list and
 * a forecast list. It then starts three background tasks at once: WeatherLoader on the first list,
 * and WeatherFetchTask and ImageDownloadTask on the second. Each task reports through onToggle,
 * which counts the calls in loadCounter and, on the third, runs the final redraw and stopSelf.
 */
package talravex.jan.wetter.osterreich.free.services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.securepreferences.SecurePreferences;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.callbacks.OnResultListener;
import talravex.jan.wetter.osterreich.free.callbacks.OnToggleListener;
import talravex.jan.wetter.osterreich.free.callbacks.OnVisibilityListener;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.notification.WeatherNotification;
import talravex.jan.wetter.osterreich.free.notification.WeatherNotifier;
import talravex.jan.wetter.osterreich.free.task.ImageDownloadTask;
import talravex.jan.wetter.osterreich.free.task.WeatherFetchTask;
import talravex.jan.wetter.osterreich.free.task.WeatherLoader;
import talravex.jan.wetter.osterreich.free.wallpapers.WallpaperUpdater;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Aktualne;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Aktualne_Big;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Aktualne_Cas;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Regio;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Regio_Cas;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Regio_Daily;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Regio_Hourly;
import talravex.jan.wetter.osterreich.free.widgets.WidgetUpdater;

/**
 * Background update, started by the automatic-update alarm and by the widgets' update buttons:
 * shows the widgets' update label, downloads the current weather, forecasts and photos of the
 * places the app shows, then redraws the widgets, the notifications that are on and the static
 * wallpaper, and stops.
 */
public class MyService extends Service implements OnToggleListener, OnResultListener, OnVisibilityListener {

    /**
     * Loaded on each start command and read again by onToggle when it rebuilds the notifications.
     */
    private SecurePreferences preferences;
    private int loadCounter;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        preferences = new SecurePreferences(this);
        // When false, the two saved cities are left out of both lists.
        boolean unlocked = preferences.getBoolean("isUnlockedApp", false);
        ArrayList current = new ArrayList();
        ArrayList regio = new ArrayList();

        // device position or manual place, then the two saved cities (premium)
        int photosFrom = 0;
        // A stored 0, which is also the default, picks the device-position keys ending in 3; any
        // other value picks the manual place.
        if (preferences.getInt("gpsPosInt", 0) == 0) {
            addPlace(current, regio, "nazov3", "lat3", "lon3", "databazovyNazov3", "aktualne_cityid3", "imgurl3", "aktualne_url3");
            // the device's place keeps its stored photo while "updateLocationBgBool" is off
            if (!preferences.getBoolean("updateLocationBgBool", true)) photosFrom = regio.size();
        } else {
            // The manual place leaves photosFrom at 0, so its photo is always downloaded.
            addPlace(current, regio, "manualName", "manualPosLatitude", "manualPosLongitude", "manualDatabase", "manualAktualneCityId", "manualImgurl", "manualAktualneUrl");
        }
        if (unlocked) {
            addPlace(current, regio, "nazov1", "lat1", "lon1", "databazovyNazov1", "aktualne_cityid1", "imgurl1", "aktualne_url1");
            addPlace(current, regio, "nazov2", "lat2", "lon2", "databazovyNazov2", "aktualne_cityid2", "imgurl2", "aktualne_url2");
        }

        // places of the placed widgets
        if (isPlaced(WidgetAppWidgetProvider_Aktualne.class))
            addPlace(current, regio, "widgetAktualneName", "widgetAktualneLat", "widgetAktualneLon", "widgetAktualneRegioDatabase", "widgetAktualneDatabase", null, "widgetAktualneUrl");
        if (isPlaced(WidgetAppWidgetProvider_Aktualne_Big.class))
            addPlace(current, regio, "widgetAktualneBigName", "widgetAktualneBigLat", "widgetAktualneBigLon", "widgetAktualneBigRegioDatabase", "widgetAktualneBigDatabase", null, "widgetAktualneBigUrl");
        if (isPlaced(WidgetAppWidgetProvider_Aktualne_Cas.class))
            addPlace(current, regio, "widgetAktualneCasName", "widgetAktualneCasLat", "widgetAktualneCasLon", null, "widgetAktualneCasDatabase", null, "widgetAktualneCasUrl");
        if (isPlaced(WidgetAppWidgetProvider_Regio.class))
            addPlace(current, regio, "widgetRegioAktualneName", "widgetRegioLat", "widgetRegioLon", "widgetRegioDatabase", "widgetRegioAktualneDatabase", null, "widgetRegioAktualneUrl");
        // The three colour widgets pass null for name, station id, photo and address, so those
        // values become "-" and only their coordinates and forecast key come from preferences.
        if (isPlaced(WidgetAppWidgetProvider_Regio_Cas.class))
            addPlace(current, regio, null, "widgetRegioCasLat", "widgetRegioCasLon", "widgetRegioCasColorDatabase", null, null, null);
        if (isPlaced(WidgetAppWidgetProvider_Regio_Daily.class))
            addPlace(current, regio, null, "widgetRegioDailyLat", "widgetRegioDailyLon", "widgetRegioDailyColorDatabase", null, null, null);
        if (isPlaced(WidgetAppWidgetProvider_Regio_Hourly.class))
            addPlace(current, regio, null, "widgetRegioHourlyLat", "widgetRegioHourlyLon", "widgetRegioHourlyColorDatabase", null, null, null);

        // Reset before the tasks start, since one service instance can receive further start
        // commands.
        loadCounter = 0;
        new WidgetUpdater(this).sendUpdateAll();
        WeatherLoader weatherLoader = new WeatherLoader(this, current);
        WeatherFetchTask fetchTask = new WeatherFetchTask(this, regio);
        // The photo task gets a copy of the forecast list from photosFrom on. With the device
        // place stored first and its flag off, photosFrom is 1, so a list of device, city1 and
        // city2 sends only city1 and city2.
        ImageDownloadTask imageTask = new ImageDownloadTask(this, new ArrayList(regio.subList(photosFrom, regio.size())));
        // The callbacks are set before execute, because each task's completion calls them.
        weatherLoader.callback = this;
        fetchTask.listener = this;
        imageTask.owner = this;
        weatherLoader.execute("");
        fetchTask.execute("");
        imageTask.execute("");
        // If the system kills the process, the service is not restarted; the next alarm or button
        // press starts it again.
        return START_NOT_STICKY;
    }

    /* all three tasks report here; the last one finishes the update */
    @Override
    public void onToggle(boolean value) {
        loadCounter++;
        // The first two reports return here; the third, whichever task sends it, runs the redraw
        // below.
        if (loadCounter < 3) return;

        new WidgetUpdater(this).update();
        refreshNotifications(this, preferences);
        new WallpaperUpdater(this).updateWallpaper();

        // Ends the service once the widgets, notifications and wallpaper are redrawn.
        stopSelf();
    }

    /** Rebuilds the weather notifications that the settings switch on; the app's start calls it too. */
    public static void refreshNotifications(Context context, SecurePreferences preferences) {
        if (preferences.getBoolean("notifikacieBoolean", false)) {
            WeatherNotifier notifier = new WeatherNotifier(context);
            notifier.loadWeather();
            notifier.updateNotification();
        }
        // The expanded notification is only built on API level 16 or later.
        if (preferences.getBoolean("notifExpandBoolean", false) && Build.VERSION.SDK_INT >= 16) {
            WeatherNotification notification = new WeatherNotification(context);
            notification.loadData();
            notification.refreshNotification();
        }
    }

    /**
     * True when AppWidgetManager reports at least one widget id for that provider class.
     */
    private boolean isPlaced(Class provider) {
        return AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, provider)).length > 0;
    }

    /* a place goes to the current-weather list when it has a station address and to the forecast
       list when it has a forecast key; the arguments are preference keys (null = none) */
    private void addPlace(ArrayList current, ArrayList regio, String name, String lat, String lon,
                          String database, String cityId, String imgUrl, String url) {
        City city;
        // Missing coordinates default to "0"; when the City constructor throws
        // NumberFormatException, the place is left out of both lists.
        try {
            city = new City(value(name), preferences.getString(lat, "0"), preferences.getString(lon, "0"),
                    value(database), value(cityId), value(imgUrl), value(url));
        } catch (NumberFormatException e) {
            return;
        }
        // The same City object can land in both lists, and "-" marks a value that is absent.
        if (!city.downloadLink.equals("-")) current.add(city);
        if (!city.databaseName.equals("-")) regio.add(city);
    }

    private String value(String key) {
        // A null key and a missing preference both give "-", the marker that addPlace tests
        // against.
        return key == null ? "-" : preferences.getString(key, "-");
    }
}
