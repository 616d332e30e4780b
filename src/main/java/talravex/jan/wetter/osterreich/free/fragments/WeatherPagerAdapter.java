/*
 * Builds the two pages of AktualneFragment's pager: a pull-to-refresh daily list at position 0 and
 * an expandable hourly list at position 1. Each page's views are stored directly on the fragment,
 * which then sets up that page's adapters and state, so the fragment holds the views of whichever
 * page was built most recently. The page count and titles come from two resource strings. On a
 * landscape tablet layout each page takes half the width, so both pages show at once.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.content.res.Configuration;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import talravex.jan.wetter.osterreich.free.R;

class WeatherPagerAdapter extends PagerAdapter {
    final AktualneFragment activity;
    private final String[] tabTitles;
    private View listPageView;
    private View hourlyPageView;

    public WeatherPagerAdapter(AktualneFragment activity)
    {
        this.activity = activity;
        // titles need the fragment's resources, so they are built once it is set
        tabTitles = new String[] { activity.getResources().getString(R.string.predpovednadni), activity.getResources().getString(R.string.hodinovapredpoved) };
    }

    @Override
    public float getPageWidth(int position) {
        return (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                && activity.isTabletLayout())
                ? 0.5f
                : 1f;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup pager,  int position) {
        View view;
        switch(position) {
            case 0:
                listPageView = activity.layoutInflater.inflate(R.layout.aktualne_list_item_1, null);

                activity.pullToRefreshList = (com.handmark.pulltorefresh.library.PullToRefreshListView) listPageView.findViewById(R.id.listAktualne1);
                activity.contentLayout = (LinearLayout) listPageView.findViewById(R.id.ltHelp);
                activity.setupListAdapter();
                activity.configurePullLabels();

                // With no entries in duplicateCities, the help layout shows and a refresh timer
                // starts at once; otherwise the help is hidden and a refresh starts only when the
                // network is available and isStale reports the stored key.
                if (activity.duplicateCities.isEmpty()) {
                    activity.contentLayout.setVisibility(View.VISIBLE);
                    activity.startRefreshTimer();
                } else {
                    activity.contentLayout.setVisibility(View.GONE);
                    if (activity.isNetworkAvailable() && activity.isStale("datumAktualizacie2Aktualne")) {
                        activity.startRefreshTimer();
                    }
                }

                pager.addView(listPageView, 0);
                view = listPageView;
                break;
            case 1:
                hourlyPageView = activity.layoutInflater.inflate(R.layout.aktualne_list_item_2, null);

                activity.expandableList = (android.widget.ExpandableListView) hourlyPageView.findViewById(R.id.listAktualne2);
                activity.noInternetLayout = (RelativeLayout) hourlyPageView.findViewById(R.id.ltLock);
                activity.retryButton = (Button) hourlyPageView.findViewById(R.id.btnOk);
                activity.updateEmptyState();
                activity.initAnimations();

                activity.setupPremiumList();

                // Tab clicks are wired only when page 1 is built, so the tabs switch pages only
                // after the hourly page has been instantiated.
                activity.dailyTab.setOnClickListener(new FirstTabClickListener(this));
                activity.hourlyTab.setOnClickListener(new SecondTabClickListener(this));

                pager.addView(hourlyPageView, 0);
                view = hourlyPageView;
                break;
            default:
                view = activity.layoutInflater.inflate(0, null);
                pager.addView(view, 0);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the View that instantiateItem returned, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem uses the page View itself as its key, so a key matches only its own
        // view.
        return view.equals(object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across a restore.
        return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be 0 or 1; any other value is outside the array's bounds.
        return tabTitles[position];
    }
}
