package talravex.jan.wetter.osterreich.free.application;

import android.os.Build;

import com.securepreferences.SecurePreferences;

import talravex.jan.wetter.osterreich.free.notification.WeatherNotification;
import talravex.jan.wetter.osterreich.free.notification.WeatherNotifier;

/**
 * Runs once the application is set up: brings back the weather notifications that the settings
 * switch on, as the settings screen shows them.
 */
class StartupRunnable implements Runnable {
    final MyApp app;

    StartupRunnable(MyApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        SecurePreferences prefs = new SecurePreferences(app);
        if (prefs.getBoolean("notifikacieBoolean", false)) {
            WeatherNotifier notifier = new WeatherNotifier(app);
            notifier.loadWeather();
            notifier.updateNotification();
        }
        if (prefs.getBoolean("notifExpandBoolean", false) && Build.VERSION.SDK_INT >= 16) {
            WeatherNotification notification = new WeatherNotification(app);
            notification.loadData();
            notification.refreshNotification();
        }
    }
}
