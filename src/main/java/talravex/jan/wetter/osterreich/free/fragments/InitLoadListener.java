package talravex.jan.wetter.osterreich.free.fragments;

import android.os.Handler;

import com.c.a.a_2;
import com.c.a.b_2;

class InitLoadListener implements b_2 {

   final QuickOverviewFragment fragment;

   InitLoadListener(QuickOverviewFragment parent) {
      this.fragment = parent;
   }

   @Override
   public void a(a_2 baseAnimatorSet) { }

   @Override
   public void c(a_2 baseAnimatorSet) { }

   /**
    * The Handler is created here, before the thread starts, so it binds to this thread's looper
    * and the background work can post back to it.
    */
   @Override
   public void b(a_2 baseAnimatorSet) {
      fragment.handler = new Handler();
      InitBackgroundRunnable initRunnable = new InitBackgroundRunnable(this);
      new Thread(initRunnable).start();
   }
}
