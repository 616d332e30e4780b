/*
 * Handles the second city's quick-view checkbox like the first, saving rychlyprehladCity2. It
 * returns false so only the manual save and the checkbox update take effect.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class QuickViewCity2Listener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    QuickViewCity2Listener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.quickView2 = Boolean.valueOf(newValue.toString());
        activity.quickView2Box.setChecked(activity.quickView2);
        activity.saveBoolean("rychlyprehladCity2", activity.quickView2);
        return false;
    }
}
