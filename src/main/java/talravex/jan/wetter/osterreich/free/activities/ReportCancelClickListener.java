/*
 * Closes the error-report dialog; nothing is validated or sent, and the stored form values are
 * left unchanged.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.view.View;

class ReportCancelClickListener implements View.OnClickListener {
    final AppBaseActivity activity;
    final AlertDialog dialog;

    ReportCancelClickListener(final AppBaseActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
