/*
 * Turns a free-text address into a list of City objects built from a Google-style geocoding JSON
 * reply. The execute argument flows from doInBackground to runInBackground to geocode, which
 * URL-encodes it, fetches the reply through fetchJson and hands the text to parseResponse, which
 * fills results. The body length is added to the "dataSizeFloat" running total in
 * SecurePreferences, the same key that ImageDownloadTask increments. owner gets
 * onStateChanged(true) on every completion, so listeners must check getResults for null or an
 * empty list.
 */
package talravex.jan.wetter.osterreich.free.task;

import android.content.Context;
import android.os.AsyncTask;

import com.securepreferences.SecurePreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.callbacks.OnStateChangeListener;
import talravex.jan.wetter.osterreich.free.models.City;

/**
 * Geocodes an address through the geocoding service (Google Geocoding form) of the data server. Results are read with getResults() after
 * owner is notified.
 */
public class GeocodeTask extends AsyncTask<String, Void, String> {

    private Context context;
    /**
     * Stays null until parseResponse runs. After that it holds a fresh list, which is empty if the
     * reply could not be parsed.
     */
    private ArrayList results;
    private boolean foundLocality;

    // callback
    public OnStateChangeListener owner;

    /**
     * Inits fields.
     *
     * @param context {@link Context}
     */
    public GeocodeTask(Context context) {
        this.context = context;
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
     * @param address {@link String}
     */
    public void geocode(String address) {

        try {

            // Encoding makes the address fit a query parameter; for example, "Graz Austria"
            // becomes "Graz+Austria".
            address = URLEncoder.encode(address, "UTF-8");
            // A failed or non-200 request yields an empty string, which parseResponse turns into
            // an empty result list.
            String json = fetchJson(address);

            parseResponse(json);

        } catch (Exception e) {
        }
    }

    /**
     * @param json {@link String}
     */
    private void parseResponse(String json) {

        // Any JSON error ends parsing silently; cities added before the failing result stay in
        // results.
        try {

            this.results = new ArrayList();
            this.results.clear();
            foundLocality = false;

            JSONObject jsonObject = new JSONObject(json);
            JSONArray resultsArray = jsonObject.getJSONArray("results");

            for (int i = 0; i < resultsArray.length(); i++) {

                City city = new City();
                // Reset for each result so every result picks its own name.
                foundLocality = false;

                JSONObject object = resultsArray.getJSONObject(i);
                JSONArray components = object.getJSONArray("address_components");

                // Components are scanned in reply order, and the first one carrying any of the
                // four listed types supplies short_name as the city name. For a first component
                // typed ["route"] and a second typed ["locality","political"], the second is used.
                // If none match, cityName keeps whatever value a new City has.
                for (int j = 0; j < components.length(); j++) {

                    JSONObject component = components.getJSONObject(j);
                    component.getString("long_name");
                    String shortName = component.getString("short_name");
                    JSONArray types = component.getJSONArray("types");

                    for (int k = 0; k < types.length(); k++) {

                        // check whether object is locality
                        if (types.getString(k).equalsIgnoreCase("locality")
                                || types.getString(k).equalsIgnoreCase("natural_feature")
                                || types.getString(k).equalsIgnoreCase("political")
                                || types.getString(k).equalsIgnoreCase("establishment")) {

                            city.cityName = shortName;
                            foundLocality = true;
                            break;
                        }
                    }
                    // Leaves the component loop once a name is set, since the inner break only
                    // ends the type loop.
                    if (foundLocality) break;
                }

                // Coordinates come from geometry.location, whose lng key is stored as lon.
                JSONObject object1 = object.getJSONObject("geometry");
                JSONObject object2 = object1.getJSONObject("location");
                city.lat = object2.getDouble("lat");
                city.lon = object2.getDouble("lng");

                this.results.add(city);
            }

        } catch (Exception e) {
        }
    }

    /**
     * @param address {@link String}
     */
    private String fetchJson(String address) {

        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet;
        // The encoded address fills the %s placeholder; Locale.ROOT keeps the formatting
        // independent of the device language.
        httpGet = new HttpGet(String.format(Locale.ROOT,
                context.getString(R.string.server_url) + "/maps/api/geocode/json?address=%s&key=YOUR_API_KEY",
                address
        ));

        try {

            HttpResponse response = client.execute(httpGet);
            StatusLine status = response.getStatusLine();
            // Only a 200 response body is read; any other status leaves the builder empty.
            if (status.getStatusCode() == 200) {

                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                // readLine strips line breaks, so the body is joined into one line, which JSON
                // parsing tolerates.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                // The recorded size is the character count of the joined body without line breaks,
                // not a byte count.
                saveDataSize(builder.length());
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            // Shutting down the connection manager in finally releases the client's connections
            // whether or not the request succeeded.
            client.getConnectionManager().shutdown();
        }
        return builder.toString();
    }

    /**
     * @return result {@link String}
     */
    protected String runInBackground(String... params) {

        try {
            // Only the first parameter is used. With no parameters, the index error is caught and
            // results stays null.
            geocode(params[0]);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Notify caller that task is finished.
     *
     * @param result {@link String}
     */
    protected void notifyFinished(String result) {
        super.onPostExecute(result);
        owner.onStateChanged(true);
    }

    /**
     * Save amount of transferred data.
     *
     * @param size float
     */
    private void saveDataSize(float size) {

        SecurePreferences preferences = new SecurePreferences(context);
        SecurePreferences.Editor editor = preferences.edit();
        // Reads the stored total, defaulting to 0, and writes back the sum, so each call adds to
        // earlier transfers.
        editor.putFloat("dataSizeFloat", preferences.getFloat("dataSizeFloat", 0) + size);
        editor.commit();
    }

    /**
     * @return result {@link ArrayList}
     */
    public ArrayList getResults() {
        return this.results;
    }
}
