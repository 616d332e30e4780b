/*
 * Click handler for the cancel button of the clear-cache confirm dialog. Its only action is
 * cancelling the dialog it was given, so no data is touched.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;

class ClearCacheCancelListener implements View.OnClickListener {
    final ClearCacheDialogListener owner;
    final AlertDialog dialog;

    ClearCacheCancelListener(ClearCacheDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
