/*
 * Acts as a DashClock extension that reloads the choices saved by the settings screen on each
 * update. If the app is unlocked, it finds the chosen city's database and id in preferences and
 * reads that city's current weather row. It classifies the row's timestamp as day or night to pick
 * icon drawables, then publishes a status, title and body built from the chosen positions. All
 * state lives in fields that loadPrefs and loadWeather refill on every call, so onUpdateData must
 * call them in that order before any text or icon helper reads weather or cityName.
 */
package talravex.jan.wetter.osterreich.free.dashclock;

import android.content.Intent;
import android.database.Cursor;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.securepreferences.SecurePreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityDb;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;

public class Dashclock_Service extends DashClockExtension {
    private SecurePreferences prefs;

    private int imgPos;
    private int statusPos;
    private int titlePos;
    private int descPos;
    private int wallpaperType;
    private boolean unlocked;

    /**
     * Only the hour and minute of these calendars matter; loadWeather sets them from dayTime and
     * nightTime before isDaytimeAt reads them.
     */
    private Calendar dayStart;
    private Calendar nightStart;
    private SimpleDateFormat timeFormat;
    private String dayTime;
    private String nightTime;

    private String dbName;
    private String cityName;
    private String cityId;

    private CurrentWeather weather;

    /**
     * When the app is locked or no weather row was read, no ExtensionData is published on that
     * call.
     */
    @Override
    protected void onUpdateData(int reason) {
        loadPrefs();
        // Tapping the extension opens the app's launcher activity through this intent.
        Intent cName = getPackageManager().getLaunchIntentForPackage("talravex.jan.wetter.osterreich.free");

        if (unlocked) {
            loadWeather();
            if (weather != null) {
                // The status uses the short list in getTitleText, while the expanded title and
                // body both use getBodyText. With the defaults (icon 0, status 1, title 0, desc
                // 1), it shows the weather icon, the temperature as status, the city name as
                // title, and the app name as body and content description.
                publishUpdate(new ExtensionData()
                        .visible(true)
                        .icon(getIconRes(imgPos))
                        .status(getTitleText(statusPos))
                        .expandedTitle(getBodyText(titlePos))
                        .expandedBody(getBodyText(descPos))
                        .contentDescription(getBodyText(descPos))
                        .clickIntent(cName)
                );
            }
        }
    }

    /**
     * Maps a position from the title/description list to text. Positions 0 and 1 need no weather;
     * 2 joins description, temperature, humidity, wind speed, direction and sun times; positions
     * outside 0..11 yield null.
     */
    private String getBodyText(int pos) {
        if(pos == 0) return cityName;
        else if(pos == 1) return getResources().getString(R.string.app_name);
        else if(pos == 2) return weather.description + ", " + weather.getTemp() + "°C, " + weather.getHumidity() +" %, " + weather.getSpeed() + " m/s, " + weather.getDir() + ", " + weather.sunrise + " - " + weather.sunset;
        else if(pos == 3) return weather.description;
        else if(pos == 4) return weather.getTemp() + "°C";
        else if(pos == 5) return weather.description + ", " + weather.getTemp() + "°C";
        else if(pos == 6) return weather.getWindchill() + "°C";
        else if(pos == 7) return weather.getHumidity() + " %";
        else if(pos == 8) return weather.getSpeed() + " m/s";
        else if(pos == 9) return weather.getDir();
        else if(pos == 10) return weather.getSpeed() + " m/s, " + weather.getDir();
        else if(pos == 11) return weather.sunrise + " - " + weather.sunset;
        return null;
    }

    /**
     * Maps a status position to text, and positions outside 0..7 give "-". For example, if
     * getTemp() returns 21, position 1 yields "21°C".
     */
    private String getTitleText(int pos) {
        if(pos == 0) return getResources().getString(R.string.app_name);
        else if(pos == 1) return weather.getTemp() + "°C";
        else if(pos == 2) return weather.getWindchill() + "°C";
        else if(pos == 3) return weather.getHumidity() + " %";
        else if(pos == 4) return weather.getSpeed() + " m/s";
        else if(pos == 5) return weather.getDir();
        else if(pos == 6) return weather.getSpeed() + " m/s, " + weather.getDir();
        else if(pos == 7) return weather.sunrise + " - " + weather.sunset;
        return "-";
    }

