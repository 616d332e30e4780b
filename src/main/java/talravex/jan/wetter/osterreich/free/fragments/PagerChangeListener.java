package talravex.jan.wetter.osterreich.free.fragments;

import android.support.v4.view.ct;

class PagerChangeListener implements ct {

   final QuickOverviewFragment fragment;

   PagerChangeListener(QuickOverviewFragment parent) {
      this.fragment = parent;
   }

   /**
    * Stores the page so HourlyItemClickListener picks the matching city, then calls a() on
    * fadeOutAnimator.
    */
   @Override
   public void a(int position) {
      fragment.selectedPage = position;
      fragment.fadeOutAnimator.a();
   }

   @Override
   public void a(int position, float positionOffset, int positionOffsetPixels) { }

   @Override
   public void b(int state) { }
}
