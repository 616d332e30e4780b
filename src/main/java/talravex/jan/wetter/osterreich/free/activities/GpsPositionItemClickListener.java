/*
 * Reacts to a row picked in the location-source dialog. Row 0 stores position 0 and shows the
 * saved city name as the summary. Row 1 starts the city search, and any other row only shows a
 * toast. The dialog is dismissed in every branch.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import talravex.jan.wetter.osterreich.free.R;

class GpsPositionItemClickListener implements AdapterView.OnItemClickListener {

    final GpsPositionDialogListener owner;
    final AlertDialog dialog;

    GpsPositionItemClickListener(GpsPositionDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            // A fresh editor is kept in the activity's shared editor field before the write.
            owner.activity.editor = owner.activity.prefs.edit();
            owner.activity.editor.putInt("gpsPosInt", 0);
            owner.activity.editor.apply();
            // The summary falls back to "-" when nazov3 has never been saved.
            owner.activity.gpsPositionPref.setSummary(owner.activity.prefs.getString("nazov3", "-"));
            owner.activity.showToast(owner.activity.getResources().getString(R.string.restartaplikacie));
        } else if (position == 1) {
            // cityType is set before showSearchDialog() so that the later result is handled as a
            // city location.
            owner.activity.cityType = CityType.CITY_LOCATION;
            owner.activity.showSearchDialog();
        } else {
            // Rows beyond 1 store nothing and only show the city_dialog message.
            Toast.makeText(owner.activity, R.string.city_dialog, Toast.LENGTH_SHORT).show();
        }
        // Dismissed after every branch, including after opening the search dialog.
        dialog.dismiss();
    }
}
