/*
 * Callback for the three stages of a purchase, each receiving a PurchaseResult.
 */
package us.renbenix.matrix.model.iap.callback;

public interface PurchaseListener {
    void onStart(PurchaseResult purchaseResult);

    void onSuccess(PurchaseResult purchaseResult);

    void onFailure(PurchaseResult purchaseResult);
}
