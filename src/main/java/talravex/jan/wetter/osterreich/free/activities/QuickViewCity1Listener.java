/*
 * Handles the first city's quick-view checkbox by parsing the new value, updating the field and
 * the checkbox, and saving rychlyprehladCity1. It returns false, so the framework itself stores
 * nothing and the manual save holds the value.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class QuickViewCity1Listener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    QuickViewCity1Listener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.quickView1 = Boolean.valueOf(newValue.toString());
        activity.quickView1Box.setChecked(activity.quickView1);
        activity.saveBoolean("rychlyprehladCity1", activity.quickView1);
        return false;
    }
}
