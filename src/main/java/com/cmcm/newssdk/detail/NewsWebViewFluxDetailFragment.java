/*
 * Shows a news item's original URL in a DetailWebview and, on the CN version while online, arms a
 * timer that drops the web view for NewsOnePageDetailActivity if loading is still below a
 * configured progress. setupWebView creates the web view and fits its settings, clients and touch
 * listener; onNewsUpdated loads the URL and calls setHtml to arm the timer. PageProgressEvent
 * values are stored only for the URL that was loaded, and the timer reads that stored value. Once
 * the timer redirects, redirectedToOnePage silences the progress, page-finish and click reports.
 * onDestroyView cancels the timer and tears the web view down.
 */
package com.cmcm.newssdk.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.onews.event.AdReporter;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsLoadedEvent;
import com.cmcm.newssdk.onews.event.PageProgressEvent;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.ActionFlags;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.model.convert.ScenarioUploader;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;

/**
 * Loads the news item's original URL in a web view. On the CN version, if the page has not
 * loaded far enough after a configured delay, it switches to the one-page detail instead.
 */
public class NewsWebViewFluxDetailFragment extends NewsDetailFragment {

    /**
     * Progress last reported for currentUrl; it stays 0 until a matching event comes, so a page
     * with no events is below any positive threshold.
     */
    private int pendingProgress;
    private String currentUrl;

    final int STATE_IDLE = 0;
    final int STATE_ACTIVE = 1;
    final int STATE_INVALID = -1;
    /**
     * Scrolling up sets STATE_ACTIVE and scrolling down sets STATE_INVALID; a report is sent only
     * on a change, so up, up, down, up reports 1, 2, 1.
     */
    int touchState = STATE_IDLE;
    /**
     * Makes sendDelayedRefresh run only for the first matching NewsLoadedEvent.
     */
    private boolean timeoutHandled = false;
    private DetailWebview webView2;
    /**
     * Milliseconds for handler.postDelayed, taken from the wifi or the mobile value of the
     * "default" entry.
     */
    private int timeoutDelay = 0;

    private boolean redirectedToOnePage = false;

    /**
     * Kept so onDestroyView can remove it from the handler.
     */
    private Runnable timeoutRunnable;


