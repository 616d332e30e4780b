/*
 * Copies a change of the regional-city switch into the activity field, its checkbox and stored
 * preferences.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class RegioCityChangeListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    RegioCityChangeListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        this.activity.regioCity = Boolean.valueOf(newValue.toString());
        this.activity.regioCityBox.setChecked(this.activity.regioCity);
        this.activity.saveBoolean("regioCityBoolean", this.activity.regioCity);
        // false stops the framework from also applying the value, since the checkbox was already
        // set by hand above.
        return false;
    }
}
