/*
 * Robolectric tests of MyService, started the way the update alarm starts it. @Before seeds
 * SecurePreferences for the device's place and one saved city and serves their observation and
 * forecast files. runService creates the service, delivers one start command and runs the posted
 * task results. The tests then inspect notifications 1 and 2, the downloaded photo, the widget's
 * forecast table, broadcasts and the static wallpaper. Several tests run the service twice,
 * changing prefs or served data in between, to show that each run reads them afresh.
 */
package talravex.jan.wetter.osterreich.free.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.securepreferences.SecurePreferences;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.WallpaperShadow;
import talravex.jan.wetter.osterreich.free.database.DailyForecastDbHelper;
import talravex.jan.wetter.osterreich.free.task.DataFolder;
import talravex.jan.wetter.osterreich.free.widgets.WidgetAppWidgetProvider_Regio;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    @Rule
    public DataFolder data = new DataFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The application-context store the service reads; anything committed here is seen by the next
     * runService.
     */
    private final SecurePreferences prefs = new SecurePreferences(context);

    @Before
    public void places() throws Exception {
        // the device's place (slot 3) and the first saved city, as the settings store them
        prefs.edit().putInt("gpsPosInt", 0)
                .putString("nazov3", "Wien").putString("lat3", "48.2486").putString("lon3", "16.3564")
                .putString("databazovyNazov3", "wien").putString("aktualne_cityid3", "11035").putString("aktualne_url3", "/current/11035.xml")
                .putString("nazov1", "Graz").putString("lat1", "47.0707").putString("lon1", "15.4395")
                .putString("databazovyNazov1", "graz").putString("aktualne_cityid1", "11240").putString("aktualne_url1", "/current/11240.xml")
                .putBoolean("notifikacieBoolean", true).putBoolean("notifExpandBoolean", true).commit();
        // Wien is overcast at 3 °C and Graz clear at 8 °C. The forecasts give 2 and 9 for the
        // first day and hour, then count up from 1.
        data.write("current/11035.xml", DataFolder.observation(48.2486, 16.3564, "Overcast", "3", "80", "10"));
        data.write("current/11240.xml", DataFolder.observation(47.0707, 15.4395, "Clear", "8", "40", "5"));
        data.write("forecast/wien.json", DataFolder.forecast(5, 6, "2"));
        data.write("forecast/graz.json", DataFolder.forecast(5, 6, "9"));
    }

    /* as the update alarm starts it */
    private MyService runService() {
        // startCommand passes flags 0 and start id 1. The service's tasks run inline, and
        // finishTasks then runs their onPostExecute, so results are in place on return.
        MyService service = Robolectric.buildService(MyService.class, new Intent(context, MyService.class)).create().startCommand(0, 1).get();
        DataFolder.finishTasks();
        return service;
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private int icon(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theAlarmUpdatesThePlaceAndPostsTheNotificationWithTheNewValues() throws Exception {
        MyService service = runService();

        // After one run the service has stopped itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
        Notification ongoing = notification(1);
        assertEquals("Wien", ongoing.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The text is the temperature, a comma, then the localised string for the weather. The
        // small icon resource is named after the temperature: 3 gives ic_stat_3.
        assertEquals("3°C, " + context.getString(R.string.cw_weather_overcast), ongoing.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(Menu_Fragments.class.getName(), shadowOf(ongoing.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(icon("ic_stat_3"), ongoing.getSmallIcon().getResId());

        data.write("current/11035.xml", DataFolder.observation(48.2486, 16.3564, "Clear", "-4", "80", "10"));
        runService();
        assertEquals("-4°C, " + context.getString(R.string.cw_weather_clear), notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A negative temperature picks the name with "minus": -4 gives ic_stat_minus4.
        assertEquals(icon("ic_stat_minus4"), notification(1).getSmallIcon().getResId());
    }

    @Test
    public void theDevicesPlacePhotoIsDownloadedOnlyWhileItsUpdateIsOn() throws Exception {
        // Storage is mounted for both runs, so only updateLocationBgBool decides whether
        // wien_day.jpg is written under WetterDE.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        data.write("img/wien_day.jpg", new byte[]{1, 2, 3});
        prefs.edit().putString("imgurl3", "/img/wien_day.jpg").putBoolean("updateLocationBgBool", false).commit();
        File photo = new File(Environment.getExternalStorageDirectory(), "WetterDE/wien_day.jpg");
        runService();
        assertFalse(photo.exists());

        prefs.edit().putBoolean("updateLocationBgBool", true).commit();
        runService();
        assertTrue(photo.exists());
    }

    @Test
    public void theExpandedNotificationListsTheNextHours() {
        runService();

        // The big view is inflated to read its texts. Slot 1 is the next full hour formatted
        // HH:00, matching forecast's hourly rows, which start an hour from now. txtTemp1 holds the
        // first row's "2", and txtTemp5 the fifth row, i = 4, so "4".
        View big = notification(2).bigContentView.apply(context, null);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.HOUR_OF_DAY, 1);
        assertEquals(new SimpleDateFormat("HH:00", Locale.getDefault()).format(next.getTime()), text(big, R.id.txtDate1));
        assertEquals("2°C", text(big, R.id.txtTemp1));
        assertEquals("4°C", text(big, R.id.txtTemp5));
        assertEquals("Wien", text(big, R.id.textCity));
    }

    @Test
    public void theNotificationsShowTheChosenSavedCityOnlyWhenUnlocked() {
        // Picking slot 1 for both notifications has no effect while locked, and both still show
        // Wien. Once isUnlockedApp is set they show Graz with its own "8°C" clear text.
        prefs.edit().putInt("notifCityInt", 1).putInt("notifExpandCityInt", 1).commit();
        runService();
        assertEquals("Wien", notification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Wien", notification(2).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        prefs.edit().putBoolean("isUnlockedApp", true).commit();
        runService();
        assertEquals("Graz", notification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("8°C, " + context.getString(R.string.cw_weather_clear), notification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Graz", notification(2).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }

    @Test
    public void thePlaceOfAPlacedWidgetIsUpdatedToo() {
        // The widget prefs alone do not cause an update: with no widget placed, daily_graz stays
        // empty. With one placed, the run stores 5 rows, one per forecast day.
        prefs.edit().putString("widgetRegioDatabase", "graz").putString("widgetRegioLat", "47.0707").putString("widgetRegioLon", "15.4395").commit();
        runService();
        assertEquals(0, rows("graz"));

        shadowOf(AppWidgetManager.getInstance(context)).createWidget(WidgetAppWidgetProvider_Regio.class, R.layout.widget_regio);
        runService();
        assertEquals(5, rows("graz"));
        // while it downloads, the widget shows its update label
        Intent downloading = shadowOf((android.app.Application) context).getBroadcastIntents().get(0);
        assertEquals(WidgetAppWidgetProvider_Regio.downloadingAction, downloading.getAction());
        assertEquals(WidgetAppWidgetProvider_Regio.class.getName(), downloading.getComponent().getClassName());
    }

    private int rows(String key) {
        // Each key has its own helper and table, daily_<key>, so "graz" reads daily_graz. The
        // cursor is closed once counted.
        Cursor c = new DailyForecastDbHelper(context, key).getReadableDatabase().rawQuery("SELECT * FROM daily_" + key, null);
        int count = c.getCount();
        c.close();
        return count;
    }

    @Test
    public void theStaticWallpaperShowsTheWeatherOfTheDevicesPlace() {
        // With dayTimeString 00:00 and nightTimeString 23:59, nearly any test time counts as day,
        // and the Overcast observation is expected to give bg_zamracene_day. shown is reset first,
        // so the assert only sees what this run set.
        prefs.edit().putBoolean("liveWallpaperSimple", true).putString("dayTimeString", "00:00").putString("nightTimeString", "23:59").commit();
        WallpaperShadow.shown = null;
        runService();
        assertTrue(WallpaperShadow.shown.sameAs(BitmapFactory.decodeResource(context.getResources(), R.drawable.bg_zamracene_day)));
    }

    @Test
    public void notificationsThatAreOffAreNotPosted() {
        // With both switches off, neither id 1 nor id 2 is posted.
        prefs.edit().putBoolean("notifikacieBoolean", false).putBoolean("notifExpandBoolean", false).commit();
        runService();
        assertNull(notification(1));
        assertNull(notification(2));
    }
}
