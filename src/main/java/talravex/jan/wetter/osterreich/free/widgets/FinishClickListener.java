/*
 * Handles the finish button of the hourly widget configuration screen. It checks that the data is
 * loaded, writes the data type and the chosen city into preferences, and refreshes the hourly
 * widget. It then schedules a repeating broadcast alarm, returns RESULT_OK with the widget id and
 * closes the activity.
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

class FinishClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_Hourly_WidgetNastavenia activity;

    FinishClickListener(Activity_Regiopocasie_Hourly_WidgetNastavenia widgetNastavenia) {
        activity = widgetNastavenia;
    }

    @Override
    public void onClick(View view) {
        // Saving happens only when dataLoaded is true. Otherwise a snackbar asks the user to
        // update the data, and the activity stays open.
        if (activity.dataLoaded) {
            activity.prefsEditor = activity.prefs.edit();
            activity.prefsEditor.putInt("widgetRegioHourlyData1", activity.dataType);
            // cityIndex must be a valid index into cities, or get() throws here.
            activity.prefsEditor.putString("widgetRegioHourlyColorCity", activity.cities.get(activity.cityIndex).name);
            activity.prefsEditor.putString("widgetRegioHourlyColorDatabase", activity.cities.get(activity.cityIndex).databaseName);
            activity.prefsEditor.putString("widgetRegioHourlyLat", activity.cities.get(activity.cityIndex).latitude);
            activity.prefsEditor.putString("widgetRegioHourlyLon", activity.cities.get(activity.cityIndex).longitude);
            // commit() writes synchronously, so the values are stored before the widget update and
            // the alarm below run.
            activity.prefsEditor.commit();

            // The default of 3600000 ms is one hour.
            int hourlyWidgetUpdateTime = activity.prefs.getInt("velkostIntervaluObnovyUdajov", 3600000);
            ComponentName thisWidget = new ComponentName(activity.getApplicationContext(), WidgetAppWidgetProvider_Regio_Hourly.class.getName());
            RemoteViews remoteViews = new RemoteViews(activity.getPackageName(), R.layout.widget_regio_hourly);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(activity.getApplicationContext());
            // Pushes a fresh RemoteViews of the hourly layout to every instance of the provider
            // component.
            appWidgetManager.updateAppWidget(thisWidget, remoteViews);

            Intent intent = new Intent(WidgetAppWidgetProvider_Regio_Hourly.firstStartAction);
            // Request code 0 and flags 0 give a broadcast PendingIntent for the provider's
            // firstStartAction.
            PendingIntent sender = PendingIntent.getBroadcast(activity, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            // The trigger time of 1000 ms after the epoch is already past, so the alarm fires soon
            // and then repeats roughly every interval.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 1000, hourlyWidgetUpdateTime, sender);
            WidgetAppWidgetProvider_Regio.setAlarm(alarmManager, sender);

            Intent resultValue = new Intent();
            // The host needs RESULT_OK together with the widget id to keep the newly placed
            // widget.
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.widgetId);
            activity.setResult(Activity.RESULT_OK, resultValue);
            activity.finish();
        } else {
            activity.showSnackbar(activity.getResources().getString(R.string.aktualizujteudaje));
        }
    }
}
