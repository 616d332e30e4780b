/*
 * Reacts to a city picked from the location dialog. It stores the index, shows the city name and
 * closes the dialog. It then checks when that city's data was last updated and marks the data as
 * usable only if it is at most 24 hours old, which is the flag the finish button checks.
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

class HourlyCitySelectListener implements AdapterView.OnItemClickListener {
    final LocationDialogOpener outer;
    final Dialog dialog;

    HourlyCitySelectListener(LocationDialogOpener outer, Dialog dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is used directly as the index into cities, so the adapter must list
        // cities in the same order.
        outer.activity.cityIndex = position;
        outer.activity.ready = true;
        outer.activity.cityText.setText(outer.activity.cities.get(outer.activity.cityIndex).name);
        dialog.cancel();

        // Any exception in the freshness check is swallowed, and dataLoaded and the status views
        // keep their earlier values.
        try {
            // The key is the prefix plus the city's databaseName. The default date makes a city
            // that was never updated count as stale.
            String naposledyAktualizovane = outer.activity.prefs.getString("datumAktualizacie2Regiopocasie" + outer.activity.cities.get(outer.activity.cityIndex).databaseName, "01.01.2000, 00:00");

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
            Date now = new Date();
            Date data;
            try {
                data = dateFormat.parse(naposledyAktualizovane);
            } catch (ParseException ignored) {
                // An unparsable date falls back to the epoch, which also counts as stale.
                data = new Date(0);
            }
            long datumUdaje = data != null ? data.getTime() : 0;

            // data older than 24 hours must be refreshed first
            if (now.getTime() - datumUdaje > 86400000L) {
                // For example, data saved yesterday at 10:00 and checked today at 11:00 is 25
                // hours old, above 86400000 ms, so it is stale. An age of exactly 24 hours still
                // counts as fresh.
                outer.activity.updateStateImage.setImageResource(R.drawable.text_wrong);
                outer.activity.updateText.setText(outer.activity.getResources().getString(R.string.widget_update_data_yes));
                outer.activity.dataLoaded = false;
            } else {
                outer.activity.updateStateImage.setImageResource(R.drawable.text_correct);
                outer.activity.updateText.setText(outer.activity.getResources().getString(R.string.widget_update_data_no));
                outer.activity.dataLoaded = true;

            }
        } catch (Exception ignored) {}
    }
}
