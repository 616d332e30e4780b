/*
 * Opens the developer account's store page through the activity's openUrl, then closes the dialog
 * that held the link.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;

class DeveloperAccountLinkClick implements View.OnClickListener {
    final Activity_Nastavenia activity;
    final AlertDialog dialog;

    DeveloperAccountLinkClick(Activity_Nastavenia activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.activity.openUrl("https://play.google.com/store/apps/developer?id=Sample+Developer");
        // Cancelling comes after openUrl, so the dialog closes once the link has been handed off.
        this.dialog.cancel();
    }
}
