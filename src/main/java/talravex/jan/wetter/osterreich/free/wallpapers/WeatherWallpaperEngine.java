/*
 * Live wallpaper engine that paints the current weather for one chosen city. It draws a background
 * (stored city photo or weather image, either one with a dark overlay, or a flat color), then the
 * temperature, a description with its icon, and rows of feels-like, humidity, wind, sunrise and
 * sunset details near the bottom. Each refresh runs loadPreferences, loadWeather, updateSize and
 * draw in that order, because each step reads fields the one before it fills. draw reposts
 * WallpaperRefreshTask every 30 minutes while the wallpaper is visible; hiding it, destroying the
 * surface or onDestroy removes that task. Nothing is painted unless the "isUnlockedApp" preference
 * is true.
 */
package talravex.jan.wetter.osterreich.free.wallpapers;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.securepreferences.SecurePreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherCityDb;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;

class WeatherWallpaperEngine extends WallpaperService.Engine {

    // city source: 0 gps or manual city, 1 and 2 stored city preferences
    private String cityId;
    /**
     * Also used as the file name prefix of the stored city photo in loadBackgroundFile. It is null
     * when cityMode matches no branch in loadWeather.
     */
    private String dbName;
    /**
     * Values other than 0, 1 or 2 leave dbName and cityId null, so no weather is loaded.
     */
    private int cityMode;
    // 0 city image from storage
    // 1 city image from storage + semitransparent overlay
    // 2 weather background
    // 3 weather background + semitransparent overlay
    // 4 background color
    private int backgroundMode;
    /**
     * 0 uses the bundled Roboto fonts; any other value goes through typefaceFor.
     */
    private int fontMode;
    private int backgroundColor;
    private int textColor;
    private int shadowColor;
    /**
     * Multipliers on the dimension-based text sizes in draw: tempTextScale applies to the
     * temperature, otherTextScale to the description and detail texts. Both default to 1.
     */
    private float tempTextScale;
    private float otherTextScale;
    /**
     * Pixel sizes from dimension resources; they are read in loadPreferences only while the app is
     * unlocked.
     */
    private int smallTextSize;
    private int normalTextSize;
    private int largeTextSize;
    private int smallIconSize;
    private int weatherIconSize;
    private int bottomPadding;
    private int infoPaddingLeft;
    private int imagePadding;

    /**
     * HH:mm texts from preferences, defaulting to 06:25 and 18:34. They bound the day window for
     * both the weather image choice and the city photo choice.
     */
    private String dayTimeText;
    private String nightTimeText;

    private CurrentWeather weather;

    /* shared preferences */
    private SharedPreferences prefs;

    private Typeface lightTypeface;
    private Typeface mediumTypeface;

    /* time of day/night */
    private SimpleDateFormat timeFormat;
    /**
     * Day and night times parsed in loadWeather. isDayTimestamp reads them, so they must be set
     * before any row is converted.
     */
    private Calendar dayCalendar;
    private Calendar nightCalendar;

    /**
     * True only while the last loadPreferences found the app unlocked. Drawing and every
     * weather/size reload are gated on it.
     */
    private boolean active = false;

    /* screen size */
    int viewWidth, viewHeight;

    /* buffer bitmap */
    private Bitmap buffer;

    /* background objects */
    private Bitmap background;
    /**
     * Covers the whole background bitmap; drawBitmap scales it into screenRect, which spans the
     * view.
     */
    private Rect backgroundSrc;
    private Rect screenRect;
    private Paint paint;
    private Paint textPaint;

    /* weather details */
    private Bitmap iconFeelsLike;
    private Bitmap iconHumidity;
    private Bitmap iconWind;
    private Bitmap iconSunrise;
    private Bitmap iconSunset;
    private Bitmap weatherIcon;
    /**
     * Scratch rectangle that getTextBounds overwrites for each text measured in draw.
     */
    private Rect textBounds;

    /* update timer */
    private final Handler handler = new Handler();
    /**
     * Built once in the constructor, so the same instance is posted and removed and
     * removeCallbacks finds it. handler is bound to the looper of the thread that creates the
     * engine.
     */
    private final Runnable refreshTask;

