/*
 * Ends the fragment's pull-to-refresh indicator if it is still refreshing, and does nothing when
 * it has already stopped.
 */
package talravex.jan.wetter.osterreich.free.fragments;

class PullRefreshCheckRunnable implements Runnable {

   final QuickOverviewFragment fragment;

   PullRefreshCheckRunnable(QuickOverviewFragment parent) {
      this.fragment = parent;
   }

   @Override
   public void run() {
      if (fragment.refreshLayout.isRefreshing()) {
         fragment.refreshLayout.onRefreshComplete();
      }
   }
}
