/*
 * Builds one detail WebView that loads a bundled HTML template from the app assets and connects it
 * to native code. Page events, Chrome progress and touches go to AdReporter, and the view's
 * page-ready flag is set either when the page finishes or when progress reaches 100, depending on
 * two NewsSdk checks. JavaScript in the template calls back through the object registered as
 * "news", which reads article and news data from the same webView and starts sharing, the gallery,
 * deep links and image loads. Callers get the view with getWebView and call clearContent between
 * uses, which also resets the touch state.
 */
package com.cmcm.newssdk.util.template;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.JsResult;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.activity.ActivityBase;
import com.cmcm.newssdk.onews.event.AdReporter;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.util.DeepLinkUtil;
import com.cmcm.newssdk.util.DensityUtil;
import com.cmcm.newssdk.util.share.ShareUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebViewPool {
    /**
     * Created in the constructor and used by every inner client and JS callback; it stays null if
     * its construction throws, because initWebView only logs the failure.
     */
    DetailWebview webView;
    private static WebViewPool instance = null;
    /**
     * Static, so each new pool overwrites this reference, while each WebView still holds the
     * interface registered on it.
     */
    private static JSInterface jsInterface = null;

    /**
     * Touch states ensure each touch notification goes out once: STATE_TOUCHING after a start,
     * STATE_RELEASED after an end, and STATE_INITIAL after resetTouchState.
     */
    final int STATE_INITIAL = 0;
    final int STATE_TOUCHING = 1;
    final int STATE_RELEASED = -1;
    int touchState = STATE_INITIAL;

//    查看状态
    public int pageState;

//    是否正在使用
    public boolean reserved;
    private boolean paused = false;
    private final String templateName = "onews__template";

    public WebViewPool() {
        initWebView();
    }

    public static void report(int type,String url) {}

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        try {
            webView = new DetailWebview(NewsSdk.INSTAMCE.getAppContext(),null);

            if(webView != null){
                webView.setWebViewClient(new PageEventClient());
                jsInterface = new JSInterface();
                webView.addJavascriptInterface(jsInterface,"news");
                configureSettings();
                bindChromeClient();
                bindTouchListener();
                // The page is marked not ready before the template loads; later, either
                // PageEventClient or ChromeEventClient sets it true.
                webView.setPageReady(false);
                webView.loadUrl(getTemplateUrl());
                DarkModeUtils.refreshNightMode();
            }

        } catch (Exception e) {
            DebugLog.log("init WebView Pool fail !");
            e.printStackTrace();
        }
    }

    private void configureSettings() {
        final WebSettings settings = webView.getSettings();

        if (settings != null) {

            String userAgent = settings.getUserAgentString();
            // Keeps the platform's default user agent and appends " Liebao" to it.
            settings.setUserAgentString(userAgent + " Liebao");

            settings.setJavaScriptEnabled(Boolean.TRUE);

            // setUseWideViewPort(Boolean.TRUE) and
            // setLoadWithOverviewMode(Boolean.TRUE) automatic zoom out to whole page
            // setBuiltInZoomControls(Boolean.TRUE) display zoom control
            settings.setBuiltInZoomControls(Boolean.TRUE);
            settings.setLoadWithOverviewMode(Boolean.TRUE);
            settings.setUseWideViewPort(Boolean.TRUE);

            settings.setDefaultTextEncodingName("UTF-8");

            settings.setUseWideViewPort(Boolean.TRUE);

            // API 11
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                settings.setDisplayZoomControls(Boolean.FALSE);

            // API 17
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                settings.setAllowUniversalAccessFromFileURLs(Boolean.FALSE);

            // Lets the template use localStorage and sessionStorage.
            settings.setDomStorageEnabled(Boolean.TRUE);
        }
    }


    private void bindTouchListener() {
        DetailWebview.TouchListener listenerAd = new DetailWebview.TouchListener() {
            @Override
            public void onTouchStart() {
                // Repeated starts send one notification: start, start, end sends 1 then 2, and a
                // second end sends nothing until the next start.
                if (STATE_TOUCHING != touchState) {
                    AdReporter.notifyTouch(1);
                    touchState = STATE_TOUCHING;
                }
            }

            @Override
            public void onTouchEnd() {
                if(STATE_RELEASED != touchState) {
                    AdReporter.notifyTouch(2);
                    touchState = STATE_RELEASED;
                }
            }

            @Override
            public void onLongPress() {

            }

            @Override
            public void onScroll() {

            }

            @Override
            public void onFling() {

            }
        };
        webView.setOnDetailWebviewTouchListener(listenerAd);
    }

    class PageEventClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            DebugLog.log("[onPageFinished]");
            // Readiness is set here only when neither isZhuoyi nor is4GInternet holds; in either
            // of those cases onProgressChanged sets it at progress 100 instead, so the two
            // conditions never overlap.
            if(!NewsSdk.INSTAMCE.isZhuoyi() &&!NewsSdk.INSTAMCE.is4GInternet()) {
                webView.setPageReady(true);
            }
            AdReporter.notifyPageFinished(url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            DebugLog.log("[onPageStarted]");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the WebView on the template; every link click is passed to
            // AdReporter.openUrl instead of being loaded here.
            AdReporter.openUrl(url);
            return Boolean.TRUE;
        }
    }

    class ChromeEventClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Every progress step is reported with the view's current URL, before the readiness
            // check.
            AdReporter.notifyProgress(webView.getUrl(), newProgress);
            if(newProgress == 100 && (NewsSdk.INSTAMCE.isZhuoyi() || NewsSdk.INSTAMCE.is4GInternet())) {
                webView.setPageReady(true);
            }
        }

    }

    private void bindChromeClient() {
        webView.setWebChromeClient(new ChromeEventClient());
    }

    public final class JSInterface extends ActivityBase {

        @JavascriptInterface
        public void setWebViewHeight(int height){
            DebugLog.log("[JavascriptInterface - setWebViewHeight] : " + height + "[end]");
            AdReporter.setWebViewHeight(height);
        }

        @JavascriptInterface
        public String getArticle() {

            DebugLog.log("[JavascriptInterface - getArticle] : " + webView.getArticle() + "[article end]");

            // The article passes through fixImageUrls, so each img src reaches the page with its
            // leading "htt" removed.
            return fixImageUrls(webView.getArticle());
        }

        @JavascriptInterface
        public void printLog(String log){
            DebugLog.log("[JavascriptInterface - printLog] : " + log + "  &&&&&&&&&&&&&&&&&[end]");
        }

        @JavascriptInterface
        public boolean isAmberLite() {
            DebugLog.log("[JavascriptInterface - isAmber] : [end]");
            return NewsSdk.INSTAMCE.isAmberLite();
        }

        @JavascriptInterface
        public void onDeepLinkClicked() {
            DebugLog.log("[JavascriptInterface - onDeepLinkClicked] : [end]");
            // Opens the deep link of the news item currently bound to the webView.
            DeepLinkUtil.openDeepLink(NewsSdk.INSTANCE.getAppContext(), webView.getONews());
        }

        /**
         * 加载相关资讯
         */
        @JavascriptInterface
        public void goRelatedNews(final String id) {
            DebugLog.log("[JavascriptInterface - goRelatedNews] : " + id + "[end]");
            AdReporter.loadRelatedNews(id);
        }

        @JavascriptInterface
        public boolean isUsingView() {
            DebugLog.log("[JavascriptInterface - isUsingView]  &&&&&&&&&&&&&&&&&[end]");
            return NewsUISdk.INSTAMCE.isDetailUsingView();
        }

        /**
         * 打开原文的界面
         */
        @JavascriptInterface
        public void openOriginal() {
            // The content id is reported only when present.
            if (webView.getONews().getContentId() != null) {
                report(2, webView.getONews().getContentId());
            }
            DebugLog.log("[JavascriptInterface - openOriginal] : " + webView.getOrignalNewsUrl() + "[Url end]");
            // Sets the static sharing flag on NewsOnePageDetailActivity, then sends the original
            // URL along the same AdReporter.openUrl route that link clicks take.
            NewsOnePageDetailActivity.isSharing = true;
            AdReporter.openUrl(webView.getOrignalNewsUrl());
        }

        @JavascriptInterface
        public void shareNewsby(String shareName){
            if (webView.getONews().getContentId() != null) {
                report(4,webView.getONews().getContentId());
            }
            NewsOnePageDetailActivity.isSharing =true;
            ShareUtil.share(NewsSdk.INSTAMCE.getAppContext(),shareName,webView.getONews().getTitle(),webView.getShareUrl(),"");
        }

        /**
         * 打开用于显示的界面
         */
        @JavascriptInterface
        public void openImage(int index) {
            DebugLog.log("[JavascriptInterface - openImage] : " + index + "[end]");
            // The index is passed as received, to open the gallery at that image of the current
            // news item.
            NewsOnePageDetailActivity.openGallery(NewsSdk.INSTANCE.getAppContext(),webView.getONews(),index,false);
        }

        @JavascriptInterface
        public void setImgbyVolley(String imgSrc, String callBackDom) {
            DebugLog.log("[Js : setImgbyVolley] imgSrc : " + imgSrc + " - callBackDom : " + callBackDom);
            AdReporter.loadImage("htt" + imgSrc, callBackDom, false);
        }

        @JavascriptInterface
        public void setImgbyVolleyCache(String imgSrc, String callBackDom) {
            DebugLog.log("[Js : setCacheImgbyVolley] imgSrc : " + imgSrc + " - callBackDom : " + callBackDom);
            // Same as setImgbyVolley, but passes true to AdReporter.loadImage for the cached load.
            AdReporter.loadImage("htt" + imgSrc, callBackDom, true);
        }

        @JavascriptInterface
        public int getDetailActionBarHeight(){
            DebugLog.log("[JavascriptInterface - isUsingView]  &&&&&&&&&&&&&&&&&[end]");
            // Converts the action bar height from pixels to dp for the page: 144 px at density 3.0
            // gives 48.
            return (int) (NewsSdk.INSTAMCE.getAppContext().getResources().getDimension(R.dimen.onews_native_action_bar_height) / DensityUtil.getDensity());
        }
    }

    // strips the leading "htt" from image urls; the page adds it back when loading the image
    public String fixImageUrls(String content) {
        // Group 2 is the src value inside single or double quotes, matched lazily; the match
        // ignores case, so <IMG SRC=...> is found too.
        Pattern p = Pattern.compile("<img\\s*([^>]*)\\s*src=['\"](.*?)['\"]\\s*([^>]*)>", Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(content);
        while (m.find()) {
            String url = m.group(2);
            String result = "";
            if (url.startsWith("htt")) {
                result = url.substring(url.indexOf("htt") + 3);
            }
            // String.replace swaps every occurrence of the url text anywhere in content, not only
            // inside this tag, and later matches are searched in the original string held by the
            // matcher.
            content = content.replace(url, result);
        }
        return content;
    }

    public DetailWebview getWebView() {
        return webView;
    }

    public void clearContent() {
        resetTouchState();
        // Runs the template's cleanContent function in the page, so the same loaded template can
        // be reused without reloading it.
        webView.loadUrl("javascript:cleanContent()");
    }

    public String getTemplateUrl() {
        return String.format("file:///android_asset/%s", templateName + ".html");
    }

    public void resetTouchState(){
        // Lets the next touch start send its notification again, whatever state the last touch
        // left behind.
        touchState = STATE_INITIAL;
    }
}
