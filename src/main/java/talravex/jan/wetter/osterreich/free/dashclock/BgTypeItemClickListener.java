/*
 * Handles a pick in the background-type dialog: it stores the tapped row index as bgTypePos,
 * refreshes the settings labels and closes the dialog. Saving waits for the finish row.
 */
package talravex.jan.wetter.osterreich.free.dashclock;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class BgTypeItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsClickListener owner;
    final AlertDialog dialog;

    BgTypeItemClickListener(SettingsClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        owner.settings.bgTypePos = position;
        owner.settings.updateLabels();
        dialog.dismiss();
    }
}
