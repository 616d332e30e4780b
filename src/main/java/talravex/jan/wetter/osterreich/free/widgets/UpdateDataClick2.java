/*
 * Starts a data load from the widget settings screen only when the network is available and a city
 * has been picked. Otherwise it shows a snackbar with the message for whichever check failed, the
 * network check coming first.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.view.View;

import talravex.jan.wetter.osterreich.free.R;

class UpdateDataClick2 implements View.OnClickListener {
    final Activity_Regiopocasie_WidgetNastavenia activity;

    UpdateDataClick2(Activity_Regiopocasie_WidgetNastavenia activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isNetworkAvailable()) {
            // updateRequested is set by CityItemClick when a city is tapped in the list.
            if (activity.updateRequested) {
                // Rotation is locked and the progress dialog is shown before startDataLoad runs.
                activity.setRotationLocked(true);
                activity.progressDialog.show();
                activity.updateText.setText(activity.getResources().getString(R.string.udajesaaktualizuju));
                activity.startDataLoad();
            } else {
                activity.showSnackbar(activity.getResources().getString(R.string.widget_choose_city));
            }
        } else {
            activity.showSnackbar(activity.getResources().getString(R.string.pripojtesakinternetu));
        }
    }
}
