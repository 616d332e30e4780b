/*
 * Pull-to-refresh handler for the daily list that reloads the regional forecast data.
 */
package talravex.jan.wetter.osterreich.free.activities;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DailyPullRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final Activity_Regiopocasie_Detail activity;

    DailyPullRefreshListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Skipped while a load is already in progress, so repeated pulls do not start parallel
        // loads.
        if(!activity.isLoading) {
            activity.loadData();
        }
    }
}
