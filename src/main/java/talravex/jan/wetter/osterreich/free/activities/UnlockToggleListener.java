/*
 * Reacts to the unlock-update switch: only the text true in any letter case means on. It then
 * syncs the checkbox and saves the value under updateUnlock, and returning true accepts the
 * change.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class UnlockToggleListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    UnlockToggleListener(final Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        activity.updateUnlock = Boolean.valueOf(value.toString());
        activity.updateUnlockBox.setChecked(activity.updateUnlock);
        activity.saveBoolean("updateUnlock", activity.updateUnlock);
        return true;
    }
}
