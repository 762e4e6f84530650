/*
 * Receives a bridge result, with its message id, type, result and data, and is told when the ready
 * state changes.
 */
package us.renbenix.webview.callback;

@Deprecated
public interface LegacyCallback {
    void onResult(String messageId, String type, String result, String data);

    void onStateChanged(boolean ready);
}
