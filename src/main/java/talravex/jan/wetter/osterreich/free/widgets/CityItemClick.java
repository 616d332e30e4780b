/*
 * Handles a tap in the city list: records the chosen city on the settings activity, closes the
 * dialog, then judges whether stored data for that city is fresh. The tapped city's coordinates
 * pick the nearest entry in the activity's parallel city arrays, and that entry fills a new City.
 * The saved update time is then compared with now, and the status image, status text and
 * dataLoaded flag are set from the result.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.CurrentWeatherDbHelper;
import talravex.jan.wetter.osterreich.free.models.City;

class CityItemClick implements AdapterView.OnItemClickListener {
    final CityListDialogClick owner;
    final Dialog dialog;

    CityItemClick(CityListDialogClick owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {
        // position indexes activity.cities, the same list CityListDialogClick gives the adapter;
        // updateRequested is the flag UpdateDataClick2 checks before it starts a load.
        owner.activity.cityIndex = position;
        owner.activity.updateRequested = true;
        owner.activity.cityText.setText(owner.activity.cities.get(owner.activity.cityIndex).name);
        // The dialog is closed first, so it goes away even when the lookup below throws.
        dialog.cancel();

        try {
            owner.activity.settingsStore = new CurrentWeatherDbHelper(owner.activity);
            owner.activity.database = owner.activity.settingsStore.getWritableDatabase();

            int nearestCityLoc;
            nearestCityLoc = owner.activity.findNearestCity(owner.activity.cities.get(owner.activity.cityIndex).latitude, owner.activity.cities.get(owner.activity.cityIndex).longitude);
            // One findNearestCity index addresses all four parallel arrays; an entry such as
            // "48.2,16.4" gives lat 48.2 and lon 16.4.
            String[] loc = owner.activity.cityLocations[nearestCityLoc].split(",");
            owner.activity.cityInfo = new City();
            owner.activity.cityInfo.cityName = owner.activity.cityNames[nearestCityLoc];
            owner.activity.cityInfo.cityId = owner.activity.cityIds[nearestCityLoc];
            owner.activity.cityInfo.lat = Double.parseDouble(loc[0]);
            owner.activity.cityInfo.lon = Double.parseDouble(loc[1]);
            owner.activity.cityInfo.downloadLink = owner.activity.cityUrls[nearestCityLoc];

            String lastUpdateTime2;
            // The key ends with the city's databaseName, so each city keeps its own time; with
            // nothing saved, the far-past default makes the data count as stale.
            lastUpdateTime2 = owner.activity.prefs.getString("datumAktualizacie2Regiopocasie" + owner.activity.cities.get(owner.activity.cityIndex).databaseName, "01.01.2000, 00:00");

            Date lastUpdateDate2;
            SimpleDateFormat formatter2 = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
            Date currentDate = new Date();

            try {
                lastUpdateDate2 = formatter2.parse(lastUpdateTime2);
            } catch (ParseException e) {
                // A parse failure falls back to the epoch, which likewise counts as stale.
                lastUpdateDate2 = new Date(0);
            }

            // The limit in the check below, 86400000, is 24 × 60 × 60 × 1000 ms: an update 23
            // hours ago passes, one 25 hours ago does not.
            long updateSinceResume2 = currentDate.getTime();
            long updatedAt2 = lastUpdateDate2 != null ? lastUpdateDate2.getTime() : 0;

            // ak uz su nahrate data v databaze a od posledneho updatu neuplynul viac ako den
            if (owner.activity.hasMatchingRow("aktualne", "cityid", owner.activity.cityInfo.cityId) && (updateSinceResume2 - updatedAt2 <= 86400000L)) {
                owner.activity.updateStateImage.setImageResource(R.drawable.text_correct);
                owner.activity.updateText.setText(owner.activity.getResources().getString(R.string.widget_update_data_no));
                owner.activity.dataLoaded = true;
            } else {
                owner.activity.updateStateImage.setImageResource(R.drawable.text_wrong);
                owner.activity.updateText.setText(owner.activity.getResources().getString(R.string.widget_update_data_yes));
                owner.activity.dataLoaded = false;
            }
        } catch (Exception e) {
        } finally {
            // Each close has its own try, so a failure closing the database still lets the helper
            // close.
            try {
                if (owner.activity.database != null) {
                    owner.activity.database.close();
                }
            } catch (Exception e) {
            }
            try {
                if (owner.activity.settingsStore != null) {
                    owner.activity.settingsStore.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
