/*
 * Base class for the app's home-screen widget providers. It loads the day/night boundary times and
 * the unlock flag from SecurePreferences, and classifies timestamps as day or night against those
 * boundaries. It also resolves drawables, decodes downsampled bitmaps, schedules a once-a-minute
 * alarm, and turns weather model fields into display strings chosen by a numeric index.
 * loadSettings must run first on a given object: the day/night checks read the static dayTime and
 * nightTime calendars, and isDayTimeIso also needs the isoDateFormat that loadSettings creates.
 * The static fields are shared by every subclass in the process, so a value written by one
 * provider (a resize in onAppWidgetOptionsChanged, or new boundaries from isDayAt) is seen by all
 * of them.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RemoteViews;

import com.securepreferences.SecurePreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;
import talravex.jan.wetter.osterreich.free.models.DailyForecast;
import talravex.jan.wetter.osterreich.free.models.HourlyForecast;

/**
 * Declared abstract so that each concrete widget supplies its own layout through buildRemoteViews,
 * which the resize handler below calls.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {


    /**
     * Static, so the most recent loadSettings call on any provider replaces the instance that
     * every subclass sees.
     */
    protected static SecurePreferences preferences;
    /**
     * Boundary strings in "HH:mm" form as stored in preferences; loadSettings parses them into
     * dayTime and nightTime.
     */
    protected static String dayTimeText, nightTimeText;
    /**
     * Only the hour and minute of dayTime and nightTime matter to the checks below; their date
     * parts stay at the moment the calendars were created.
     */
    protected static Calendar localTime, dayTime, nightTime;
    /**
     * Divisor in setTextSizeScaled: a textSize equal to this value at 100 % produces 1.
     */
    protected static float baseTextSize;
    /**
     * Per-object copy of the "isUnlockedApp" flag, set only by loadSettings, so it reads false on
     * an object that has not called it.
     */
    protected boolean unlocked;
    /**
     * timeFormat, created in loadSettings, formats 24-hour "HH:mm" in the default locale.
     */
    protected SimpleDateFormat dateFormat, timeFormat;
    /**
     * Parses zone-less ISO-style timestamps for isDayTimeIso; it stays null until loadSettings
     * runs.
     */
    private SimpleDateFormat isoDateFormat;
    /**
     * Latest minimum widget size reported by onAppWidgetOptionsChanged, or 400 until a resize is
     * reported; static, so one value is shared across all widget instances and subclasses.
     */
    public static int minWidth = 400, minHeight = 400;

    /**
     * Splits each stored boundary at its colon: the part before becomes HOUR_OF_DAY and the part
     * after becomes MINUTE, so the defaults "06:25" and "18:34" give 6:25 and 18:34.
     */
    protected void loadSettings(Context context){
        preferences = new SecurePreferences(context);
        dayTimeText = preferences.getString("dayTimeString", "06:25");
        nightTimeText = preferences.getString("nightTimeString", "18:34");
        unlocked = preferences.getBoolean("isUnlockedApp", false);
        timeFormat =  new SimpleDateFormat("HH:mm", Locale.getDefault());
        isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        // New calendars start at the current moment, and only hour and minute are overwritten
        // below, which is all isInDayRange reads.
        dayTime = Calendar.getInstance();
        nightTime = Calendar.getInstance();
        // A string without a colon or with non-numeric parts throws here and the exception is
        // swallowed. The calendars then keep any fields set before the failure and the current
        // time for the rest.
        try{
            dayTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dayTimeText.substring(0, dayTimeText.indexOf(':'))));
            dayTime.set(Calendar.MINUTE, Integer.parseInt(dayTimeText.substring(dayTimeText.indexOf(':') + 1)));
            nightTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(nightTimeText.substring(0, nightTimeText.indexOf(':'))));
            nightTime.set(Calendar.MINUTE, Integer.parseInt(nightTimeText.substring(nightTimeText.indexOf(':') + 1)));
        } catch (Exception e) { }
    }

    /**
     * True only when a WetterDE folder exists at the root of external storage and holds a regular
     * file with the given name. A missing folder, or a directory with that name, gives false.
     */
    protected boolean hasDataFile(String filename){
        boolean hasdata = false;
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "WetterDE");
        if (dir.exists() && dir.isDirectory() ){
            File fajl = new File(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + filename);
            if (fajl.exists() && fajl.isFile())
                hasdata = true;
        }
        return hasdata;
    }

    /**
     * Treats the string as Unix seconds (for example, "1500000000" becomes 1,500,000,000,000 ms)
     * and compares its hour and minute, in the default time zone, with the boundaries from
     * loadSettings. A non-numeric string throws NumberFormatException.
     */
    protected static boolean isDayTimestamp(String timestamp){
        boolean dayTimeBool = true;
        Date date = new Date(Long.parseLong(timestamp) * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        dayTimeBool = isInDayRange(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), dayTime.get(Calendar.HOUR_OF_DAY), dayTime.get(Calendar.MINUTE), nightTime.get(Calendar.HOUR_OF_DAY), nightTime.get(Calendar.MINUTE));

        return dayTimeBool;
    }

    /**
     * Same test as isDayTimestamp, but with the boundaries passed as "HH:mm" strings; the
     * parameters shadow the static fields, hence the class-qualified writes.
     */
    protected boolean isDayAt(String timestamp, String dayTime, String nightTime){
        boolean dayTimeBool = true;
        // These writes overwrite the shared static calendars, so later isDayTimestamp and
        // isDayTimeIso calls on any provider use these boundaries. Unlike in loadSettings, a
        // malformed string throws to the caller here.
        BaseWidgetProvider.dayTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dayTime.substring(0, dayTime.indexOf(':'))));
        BaseWidgetProvider.dayTime.set(Calendar.MINUTE, Integer.parseInt(dayTime.substring(dayTime.indexOf(':') + 1)));
        BaseWidgetProvider.nightTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(nightTime.substring(0, nightTime.indexOf(':'))));
        BaseWidgetProvider.nightTime.set(Calendar.MINUTE, Integer.parseInt(nightTime.substring(nightTime.indexOf(':') + 1)));
        Date date = new Date(Long.parseLong(timestamp) * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        dayTimeBool = isInDayRange(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), BaseWidgetProvider.dayTime.get(Calendar.HOUR_OF_DAY), BaseWidgetProvider.dayTime.get(Calendar.MINUTE), BaseWidgetProvider.nightTime.get(Calendar.HOUR_OF_DAY), BaseWidgetProvider.nightTime.get(Calendar.MINUTE));
        return dayTimeBool;
    }

    // true when hour:minute lies between the day start (inclusive) and the night start (exclusive)
    protected static boolean isInDayRange(int hour, int minute, int dayHour, int dayMin, int nightHour, int nightMin){
        // Only hour and minute are compared. With day 06:25 and night 18:34: 06:10 fails the
        // minute check (10 < 25), 12:00 lies strictly between the hours, and 18:34 fails because
        // 34 >= 34. When dayHour equals nightHour the first branch decides. When dayHour is later
        // than nightHour no hour lies strictly between them, so only the two boundary-hour
        // branches can yield true.
        boolean dayBool = true;
        if (hour == dayHour){
            if (minute < dayMin)
                dayBool = false;
        } else if (hour == nightHour){
            if (minute >= nightMin)
                dayBool = false;
        } else if (hour > dayHour && hour < nightHour)
            dayBool = true;
        else
            dayBool = false;
        return dayBool;
    }

    /**
     * Looks up a drawable at run time by the day or night resource name. getIdentifier returns 0
     * when no drawable has that name, and then the fallback drawable obrazokvelkenezname is used.
     */
    protected static int getIconResId(Context context, boolean isDay, boolean isFilled, String dayString, String nightString){
        int icon = 0;
        if (isDay)
            icon = context.getResources().getIdentifier(dayString, "drawable", context.getPackageName());
        else
            icon = context.getResources().getIdentifier(nightString, "drawable", context.getPackageName());

        if (icon <= 0)
            icon = R.drawable.obrazokvelkenezname;
        return icon;
    }

    /**
     * Treats the string as Unix seconds and formats it with the given pattern in the default
     * locale and time zone, such as the "HH:mm, dd.MM" used by the current-weather formatters.
     */
    protected static String formatTimestamp(String timestamp, String format){
        Date date = new Date(Long.parseLong(timestamp) * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

    /**
     * Parses a zone-less "yyyy-MM-dd'T'HH:mm:ss" string as device-local time and checks it against
     * the loaded boundaries. Any exception, from an unparsable string or from fields that
     * loadSettings has not yet filled, falls back to day.
     */
    protected boolean isDayTimeIso(String timestampISO){
        boolean day = true;
        try {
            Date date = isoDateFormat.parse(timestampISO);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            day = isInDayRange(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), dayTime.get(Calendar.HOUR_OF_DAY), dayTime.get(Calendar.MINUTE), nightTime.get(Calendar.HOUR_OF_DAY), nightTime.get(Calendar.MINUTE));
        } catch (Exception e){
            day = true;
        }
        return day;
    }


    /**
     * Decodes in two passes. The first, with inJustDecodeBounds, only fills outWidth and outHeight
     * without allocating pixels; the second decodes the pixels at the chosen sample size. On
     * HONEYCOMB_MR1 and later the factor is fixed at 2, halving each dimension, and reqWidth and
     * reqHeight are not used; on earlier versions calculateInSampleSize derives the factor.
     * Returns null when the resource cannot be decoded.
     */
    public static Bitmap decodeSampledResource(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First decode with inJustDecodeBounds=true to check dimensions
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        // Calculate inSampleSize
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
            options.inSampleSize = 2;
        }
        else
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap == null)
            return null;
        return bitmap;
    }
    /**
     * Same two-pass decode as decodeSampledResource, but reading from a file path; returns null
     * when nothing can be decoded from that path.
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First decode with inJustDecodeBounds=true to check dimensions
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Calculate inSampleSize
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
            options.inSampleSize = 2;
        }
        else
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return null;
        return bitmap;
    }
    /**
     * Takes the larger of the rounded height and width ratios. For a 600-wide, 800-high image and
     * a 400x400 request, round(2.0) = 2 and round(1.5) = 2, giving 2. A zero request size makes
     * the float division infinite, which Math.round turns into Integer.MAX_VALUE.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        int mHeight = Math.round((float)height / (float)reqHeight);
        int mWidth = Math.round((float)width / (float) reqWidth);
        if (mWidth > mHeight)
            inSampleSize = mWidth;
        else
            inSampleSize = mHeight;
        return inSampleSize;
    }

    /**
     * Called on API 16 and later when a widget's size options change. It reads the new minimum
     * width and height from newOptions, stores them in the shared static fields, and redraws that
     * widget with the subclass's layout before passing the call to the superclass.
     */
    @Override
    @TargetApi(16)
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // Static write, so any later reader of minWidth and minHeight, in any subclass, sees the
        // size of the widget resized most recently.
        BaseWidgetProvider.minWidth = minWidth;
        BaseWidgetProvider.minHeight = minHeight;
        // Runs after the two assignments, so the layout built here can read the new size from the
        // static fields.
        appWidgetManager.updateAppWidget(appWidgetId, buildRemoteViews(context));
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Clock widgets: sends the provider its UPDATE_TIME at the start of the next minute, so each
     * redraw schedules the next one. RTC does not wake the device.
     */
    protected static void scheduleTimeUpdate(Context context, Class<?> provider, int[] appWidgetIds){
        // With no placed widgets no alarm is set, which ends the once-a-minute chain.
        if (appWidgetIds == null || appWidgetIds.length == 0)
            return;
        Intent intent = new Intent(context, provider).setAction("UPDATE_TIME");
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent for the same
        // provider and action, so a new alarm replaces the pending one instead of adding a second.
        PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Rounds down to the start of the current minute and adds one minute: at now = 125,300 ms,
        // now % 60000 = 5,300, giving 120,000 + 60,000 = 180,000 ms.
        long now = System.currentTimeMillis();
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC, now - now % 60000 + 60000, pending);
    }

    /**
     * Builds the widget's complete layout; onAppWidgetOptionsChanged pushes the result to the
     * resized widget.
     */
    public abstract RemoteViews buildRemoteViews(Context context);

    /**
     * Passes textSize / baseTextSize times the percentage to TextView.setTextSize(float), which
     * reads it as sp. For example, 21 / 14 * 80 / 100 = 1.2.
     */
    protected static void setTextSizeScaled(RemoteViews remoteViews, int viewId, float textSize, int textSizePercentage){
        remoteViews.setFloat(viewId, "setTextSize", ((textSize / baseTextSize) * ((float) textSizePercentage / 100)));
    }
    /**
     * Uses GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
     */
    protected static void setViewVisible(RemoteViews rv, int id, boolean visible){
        rv.setViewVisibility(id, visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Maps field index 0 to 10 to city name, description, temperature, wind chill, humidity,
     * pressure, wind speed, wind direction, speed with direction, sunrise–sunset, and the
     * formatted timestamp. Any other index yields "-".
     */
    protected String formatCurrentFull(Context context, CurrentWeather currentWeather, int field){
        String text = "-";
        if (field == 0)
            text = currentWeather.cityName;
        else if (field == 1)
            text = currentWeather.description + "";
        else if (field == 2)
            text = currentWeather.getTemp() + "°C";
        else if (field == 3)
            text = currentWeather.getWindchill() + "°C";
        else if (field == 4)
            text = currentWeather.getHumidity() + " %";
        else if (field == 5)
            text = currentWeather.getPressure() + " hpa";
        else if (field == 6)
            text = currentWeather.speed + " m/s";
        else if (field == 7)
            text = currentWeather.getDir() + "";
        else if (field == 8)
            text = currentWeather.getSpeed() + " m/s, " + currentWeather.getDir();
        else if (field == 9)
            text = currentWeather.sunrise + " - " + currentWeather.sunset;
        else if (field == 10)
            text = formatTimestamp(currentWeather.timestamp, "HH:mm, dd.MM");
        return text;
    }
    /**
     * Gives the same strings as formatCurrentFull from index 3 onward, shifted down by three
     * (compact 0 is full 3, compact 7 is full 10), so city, description and temperature are not
     * offered. Other indexes give "-".
     */
    protected String formatCurrentCompact(Context context, CurrentWeather currentWeather, int field){
        String text = "-";
        if (field == 0)
            text = currentWeather.getWindchill() + "°C";
        else if (field == 1)
            text = currentWeather.getHumidity() + " %";
        else if (field == 2)
            text = currentWeather.getPressure() + " hpa";
        else if (field == 3)
            text = currentWeather.speed + " m/s";
        else if (field == 4)
            text = currentWeather.getDir() + "";
        else if (field == 5)
            text = currentWeather.getSpeed() + " m/s, " + currentWeather.getDir();
        else if (field == 6)
            text = currentWeather.sunrise + " - " + currentWeather.sunset;
        else if (field == 7)
            text = formatTimestamp(currentWeather.timestamp, "HH:mm, dd.MM");
        return text;
    }

    /**
     * Icon for a compact field index, in the same order as formatCurrentCompact: 0 wind chill, 1
     * humidity, 2 pressure, 3 to 5 the wind variants, 6 sunrise, 7 time. Other values keep the
     * fallback drawable.
     */
    protected int getWidgetIcon(Context context, int type) {
        int image = R.drawable.obrazokvelkenezname;

        if (type == 0)
            image = R.drawable.widget_feelslike;
        else if (type == 1)
            image = R.drawable.widget_humidity;
        else if (type == 2)
            image = R.drawable.widget_pressure;
        else if (type == 3)
            image = R.drawable.widget_wind;
        else if (type == 4)
            image = R.drawable.widget_wind;
        else if (type == 5)
            image = R.drawable.widget_wind;
        else if (type == 6)
            image = R.drawable.widget_sunrise;
        else if (type == 7)
            image = R.drawable.widget_time;

        return image;
    }

    /**
     * Index 0 to 8 picks the daytime temperature, wind chill, humidity, pressure, precipitation,
     * dew point, wind direction, wind speed, or speed with direction. formatHourlyValue uses the
     * same order, and other indexes yield "-".
     */
    protected String formatDailyValue(Context context, DailyForecast dailyForecast, int field){
        String text = "-";
        if (field == 0)
            text = dailyForecast.getTemperatureDay() + "°C";
        else if (field == 1)
            text = dailyForecast.getWindchillDay() + "°C";
        else if (field == 2)
            text = dailyForecast.getHumidityDay() + " %";
        else if (field == 3)
            text = dailyForecast.getPressureDay() + " hpa";
        else if (field == 4)
            text = dailyForecast.getPrecipitationDay() + " mm";
        else if (field == 5)
            text = dailyForecast.getDewPointDay() + "°C";
        else if (field == 6)
            text = dailyForecast.getWindDirDay() + "";
        else if (field == 7)
            text = dailyForecast.getWindSpeedDay() + " m/s";
        else if (field == 8)
            text = dailyForecast.getWindSpeedDay() + " m/s, " + dailyForecast.getWindDirDay();
        return text;
    }

    /**
     * Same index order and units as formatDailyValue, read from a single hourly entry; other
     * indexes yield "-".
     */
    protected String formatHourlyValue(Context context, HourlyForecast hourlyForecast, int field){
        String text = "-";
        if (field == 0)
            text = hourlyForecast.getTemperature() + "°C";
        else if (field == 1)
            text = hourlyForecast.getWindchill() + "°C";
        else if (field == 2)
            text = hourlyForecast.getHumidity() + " %";
        else if (field == 3)
            text = hourlyForecast.getPressure() + " hpa";
        else if (field == 4)
            text = hourlyForecast.precipitation + " mm";
        else if (field == 5)
            text = hourlyForecast.getDewPoint() + "°C";
        else if (field == 6)
            text = hourlyForecast.getWindDir() + "";
        else if (field == 7)
            text = hourlyForecast.getWindSpeed() + " m/s";
        else if (field == 8)
            text = hourlyForecast.getWindSpeed() + " m/s, " + hourlyForecast.getWindDir();
        return text;
    }



}
