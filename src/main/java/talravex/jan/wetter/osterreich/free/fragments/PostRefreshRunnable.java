/*
 * Reloads the fragment's data on whatever thread runs it, then posts DelayedRefreshRunnable to the
 * fragment's handler.
 */
package talravex.jan.wetter.osterreich.free.fragments;

class PostRefreshRunnable implements Runnable {

   final QuickOverviewFragment fragment;

   PostRefreshRunnable(QuickOverviewFragment parent) {
      this.fragment = parent;
   }

   @Override
   public void run() {
      fragment.reloadData();
      fragment.handler.post(new DelayedRefreshRunnable(this));
   }
}
