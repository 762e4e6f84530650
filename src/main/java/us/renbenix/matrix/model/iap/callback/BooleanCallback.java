/*
 * Single-method callback delivering one Boolean result, named by its parameter as support status.
 */
package us.renbenix.matrix.model.iap.callback;

public interface BooleanCallback {
    void onResult(Boolean isSupported);
}
