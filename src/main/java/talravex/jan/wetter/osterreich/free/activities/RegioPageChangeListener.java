/*
 * Tracks the selected pager page and restyles the two tabs to match. On page 0 the daily tab gets
 * the selected background color and the hourly tab the non-selected drawable; any other page
 * reverses them. When the app is unlocked, the graph spinner follows the page index, so page 1
 * selects the second graph.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.support.v4.view.ViewPager;

import talravex.jan.wetter.osterreich.free.R;

class RegioPageChangeListener implements ViewPager.OnPageChangeListener {
    final Activity_Regiopocasie_Detail activity;

    RegioPageChangeListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        if (activity.currentPage == 0) {
            activity.dailyTab.setBackgroundColor(activity.getResources().getColor(R.color.pager_bg));
            activity.hourlyTab.setBackgroundResource(R.drawable.pager_nonselected);
        } else {
            activity.dailyTab.setBackgroundResource(R.drawable.pager_nonselected);
            activity.hourlyTab.setBackgroundColor(activity.getResources().getColor(R.color.pager_bg));
        }

        // Left alone when locked, so the spinner keeps its current graph while pages change.
        if (activity.unlocked) {
            activity.spinnerGraph.setSelection(activity.currentPage);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
