package talravex.jan.wetter.osterreich.free.fragments;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.o;

/**
 * Every pull on the station list loads the free stations again.
 */
class PullRefreshListener2 implements o {

    final AktualneFragment fragment;

    PullRefreshListener2(AktualneFragment parent) {
        this.fragment = parent;
    }

    @Override
    public void a(g pullToRefreshBase) {
        fragment.refreshData();
    }
}
