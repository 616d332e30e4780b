/*
 * Copies a change of the live-wallpaper switch into the activity field, its checkbox and stored
 * preferences, then asks the activity to refresh the wallpaper.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class LiveWallpaperChangeListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    LiveWallpaperChangeListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        this.activity.liveWallpaper = Boolean.valueOf(newValue.toString());
        this.activity.liveWallpaperBox.setChecked(this.activity.liveWallpaper);
        this.activity.saveBoolean("liveWallpaperSimple", this.activity.liveWallpaper);
        this.activity.refreshWallpaper();
        // Returning true also lets the framework store the new value under the preference's own
        // key.
        return true;
    }
}
