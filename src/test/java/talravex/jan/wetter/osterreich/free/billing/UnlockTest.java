/*
 * Covers the in-app unlock: the purchase screen's buttons, and the check the main menu runs at
 * start against the store's inventory. Without a shadow, the billing calls end unpaid. PaidStore,
 * applied per test through @Config, answers with an owned monthly unlock and a successful
 * purchase. The outcome is stored in SecurePreferences under isUnlockedApp, which unlocked() reads
 * and which decides whether the settings screen enables its premium item.
 */
package talravex.jan.wetter.osterreich.free.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.securepreferences.SecurePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import talravex.jan.wetter.osterreich.free.Menu_Fragments;
import talravex.jan.wetter.osterreich.free.R;
import talravex.jan.wetter.osterreich.free.activities.Activity_Nastavenia;
import talravex.jan.wetter.osterreich.free.activities.Activity_OdomknutObsah;

/** The unlock purchase and the start-up re-check, on the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The store's paid answers, for the tests that name it: the monthly unlock is owned, a purchase succeeds. */
    @Implements(BillingHelper.class)
    public static class PaidStore {
        /**
         * Reports one Purchase of unlock_app_month_1 with an OK result. The listener is called at
         * once, on the calling thread.
         */
        @Implementation
        protected void queryInventory(InventoryCallback listener) {
            Inventory inventory = new Inventory();
            inventory.addPurchase(new Purchase("unlock_app_month_1"));
            listener.onInventoryLoaded(new BillingResult(BillingResult.OK, "Bestand geladen"), inventory);
        }

        /**
         * Every purchase succeeds and the requested sku comes back in the Purchase, so the yearly
         * button's sku reaches the app's handler.
         */
        @Implementation
        protected void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                          PurchaseListener listener, String payload) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Kauf erfolgreich"), new Purchase(sku));
        }
    }

    private boolean unlocked() {
        // False when the key was never written.
        return new SecurePreferences(context).getBoolean("isUnlockedApp", false);
    }

    /** a premium settings item: enabled only on an unlocked app */
    private boolean gatedSettingOpens() {
        // A fresh settings screen is built for each call, so the item's enabled state reflects the
        // flag as it stands now.
        Activity_Nastavenia settings = Robolectric.buildActivity(Activity_Nastavenia.class).setup().get();
        return settings.findPreference("pref_notif_first").isEnabled();
    }

    private void buy(int button) {
        Activity_OdomknutObsah unlock = Robolectric.buildActivity(Activity_OdomknutObsah.class).setup().get();
        unlock.findViewById(button).performClick();
    }

    @Test
    public void theStartUpRecheckLocksAFlagTheStoreDoesNotConfirm() {
        // The flag is set by hand, but the default store reports nothing owned, so the menu's
        // start-up check clears it.
        new SecurePreferences(context).edit().putBoolean("isUnlockedApp", true).commit();
        Robolectric.buildActivity(Menu_Fragments.class).setup();
        assertFalse(unlocked());
    }

    @Test
    @Config(shadows = PaidStore.class)
    public void theStartUpRecheckUnlocksWhatTheStoreReportsPaid() {
        // No flag is set beforehand: the owned monthly unlock in the inventory alone sets it.
        Robolectric.buildActivity(Menu_Fragments.class).setup();
        assertTrue(unlocked());
    }

    @Test
    public void aPurchaseEndsUnpaidWithItsMessageAndTheAppStaysLocked() {
        // With the default store the purchase fails, and the toast shows the failure text.
        buy(R.id.btnMonth1);
        assertEquals("Kauf nicht abgeschlossen", ShadowToast.getTextOfLatestToast());
        assertFalse(unlocked());
        assertFalse(gatedSettingOpens());
    }

    @Test
    @Config(shadows = PaidStore.class)
    public void withThePaidAnswerTheYearlyPurchaseUnlocksTheGatedItems() {
        // Besides the unlock flag, the paid purchase also sets isUnlockedAppDialogBool.
        buy(R.id.btnMonth12);
        assertTrue(unlocked());
        assertTrue(new SecurePreferences(context).getBoolean("isUnlockedAppDialogBool", false));
        assertTrue(gatedSettingOpens());
    }
}
