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
        activity.swypeBarEnabled = Boolean.valueOf(newValue.toString());
        activity.swypeBarPref.setChecked(activity.swypeBarEnabled);
        activity.setBoolean("swypeBarBoolean",activity.swypeBarEnabled);
        // Returning false stops the framework from storing newValue itself. The setChecked and
        // setBoolean calls above apply it instead.
        return false;
    }
}
