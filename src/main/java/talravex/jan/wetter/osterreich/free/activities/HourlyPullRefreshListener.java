/*
 * Pull-to-refresh handler for the hourly list, with the same guard as the daily one: it reloads
 * data only when no load is running.
 */
package talravex.jan.wetter.osterreich.free.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HourlyPullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final Activity_Regiopocasie_Detail activity;

    HourlyPullRefreshListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if(!activity.isLoading) {
            activity.loadData();
        }
    }
}
