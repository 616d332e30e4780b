/*
 * Handles the rating dialog's confirm button by opening the app's store page, built from its
 * package name, with an ACTION_VIEW intent.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import talravex.jan.wetter.osterreich.free.R;

class RateOkClickListener implements View.OnClickListener {
    final AppBaseActivity activity;
    final AlertDialog dialog;

    RateOkClickListener(final AppBaseActivity activity, final AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // When offline, only a message is shown: the flag stays unset and the dialog stays open,
        // so the user can retry once connected.
        if (activity.isNetworkAvailable()) {
            activity.editor = activity.preferences.edit();
            activity.editor.putBoolean("ohodnotenieBoolean", true);
            activity.editor.apply();

            // The store address ends with the installed package name, so each build points to its
            // own listing.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(rateApp);
            dialog.cancel();
        } else {
            activity.showMessage(activity.getResources().getString(R.string.pripojtesakinternetu));
        }
    }
}
