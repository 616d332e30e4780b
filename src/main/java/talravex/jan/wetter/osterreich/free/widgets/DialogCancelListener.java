/*
 * Cancel button of a colour picker dialog: closes the dialog and leaves every colour and
 * preference as it was.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {

    final ColorPickerDialogClickListener owner;
    final AlertDialog alertD;

    DialogCancelListener(ColorPickerDialogClickListener owner, AlertDialog alertD) {
        this.owner = owner;
        this.alertD = alertD;
    }

    @Override
    public void onClick(View v) {
        alertD.cancel();
    }
}
