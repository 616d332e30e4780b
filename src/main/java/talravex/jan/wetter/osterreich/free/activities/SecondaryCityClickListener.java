/*
 * Sets the activity's cityType to CITY_SECONDARY and then opens its search dialog, so cityType
 * already names the secondary slot when showSearchDialog runs.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class SecondaryCityClickListener implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    SecondaryCityClickListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.cityType = CityType.CITY_SECONDARY;
        activity.showSearchDialog();
        // True marks the click as handled.
        return true;
    }
}
