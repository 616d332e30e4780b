package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

/**
 * Syncs the location background checkbox with its stored flag; returning true lets the preference
 * keep the new value.
 */
class LocationBgPrefListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    LocationBgPrefListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.locationBgEnabled = Boolean.valueOf(newValue.toString());
        activity.locationBgCheckBox.setChecked(activity.locationBgEnabled);
        // Stored under "updateLocationBgBool"; renaming this key stops earlier saved values being
        // read under the new name.
        Activity_Nastavenia.savePreference(activity, "updateLocationBgBool", activity.locationBgEnabled);
        return true;
    }
}
