/*
 * Builds one pager page per city for the detail screen, filling each page's city name from the
 * activity's weather list and wiring the page's back image to close the activity.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.models.CurrentWeather;

class CityPagerAdapter extends PagerAdapter {
    final Activity_Aktualne_Detail activity;
    private int pageCount;
    private View pageView;

    public CityPagerAdapter(final Activity_Aktualne_Detail activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // the pages reflect the current weather list.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    public int getCount() {
        return this.pageCount;
    }

    /**
     * pageView holds only the most recently built page; position must be below the size of
     * weatherList, because pageCount is fixed at construction and never checked against the list.
     */
    public Object instantiateItem(ViewGroup container, int position) {


        pageView = this.activity.inflater.inflate(R.layout.aktualne_item, null);

        final ImageView imgBack = (ImageView) pageView.findViewById(R.id.imgBack);

        TextView tvCity = (TextView)pageView.findViewById(R.id.txtCity);
        tvCity.setText(((CurrentWeather) activity.weatherList.get(position)).cityName);

        imgBack.setOnClickListener(new CityImageClickListener(this));

        container.addView(pageView);

        return pageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is the view itself, so an identity comparison is enough.
        return view == o;
    }

}
