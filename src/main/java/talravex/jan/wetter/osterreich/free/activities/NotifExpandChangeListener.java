/*
 * Handles toggling the expanded notification option. On Jelly Bean or newer, the new state is
 * stored and a new WeatherNotification either refreshes or cancels the notification. On older
 * releases the option is forced off and a toast explains why.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.os.Build;
import android.preference.Preference;
import android.widget.Toast;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.notification.WeatherNotification;

class NotifExpandChangeListener implements Preference.OnPreferenceChangeListener
{
    final Activity_Nastavenia activity;
    NotifExpandChangeListener(Activity_Nastavenia activity){this.activity = activity;}
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        if (android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
        {
            // Boolean.valueOf yields true only for "true", ignoring case, so any other text turns
            // the option off.
            activity.notifExpand = Boolean.valueOf(newValue.toString());
            activity.notifExpandBox.setChecked(activity.notifExpand);
            activity.saveBoolean("notifExpandBoolean",activity.notifExpand);
            if(activity.notifExpandBox.isChecked())
            {
                // Each change replaces activity.weatherNotification with a new instance; loadData
                // runs before refreshNotification on it.
                activity.weatherNotification = new WeatherNotification(activity);
                activity.weatherNotification.loadData();
                activity.weatherNotification.refreshNotification();
            }
            else
            {
                activity.weatherNotification = new WeatherNotification(activity);
                activity.weatherNotification.cancelNotification();
            }
        }
        else
        {
            activity.notifExpand = false;
            activity.notifExpandBox.setChecked(false);
            activity.saveBoolean("notifExpandBoolean",false);
            Toast.makeText(activity, R.string.notifexpand_dialog_warning, Toast.LENGTH_SHORT).show();
        }
        // With false the framework keeps its own stored value; the box and the saved boolean
        // change only through the calls above.
        return false;
    }
}
