/*
 * Applies a changed close-app preference: the parsed flag goes into the activity's closeApp field,
 * is saved as "closeAppBool" and drives closeAppBox.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class CloseAppPrefListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    CloseAppPrefListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Any value whose text is not "true" (case ignored) becomes false.
        activity.closeApp = Boolean.valueOf(newValue.toString());
        activity.saveBoolean("closeAppBool", activity.closeApp);
        activity.closeAppBox.setChecked(activity.closeApp);
        return true;
    }
}
