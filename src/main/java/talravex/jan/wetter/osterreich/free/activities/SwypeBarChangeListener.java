package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

/**
 * Mirrors the swipe bar checkbox into a field and a stored boolean.
 */
class SwypeBarChangeListener implements Preference.OnPreferenceChangeListener
{
    final Activity_Nastavenia activity;
    SwypeBarChangeListener(Activity_Nastavenia activity){this.activity = activity;}
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue)
    {
        activity.swypeBar = Boolean.valueOf(newValue.toString());
        activity.swypeBarBox.setChecked(activity.swypeBar);
        activity.saveBoolean("swypeBarBoolean",activity.swypeBar);
        // Returning false stops the framework from storing newValue itself. The setChecked and
        // saveBoolean calls above apply it instead.
        return false;
    }
}
