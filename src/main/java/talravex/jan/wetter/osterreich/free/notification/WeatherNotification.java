/*
 * Builds and posts a persistent weather notification for one city chosen from stored settings.
 * loadData reads the settings, then the city's current-weather row and its hourly forecast rows
 * from local databases, and refreshNotification must be called after it to render them.
 * showNotification fills an expanded RemoteViews layout with the current values and three
 * configurable info lines, adds a five-slot forecast strip when at least five hourly rows exist,
 * and posts the result under id 2, which cancelNotification removes. The day and night calendars
 * are shared state: they start from the configured times, then are overwritten with the current
 * row's sunrise and sunset before the hourly rows are classified.
 */
package talravex.jan.wetter.osterreich.free.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.RemoteViews;

import com.securepreferences.SecurePreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityDb;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherSimpleDb;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;
import talravex.jan.wetter.osterreich.free.models.HourlyForecast;

/**
 * All loaded data lives in fields, so one instance carries settings, database results and the last
 * built notification from loadData to refreshNotification; the date formats and calendars are
 * reused across calls rather than created per use.
 */
public class WeatherNotification {

    /**
     * Used for system services, resource lookups by name, the preferences store and both
     * databases.
     */
    private Context context;

    private SecurePreferences preferences;
    /**
     * isoDateFormat parses the hourly "from" strings, which carry no zone and are read in the
     * default time zone; timeFormatter renders them as hours and minutes for the strip.
     */
    private SimpleDateFormat isoDateFormat, timeFormatter;
    /**
     * Bounds for isWithinRange; only HOUR_OF_DAY and MINUTE are read, so their date part does not
     * matter.
     */
    private Calendar dayStartCalendar, nightStartCalendar;
    /**
     * Reused by isDaytimeForTimestamp for each hourly row instead of allocating a calendar per
     * row.
     */
    private Calendar tempCalendar;

    private boolean isUnlockedApp;
    /**
     * Rows 1 to 3 hold codes for getExpandInfoText, rows 4 and 5 hold codes for getForecastText.
     */
    private int settingExpandInfoRowInt1, settingExpandInfoRowInt2, settingExpandInfoRowInt3, settingExpandInfoRowInt4, settingExpandInfoRowInt5;
    /**
     * 0, 1 and 2 select the android, black and transparent expanded layouts in showNotification.
     */
    private int expandThemeInteger;
    /**
     * 0 shows the temperature-number icon, 1 the weather image, anything else the launcher icon;
     * see getSmallIconId.
     */
    private int expandBarInteger;
    /**
     * Expected as "H:mm" or "HH:mm", for example the default "06:25", and split on the colon in
     * loadData.
     */
    private String startTimeDayString;
    private String startTimeNightString;

    private String cityId;
    /**
     * Suffix that names the hourly database file and table, so it must match what the hourly data
     * was stored under.
     */
    private String databaseName;
    private String cityName;

    // pre hodinovu predpoved uloz data
    private ArrayList hourlyForecast;


    /**
     * Both databases and cursors are opened and closed inside loadData; the fields only keep them
     * reachable for the finally blocks.
     */
    private CurrentWeatherCityDb dbCurrent;
    private Cursor dbCursorCurrent;
    private CurrentWeatherSimpleDb dbHourly;
    private Cursor dbCursorHourly;

    /**
     * Stays null until loadData reads a row, and refreshNotification does nothing while it is
     * null; it is not reset at the start of loadData, so a later empty query keeps the earlier
     * row.
     */
    private CurrentWeather currentWeather;

    private NotificationManager notificationManager;
    private Notification notification;
    private RemoteViews remoteViews;

    /**
     * Only stores the context; loadData has to run before refreshNotification for anything to be
     * shown.
     */
    public WeatherNotification(Context context) {
        this.context = context;
    }

