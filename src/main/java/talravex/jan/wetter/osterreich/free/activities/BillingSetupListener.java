/*
 * Receives the billing setup result: a failure shows the result's text in a short toast, and a
 * success starts the inventory query that InventoryListener handles, so the unlock check runs only
 * after setup succeeded.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.widget.Toast;

import talravex.jan.wetter.osterreich.free.billing.BillingResult;
import talravex.jan.wetter.osterreich.free.billing.BillingSetupCallback;

class BillingSetupListener implements BillingSetupCallback {
    final AppBaseActivity activity;

    BillingSetupListener(final AppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            Toast.makeText(activity, result + "", Toast.LENGTH_SHORT).show();
        } else {
            activity.billingHelper.queryInventory(activity.inventoryListener);
        }
    }
}
