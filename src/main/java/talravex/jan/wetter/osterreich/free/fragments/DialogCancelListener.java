/*
 * Closes the given dialog by cancelling it when the clicked view is tapped; IncaceFragment
 * attaches it to the OK button of its one-time dialog.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final IncaceFragment fragment;
    final AlertDialog dialog;

    DialogCancelListener(IncaceFragment fragment, AlertDialog dialog)
    {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
