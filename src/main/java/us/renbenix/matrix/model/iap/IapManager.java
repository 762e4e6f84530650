/*
 * Passes purchase and restore requests to the shared IapManager2 singleton, but only if billing
 * was supported when this wrapper was built. Unsupported requests fail at once with the
 * iap_toast_unsupported text.
 */
package us.renbenix.matrix.model.iap;

import android.app.Activity;
import android.content.Intent;

import us.renbenix.matrix.R;
import us.renbenix.matrix.model.application.MyApplication;
import us.renbenix.matrix.model.iap.callback.PurchaseListener;
import us.renbenix.matrix.model.iap.callback.PurchaseResult;
import us.renbenix.matrix.model.iap.callback.StatusCallback;

public class IapManager {

    private boolean supported = false;
    private IapManager2 manager;

    public IapManager() {
        manager = IapManager2.getInstance();
        // Read once here, so a wrapper built before the singleton's background support check
        // finishes keeps false for its whole life.
        supported = manager.isSupported();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        manager.onActivityResult(requestCode, resultCode, data);
    }

    public void purchase(String productId, Activity activity, PurchaseListener listener) {
        if (!supported) {
            PurchaseResult result = new PurchaseResult();
            result.message = MyApplication.getAppContext().getResources().getString(R.string.iap_toast_unsupported);
            // 5 marks the unsupported case; IapManager2 reports 1, 2 and 4 for its own failures.
            result.resultCode = 5;
            listener.onFailure(result);
            return;
        }
        manager.purchase(productId,activity,listener);
    }

    public void restorePurchases(StatusCallback callback) {
        if (!supported) {
            callback.onError(MyApplication.getAppContext().getResources().getString(R.string.iap_toast_unsupported));
            return;
        }
        manager.recoverPurchases(callback);
    }

    public boolean isSupported() {
        return supported;
    }

    public boolean isPurchased(String productId)
    {
        // Not gated on support: answers from the singleton's cached owned-id list even when
        // billing is unavailable.
        return manager.isPurchased(productId);
    }
}
