/*
 * Preference click handler that opens the developer's social page through the settings activity's
 * openUrl.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

/**
 * Opens the developer's Facebook page.
 */
class FacebookPageClickListener implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    FacebookPageClickListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.openUrl("https://www.facebook.com/SampleDeveloper");
        // Returning true marks the click as handled for the preference framework.
        return true;
    }
}
