/*
 * Finds the catalogued city closest to a given position on a background thread and stores its name
 * in SecurePreferences under "nazov3". doInBackground goes through runInBackground into
 * loadCities, which reads every row inside a box of half a degree around the position and always
 * ends in findNearest, which picks the closest row and saves it. The result passed on is always
 * null. When the task finishes, onPostExecute calls notifyFinished, which signals owner, so owner
 * must be assigned before the task completes. Readers take the name from preferences.
 */
package talravex.jan.wetter.osterreich.free.task;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.os.AsyncTask;

import com.securepreferences.SecurePreferences;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.callbacks.OnCompletionListener;
import talravex.jan.wetter.osterreich.free.database.CityDatabase;
import talravex.jan.wetter.osterreich.free.models.City;

public class CityLookupTask extends AsyncTask<String, Void, String> {

    private CityDatabase database;
    private SecurePreferences preferences;
    private Context context;
    private ArrayList cities;
    private String nearestName;
    /**
     * Coordinates are kept as float, so the double values given to the constructor lose precision
     * beyond about seven significant digits before the box and the distances are computed.
     */
    private float latitude;
    private float longitude;

    private Cursor cursor;

    // callback
    public OnCompletionListener owner;

    /**
     * Inits fields and components.
     *
     * @param context   {@link Context}
     * @param latitude  double
     * @param longitude double
     */
    public CityLookupTask(Context context, double latitude, double longitude) {
        this.context = context;
        this.latitude = (float) latitude;
        this.longitude = (float) longitude;
        this.preferences = new SecurePreferences(context);
    }

    /**
     * Collects candidate cities into cities. The finally block closes the cursor and database and
     * calls findNearest even when the query throws, so the nearest name is chosen from whatever
     * rows were read, possibly none.
     */
    public void loadCities() {

        try {

            this.cities = new ArrayList();
            this.cities.clear();

            // database fields
            CityDatabase.databaseName = "mesta_au3.sqlite";
            // The static database and table names are set before the CityDatabase is constructed.
            // Being static, they are shared with every other user of that class; NearestCityFinder
            // sets the same values.
            CityDatabase.tableName = "mesta_au2";

            // The search box is the position plus or minus 0.5 degrees on each axis; for latitude
            // 48.2 and longitude 16.4 it spans 47.7 to 48.7 and 15.9 to 16.9.
            double latMin = this.latitude - 0.5f;
            double latMax = this.latitude + 0.5f;
            double lonMin = this.longitude - 0.5f;
            double lonMax = this.longitude + 0.5f;

            this.database = new CityDatabase(context);
            this.database.prepareDatabase("mesta_au3.sqlite");
            this.database.reopen();

            this.cursor = this.database.queryNearby(
                    "mesta_au2",
                    latMin, latMax, lonMin, lonMax
            );

            // Rows are read from wherever queryNearby leaves the cursor until it passes the last
            // row, with columns looked up by name.
            while (!this.cursor.isAfterLast()) {

                City city = new City();
                city.lat = this.cursor.getDouble(
                        this.cursor.getColumnIndex("lat")
                );
                city.lon = this.cursor.getDouble(
                        this.cursor.getColumnIndex("lon")
                );
                city.cityName = this.cursor.getString(
                        this.cursor.getColumnIndex("city")
                );

                this.cities.add(city);
                this.cursor.moveToNext();
            }

        } catch (Exception e) {
        } finally {

            try {
                if (this.cursor != null) this.cursor.close();
            } catch (Exception e) {
            }
            try {
                if (this.database != null) this.database.close();
            } catch (Exception e) {
            }
            findNearest();
        }
    }

    /**
     * Determines nearest city based on distance to current location.
     */
    private void findNearest() {

        try {

            // An empty list, whether the box held no rows or loading failed, falls back to "Meine
            // Position".
            if (!this.cities.isEmpty()) {

                double distance = Double.MAX_VALUE;
                Location pointA = new Location("bod A");
                pointA.setLatitude(this.latitude);
                pointA.setLongitude(this.longitude);

                for (City city : (ArrayList<City>) this.cities) {

                    Location pointB = new Location("bod B");
                    pointB.setLatitude(city.lat);
                    pointB.setLongitude(city.lon);

                    // distanceTo gives metres; dividing by 1000 and rounding up yields whole
                    // kilometres, so 12,300 m counts as 13 km.
                    double tmp = Math.ceil(pointA.distanceTo(pointB) / 1000.0);

                    // With <= a tie goes to the later city in the list.
                    if (tmp <= distance) {
                        distance = tmp;
                        this.nearestName = city.cityName;
                    }
                }

                // current location is too far away to nearest town
                if (distance > 20) {
                    // If even the closest city is over 20 km away after rounding, that is 21 km or
                    // more, the name falls back to "Meine Position".
                    this.nearestName = "Meine Position";
                }
            } else {
                this.nearestName = "Meine Position";
            }
            // The chosen name is saved only when no exception was thrown above.
            saveNearestName(this.nearestName);

        } catch (Exception e) {
        }
    }

    /**
     * @param params {@link String}
     * @return value {@link String}
     */
    @Override
    protected String doInBackground(String... params) {
        return runInBackground(params);
    }

    /**
     * After execution.
     *
     * @param result {@link String}
     */
    @Override
    protected void onPostExecute(String result) {
        notifyFinished(result);
    }

    /**
     * @return result {@link String}
     */
    protected String runInBackground(String... params) {
        // Runs the whole lookup synchronously on the worker thread; params are not read.
        loadCities();
        return null;
    }

    /**
     * Notify caller that task is finished.
     *
     * @param result {@link String}
     */
    protected void notifyFinished(String result) {
        super.onPostExecute(result);
        owner.onToggle(true);
    }

    /**
     * @param name {@link String}
     */
    private void saveNearestName(String name) {
        SecurePreferences.Editor editor = this.preferences.edit();
        editor.putString("nazov3", name);
        editor.commit();
    }
}
