/*
 * Runs when the splash timer fires and opens the next screen: the intro when the activity's
 * introShown flag is true, otherwise the main fragment menu. Both intents use CLEAR_TOP, and the
 * fade transition applies only when animation is enabled. It runs on the Timer's thread rather
 * than the UI thread and does not finish the splash activity itself.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.Intent;

import java.util.TimerTask;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;

class SplashTimerTask extends TimerTask {
	
	final talravex.jan.wetter.osterreich.free.activities.Activity_SplashScreen activity;

	SplashTimerTask(talravex.jan.wetter.osterreich.free.activities.Activity_SplashScreen _activity) {
		this.activity = _activity;
	}
	
	@Override
	public void run() {
		if (this.activity.introShown) {
			Intent intent = new Intent(this.activity,
					Activity_Intro.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent);
			if (this.activity.animationEnabled) {
				this.activity.overridePendingTransition(
						R.anim.fade_in,
						R.anim.fade_out);
			}
		} else {
			Intent intent = new Intent(this.activity,
					Menu_Fragments.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.activity.startActivity(intent);
			if (this.activity.animationEnabled) {
				this.activity.overridePendingTransition(
						R.anim.fade_in,
						R.anim.fade_out);
			}
		}
	}
}
