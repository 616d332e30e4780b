/*
 * Supplies the intro screen's pager with pages inflated from fixed layouts, one each for positions
 * 0, 1 and 2, and removes a page's view from the container when the pager discards it.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import talravex.jan.wetter.osterreich.free.R;

class IntroPagerAdapter extends PagerAdapter {
    final Activity_Intro activity;
    private int pageCount;
    private View page1View;
    private View page2View;
    private View page3View;

    public IntroPagerAdapter(final Activity_Intro activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping existing
        // ones.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        return this.pageCount;
    }

    /**
     * Each call inflates a fresh view and overwrites the field for that position, so the fields
     * hold only the latest instance; only positions 0 to 2 map to intro layouts.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) container
                .getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view;
        switch (position) {
            case 0:
                page1View = inflater.inflate(R.layout.intro_page_1, null);
                container.addView(page1View, 0);
                view = page1View;
                break;
            case 1:
                page2View = inflater.inflate(R.layout.intro_page_2, null);
                container.addView(page2View, 0);
                view = page2View;
                break;
            case 2:
                page3View = inflater.inflate(R.layout.intro_page_3, null);
                container.addView(page3View, 0);
                view = page3View;
                break;
            default:
                view = inflater.inflate(0, null);
                container.addView(view, 0);
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key object is the view itself, so an identity comparison is enough.
        return view == o;
    }

}
