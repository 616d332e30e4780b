/*
 * Sets the activity's cityType to CITY_PRIMARY and then opens its search dialog, so cityType
 * already names the primary slot when showSearchDialog runs.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class PrimaryCityClickListener implements Preference.OnPreferenceClickListener {
    final Activity_Nastavenia activity;

    PrimaryCityClickListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        activity.cityType = CityType.CITY_PRIMARY;
        activity.showSearchDialog();
        // True marks the click as handled.
        return true;
    }
}
