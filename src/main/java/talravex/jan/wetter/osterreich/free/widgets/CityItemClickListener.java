/*
 * Handles a tap on a city in the picker list. It records the index as the selected city, sets
 * stateFlag, shows the city name, closes the picker and then checks how old that city's stored
 * data is. That age sets the status icon, the message and dataReady, and SaveWidgetClickListener
 * won't save until dataReady is true.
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
import talravex.jan.wetter.osterreich.free.models.RegiopocasieItem;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final Dialog pickerDialog;
    final CityPickerClickListener parent;

     CityItemClickListener(CityPickerClickListener parent, Dialog dialog) {
        this.parent = parent;
        this.pickerDialog = dialog;
    }

    public void onItemClick(AdapterView<?> adapterView, View view1, int index, long l) {
        this.parent.activity.selectedCity = index;
        // UpdateDataClickListener refuses to fetch data until this flag is set.
        this.parent.activity.stateFlag = true;
        this.parent.activity.cityText.setText(((RegiopocasieItem) this.parent.activity.cities.get(this.parent.activity.selectedCity)).name);
        this.pickerDialog.cancel();
        try {
            // The last update time is stored per city, under a key ending in its databaseName. A
            // city that was never updated falls back to 01.01.2000, which is far older than a day,
            // so it is marked as needing an update.
            String updateDate = this.parent.activity.prefs.getString("datumAktualizacie2Regiopocasie" + ((RegiopocasieItem) this.parent.activity.cities.get(this.parent.activity.selectedCity)).databaseName, "01.01.2000, 00:00");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
            Date currentTime = new Date();
            Date updateDateReal = null;
            try {
                updateDateReal = dateFormat.parse(updateDate);
            } catch (ParseException e) {
                // A stored date that can't be parsed is treated as time 0, so that city also
                // counts as stale.
                updateDateReal = new Date(0);
            }
            long updateDateMs = 0;
            if (updateDateReal != null) {
                updateDateMs = updateDateReal.getTime();
            }
            // Data stored within the last 24 hours needs no update
            if (currentTime.getTime() - updateDateMs <= 86400000) {
                this.parent.activity.updateStateImage.setImageResource(R.drawable.text_correct);
                this.parent.activity.updateText.setText(this.parent.activity.getResources().getString(R.string.widget_update_data_no));
                this.parent.activity.dataReady = true;
            } else {
                this.parent.activity.updateStateImage.setImageResource(R.drawable.text_wrong);
                this.parent.activity.updateText.setText(this.parent.activity.getResources().getString(R.string.widget_update_data_yes));
                this.parent.activity.dataReady = false;
            }
        } catch (Exception e2) {
        }
    }
}
