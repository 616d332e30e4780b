/*
 * Handles the pro dialog's confirm button: it sets proDialogBool to stop further pro prompts, then
 * opens the unlock screen and cancels the dialog.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;

class ProOkClickListener implements View.OnClickListener {
    final AppBaseActivity activity;
    final AlertDialog dialog;

    ProOkClickListener(final AppBaseActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.editor = activity.preferences.edit();
        activity.editor.putBoolean("proDialogBool", true);
        activity.editor.apply();

        // The unlock screen starts before the dialog is cancelled, both through the same activity.
        activity.openUnlockContent();
        dialog.cancel();
    }
}
