/*
 * Runs on the worker thread started by InitLoadListener: it reloads data, then posts
 * InitUiRunnable to the fragment's handler.
 */
package talravex.jan.wetter.osterreich.free.fragments;

class InitBackgroundRunnable implements Runnable {

   final InitLoadListener fragment;

   InitBackgroundRunnable(InitLoadListener parent) {
      this.fragment = parent;
   }

   @Override
   public void run() {
      fragment.fragment.reloadData();
      fragment.fragment.handler.post(new InitUiRunnable(this));
   }
}
