/*
 * Preference click handler that opens this app's Play store listing, where the user can rate it.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

/**
 * Opens the app's store page, where it can be rated.
 */
class GooglePlusPageClickListener implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    GooglePlusPageClickListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Appending getPackageName() makes the link point to whichever package is installed, with
        // no hard-coded id.
        activity.openUrl("https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        return true;
    }
}
