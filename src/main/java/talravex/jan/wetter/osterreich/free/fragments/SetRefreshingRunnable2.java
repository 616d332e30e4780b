package talravex.jan.wetter.osterreich.free.fragments;

/**
 * Turns on the refresh of the station list, which starts a load through its refresh listener.
 */
class SetRefreshingRunnable2 implements Runnable {

    final AktualneFragment fragment;

    SetRefreshingRunnable2(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void run() {
        fragment.pullToRefreshList.setRefreshing(true);
    }
}
