/*
 * Checks what the Application subclass does at start. The image loader is already set up when the
 * test body runs. A task posted to the main looper shows the current-weather notification and arms
 * the alarm for the automatic update. The test first writes one current-weather row and the
 * preferences that switch the notification on for that place, then idles the looper so the posted
 * task sees them.
 */
package talravex.jan.wetter.osterreich.free.application;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.securepreferences.SecurePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import talravex.jan.wetter.osterreich.free.services.MyService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startConfiguresTheImageLoaderThenArmsTheUpdateAndBringsBackTheSwitchedOnNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application class before the test runs, so MyApp's
        // start-up code has already run.
        assertTrue(app instanceof MyApp);
        assertTrue(ImageLoader.getInstance().isInited());

        SQLiteDatabase db = app.openOrCreateDatabase("db_aktualne.db", Context.MODE_PRIVATE, null);
        // The table is created by hand with the columns of the app's current-weather rows. Its
        // cityid of 11035 is the one the preferences below name.
        db.execSQL("CREATE TABLE aktualne (_id INTEGER PRIMARY KEY, cityid TEXT, cityname TEXT, sunrise TEXT, sunset TEXT,"
                + " description TEXT, temp TEXT, windchill TEXT, pressure TEXT, humidity TEXT, visibility TEXT, dewpoint TEXT,"
                + " speed TEXT, dir TEXT, lat TEXT, lon TEXT, icon_d TEXT, icon_n TEXT, icon_bg_d TEXT, icon_bg_n TEXT, dt TEXT)");
        db.execSQL("INSERT INTO aktualne (cityid, cityname, sunrise, sunset, description, temp, windchill, pressure, humidity,"
                + " speed, dir, icon_d, icon_n, icon_bg_d, icon_bg_n, dt) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{"11035", "Wien", "07:40", "16:02", "Bewölkt", "3", "1", "1016", "70", "4", "NW",
                        "d_overcast", "n_overcast", "bg_zamracene_day", "bg_zamracene_night", "1765890000"});
        db.close();
        // The notification needs both the flag and a place id matching the inserted row's cityid.
        new SecurePreferences(app).edit().putBoolean("notifikacieBoolean", true)
                .putString("aktualne_cityid3", "11035").putString("nazov3", "Wien").commit();

        // the startup task MyApp posted runs once the main thread is free
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // automatic update is on by default: the alarm that starts the background update is set
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm's PendingIntent carries the intent that starts MyService.
        assertEquals(MyService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
