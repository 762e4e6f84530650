/*
 * Shows a news item's original page in a NewsDetailWebView and reports reading data for it. Each
 * resume posts a task that, 500 ms later, creates that web view, pushes it onto NewsViewManager
 * and loads it. Each pause uploads a stay-time scenario event. Destroy reports a read percentage
 * and the accumulated time through LocalServiceSdk. The stay time comes from the inherited
 * stayTimer.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.init.NewsViewManager;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.convert.ScenarioUploader;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;

/**
 *          详情页，web详情页
 */
public class NewsOnePageDetailsWebView extends NewsDetailNativeBaseView {

    private NewsDetailWebView webView;
    private String fontSize = "";
    protected String pageUrl ;
    protected boolean autoLoad = true;
    private String pageTag;
    /**
     * A single Runnable instance is kept so that onDestroy's removeCallbacks cancels the same task
     * that onResume posted.
     */
    private final Runnable attachTask = new Runnable() {
        @Override
        public void run() {
            attachWebView();
        }
    };

    public NewsOnePageDetailsWebView(Context context, NewsItem inews, ONewsScenario
            scenario, int downloadType, String pageUrl, String pageTag) {
        super(context, scenario);
        // initFields has to run before init, because init reads newsInfo to log its URL and would
        // dereference a null item otherwise.
        initFields(inews, scenario, downloadType, pageUrl, pageTag);
        init(context);
    }

    private void initFields(NewsItem inews, ONewsScenario scenario, int detailType, String pageUrl, String pageTag) {
        super.setScenario(scenario);
        this.viewType = detailType;
        this.newsInfo = inews;
        this.scenario = scenario;
        this.pageUrl = pageUrl;
        this.pageTag = pageTag;
        DebugLog.debug("DetailWebView mONews=" + newsInfo);

    }

    private void attachWebView() {
        webView = new NewsDetailWebView(context, scenario, newsInfo.getOriginalUrl());
        NewsViewManager.getInstance(context).pushView(webView);
        webView.loadUrl();
    }

    private void detachWebView() {
        webView = null;
    }

    /**
     * Picks the upload form from viewType and the keys. Type 4 reports by id with the font size.
     * Otherwise, when both pageUrl and pageTag are non-empty, both keys are sent. Failing that,
     * type 56 sends only pageUrl and any other type sends by id. For example, type 56 with a
     * pageUrl but an empty tag takes the single-key branch.
     */
    private void reportEvent() {
        if (viewType == 4) {
            ScenarioUploader.reportWithId(newsInfo, stayTimer.getStayTime(), fontSize);
        } else {
            if (!TextUtils.isEmpty(pageUrl) && !TextUtils.isEmpty(pageTag)) {
                ScenarioUploader.reportScenarioWithKeys(newsInfo, scenario, stayTimer.getStayTime(), pageUrl, pageTag);
            } else {
                if (viewType == 56) {
                    ScenarioUploader.reportScenarioWithKey(newsInfo, scenario, stayTimer.getStayTime(), pageUrl);
                } else {
                    ScenarioUploader.reportScenarioWithId(newsInfo, scenario, stayTimer.getStayTime());
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void init(Context context) {
        DebugLog.log("NewsOnePageDetailsWebView", "openBrowser, Url = " + newsInfo.getOriginalUrl());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        removeCallbacks(attachTask);
        // the percentage has to be read before the web view reference is dropped
        float percent = webView != null ? webView.getPercent() : 0f;
        detachWebView();
        // The float percentage is truncated by the int cast, so 37.9 is sent as 37.
        LocalServiceSdk.startReportDetailPercent(NewsSdk.INSTAMCE.getAppContext(), newsInfo, scenario, viewType, (int) percent, fontSize, 0,
                NewsDetailNativeContainerView.getAccumulatedTime(), pageUrl, pageTag);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug("DetailWebView mONews=" + newsInfo);
        // The web view is attached 500 ms after each resume, and every run creates and pushes a
        // new one. If the view is destroyed before the first run, webView is still null, a
        // percent of 0 is reported and the pending attach is dropped.
        postDelayed(attachTask, 500L);
    }

    @Override
    public void onPause() {
        super.onPause();
        reportEvent();
    }
}
