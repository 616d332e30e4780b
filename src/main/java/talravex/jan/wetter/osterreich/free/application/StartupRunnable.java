package talravex.jan.wetter.osterreich.free.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.securepreferences.SecurePreferences;

import talravex.jan.wetter.osterreich.free.services.MyService;

import java.util.Random;

/**
 * Runs once the application is set up: arms the automatic update that the settings switch on, and
 * brings back the weather notifications that the settings switch on, as the settings screen shows them.
 */
class StartupRunnable implements Runnable {
    final MyApp app;

    StartupRunnable(MyApp app) {
        this.app = app;
    }

    @Override
    public void run() {
        SecurePreferences prefs = new SecurePreferences(app);
        if (prefs.getBoolean("automatickaaktualizacia_iMeteo", true)) {
            // the settings' alarm: same PendingIntent, so it replaces theirs rather than adding one
            ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, 3000,
                    prefs.getInt("velkostIntervaluObnovyUdajov", 3600000) + new Random().nextInt(60000),
                    PendingIntent.getService(app, 0, new Intent(app, MyService.class), 0));
        }
        MyService.refreshNotifications(app, prefs);
    }
}
