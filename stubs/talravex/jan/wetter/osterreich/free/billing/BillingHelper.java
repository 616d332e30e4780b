package talravex.jan.wetter.osterreich.free.billing;

import android.app.Activity;
import android.content.Context;

/**
 * STAND-IN for Google Play's in-app billing service, which is not rebuilt here. Setup succeeds,
 * the inventory holds no purchase and every purchase flow ends unpaid. Only a test may change
 * that, by setting {@link #paidSku} from test code; nothing in the app sets it.
 */
public class BillingHelper {

    /** SKU the store answers as paid; null (always, outside tests) means nothing is paid. */
    static String paidSku = null;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    public void setDebugLogging(boolean enable) {
    }

    public void startSetup(BillingSetupCallback listener) {
        listener.onSetupFinished(new BillingResult(BillingResult.OK, "Einrichtung erfolgreich"));
    }

    public void queryInventory(InventoryCallback listener) {
        Inventory inventory = new Inventory();
        if (paidSku != null) {
            inventory.addPurchase(new Purchase(paidSku));
        }
        listener.onInventoryLoaded(new BillingResult(BillingResult.OK, "Bestand geladen"), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseListener listener, String payload) {
        if (sku.equals(paidSku)) {
            listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Kauf erfolgreich"), new Purchase(sku));
        } else {
            listener.onPurchaseFinished(new BillingResult(1, "Kauf nicht abgeschlossen"), null);
        }
    }

    public void flagEndAsync() {
    }

    public void dispose() {
    }
}
