/*
 * doInBackground goes through the cities one by one. For each it downloads the forecast as text,
 * parses the daily and hourly arrays, rewrites the two tables inside transactions and records the
 * update time. A failure for one city is swallowed and the loop moves on to the next. On the main
 * thread, onPostExecute then notifies the listener once and asks the widgets for a regional
 * update.
 */
package talravex.jan.wetter.osterreich.free.task;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.securepreferences.SecurePreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.callbacks.OnResultListener;
import talravex.jan.wetter.osterreich.free.database.DailyForecastDbHelper;
import talravex.jan.wetter.osterreich.free.database.HourlyForecastDbHelper;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.widgets.WidgetUpdater;

/**
 * Downloads the daily and hourly forecast of each city (server_url + /forecast/<databaseName>.json)
 * into db_daily_<databaseName>.db and db_hourly_<databaseName>.db; listener is notified when the
 * task ends.
 */
public class WeatherFetchTask extends AsyncTask<String, Void, String> {

    private Context context;
    private ArrayList cities;

    // callback
    public OnResultListener listener;

    public WeatherFetchTask(Context context, ArrayList cities) {
        this.context = context;
        this.cities = cities;
    }

    public WeatherFetchTask(Context context, City city) {
        this.context = context;
        this.cities = new ArrayList();
        this.cities.add(city);
    }

    @Override
    protected String doInBackground(String... params) {
        for (int i = 0; i < cities.size(); i++) {
            // The key names the URL, both database files, both tables and the timestamp
            // preference.
            String key = ((City) cities.get(i)).databaseName;
            try {
                String json = fetchText(context.getString(R.string.server_url) + "/forecast/" + key + ".json");
                // An empty string means a status other than 200; the city's tables and timestamp
                // stay as they were.
                if (json.equals("")) continue;
                JSONObject forecast = new JSONObject(json);
                // Both arrays must exist; a missing one throws before any database is opened, so
                // neither table changes.
                JSONArray daily = forecast.getJSONArray("daily");
                JSONArray hourly = forecast.getJSONArray("hourly");

                DailyForecastDbHelper dailyHelper = new DailyForecastDbHelper(context, key);
                // Each helper is closed in finally. If the daily rows commit and the hourly save
                // then throws, daily holds new rows and hourly old ones, and no timestamp is
                // written.
                try {
                    saveRows(dailyHelper.getWritableDatabase(), "daily_" + key, daily);
                } finally {
                    dailyHelper.close();
                }
                HourlyForecastDbHelper hourlyHelper = new HourlyForecastDbHelper(context, key);
                try {
                    saveRows(hourlyHelper.getWritableDatabase(), "hourly_" + key, hourly);
                } finally {
                    hourlyHelper.close();
                }

                saveTimestamp("datumAktualizacie2Regiopocasie" + key);
            } catch (Exception e) {
                // A missing or malformed forecast keeps the rows this city had.
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Called once per run, however many cities succeeded.
        listener.onToggle(true);

        WidgetUpdater widgetUpdater = new WidgetUpdater(context);
        widgetUpdater.sendRegioUpdate();
    }

    /* replaces the table's rows with the feed's rows, all or nothing */
    private void saveRows(SQLiteDatabase db, String table, JSONArray rows) throws Exception {
        // The delete and the inserts commit together: an exception skips setTransactionSuccessful,
        // so endTransaction rolls back and the old rows remain.
        db.beginTransaction();
        try {
            db.delete(table, null, null);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ContentValues values = new ContentValues();
                Iterator keys = row.keys();
                while (keys.hasNext()) {
                    // Every JSON key becomes a column name and every value is stored in its string
                    // form; a key with no matching column makes insertOrThrow throw, which rolls
                    // the table back.
                    String column = (String) keys.next();
                    values.put(column, row.getString(column));
                }
                if (db.insertOrThrow(table, null, values) == -1) throw new Exception(table);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private String fetchText(String url) throws Exception {
        StringBuilder output = new StringBuilder();
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = httpClient.execute(new HttpGet(url));
            // A non-200 reply returns "" before the body is read; network errors propagate to the
            // caller's catch.
            if (response.getStatusLine().getStatusCode() != 200) return "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line gets a trailing newline, so two lines a and b come back as a,
                    // newline, b, newline, whatever line endings the server sent.
                    output.append(line).append("\n");
                }
            } finally {
                reader.close();
            }
            // Counts characters after that joining, not bytes: the two one-letter lines above add
            // 4 to the total.
            saveDataSize(output.length());
            return output.toString();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    private void saveTimestamp(String type) {
        // Day.month.year, then hours and minutes on the 24-hour clock, in the device's default
        // locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
        SecurePreferences.Editor editor = new SecurePreferences(context).edit();
        editor.putString(type, sdf.format(new Date()));
        editor.commit();
    }

    private void saveDataSize(float size) {
        SecurePreferences preferences = new SecurePreferences(context);
        SecurePreferences.Editor editor = preferences.edit();
        // Reads the stored total, 0 when absent, and writes back the sum.
        editor.putFloat("dataSizeFloat", preferences.getFloat("dataSizeFloat", 0) + size);
        editor.commit();
    }
}
