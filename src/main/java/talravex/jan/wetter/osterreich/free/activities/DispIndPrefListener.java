/*
 * Applies a changed dispInd preference to the settings activity, saving it as "dispIndBool",
 * syncing dispIndBox and showing the restartaplikacie string as a toast.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

import talravex.jan.wetter.osterreich.free.R;

class DispIndPrefListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    DispIndPrefListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.dispInd = Boolean.valueOf(newValue.toString());
        activity.saveBoolean("dispIndBool", activity.dispInd);
        activity.dispIndBox.setChecked(activity.dispInd);
        activity.showToast(activity.getResources().getString(R.string.restartaplikacie));
        // The toast appears on every accepted change, whether the flag was switched on or off;
        // true accepts the change.
        return true;
    }
}
