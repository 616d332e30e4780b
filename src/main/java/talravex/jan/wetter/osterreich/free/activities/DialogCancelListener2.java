/*
 * Click handler that cancels the given dialog; the activity reference it keeps is not read here.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener2 implements View.OnClickListener {
    final Activity_Nastavenia activity;
    final AlertDialog dialog;

    DialogCancelListener2(Activity_Nastavenia activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.cancel();
    }
}
