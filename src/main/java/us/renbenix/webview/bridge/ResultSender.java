package us.renbenix.webview.bridge;

import android.text.TextUtils;

import org.json.JSONObject;

import us.renbenix.webview.PGJsWebView;

/** Sends a bridge reply to the page: calls the page's callback function with the reply's JSON text. */
final class ResultSender {
    private ResultSender() {
    }

    static void send(PGJsWebView webView, String callbackName, JSONObject result) {
        if (webView == null || TextUtils.isEmpty(callbackName)) {
            return;
        }
        String text = result.toString().replace("\\", "\\\\").replace("'", "\\'");
        webView.executeJs(callbackName + "(" + JsValues.ofString(text).toJsString() + ")");
    }
}
