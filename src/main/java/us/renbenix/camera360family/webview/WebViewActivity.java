/*
 * Hosts a PGJsWebView under a styled title bar and loads the URL from its intent. Navigations go
 * through loadMyUrl: store links go to the Play Store app or the market handler, while http, https
 * and file URLs load in place. A page can set a one-time back action through the bridge
 * (onParsed); the title back button and the back key run it before falling back to WebView history
 * or finishing. After each page load, if the page has never called JsInterfaceImp, the activity
 * restarts itself on the intent's origin URL. Titles come from the intent, or else from page
 * titles cached by URL.
 */
package us.renbenix.camera360family.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.advconfigdata.Utils.AdvSystemUtils;
import us.renbenix.camera360family.R;
import us.renbenix.matrix.model.jsbridge.NativeJsBridge;
import us.renbenix.webview.JsWebViewClient;
import us.renbenix.webview.PGJsWebView;
import us.renbenix.webview.bridge.JsApiHandler;
import us.renbenix.webview.bridge.message.ActionHandler;
import us.renbenix.webview.bridge.message.NameParams;
import us.renbenix.webview.callback.WebCallback;

public class WebViewActivity extends Activity implements View.OnClickListener, WebCallback {

    private JsInterfaceImp mJsInterfaceImp;
    /**
     * Maps page URL to title, filled in onReceivedTitle. onPageFinished uses it to show a title
     * for a URL that has been seen before.
     */
    private Map<String, String> mUrlTitleMap = new HashMap<String, String>();
    private String mMenuActionUrl = null;
    /**
     * Back action set by a page through onParsed. It is cleared when consumed and whenever
     * loadMyUrl starts a new load, so it applies only to the page that set it.
     */
    private String mReturnActionUrl = null;
    private Intent mIntent = null;
    private PGJsWebView mWebview = null;
    private View mProcessBar = null;
    private View mFinishView = null;
    private TextView mTitleTextView = null;
    private EditText mUrlInput = null;

    private String mSelectFilePath = null;
    /**
     * When non-empty, this title overrides every page title.
     */
    private String mIntentTitle = null;
    private String mIntentUrl = null;
    private boolean mEnableOldShare = false; // 强制使用旧分享

    private boolean fromPush = false;

