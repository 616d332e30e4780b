/*
 * Starts a weather data download for the clock widget settings, but only with a network connection
 * and after a city has been picked, which sets stateFlag. The network check comes first, and each
 * missing condition shows its own snackbar.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

import talravex.jan.wetter.osterreich.free.R;

class UpdateDataClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_Cas_WidgetNastavenia activity;

     UpdateDataClickListener(Activity_Regiopocasie_Cas_WidgetNastavenia activity_Regiopocasie_Cas_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Cas_WidgetNastavenia;
    }

    public void onClick(View view) {
        if (this.activity.isNetworkAvailable()) {
            if (this.activity.stateFlag) {
                // Locking rotation stops a screen turn from recreating the activity while the
                // update is running.
                this.activity.setRotationLocked(true);
                this.activity.progressDialog.show();
                this.activity.updateText.setText(this.activity.getResources().getString(R.string.udajesaaktualizuju));
                this.activity.startWeatherUpdate();
                return;
            }
            this.activity.showSnackbar(this.activity.getResources().getString(R.string.widget_choose_city));
            return;
        }
        this.activity.showSnackbar(this.activity.getResources().getString(R.string.pripojtesakinternetu));
    }
}
