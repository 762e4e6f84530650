/*
 * Receives integer progress values and a separate completion notice.
 */
package us.renbenix.edit.sdk.core;

public interface Callback {
    void onProgress(int p);

    void onFinished();
}
