package us.renbenix.edit.sdk.core;

/**
 * Result of a make, preview, render or face request: state 0 with the result (a path or a
 * Bitmap), or -1 on failure.
 */
public interface IPGEditCallback {
    void onEditFinish(int state, Object result);
}
