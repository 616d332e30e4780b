/*
 * Handles the result of a purchase flow. On a failed result or when billing is not ready, it only
 * shows a toast with the result's text. Otherwise it sets isUnlockedApp and
 * isUnlockedAppDialogBool to true when the purchase's SKU matches the period the user selected,
 * for example MONTH_12 with unlock_app_month_12. On any mismatch it sets isUnlockedApp to false.
 * It saves with commit.
 */
package talravex.jan.wetter.osterreich.free.activities;

import android.widget.Toast;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.billing.BillingResult;
import talravex.jan.wetter.osterreich.free.billing.Purchase;
import talravex.jan.wetter.osterreich.free.billing.PurchaseListener;

class PurchaseResultListener implements PurchaseListener {
    final Activity_OdomknutObsah activity;

    PurchaseResultListener(Activity_OdomknutObsah activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {
        if (result.isFailure()) {
            Toast.makeText(activity, result + "", Toast.LENGTH_SHORT).show();
        } else if (!activity.isBillingReady()) {
            Toast.makeText(activity, result + "", Toast.LENGTH_SHORT).show();
        } else {
            activity.prefsEditor = activity.prefs.edit();
            // Both the selected period and the returned SKU must agree; for example MONTH_1 with a
            // twelve-month SKU falls through to the else branch and clears the unlock.
            if (activity.selectedUnlock == SubscriptionPeriod.MONTH_1 && info.getSku().equals("unlock_app_month_1")) {
                activity.prefsEditor.putBoolean("isUnlockedApp", true);
                activity.prefsEditor.putBoolean("isUnlockedAppDialogBool", true);
                activity.showSnackbarRes(R.string.nakup_result_success);
            } else if (activity.selectedUnlock == SubscriptionPeriod.MONTH_12 && info.getSku().equals("unlock_app_month_12")) {
                activity.prefsEditor.putBoolean("isUnlockedApp", true);
                activity.prefsEditor.putBoolean("isUnlockedAppDialogBool", true);
                activity.showSnackbarRes(R.string.nakup_result_success);
            } else {
                // isUnlockedAppDialogBool is left unchanged here and is only set on a match.
                activity.prefsEditor.putBoolean("isUnlockedApp", false);
            }
            activity.prefsEditor.commit();
        }
    }
}
