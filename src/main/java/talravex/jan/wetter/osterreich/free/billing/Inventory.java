package talravex.jan.wetter.osterreich.free.billing;

import java.util.HashMap;
import java.util.Map;

/**
 * The products the user owns, by SKU.
 */
public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    /** @return the purchase of this SKU, or null when it is not owned */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
