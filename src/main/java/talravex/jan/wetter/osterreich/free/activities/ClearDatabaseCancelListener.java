/*
 * Click handler for the cancel button of the clear-database confirm dialog. It only cancels the
 * dialog it was given, and no files are touched.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;

class ClearDatabaseCancelListener implements View.OnClickListener {
    final ClearDatabaseDialogListener owner;
    final AlertDialog dialog;

    ClearDatabaseCancelListener(ClearDatabaseDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
