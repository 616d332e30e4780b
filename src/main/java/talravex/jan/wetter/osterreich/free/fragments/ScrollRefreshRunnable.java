package talravex.jan.wetter.osterreich.free.fragments;

/**
 * Runs after a group refresh that found no network: ends a pull-to-refresh still shown on the
 * station list.
 */
class ScrollRefreshRunnable implements Runnable {

    final AktualneFragment fragment;

    ScrollRefreshRunnable(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void run() {
        if (fragment.pullToRefreshList != null && fragment.pullToRefreshList.isRefreshing()) {
            fragment.pullToRefreshList.onRefreshComplete();
        }
    }
}
