/*
 * Detail page that shows a news URL in a WebView with a horizontal progress bar. The constructor
 * records the scenario and then builds and configures the WebView in openBrowser; loadUrl arms a
 * timeout message and starts the load. Most WebViewClient and WebChromeClient callbacks first
 * offer the event to an optional WebViewClientProxy, and fall back to the default behavior when
 * the proxy is absent or returns false. Raw load progress passes through smoothProgress and
 * ProgressTracker so the bar does not move backwards, and scroll changes update percent, the share
 * of the content scrolled past. onStop destroys the WebView, after which the WebView-dependent
 * calls here skip or catch the missing view.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.detailpage.WebViewClientProxy;

public class NewsDetailWebView extends NewsDetailNativeBaseView {
    private ProgressBar progressBar;
    private String url;
    WebView webView = null;
    WebViewClientProxy webViewClientProxy = NewsUISdk.INSTAMCE.getWebViewClientProxy();

    /**
     * Messages by what: 0 hides the progress bar after loading completes; 1 is the timeout armed
     * by loadUrl and shouldOverrideUrlLoading, and it is removed on an error or once progress
     * reaches 60; 2 hides the WebView after a load error. The Handler runs on the main looper, so
     * it may change views whatever thread sent the message.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // complete
                    progressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    // time out

                    break;
                case 2:
                    // load error
                    webView.setVisibility(View.GONE);
                    break;
            }

        }
    };
    private Context context2;
    private ProgressTracker progressTracker = new ProgressTracker();
    /**
     * Read depth in percent of content height; it stays -1 until updatePercent first measures a
     * non-zero content height.
     */
    private int percent = -1;

    /**
     * Maps raw progress onto the bar within 0 to preload and returns -1 when preload is not
     * positive or progress is negative. With preload 100: p1=40, p2=33, p3=50. An input of 20
     * becomes 24, an input of 33 becomes 39, an input of 45 passes through unchanged, an input of
     * 70 becomes 77, and an input of 95 becomes 104, which is clamped to 100.
     */
    private int smoothProgress(int progress, int preload) {
        if (preload <= 0 || progress < 0) {
            return -1;
        }

        if (progress < preload) {
            int p1 = (int) (preload * 0.4);
            int p2 = (int) (p1 / 1.2F);
            int p3 = (int) (preload * 0.5);

            if (progress <= p2) {
                int t = (int) (progress * 1.2F);
                progress = t > p1 ? p1 : t;
            } else if (p2 < progress && progress <= p3) {

            } else {
                progress = (int) (progress * 1.1F);
            }
        }

        progress = progress > preload ? preload : progress;

        // Holds the highest value returned so far. For example, after 39 has been shown, a raw 34
        // (returned unchanged by the middle range) still returns 39.
        if (progressTracker.lastProgress > progress) {
            progress = progressTracker.lastProgress;
        } else {
            progressTracker.lastProgress = progress;
        }

        return progress;
    }

    private void updateProgress(int progress) {

        // Only raw progress above the last raw value is processed. Once maxValue is reached,
        // markComplete pins both tracked values at 100, so every later call is ignored.
        if (progressTracker.progress < progress) {
            progressTracker.progress = progress;
            int percent = smoothProgress(progress, progressTracker.maxValue);
            if (percent >= 0) {
                progressBar.setProgress(percent);
                // Reaching 100 hides the bar after a 100 ms delay instead of immediately, so the
                // full bar is briefly visible.
                if (percent >= progressTracker.maxValue) {

                    // hide the bar after 100ms
                    Message msg = new Message();
                    msg.what = 0;
                    messageHandler.sendMessageDelayed(msg, 100);
                    progressTracker.markComplete();
                } else {
                    if (!progressTracker.isCompleted) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Shared progress state for one page load: progress is the highest raw value seen,
     * lastProgress is the highest smoothed value shown, and isCompleted stops the bar from being
     * shown again.
     */
    private class ProgressTracker {
        private final int maxValue = 100;
        private boolean isCompleted = false;
        private int progress = 0;
        private int lastProgress = 0;

        public void markComplete() {
            isCompleted = true;
            progress = maxValue;
            lastProgress = maxValue;
        }

    }

    public NewsDetailWebView(Context context, ONewsScenario scenario, String url) {
        super(context, scenario);
        context2 = context;
        this.url = url;
        // The base scenario constructor builds no views, so the scenario is recorded first and the
        // WebView is then built here exactly once.
        attachWebView();
        openBrowser(context);
    }

    @Override
    public void onCreate() {
    }

    @Override
    protected void openBrowser(Context context) {
        View root = inflate(context, R.layout.onews_sdk_inter_webview_detail_view, this);
        progressBar = (ProgressBar) root.findViewById(R.id.progressbar_Horizontal);
        webView = (WebView) root.findViewById(R.id.inter_web);
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // Keeps the default user agent and appends a marker that page servers can detect.
            webSettings.setUserAgentString(webSettings.getUserAgentString() + " NewsReader");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            // On API 17 and later, scripts running from file URLs may not read other files or
            // other origins; on API 11 and later, pinch zoom stays enabled but the on-screen zoom
            // buttons are hidden.
            if (Build.VERSION.SDK_INT >= 17) {
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webSettings.setAllowFileAccessFromFileURLs(false);
            }
            if (Build.VERSION.SDK_INT >= 11) {
                webSettings.setDisplayZoomControls(false);
            }
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onFormResubmission(WebView view, final Message dontResend, final Message resend) {
                if (webViewClientProxy == null || !webViewClientProxy.onFormResubmission(view, dontResend, resend)) {
                    super.onFormResubmission(view, dontResend, resend);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                DebugLog.log("NewsDetailWebView", "detail web view onPageStarted");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                DebugLog.log("NewsDetailWebView", "detail web view onPageStarted");
            }


            @Override
            public void onReceivedClientCertRequest(WebView view, final ClientCertRequest request) {
                if (webViewClientProxy == null || !webViewClientProxy.onReceivedClientCertRequest(view, request)) {
                    super.onReceivedClientCertRequest(view, request);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                    String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // An error replaces the pending timeout with a load-error message carrying
                // errorCode in arg1 and {description, failingUrl} in obj; the handler acts only on
                // what.
                messageHandler.removeMessages(1);

                Message msg = messageHandler.obtainMessage(2);
                msg.arg1 = errorCode;
                String[] descAndFailUri = new String[2];
                descAndFailUri[0] = description;
                descAndFailUri[1] = failingUrl;
                msg.obj = descAndFailUri;
                messageHandler.sendMessage(msg);

                if (webViewClientProxy == null || !webViewClientProxy.onReceivedError(view, errorCode, description,
                        failingUrl)) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, final HttpAuthHandler handler, String host,
                    String realm) {
                if (webViewClientProxy == null || !webViewClientProxy.onReceivedHttpAuthRequest(view, handler, host, realm)) {
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
                }
            }

            @Override
            public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
                if (webViewClientProxy == null || !webViewClientProxy.onReceivedLoginRequest(view, realm, account, args)) {
                    super.onReceivedLoginRequest(view, realm, account, args);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                if (webViewClientProxy == null || !webViewClientProxy.onReceivedSslError(view, handler, error)) {
                    super.onReceivedSslError(view, handler, error);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean shouldOverride;
                // Records the followed link so that a later loadUrl loads the latest page rather
                // than the first one.
                NewsDetailWebView.this.url = url;

                // Each navigation re-arms the open timeout with the SDK's configured delay.
                messageHandler.removeMessages(1);
                Message msg = messageHandler.obtainMessage(1);
                messageHandler.sendMessageDelayed(msg, NewsUISdk.INSTAMCE.getNewsOpenTimeout());

                // When the proxy does not take the URL, this view loads it itself and returns
                // false; when the proxy handles it, true is returned and nothing is loaded here.
                if (webViewClientProxy == null || !webViewClientProxy.shouldOverrideUrlLoading(view, url)) {
                    shouldOverride = false;
                    view.loadUrl(url);
                } else {
                    shouldOverride = true;
                }
                return shouldOverride;

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                if (webViewClientProxy != null && webViewClientProxy.onJsAlert(view, url, message, result)) {
                    return true;
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                if (webViewClientProxy != null && webViewClientProxy.onJsConfirm(view, url, message, result)) {
                    return true;
                } else {
                    return super.onJsConfirm(view, url, message, result);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
                if (webViewClientProxy != null && webViewClientProxy.onJsPrompt(view, url, message, defaultValue, result)) {
                    return true;
                } else {
                    return super.onJsPrompt(view, url, message, defaultValue, result);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Once the page reaches 60, the load counts as started and the pending timeout is
                // cancelled; below that the timeout stays armed.
                if (newProgress >= 60) {
                    messageHandler.removeMessages(1);
                }

                updateProgress(newProgress);

                // The proxy is called only after the timeout and the bar have been updated, so its
                // return value cannot prevent either.
                if (webViewClientProxy != null) {
                    if (webViewClientProxy.onProgressChanged(view, newProgress)) {
                        return;
                    }
                }
            }

        });

        webView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                updatePercent();
            }
        });
    }

    @Override
    public void onStop() {
        // Measures the read depth once more if none has been recorded yet, because updatePercent
        // needs the WebView that is destroyed next.
        if (percent <= 0) {
            updatePercent();
        }
        destroyWebView();
    }

    @Override
    public void onStart() {
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onExit() {
        if (webView != null) {
            webView.onPause();
        }
        // Calls WebView.onPause a second time through reflection; any failure, including a null
        // webView after onStop, is caught and ignored.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch (Exception e) {

        }

        if (viewType == 99) {
        }
    }

    private void destroyWebView() {
        if (webView != null) {
            try {
                // Removes the WebView from its parent before destroy so the layout no longer holds
                // a destroyed view; setting the field to null makes later calls skip it.
                ViewGroup parent = (ViewGroup) webView.getParent();
                if (parent != null) {
                    parent.removeView(webView);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            webView.removeAllViews();
            webView.destroy();

            webView = null;
        }
    }

    public int getPercent() {
        return percent;
    }

    private void updatePercent() {
        // For example, with contentHeight 2000 and scale 1.5 the total is 3000; with scrollY 600
        // and height 900 the bottom edge is at 1500, giving 50. Measuring stops once percent
        // reaches 100 or more, and a zero content height leaves percent unchanged.
        if (percent < 100 && webView != null) {
            int contentHeight = webView.getContentHeight();
            float scale = webView.getScale();
            int viewHeight = webView.getHeight();
            int scrollY = webView.getScrollY();
            float totalHeight = contentHeight * scale;
            float touchBottomHeight = scrollY + viewHeight;
            if (totalHeight != 0) {
                int p = (int) (touchBottomHeight * 100 / totalHeight);
                if (percent == 100) {
                    if (progressTracker.progress < 80) {
                        percent = progressTracker.progress;
                    }
                } else {
                    percent = p;
                }
            }
        }
    }

    protected void attachWebView() {
        // Runs the base setScenario, which sets the start time, the stay tracker and the language
        // code for this page.
        super.setScenario(scenario);
    }

    public void loadUrl() {
        try {
            // A null or empty URL does nothing. Otherwise the timeout is re-armed and the WebView
            // is made visible again, because an earlier error message may have hidden it.
            if(url != null && !TextUtils.isEmpty(url) ) {
                messageHandler.removeMessages(1);
                Message msg = messageHandler.obtainMessage(1);
                messageHandler.sendMessageDelayed(msg, NewsUISdk.INSTAMCE.getNewsOpenTimeout());
                webView.setVisibility(VISIBLE);
                webView.loadUrl(url);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
