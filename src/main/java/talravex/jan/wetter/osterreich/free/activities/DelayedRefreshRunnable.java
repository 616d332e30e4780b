/*
 * Ends the pull-to-refresh state on the daily and hourly lists, each checked separately and only
 * if that list is currently refreshing.
 */
package talravex.jan.wetter.osterreich.free.activities;

class DelayedRefreshRunnable implements Runnable {
    final Activity_Regiopocasie_Detail activity;

    DelayedRefreshRunnable(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.dailyListView.isRefreshing()) {
            activity.dailyListView.onRefreshComplete();
        }
        if (activity.hourlyListView.isRefreshing()) {
            activity.hourlyListView.onRefreshComplete();
        }
    }
}