    private boolean exeActionUrl(String actionUrl) {
        boolean handle = false;
        if (!TextUtils.isEmpty(actionUrl)) {
            Uri actionUri_ = Uri.parse(actionUrl);
            String scheme = actionUri_.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme) || "app".equals(scheme) || "market".equals(scheme)
                    || "component".equals(scheme)) {
                loadMyUrl(actionUrl);
                handle = true;
            } else if ("js".equals(scheme)) {
                mWebview.executeJs(actionUrl.replace("js://", ""));
                handle = true;
            } else if ("scheme".equals(scheme)) {
                String host = actionUri_.getAuthority();
                if ("login".equals(host)) {
                    // not handled here
                } else if ("showShareDialog".equals(host)) {
                    // not handled here
                } else if ("exit".equals(host)) {
                    handle = true;
                    finish();
                }
            }
        }
        return handle;
    }

    /**
     * Market URIs go to an ACTION_VIEW intent, and are ignored if nothing handles them. Play web
     * URLs load inside the WebView instead.
     */
    private void gotoMarket(boolean marketUri, String url) {
        if (marketUri) {
            Intent gotoMarket = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                mWebview.getContext().startActivity(gotoMarket);
            } catch (ActivityNotFoundException e) {
                // no app can open the store link
            }
        } else {
            mWebview.loadUrl(url);
        }
    }

    private void loadMyUrl(String url) {
        // Clearing here keeps a back action set by the previous page from running after a new
        // load.
        mReturnActionUrl = null;
        boolean marketUri = url.startsWith("market://");
        boolean httpUri = url.startsWith("https://play.google.com");
        if (marketUri || httpUri) {
            if (AdvSystemUtils.isZh()) {
                gotoMarket(marketUri, url);
            } else if (AdvSystemUtils.checkApkExist(this, "com.android.vending")) {
                try {
                    PackageManager packageManager = getPackageManager();
                    // A null launch intent throws on the next line and lands in the catch, which
                    // falls back to gotoMarket.
                    Intent testIntent = packageManager.getLaunchIntentForPackage("com.android.vending");
                    testIntent.setAction(Intent.ACTION_VIEW);
                    testIntent.setData(Uri.parse(url));
                    mWebview.getContext().startActivity(testIntent);
                } catch (Exception e) {
                    gotoMarket(marketUri, url);
                }
            } else {
                gotoMarket(marketUri, url);
            }
        } else if (url.startsWith("app://")) {
            // app:// links are not handled here
        } else if (url.startsWith("scheme://")) {
            exeActionUrl(url);
        } else if (url != null && (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://"))) {
            mWebview.loadUrl(url);
        }
    }

    /**
     * A zero extra means the layout default is kept, so a colour value of exactly 0 cannot be
     * applied.
     */
    private void setActionBarStyle() {
        int leftIcon = getIntent().getIntExtra(WebviewContants.WEB_VIEW_LEFT_ICON, 0);
        int backgroundColor = getIntent().getIntExtra(WebviewContants.WEB_VIEW_ACTIONBAR_BACKGROUND, 0);
        int titleColor = getIntent().getIntExtra(WebviewContants.WEB_VIEW_TITLE_COLOR, 0);
        ImageView leftIconView = (ImageView) findViewById(R.id.title_back_btn1);
        TextView textView = (TextView) findViewById(R.id.title_text_title);
        RelativeLayout bar = (RelativeLayout) findViewById(R.id.app_webview_title_bar);
        if (leftIcon != 0) {
            leftIconView.setImageResource(leftIcon);
        }
        if (backgroundColor != 0) {
            bar.setBackgroundColor(backgroundColor);
        }
        if (titleColor != 0) {
            textView.setTextColor(titleColor);
        }

    }

    @Override
    public void onClick(View v) {
        // A pending back action runs once and is then cleared. Without one, the button steps back
        // in history, or closes the activity when there is no history.
        if (v.getId() == R.id.title_back_btn1) {
            if (exeActionUrl(mReturnActionUrl)) {
                mReturnActionUrl = null;
            } else {
                mReturnActionUrl = null;
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    finish();
                }
            }
        } else if (v.getId() == R.id.title_finish_btn) {
            finish();
        } else if (v.getId() == R.id.btn_input_url) {
            loadMyUrl(mUrlInput.getText().toString());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview_adfamily);
        overridePendingTransition(R.anim.fade_in_advfamily, R.anim.fade_out_advfamily);

        mWebview = (PGJsWebView) findViewById(R.id.pg_webview);

        findViewById(R.id.title_back_btn1).setOnClickListener(this);
        mFinishView = findViewById(R.id.title_finish_btn);
        mFinishView.setOnClickListener(this);
        mTitleTextView = (TextView) findViewById(R.id.title_text_title);
        mIntent = getIntent();

        mUrlTitleMap.clear();

        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);

        // The call flag of this instance decides the reopen in onPageFinished, so it must exist
        // before pages load.
        mJsInterfaceImp = new JsInterfaceImp(this);
        mWebview.addJavascriptInterface(mJsInterfaceImp, JsInterfaceImp.ADV_JS);
        NativeJsBridge nativeJsBridge = new NativeJsBridge(this);
        mWebview.addJavascriptInterface(nativeJsBridge, nativeJsBridge.getInterfaceName());
        // Registering this activity as callback is how onParsed receives bridge handlers that set
        // the back action.
        mWebview.setWebCallback(this);
        // Runs after setContentView, because it looks up the title bar views.
        setActionBarStyle();

        mWebview.setWebViewClient(new JsWebViewClient(mWebview) {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The finish button shows only when there is history, since with no history the
                // back button already finishes.
                if (view.canGoBack()) {
                    mFinishView.setVisibility(View.VISIBLE);
                } else {
                    mFinishView.setVisibility(View.GONE);
                }
                if (WebViewActivity.this.mUrlInput != null) {
                    WebViewActivity.this.mUrlInput.setText(url);
                }
                if (url != null) {
                    String title = mUrlTitleMap.get(url);
                    // A cached title is shown only when the intent supplied none.
                    if (title != null && TextUtils.isEmpty(mIntentTitle)) {
                        mTitleTextView.setText(title);
                    }
                }
                // the page never called the JS interface: reopen with the origin url

                if (!mJsInterfaceImp.getJSCalled()) {
                    // Example: AdvFamilyManager opens a cached file with the remote URL as origin.
                    // If that page finishes without calling the interface, a fresh activity opens
                    // the remote URL and this one finishes. The new intent carries no origin URL
                    // or style extras, so it cannot restart again.
                    String originUrl = mIntent.getStringExtra(WebviewContants.WEB_VIEW_ORIGIN_URL);
                    if (!TextUtils.isEmpty(originUrl)) {
                        Intent goIntent = new Intent(WebViewActivity.this, WebViewActivity.class);
                        goIntent.putExtra(WebviewContants.WEB_VIEW_URL_KEY, originUrl);
                        startActivity(goIntent);
                        finish();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadMyUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError e) {
            }

        });

        mWebview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // With no intent title, the page title (or "" for null) is shown and cached under
                // the current URL.
                if (TextUtils.isEmpty(mIntentTitle)) {
                    if (TextUtils.isEmpty(title)) {
                        title = "";
                    }
                    mTitleTextView.setText(title);
                    String url = view.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        mUrlTitleMap.put(url, title);
                    }
                } else {
                    mTitleTextView.setText(mIntentTitle);
                }

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            };

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                return true;
            }
        });

        mProcessBar = findViewById(R.id.progress_layout);
        mProcessBar.setVisibility(View.GONE);
        // Consuming every touch keeps the page underneath from being touched while the progress
        // layout is visible.
        mProcessBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        String webUrl = null;
        Intent tIntent = getIntent();
        if (tIntent != null) {
            webUrl = tIntent.getStringExtra(WebviewContants.WEB_VIEW_URL_KEY);
            String title = tIntent.getStringExtra(WebviewContants.WEB_VIEW_HAS_TITLE);
            // An empty title string is non-null, so it sets the text below; but TextUtils.isEmpty
            // treats it as unset, so page titles replace it later.
            mIntentTitle = title;
            String fromUrl = tIntent.getStringExtra(WebviewContants.WEB_VIEW_FROM_KEY);
            if ("push".equals(fromUrl)) {
                fromPush = true;
                tIntent.getStringExtra(WebviewContants.WEB_VIEW_PUSH_ID_KEY);
            }
        }

        if (null != mIntentTitle) {
            mTitleTextView.setText(mIntentTitle);
        }
        // Nothing loads when the intent has no URL or an empty one.
        if (!TextUtils.isEmpty(webUrl)) {
            loadMyUrl(webUrl);
            mIntentUrl = webUrl;
        }
    }

    /** A page's configReturnBtn sets what the back button runs next. */
    @Override
    public void onParsed(JsApiHandler handler) {
        if (handler instanceof ActionHandler && handler.getParams() != null) {
            // The cast assumes ActionHandler parameters are NameParams. A new action replaces any
            // pending one.
            mReturnActionUrl = ((NameParams) handler.getParams()).getName();
        }
    }

    @Override
    public void onMessage(String messageId, String data) {
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the references are dropped
        // afterwards.
        mWebview.destroy();
        mUrlTitleMap.clear();

        super.onDestroy();
        mWebview = null;
        mIntent = null;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Mirrors the title back button, except that with no pending action and no history the
            // key goes to default Activity handling.
            if (exeActionUrl(mReturnActionUrl)) {
                mReturnActionUrl = null;
                return true;
            } else {
                mReturnActionUrl = null;
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebview.onActivityPause();

    }

}