    /**
     * Uses id 2, the same id showNotification posts under, so it removes exactly that
     * notification.
     */
    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        notificationManager.cancel(2);
    }

    /**
     * Reads settings first because cityId, databaseName and the day/night times used below all
     * come from them; each database section swallows its own errors, so a failure leaves empty or
     * partial data rather than throwing.
     */
    public void loadData() {
        loadPreferences();

        // No locale is given here, unlike timeFormatter, so parsing uses the default locale for
        // this digits-only pattern.
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
        dayStartCalendar = Calendar.getInstance();
        nightStartCalendar = Calendar.getInstance();
        tempCalendar = Calendar.getInstance();
        try {
            // For "06:25" the part before the colon gives hour 6 and the part after gives minute
            // 25; a value without a colon makes indexOf return -1, substring throws, and the empty
            // catch leaves the remaining fields at the current time.
            dayStartCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeDayString.substring(0, startTimeDayString.indexOf(':'))));
            dayStartCalendar.set(Calendar.MINUTE, Integer.parseInt(startTimeDayString.substring(startTimeDayString.indexOf(':') + 1)));
            nightStartCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startTimeNightString.substring(0, startTimeNightString.indexOf(':'))));
            nightStartCalendar.set(Calendar.MINUTE, Integer.parseInt(startTimeNightString.substring(startTimeNightString.indexOf(':') + 1)));
        } catch (Exception ex) {
        }

        // A fresh list each call, so forecasts from an earlier load are never mixed in.
        hourlyForecast = new ArrayList();

        // nacitaj udaje z databazy o aktualnom pocasi
        try {
            // These names are static, shared by every instance of the helper, and are set here
            // before the instance is created.
            CurrentWeatherCityDb.databaseName = "db_aktualne.db";
            CurrentWeatherCityDb.tableName = "aktualne";
            dbCurrent = new CurrentWeatherCityDb(context);
            dbCurrent.reopen();
            // cityId may be the "-" default from loadPreferences when no city was saved, in which
            // case no row is expected.
            dbCursorCurrent = dbCurrent.queryByCityId(cityId);
            // Each row overwrites currentWeather, so if several rows match the city the last one
            // is the one shown.
            while (dbCursorCurrent.isAfterLast() == false) {
                // nacitanie udajov z DB
                currentWeather = new CurrentWeather();
                currentWeather.id = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("_id"));
                currentWeather.cityId = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("cityid"));
                currentWeather.cityName = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("cityname"));
                currentWeather.timestamp = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("dt"));
                currentWeather.description = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("description"));
                currentWeather.pressure = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("pressure"));
                currentWeather.temp = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("temp"));
                currentWeather.humidity = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("humidity"));
                currentWeather.windchill = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("windchill"));
                currentWeather.dir = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("dir"));
                currentWeather.speed = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("speed"));
                currentWeather.sunrise = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("sunrise"));
                currentWeather.sunset = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("sunset"));
                currentWeather.imgDay = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("icon_d"));
                currentWeather.imgNight = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("icon_n"));
                currentWeather.imgBgDay = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("icon_bg_d"));
                currentWeather.imgBgNight = dbCursorCurrent.getString(dbCursorCurrent.getColumnIndex("icon_bg_n"));
                // doplnovace odchytiky
                currentWeather.isDay = isDaytimeAt(currentWeather.timestamp, currentWeather.sunrise, currentWeather.sunset);
                // isDay was just computed from dt against the row's sunrise and sunset;
                // isDaytimeAt also replaced the shared day/night calendars with those times, and
                // the hourly pass below then classifies forecasts with them instead of the
                // configured times.
                currentWeather.imgWeather = getIconResource(currentWeather.isDay, false, currentWeather.imgDay, currentWeather.imgNight);
                currentWeather.imgBg = getIconResource(currentWeather.isDay, true, currentWeather.imgBgDay, currentWeather.imgBgNight);
                // get to next row
                dbCursorCurrent.moveToNext();
            }
        } catch (Exception ex2) {
        } finally {
            // Each close has its own try so that a null cursor, or one that fails to close, does
            // not keep the database from being closed.
            try {
                dbCursorCurrent.close();
            } catch (Exception e) {
            }
            try {
                dbCurrent.close();
            } catch (Exception e) {
            }
        }

        // nacitaj udaje o predpovedi
        try {
            // The list is already empty at this point; clearing keeps the rule that only rows read
            // in this pass are present.
            hourlyForecast.clear();
            // For databaseName "xyz" this opens "db_hourly_xyz.db" and reads table "hourly_xyz".
            CurrentWeatherSimpleDb.databaseName = "db_hourly_" + databaseName + ".db";
            CurrentWeatherSimpleDb.tableName = "hourly_" + databaseName;
            dbHourly = new CurrentWeatherSimpleDb(context);
            dbHourly.reopen();
            // Rows keep the order the query returns, and the first five become the strip slots in
            // fillForecastViews.
            dbCursorHourly = dbHourly.queryAll();
            // An exception on any row ends the loop; rows added before it stay in the list.
            while (dbCursorHourly.isAfterLast() == false) {
                HourlyForecast forecast = new HourlyForecast();
                // nacitanie udajov z DB
                forecast.id = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("_id"));
                forecast.from = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("fromdt"));
                forecast.to = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("todt"));
                forecast.temperature = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("temperature"));
                forecast.windchill = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("windchill"));
                forecast.windDir = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("winddir"));
                forecast.windShort = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("windshort"));
                forecast.windSpeed = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("windspeed"));
                forecast.humidity = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("humidity"));
                forecast.pressure = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("pressure"));
                forecast.precipitation = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("precipitation"));
                forecast.dewPoint = dbCursorHourly.getString(dbCursorHourly.getColumnIndex("dewpoint"));
                // doplnovace udajov
                forecast.isDay = isDaytimeForTimestamp(forecast.from);
                // isDaytimeForTimestamp compares the row's start time with the shared calendars
                // and picks the img_day or img_night column for the icon name.
                forecast.icon = dbCursorHourly.getString(dbCursorHourly.getColumnIndex(forecast.isDay ? "img_day" : "img_night"));
                hourlyForecast.add(forecast);
                dbCursorHourly.moveToNext(); // next row
            }
        } catch (Exception ex) {
        } finally {
            try {
                dbCursorHourly.close();
            } catch (Exception e) {
            }
            try {
                dbHourly.close();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Must follow loadData; with no current-weather row nothing is posted and an existing
     * notification is left as it was.
     */
    public void refreshNotification() {
        // nastav notification manager
        notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

        if (currentWeather != null) {
            showNotification();
        }
    }

    /**
     * Checks whether hour:minute lies in [start, end). With 06:25 to 18:34: 06:10 gives false
     * (hour equals startH, 10 < 25), 12:00 gives true, 18:40 gives false (40 is not below 34). It
     * assumes the start is earlier than the end on the same day; if both hours are equal, only the
     * start-minute test runs.
     */
    private boolean isWithinRange(int hour, int minute, int startH, int startM, int endH, int endM) {
        boolean within;

        // kontrola ci je v rozsahu
        if (hour == startH) {
            within = minute >= startM;
        } else if (hour == endH) {
            within = minute < endM;
        } else if (hour > startH && hour < endH) {
            within = true;
        } else {
            within = false;
        }

        return within;
    }

    /**
     * Parses an ISO-like local time string and tests it against the shared day/night calendars;
     * clearing tempCalendar first drops every field before setTime refills it.
     */
    protected boolean isDaytimeForTimestamp(String isoTimeString) {
        try {
            Date time = isoDateFormat.parse(isoTimeString);
            tempCalendar.clear();
            tempCalendar.setTime(time);

            return isWithinRange(
                    tempCalendar.get(Calendar.HOUR_OF_DAY),
                    tempCalendar.get(Calendar.MINUTE),
                    dayStartCalendar.get(Calendar.HOUR_OF_DAY),
                    dayStartCalendar.get(Calendar.MINUTE),
                    nightStartCalendar.get(Calendar.HOUR_OF_DAY),
                    nightStartCalendar.get(Calendar.MINUTE)
            );


        } catch (Exception e) {
        }
        // Reached only when parsing fails, so an unreadable time counts as daytime and the day
        // icon is used.
        return true;
    }


    /**
     * The expanded view is set through the deprecated bigContentView field, which is why the
     * warning is suppressed.
     */
    @SuppressWarnings("deprecation")
    private void showNotification() {

        // nakopiruj obsah view
        if (expandThemeInteger == 0) {
            // Only codes 0, 1 and 2 assign a layout; the calls below write into whatever
            // remoteViews holds.
            remoteViews = new RemoteViews(
                    context.getPackageName(),
                    R.layout.notification_big_android_layout);
        } else if (expandThemeInteger == 1) {
            remoteViews = new RemoteViews(
                    context.getPackageName(),
                    R.layout.notification_big_black_layout);
        } else if (expandThemeInteger == 2) {
            remoteViews = new RemoteViews(
                    context.getPackageName(),
                    R.layout.notification_big_transparent_layout);
        }

        // doloz view do notifikacie
        Intent notificationIntent = new Intent(context, Menu_Fragments.class);
        // Tapping the notification launches the Menu_Fragments activity.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

        // doplnovace hodnot z odchytavacovo
        remoteViews.setImageViewResource(R.id.image, currentWeather.imgWeather);
        remoteViews.setTextViewText(R.id.textCity, cityName);
        remoteViews.setTextViewText(R.id.textDesc, currentWeather.description);
        // Shows temperature and windchill, for example "12°C, pocitovo: 9°C".
        remoteViews.setTextViewText(R.id.textValue, currentWeather.getTemp() + "\u00B0C, pocitovo: " + currentWeather.getWindchill() + "\u00B0C");
        // With the default codes the three lines show wind speed and direction (0), humidity (1)
        // and the measurement time (4 falls to the else branch).
        remoteViews.setTextViewText(R.id.textFirstItem, getExpandInfoText(settingExpandInfoRowInt1));
        remoteViews.setTextViewText(R.id.textSecondItem, getExpandInfoText(settingExpandInfoRowInt2));
        remoteViews.setTextViewText(R.id.textThirdItem, getExpandInfoText(settingExpandInfoRowInt3));

        //////---- panel s hodinovou predpovedou
        if (hourlyForecast != null && !hourlyForecast.isEmpty() && hourlyForecast.size() > 4) {
            // fillForecastViews reads indices 0 to 4, so at least five rows are required; size() >
            // 4 already implies the list is non-empty.
            fillForecastViews();
        }

        // The notification time is when it is posted, not the measurement time.
        long when = System.currentTimeMillis();
        // Picked from the current temperature and the bar setting; see getSmallIconId.
        int icon = getSmallIconId();
        notification = new Notification.Builder(context)
                .setContentTitle(cityName)
                .setContentText(currentWeather.getTemp() + "\u00B0C, " + currentWeather.description)
                .setWhen(when)
                .setTicker(currentWeather.description)
                .setDefaults(32)
                .setSmallIcon(icon)
                .setContentIntent(contentIntent)
                .build();
        ////// zakladne nastavenia notifikacie
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        //////
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // The flags above replace those set by the builder with ONGOING_EVENT plus NO_CLEAR,
        // keeping the notification in place until cancelNotification runs; the expanded layout is
        // attached after build, while the collapsed view uses the builder's title and text.
        notification.bigContentView = remoteViews;  // expanded view


        // vykresli notifikaciu
        notificationManager.notify(2, notification);
    }

    /**
     * Fills the five forecast slots from the first five hourly rows; the caller guarantees at
     * least five entries.
     */
    private void fillForecastViews() {
        //// date
        try {
            // All five times share one try, so one bad "from" value makes every slot show "--:--",
            // including slots already set.
            Date date = isoDateFormat.parse(((HourlyForecast) hourlyForecast.get(0)).from);
            remoteViews.setTextViewText(R.id.txtDate1, timeFormatter.format(date));
            date = isoDateFormat.parse(((HourlyForecast) hourlyForecast.get(1)).from);
            remoteViews.setTextViewText(R.id.txtDate2, timeFormatter.format(date));
            date = isoDateFormat.parse(((HourlyForecast) hourlyForecast.get(2)).from);
            remoteViews.setTextViewText(R.id.txtDate3, timeFormatter.format(date));
            date = isoDateFormat.parse(((HourlyForecast) hourlyForecast.get(3)).from);
            remoteViews.setTextViewText(R.id.txtDate4, timeFormatter.format(date));
            date = isoDateFormat.parse(((HourlyForecast) hourlyForecast.get(4)).from);
            remoteViews.setTextViewText(R.id.txtDate5, timeFormatter.format(date));
        } catch (Exception ex) {
            remoteViews.setTextViewText(R.id.txtDate1, "--:--");
            remoteViews.setTextViewText(R.id.txtDate2, "--:--");
            remoteViews.setTextViewText(R.id.txtDate3, "--:--");
            remoteViews.setTextViewText(R.id.txtDate4, "--:--");
            remoteViews.setTextViewText(R.id.txtDate5, "--:--");
        }

        ///// temp
        remoteViews.setTextViewText(R.id.txtTemp1, getForecastText(0, settingExpandInfoRowInt4));
        // The temperature row uses code 4 and the feels row uses code 5, so both rows can show any
        // of the eight getForecastText values; by default they show temperature and windchill.
        remoteViews.setTextViewText(R.id.txtTemp2, getForecastText(1, settingExpandInfoRowInt4));
        remoteViews.setTextViewText(R.id.txtTemp3, getForecastText(2, settingExpandInfoRowInt4));
        remoteViews.setTextViewText(R.id.txtTemp4, getForecastText(3, settingExpandInfoRowInt4));
        remoteViews.setTextViewText(R.id.txtTemp5, getForecastText(4, settingExpandInfoRowInt4));

        ///// feels
        remoteViews.setTextViewText(R.id.txtFeels1, getForecastText(0, settingExpandInfoRowInt5));
        remoteViews.setTextViewText(R.id.txtFeels2, getForecastText(1, settingExpandInfoRowInt5));
        remoteViews.setTextViewText(R.id.txtFeels3, getForecastText(2, settingExpandInfoRowInt5));
        remoteViews.setTextViewText(R.id.txtFeels4, getForecastText(3, settingExpandInfoRowInt5));
        remoteViews.setTextViewText(R.id.txtFeels5, getForecastText(4, settingExpandInfoRowInt5));

        ////// images
        remoteViews.setImageViewResource(R.id.img1, context.getResources().getIdentifier(((HourlyForecast) hourlyForecast.get(0)).getIcon(), "drawable", context.getPackageName()));
        // Icon names are resolved to drawable ids by name, and getIdentifier returns 0 when the
        // name does not exist.
        remoteViews.setImageViewResource(R.id.img2, context.getResources().getIdentifier(((HourlyForecast) hourlyForecast.get(1)).getIcon(), "drawable", context.getPackageName()));
        remoteViews.setImageViewResource(R.id.img3, context.getResources().getIdentifier(((HourlyForecast) hourlyForecast.get(2)).getIcon(), "drawable", context.getPackageName()));
        remoteViews.setImageViewResource(R.id.img4, context.getResources().getIdentifier(((HourlyForecast) hourlyForecast.get(3)).getIcon(), "drawable", context.getPackageName()));
        remoteViews.setImageViewResource(R.id.img5, context.getResources().getIdentifier(((HourlyForecast) hourlyForecast.get(4)).getIcon(), "drawable", context.getPackageName()));
    }

    /**
     * Returns the text for one forecast row selected by code; for example code 4 on a row with
     * speed "3" and direction "NW" gives "3 m/s, NW".
     */
    private String getForecastText(int row, int value) {
        /**
         * 0 - teplota
         * 1 - pocitovo
         * 2 - smer vetra
         * 3 - rychlost vetra v m/s
         * 4 - rychlost a smer vetra
         * 5 - vlhkost
         * 6 - tlak
         * 7 - rosny bod
         */

        if (value == 0) {
            // teplota
            return ((HourlyForecast) hourlyForecast.get(row)).getTemperature() + "\u00B0C";
        } else if (value == 1) {
            // pocitovo
            return ((HourlyForecast) hourlyForecast.get(row)).getWindchill() + "\u00B0C";
        } else if (value == 2) {
            // smer vetra
            return ((HourlyForecast) hourlyForecast.get(row)).getWindDir();
        } else if (value == 3) {
            // rychlost vetra v m/s
            return ((HourlyForecast) hourlyForecast.get(row)).getWindSpeed() + " m/s";
        } else if (value == 4) {
            // rychlost a smer vetra
            return ((HourlyForecast) hourlyForecast.get(row)).getWindSpeed() + " m/s, " + ((HourlyForecast) hourlyForecast.get(row)).getWindDir();
        } else if (value == 5) {
            // vlhkost
            return ((HourlyForecast) hourlyForecast.get(row)).getHumidity() + " %";
        } else if (value == 6) {
            // tlak
            return ((HourlyForecast) hourlyForecast.get(row)).getPressure() + " hpa";
        } else if (value == 7) {
            // rosny bod
            return ((HourlyForecast) hourlyForecast.get(row)).getDewPoint() + "\u00B0C";
        }

        // Any code outside 0 to 7 shows this placeholder instead of failing.
        return "----";
    }


    /*
     * smer, vlhkost, tlak, vychod zapad, cas
     * 0, 1, 2, 3, 4 - hodnoty aktualneho pocasia
     * */
    private String getExpandInfoText(int value) {
        /**
         * 0 - rychlost a smer vetra
         * 1 - vlhkost
         * 2 - tlak
         * 3 - vychod a zapad slnka
         * inak - cas merania
         */
        String temp;
        // Codes 0 to 3 map to fixed fields; 4 and every other value, including negatives, show the
        // measurement time.
        if (value == 0) {
            temp = currentWeather.getSpeed() + " m/s, " + currentWeather.getDir();
        } else if (value == 1) {
            temp = currentWeather.getHumidity() + " %";
        } else if (value == 2) {
            temp = currentWeather.getPressure() + " hpa";
        } else if (value == 3) {
            temp = currentWeather.sunrise + " - " + currentWeather.sunset;
        } else {
            // dt holds seconds since the epoch and is shown in local time as hours and minutes.
            temp = formatTimestamp(currentWeather.timestamp, "HH:mm");
            temp = Character.toUpperCase(temp.charAt(0)) + temp.substring(1);
        }

        // vrat text
        return temp;
    }


    /**
     * Chooses the status-bar icon: with bar setting 0, a temperature of -7 gives "ic_stat_minus7",
     * 12 gives "ic_stat_12", and 50 (outside -45..45) gives the weather image.
     */
    private int getSmallIconId() {
        int temperature;
        int temperatureTemp;

        try {
            // Only whole numbers parse, so a value such as "12.5" or an empty temperature returns
            // the weather image before the bar setting is checked.
            temperatureTemp = Integer.parseInt(currentWeather.getTemp());
        } catch (Exception ex) {
            return currentWeather.imgWeather;
        }

        // vrat ikony podla vybraneho nastavenia
        if (expandBarInteger == 0) {
            // teplotna bublina
            if (temperatureTemp >= -45 && temperatureTemp <= 45) {
                if (temperatureTemp < 0) {
                    temperature = context.getResources().getIdentifier("ic_stat_minus" + Math.abs(temperatureTemp), "drawable", context.getPackageName());
                } else {
                    temperature = context.getResources().getIdentifier("ic_stat_" + Math.abs(temperatureTemp), "drawable", context.getPackageName());
                }
            } else {
                temperature = currentWeather.imgWeather;
            }
        } else if (expandBarInteger == 1) {
            // maly obrazok pocasia
            temperature = currentWeather.imgWeather;
        } else {
            // ikona
            temperature = R.drawable.ic_launcher;
        }

        // vrat
        return temperature;
    }


    /**
     * Sets the shared calendars to sunrise and sunset ("HH:mm"), then tests dt against them; parse
     * errors are not caught here and reach loadData's catch, which ends the current-weather loop
     * with currentWeather assigned but its image ids still unset.
     */
    protected boolean isDaytimeAt(String isoTimeString, String sunrise, String sunset) {
        dayStartCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sunrise.substring(0, sunrise.indexOf(':'))));
        dayStartCalendar.set(Calendar.MINUTE, Integer.parseInt(sunrise.substring(sunrise.indexOf(':') + 1)));
        nightStartCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sunset.substring(0, sunset.indexOf(':'))));
        nightStartCalendar.set(Calendar.MINUTE, Integer.parseInt(sunset.substring(sunset.indexOf(':') + 1)));

        // dt is seconds, so 3600 becomes 3,600,000 milliseconds before building the Date.
        Date date = new Date(Long.parseLong(isoTimeString) * 1000L);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Uses a new calendar in the default time zone, so the hour and minute compared are local
        // time.
        return isWithinRange(
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                dayStartCalendar.get(Calendar.HOUR_OF_DAY),
                dayStartCalendar.get(Calendar.MINUTE),
                nightStartCalendar.get(Calendar.HOUR_OF_DAY),
                nightStartCalendar.get(Calendar.MINUTE)
        );
    }

    /**
     * Resolves a drawable name by day or night; getIdentifier returns 0 for unknown names, and
     * that case falls back to the generic unknown-weather image.
     */
    protected int getIconResource(boolean isDaytime, boolean isBg, String iconDay, String iconNight) {
        int temp;

        if (isDaytime) {
            temp = context.getResources().getIdentifier(iconDay, "drawable", context.getPackageName());
        } else {
            temp = context.getResources().getIdentifier(iconNight, "drawable", context.getPackageName());
        }

        // vrat navratovu hodnotu (default, ak neexistuje v aplikacii realna ikona)
        if (temp <= 0) {
            return R.drawable.obrazokvelkenezname;
        } else {
            return temp;
        }
    }


    /**
     * Converts a seconds-since-epoch string into text in the given pattern and default locale; a
     * non-numeric string throws NumberFormatException to the caller.
     */
    protected String formatTimestamp(String isoTimeString, String format) {
        /**
         * format napr. "dd.MM.yyyy", "HH:mm"
         */

        // priprav date objekt zo stringu bez zmeny na text
        Date date = new Date(Long.parseLong(isoTimeString) * 1000L);
        // priprav textovy vystup
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format, Locale.getDefault());
        // formatuj
        return simpleDateFormat.format(date);
    }

    /**
     * Reads every notification setting and then picks which city's ids and names to load; "-" is
     * the stored default for missing ids and database names.
     */
    private void loadPreferences() {
        preferences = new SecurePreferences(context);
        isUnlockedApp = preferences.getBoolean("isUnlockedApp", false);
        settingExpandInfoRowInt1 = preferences.getInt("notifExpandInfo1Int", 0);
        settingExpandInfoRowInt2 = preferences.getInt("notifExpandInfo2Int", 1);
        settingExpandInfoRowInt3 = preferences.getInt("notifExpandInfo3Int", 4);
        settingExpandInfoRowInt4 = preferences.getInt("notifExpandInfo4Int", 0);
        settingExpandInfoRowInt5 = preferences.getInt("notifExpandInfo5Int", 1);
        expandThemeInteger = preferences.getInt("notifExpandThemeInteger", 0);
        expandBarInteger = preferences.getInt("notifExpandBarInteger", 0);
        startTimeDayString = preferences.getString("dayTimeString", "06:25");
        startTimeNightString = preferences.getString("nightTimeString", "18:34");


        // Unlocked: setting 0 uses either the slot-3 keys or the manual city keys depending on
        // gpsPosInt, 1 uses slot 1 and any other value slot 2; otherwise only the slot-3 city is
        // used.
        if (isUnlockedApp) {
            // kontrola mesta, ktore sa zobrazuje v notifikacii
            if (preferences.getInt("notifExpandCityInt", 0) == 0) {
                // kontrola GPS pozicie
                if (preferences.getInt("gpsPosInt", 0) == 0) {
                    // gps region
                    cityId = preferences.getString("aktualne_cityid3", "-");
                    cityName = preferences.getString("nazov3", "-");
                    databaseName = preferences.getString("databazovyNazov3", "-");
                } else {
                    // gps vlastne mesto
                    cityId = preferences.getString("manualAktualneCityId", "-");
                    cityName = preferences.getString("manualName", "Unbekannt");
                    databaseName = preferences.getString("manualDatabase", "-");
                }
            } else if (preferences.getInt("notifExpandCityInt", 0) == 1) {
                // prve manualne mesto
                cityId = preferences.getString("aktualne_cityid1", "-");
                databaseName = preferences.getString("databazovyNazov1", "-");
                cityName = preferences.getString("nazov1", "-");
            } else {
                // druhe manualne mesto
                cityId = preferences.getString("aktualne_cityid2", "-");
                databaseName = preferences.getString("databazovyNazov2", "-");
                cityName = preferences.getString("nazov2", "-");
            }
        } else {
            // aplikacia nie je zaplatena, zobrazuj posledne gps mesto
            cityId = preferences.getString("aktualne_cityid3", "-");
            databaseName = preferences.getString("databazovyNazov3", "-");
            cityName = preferences.getString("nazov3", "-");
        }
    }
}
