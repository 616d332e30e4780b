/*
 * Handles the save button of the regional widget configuration screen. When data is loaded, it
 * writes the two data types, the chosen list city and a second location from cityInfo into
 * preferences. It then refreshes the widget, schedules a repeating broadcast alarm, returns
 * RESULT_OK with the widget id and closes the activity. Without loaded data it only shows a
 * snackbar.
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

class RegioWidgetSaveClickListener implements View.OnClickListener {
    final Activity_Regiopocasie_WidgetNastavenia settings;

    RegioWidgetSaveClickListener(Activity_Regiopocasie_WidgetNastavenia widgetNastavenia) {
        settings = widgetNastavenia;
    }

    public void onClick(View view) {
        // Saving happens only when dataLoaded is true. Otherwise the activity stays open and shows
        // a snackbar.
        if (settings.dataLoaded) {
            settings.prefsEditor = settings.prefs.edit();
            // Two data type values are stored under separate keys.
            settings.prefsEditor.putInt("widgetRegioData1", settings.data1Type);
            settings.prefsEditor.putInt("widgetRegioData2", settings.data2Type);
            // cityIndex must be a valid index into cities, or get() throws here.
            settings.prefsEditor.putString("widgetRegioCity", settings.cities.get(settings.cityIndex).name);
            settings.prefsEditor.putString("widgetRegioDatabase", settings.cities.get(settings.cityIndex).databaseName);
            settings.prefsEditor.putString("widgetRegioLat", settings.cities.get(settings.cityIndex).latitude);
            settings.prefsEditor.putString("widgetRegioLon", settings.cities.get(settings.cityIndex).longitude);
            // A second location comes from cityInfo rather than from the city list. cityInfo must
            // be non-null at this point.
            settings.prefsEditor.putString("widgetRegioAktualneName", settings.cityInfo.cityName);
            settings.prefsEditor.putString("widgetRegioAktualneDatabase", settings.cityInfo.cityId);
            // Concatenating with an empty string stores the coordinates as text, so 48.2 is saved
            // as "48.2".
            settings.prefsEditor.putString("widgetRegioAktualneLat", ""+settings.cityInfo.lat);
            settings.prefsEditor.putString("widgetRegioAktualneLon", ""+settings.cityInfo.lon);
            settings.prefsEditor.putString("widgetRegioAktualneUrl", settings.cityInfo.downloadLink);
            // commit() writes synchronously, so the values are stored before the widget update and
            // the alarm run.
            settings.prefsEditor.commit();

            // The default interval of 3600000 ms is one hour.
            int aktualneBigUpdateTime = settings.prefs.getInt("velkostIntervaluObnovyUdajov", 3600000);
            ComponentName thisWidget = new ComponentName(settings.getApplicationContext(), WidgetAppWidgetProvider_Regio.class.getName());
            RemoteViews remoteViews = new RemoteViews(settings.getPackageName(), R.layout.widget_regio);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(settings.getApplicationContext());
            // Pushes a fresh RemoteViews of the regional layout to every instance of the provider
            // component.
            appWidgetManager.updateAppWidget(thisWidget, remoteViews);

            Intent intent = new Intent(WidgetAppWidgetProvider_Regio.firstStartAction);
            PendingIntent sender = PendingIntent.getBroadcast(settings, 0, intent, 0);
            AlarmManager alarmManager = (AlarmManager) settings.getSystemService(Context.ALARM_SERVICE);
            // The trigger time of 1000 ms after the epoch is already past, so the alarm fires soon
            // and then repeats roughly every interval.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, 1000, aktualneBigUpdateTime, sender);
            WidgetAppWidgetProvider_Regio.setAlarm(alarmManager, sender);

            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, settings.widgetId);
            // The host needs RESULT_OK together with the widget id to keep the newly placed
            // widget.
            settings.setResult(Activity.RESULT_OK, resultValue);

            settings.finish();
        } else {
            settings.showSnackbar(settings.getResources().getString(R.string.aktualizujteudaje));
        }
    }
}
