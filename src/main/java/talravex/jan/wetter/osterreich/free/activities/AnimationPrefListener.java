/*
 * Mirrors a changed animation preference into the settings activity: the parsed flag goes into its
 * animation field, is saved under "animationBool" and sets animationBox to match.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class AnimationPrefListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    AnimationPrefListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Boolean.valueOf gives true only for the text "true", ignoring case; any other value,
        // including an unexpected object's text, gives false.
        activity.animation = Boolean.valueOf(newValue.toString());
        activity.saveBoolean("animationBool", activity.animation);
        activity.animationBox.setChecked(activity.animation);
        // Returning true lets the preference accept and keep the new value.
        return true;
    }
}
