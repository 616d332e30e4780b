/*
 * Handles the notification checkbox by updating the activity's flag and the checkbox, saving
 * notifikacieBoolean, then creating a fresh WeatherNotifier. When the box is checked, the notifier
 * loads weather and updates the notification; when it is unchecked, it cancels it.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

import talravex.jan.wetter.osterreich.free.notification.WeatherNotifier;

class NotificationPreferenceListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    NotificationPreferenceListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new value is read through toString, so any value other than "true", ignoring case,
        // gives false.
        activity.notifEnabled = Boolean.valueOf(newValue.toString());
        activity.notifBox.setChecked(activity.notifEnabled);
        activity.saveBoolean("notifikacieBoolean", activity.notifEnabled);
        if (activity.notifBox.isChecked()) {
            activity.weatherNotifier = new WeatherNotifier(activity);
            activity.weatherNotifier.loadWeather();
            activity.weatherNotifier.updateNotification();
        } else {
            activity.weatherNotifier = new WeatherNotifier(activity);
            activity.weatherNotifier.cancelNotification();
        }
        // Returning false stops the framework from storing the value itself, which is why the
        // checkbox state and the stored value are set by hand above.
        return false;
    }
}
