/*
 * Settings click handler that does no work of its own and delegates to the activity's error-report
 * dialog. It returns true so the preference treats the click as handled.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

/**
 * Settings entry that calls the activity's showReportErrorDialog().
 */
class RefreshClickListener implements Preference.OnPreferenceClickListener {

    final Activity_Nastavenia activity;

    RefreshClickListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showReportErrorDialog();
        return true;
    }
}
