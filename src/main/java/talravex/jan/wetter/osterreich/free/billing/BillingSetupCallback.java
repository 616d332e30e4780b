/*
 * Callback that receives the BillingResult when billing setup finishes.
 */
package talravex.jan.wetter.osterreich.free.billing;

public interface BillingSetupCallback {
    void onSetupFinished(BillingResult result);
}
