/*
 * Stores the city the user picked from geocoding search results into shared preferences, then
 * confirms with a toast and closes the picker dialog. The activity's cityType chooses which of
 * three key sets is written: the location keys, the "1" keys or the "2" keys, each also updating
 * the matching preference summary. For each pick the nearest regional database entry and the
 * nearest current-conditions entry are looked up on the activity, and their names, image data,
 * ids, URLs and display flag are copied into the chosen keys. The geocode task must already hold
 * results, since the tapped position indexes straight into them.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.City;
import talravex.jan.wetter.osterreich.free.models.RegiopocasieItem;

/**
 * Item-click handler for the search-results list, holding the settings activity whose fields it
 * reads and writes, and the dialog it dismisses after a pick.
 */
class CityItemClickListener2 implements AdapterView.OnItemClickListener {
    final Activity_Nastavenia activity;
    final AlertDialog dialog;

    CityItemClickListener2(Activity_Nastavenia activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The list position is used as an index into the geocode task's result list, so the list
        // must show those results in the same order.
        City city = (City) activity.geocodeTask.getResults().get(position);
        // A cityType matching none of the three branches writes nothing, but the toast and dismiss
        // below still run.
        if (activity.cityType == CityType.CITY_LOCATION) {
            int databasePosition = activity.findNearestRegioIndex((float) city.lat, (float) city.lon);
            // In this branch the current-conditions lookup uses the picked city's own coordinates,
            // passed as strings built by concatenation, e.g. 48.2 becomes "48.2".
            int cityLonLatPosition = activity.findNearestAktualneIndex("" + city.lat, "" + city.lon);
            activity.editor = activity.prefs.edit();
            activity.editor.putInt("gpsPosInt", 1);
            activity.editor.putString("manualName", city.cityName);
            // The same regioList entry at databasePosition supplies the database name, image URL
            // and image name, so all three stay consistent with one region.
            activity.editor.putString("manualDatabase", ((RegiopocasieItem) activity.regioList.get(databasePosition)).databaseName);
            activity.editor.putString("manualPosLatitude", "" + city.lat);
            activity.editor.putString("manualPosLongitude", "" + city.lon);
            activity.editor.putString("manualImgurl", ((RegiopocasieItem) activity.regioList.get(databasePosition)).imageUrl);
            activity.editor.putString("manualImgname", ((RegiopocasieItem) activity.regioList.get(databasePosition)).imageName);
            activity.editor.putString("manualAktualneCityId", activity.aktualneCityIds[cityLonLatPosition]);
            activity.editor.putString("manualAktualneUrl", activity.aktualneUrls[cityLonLatPosition]);
            // The state string must parse as an integer, or parseInt throws a
            // NumberFormatException; only the value 1 gives true.
            activity.editor.putBoolean("manualImgDisplayurl", Integer.parseInt(activity.aktualneStates[cityLonLatPosition]) == 1);
            activity.editor.apply();
            activity.gpsPositionPref.setSummary(city.cityName);
        } else if (activity.cityType == CityType.CITY_PRIMARY) {
            int databasePosition = activity.findNearestRegioIndex((float) city.lat, (float) city.lon);
            // Here the current-conditions lookup uses the nearest region's stored coordinates
            // rather than the picked city's own, which are still saved separately under lat1 and
            // lon1.
            int cityLonLatPosition = activity.findNearestAktualneIndex(((RegiopocasieItem) activity.regioList.get(databasePosition)).latitude, ((RegiopocasieItem) activity.regioList.get(databasePosition)).longitude);
            activity.editor = activity.prefs.edit();
            activity.editor.putString("nazov1", city.cityName);
            activity.editor.putString("databazovyNazov1", ((RegiopocasieItem) activity.regioList.get(databasePosition)).databaseName);
            activity.editor.putString("lat1", "" + city.lat);
            activity.editor.putString("lon1", "" + city.lon);
            activity.editor.putString("imgurl1", ((RegiopocasieItem) activity.regioList.get(databasePosition)).imageUrl);
            activity.editor.putString("imgname1", ((RegiopocasieItem) activity.regioList.get(databasePosition)).imageName);
            activity.editor.putString("aktualne_cityid1", activity.aktualneCityIds[cityLonLatPosition]);
            activity.editor.putString("aktualne_url1", activity.aktualneUrls[cityLonLatPosition]);
            activity.editor.putBoolean("imgnameDisplay1", Integer.parseInt(activity.aktualneStates[cityLonLatPosition]) == 1);
            activity.editor.apply();
            activity.leftSidePref.setSummary(city.cityName);
        } else if (activity.cityType == CityType.CITY_SECONDARY) {
            int databasePosition = activity.findNearestRegioIndex((float) city.lat, (float) city.lon);
            // Mirrors the primary branch, but writes the keys ending in 2 and updates the
            // right-side summary.
            int cityLonLatPosition = activity.findNearestAktualneIndex(((RegiopocasieItem) activity.regioList.get(databasePosition)).latitude, ((RegiopocasieItem) activity.regioList.get(databasePosition)).longitude);
            activity.editor = activity.prefs.edit();
            activity.editor.putString("nazov2", city.cityName);
            activity.editor.putString("databazovyNazov2", ((RegiopocasieItem) activity.regioList.get(databasePosition)).databaseName);
            activity.editor.putString("lat2", "" + city.lat);
            activity.editor.putString("lon2", "" + city.lon);
            activity.editor.putString("imgurl2", ((RegiopocasieItem) activity.regioList.get(databasePosition)).imageUrl);
            activity.editor.putString("imgname2", ((RegiopocasieItem) activity.regioList.get(databasePosition)).imageName);
            activity.editor.putString("aktualne_cityid2", activity.aktualneCityIds[cityLonLatPosition]);
            activity.editor.putString("aktualne_url2", activity.aktualneUrls[cityLonLatPosition]);
            activity.editor.putBoolean("imgnameDisplay2", Integer.parseInt(activity.aktualneStates[cityLonLatPosition]) == 1);
            activity.editor.apply();
            activity.rightSidePref.setSummary(city.cityName);
        }

        // The message is built as the chosen-city string, a space, the city name, ". ", then the
        // restart string.
        Toast.makeText(activity, activity.getResources().getString(R.string.vybralistesimesto) + " "
                + city.cityName + ". "
                + activity.getResources().getString(R.string.restartaplikacie), Toast.LENGTH_SHORT)
                .show();
        dialog.dismiss();
    }
}
