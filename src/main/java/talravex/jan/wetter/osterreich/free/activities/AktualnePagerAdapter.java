/*
 * Feeds a ViewPager one page per entry of the detail activity's weather list, with the page count
 * fixed when the adapter is built. Each page is inflated on demand, shows the city name of its
 * CurrentWeather and gets a click handler on its back image. The pager adds and removes these page
 * views itself through instantiateItem and destroyItem.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;

class AktualnePagerAdapter extends PagerAdapter {
    final Activity_Aktualne_Abroad_Detail detailActivity;
    /**
     * Holds only the most recently built page, because each instantiateItem call overwrites it.
     */
    private View pageView;
    private int count;

    public AktualnePagerAdapter(Activity_Aktualne_Abroad_Detail detailActivity, int count) {
        super();
        this.detailActivity = detailActivity;
        this.count = count;
    }

    // -2 (POSITION_NONE) makes the pager recreate every page on data change
    public int getItemPosition(Object object) {
        return -2;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View) object));
    }

    public int getCount() {
        return this.count;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        pageView = detailActivity.inflater.inflate(R.layout.aktualne_item, null);
        ImageView imgBack = (ImageView) pageView.findViewById(R.id.imgBack);
        TextView txtCity = (TextView) pageView.findViewById(R.id.txtCity);
        // position must stay below the size of weatherList, so the count passed to the constructor
        // must not exceed that size.
        CurrentWeather currentWeather = (CurrentWeather) detailActivity.weatherList.get(position);
        txtCity.setText(currentWeather.cityName);
        imgBack.setOnClickListener(new HolderRetryClickListener(this));

        container.addView(pageView);
        return pageView;
    }

    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough because instantiateItem returns the page view itself as
        // the key object.
        return view == object;
    }
}
