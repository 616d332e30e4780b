package talravex.jan.wetter.osterreich.free.fragments;

/**
 * Ends the pull-to-refresh of the station list when no load could start.
 */
class PullRefreshRunnable implements Runnable {

    final AktualneFragment fragment;

    PullRefreshRunnable(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void run() {
        if (fragment.pullToRefreshList.isRefreshing()) {
            fragment.pullToRefreshList.onRefreshComplete();
        }
    }
}
