package talravex.jan.wetter.osterreich.free.fragments;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.o;

/**
 * Every pull on the list starts a new load through startLoading.
 */
class PullRefreshListener implements o {

   final QuickOverviewFragment fragment;

   PullRefreshListener(QuickOverviewFragment parent) {
      this.fragment = parent;
   }

   @Override
   public void a(g pullToRefreshBase) {
      fragment.startLoading();
   }
}
