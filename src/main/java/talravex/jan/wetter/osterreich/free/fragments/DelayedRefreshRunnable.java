/*
 * Runs on the QuickOverviewFragment's handler after PostRefreshRunnable has reloaded data, and
 * updates the views.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.os.Handler;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;

class DelayedRefreshRunnable implements Runnable {

   final PostRefreshRunnable fragment;

   DelayedRefreshRunnable(PostRefreshRunnable parent) {
      this.fragment = parent;
   }

   @Override
   public void run() {
      fragment.fragment.updateViews();

      // Only on first start, and only if the host activity's f() returns true and the network is
      // up, SetRefreshingRunnable is scheduled after 2.5 seconds. Any exception, including a host
      // activity that is not a Menu_Fragments, is ignored.
      if (fragment.fragment.firstStart) {
         try {
            if (((Menu_Fragments)fragment.fragment.getActivity()).f()) {
               fragment.fragment.refreshHandler = new Handler();

                if (fragment.fragment.isNetworkAvailable()) {
                    fragment.fragment.refreshRunnable = new SetRefreshingRunnable(this);
                    fragment.fragment.refreshHandler.postDelayed(fragment.fragment.refreshRunnable, 2500);
                }
            }
         } catch (Exception e) { }
      }
   }
}
