/*
 * Handles a change to the city-image preference by putting the parsed flag into the activity's
 * updateCityImage field, ticking cityImageBox to match and saving it under "updateCityImage".
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.preference.Preference;

class CityImagePrefListener implements Preference.OnPreferenceChangeListener {
    final Activity_Nastavenia activity;

    CityImagePrefListener(Activity_Nastavenia activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The field is set first, so the checkbox and the saved value both read the same parsed
        // flag.
        activity.updateCityImage = Boolean.valueOf(newValue.toString());
        activity.cityImageBox.setChecked(activity.updateCityImage);
        activity.saveBoolean("updateCityImage", activity.updateCityImage);
        return true;
    }
}
