package talravex.jan.wetter.osterreich.free.billing;

import android.app.Activity;
import android.content.Context;

/**
 * STAND-IN for Google Play's in-app billing service, which is not rebuilt here. Setup succeeds,
 * the inventory holds no purchase and every purchase flow ends unpaid.
 */
public class BillingHelper {

    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void setDebugLogging(boolean enable) {
    }

    public void startSetup(BillingSetupCallback listener) {
        listener.onSetupFinished(new BillingResult(BillingResult.OK, "Einrichtung erfolgreich"));
    }

    public void queryInventory(InventoryCallback listener) {
        listener.onInventoryLoaded(new BillingResult(BillingResult.OK, "Bestand geladen"), new Inventory());
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseListener listener, String payload) {
        listener.onPurchaseFinished(new BillingResult(1, "Kauf nicht abgeschlossen"), null);
    }

    public void flagEndAsync() {
    }

    public void dispose() {
    }
}
