/*
 * Handles the end of billing setup. On failure it shows the result's text in a toast. On success
 * it queries the inventory, passing the activity's setupListener as the callback, so the inventory
 * check runs only after setup succeeds.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.widget.Toast;

import talravex.jan.wetter.osterreich.free.billing.BillingResult;
import talravex.jan.wetter.osterreich.free.billing.BillingSetupCallback;

class SetupResultListener implements BillingSetupCallback {
    final Activity_OdomknutObsah activity;

    SetupResultListener(Activity_OdomknutObsah activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            Toast.makeText(activity, result + "", Toast.LENGTH_SHORT).show();
        } else {
            activity.billingHelper.queryInventory(activity.setupListener);
        }
    }
}
