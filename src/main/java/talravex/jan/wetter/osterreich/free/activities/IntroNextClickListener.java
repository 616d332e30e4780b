/*
 * Leaves the intro: it records that the intro was seen, then opens the main screen with
 * FLAG_ACTIVITY_CLEAR_TOP, which finishes activities above an existing instance of that screen
 * instead of stacking a new one, and fades if animations are enabled.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.Intent;
import android.view.View;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;

class IntroNextClickListener implements View.OnClickListener {
    final Activity_Intro activity;

    IntroNextClickListener(final Activity_Intro activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.markIntroSeen();
        Intent homeIntent = new Intent(activity, Menu_Fragments.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(homeIntent);
        if (activity.animationEnabled) {
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
