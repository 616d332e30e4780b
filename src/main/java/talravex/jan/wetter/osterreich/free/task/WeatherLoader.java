/*
 * Downloads a current-weather XML report for each city off the UI thread, turns each report into a
 * row of display-ready values, and writes the rows into the SQLite table "aktualne" before telling
 * a listener and the home-screen widgets to refresh. doInBackground hands control to updateCities,
 * which calls fetchText, parseXml and parseObservation once per city and collects one
 * ContentValues per successful city in rows. Only after the loop does it open the database and
 * upsert every collected row by cityid. Each constructor builds the weatherIcons table, which maps
 * a normalised condition string to icon names, background names and localized text. Preferences
 * keep a running total of downloaded text, the name found for the first city when calibrating, and
 * the last-refresh time.
 */
package talravex.jan.wetter.osterreich.free.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.securepreferences.SecurePreferences;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.callbacks.OnToggleListener;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherDbHelper;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.CityRecord;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;
import talravex.jan.wetter.osterreich.free.widgets.WidgetUpdater;

public class WeatherLoader extends AsyncTask<String, Void, String>
{
    /**
     * Receives onToggle(true) in finishUpdate; it must be assigned before the task finishes,
     * because finishUpdate calls it without a null check.
     */
    public OnToggleListener callback;

    private Context context;
    /**
     * Raw list whose elements are cast to City in updateCities; index 0 is the only entry that
     * calibration can rename.
     */
    private ArrayList cities;
    /**
     * ContentValues rows gathered by parseObservation during the download loop and written to the
     * database in one pass afterwards.
     */
    private ArrayList rows;
    private SecurePreferences prefs;
    /**
     * Opened in updateCities and read by recordExists, so recordExists only works while
     * updateCities holds it open.
     */
    private SQLiteDatabase db;
    /**
     * Read only inside updateCities, so setCalibrate must be called before the task is executed.
     */
    private boolean calibrate = false;

    /**
     * True for December, January and February, fixed once when the icon table is built.
     */
    private boolean winterSeason;
    /**
     * Keys are lower-case condition strings with underscores, such as "light_rain"; values are
     * CityRecord entries read by getIconName, getBackgroundName and localizeDescription.
     */
    private HashMap weatherIcons;
    /**
     * Formats the computed sunrise and sunset as hours and minutes in the default locale.
     */
    private SimpleDateFormat time;

    /**
     * Refreshes the given list as is; the list object is kept rather than copied, so later changes
     * to it by the caller show up in the loop.
     */
    public WeatherLoader(Context context, ArrayList cities)
    {
        this.context = context;
        this.cities = cities;
        this.rows = new ArrayList();
        this.rows.clear();
        this.prefs = new SecurePreferences(context);
        time = new SimpleDateFormat("HH:mm", Locale.getDefault());

        buildIconMap();
    }

    /**
     * Merges two lists into a new one with every entry of cities1 before cities2, so only the
     * first element of cities1 can be renamed by calibration.
     */
    public WeatherLoader(Context context, ArrayList cities1, ArrayList cities2)
    {
        this.context = context;
        ArrayList cities = new ArrayList();
        cities.clear();
        cities.addAll(cities1);
        cities.addAll(cities2);

        this.cities = cities;
        this.rows = new ArrayList();
        this.rows.clear();
        this.prefs = new SecurePreferences(context);
        time = new SimpleDateFormat("HH:mm", Locale.getDefault());

        buildIconMap();
    }

    /**
     * Wraps a single city in a one-element list so updateCities can treat it like any other
     * refresh.
     */
    public WeatherLoader(Context context, City city)
    {
        this.context = context;
        this.cities = new ArrayList();
        this.cities.clear();
        this.cities.add(city);
        this.rows = new ArrayList();
        this.rows.clear();
        this.prefs = new SecurePreferences(context);
        time = new SimpleDateFormat("HH:mm", Locale.getDefault());

        buildIconMap();
    }

