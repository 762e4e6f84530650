package us.renbenix.webview;

/** The client of the app's other web pages (the recommend tab); the same as JsWebViewClient. */
public class PGWebViewClient extends JsWebViewClient {

    public PGWebViewClient(PGJsWebView webView) {
        super(webView);
    }
}
