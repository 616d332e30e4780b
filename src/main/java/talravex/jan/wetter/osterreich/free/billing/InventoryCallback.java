/*
 * Callback that receives the BillingResult and the Inventory of owned products.
 */
package talravex.jan.wetter.osterreich.free.billing;

public interface InventoryCallback {
    void onInventoryLoaded(BillingResult result, Inventory inventory);
}
