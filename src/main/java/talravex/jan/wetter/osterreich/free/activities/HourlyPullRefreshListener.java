package talravex.jan.wetter.osterreich.free.activities;

import com.handmark.pulltorefresh.library.g;
import com.handmark.pulltorefresh.library.o;

class HourlyPullRefreshListener implements o {
    final Activity_Regiopocasie_Detail activity;

    HourlyPullRefreshListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void a(g refreshView) {
        if(!activity.isLoading) {
            activity.loadData();
        }
    }
}
