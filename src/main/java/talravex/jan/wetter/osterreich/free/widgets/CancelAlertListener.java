/*
 * Closes the given AlertDialog by cancelling it when the attached view is clicked.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class CancelAlertListener implements View.OnClickListener {
    final AktualneBigSettingsClickListener owner;
    final AlertDialog dialog;

    CancelAlertListener(AktualneBigSettingsClickListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // cancel() also triggers any cancel listener set on the dialog.
        dialog.cancel();
    }
}
