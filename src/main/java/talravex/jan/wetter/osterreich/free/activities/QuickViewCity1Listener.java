package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class QuickViewCity1Listener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    QuickViewCity1Listener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.quickViewCity1 = Boolean.valueOf(newValue.toString());
        activity.quickViewCity1Preference.setChecked(activity.quickViewCity1);
        Activity_Nastavenia.access$6200(activity, "rychlyprehladCity1", activity.quickViewCity1);
        return false;
    }
}
