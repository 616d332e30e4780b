/*
 * Turns on refreshLayout's refreshing indicator in the QuickOverviewFragment, which it reaches
 * through the DelayedRefreshRunnable that scheduled it.
 */
package talravex.jan.wetter.osterreich.free.fragments;

class SetRefreshingRunnable implements Runnable {

   final DelayedRefreshRunnable fragment;

   SetRefreshingRunnable(DelayedRefreshRunnable parent) {
      this.fragment = parent;
   }

   @Override
   public void run() {
      fragment.fragment.fragment.refreshLayout.setRefreshing(true);
   }
}
