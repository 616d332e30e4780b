/*
 * Handles a pick in the city dialog: the tapped row index becomes cityPos, which the service reads
 * to choose a city preference set. The labels then refresh and the dialog closes.
 */
package talravex.jan.wetter.osterreich.free.dashclock;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class CityItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsClickListener owner;
    final AlertDialog dialog;

    CityItemClickListener(SettingsClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        owner.settings.cityPos = position;
        owner.settings.updateLabels();
        dialog.dismiss();
    }
}
