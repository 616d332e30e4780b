/*
 * Helpers shared by the widget tests, all working on the Robolectric application and its shadowed
 * system services. A test binds a widget to get its id, opens that widget's settings screen with
 * the id, and picks rows in the dialog the screen shows. It then fires the update alarm the screen
 * scheduled and reads texts from the widget's current views. putForecast writes daily and hourly
 * rows plus an update time for a place key, which the finish tests need for their data to count as
 * current.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.securepreferences.SecurePreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.database.DailyForecastDbHelper;
import talravex.jan.wetter.osterreich.free.database.HourlyForecastDbHelper;

/** Shared steps of the widget tests: bind a widget, run its settings screen, fire the alarm, read the views. */
final class WidgetTestSupport {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The shadow keeps each created widget and the views built from its latest remote views, which
     * text() reads.
     */
    static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(context()));
    }

    static void setUnlocked(boolean unlocked) {
        new SecurePreferences(context()).edit().putBoolean("isUnlockedApp", unlocked).commit();
    }

    static void putPref(String key, String value) {
        new SecurePreferences(context()).edit().putString(key, value).commit();
    }

    /** Starts a settings screen the way the host does after the widget is placed. */
    static <T extends Activity> T openSettings(Class<T> screen, int widgetId) {
        Intent intent = new Intent(context(), screen).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setup() runs the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a row of the list in the dialog shown last (the place pickers). */
    static void pickInLatestDialog(int position) {
        // The dialog opened by the caller's preceding click; it must hold a list with the id list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        // The first child is passed as the clicked view whatever the position, and the position
        // doubles as the id. This only works for listeners that go by position or id.
        list.performItemClick(list.getChildCount() > 0 ? list.getChildAt(0) : null, position, position);
        // Runs work posted to the main thread, such as the dialog's reaction to the pick, before
        // the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm set for an action (INTENT_FIRST_START: the shared update; UPDATE_TIME: the clock tick). */
    static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms set without a PendingIntent have no operation and are skipped; the first
            // alarm whose saved intent has the action wins.
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        throw new AssertionError("no " + action + " alarm set");
    }

    /** Delivers the shared update alarm that the finish set, as AlarmManager does (with its alarm-count extra). */
    static void fireUpdateAlarm() throws Exception {
        // The fill-in intent adds the alarm-count extra to the saved intent, as a real alarm
        // delivery would.
        alarm("INTENT_FIRST_START").operation.send(context(), 0, new Intent().putExtra(Intent.EXTRA_ALARM_COUNT, 1));
        // Lets the broadcast run and the widget views update before text() reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(int widgetId, int viewId) {
        // The cast assumes the view is a TextView; a missing view id fails with a
        // NullPointerException.
        return ((TextView) widgets().getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    static int bind(Class<? extends AppWidgetProvider> provider, int layout) {
        return widgets().createWidget(provider, layout);
    }

    /** Forecast rows for a place as the forecast download stores them: days from today, hours from the next one. */
    static void putForecast(String key, int firstDayTemp, int firstHourTemp) {
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", java.util.Locale.getDefault());
        java.util.Calendar day = java.util.Calendar.getInstance();
        java.util.Calendar hour = java.util.Calendar.getInstance();
        // Only the minutes are cleared, so the seconds carry over: at 14:37:12 the first hourly
        // row reads T15:00:12.
        hour.set(java.util.Calendar.MINUTE, 0);
        SQLiteDatabase daily = new DailyForecastDbHelper(context(), key).getWritableDatabase();
        SQLiteDatabase hourly = new HourlyForecastDbHelper(context(), key).getWritableDatabase();
        // Six rows per table. Day row i is i days ahead with firstDayTemp+i, and hour row i is i+1
        // hours ahead with firstHourTemp+i; for 10 and 20 that gives 10 to 15 and 20 to 25.
        for (int i = 0; i < 6; i++) {
            ContentValues d = new ContentValues();
            d.put("fromdt", iso.format(day.getTime()));
            d.put("temperature_day", "" + (firstDayTemp + i));
            d.put("img_day", "d_clear");
            daily.insert("daily_" + key, null, d);
            day.add(java.util.Calendar.DATE, 1);
            // The hour moves before it is formatted, so the first hourly row is the next hour; the
            // day moves after, so the first daily row is today.
            hour.add(java.util.Calendar.HOUR_OF_DAY, 1);
            ContentValues h = new ContentValues();
            h.put("fromdt", iso.format(hour.getTime()));
            h.put("temperature", "" + (firstHourTemp + i));
            h.put("img_day", "d_clear");
            h.put("img_night", "n_clear");
            hourly.insert("hourly_" + key, null, h);
        }
        daily.close();
        hourly.close();
        // The current time is stored as the place's last update time, which the settings screens
        // read to decide whether the data is current.
        putPref("datumAktualizacie2Regiopocasie" + key, new java.text.SimpleDateFormat("dd.MM.yyyy, HH:mm", java.util.Locale.getDefault()).format(new java.util.Date()));
    }

    private WidgetTestSupport() {
    }
}
