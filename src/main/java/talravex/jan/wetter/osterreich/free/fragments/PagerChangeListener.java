package talravex.jan.wetter.osterreich.free.fragments;

import android.support.v4.view.ViewPager;

class PagerChangeListener implements ViewPager.OnPageChangeListener {

   final QuickOverviewFragment fragment;

   PagerChangeListener(QuickOverviewFragment parent) {
      this.fragment = parent;
   }

   /**
    * Stores the page so HourlyItemClickListener picks the matching city, then calls start() on
    * fadeOutAnimator.
    */
   @Override
   public void onPageSelected(int position) {
      fragment.selectedPage = position;
      fragment.fadeOutAnimator.start();
   }

   @Override
   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

   @Override
   public void onPageScrollStateChanged(int state) { }
}
