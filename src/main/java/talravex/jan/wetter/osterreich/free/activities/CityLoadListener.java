package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

import com.c.a.a_2;
import com.c.a.b_2;

class CityLoadListener implements b_2 {
    final Activity_Regiopocasie_Detail activity;

    CityLoadListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void a(a_2 animator) {

    }

    @Override
    public void c(a_2 animator) {

    }

    @Override
    public void b(a_2 animator) {
        activity.loadHourlyData();
        activity.loadDailyData();
        if (activity.dailyItems == null || activity.dailyItems.isEmpty() || activity.hourlyItems == null || activity.hourlyItems.isEmpty()) {
            activity.helpLayout.setVisibility(View.VISIBLE);
        } else {
            activity.helpLayout.setVisibility(View.GONE);
        }
        activity.dailyAdapter.notifyDataSetChanged();
        activity.hourlyAdapter.notifyDataSetChanged();
        if (activity.prefs.getBoolean("regioCityBoolean", true)) {
            Activity_Regiopocasie_Detail.access$2800(activity, activity.regioDatabase);
        }
        activity.graphSpinner.setSelection(0);
        if (activity.helpLayout.getVisibility() == View.VISIBLE) {
            activity.helpLayout.setVisibility(View.GONE);
        }

        activity.fadeInSet.a();
    }
}
