package talravex.jan.wetter.osterreich.free.fragments;

import android.support.v4.view.ViewPager;

/**
 * Restyles the tabs for the page that was swiped to and remembers it as the current tab.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

    final AktualneFragment fragment;

    PageChangeListener(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onPageSelected(int position) {
        fragment.selectTab(position);
        fragment.currentTab = position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