    /**
     * Clears the city fields and weather first, so a failed lookup never leaves the previous
     * city's data behind.
     */
    private void loadWeather() {
        dbName = null;
        cityId = null;
        cityName = null;

        // wallpaperType is the saved city position. Value 0 uses the keys ending in 3, or the
        // manual keys when gpsPosInt is non-zero; 1 and 2 use their own suffixed keys; any other
        // value leaves dbName null.
        if(wallpaperType == 0) {
            if(prefs.getInt("gpsPosInt", 0) == 0) {
                dbName = prefs.getString("databazovyNazov3", "-");
                cityName = prefs.getString("nazov3", "-");
                cityId = prefs.getString("aktualne_cityid3", "-");
            }
            else {
                dbName = prefs.getString("manualDatabase", "-");
                cityName = prefs.getString("manualName", "-");
                cityId = prefs.getString("manualAktualneCityId", "-");
            }
        }
        else if(wallpaperType == 1) {
            dbName = prefs.getString("databazovyNazov1", "-");
            cityName = prefs.getString("nazov1", "-");
            cityId = prefs.getString("aktualne_cityid1", "-");
        }
        else if(wallpaperType == 2) {
            dbName = prefs.getString("databazovyNazov2", "-");
            cityName = prefs.getString("nazov2", "-");
            cityId = prefs.getString("aktualne_cityid2", "-");
        }

        weather = null;

        // "-" is the default for a missing key, so a missing or "-" database name or city id ends
        // the lookup with weather null.
        if(dbName == null || dbName.equalsIgnoreCase("-")) return;
        if(cityId == null || cityId.equalsIgnoreCase("-")) return;

        Cursor cursor = null;
        CurrentWeatherCityDb aktualneDb = null;

        // If parsing throws, the exception is swallowed, and any calendar not yet parsed keeps the
        // current time it was created with.
        try {
            dayStart = Calendar.getInstance();
            nightStart = Calendar.getInstance();
            timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // "06:25" parses to a date whose HOUR_OF_DAY is 6 and MINUTE is 25; the date part is
            // never used.
            dayStart.setTime(timeFormat.parse(dayTime));
            nightStart.setTime(timeFormat.parse(nightTime));
        }
        catch (Exception ex) {}

        try {
            // These are static fields, so they are set on the class itself before construction and
            // remain set for any other code using CurrentWeatherCityDb.
            CurrentWeatherCityDb.databaseName = "db_aktualne.db";
            CurrentWeatherCityDb.tableName = "aktualne";
            aktualneDb = new CurrentWeatherCityDb(this);
            aktualneDb.reopen();
            cursor = aktualneDb.queryByCityId(cityId);
            // Every row overwrites weather, so if one city id has several rows, the last one wins.
            // An exception, such as a non-numeric dt in isDaytimeAt, jumps to the empty catch, and
            // weather keeps whatever it held at that moment.
            while (!cursor.isAfterLast()) {
                weather = new CurrentWeather();

                weather.id = cursor.getString(cursor.getColumnIndex("_id"));
                weather.cityId = cursor.getString(cursor.getColumnIndex("cityid"));
                weather.cityName = cursor.getString(cursor.getColumnIndex("cityname"));
                weather.timestamp = cursor.getString(cursor.getColumnIndex("dt"));
                weather.description = cursor.getString(cursor.getColumnIndex("description"));
                weather.pressure = cursor.getString(cursor.getColumnIndex("pressure"));
                weather.temp = cursor.getString(cursor.getColumnIndex("temp"));
                weather.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
                weather.windchill = cursor.getString(cursor.getColumnIndex("windchill"));
                weather.dir = cursor.getString(cursor.getColumnIndex("dir"));
                weather.speed = cursor.getString(cursor.getColumnIndex("speed"));
                weather.sunrise = cursor.getString(cursor.getColumnIndex("sunrise"));
                weather.sunset = cursor.getString(cursor.getColumnIndex("sunset"));

                weather.imgDay = cursor.getString(cursor.getColumnIndex("icon_d"));
                weather.imgNight = cursor.getString(cursor.getColumnIndex("icon_n"));
                weather.imgBgDay = cursor.getString(cursor.getColumnIndex("icon_bg_d"));
                weather.imgBgNight = cursor.getString(cursor.getColumnIndex("icon_bg_n"));
                // The day/night result decides which of the icon and background names is looked up
                // next.
                weather.isDay = isDaytimeAt(weather.timestamp);
                weather.imgWeather = getIconResId(weather.isDay, false, weather.imgDay, weather.imgNight);
                weather.imgBg = getIconResId(weather.isDay, true, weather.imgBgDay, weather.imgBgNight);
                cursor.moveToNext();
            }
        } catch (Exception ex) {
        } finally {
            // The cursor and the database are closed in separate try blocks, so a failure closing
            // one still lets the other close.
            try {
                if(cursor != null) cursor.close();
            } catch (Exception ex) {
            }
            try {
                if(aktualneDb != null) aktualneDb.close();
            } catch (Exception ex) {
            }
        }
    }

