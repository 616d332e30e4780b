/*
 * Keeps the autostart flag in step with its settings checkbox. On each change it stores the flag
 * on the activity, ticks the box and saves it under poSpusteni.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class AutostartChangeListener implements Preference.OnPreferenceChangeListener {

    final Activity_Nastavenia activity;

    AutostartChangeListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Boolean.valueOf yields true only for the text "true", ignoring case. Any other value
        // becomes false.
        activity.autostart = Boolean.valueOf(newValue.toString());
        activity.autostartBox.setChecked(activity.autostart);
        activity.saveBoolean("poSpusteni", activity.autostart);
        // True lets the preference accept the new value.
        return true;
    }
}
