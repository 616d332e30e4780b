/*
 * Handles the result of an inventory query by setting the isUnlockedApp preference. On a failed
 * result nothing is written. Otherwise the flag is set true, with a success snackbar, when either
 * the one-month or twelve-month purchase exists and billing is ready. In every other case it is
 * set false. The change is saved with commit, which writes synchronously.
 */
package talravex.jan.wetter.osterreich.free.activities;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.billing.BillingResult;
import talravex.jan.wetter.osterreich.free.billing.Inventory;
import talravex.jan.wetter.osterreich.free.billing.InventoryCallback;
import talravex.jan.wetter.osterreich.free.billing.Purchase;

class InventoryResultListener implements InventoryCallback {
    final Activity_OdomknutObsah activity;

    InventoryResultListener(Activity_OdomknutObsah activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryLoaded(BillingResult result, Inventory inventory) {
        if (!result.isFailure()) {
            Purchase purchaseMonthOne = inventory.getPurchase("unlock_app_month_1");
            Purchase purchaseMonthTwelve = inventory.getPurchase("unlock_app_month_12");
            activity.prefsEditor = activity.prefs.edit();

            // The one-month purchase is checked first; when both exist, this branch handles it and
            // the snackbar shows once.
            if (purchaseMonthOne != null && activity.isBillingReady()) {
                activity.prefsEditor.putBoolean("isUnlockedApp", true);
                activity.showSnackbarRes(R.string.nakup_result_success);
            } else if (purchaseMonthTwelve != null && activity.isBillingReady()) {
                activity.prefsEditor.putBoolean("isUnlockedApp", true);
                activity.showSnackbarRes(R.string.nakup_result_success);
            } else {
                // Also reached when a purchase exists but billing is not ready, so the flag is
                // then cleared.
                activity.prefsEditor.putBoolean("isUnlockedApp", false);
            }
            activity.prefsEditor.commit();
        }
    }
}
