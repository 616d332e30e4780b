/*
 * Last step of the startup load: updates the QuickOverviewFragment's views on the handler's
 * thread.
 */
package talravex.jan.wetter.osterreich.free.fragments;

class InitUiRunnable implements Runnable {

   final InitBackgroundRunnable fragment;

   InitUiRunnable(InitBackgroundRunnable parent) {
      this.fragment = parent;
   }

   @Override
   public void run() {
      fragment.fragment.fragment.updateViews();
   }
}
