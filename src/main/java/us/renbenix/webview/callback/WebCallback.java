/*
 * Receives a parsed JsApiHandler, and receives raw message data keyed by message id.
 */
package us.renbenix.webview.callback;

import us.renbenix.webview.bridge.JsApiHandler;

public interface WebCallback {
    void onParsed(JsApiHandler handler);

    void onMessage(String messageId, String data);
}
