/*
 * Handles the action tap on the locked-feature snackbar that requireUnlocked shows. It opens the
 * unlock screen through startActivityAnimated, so the fade follows the activity's animation
 * setting; the Parcelable argument is not used.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.content.Intent;
import android.os.Parcelable;

class UnlockActionListener implements
		com.github.mrengineer13.snackbar.SnackBar.OnMessageClickListener {
	
	final talravex.jan.wetter.osterreich.free.activities.BaseActivity activity;

	UnlockActionListener(
			talravex.jan.wetter.osterreich.free.activities.BaseActivity _activity) {
		this.activity = _activity;
	}
	
	@Override
	public void onMessageClick(Parcelable parcelable) {
		Intent intent = new Intent(activity.getApplicationContext(),
				Activity_OdomknutObsah.class);
		activity.startActivityAnimated(intent);
	}
}
