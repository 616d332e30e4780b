/*
 * Handles a change of the stats-collection switch by copying the new value into the activity
 * field, its checkbox and stored preferences, then tells the user that a restart is needed.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

import talravex.jan.wetter.osterreich.free.R;

class CollectStatsChangeListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    CollectStatsChangeListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        this.activity.collectStats = Boolean.valueOf(newValue.toString());
        this.activity.collectDataBox.setChecked(this.activity.collectStats);
        this.activity.saveBoolean("collectStatsBool", this.activity.collectStats);
        this.activity.showToast(this.activity.getResources().getString(R.string.restartaplikacie));
        // Returning false tells the framework not to apply the change itself, since the checkbox
        // was already set above.
        return false;
    }
}
