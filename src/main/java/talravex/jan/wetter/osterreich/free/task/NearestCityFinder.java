/*
 * Finds the catalogued city nearest a position synchronously on the caller's thread. It uses the
 * same database, half-degree search box and 20 km cutoff as CityLookupTask, but keeps the name in
 * memory instead of saving it. loadNearby must run before getNearestName can return a city. Until
 * then, and whenever no city is close enough, "Meine Position" is returned.
 */
package talravex.jan.wetter.osterreich.free.task;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import java.util.ArrayList;

import talravex.jan.wetter.osterreich.free.database.CityDatabase;
import talravex.jan.wetter.osterreich.free.models.City;

public class NearestCityFinder {

    private Context context;
    private CityDatabase database;
    private ArrayList cities;
    /**
     * Starts empty so getNearestName can tell that no lookup has set a name.
     */
    private String nearestName = "";
    private float latitude;
    private float longitude;

    private Cursor cursor;

    public NearestCityFinder(Context context) {
        // inits fields
        this.context = context;
    }

    /**
     * Reads the rows inside latitude and longitude plus or minus 0.5 degrees. It always calls
     * findNearest from finally, so a failed query still sets a name through the empty-list path.
     */
    public void loadNearby(float latitude, float longitude) {

        try {

            this.latitude = latitude;
            this.longitude = longitude;

            this.cities = new ArrayList();

            // database fields
            CityDatabase.databaseName = "mesta_au3.sqlite";
            // The static names are set before the CityDatabase is constructed and are shared with
            // every user of that class.
            CityDatabase.tableName = "mesta_au2";

            double latMin = latitude - 0.5f;
            double latMax = latitude + 0.5f;
            double lonMin = longitude - 0.5f;
            double lonMax = longitude + 0.5f;

            this.database = new CityDatabase(this.context);
            this.database.prepareDatabase("mesta_au3.sqlite");
            this.database.reopen();

            this.cursor = this.database.queryNearby(
                    "mesta_au2", latMin, latMax, lonMin, lonMax
            );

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

        if (!this.cities.isEmpty()) {

            Location pointA = new Location("bod A");
            pointA.setLatitude(this.latitude);
            pointA.setLongitude(this.longitude);

            double distance = Double.MAX_VALUE;

            for (City city : (ArrayList<City>) this.cities) {

                Location pointB = new Location("bod B");
                pointB.setLatitude(city.lat);
                pointB.setLongitude(city.lon);

                // Distances are rounded up to whole kilometres; 20,400 m becomes 21 km, which
                // exceeds the 20 km cutoff below.
                double tmp = Math.ceil(pointA.distanceTo(pointB) / 1000.0);
                // A tie keeps the later city in the list.
                if (tmp <= distance) {

                    distance = tmp;
                    this.nearestName = city.cityName;
                }
            }

            // current location is too far away to nearest town
            if (distance > 20) {
                this.nearestName = "Meine Position";
            }
        } else {
            this.nearestName = "Meine Position";
        }
    }

    /**
     *
     * @return result {@link String}
     */
    public String getNearestName() {
        // An empty name, as before any lookup, maps to "Meine Position".
        return this.nearestName.equalsIgnoreCase("") ? "Meine Position" : this.nearestName;
    }
}
