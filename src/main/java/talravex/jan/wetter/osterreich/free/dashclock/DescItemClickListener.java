/*
 * Handles a pick in the description dialog: the tapped index becomes descPos, which indexes the
 * same list as the title. The labels then refresh and the dialog closes, without saving.
 */
package talravex.jan.wetter.osterreich.free.dashclock;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class DescItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsClickListener owner;
    final AlertDialog dialog;

    DescItemClickListener(SettingsClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        owner.settings.descPos = position;
        owner.settings.updateLabels();
        dialog.dismiss();
    }
}
