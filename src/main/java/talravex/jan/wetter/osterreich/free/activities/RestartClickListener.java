/*
 * Opens the settings activity's license dialog when its preference is clicked and reports the
 * click as handled.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class RestartClickListener implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    RestartClickListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showLicenseDialog();
        return true;
    }
}
