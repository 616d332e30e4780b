/*
 * Stores a changed full-screen preference in Activity_Nastavenia.fullScreen, saves it as
 * "celaobrazovka", syncs fullscreenBox and shows the restartaplikacie string as a toast.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

import talravex.jan.wetter.osterreich.free.R;

class FullScreenPrefListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    FullScreenPrefListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // fullScreen is static, so the new value is held on the class and seen by every
        // Activity_Nastavenia instance, not only this one.
        Activity_Nastavenia.fullScreen = Boolean.valueOf(newValue.toString());
        activity.saveBoolean("celaobrazovka", Activity_Nastavenia.fullScreen);
        activity.fullscreenBox.setChecked(Activity_Nastavenia.fullScreen);
        activity.showToast(activity.getResources().getString(R.string.restartaplikacie));
        return true;
    }
}
