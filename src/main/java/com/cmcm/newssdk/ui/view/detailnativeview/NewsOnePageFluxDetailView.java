/*
 * Shows a news page whose load progress, scrolls and link taps are forwarded to AdReporter.
 * initWebViewFromPool creates the shared DetailWebview and attaches the client, settings, chrome
 * client and touch listener. onDetailUpdated loads the item URL and stores it as lastUrl, so
 * progress and loaded events for other URLs are ignored. On the CN build with a "default" timeout
 * config, a delayed task compares progress against a threshold. When progress is too low, that
 * task swaps this page for a plain NewsOnePageDetailView, reports the timeout and sets timedOut,
 * which stops further AdReporter calls.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.init.NewsViewManager;
import com.cmcm.newssdk.onews.event.AdReporter;
import com.cmcm.newssdk.onews.event.PageProgressEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.NewsLoadedEvent;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.ActionFlags;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.convert.ScenarioUploader;
import com.cmcm.newssdk.ui.DetailWebview;

/**
 *          详情页，带广告详情页。
 */
public class NewsOnePageFluxDetailView extends NewsOnePageDetailView {
    /**
     * Only set when setAdBackground schedules the timeout check; kept so onDestroy can cancel it.
     */
    private Runnable reloadTask;
    /**
     * Latest progress reported for lastUrl, which the timeout task compares with the configured
     * load threshold.
     */
    private int progress;
    private String sourceTag;
    final int MODE_NORMAL = 0;

    final int MODE_SCROLLING = 1;

    final int MODE_NONE = -1;

    /**
     * Scroll down sets the scrolling state and scroll up sets the none state, so each direction is
     * reported once per change. For example, the sequence down, down, up reports 1 and then 2.
     */
    int touchState = MODE_NORMAL;

    private String lastUrl;

    /**
     * Guards scheduleLoadRelated so that it runs at most once per view.
     */
    private boolean loadDone = false;

    private int timeoutMs = 0;
    private boolean timedOut = false;

    public NewsOnePageFluxDetailView(Context context, NewsItem inews,
            ONewsScenario scenario, int downloadType, String sourceFrom, String sourceTag) {
        super(context, inews, scenario, downloadType, sourceFrom, sourceTag);
        initDetailParams(inews, scenario, downloadType, sourceFrom, sourceTag);
    }

    private void initDetailParams(NewsItem inews, ONewsScenario scenario, int downloadType, String sourceFrom, String sourceTag) {
        super.setScenario(scenario);
        this.detailType = downloadType;
        this.currentNews = inews;
        this.scenario = scenario;
        this.sourceFrom = sourceFrom;
        this.sourceTag = sourceTag;
        DebugLog.debug("DetailView mONews=" + currentNews);
    }

    /**
     * Parses the action as hex, with an optional "0x" prefix. Only the value 8 yields a fontSize
     * parameter, joined with "&" when the URL already holds "?" and with "?" otherwise. For
     * example, action "0x8" with textSizeMode 2 on a URL that has a query gives "&fontSize=2". A
     * non-hex action makes parseInt throw, and nothing here catches it.
     */
    private String getUrlParameter() {
        int actionNight = Integer.parseInt(
                currentNews.getAction().startsWith("0x") ?
                        currentNews.getAction().substring(2) : currentNews.getAction(), 16);

        return actionNight == 8 ?
                ((currentNews.getOriginalUrl().contains("?") ? "&" : "?") + "fontSize=" + textSizeMode) : "";
    }

    @Override
    public void onEventInUiThread(NewsEvent event) {
        if (event instanceof PageProgressEvent) {
            // Progress is stored only when the event URL equals the exact URL loaded, fontSize
            // parameter included.
            if (!TextUtils.isEmpty(lastUrl) && lastUrl.equals(((PageProgressEvent) event).getUrl())) {
                progress = ((PageProgressEvent) event).getProgress();
            }
        } else if (event instanceof NewsLoadedEvent) {
            // A loaded event counts when no URL has been recorded yet or when it matches, and only
            // the first such event triggers scheduleLoadRelated.
            if ((TextUtils.isEmpty(lastUrl) || lastUrl.equals(((NewsLoadedEvent) event).getUrl())) && !loadDone) {
                scheduleLoadRelated();
                loadDone = true;
            }
        } else {
            super.onEventInUiThread(event);
        }
    }

