/*
 * Finishes setting up the clock widget. When dataReady is set, it saves the data index and the
 * chosen city's name, database name and coordinates. It then pushes a fresh layout to the clock
 * widget provider, schedules a repeating broadcast of the provider's first-start action and
 * returns RESULT_OK with the widget id. Otherwise it only shows a snackbar asking the user to
 * update the data first.
 */
package talravex.jan.wetter.osterreich.free.widgets;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.RegiopocasieItem;

class SaveWidgetClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_Cas_WidgetNastavenia activity;

     SaveWidgetClickListener(Activity_Regiopocasie_Cas_WidgetNastavenia activity_Regiopocasie_Cas_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Cas_WidgetNastavenia;
    }

    public void onClick(View view6) {
        // CityItemClickListener sets dataReady to true only when the selected city's stored data
        // is at most a day old.
        if (this.activity.dataReady) {
            this.activity.prefsEditor = this.activity.prefs.edit();
            this.activity.prefsEditor.putInt("widgetRegioCasData1", this.activity.dataIndex);
            this.activity.prefsEditor.putString("widgetRegioCasColorCity", ((RegiopocasieItem) this.activity.cities.get(this.activity.selectedCity)).name);
            this.activity.prefsEditor.putString("widgetRegioCasColorDatabase", ((RegiopocasieItem) this.activity.cities.get(this.activity.selectedCity)).databaseName);
            this.activity.prefsEditor.putString("widgetRegioCasLat", ((RegiopocasieItem) this.activity.cities.get(this.activity.selectedCity)).latitude);
            this.activity.prefsEditor.putString("widgetRegioCasLon", ((RegiopocasieItem) this.activity.cities.get(this.activity.selectedCity)).longitude);
            // commit() writes synchronously, so the city values are stored before the widget
            // update and the alarm below are triggered.
            this.activity.prefsEditor.commit();
            // The interval is in milliseconds; 3600000, one hour, is used when no value is stored.
            int updateInterval = this.activity.prefs.getInt("velkostIntervaluObnovyUdajov", 3600000);
            ComponentName widget = new ComponentName(this.activity.getApplicationContext(), WidgetAppWidgetProvider_Regio_Cas.class.getName());
            RemoteViews views = new RemoteViews(this.activity.getPackageName(), R.layout.widget_regio_cas);
            AppWidgetManager.getInstance(this.activity.getApplicationContext()).updateAppWidget(widget, views);
            Intent intent = new Intent(WidgetAppWidgetProvider_Regio_Cas.firstStartAction);
            PendingIntent pintent = PendingIntent.getBroadcast(this.activity, 0, intent, 0);
            AlarmManager alarm = (AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE);
            // Type 0 is AlarmManager.RTC_WAKEUP. A first trigger at 1000 ms after the epoch is
            // already in the past, so the first broadcast goes out right away and then repeats
            // roughly every updateInterval.
            alarm.setInexactRepeating(0, 1000, (long) updateInterval, pintent);
            WidgetAppWidgetProvider_Regio.setAlarm(alarm, pintent);
            Intent resultValue = new Intent();
            // "appWidgetId" is the value of AppWidgetManager.EXTRA_APPWIDGET_ID, which the widget
            // host reads from the result to accept the widget.
            resultValue.putExtra("appWidgetId", this.activity.widgetId);
            this.activity.setResult(Activity.RESULT_OK, resultValue);
            this.activity.finish();
            return;
        }
        this.activity.showSnackbar(this.activity.getResources().getString(R.string.aktualizujteudaje));
    }
}
