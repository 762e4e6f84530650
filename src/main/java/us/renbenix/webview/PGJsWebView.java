package us.renbenix.webview;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import us.renbenix.webview.bridge.JsBridge;
import us.renbenix.webview.bridge.NativeApiRunner;
import us.renbenix.webview.callback.WebCallback;

/**
 * The app's web view. It carries the JS bridge (JsBridge, JS name "PGJsBridge") whose calls
 * NativeApiRunner answers, and runs script in the page (executeJs). The screen that shows it
 * hears of each bridge call through its WebCallback.
 */
public class PGJsWebView extends WebView {
    private WebCallback webCallback;

    public PGJsWebView(Context context) {
        this(context, null);
    }

    public PGJsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new JsBridge(this, new NativeApiRunner(this)), JsBridge.JS_NAME);
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    public WebCallback getWebCallback() {
        return webCallback;
    }

    /** Runs script in the page, on the main thread. */
    public void executeJs(final String js) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(js, null);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(js, null);
                }
            });
        }
    }

    public void onActivityPause() {
        onPause();
    }
}
