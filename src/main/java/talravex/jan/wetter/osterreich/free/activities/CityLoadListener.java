/*
 * When an animation ends, reloads hourly and daily forecast data for the regional detail screen
 * and refreshes both list adapters. The help layout is shown if either list is null or empty. The
 * background image is reloaded only while the regioCityBoolean preference is on, the graph spinner
 * is reset to its first entry, and the fade-in animation starts.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class CityLoadListener extends AnimatorListenerAdapter {
    final Activity_Regiopocasie_Detail activity;

    CityLoadListener(Activity_Regiopocasie_Detail activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.loadHourlyData();
        activity.loadDailyData();
        if (activity.dailyItems == null || activity.dailyItems.isEmpty() || activity.hourlyItems == null || activity.hourlyItems.isEmpty()) {
            activity.helpLayout.setVisibility(View.VISIBLE);
        } else {
            activity.helpLayout.setVisibility(View.GONE);
        }
        activity.dailyAdapter.notifyDataSetChanged();
        activity.hourlyAdapter.notifyDataSetChanged();
        // The preference defaults to true, so the background image loads when the key has never
        // been stored.
        if (activity.prefs.getBoolean("regioCityBoolean", true)) {
            activity.loadBackgroundImage(activity.regioData);
        }
        activity.spinnerGraph.setSelection(0);

        // Runs last, so the fade-in shows data already loaded and adapters already notified.
        activity.fadeInSet.start();
    }
}
