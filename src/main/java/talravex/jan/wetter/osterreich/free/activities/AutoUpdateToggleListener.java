/*
 * Reacts to the auto-update switch in the settings screen: it stores the new state, syncs the
 * checkbox, and schedules or cancels the repeating update alarm on the activity's pendingIntent.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.app.AlarmManager;
import android.content.Context;
import android.preference.Preference;

import java.util.Random;

class AutoUpdateToggleListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    AutoUpdateToggleListener(final Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // Boolean.valueOf gives true only for the text true in any letter case; any other value
        // turns updates off.
        activity.autoUpdate = Boolean.valueOf(value.toString());
        activity.autoUpdateBox.setChecked(activity.autoUpdate);
        activity.updateInterval = activity.prefs.getInt("velkostIntervaluObnovyUdajov", 3600000);
        activity.saveBoolean("automatickaaktualizacia_iMeteo", activity.autoUpdate);
        if (activity.autoUpdate) {
            // Random offset spreads the update alarms over up to a minute
            Random generuj = new Random();
            // Example: a stored interval of 3600000 ms plus an offset of 42000 gives a repeat
            // every 3642000 ms; the offset ranges from 0 to 59999 and is added to the activity's
            // field.
            int offset = generuj.nextInt(60000);
            activity.updateInterval += offset;
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP reads 3000 as milliseconds since the epoch, a time already past, so the
            // first alarm fires right away.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                    3000,
                    activity.updateInterval, activity.pendingIntent);
        } else {
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(activity.pendingIntent);
        }

        // Returning true lets the preference store the new value.
        return true;
    }
}
