/*
 * Click handler that only cancels the dialog it was built with and leaves the activity state
 * untouched.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final Activity_Nastavenia activity;
    final AlertDialog dialog;

    DialogCancelListener(Activity_Nastavenia activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // cancel() rather than dismiss() also fires any OnCancelListener set on the dialog.
        this.dialog.cancel();
    }
}
