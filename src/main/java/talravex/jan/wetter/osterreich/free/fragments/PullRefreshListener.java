/*
 * Starts the QuickOverviewFragment's loading whenever a pull on its pull-to-refresh view triggers
 * a refresh.
 */
package talravex.jan.wetter.osterreich.free.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {

   final QuickOverviewFragment fragment;

   PullRefreshListener(QuickOverviewFragment parent) {
      this.fragment = parent;
   }

   @Override
   public void onRefresh(PullToRefreshBase pullToRefreshBase) {
      fragment.startLoading();
   }
}
