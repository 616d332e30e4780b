/*
 * On click, asks the adapter's fragment to select tab 1, the page that WeatherPagerAdapter builds
 * at position 1.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final WeatherPagerAdapter adapter;

    SecondTabClickListener(WeatherPagerAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectTab(1);
    }
}
