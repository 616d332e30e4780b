/*
 * When the animation ends, sets up the fragment's handler and starts a new thread running
 * InitBackgroundRunnable; start and cancel events are ignored.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import android.os.Handler;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class InitLoadListener extends AnimatorListenerAdapter {

   final QuickOverviewFragment fragment;

   InitLoadListener(QuickOverviewFragment parent) {
      this.fragment = parent;
   }

   @Override
   public void onAnimationStart(Animator baseAnimatorSet) { }

   @Override
   public void onAnimationCancel(Animator baseAnimatorSet) { }

   @Override
   public void onAnimationEnd(Animator baseAnimatorSet) {
      // Created here so that the worker's later post runs on the thread that delivered this
      // callback.
      fragment.handler = new Handler();
      InitBackgroundRunnable initRunnable = new InitBackgroundRunnable(this);
      new Thread(initRunnable).start();
   }
}
