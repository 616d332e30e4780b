/*
 * Finishes widget configuration once citiesLoaded is true. It saves the chosen data type and the
 * selected city's name, database, latitude and longitude to preferences, then pushes a widget
 * layout and schedules the repeating update broadcast. Finally it returns RESULT_OK with the
 * widget id. Without current data it only shows a snackbar, and the activity stays open.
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

class SaveWidgetClick implements View.OnClickListener {
    final Activity_Regiopocasie_Daily_WidgetNastavenia activity;

    SaveWidgetClick(Activity_Regiopocasie_Daily_WidgetNastavenia activity_Regiopocasie_Daily_WidgetNastavenia) {
        this.activity = activity_Regiopocasie_Daily_WidgetNastavenia;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.citiesLoaded) {
            this.activity.prefsEditor = this.activity.prefs.edit();
            this.activity.prefsEditor.putInt("widgetRegioDailyData1", this.activity.dataSource2);
            this.activity.prefsEditor.putString("widgetRegioDailyColorCity", ((RegiopocasieItem) this.activity.cities.get(this.activity.selectedCity)).name);
            this.activity.prefsEditor.putString("widgetRegioDailyColorDatabase", ((RegiopocasieItem) this.activity.cities.get(this.activity.selectedCity)).databaseName);
            this.activity.prefsEditor.putString("widgetRegioDailyLat", ((RegiopocasieItem) this.activity.cities.get(this.activity.selectedCity)).latitude);
            this.activity.prefsEditor.putString("widgetRegioDailyLon", ((RegiopocasieItem) this.activity.cities.get(this.activity.selectedCity)).longitude);
            // commit() writes synchronously, so the values are stored before the update broadcast
            // below is scheduled.
            this.activity.prefsEditor.commit();
            // The refresh interval is in milliseconds and falls back to 3600000, one hour, when
            // the key is unset.
            int i = this.activity.prefs.getInt("velkostIntervaluObnovyUdajov", 3600000);
            ComponentName componentName = new ComponentName(this.activity.getApplicationContext(), WidgetAppWidgetProvider_Regio_Daily.class.getName());
            RemoteViews remoteViews = new RemoteViews(this.activity.getPackageName(), R.layout.widget_regio_daily);
            // Updating by ComponentName applies this bare widget_regio_daily layout to every
            // instance of the provider, not only this widget id.
            AppWidgetManager.getInstance(this.activity.getApplicationContext()).updateAppWidget(componentName, remoteViews);
            Intent intent = new Intent(WidgetAppWidgetProvider_Regio_Daily.firstStartAction);
            PendingIntent broadcast = PendingIntent.getBroadcast(this.activity, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) this.activity.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP compares against wall-clock time, so a trigger 1000 ms after the epoch is
            // already past and the first broadcast is due at once. Later broadcasts follow roughly
            // every interval.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 1000, i, broadcast);
            WidgetAppWidgetProvider_Regio.setAlarm(alarmManager, broadcast);
            Intent intent2 = new Intent();
            // The host expects the widget id in the result extras along with RESULT_OK before it
            // accepts the configured widget.
            intent2.putExtra("appWidgetId", this.activity.widgetId);
            this.activity.setResult(Activity.RESULT_OK, intent2);
            this.activity.finish();
            return;
        }
        this.activity.showSnackbar(this.activity.getResources().getString(R.string.aktualizujteudaje));
    }
}
