package us.renbenix.matrix.model.iap.databean;

/**
 * An owned item as billing reports it: product id, purchase data (JSON) and its signature.
 */
public class PurchaseData {
    public final String productId;
    public final String purchaseData;
    public final String signature;

    public PurchaseData(String productId, String purchaseData, String signature) {
        this.productId = productId;
        this.purchaseData = purchaseData;
        this.signature = signature;
    }
}