    /**
     * Fills weatherIcons for the current season; every constructor calls it, so a task is always
     * ready to map conditions before it runs.
     */
    private void buildIconMap()
    {
        Calendar c = Calendar.getInstance();
        // Calendar month constants are zero-based, so the comparison uses the named constants
        // rather than numbers; the season is taken from the device clock at construction, not at
        // download time.
        winterSeason = (c.get(Calendar.MONTH) == Calendar.DECEMBER || c.get(Calendar.MONTH) == Calendar.JANUARY || c.get(Calendar.MONTH) == Calendar.FEBRUARY) ? true : false;

        weatherIcons = new HashMap();
        // Each entry lists a day icon, a night icon, a day background, a night background and the
        // localized condition text, in the order getIconName, getBackgroundName and
        // localizeDescription expect. The light and heavy variants of a condition mostly share its
        // images and differ only in text.
        weatherIcons.put("drizzle", new CityRecord("d_drizzle", "n_drizzle", "bg_prehanky_day", "bg_prehanky_night", context.getResources().getString(R.string.cw_weather_drizzle)));
        weatherIcons.put("light_drizzle", new CityRecord("d_drizzle", "n_drizzle", "bg_prehanky_day", "bg_prehanky_night",  context.getResources().getString(R.string.cw_weather_light_drizzle)));
        weatherIcons.put("heavy_drizzle", new CityRecord("d_drizzle", "n_drizzle", "bg_prehanky_day", "bg_prehanky_night",  context.getResources().getString(R.string.cw_weather_heavy_drizzle)));
        weatherIcons.put("rain", new CityRecord("d_rain", "n_rain", "bg_dazd_day", "bg_dazd_night",  context.getResources().getString(R.string.cw_weather_rain)));
        weatherIcons.put("light_rain", new CityRecord("d_rain", "n_rain", "bg_dazd_day", "bg_dazd_night",  context.getResources().getString(R.string.cw_weather_light_rain)));
        weatherIcons.put("heavy_rain", new CityRecord("d_rain", "n_rain", "bg_dazd_day", "bg_dazd_night",  context.getResources().getString(R.string.cw_weather_heavy_rain)));
        weatherIcons.put("snow", new CityRecord("d_snow", "n_snow", "bg_snezenie_day", "bg_snezenie_night",  context.getResources().getString(R.string.cw_weather_snow)));
        weatherIcons.put("light_snow", new CityRecord("d_snow", "n_snow", "bg_snezenie_day", "bg_snezenie_night",  context.getResources().getString(R.string.cw_weather_light_snow)));
        weatherIcons.put("heavy_snow", new CityRecord("d_heavy_snow", "n_heavy_snow", "bg_snezenie_day", "bg_snezenie_night",  context.getResources().getString(R.string.cw_weather_heavy_snow)));
        weatherIcons.put("snow_grains", new CityRecord("d_snow_flurries", "n_snow_flurries", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_snow_grains)));
        weatherIcons.put("light_snow_grains", new CityRecord("d_snow_flurries", "n_snow_flurries", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_light_snow_grains)));
        weatherIcons.put("heavy_snow_grains", new CityRecord("d_snow_flurries", "n_snow_flurries", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_heavy_snow_grains)));
        weatherIcons.put("ice_crystals", new CityRecord("d_freezing_rain", "n_freezing_rain", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_ice_crystals)));
        weatherIcons.put("light_ice_crystals", new CityRecord("d_freezing_rain", "n_freezing_rain", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_light_ice_crystals)));
        weatherIcons.put("heavy_ice_crystals", new CityRecord("d_freezing_rain", "n_freezing_rain", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_heavy_ice_crystals)));
        weatherIcons.put("ice_pellets", new CityRecord("d_freezing_rain", "n_freezing_rain", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_ice_pellets)));
        weatherIcons.put("light_ice_pellets", new CityRecord("d_freezing_rain", "n_freezing_rain", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_light_ice_pellets)));
        weatherIcons.put("heavy_ice_pellets", new CityRecord("d_freezing_rain", "n_freezing_rain", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_heavy_ice_pellets)));
        weatherIcons.put("hail", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_hail)));
        weatherIcons.put("light_hail", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_light_hail)));
        weatherIcons.put("heavy_hail", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_heavy_hail)));
        weatherIcons.put("mist", new CityRecord("d_mist", "n_mist", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_mist)));
        weatherIcons.put("light_mist", new CityRecord("d_mist", "n_mist", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_light_mist)));
        weatherIcons.put("heavy_mist", new CityRecord("d_mist", "n_mist", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_heavy_mist)));
        weatherIcons.put("fog", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_fog)));
        weatherIcons.put("light_fog", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_light_fog)));
        weatherIcons.put("heavy_fog", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_heavy_fog)));
        weatherIcons.put("fog_patches", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_fog_patches)));
        weatherIcons.put("light_fog_patches", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_light_fog_patches)));
        weatherIcons.put("heavy_fog_patches", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_heavy_fog_patches)));
        weatherIcons.put("smoke", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_smoke)));
        weatherIcons.put("light_smoke", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_light_smoke)));
        weatherIcons.put("heavy_smoke", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_heavy_smoke)));
        weatherIcons.put("haze", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_haze)));
        weatherIcons.put("light_haze", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_light_haze)));
        weatherIcons.put("heavy_haze", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_heavy_haze)));
        weatherIcons.put("low_drifting_snow", new CityRecord("d_snow", "n_snow", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_low_drifting_snow)));
        weatherIcons.put("light_low_drifting_snow", new CityRecord("d_snow", "n_snow", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_light_low_drifting_snow)));
        weatherIcons.put("heavy_low_drifting_snow", new CityRecord("d_snow", "n_snow", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_heavy_low_drifting_snow)));
        weatherIcons.put("blowing_snow", new CityRecord("d_blowing_snow", "n_blowing_snow", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_blowing_snow)));
        weatherIcons.put("light_blowing_snow", new CityRecord("d_blowing_snow", "n_blowing_snow", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_light_blowing_snow)));
        weatherIcons.put("heavy_blowing_snow", new CityRecord("d_blowing_snow", "n_blowing_snow", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_heavy_blowing_snow)));
        weatherIcons.put("rain_mist", new CityRecord("d_rain", "n_rain", "bg_dazd_day", "bg_dazd_night",  context.getResources().getString(R.string.cw_weather_rain_mist)));
        weatherIcons.put("light_rain_mist", new CityRecord("d_rain", "n_rain", "bg_dazd_day", "bg_dazd_night",  context.getResources().getString(R.string.cw_weather_light_rain_mist)));
        weatherIcons.put("heavy_rain_mist", new CityRecord("d_rain", "n_rain", "bg_dazd_day", "bg_dazd_night",  context.getResources().getString(R.string.cw_weather_heavy_rain_mist)));
        weatherIcons.put("rain_showers", new CityRecord("d_drizzle", "n_drizzle", "bg_prehanky_day", "bg_prehanky_night",  context.getResources().getString(R.string.cw_weather_rain_showers)));
        weatherIcons.put("light_rain_showers", new CityRecord("d_drizzle", "n_drizzle", "bg_prehanky_day", "bg_prehanky_night",  context.getResources().getString(R.string.cw_weather_light_rain_showers)));
        weatherIcons.put("heavy_rain_showers", new CityRecord("d_drizzle", "n_drizzle", "bg_prehanky_day", "bg_prehanky_night",  context.getResources().getString(R.string.cw_weather_heavy_rain_showers)));
        weatherIcons.put("snow_showers", new CityRecord("d_light_snow", "n_light_snow", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_snow_showers)));
        weatherIcons.put("light_snow_showers", new CityRecord("d_light_snow", "n_light_snow", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_light_snow_showers)));
        weatherIcons.put("heavy_snow_showers", new CityRecord("d_light_snow", "n_light_snow", "bg_snehpreh_day", "bg_snehpreh_night",  context.getResources().getString(R.string.cw_weather_heavy_snow_showers)));
        weatherIcons.put("hail_showers", new CityRecord("d_thunderstorms", "n_thunderstorms", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_hail_showers)));
        weatherIcons.put("light_hail_showers", new CityRecord("d_thunderstorms", "n_thunderstorms", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_light_hail_showers)));
        weatherIcons.put("heavy_hail_showers", new CityRecord("d_thunderstorms", "n_thunderstorms", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_heavy_hail_showers)));
        weatherIcons.put("small_hail_showers", new CityRecord("d_thunderstorms", "n_thunderstorms", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_small_hail_showers)));
        weatherIcons.put("light_small_hail_showers", new CityRecord("d_thunderstorms", "n_thunderstorms", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_light_small_hail_showers)));
        weatherIcons.put("heavy_small_hail_showers", new CityRecord("d_thunderstorms", "n_thunderstorms", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_heavy_small_hail_showers)));
        weatherIcons.put("thunderstorm", new CityRecord("d_thunderstorms", "n_thunderstorms", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_thunderstorm)));
        weatherIcons.put("light_thunderstorm", new CityRecord("d_thunderstorms", "n_thunderstorms", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_light_thunderstorm)));
        weatherIcons.put("heavy_thunderstorm", new CityRecord("d_thunderstorms", "n_thunderstorms", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_heavy_thunderstorm)));
        weatherIcons.put("thunderstorms_and_rain", new CityRecord("d_thundershowers", "n_thundershowers", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_thunderstorms_and_rain)));
        weatherIcons.put("light_thunderstorms_and_rain", new CityRecord("d_thundershowers", "n_thundershowers", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_light_thunderstorms_and_rain)));
        weatherIcons.put("heavy_thunderstorms_and_rain", new CityRecord("d_thundershowers", "n_thundershowers", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_heavy_thunderstorms_and_rain)));
        weatherIcons.put("thunderstorms_and_snow", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_thunderstorms_and_snow)));
        weatherIcons.put("light_thunderstorms_and_snow", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_light_thunderstorms_and_snow)));
        weatherIcons.put("heavy_thunderstorms_and_snow", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_heavy_thunderstorms_and_snow)));
        weatherIcons.put("thunderstorms_with_hail", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_thunderstorms_with_hail)));
        weatherIcons.put("light_thunderstorms_with_hail", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_light_thunderstorms_with_hail)));
        weatherIcons.put("heavy_thunderstorms_with_hail", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_heavy_thunderstorms_with_hail)));
        weatherIcons.put("thunderstorms_with_small_hail", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_thunderstorms_with_small_hail)));
        weatherIcons.put("light_thunderstorms_with_small_hail", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_light_thunderstorms_with_small_hail)));
        weatherIcons.put("heavy_thunderstorms_with_small_hail", new CityRecord("d_rain", "n_rain", "bg_burka_day", "bg_burka_night",  context.getResources().getString(R.string.cw_weather_heavy_thunderstorms_with_small_hail)));
        weatherIcons.put("freezing_drizzle", new CityRecord("d_freezing_drizzle", "n_freezing_drizzle", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_freezing_drizzle)));
        weatherIcons.put("light_freezing_drizzle", new CityRecord("d_freezing_drizzle", "n_freezing_drizzle", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_light_freezing_drizzle)));
        weatherIcons.put("heavy_freezing_drizzle", new CityRecord("d_freezing_drizzle", "n_freezing_drizzle", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_heavy_freezing_drizzle)));
        weatherIcons.put("freezing_rain", new CityRecord("d_freezing_rain", "n_freezing_rain", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_freezing_rain)));
        weatherIcons.put("light_freezing_rain", new CityRecord("d_freezing_rain", "n_freezing_rain", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_light_freezing_rain)));
        weatherIcons.put("heavy_freezing_rain", new CityRecord("d_freezing_rain", "n_freezing_rain", "bg_froozen_day", "bg_froozen_night",  context.getResources().getString(R.string.cw_weather_heavy_freezing_rain)));
        weatherIcons.put("freezing_fog", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_freezing_fog)));
        weatherIcons.put("light_freezing_fog", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_light_freezing_fog)));
        weatherIcons.put("heavy_freezing_fog", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_heavy_freezing_fog)));
        weatherIcons.put("patches_of_fog", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_patches_of_fog)));
        weatherIcons.put("shallow_fog", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_shallow_fog)));
        weatherIcons.put("partial_fog", new CityRecord("d_fog", "n_fog", "bg_hmla_day", "bg_hmla_night",  context.getResources().getString(R.string.cw_weather_partial_fog)));
        weatherIcons.put("overcast", new CityRecord("d_overcast", "n_overcast", "bg_zamracene_day", "bg_zamracene_night",  context.getResources().getString(R.string.cw_weather_overcast)));
        // Clear skies get a different day background in winter; the night background does not
        // change with the season.
        weatherIcons.put("clear", new CityRecord("d_clear", "n_clear", (winterSeason) ? "bg_jasno2_day" : "bg_jasno_day", "bg_jasno_night",  context.getResources().getString(R.string.cw_weather_clear)));
        weatherIcons.put("partly_cloudy", new CityRecord("d_partly_cloudy", "n_partly_cloudy", "bg_polooblacno_day", "bg_polooblacno_night",  context.getResources().getString(R.string.cw_weather_partly_cloudy)));
        weatherIcons.put("mostly_cloudy", new CityRecord("d_overcast", "n_overcast", "bg_oblacno_day", "bg_oblacno_night",  context.getResources().getString(R.string.cw_weather_mostly_cloudy)));
        weatherIcons.put("scattered_clouds", new CityRecord("d_partly_cloudy", "n_partly_cloudy", "bg_polojasno_day", "bg_polojasno_night",  context.getResources().getString(R.string.cw_weather_scattered_clouds)));
        // The two unknown keys reuse the clear-sky images and text, matching what the lookups
        // return for a key that is not in the table at all.
        weatherIcons.put("unknown_precipitation", new CityRecord("d_clear", "n_clear", (winterSeason) ? "bg_jasno2_day" : "bg_jasno_day", "bg_jasno_night",  context.getResources().getString(R.string.cw_weather_clear)));
        weatherIcons.put("unknown", new CityRecord("d_clear", "n_clear", (winterSeason) ? "bg_jasno2_day" : "bg_jasno_day", "bg_jasno_night",  context.getResources().getString(R.string.cw_weather_clear)));
    }

    /**
     * The string parameters are passed on to updateCities, which does not read them; the task
     * result is always null.
     */
    @Override
    protected String doInBackground(String... params)
    {
        updateCities(params);

        return null;
    }

    /**
     * Runs on the main thread after doInBackground, which is why listener and widget notification
     * live in finishUpdate.
     */
    @Override
    protected void onPostExecute(String result)
    {
        finishUpdate(result);
    }

    /**
     * Fills a CurrentWeather from the current_observation and observation_location elements,
     * derives a feels-like value, computes sunrise and sunset, and adds one row to rows. Any
     * exception that reaches the outer catch, such as a null document, a missing element or a
     * non-numeric number field, drops the city without a row. cityNumber is not read.
     */
    private void parseObservation(Document doc, String cityId, String cityName, int cityNumber) {
        try
        {
            CurrentWeather cw = new CurrentWeather();

            // obsah
            NodeList nodes = doc.getElementsByTagName("current_observation");
            // item(0) is null when the element is absent, and the next call then throws into the
            // outer catch.
            NodeList xmlObjs = nodes.item(0).getChildNodes();
            // Stays empty unless local_tz_long appears, which selects the fallback zone below.
            String timeZone = "";
            // Children are visited in document order, so if both wind_degrees and wind_dir are
            // present the later one decides cw.dir.
            for(int i = 0; i < xmlObjs.getLength(); i++)
            {
                Node node =  xmlObjs.item(i);
                String name = node.getNodeName();
                if(name.equalsIgnoreCase("observation_epoch"))
                {
                    // Epoch seconds as text; it is multiplied by 1000 later, so a value that does
                    // not parse as a long ends the whole parse.
                    cw.timestamp = getNodeText(node, "0");
                }
                else if(name.equalsIgnoreCase("weather"))
                {
                    cw.description = getNodeText(node, "N/A");
                }
                else if (name.equalsIgnoreCase("temp_c"))
                {
                    cw.temp = getNodeText(node, "0");
                }
                else if (name.equalsIgnoreCase("feelslike_c"))
                {
                    cw.windchill = getNodeText(node, "0");
                }
                else if (name.equalsIgnoreCase("relative_humidity"))
                {
                    // Strips the percent sign so the value parses as a number later, for example
                    // "65%" becomes "65".
                    cw.humidity = getNodeText(node, "-").replaceAll("%", "");
                }
                else if (name.equalsIgnoreCase("wind_degrees"))
                {
                    String dir = getNodeText(node, "0");
                    try
                    {
                        // Turns a bearing into a localized compass label; text that is not an
                        // integer is caught and stored as "N/A".
                        cw.dir = windDirection(Integer.parseInt(dir));
                    }
                    catch (Exception ex)
                    {
                        cw.dir = "N/A";
                    }
                }
                else if (name.equalsIgnoreCase("wind_kph"))
                {
                    // Multiplies kilometres per hour by 1/3.6 to get metres per second, for
                    // example 36 becomes about 10. The "-" default makes parseFloat throw, which
                    // the outer catch turns into a dropped city.
                    cw.speed = String.valueOf(Float.parseFloat(getNodeText(node, "-").replace(",", ".")) * 0.27777777777778f);
                }
                else if (name.equalsIgnoreCase("wind_dir"))
                {
                    // A text direction supplied by the feed replaces any label derived from
                    // wind_degrees if it comes later.
                    cw.dir = getNodeText(node, "N/A").replace(",", ".");
                }
                else if (name.equalsIgnoreCase("visibility_km"))
                {
                    cw.visibility = getNodeText(node, "-");
                }
                else if (name.equalsIgnoreCase("dewpoint_c"))
                {
                    cw.dewPoint = getNodeText(node, "-");
                }
                else if (name.equalsIgnoreCase("pressure_mb"))
                {
                    cw.pressure = getNodeText(node, "-");
                }
                else if (name.equalsIgnoreCase("local_tz_long"))
                {
                    // An element with no text yields "0", which TimeZone.getTimeZone does not
                    // recognise as an ID and maps to GMT.
                    timeZone = getNodeText(node, "0");
                }
            }

            // poloha
            nodes = doc.getElementsByTagName("observation_location");
            xmlObjs = nodes.item(0).getChildNodes();
            for(int i = 0; i < xmlObjs.getLength(); i++)
            {
                Node node =  xmlObjs.item(i);
                String name = node.getNodeName();
                if(name.equalsIgnoreCase("latitude"))
                {
                    // Latitude and longitude are kept as text and parsed when the sun times are
                    // computed.
                    cw.lat = getNodeText(node, "0");
                }
                else if (name.equalsIgnoreCase("longitude"))
                {
                    cw.lon = getNodeText(node, "0");
                }
            }

            // Holds the derived feels-like value; wc is its text form and ends up in cw.windchill.
            float windchill = 0.0f;
            String wc = "";

            // These parses throw on non-numeric text, which skips to the outer catch and drops the
            // city before any row is built.
            float temp = Float.parseFloat(cw.getTemp());
            float speed = Float.parseFloat(cw.getSpeed());
            float humidity = Float.parseFloat(cw.getHumidity());

            // Three cases: at 10 degrees or below with wind over 1.1 the wind-chill formula is
            // used, between 22 and 42 degrees with humidity of at least 25 the humidity formula is
            // used, otherwise the plain temperature is stored.
            try
            {
                // windchill
                if ( (temp <= 10.0f) && (speed > 1.1f) )
                {
                    // Example: temp 0 and speed 5 give 5^0.16 of about 1.294, so 13.12 - 11.37 *
                    // 1.294 is about -1.59, and the second term adds 0 at zero degrees.
                    windchill = 13.12f + 0.6215f * temp - 11.37f * ((float)Math.pow(speed, 0.16f));
                    windchill += ((0.3965f * temp) * ((float)Math.pow(speed, 0.16f)));

                    // Flooring first and then formatting with "###.#" drops the trailing zero, so
                    // -1.59 becomes -2.0 and then "-2"; if formatting fails the inner catch keeps
                    // "-2.0".
                    wc = String.valueOf(Math.floor(windchill));
                    try
                    {
                        double windDoubleValue = Double.parseDouble(String.valueOf(Float.parseFloat(wc)));
                        DecimalFormat newFormat = new DecimalFormat("###.#");
                        wc = newFormat.format(windDoubleValue);
                    }
                    catch (Exception e2)
                    {}
                }
                // warm and humid conditions
                else if ( (temp >= 22.0f) && (temp <= 42.0f) && (humidity >= 25.0f) )
                {
                    // A polynomial in temperature and humidity; for example 30 degrees at 50
                    // percent humidity sums to about 31.05, which is stored as "31".
                    windchill = -8.78469475556f + 1.61139411f * temp + 2.33854883889f * humidity - 0.14611605f * temp * humidity;
                    windchill += -0.012308094f * temp * temp - 0.0164248277778f * humidity * humidity + 0.002211732f * temp * temp * humidity;
                    windchill += 0.00072546f * temp * humidity * humidity - 0.000003582f * temp * temp * humidity * humidity;

                    // Same floor-and-format step as the wind-chill branch, so both branches store
                    // whole numbers without a decimal part.
                    wc = String.valueOf(Math.floor(windchill));
                    try
                    {
                        double windDoubleValue = Double.parseDouble(String.valueOf(Float.parseFloat(wc)));
                        DecimalFormat newFormat = new DecimalFormat("###.#");
                        wc = newFormat.format(windDoubleValue);
                    }
                    catch (Exception e2)
                    {}
                }
                // temperature
                else
                {
                    // The raw float text is stored, so 12 degrees is stored as "12.0", unlike the
                    // whole numbers of the other branches.
                    wc = String.valueOf(temp);
                }
            }
            catch (Exception ex)
            {
                // Any failure in the formulas falls back to the plain temperature rather than
                // dropping the city.
                wc = String.valueOf(temp);
            }

            // Decimal commas become points so the stored text uses one decimal separator for every
            // city.
            cw.windchill = wc.replaceAll(",", ".");
            cw.temp = cw.getTemp().replaceAll(",", ".");
            cw.speed = cw.getSpeed().replaceAll(",", ".");

            // spocitaj podla seba astronomicke udaje
            Date timestamp = new Date(Long.parseLong(cw.timestamp) * 1000);
            // The calendar is set from the observation time; the sun times below use the current
            // date instead.
            Calendar cal = Calendar.getInstance();
            cal.setTime(timestamp);

            // Defaults that remain in the row when the calculator throws.
            String sunrise = "06:57";
            String sunset = "16:01";

            // Parsing the observation coordinates throws if they are missing or not numeric,
            // ending the parse in the outer catch.
            com.luckycatlabs.sunrisesunset.dto.Location loc = new com.luckycatlabs.sunrisesunset.dto.Location(Double.parseDouble(cw.lat), Double.parseDouble(cw.lon));

            com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator sunLoc = null;

            // Uses the feed's time zone when one was read, otherwise "Europe/Bratislava", so the
            // times are local to the station.
            if (!timeZone.equalsIgnoreCase(""))
                sunLoc = new com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator(loc, TimeZone.getTimeZone(timeZone));
            else
                sunLoc = new com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator(loc, TimeZone.getTimeZone("Europe/Bratislava"));

            try
            {
                try
                {
                    // Computed for today's date and formatted as hours and minutes; any failure
                    // leaves the default sunrise.
                    sunrise = time.format(sunLoc.getOfficialSunriseCalendarForDate(Calendar.getInstance()).getTime());
                }
                catch (Exception e)
                {}
            }
            catch (Exception ex)
            {}

            try
            {
                try
                {
                    // Same as sunrise: today's date, and the default stays if the calculation
                    // throws.
                    sunset = time.format(sunLoc.getOfficialSunsetCalendarForDate(Calendar.getInstance()).getTime());
                }
                catch (Exception e)
                {}

                // Normalises the feed text to a table key, for example "Light Rain" becomes
                // "light_rain"; the same key picks the text, icons and backgrounds so they always
                // agree.
                String weatherKey = cw.description.toLowerCase().replaceAll(" ", "_");
                String dbCitation = localizeDescription(weatherKey);
                // The stored description is the localized text from the table, not the feed text;
                // unknown keys get the clear-sky text.
                cw.description = dbCitation;

                // Keys are the column names of the "aktualne" table written in updateCities;
                // cityid is the key used there to choose update or insert.
                ContentValues values = new ContentValues();
                values.put("cityid", cityId);
                values.put("cityname", cityName);
                values.put("sunrise", sunrise);
                values.put("sunset", sunset);
                values.put("description", cw.description);
                values.put("temp", cw.getTemp());
                values.put("windchill", cw.getWindchill());
                values.put("pressure", cw.getPressure());
                values.put("humidity", cw.getHumidity());
                values.put("visibility", cw.getVisibility());
                values.put("dewpoint", cw.getDewPoint());
                values.put("speed", cw.getSpeed());
                values.put("dir", cw.getDir());
                values.put("lat", cw.lat);
                values.put("lon", cw.lon);
                values.put("dt", cw.timestamp);
                values.put("icon_d", getIconName(weatherKey, true));
                values.put("icon_n", getIconName(weatherKey, false));
                values.put("icon_bg_d", getBackgroundName(weatherKey, true));
                values.put("icon_bg_n", getBackgroundName(weatherKey, false));
                // Nothing touches the database here; the row waits in rows until the download loop
                // has ended.
                rows.add(values);
            }
            catch (Exception ex)
            {}
        }
        catch (Exception ex)
        {}
    }

    /**
     * Returns the text of the node's first child, or the default when it has none; for example an
     * empty temp_c element yields "0" because getFirstChild returns null and the resulting
     * exception is caught.
     */
    private String getNodeText(Node node, String defaultValue)
    {
        try
        {
            return node.getFirstChild().getNodeValue();

        }
        catch (Exception ex)
        {
            return defaultValue;
        }
    }

    /**
     * Day icon comes from the record's name field and night icon from its latitude field; a key
     * missing from the table falls back to the clear icons.
     */
    public String getIconName(String key, boolean day)
    {
        if (weatherIcons.containsKey(key))
            return (day) ? ((CityRecord) weatherIcons.get(key)).name : ((CityRecord) weatherIcons.get(key)).latitude;
        else
            return (day) ? "d_clear" : "n_clear";
    }

    public String getBackgroundName(String key, boolean day)
    {
        // Day background comes from longitude and night background from cityId; the fallback
        // repeats the season-dependent clear backgrounds of the table.
        if (weatherIcons.containsKey(key))
            return (day) ? ((CityRecord) weatherIcons.get(key)).longitude : ((CityRecord) weatherIcons.get(key)).cityId;
        else
            return (day) ? (winterSeason) ? "bg_jasno2_day" : "bg_jasno_day" : "bg_jasno_night";
    }

    /**
     * Maps a bearing to one of eight localized labels, each covering 45 degrees, for example 90
     * falls in 56 to 100 and yields the smerV label.
     */
    public String windDirection(int degree)
    {
        // A bearing of exactly 0 is treated as no reading and yields "N/A" instead of the northern
        // label.
        if ( degree == 0 )
            return "N/A";
        // The northern sector wraps past 360, so it is checked with an OR of its two ends;
        // negative values also land here because they are below 11.
        if ( (degree >= 326) || (degree < 11) )
            return context.getResources().getString(R.string.smerS);
        else if ( (degree >= 11) && (degree < 56) )
            return context.getResources().getString(R.string.smerSV);
        else if ( (degree >= 56) && (degree < 101) )
            return context.getResources().getString(R.string.smerV);
        else if ( (degree >= 101) && (degree < 146) )
            return context.getResources().getString(R.string.smerJV);
        else if ( (degree >= 146) && (degree < 191) )
            return context.getResources().getString(R.string.smerJ);
        else if ( (degree >= 191) && (degree < 236) )
            return context.getResources().getString(R.string.smerJZ);
        else if ( (degree >= 236) && (degree < 281) )
            return context.getResources().getString(R.string.smerZ);
        else if ( (degree >= 281) && (degree < 326) )
            return context.getResources().getString(R.string.smerSZ);
        else
            return context.getResources().getString(R.string.bezvetrie);
    }

    /**
     * Returns the localized condition text for a table key, or the clear-sky text when the key is
     * not in the table.
     */
    private String localizeDescription(String weather)
    {
        if (weatherIcons.containsKey(weather))
            return ((CityRecord) weatherIcons.get(weather)).databaseName;

        return context.getResources().getString(R.string.cw_weather_clear);
    }

    /**
     * Builds a DOM document from the response text; on any parse or read error it returns null,
     * which parseObservation then fails on and catches.
     */
    private Document parseXml(String xml)
    {
        Document doc = null;
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try
        {
            DocumentBuilder db = dbf.newDocumentBuilder();

            // getBytes uses the platform default charset, so the parser reads those bytes rather
            // than the original response bytes.
            doc = db.parse(new ByteArrayInputStream(xml.getBytes()));
        }
        catch (ParserConfigurationException e)
        {
            // an error from config
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {}
        return doc;
    }

    /**
     * Downloads the resource at the server_url string resource followed by url, joining the lines
     * with newlines. It returns "" on a protocol or read error and also when the response has no
     * body, which updateCities treats as a failed city.
     */
    private String fetchText(String url)
    {
        StringBuilder output;
        output = new StringBuilder("");

        DefaultHttpClient httpClient = new DefaultHttpClient();
        try
        {
            // The per-city link is only a suffix; the host comes from the app resources.
            HttpGet httpGet = new HttpGet(context.getString(R.string.server_url) + url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            if (httpEntity != null) {
                InputStream inputStream = httpEntity.getContent();
                InputStreamReader inputStreamReader = new InputStreamReader(
                        inputStream);
                BufferedReader bufferedReader = new BufferedReader(
                        inputStreamReader);
                String line = null;
                // readLine strips line endings, so each line is re-terminated with a newline to
                // keep the text parseable as XML.
                while ((line = bufferedReader.readLine()) != null)
                    output.append(line + "\n");
                bufferedReader.close();
            }
        } catch (ClientProtocolException e)
        {
            // The finally block still runs after these returns, so the client is shut down on
            // every path.
            return "";
        } catch (IOException e)
        {
            return "";
        } finally
        {
            // Shutting down the connection manager releases the client's connections after each
            // request, since a new client is made per call.
            httpClient.getConnectionManager().shutdown();
        }


        // A response with a body is returned whatever its HTTP status; only exceptions and a
        // missing body yield "".
        return output.toString();
    }

    /**
     * Runs on the background thread: downloads and parses every city with coordinates, then writes
     * all collected rows in one database session, then records the refresh time for large batches.
     * Any exception reaching the outer catch stops the remaining work and closes the database if
     * it is open. It always returns null.
     */
    protected String updateCities(String... args) {
        try
        {
            for (int i = 0; i < cities.size(); i++)
            {
                // A latitude of exactly 0.0 marks a city without coordinates; it is skipped
                // entirely and gets no row.
                if (((City) cities.get(i)).lat != 0.0)
                {
                    // Calibration only renames the first city, using its coordinates to look up
                    // the nearest name, and saves that name under "nazov3" before the download so
                    // the row carries the new name.
                    if ( (i == 0) && (calibrate) )
                    {
                        NearestCityFinder ncf = new NearestCityFinder(context);
                        ncf.loadNearby((float) ((City) cities.get(i)).lat, (float) ((City) cities.get(i)).lon);
                        ((City) cities.get(i)).cityName = ncf.getNearestName();

                        saveSetting("nazov3", ((City) cities.get(i)).cityName);
                    }

                    // Each city is fetched and parsed in turn; a failure leaves that city out of
                    // rows without stopping the loop.
                    String result = fetchText(((City) cities.get(i)).downloadLink);
                    if (!result.equalsIgnoreCase(""))
                    {
                        // Adds the length of the response text in characters to the running total.
                        saveDataSize(result.length());

                        // doc can be null here; parseObservation catches that and adds no row.
                        Document doc = parseXml(result);
                        parseObservation(doc, ((City) cities.get(i)).cityId, ((City) cities.get(i)).cityName, i);
                    }
                }
            }

            // Rows are written only if an active network is reported after all downloads;
            // otherwise everything collected in this run is discarded.
            if ( isNetworkAvailable() )
            {
                // save it to DB
                CurrentWeatherDbHelper dbHelper = new CurrentWeatherDbHelper(context);
                // Assigned to the field rather than a local so recordExists can query through the
                // same connection.
                db = dbHelper.getWritableDatabase();

                for (ContentValues cw : (ArrayList<ContentValues>) this.rows) {
                    // Upsert by cityid: a city already in the table is updated in place, a new one
                    // is inserted, so each city keeps at most one row from this path.
                    if (recordExists("aktualne", "cityid", cw.getAsString("cityid")))
                        db.update("aktualne", cw, "cityid=?", new String[]{"" + cw.getAsString("cityid")});
                    else
                        db.insert("aktualne", null, cw);
                }

                try
                {

                    // Both closes are wrapped separately so a failure in one still lets the other
                    // run.
                    dbHelper.close();
                }
                catch (Exception ex)
                {}

                try
                {
                    db.close();
                }
                catch (Exception ex)
                {}
            }

            // The refresh time is only recorded for batches of 20 or more cities, so single-city
            // refreshes do not change it.
            if ( cities.size() >= 20 )
                saveTimestamp("datumAktualizacie2Aktualne");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // Without this, an exception during the writes would leave the connection open.
            if (db != null && db.isOpen())
                db.close();
        }

        return null;
    }

    /**
     * Stores one string under the given key and commits it at once.
     */
    private void saveSetting(String pref, String result)
    {
        SecurePreferences.Editor prefSub = prefs.edit();
        prefSub.putString(pref, result);
        prefSub.commit();
    }

    /**
     * Records the current device time under the given key, formatted as day, month and four-digit
     * year followed by hours and minutes.
     */
    private void saveTimestamp(String type) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
        Date date = new Date();

        SecurePreferences.Editor prefSub = prefs.edit();

        prefSub.putString(type, sdf.format(date));

        prefSub.commit();
    }

    /**
     * Called from onPostExecute on the main thread; the listener hears about the end of every run,
     * whether or not any city was written.
     */
    protected void finishUpdate(String result)
    {
        // AsyncTask's own onPostExecute does nothing, so this call has no effect on the result.
        super.onPostExecute(result);

        callback.onToggle(true);

        // Tells the widgets to reload after the table has been written, since writing finished in
        // doInBackground before this runs.
        WidgetUpdater widgetUpdater = new WidgetUpdater(context);
        widgetUpdater.sendAktualneUpdate();
    }

    /**
     * Returns true whenever the system reports any active network, without checking whether it is
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Reports whether any row in the table has the given value in the column; it uses the db
     * field, so it only works while updateCities holds the database open.
     */
    public boolean recordExists(String table, String column, String value)
    {
        boolean exists = false;

        try
        {
            // Table and column are joined into the SQL text, while the value is bound as a
            // parameter; only constant names are passed in here.
            String Query = "SELECT * FROM " + table + " WHERE " + column + " = ?;";

            Cursor cursor = db.rawQuery(Query, new String[]{value});
            // Any match counts, so duplicate rows for one city still report true.
            if(cursor.getCount()<=0) exists = false;else exists = true;
            cursor.close();

        }
        catch (Exception ex)
        {    exists = false;   }

        return exists;
    }

    /**
     * Adds to a float total kept across runs; the read and the write are separate steps, so the
     * total is the stored value plus this response.
     */
    private void saveDataSize(float bytes)
    {
        SecurePreferences.Editor prefSub = prefs.edit();
        float floatFormat = prefs.getFloat("dataSizeFloat", 0.0f);
        floatFormat += bytes;
        prefSub.putFloat("dataSizeFloat", floatFormat);
        prefSub.commit();
    }

    /**
     * Must be set before execute, because updateCities reads it on the background thread.
     */
    public void setCalibrate(boolean calibrate)
    {
        this.calibrate = calibrate;
    }

    /**
     * Reports whether the next run will rename the first city from its coordinates.
     */
    public boolean isCalibrate()
    {
        return this.calibrate;
    }
}
