/*
 * Starts Activity_OdomknutObsah when its preference is clicked, launching it through the settings
 * activity's startActivityWithAnimation helper.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.Intent;
import android.preference.Preference;

class UnlockContentClickListener implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    UnlockContentClickListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The intent is built on the application context; only the launch itself goes through the
        // activity.
        Intent unlockIntent = new Intent(activity.getApplicationContext(), Activity_OdomknutObsah.class);
        activity.startActivityWithAnimation(unlockIntent);
        return true;
    }
}
