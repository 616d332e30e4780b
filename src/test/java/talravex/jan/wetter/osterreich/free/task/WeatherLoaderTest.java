/*
 * Checks that WeatherLoader fetches one XML observation for each City from the path given as its
 * last argument and writes a row per station into the aktualne table, keyed by cityid. Values are
 * converted on the way in: the temperature is rounded, a feels-like value is computed, wind speed
 * and degrees become a speed and a direction string, and the description becomes a translated
 * string and an icon name. Stations without a file are left out. A later load updates the existing
 * row, and an observation without a temperature keeps the old row.
 */
package talravex.jan.wetter.osterreich.free.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherDbHelper;
import talravex.jan.wetter.osterreich.free.models.City;

@RunWith(RobolectricTestRunner.class)
public class WeatherLoaderTest {

    @Rule
    public DataFolder data = new DataFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private boolean finished;

    /**
     * Same pattern as the other task tests: the callback sets finished, and rows are read only
     * after DataFolder.finishTasks returns.
     */
    private void load(ArrayList cities) {
        WeatherLoader loader = new WeatherLoader(context, cities);
        loader.callback = value -> finished = true;
        loader.execute("");
        DataFolder.finishTasks();
    }

    private Cursor rows() {
        SQLiteDatabase db = new CurrentWeatherDbHelper(context).getReadableDatabase();
        // ORDER BY cityid puts 11035 before 11240, so the row order does not depend on the order
        // in which the loader inserted them.
        return db.rawQuery("SELECT cityid, cityname, temp, windchill, humidity, speed, dir, description, icon_d FROM aktualne ORDER BY cityid", null);
    }

    @Test
    public void stationsFromTheServerFillTheDatabaseAndMissingOnesAreDropped() throws Exception {
        // The observation arguments are latitude, longitude, description, temperature, humidity
        // and wind in km/h. For Wien, 12.4 is stored as "12" and 14 km/h as speed "4", since 14 /
        // 3.6 = 3.89 rounds to 4.
        data.write("current/11035.xml", DataFolder.observation(48.2486, 16.3564, "Light Rain", "12.4", "65", "14.0"));
        data.write("current/11240.xml", DataFolder.observation(47.0707, 15.4395, "Overcast", "-3", "80", "36"));
        ArrayList cities = new ArrayList();
        cities.add(new City("Wien Hohe Warte", "48.2486", "16.3564", "wien", "11035", "-", "/current/11035.xml"));
        cities.add(new City("Graz", "47.0707", "15.4395", "graz", "11240", "-", "/current/11240.xml"));
        // No file is written for Linz, so its request fails and only 2 rows remain.
        cities.add(new City("Linz", "48.3069", "14.2858", "linz", "11010", "-", "/current/11010.xml"));
        load(cities);

        assertTrue(finished);
        Cursor c = rows();
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("11035", c.getString(0));
        assertEquals("Wien Hohe Warte", c.getString(1));
        assertEquals("12", c.getString(2));
        // At 12.4 °C and 14 km/h, the feels-like column equals the rounded temperature, "12".
        assertEquals("12", c.getString(3));
        assertEquals("65", c.getString(4));
        assertEquals("4", c.getString(5));
        // The observation template carries 225 wind degrees, and the row stores the smerJZ string
        // rather than a number.
        assertEquals(context.getString(R.string.smerJZ), c.getString(6));
        assertEquals(context.getString(R.string.cw_weather_light_rain), c.getString(7));
        assertEquals("d_rain", c.getString(8));
        c.moveToNext();
        assertEquals("11240", c.getString(0));
        assertEquals("-3", c.getString(2));
        // 36 km/h at -3 °C: the app's own wind-chill formula
        assertEquals("-7", c.getString(3));
        c.close();
    }

    @Test
    public void hotHumidAirFeelsLikeTheHeatIndexAndAWindOnASectorBoundaryHasADirection() throws Exception {
        // Degrees are changed from 225 to 56, a value on a sector boundary that must map to smerV.
        // At 32 °C and 70 % humidity, the feels-like column becomes the heat index, 40.
        data.write("current/11035.xml", DataFolder.observation(48.2486, 16.3564, "Clear", "32", "70", "10.0")
                .replace("<wind_degrees>225<", "<wind_degrees>56<"));
        ArrayList cities = new ArrayList();
        cities.add(new City("Wien Hohe Warte", "48.2486", "16.3564", "wien", "11035", "-", "/current/11035.xml"));
        load(cities);

        Cursor c = rows();
        c.moveToFirst();
        assertEquals("40", c.getString(3));
        assertEquals(context.getString(R.string.smerV), c.getString(6));
        c.close();
    }

    @Test
    public void aLaterLoadUpdatesTheStationAndAStationWithoutTemperatureKeepsItsRow() throws Exception {
        ArrayList cities = new ArrayList();
        cities.add(new City("Graz", "47.0707", "15.4395", "graz", "11240", "-", "/current/11240.xml"));
        // The same station is loaded three times with 5, 7 and then no temperature; a single row
        // holding "7" shows that the second load updated it in place and the third left it alone.
        data.write("current/11240.xml", DataFolder.observation(47.0707, 15.4395, "Clear", "5", "50", "0"));
        load(cities);
        data.write("current/11240.xml", DataFolder.observation(47.0707, 15.4395, "Clear", "7", "50", "0"));
        load(cities);
        data.write("current/11240.xml", DataFolder.observation(47.0707, 15.4395, "Clear", null, "50", "0"));
        load(cities);

        Cursor c = rows();
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("7", c.getString(2));
        c.close();
    }
}
