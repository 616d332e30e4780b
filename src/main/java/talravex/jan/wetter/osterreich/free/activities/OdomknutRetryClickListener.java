/*
 * Click handler that closes the unlock activity.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

class OdomknutRetryClickListener implements View.OnClickListener {
    final Activity_OdomknutObsah activity;

    OdomknutRetryClickListener(Activity_OdomknutObsah activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeActivity();
    }
}
