/*
 * Click handler for the cancel button of the image-cache confirm dialog. It only cancels the
 * dialog it holds, and the image caches stay as they are.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;

class ClearImagesCancelListener implements View.OnClickListener {
    final ClearImagesDialogListener owner;
    final AlertDialog dialog;

    ClearImagesCancelListener(ClearImagesDialogListener owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
