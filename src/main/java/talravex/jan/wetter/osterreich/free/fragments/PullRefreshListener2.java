package talravex.jan.wetter.osterreich.free.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Every pull on the station list loads the free stations again.
 */
class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener {

    final AktualneFragment fragment;

    PullRefreshListener2(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void onRefresh(PullToRefreshBase pullToRefreshBase) {
        fragment.refreshData();
    }
}
