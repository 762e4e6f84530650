package us.renbenix.webview;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import us.renbenix.WebView.SslTrustHelper;

/** The client of a PGJsWebView: a page with a certificate error asks the user (SslTrustHelper). */
public class JsWebViewClient extends WebViewClient {
    protected final PGJsWebView webView;

    public JsWebViewClient(PGJsWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (view.getContext() instanceof Activity) {
            SslTrustHelper.handleSslError((Activity) view.getContext(), error.getUrl(), handler);
        } else {
            handler.cancel();
        }
    }
}
