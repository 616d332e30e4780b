/*
 * Preference click handler that asks the settings activity to show its data usage dialog.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

/**
 * Opens the data usage dialog.
 */
class DataSizeClickListener implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    DataSizeClickListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.showDataSizeDialog();
        // Returning true tells the preference framework that the click was handled.
        return true;
    }
}
