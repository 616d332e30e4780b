package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class QuickViewCity2Listener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    QuickViewCity2Listener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        activity.quickViewCity2 = Boolean.valueOf(newValue.toString());
        activity.quickViewCity2Preference.setChecked(activity.quickViewCity2);
        Activity_Nastavenia.access$6200(activity, "rychlyprehladCity2", activity.quickViewCity2);
        return false;
    }
}
