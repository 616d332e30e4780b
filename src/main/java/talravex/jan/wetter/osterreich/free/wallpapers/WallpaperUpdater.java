/*
 * Sets the device's static wallpaper to a weather background image for the current city, and does
 * so only when the "liveWallpaperSimple" preference is on. updateWallpaper reads the day/night
 * times and city id from SecurePreferences and then reads the city's stored weather rows. For each
 * row, isDayTimestamp and isInDayRange decide day or night from the row's timestamp, and
 * getIconResId maps the matching image name to a drawable. The decoded bitmap then goes to
 * WallpaperManager. The helpers read fields that updateWallpaper fills first, so they depend on
 * that call order.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import android.app.WallpaperManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.securepreferences.SecurePreferences;

import java.util.Calendar;
import java.util.Date;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityDb;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;

public class WallpaperUpdater {

    private final Context context;
    private SecurePreferences prefs;
    private String cityId;
    private CurrentWeather weather;
    private CurrentWeatherCityDb database;
    private Cursor cursor;
    private String dayTimeText;
    private String nightTimeText;


    public WallpaperUpdater(Context context) {
        this.context = context;
    }

    public void updateWallpaper() {

        prefs = new SecurePreferences(context);

        // When false, the method only reads preferences and returns without touching the database
        // or the wallpaper.
        boolean isLiveBackgroundSimple = prefs.getBoolean("liveWallpaperSimple", false);

        dayTimeText = prefs.getString("dayTimeString", "06:25");
        nightTimeText = prefs.getString("nightTimeString", "18:34");

        /* city input */
        if (prefs.getInt("gpsPosInt", 0) == 0) {
            // A gpsPosInt of 0, which is also the default when it is unset, selects the
            // "aktualne_cityid3" id. Any other value selects the manual city id. In both keys, "-"
            // stands for a missing id.
            cityId = prefs.getString("aktualne_cityid3", "-");
        }
        else {
            cityId = prefs.getString("manualAktualneCityId", "-");
        }

        if (isLiveBackgroundSimple) {

            try {
                // These are static fields shared by every CurrentWeatherCityDb user, so they are
                // set again before the database object is created; the engine writes the same
                // pair.
                CurrentWeatherCityDb.databaseName = "db_aktualne.db";
                CurrentWeatherCityDb.tableName = "aktualne";

                database = new CurrentWeatherCityDb(context);
                database.reopen();
                cursor = database.queryByCityId(cityId);

                // Each row replaces weather, so after the loop it holds the last row read. Only
                // the timestamp and the two background image names are read here.
                while (!cursor.isAfterLast()) {

                    weather = new CurrentWeather();
                    weather.timestamp = cursor.getString(cursor.getColumnIndex("dt"));
                    weather.imgBgDay = cursor.getString(cursor.getColumnIndex("icon_bg_d"));
                    weather.imgBgNight = cursor.getString(cursor.getColumnIndex("icon_bg_n"));
                    // isDayTimestamp parses dayTimeText and nightTimeText, which were read from
                    // preferences at the top of this same call.
                    weather.isDay = isDayTimestamp(weather.timestamp);
                    weather.imgBg = getIconResId(weather.isDay, true, weather.imgBgDay, weather.imgBgNight);

                    cursor.moveToNext();
                }

            } catch(Exception ignored) {}
            finally {
                // Each close is tried on its own, so a failure closing the cursor still lets the
                // database close; the finally also runs when the query throws.
                try {if (cursor != null) {cursor.close();}} catch (Exception ignored) {}
                try {if (database != null) {database.close();}} catch (Exception ignored) {}
            }

            try {
                // weather is assigned only inside the row loop, so the wallpaper is left unchanged
                // until some call has read a row.
                if (weather != null) {
                    // decode bitmap
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), weather.imgBg);
                    // set wallpaper
                    WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);
                    if (bitmap != null) {
                        myWallpaperManager.setBitmap(bitmap);
                        // The bitmap is recycled once setBitmap has returned, since nothing else
                        // draws it.
                        bitmap.recycle();
                    }
                }
            } catch(Exception ignored) {}

        }
    }

    /**
     * Picks the day or night image name and resolves it as a drawable of this package.
     * getIdentifier returns 0 for an unknown name, and the <= 0 check turns that into the fallback
     * drawable.
     */
    protected int getIconResId(boolean isDay, boolean isBackground, String daytimeResource, String nightResource) {
        String resName;
        if (isDay) {
            resName = daytimeResource;
        }
        else {
            resName = nightResource;
        }
        int resId = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        if (resId <= 0) {
            resId = R.drawable.obrazokvelkenezname;
        }
        return resId;
    }

    /* calculate day or night as boolean */
    protected boolean isDayTimestamp(String timestamp) {
        boolean isDay = true;
        try {
            Calendar dCal = Calendar.getInstance();
            Calendar nCal = Calendar.getInstance();
            try {
                // Splits on the first ':'; for "06:25" the hour text is "06" = 6 and the minute
                // text is "25" = 25. Malformed text throws here, and the inner catch leaves the
                // remaining hour/minute fields at the current clock values.
                dCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dayTimeText.substring(0, dayTimeText.indexOf(':'))));
                dCal.set(Calendar.MINUTE, Integer.parseInt(dayTimeText.substring(dayTimeText.indexOf(':') + 1)));
                nCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(nightTimeText.substring(0, nightTimeText.indexOf(':'))));
                nCal.set(Calendar.MINUTE, Integer.parseInt(nightTimeText.substring(nightTimeText.indexOf(':') + 1)));
            } catch(Exception ignored) {}
            // The stored dt is in seconds, so it is multiplied by 1000 to get milliseconds. A
            // non-numeric timestamp throws into the outer catch, and the method then reports day
            // (true).
            Date date = new Date(Long.parseLong(timestamp) * 1000);
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTime(date);
            return isInDayRange(currentCal.get(Calendar.HOUR_OF_DAY), currentCal.get(Calendar.MINUTE), dCal.get(Calendar.HOUR_OF_DAY), dCal.get(Calendar.MINUTE), nCal.get(Calendar.HOUR_OF_DAY), nCal.get(Calendar.MINUTE));
        } catch (Exception ignored) {}
        return isDay;
    }

    /**
     * Compares hours first. Equal to the day hour means day from the day minute on; equal to the
     * night hour means day only before the night minute; strictly between the two means day;
     * anything else is night. With 06:25 and 18:34, 06:10 is night, 12:00 day, 18:33 day and 18:34
     * night.
     */
    private boolean isInDayRange(int the_time_hour, int the_time_minute, int the_day_hour, int the_day_minute, int the_night_hour, int the_night_minute) {
        boolean isDay;
        if (the_time_hour == the_day_hour) {
            if (the_time_minute < the_day_minute) isDay = false;
            else isDay = true;
        }
        else if (the_time_hour == the_night_hour) {
            if (the_time_minute >= the_night_minute) isDay = false;
            else isDay = true;
        }
        else if (the_time_hour > the_day_hour && the_time_hour < the_night_hour) {
            isDay = true;
        }
        else {
            isDay = false;
        }
        return isDay;
    }

}
