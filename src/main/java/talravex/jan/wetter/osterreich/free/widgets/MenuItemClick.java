/*
 * Handles a tap in the list dialog opened by AktualneBigSettingsClickListener, and closes that
 * dialog once the choice is recorded.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class MenuItemClick implements AdapterView.OnItemClickListener {
    final AktualneBigSettingsClickListener owner;
    final AlertDialog dialog;

    MenuItemClick(AktualneBigSettingsClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The tapped list position is stored as dataPos2 on the owner's activity.
        owner.activity.dataPos2 = position;
        // dismiss() closes the dialog without running a cancel listener.
        dialog.dismiss();
    }
}