    /**
     * Detaches the shared web view from its parent, removes its children, destroys it and clears
     * the reference. A failed detach is printed and the teardown still continues.
     */
    private void showAdLayout() {
        if (null != sharedWebView) {
            try {
                ViewParent parent = sharedWebView.getParent();
                if (null != parent)
                    ((ViewGroup) parent).removeView(sharedWebView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            sharedWebView.removeAllViews();
            sharedWebView.destroy();
            sharedWebView = null;
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    @Override
    protected void onDetailUpdated(NewsItem inews) {
        spaceHolder.setVisibility(GONE);
        AdReporter.setLoading(true);
        if (null != currentNews.getOriginalUrl()) {
            final String urlWithParameter = currentNews.getOriginalUrl() + getUrlParameter();
            DebugLog.debug("urlWithParameter : " + urlWithParameter);
            getWebView().loadUrl(urlWithParameter);
            // lastUrl is recorded with the appended parameter, so event filtering compares against
            // the full loaded URL.
            lastUrl = urlWithParameter;
        }
        setAdBackground();
    }

    /**
     * Runs only on the CN build, with the network up and a "default" config present. Wi-Fi and
     * mobile connections read different timeouts, in milliseconds.
     */
    private void setAdBackground() {
        if (NewsSdk.INSTAMCE.isCNVersion()) {
            if (NetworkUtil.isNetworkAvailable(context) && null != NewsSdk.INSTAMCE.getCachedRssTimeOutCfg()
                    && null != NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().findByName("default")) {
                timeoutMs = 0;
                if (NetworkUtil.isWifi(context)) {
                    timeoutMs = NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().findByName("default").getWifi();
                } else {
                    timeoutMs = NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().findByName("default").getMobile();
                }

                reloadTask = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // For example, with a load threshold of 60, a progress of 45 at the
                            // deadline triggers the fallback, while 80 leaves the page in place.
                            // Any exception in this task, including a config that has since gone
                            // missing, is caught and dropped.
                            if (progress < NewsSdk.INSTAMCE.getCachedRssTimeOutCfg().findByName("default").getLoad()) {
                                //超时
                                shouldReport = false;
                                timedOut = true;
                                //剔除flux页面
                                if (1 < NewsViewManager.getInstance(context).getViewCount()) {
                                    // With more than one view stacked, only the top one is popped;
                                    // otherwise every view is cleared and the container is
                                    // detached.
                                    NewsViewManager.getInstance(context).popView();
                                } else {
                                    NewsViewManager.getInstance(context).clearViews();
                                    NewsViewManager.getInstance(context).detachContainer();
                                }
                                //看情况据实修改currentNews字段。
                                currentNews.setAction(ActionFlags.formatHex(2));
                                //添加一个旧版本页面
                                NewsOnePageDetailView detailView = new NewsOnePageDetailView(context, currentNews, scenario, detailType, sourceFrom, sourceTag);
                                NewsViewManager.getInstance(context).pushView(detailView);
                                // Types 55 and 56 both send keyed data with sourceFrom; every
                                // other type sends it without a key. In each case the timeout is
                                // passed as a string.
                                if (detailType == 55) {
                                    ScenarioUploader.sendScenarioDataWithKey(currentNews, scenario, sourceFrom, "" + timeoutMs);
                                } else if (detailType == 56) {
                                    ScenarioUploader.sendScenarioDataWithKey(currentNews, scenario, sourceFrom, "" + timeoutMs);
                                } else {
                                    ScenarioUploader.sendScenarioData(currentNews, scenario, "" + timeoutMs);
                                }

                            }
                        } catch (Exception e) {
                        }
                    }

                };
                // The delay is the configured timeout, so a config value of 0 runs the check on
                // the next message-loop pass.
                postDelayed(reloadTask, timeoutMs);
            }
        }
    }

    class FluxPageClient extends WebViewClient {
        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            DebugLog.trace("[onPageFinished]");
            getWebView().setPageReady(true);
            if (!timedOut) {
                AdReporter.onPageFinished(url);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String targetLink) {
            if (!timedOut) {
                try {
                    // An UNKNOWN_TYPE hit, which is a load that no tap resolved, returns false and
                    // lets the WebView load it. Any other hit is reported as a click and then
                    // returns true, so the WebView does not navigate. After a timeout, or when an
                    // exception occurs, the method also returns true.
                    int type = sharedWebView.getHitTestResult().getType();
                    if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                        return false;
                    }
                    AdReporter.onLinkClicked(targetLink);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * Applies the settings once per created web view, so the " Liebao" user-agent suffix is
     * appended only once. File-URL access is turned off on API 16 and above, and the on-screen
     * zoom buttons are hidden on API 11 and above.
     */
    private void updateRelatedTitleColor() {
        WebSettings settings = getWebView().getSettings();
        if (null != settings) {
            settings.setUserAgentString(settings.getUserAgentString()
                    + " Liebao");
            settings.setJavaScriptEnabled(true);
            settings.setBuiltInZoomControls(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
            settings.setDefaultTextEncodingName("UTF-8");//设置编码格式
            settings.setUseWideViewPort(true);
            settings.setDomStorageEnabled(true);
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setAllowFileAccessFromFileURLs(false);
            }
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                settings.setDisplayZoomControls(false);
            }
        }
    }

    /**
     * Forwards each progress change with the web view's current URL until the page times out.
     */
    private void refreshRelatedViews() {
        getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                    final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (!timedOut) {
                    AdReporter.onProgressChanged(getWebView().getUrl(), newProgress);
                }
            }
        });
    }

