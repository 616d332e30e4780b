/*
 * JUnit rule that serves a fresh temporary folder through DataServer on port 8080 for one test,
 * and makes Robolectric's AsyncTasks run on the calling thread. Tests write files with write()
 * before exercising the app, then call finishTasks() to run the main-looper callbacks those inline
 * tasks posted. observation() and forecast() build payloads shaped like the current-weather XML
 * and forecast JSON the app reads. putCurrentWeather writes a row straight into the
 * current-weather table, bypassing the server.
 */
package talravex.jan.wetter.osterreich.free.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import dataserver.DataServer;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherDbHelper;

import static org.robolectric.Shadows.shadowOf;

/** Test rule: the data server on port 8080 over a temporary folder; AsyncTasks run at once. */
public class DataFolder extends ExternalResource {

    /**
     * A new folder for every test; after() deletes it, so no file carries into the next test.
     */
    private final TemporaryFolder folder = new TemporaryFolder();
    private DataServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = new DataServer(8080, folder.getRoot());
        // another test run on this machine may hold the port for a while
        for (int i = 0; ; i++) {
            try {
                server.start();
                break;
            } catch (java.net.BindException e) {
                if (i == 240) throw e;
                Thread.sleep(500);
            }
        }
        // Runnable::run executes each task's background work on the thread that calls execute.
        // onPostExecute still goes to the paused main looper, which is why finishTasks exists.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Override
    protected void after() {
        // The server is stopped before the folder is removed, freeing the port for the next test's
        // start.
        server.stop();
        folder.delete();
    }

    public void write(String path, String text) throws Exception {
        write(path, text.getBytes(StandardCharsets.UTF_8));
    }

    public void write(String path, byte[] data) throws Exception {
        // Paths are relative to the folder root, the same paths the server answers under. Missing
        // parent directories are created, and an existing file is overwritten.
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    public void delete(String path) {
        // The result of delete is ignored, so a missing file is no error.
        new File(folder.getRoot(), path).delete();
    }

    /** runs the onPostExecute calls the finished tasks posted */
    public static void finishTasks() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One row of the current-weather table the loaders fill (db_aktualne.db, table aktualne). */
    public static void putCurrentWeather(String cityId, String cityName, String temp, String description) {
        // Sunrise, sunset, pressure and the other fields are fixed. windchill copies temp, and dt
        // is the current time in seconds since the epoch.
        SQLiteDatabase db = new CurrentWeatherDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("cityid", cityId);
        row.put("cityname", cityName);
        row.put("sunrise", "07:30");
        row.put("sunset", "16:10");
        row.put("description", description);
        row.put("temp", temp);
        row.put("windchill", temp);
        row.put("pressure", "1016");
        row.put("humidity", "70");
        row.put("speed", "4");
        row.put("dir", "NW");
        row.put("icon_d", "d_clear");
        row.put("icon_n", "n_clear");
        row.put("icon_bg_d", "bg_jasno_day");
        row.put("icon_bg_n", "bg_jasno_night");
        row.put("dt", "" + System.currentTimeMillis() / 1000);
        db.insert("aktualne", null, row);
        db.close();
    }

    public static String observation(double lat, double lon, String weather, String temp, String humidity, String windKph) {
        // A null temp leaves out the temp_c element entirely. humidity gets a trailing % inside
        // relative_humidity, and lat and lon are written as Java prints doubles.
        return "<response><current_observation><observation_location><latitude>" + lat + "</latitude><longitude>" + lon
                + "</longitude></observation_location><observation_epoch>1765890000</observation_epoch>"
                + "<local_tz_long>Europe/Vienna</local_tz_long><weather>" + weather + "</weather>"
                + (temp == null ? "" : "<temp_c>" + temp + "</temp_c>") + "<relative_humidity>" + humidity
                + "%</relative_humidity><wind_kph>" + windKph + "</wind_kph><wind_degrees>225</wind_degrees>"
                + "<pressure_mb>1013</pressure_mb><dewpoint_c>6</dewpoint_c><visibility_km>10</visibility_km>"
                + "</current_observation></response>";
    }

    /** a forecast file: daily rows from today on, hourly rows from the next hour on */
    public static String forecast(int days, int hours, String firstTemp) {
        // Daily rows start at today's local midnight, and each ends at the next one. Day 0 takes
        // firstTemp, day i the string of i, and every night is -2. For example, days 5 with
        // firstTemp "5" gives 5, 1, 2, 3, 4.
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        StringBuilder s = new StringBuilder("{\"daily\":[");
        for (int i = 0; i < days; i++) {
            String from = iso.format(c.getTime());
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            s.append(i > 0 ? "," : "").append("{\"fromdt\":\"").append(from).append("\",\"todt\":\"").append(iso.format(c.getTime()))
                    .append("\",\"temperature_day\":\"").append(i == 0 ? firstTemp : "" + i).append("\",\"temperature_night\":\"-2\",")
                    .append("\"weatherstate_day\":\"Bewölkt\",\"img_day\":\"d_overcast\",\"img_night\":\"n_clear\"}");
        }
        s.append("],\"hourly\":[");
        // The hourly calendar restarts at now with minutes and seconds zeroed and is advanced an
        // hour before each row, so the first row is the next full hour. With hours 6 and firstTemp
        // "2", the temperatures are 2, 1, 2, 3, 4, 5.
        c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        for (int i = 0; i < hours; i++) {
            c.add(java.util.Calendar.HOUR_OF_DAY, 1);
            String from = iso.format(c.getTime());
            s.append(i > 0 ? "," : "").append("{\"fromdt\":\"").append(from).append("\",\"temperature\":\"").append(i == 0 ? firstTemp : "" + i)
                    .append("\",\"windspeed\":\"3\",\"winddir\":\"Nordwest\",\"humidity\":\"70\",\"img_day\":\"d_overcast\",\"img_night\":\"n_overcast\"}");
        }
        return s.append("]}").toString();
    }
}
