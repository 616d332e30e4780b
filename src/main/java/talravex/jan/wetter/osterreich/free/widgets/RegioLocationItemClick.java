/*
 * Handles a city choice: it records the city's index, marks that an update was requested, shows
 * the city's name and closes the dialog. It then checks the age of the stored update timestamp for
 * that city's database. From that age it sets the status icon, the status text and citiesLoaded,
 * which SaveWidgetClick requires before it will save.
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

class RegioLocationItemClick implements AdapterView.OnItemClickListener {
    final RegioLocationDialogClick parent;
    final Dialog dialog;

    RegioLocationItemClick(RegioLocationDialogClick regioLocationDialogClick, Dialog dialog) {
        this.parent = regioLocationDialogClick;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.parent.activity.selectedCity = i;
        this.parent.activity.updateRequested = true;
        this.parent.activity.cityText.setText(((RegiopocasieItem) this.parent.activity.cities.get(this.parent.activity.selectedCity)).name);
        this.dialog.cancel();
        // Any exception in the status check is ignored and leaves the status views and
        // citiesLoaded unchanged, although the city, the flag and the name above were already set.
        try {
            // The key joins a fixed prefix with the city's databaseName. A city that was never
            // updated gets an old fallback string, so it reads as stale.
            String string = this.parent.activity.prefs.getString("datumAktualizacie2Regiopocasie" + ((RegiopocasieItem) this.parent.activity.cities.get(this.parent.activity.selectedCity)).databaseName, "01.01.2000, 00:00");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy, HH:mm", Locale.getDefault());
            Date date = new Date();
            Date parse;
            try {
                parse = simpleDateFormat.parse(string);
            } catch (ParseException e) {
                // A string that cannot be parsed becomes the epoch, which also counts as stale.
                parse = new Date(0);
            }
            // Data counts as current when it was updated within the last 24 hours
            if (date.getTime() - (parse != null ? parse.getTime() : 0) <= 86400000) {
                this.parent.activity.updateStateImage.setImageResource(R.drawable.text_correct);
                this.parent.activity.updateText.setText(this.parent.activity.getResources().getString(R.string.widget_update_data_no));
                this.parent.activity.citiesLoaded = true;
                return;
            }
            // A false citiesLoaded makes SaveWidgetClick show a snackbar instead of saving.
            this.parent.activity.updateStateImage.setImageResource(R.drawable.text_wrong);
            this.parent.activity.updateText.setText(this.parent.activity.getResources().getString(R.string.widget_update_data_yes));
            this.parent.activity.citiesLoaded = false;
        } catch (Exception e2) {
        }
    }
}
