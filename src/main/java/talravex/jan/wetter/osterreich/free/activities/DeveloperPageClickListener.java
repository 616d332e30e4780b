/*
 * Preference click handler that opens the developer's page in the Play store through the settings
 * activity's openUrl.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

/**
 * Opens the developer's page in the store.
 */
class DeveloperPageClickListener implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    DeveloperPageClickListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.openUrl("https://play.google.com/store/apps/developer?id=Sample+Developer");
        // Returning true marks the click as handled, so no default preference action follows.
        return true;
    }
}