    private void updateActionBarColor() {
        getWebView().setOnDetailWebviewTouchListener(new DetailWebview.TouchListener() {
            @Override
            public void onScrollDown() {
                if (MODE_SCROLLING != touchState) {
                    AdReporter.onScroll(1);
                    touchState = MODE_SCROLLING;
                }
            }

            @Override
            public void onScrollUp() {
                if (MODE_NONE != touchState) {
                    AdReporter.onScroll(2);
                    touchState = MODE_NONE;
                }
            }

            @Override
            public void onTouchDown() {
            }

            @Override
            public void onTouchMove() {
            }

            @Override
            public void onTouchUp() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.debug("NewsOnePageFluxDetailFragment onDestroyView");
        // The timeout task is cancelled before the web view is destroyed, so it cannot fire
        // afterwards and push a fallback page.
        if (null != reloadTask) {
            DebugLog.debug("NewsOnePageFluxDetailFragment onDestroyView  removeCallbacks ");
            removeCallbacks(reloadTask);
            reloadTask = null;
        }
        showAdLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != sharedWebView) {
            sharedWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != sharedWebView) {
            sharedWebView.onPause();
        }
        // Calls WebView.onPause again through reflection. If sharedWebView is null, invoke throws
        // and the exception is ignored.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(sharedWebView, (Object[]) null);
        } catch (Exception e) {
        }
    }

    @Override
    protected DetailWebview getWebView() {
        // Returns the field directly, so the result is null before initWebViewFromPool runs and
        // after onDestroy.
        return sharedWebView;
    }

    @Override
    protected void initWebViewFromPool() {
        try {
            sharedWebView = new DetailWebview(NewsSdk.INSTAMCE.getAppContext(), null);
            sharedWebView = getWebView();
            if (null != sharedWebView) {
                // The client, settings, chrome client and touch listener are attached only when
                // the web view was created.
                sharedWebView.setWebViewClient(new FluxPageClient());
                updateRelatedTitleColor();
                refreshRelatedViews();
                updateActionBarColor();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
