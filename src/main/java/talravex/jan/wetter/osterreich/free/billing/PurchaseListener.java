/*
 * Callback that receives the BillingResult and the Purchase when a purchase finishes.
 */
package talravex.jan.wetter.osterreich.free.billing;

public interface PurchaseListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
