/*
 * Handles a pick in the status dialog: it stores the tapped index as statusPos, refreshes the
 * labels to show the new entry and dismisses the dialog. Nothing is saved here.
 */
package talravex.jan.wetter.osterreich.free.dashclock;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class StatusItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsClickListener owner;
    final AlertDialog dialog;

    StatusItemClickListener(SettingsClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        owner.settings.statusPos = position;
        owner.settings.updateLabels();
        dialog.dismiss();
    }
}
