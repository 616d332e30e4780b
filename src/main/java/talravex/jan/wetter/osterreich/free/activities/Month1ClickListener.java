/*
 * Click handler that starts the one-month subscription purchase on the unlock activity.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.view.View;

class Month1ClickListener implements View.OnClickListener {
    final Activity_OdomknutObsah activity;

    Month1ClickListener(Activity_OdomknutObsah activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startPurchase(SubscriptionPeriod.MONTH_1);
    }
}
