/*
 * Closes the given dialog through cancel() when the bound view is clicked, so a cancel listener on
 * that dialog would run as well as the dismissal.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class CancelChoiceDialogClickListener implements View.OnClickListener {
    final SettingsClickListener3 owner;
    final AlertDialog dialog;

    CancelChoiceDialogClickListener(SettingsClickListener3 owner, AlertDialog dialog) { this.owner = owner; this.dialog = dialog; }

    @Override
    public void onClick(View v) { dialog.cancel(); }
}
