/*
 * Starts a data refresh only when the network is available and a city has been picked
 * (updateRequested); otherwise it shows the matching snackbar. Before calling startUpdate, it
 * locks rotation, shows the progress dialog and sets the in-progress status text.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

import talravex.jan.wetter.osterreich.free.R;

class UpdateDataClick implements View.OnClickListener {
    final Activity_Regiopocasie_Daily_WidgetNastavenia activity;

    UpdateDataClick(Activity_Regiopocasie_Daily_WidgetNastavenia activity_Regiopocasie_Daily_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Daily_WidgetNastavenia;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.isNetworkAvailable()) {
            if (this.activity.updateRequested) {
                // Locking rotation keeps a configuration change from recreating the activity while
                // the progress dialog is showing.
                this.activity.setRotationLocked(true);
                this.activity.progressDialog.show();
                this.activity.updateText.setText(this.activity.getResources().getString(R.string.udajesaaktualizuju));
                this.activity.startUpdate();
                return;
            }
            this.activity.showSnackbar(this.activity.getResources().getString(R.string.widget_choose_city));
            return;
        }
        this.activity.showSnackbar(this.activity.getResources().getString(R.string.pripojtesakinternetu));
    }
}
