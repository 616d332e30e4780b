package talravex.jan.wetter.osterreich.free.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.securepreferences.SecurePreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talravex.jan.wetter.osterreich.free.database.DailyForecastDbHelper;
import talravex.jan.wetter.osterreich.free.database.HourlyForecastDbHelper;
import talravex.jan.wetter.osterreich.free.models.City;

/**
 * Checks that WeatherFetchTask reads forecast/graz.json from the data folder and fills the
 * per-place tables daily_graz and hourly_graz. It also stores an update time in SecurePreferences
 * under a key that ends in the place key. The fetch helper counts listener calls, so several
 * fetches in one test can each be shown to finish. A broken or absent forecast must leave the rows
 * from the last good one in place.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherFetchTaskTest {

    @Rule
    public DataFolder data = new DataFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A counter rather than a flag: the second test fetches three times and expects exactly 3
     * calls.
     */
    private int finished;

    private void fetch() {
        // The place key "graz" selects the table names daily_graz and hourly_graz and the suffix
        // of the update-date preference; the "-" image field plays no part in these assertions.
        WeatherFetchTask task = new WeatherFetchTask(context, new City("Graz", "47.0707", "15.4395", "graz", "11240", "-"));
        task.listener = value -> finished++;
        task.execute("");
        DataFolder.finishTasks();
    }

    private Cursor query(String sql) {
        // Both the daily and hourly helpers are built with the same place key as the task, so they
        // open the tables the task wrote.
        SQLiteDatabase db = new DailyForecastDbHelper(context, "graz").getReadableDatabase();
        return db.rawQuery(sql, null);
    }

    @Test
    public void theForecastFileFillsTheDailyAndHourlyTablesAndTheUpdateDate() throws Exception {
        // forecast(5, 8, "4") gives 5 daily rows and 8 hourly rows, with 4 as the day and hourly
        // temperature, as the counts and the first-row values below confirm.
        data.write("forecast/graz.json", DataFolder.forecast(5, 8, "4"));
        fetch();

        assertEquals(1, finished);
        Cursor c = query("SELECT temperature_day, temperature_night, weatherstate_day, img_night FROM daily_graz");
        assertEquals(5, c.getCount());
        c.moveToFirst();
        assertEquals("4", c.getString(0));
        // "-2", "Bewölkt", "n_clear" and "Nordwest" are not among the arguments, so they come from
        // the generated forecast itself.
        assertEquals("-2", c.getString(1));
        assertEquals("Bewölkt", c.getString(2));
        assertEquals("n_clear", c.getString(3));
        c.close();
        Cursor h = new HourlyForecastDbHelper(context, "graz").getReadableDatabase()
                .rawQuery("SELECT temperature, winddir, windspeed FROM hourly_graz", null);
        assertEquals(8, h.getCount());
        h.moveToFirst();
        assertEquals("4", h.getString(0));
        assertEquals("Nordwest", h.getString(1));
        h.close();
        // Only the shape dd.MM.yyyy, HH:mm is checked, because the stored time is the moment of
        // the fetch.
        assertTrue(new SecurePreferences(context).getString("datumAktualizacie2Regiopocasiegraz", "").matches("\\d\\d\\.\\d\\d\\.\\d{4}, \\d\\d:\\d\\d"));
    }

    @Test
    public void aMalformedOrMissingForecastKeepsTheRowsOfTheLastGoodOne() throws Exception {
        data.write("forecast/graz.json", DataFolder.forecast(5, 8, "4"));
        fetch();
        // Truncated JSON, and then a deleted file: neither run may replace the five rows from the
        // first fetch, yet the listener fires for all three runs.
        data.write("forecast/graz.json", "{\"daily\": [");
        fetch();
        data.delete("forecast/graz.json");
        fetch();

        assertEquals(3, finished);
        Cursor c = query("SELECT temperature_day FROM daily_graz");
        c.moveToFirst();
        assertEquals(5, c.getCount());
        assertEquals("4", c.getString(0));
        c.close();
    }
}