    protected boolean isDaytimeAt(String timeStamp) {
        Date phoneDateTime;
        // dt holds seconds since the epoch, and multiplying by 1000 gives the milliseconds Date
        // expects. Calendar.getInstance then yields the hour and minute in the device's time zone.
        phoneDateTime = new Date(Long.parseLong(timeStamp) * 1000);

        Calendar phoneCalTime;
        phoneCalTime = Calendar.getInstance();
        phoneCalTime.setTime(phoneDateTime);

        return isDaytime(phoneCalTime.get(Calendar.HOUR_OF_DAY), phoneCalTime.get(Calendar.MINUTE), dayStart.get(Calendar.HOUR_OF_DAY), dayStart.get(Calendar.MINUTE), nightStart.get(Calendar.HOUR_OF_DAY), nightStart.get(Calendar.MINUTE));

    }

    /**
     * getIdentifier returns 0 when no drawable has that name, so an unknown icon name falls back
     * to a fixed default drawable.
     */
    protected int getIconResId(boolean day, boolean bg, String dayIcon, String nightIcon) {
        int obrazokSnap = getResources().getIdentifier((day ? dayIcon : nightIcon), "drawable", getPackageName());
        if (obrazokSnap > 0) {
            return obrazokSnap;
        }
        else
        {
            return R.drawable.obrazokvelkenezname;
        }
    }

    /**
     * Position 0 is the weather-derived icon, positions 1 to 6 are fixed drawables, and any other
     * position returns 0.
     */
    private int getIconRes(int pos) {
        if(pos == 0) return weather.imgWeather;
        else if (pos == 1) return R.drawable.ic_launcher;
        else if (pos == 2) return R.drawable.feelslike;
        else if (pos == 3) return R.drawable.humidity;
        else if (pos == 4) return R.drawable.wind;
        else if (pos == 5) return R.drawable.sunrise;
        else if (pos == 6) return R.drawable.sunset;
        return 0;
    }

    // True when the given time lies between the day start and the night start
    protected boolean isDaytime(int hours, int minutes, int dayH, int dayM, int nightH, int nightM) {
        boolean vysledok = false;

        // Compares the hour first and checks minutes only on the two boundary hours. With day
        // 06:25 and night 18:34, 06:30 is day, 06:10 is night, 18:40 is night and 12:00 is day. If
        // dayH equals nightH, only the first branch runs.
        if(hours == dayH) vysledok = (minutes>= dayM);
        else if(hours == nightH) vysledok = (minutes< nightM);
        else vysledok = (hours > dayH && hours < nightH);

        return vysledok;
    }

    /**
     * The keys and defaults here mirror those the settings screen writes and reads, so the same
     * positions drive both.
     */
    private void loadPrefs() {
        prefs = new SecurePreferences(this);
        imgPos = prefs.getInt("dashclockImgPosInt", 0);
        statusPos = prefs.getInt("dashclockTxtStatusPosInt", 1);
        titlePos = prefs.getInt("dashclockTxtTitlePosInt", 0);
        descPos = prefs.getInt("dashclockTxtDescPosInt", 1);
        unlocked = prefs.getBoolean("isUnlockedApp", false);
        // The saved city position is read into wallpaperType, which loadWeather uses to choose the
        // preference keys.
        wallpaperType = prefs.getInt("dashclockCityPosInt", 0);
        dayTime = prefs.getString("dayTimeString", "06:25");
        nightTime = prefs.getString("nightTimeString", "18:34");
    }
}
