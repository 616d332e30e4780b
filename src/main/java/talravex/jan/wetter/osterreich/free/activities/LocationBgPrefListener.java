/*
 * Applies a changed updateLocationBg preference: sets the activity's flag, ticks updateLocationBox
 * and saves the value as "updateLocationBgBool".
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class LocationBgPrefListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    LocationBgPrefListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the text "true", ignoring case, parses as true.
        activity.updateLocationBg = Boolean.valueOf(newValue.toString());
        activity.updateLocationBox.setChecked(activity.updateLocationBg);
        activity.saveBoolean("updateLocationBgBool", activity.updateLocationBg);
        return true;
    }
}
