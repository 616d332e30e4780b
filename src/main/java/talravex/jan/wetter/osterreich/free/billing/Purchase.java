package talravex.jan.wetter.osterreich.free.billing;

/**
 * One owned product, named by its SKU.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
