package us.renbenix.matrix.model.iap.callback;

/**
 * Outcome of a purchase step: a code (0 when nothing went wrong), the message for the user, and
 * for a bought item its product id, purchase data and signature.
 */
public class PurchaseResult {
    public int resultCode;
    public String message;
    public String productId;
    public String purchaseData;
    public String signature;
}
