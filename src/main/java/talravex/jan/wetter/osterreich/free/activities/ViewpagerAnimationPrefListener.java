/*
 * Applies a changed viewpager-animation preference: parses the new value into viewpagerAnimation,
 * saves it as "animationViewpagerBool" and syncs viewpagerAnimBox.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class ViewpagerAnimationPrefListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    ViewpagerAnimationPrefListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the text "true", ignoring case, parses as true; anything else turns the setting
        // off.
        activity.viewpagerAnimation = Boolean.valueOf(newValue.toString());
        activity.saveBoolean("animationViewpagerBool", activity.viewpagerAnimation);
        activity.viewpagerAnimBox.setChecked(activity.viewpagerAnimation);
        return true;
    }
}
