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
        activity.notificationsEnabled = Boolean.valueOf(newValue.toString());
        activity.notificationsPreference.setChecked(activity.notificationsEnabled);
        Activity_Nastavenia.access$6200(activity, "notifikacieBoolean", activity.notificationsEnabled);
        if (activity.notificationsPreference.isChecked()) {
            activity.weatherNotifier = new WeatherNotifier(activity);
            activity.weatherNotifier.loadWeather();
            activity.weatherNotifier.updateNotification();
        } else {
            activity.weatherNotifier = new WeatherNotifier(activity);
            activity.weatherNotifier.cancelNotification();
        }
        return false;
    }
}