    /* parent service */
    final WallpaperExpandable service;

    /**
     * WallpaperService.Engine is an inner class, so service1.super() makes service1 the enclosing
     * service of this engine. The two paints are created once and reconfigured on every draw.
     */
    public WeatherWallpaperEngine(WallpaperExpandable service1) {
        service1.super();
        service = service1;
        refreshTask = new WallpaperRefreshTask(this);
        paint = new Paint();
        textPaint = new Paint();
    }


    /* setup method to initialize view/service call */
    public void onVisibilityChanged(boolean z) {
        // Becoming visible always reloads preferences, but weather and bitmaps are rebuilt only
        // when unlocked; draw then schedules the next refresh.
        if (z) {
            loadPreferences();
            if (active) {
                loadWeather();
                updateSize(viewWidth, viewHeight);
                draw();
            }
        }
        else {
            // While hidden, no refresh stays queued; the next time the wallpaper becomes visible
            // it redraws at once.
            handler.removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onSurfaceDestroyed(SurfaceHolder surfaceholder)
    {
        super.onSurfaceDestroyed(surfaceholder);
        // Stops the periodic refresh once the surface is gone.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
    {
        // Following the Engine callback, i is the pixel format, j the width and k the height.
        super.onSurfaceChanged(surfaceholder, i, j, k);
        loadPreferences();
        // The size is stored even while inactive, for onVisibilityChanged once unlocked.
        viewWidth = j;
        viewHeight = k;
        if (active) {
            loadWeather();
            updateSize(j, k);
            draw();
        }
    }

    /* load weather info data in values */
    final void loadWeather() {

        // Cleared first so that a cityMode with no branch leaves both null and skips the query.
        dbName = null;
        cityId = null;

        if (cityMode == 0) {
            // As in WallpaperUpdater, a gpsPosInt of 0 or unset selects the "3" keys, and any
            // other value selects the manual city keys.
            if (prefs.getInt("gpsPosInt", 0) == 0) {
                dbName = prefs.getString("databazovyNazov3", "-");
                cityId = prefs.getString("aktualne_cityid3", "-");
            }
            else {
                dbName = prefs.getString("manualDatabase", "-");
                cityId = prefs.getString("manualAktualneCityId", "-");
            }
        }
        else if (cityMode == 1) {
            dbName = prefs.getString("databazovyNazov1", "-");
            cityId = prefs.getString("aktualne_cityid1", "-");
        }
        else if (cityMode == 2) {
            dbName = prefs.getString("databazovyNazov2", "-");
            cityId = prefs.getString("aktualne_cityid2", "-");
        }

        // Cleared before the query, so a missing id or an empty result leaves weather null and
        // draw paints nothing.
        weather = null;

        // "-" is the default for every key read above, so it marks a city that is not set.
        if (dbName != null && !dbName.equalsIgnoreCase("-") && cityId != null && !cityId.equalsIgnoreCase("-")) {

            try {
                // The calendars are created before parsing, so if a time text fails to parse they
                // keep the current time, and isDayTimestamp compares against that hour and minute.
                dayCalendar = Calendar.getInstance();
                nightCalendar = Calendar.getInstance();
                // Parsing "06:25" yields a Date on the epoch day; later code reads only
                // HOUR_OF_DAY and MINUTE from these calendars.
                timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                dayCalendar.setTime(timeFormat.parse(dayTimeText));
                nightCalendar.setTime(timeFormat.parse(nightTimeText));
            } catch (Exception ignored) {}

            CurrentWeatherCityDb db = null;
            Cursor cursor = null;
            try {
                // Static fields shared by every CurrentWeatherCityDb user, set again right before
                // the database object is created.
                CurrentWeatherCityDb.databaseName = "db_aktualne.db";
                CurrentWeatherCityDb.tableName = "aktualne";

                db = new CurrentWeatherCityDb(service);
                db.reopen();
                cursor = db.queryByCityId(cityId);

                // Each row overwrites weather, so the last row read is the one shown. Within a
                // row, the day/night flag selects both the icon name and the background name.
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
                    // Depends on dayCalendar and nightCalendar being set above.
                    weather.isDay = isDayTimestamp(weather.timestamp, weather.sunrise, weather.sunset);
                    weather.imgWeather = getIconResId(weather.isDay, false, weather.imgDay, weather.imgNight);
                    weather.imgBg = getIconResId(weather.isDay, true, weather.imgBgDay, weather.imgBgNight);

                    cursor.moveToNext();
                }
            } catch(Exception ignored) {}
            finally {
                // Each close is tried separately, so a cursor failure does not keep the database
                // open.
                try {if (cursor != null) {cursor.close();}} catch (Exception ignored) {}
                try {if (db != null) {db.close();}} catch (Exception ignored) {}
            }
        }
    }

    /**
     * Rebuilds everything tied to the view size. rebuildBackground reads viewWidth and viewHeight
     * rather than these parameters, so those fields must already hold the size; every caller shown
     * either passes the fields or sets them first.
     */
    public void updateSize(int width, int height) {
        buffer = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        rebuildBackground();
        loadIcons();

        screenRect = new Rect(0, 0, width, height);
        // backgroundSrc is replaced only when a new background exists; draw checks background
        // before using it.
        if (background != null) {
            backgroundSrc = new Rect(0, 0, background.getWidth(), background.getHeight());
        }
    }

    /**
     * Runs only with weather loaded, as draw also requires; the five detail icons become squares
     * of smallIconSize pixels.
     */
    private void loadIcons() {

        /* detailed info */
        if (weather != null) {
            iconFeelsLike = loadScaledBitmap(R.drawable.widget_feelslike, smallIconSize);
            iconHumidity = loadScaledBitmap(R.drawable.widget_humidity, smallIconSize);
            iconWind = loadScaledBitmap(R.drawable.widget_wind, smallIconSize);
            iconSunrise = loadScaledBitmap(R.drawable.widget_sunrise, smallIconSize);
            iconSunset = loadScaledBitmap(R.drawable.widget_sunset, smallIconSize);
            textBounds = new Rect();
            // These Roboto faces are used only when fontMode is 0.
            lightTypeface = Typeface.createFromAsset(service.getResources().getAssets(), "fonts/Roboto-Light.ttf");
            mediumTypeface = Typeface.createFromAsset(service.getResources().getAssets(), "fonts/Roboto-Medium.ttf");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refreshTask);
    }

    /* draw the wallpaper picture */
    final void draw() {

        SurfaceHolder surfaceHolder = getSurfaceHolder();
        Canvas canvas = null;

        try {
            canvas = surfaceHolder.lockCanvas();

            // When locked or without weather, nothing is drawn, yet the canvas is still posted in
            // finally.
            if (canvas != null && active && weather != null) {
                paint.setAntiAlias(true);
                textPaint.setAntiAlias(true);

                paint.setDither(true);
                textPaint.setDither(true);

                // draw background bitmap
                if (backgroundMode == 0 || backgroundMode == 2) {
                    // Modes 0 and 2 differ only in where rebuildBackground got the bitmap; here
                    // both are scaled to the full view.
                    paint.setColor(Color.BLACK);
                    if (background != null && backgroundSrc != null && screenRect != null) canvas.drawBitmap(background, backgroundSrc, screenRect, paint);
                }

                else if (backgroundMode == 1 || backgroundMode == 3) {
                    paint.setColor(Color.BLACK);
                    if (background != null && backgroundSrc != null && screenRect != null) canvas.drawBitmap(background, backgroundSrc, screenRect, paint);
                    // textPaint is borrowed for the translucent overlay before its color is set
                    // for the texts below.
                    textPaint.setColor(0x44000000);
                    canvas.drawRect(0, 0, viewWidth, viewHeight, textPaint);
                }

                // draw solid background color
                else if (backgroundMode == 4) {
                    // Mode 4 fills the whole canvas with the chosen color; modes above 4 paint no
                    // background.
                    paint.setColor(backgroundColor);
                    canvas.drawPaint(paint);
                }

                // bottom spacing
                int spaceHeight = viewHeight / 8;

                /* detailed weather info */
                textPaint.setColor(textColor);
                // Shadow radius 1 with a 2 px offset right and down in shadowColor; it stays on
                // textPaint for every text below.
                textPaint.setShadowLayer(1f, 2f, 2f, shadowColor);
                textPaint.setTextSize(smallTextSize * otherTextScale);
                if (fontMode == 0) {
                    textPaint.setTypeface(mediumTypeface);
                }
                else {
                    textPaint.setTypeface(typefaceFor(fontMode));
                }

                // Rows stack upward from one eighth of the view above the bottom: sunrise/sunset,
                // then humidity/wind, then feels-like. With viewHeight 1920 (space 240), 48 px
                // icons and bottomPadding 10, row 1 top = 1920 - 240 - 63 = 1617, row 2 = 1617 -
                // 48 - 10 = 1559, and row 3 = 1559 - 48 - 10 = 1501.
                float iconPosition =  viewHeight - spaceHeight - (iconSunrise.getHeight() + 15);

                float iconPosition2 =  iconPosition  -  iconHumidity.getHeight() - bottomPadding;

                float iconPosition3 =  iconPosition2  -  iconFeelsLike.getHeight() - bottomPadding;

                // sunrise + humidity + feels-like info images
                canvas.drawBitmap(iconSunrise, 15, iconPosition, paint);
                canvas.drawBitmap(iconHumidity, 15, iconPosition2, paint);
                canvas.drawBitmap(iconFeelsLike, 15, iconPosition3, paint);


                // Humidity, temperatures and wind go through the weather getters; sunrise, sunset
                // and description are used as stored.
                String tempTxtHumidity = weather.getHumidity() + " %";
                String tempTxtSunrise = weather.sunrise;
                String tempTxtSunset = weather.sunset;

                String temp = weather.getTemp() + "\u00b0C";
                String description = weather.description;
                String feelsLike = weather.getWindchill() + "\u00b0C";
                String wind = weather.getSpeed() + " m/s, " + weather.getDir();

                textPaint.getTextBounds(tempTxtSunrise, 0, tempTxtSunrise.length(), textBounds);
                // Baseline = icon top + half the icon height + half the text height, which centres
                // the measured text on its icon row. x starts imagePadding after the icon, which
                // begins at the 15 px left margin.
                canvas.drawText(tempTxtSunrise, iconSunrise.getWidth() + imagePadding + 15, iconPosition + iconSunrise.getHeight() / 2 + textBounds.height() / 2, textPaint);

                // The second column starts after the sunrise icon, its text and imagePadding on
                // both sides, plus infoPaddingLeft. For example, 48 + 2*12 + 80 + 20 = 172, so the
                // sunset icon goes at x 187.
                int textSunrise = iconSunrise.getWidth() + imagePadding*2 + textBounds.width();
                int sunsetPadding = textSunrise + infoPaddingLeft;

                canvas.drawBitmap(iconSunset, sunsetPadding + 15, iconPosition, paint);
                canvas.drawBitmap(iconWind, sunsetPadding + 15, iconPosition2, paint);

                // Shared x for the sunset and wind texts, to the right of the second column's
                // icons.
                int txtY = sunsetPadding + iconSunset.getWidth() + imagePadding + 15;

                // sunset, wind, humidity and feels-like info texts
                textPaint.getTextBounds(tempTxtSunset, 0, tempTxtSunset.length(), textBounds);
                canvas.drawText(tempTxtSunset, txtY, iconPosition + iconSunset.getHeight() / 2 + textBounds.height() / 2, textPaint);

                textPaint.getTextBounds(wind, 0, wind.length(), textBounds);
                canvas.drawText(wind, txtY, iconPosition2 + iconWind.getHeight() / 2 + textBounds.height() / 2, textPaint);

                textPaint.getTextBounds(tempTxtHumidity, 0, tempTxtHumidity.length(), textBounds);
                canvas.drawText(tempTxtHumidity, iconHumidity.getWidth() + imagePadding   + 15, iconPosition2 + iconHumidity.getHeight() / 2 + textBounds.height() / 2, textPaint);

                textPaint.getTextBounds(feelsLike, 0, feelsLike.length(), textBounds);
                canvas.drawText(feelsLike, iconFeelsLike.getWidth() + imagePadding  + 15, iconPosition3 + iconFeelsLike.getHeight() / 2 + textBounds.height() / 2, textPaint);

                /* temperature values */
                if (fontMode == 0) {
                    textPaint.setTypeface(lightTypeface);
                }
                else {
                    textPaint.setTypeface(typefaceFor(fontMode));
                }

                // The temperature baseline sits two bottomPaddings above the feels-like row; with
                // the numbers above, that is 1501 - 20 = 1481.
                float tempValuePosition =  iconPosition3 - bottomPadding*2;
                textPaint.setTextSize(largeTextSize * tempTextScale);
                textPaint.getTextBounds(temp, 0, temp.length(), textBounds);
                canvas.drawText(temp, 15, tempValuePosition, textPaint);

                /* current description */
                float descriptionPosition =  tempValuePosition - textBounds.height() - bottomPadding*4 - (weatherIcon.getHeight() / 3 * 2);
                if (fontMode == 0) {
                    textPaint.setTypeface(mediumTypeface);
                }
                else {
                    textPaint.setTypeface(typefaceFor(fontMode));
                }
                textPaint.setTextSize(normalTextSize * otherTextScale);
                // The description is measured only here, so descriptionPosition above was computed
                // with the temperature's bounds still in textBounds. The icon top lies that text
                // height, plus four bottomPaddings, plus two thirds of the icon, above the
                // temperature baseline; a 96 px icon gives 96 / 3 * 2 = 64 with integer division.
                textPaint.getTextBounds(description, 0, description.length(), textBounds);
                canvas.drawBitmap(weatherIcon, 15, descriptionPosition, paint);
                canvas.drawText(description, weatherIcon.getWidth() + imagePadding + 15, descriptionPosition + weatherIcon.getHeight() / 2 + textBounds.height() / 2, textPaint);
            }
        }
        catch(Exception ignored) {}
        finally {
            if (canvas != null) {
                // Posting in finally releases the surface even when a drawing step throws, since
                // the catch swallows every exception.
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }

        // schedule the next refresh
        handler.removeCallbacks(refreshTask);
        // The pending refresh was removed just before, so at most one is queued; 30*60000 ms is 30
        // minutes. While hidden nothing is posted, and onVisibilityChanged redraws when the
        // wallpaper is shown again.
        if (isVisible()) {
            handler.postDelayed(refreshTask, 30*60000);
        }

    }

    /**
     * draw never passes 0 here, since 0 uses the Roboto faces; any value outside 1 to 4, negative
     * ones included, falls to SERIF.
     */
    private Typeface typefaceFor(int typefaceMode) {
        Typeface type;
        switch(typefaceMode) {
            case 1:  type = Typeface.DEFAULT; break;
            case 2:  type = Typeface.DEFAULT_BOLD; break;
            case 3:  type = Typeface.MONOSPACE; break;
            case 4:  type = Typeface.SANS_SERIF; break;
            default: type = Typeface.SERIF; break;
        }
        return type;
    }

    /* rebuild background objects to view */
    /* + decode weather icon */
    private void rebuildBackground() {

        try {
            // A new pair of bitmaps is built on every size update, so the old ones are recycled
            // first.
            if (background != null) background.recycle();
            if (weatherIcon != null) weatherIcon.recycle();

            background = null;
            weatherIcon = null;

            // Without a known size, nothing is loaded and both stay null. If weather is still
            // null, reading its image ids throws into the catch, leaving at least weatherIcon
            // null; draw needs weather anyway, so nothing is painted.
            if (viewWidth > 0 && viewHeight > 0) {

                if (backgroundMode == 0 || backgroundMode == 1) {
                    // Modes 0 and 1 use the city photo named by dbName, modes 2 and 3 the weather
                    // background; mode 4 loads none because it fills a color.
                    background = loadBackgroundFile(viewWidth, viewHeight, dbName);
                }
                else if (backgroundMode == 2 || backgroundMode == 3) {
                    background = createThumbnail(viewWidth, viewHeight, weather.imgBg);
                }

                // The weather icon is loaded for every background mode, as a square of
                // weatherIconSize pixels.
                weatherIcon = loadScaledBitmap(weather.imgWeather, weatherIconSize);
            }

        }
        catch(Exception ignored) {}
    }

    /* resize weather background images to screen size */
    private Bitmap createThumbnail(int reqWidth, int reqHeight, int imageResource) {

        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap thumbnail = null;

        try {
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap originalImage = BitmapFactory.decodeResource(service.getResources(), imageResource, opts);
            // extractThumbnail scales and center-crops to the view size and, with
            // OPTIONS_RECYCLE_INPUT, recycles the full-size decode.
            thumbnail = ThumbnailUtils.extractThumbnail(originalImage, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        catch (Exception ignored) {
            // This fallback to mode 2 lasts only until loadPreferences reads the preference again.
            backgroundMode = 2;
        }

        return thumbnail;
    }

    /* load the day or night city image from external storage, resized to screen size */
    public Bitmap loadBackgroundFile(int reqWidth, int reqHeight, String bgType) {

        Bitmap thumbnail = null;
        try {

            Calendar dCal = Calendar.getInstance();
            Calendar nCal = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
            dCal.setTime(sdf.parse(dayTimeText));
            nCal.setTime(sdf.parse(nightTimeText));

            Calendar currentCal = Calendar.getInstance();

            int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
            int currentMin = currentCal.get(Calendar.MINUTE);

            int dayHour = dCal.get(Calendar.HOUR_OF_DAY);
            int dayMin = dCal.get(Calendar.MINUTE);

            int nightHour = nCal.get(Calendar.HOUR_OF_DAY);
            int nightMin = nCal.get(Calendar.MINUTE);

            BitmapFactory.Options opts = new BitmapFactory.Options();

            // Day or night here follows the current clock, not the weather timestamp. With 06:25
            // and 18:34 at 18:40, the hour equals the night hour and 40 >= 34, so
            // "<dbName>_night.jpg" is looked up.
            if (isInDayRange(currentHour, currentMin, dayHour, dayMin, nightHour, nightMin)) {
                if (hasWallpaperFile(bgType + "_day.jpg")) {
                    // The path is the WetterDE folder on external storage plus "<dbName>_day.jpg",
                    // the same file hasWallpaperFile just checked.
                    String file = Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + bgType + "_day.jpg";
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap originalImage = BitmapFactory.decodeFile(file, opts);
                    thumbnail = ThumbnailUtils.extractThumbnail(originalImage, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
                else {
                    // With no photo, the mode switches to 2 and null is returned. In this pass
                    // draw finds no background and paints none; the switch lasts until the next
                    // loadPreferences.
                    backgroundMode = 2;
                }
            }
            else {
                if (hasWallpaperFile(bgType + "_night.jpg")) {
                    String file = Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + bgType + "_night.jpg";
                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                    Bitmap originalImage = BitmapFactory.decodeFile(file, opts);
                    thumbnail = ThumbnailUtils.extractThumbnail(originalImage, reqWidth, reqHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                }
                else {
                    backgroundMode = 2;
                }
            }
        }
        catch (Exception ignored) {
            // An unparseable day/night text, or any exception while loading, also ends in mode 2
            // with null returned.
            backgroundMode = 2;
        }

        return thumbnail;

    }


    /* load app preferences */
    final void loadPreferences() {
        // Settings are re-read on every call, so changes appear at the next refresh or visibility
        // change; only the two time texts are read while the app is locked.
        prefs = new SecurePreferences(service);
        dayTimeText = prefs.getString("dayTimeString", "06:25");
        nightTimeText = prefs.getString("nightTimeString", "18:34");

        // Every other field is set only when unlocked, so while locked the values from the last
        // unlocked load remain.
        if (prefs.getBoolean("isUnlockedApp", false)) {
            active = true;
            cityMode = prefs.getInt("wallpaperTypeCityInt", 0);
            fontMode = prefs.getInt("wallpaperTxtTypefaceInt", 0);
            backgroundMode = prefs.getInt("wallpaperTypeBgInt", 0);
            backgroundColor = prefs.getInt("wallpaperColorBgInt", Color.BLACK);
            textColor = prefs.getInt("wallpaperColorTxtInt", Color.WHITE);
            shadowColor = prefs.getInt("wallpaperColorShadowInt", Color.BLACK);
            tempTextScale = prefs.getFloat("wallpaperTxtSizeTempFloat", 1f);
            otherTextScale = prefs.getFloat("wallpaperTxtSizeOtherFloat", 1f);

            // getDimensionPixelSize converts each dimension to whole pixels for the current
            // display density.
            smallTextSize = service.getResources().getDimensionPixelSize(R.dimen.gps_txt_small);
            normalTextSize = service.getResources().getDimensionPixelSize(R.dimen.gps_txt_normal);
            largeTextSize = service.getResources().getDimensionPixelSize(R.dimen.gps_txt_large);

            bottomPadding = service.getResources().getDimensionPixelSize(R.dimen.gps_lt_padd_bottom);
            imagePadding = service.getResources().getDimensionPixelSize(R.dimen.gps_img_padd_large);
            infoPaddingLeft = service.getResources().getDimensionPixelSize(R.dimen.gps_info_padd_left);

            smallIconSize = service.getResources().getDimensionPixelSize(R.dimen.gps_img_dim_small);
            weatherIconSize = service.getResources().getDimensionPixelSize(R.dimen.gps_img_dim_2);
        }
        else {
            active = false;
        }
    }

    /* compare the weather time with user values (day or night) */
    protected boolean isDayTimestamp(String timestamp, String sunrise, String sunset) {

        // dt is in seconds, and multiplying by 1000L gives milliseconds in long arithmetic. A
        // non-numeric value throws NumberFormatException up to loadWeather, whose catch ends the
        // row loop.
        Date date = new Date(Long.parseLong(timestamp) * 1000L);
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(date);
        return isInDayRange(currentCal.get(Calendar.HOUR_OF_DAY), currentCal.get(Calendar.MINUTE), dayCalendar.get(Calendar.HOUR_OF_DAY), dayCalendar.get(Calendar.MINUTE), nightCalendar.get(Calendar.HOUR_OF_DAY), nightCalendar.get(Calendar.MINUTE));
    }

    /**
     * Returns the drawable id for the day or night name; getIdentifier yields 0 for unknown names,
     * and the <= 0 check swaps in the fallback drawable.
     */
    protected int getIconResId(boolean isDay, boolean isBackground, String daytimeResource, String nightResource) {

        String resName = null;

        if (isDay) {
            resName = daytimeResource;
        }
        else {
            resName = nightResource;
        }

        int resId = service.getResources().getIdentifier(resName, "drawable", service.getPackageName());

        if (resId <= 0) {

            resId = R.drawable.obrazokvelkenezname;

        }

        return resId;
    }

    /* detect day or night */
    protected boolean isInDayRange(int nowHour, int nowMin, int dayHour, int dayMin, int nightHour, int nightMin) {

        boolean isDay = true;

        // Hours equal to the day hour are settled here by minute before the night-hour test, so
        // when day and night fall in the same hour only the day minute counts.
        if (nowHour == dayHour) {
            if (nowMin < dayMin) isDay = false;
        }
        else if (nowHour == nightHour) {
            if (nowMin >= nightMin) isDay = false;
        }
        else if (nowHour > dayHour && nowHour < nightHour) {
            isDay = true;
        }
        else {
            isDay = false;
        }

        return isDay;
    }

    private boolean hasWallpaperFile(String wallpaperFile) {

        boolean hasLoadedFile = false;

        // Both the folder and the file must exist; a missing WetterDE folder returns false without
        // checking the file.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "WetterDE");

        if (dir.exists() && dir.isDirectory()) {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "WetterDE" + File.separator + wallpaperFile);
            if (file.exists() && file.isFile()) {
                hasLoadedFile = true;
            }
        }

        return hasLoadedFile;
    }
    
    /**
     * The result is a square of scaleSize pixels on each side with filtering, so a non-square
     * drawable is stretched.
     */
    public Bitmap loadScaledBitmap(int resourceId, int scaleSize) {
        // bounds-only decode; its result is not used
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        BitmapFactory.decodeResource(service.getResources(), resourceId, options);

        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(service.getResources(), resourceId), scaleSize, scaleSize, true);
    }
}
