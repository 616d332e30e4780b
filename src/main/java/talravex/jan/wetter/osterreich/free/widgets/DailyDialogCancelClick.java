/*
 * OK button of the daily text settings dialog: it only closes the dialog, because each checkbox
 * row and seek bar saves its value the moment it changes.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.AlertDialog;
import android.view.View;

class DailyDialogCancelClick implements View.OnClickListener {
    final DailySettingsClick parent;
    final AlertDialog dialog;

    DailyDialogCancelClick(DailySettingsClick dailySettingsClick, AlertDialog alertDialog) {
        this.parent = dailySettingsClick;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
