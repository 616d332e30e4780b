/*
 * Opens the author dialog when its preference is clicked; returning false marks the click as
 * unhandled, so the preference's default click handling still runs.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class SettingsItemClickListener implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    SettingsItemClickListener(final Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showAuthorDialog();
        return false;
    }
}
