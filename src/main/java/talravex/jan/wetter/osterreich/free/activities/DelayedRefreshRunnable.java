package talravex.jan.wetter.osterreich.free.activities;

class DelayedRefreshRunnable implements Runnable {
    final Activity_Regiopocasie_Detail activity;

    DelayedRefreshRunnable(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.dailyListView.i()) {
            activity.dailyListView.j();
        }
        if (activity.hourlyListView.i()) {
            activity.hourlyListView.j();
        }
    }
}
