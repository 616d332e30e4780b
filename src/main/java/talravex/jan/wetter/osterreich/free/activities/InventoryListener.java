/*
 * Turns the loaded purchase inventory into the activity's unlocked state, saves it in preferences,
 * and calls onAppUnlocked when the app ends up unlocked.
 */
package talravex.jan.wetter.osterreich.free.activities;

import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.billing.BillingResult;
import talravex.jan.wetter.osterreich.free.billing.Inventory;
import talravex.jan.wetter.osterreich.free.billing.InventoryCallback;
import talravex.jan.wetter.osterreich.free.billing.Purchase;

class InventoryListener implements InventoryCallback {
    final AppBaseActivity activity;

    InventoryListener(final AppBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInventoryLoaded(BillingResult result, Inventory i) {
        // A failed query leaves isUnlocked and the stored flag unchanged.
        if (result.isFailure()) {
            return;
        }

        Purchase month1 = i.getPurchase("unlock_app_month_1");
        Purchase month12 = i.getPurchase("unlock_app_month_12");

        // Only online results are trusted and saved; offline, isUnlocked keeps its earlier value
        // and the stored flag is not touched.
        if (activity.isNetworkAvailable()) {
            activity.editor = activity.preferences.edit();
            // A purchase under either product id unlocks; the success message appears only on the
            // first unlock, while the stored flag is still false.
            if ((month1 != null && activity.hasPurchaseSupport()) || (month12 != null && activity.hasPurchaseSupport())) {
                activity.isUnlocked = true;
                if (!activity.preferences.getBoolean("isUnlockedApp", false)) {
                    activity.showMessage(activity.getResources().getString(R.string.nakup_result_success));
                }
            } else {
                activity.isUnlocked = false;
            }

            activity.editor.putBoolean("isUnlockedApp", activity.isUnlocked);
            // commit writes synchronously, so the new flag is stored before onAppUnlocked runs.
            activity.editor.commit();
        }
        // Runs online or offline whenever isUnlocked is true.
        if (activity.isUnlocked) {
            activity.onAppUnlocked();
        }
    }
}
