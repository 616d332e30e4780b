/*
 * Records the tapped position in dataPos3 and dismisses the dialog. Nothing is written to
 * preferences here, so the choice is held only in that field.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ThirdOptionItemClickListener implements AdapterView.OnItemClickListener {
    final SettingsClickListener3 owner;
    final AlertDialog dialog;

    ThirdOptionItemClickListener(SettingsClickListener3 owner, AlertDialog dialog) { this.owner = owner; this.dialog = dialog; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        owner.settingsActivity.dataPos3 = pos;
        dialog.dismiss();
    }
}
