/*
 * Closes the detail activity when the back image on a city page is tapped, reaching the activity
 * through the pager adapter.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

class CityImageClickListener implements View.OnClickListener {
    final CityPagerAdapter adapter;

    CityImageClickListener(final CityPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.closeActivity();
    }
}
