/*
 * On click, asks the adapter's fragment to select tab 0, the page that WeatherPagerAdapter builds
 * at position 0.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final WeatherPagerAdapter adapter;

    FirstTabClickListener(WeatherPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectTab(0);
    }
}