    private void loadRelatedNews() {
        // Installs a chrome client whose alert handling is the default and which reports each
        // progress change until the redirect happens.
        getWebView2().setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (!redirectedToOnePage) {
                    AdReporter.reportProgress(getWebView2().getUrl(), newProgress);
                }
            }
        });
    }

    private void saveState() {

        getWebView2().setOnDetailWebviewTouchListener(new DetailWebview.TouchListener() {


            @Override
            public void onScrollUp() {
                if (STATE_ACTIVE != touchState) {
                    AdReporter.reportTouchState(1);

                    touchState = STATE_ACTIVE;
                }
            }

            @Override
            public void onScrollDown() {
                if (STATE_INVALID != touchState) {
                    AdReporter.reportTouchState(2);
                    touchState = STATE_INVALID;
                }
            }

            @Override
            public void onScrollTop() {

            }

            @Override
            public void onScrollBottom() {

            }

            @Override
            public void onScrollStop() {

            }
        });

    }

    /**
     * Everything goes in through the arguments Bundle under colon-prefixed keys; the fragment
     * itself is built with no constructor arguments.
     */
    public static NewsWebViewFluxDetailFragment newInstance(NewsItem news, ONewsScenario scenario, int from, String contentId, String upackId) {
        final NewsWebViewFluxDetailFragment f = new NewsWebViewFluxDetailFragment();
        final Bundle args = new Bundle();
        args.putParcelable(":scenario", scenario);
        args.putInt(":from", from);
        args.putSerializable(":news", news);
        args.putString(":related_contentid", contentId);
        args.putString(":related_upack", upackId);
        f.setArguments(args);
        return f;
    }


    private void initWebView() {

        // Detaches the web view from its parent, clears its children, destroys it and drops the
        // reference; a failure while detaching is caught so destroy still runs.
        if (webView2 != null) {
            try {
                ViewGroup parent = (ViewGroup) webView2.getParent();
                if (parent != null) {
                    parent.removeView(webView2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            webView2.removeAllViews();
            webView2.destroy();
            webView2 = null;
        }
    }

    private String initData() {


        // Only action "0x08" gets a font size parameter; the joiner is "&" if the URL already has
        // a query, so a URL ending in ?id=5 with fontMode 2 gets &fontSize=2.
        if ("0x08".equals(news.getAction())) {
            String flag = news.getOriginalUrl().contains("?") ? "&" : "?";
            return flag + "fontSize=" + fontMode;
        }

        return "";
    }

    private void setHtml() {
        if (NewsSdk.INSTAMCE.isCNVersion() && NetworkUtil.isConnected(getActivity())) {
            // With no cached config or no "default" entry, no timer is armed and the web view
            // stays.
            if (NewsSdk.INSTAMCE.getCachedRssTimeOutCfg() == null || NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().findByName("default") == null) {
                return;
            }

            timeoutDelay = 0;
            if (NetworkUtil.isWifi(getActivity())) {
                timeoutDelay = NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().findByName("default").getWifi();
            } else {
                timeoutDelay = NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().findByName("default").getMobile();
            }

            // when the page is still below the configured progress, reopen the news as one-page detail
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // With a load threshold of 60, a stored progress of 45 at timeout
                        // redirects while 80 leaves the page alone; any exception in this body is
                        // caught and ignored.
                        if (pendingProgress < NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().findByName("default").getLoad()) {
                            webEnabled = false;
                            redirectedToOnePage = true;
                            // The news action is rewritten before the item goes to the one-page
                            // activity; masking the custom intent flag with
                            // FLAG_ACTIVITY_NO_ANIMATION lets at most that one flag through.
                            news.setAction(ActionFlags.formatHex(2));
                            NewsOnePageDetailActivity.openDetailFromContext(getActivity(), news, scenario, from, NewsUISdk.INSTAMCE.getCustomIntentFlag() & Intent.FLAG_ACTIVITY_NO_ANIMATION);

                            // Sources 55 and 56 send the data with relatedContentId; any other
                            // source sends without it; both pass the delay as a string.
                            if (from == 55) {
                                ScenarioUploader.sendScenarioDataWithKey(news, scenario, relatedContentId, "" + timeoutDelay);
                            } else if (from == 56) {
                                ScenarioUploader.sendScenarioDataWithKey(news, scenario, relatedContentId, "" + timeoutDelay);
                            } else {
                                ScenarioUploader.sendScenarioData(news, scenario, timeoutDelay + "");
                            }

                            // Finishing this activity and then setting a zero transition drops the
                            // exit animation.
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        }
                    } catch (Exception e) {

                    }


                }
            };
            // The timer starts after the load call in onNewsUpdated and is cancelled in
            // onDestroyView.
            handler.postDelayed(timeoutRunnable, timeoutDelay);


        }
    }

    private void onPageReady() {
        // Appends " Liebao" to the user agent and turns on JavaScript, DOM storage, wide viewport
        // and built-in zoom; zoom buttons are hidden from API 11 and universal file-URL access is
        // off from API 17.
        WebSettings webSettings = getWebView2().getSettings();
        if (webSettings != null) {
            String userAgentString = webSettings.getUserAgentString();
            webSettings.setUserAgentString(userAgentString + " Liebao");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setAllowUniversalAccessFromFileURLs(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webSettings.setDisplayZoomControls(false);
            }
        }
    }

    @Override
    public void onEventInUiThread(NewsEvent event) {
        // All events are ignored while the activity is finishing; progress counts only when
        // currentUrl is set and equal, a load event counts when currentUrl is empty or equal, and
        // any other event goes to the base class.
        if (!isActivityFinishing()) {
            if (event instanceof PageProgressEvent) {
                if (!TextUtils.isEmpty(currentUrl)) {
                    if (currentUrl.equals(((PageProgressEvent) event).getUrl())) {
                        pendingProgress = ((PageProgressEvent) event).getProgress();
                    }
                }
            } else if (event instanceof NewsLoadedEvent) {
                if (TextUtils.isEmpty(currentUrl) || currentUrl.equals(((NewsLoadedEvent) event).getUrl())) {
                    if (!timeoutHandled) {
                        sendDelayedRefresh();

                        timeoutHandled = true;
                    }
                }
            }else{
                super.onEventInUiThread(event);
            }
        }
    }

    @Override
    protected void onNewsUpdated(NewsItem news) {
        // Hides the placeholder, marks the page loading, and records the loaded URL with its
        // suffix so events can be matched against it.
        spaceHolder.setVisibility(View.GONE);
        AdReporter.setPageLoading(true);
        if (this.news.getOriginalUrl() != null) {

            String url = this.news.getOriginalUrl() + initData();
            DebugLog.debug("urlWithParameter : " + url);

            getWebView2().loadUrl(url);
            currentUrl = url;
        }
        // setHtml runs even without an original URL, so the timer can fire with progress 0 and
        // redirect.
        setHtml();

    }

    @Override
    protected DetailWebview getWebView2() {
        return webView2;
    }

    @Override
    protected void setupWebView() {
        try {
            // Built with the application context; the web client, settings, chrome client and
            // touch listener are then attached in that order.
            webView2 = new DetailWebview(NewsSdk.INSTAMCE.getAppContext(), null);
            if (webView2 != null) {

                webView2.setWebViewClient(new DetailWebViewClient());
                onPageReady();
                loadRelatedNews();
                saveState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.debug("NewsWebViewFluxDetailFragment mONews=" + news);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.debug("NewsOnePageFluxDetailFragment onDestroyView");
        // The timer is removed before the web view is destroyed so it cannot fire on a torn-down
        // view.
        if (timeoutRunnable != null) {
            DebugLog.debug("NewsOnePageFluxDetailFragment onDestroyView  removeCallbacks ");
            handler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }

        initWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView2 != null) {
            webView2.onPause();
        }
        try {
            // WebView.onPause is called a second time through reflection; any failure, including a
            // null webView2, is ignored.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView2, (Object[]) null);
        } catch (Exception ignored) {
            // do nothing
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView2 != null) {
            webView2.onResume();
        }
    }


    class DetailWebViewClient extends android.webkit.WebViewClient {
        @Override
        public void onPageFinished(final WebView view, final String url) {
            DebugLog.trace("[onPageFinished]");
            // Marks the page ready and, unless already redirected, reports the finished URL.
            getWebView2().setPageReady(true);

            if (!redirectedToOnePage) {
                AdReporter.reportPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // After the redirect every load is blocked by returning true.
            if (!redirectedToOnePage) {
                try {
                    // A hit type of 0 is WebView's unknown type, and such a load returns false so
                    // the web view follows it; other types report the click and return true, so
                    // the web view does not navigate, and so do exceptions here.
                    if (webView2.getHitTestResult().getType() == 0) {
                        return false;
                    }
                    AdReporter.reportUrlClicked(url);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return true;

        }

    }
}
