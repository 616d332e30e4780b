package talravex.jan.wetter.osterreich.free.fragments;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import talravex.jan.wetter.osterreich.free.R;

/**
 * One page per place of the quick overview, showing the place's name. Page 0 is the GPS or manual
 * place, pages 1 and 2 the saved cities. Every notifyDataSetChanged rebuilds the pages, so a name
 * found later for the GPS place shows at once.
 */
class CityPagerAdapter extends PagerAdapter {
    final QuickOverviewFragment fragment;
    private int pageCount;

    public CityPagerAdapter(QuickOverviewFragment fragment, int pageCount) {
        this.fragment = fragment;
        this.pageCount = pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = fragment.inflater.inflate(R.layout.rychlyprehlad_page, null);

        TextView cityText = (TextView) pageView.findViewById(R.id.txtCity);
        if (position < fragment.cities.size()) {
            cityText.setText(fragment.cities.get(position).cityName);
        }

        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
