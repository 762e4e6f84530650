/*
 * Shows one news article inside a pooled web view within a scroll view, followed by an ad slot and
 * a short list of related stories. The constructor stores the item and scenario, then init
 * inflates the layout, attaches the pooled web view and calls onDetailUpdated. That call either
 * hides the content until the page is ready or fills the HTML template, which in turn fetches the
 * full article through loadDetail. A fetched article is copied into currentNews; one second later
 * related news is requested, and one second after that result it is shown. Scrolling raises a read
 * percentage that marks related items as seen, and onPause reports stay time, read progress and
 * the seen and clicked related items.
 */
package com.cmcm.newssdk.ui.view.detailnativeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.callback.ScenarioCallback;
import com.cmcm.newssdk.constants.PrefKeys;
import com.cmcm.newssdk.detail.WebviewHelper;
import com.cmcm.newssdk.event.AdPoolReadyEventAlt;
import com.cmcm.newssdk.event.AdPoolReadyEventSub;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.nativead.NativeAdManager;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.event.AdReporter;
import com.cmcm.newssdk.onews.event.ImageLoadEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.OpenBrowserEvent;
import com.cmcm.newssdk.onews.event.RelatedNewsEvent;
import com.cmcm.newssdk.onews.event.ReloadEvent;
import com.cmcm.newssdk.onews.event.SourceEvent;
import com.cmcm.newssdk.onews.event.TitleEvent;
import com.cmcm.newssdk.onews.event.WebViewHeightEvent;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.loader.BaseNewsTask;
import com.cmcm.newssdk.onews.loader.ExtraLoader;
import com.cmcm.newssdk.onews.loader.LoadMoreResult;
import com.cmcm.newssdk.onews.loader.LoadResult;
import com.cmcm.newssdk.onews.loader.NewsLoader;
import com.cmcm.newssdk.onews.loader.NewsRequestBase;
import com.cmcm.newssdk.onews.loader.ScoreBoardRequest;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.report.dmc.ImpressionReporter;
import com.cmcm.newssdk.onews.model.convert.ScenarioUploader;
import com.cmcm.newssdk.onews.storage.NewsStorage;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.ObservableScrollView;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.ui.widget.ONewsSdkRelatedView;
import com.cmcm.newssdk.ui.widget.scroll.ScrollCallbacks;
import com.cmcm.newssdk.ui.widget.scroll.ScrollState;
import com.cmcm.newssdk.util.DensityUtil;
import com.cmcm.newssdk.util.DeepLinkUtil;
import com.cmcm.newssdk.util.SdkPreferences;
import com.cmcm.newssdk.util.template.WebViewPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsOnePageDetailView extends NewsDetailNativeBaseView implements ScrollCallbacks {

    /**
     * Compared against 4 and 56. The value 4 forces NR mode, marks the detail request complete,
     * takes the related header from the response and switches reporting to the id-based uploader
     * calls.
     */
    protected int detailType;
    protected String sourceFrom;
    protected NewsItem currentNews;
    protected RelativeLayout adLayout;
    protected LinearLayout sharedLayout;
    protected View spaceHolder;
    protected LinearLayout relateRootLayout;
    protected LinearLayout relatedNewsLayout;
    protected View rootContainer;
    private AsyncImageView headImage;
    private ObservableScrollView scrollView;
    /**
     * Static, so every instance sees the same reference, and getWebView reassigns it from this
     * instance's pool on each call.
     */
    protected static DetailWebview sharedWebView;
    private LinearLayout webViewContainer;

    /**
     * Related-news bookkeeping: the two maps are keyed by content id so that each item is recorded
     * at most once, and relatedList holds at most three items after loadRelatedNews.
     */
    private boolean isLoading = false;
    private boolean relatedLoaded = false;
    private boolean adShown = false;
    private String contentId;
    protected boolean shouldReport = true;
    protected int textSizeMode;
    private WebviewHelper detailHelper;
    private String sourceId = "";
    private Map<String, NewsItem> relatedShownMap = new HashMap<>();
    private Map<String, NewsItem> relatedClickedMap = new HashMap<>();
    private List<NewsItem> relatedList = new ArrayList<>();
    private String relateTag = "";
    private String relatedSource = "";
    /**
     * True when detailType is 4 or the image preference is on; it gates initAdView and is passed
     * to each related view and to the helper's image mode.
     */
    private boolean isNrMode;
    private int scrollTopMark = 0;
    private int scrollBottomMark = 0;
    private String extraParam;
    private WebViewPool webViewPool;
    private List<NewsItem> relatedNewsList;
    private ScenarioCallback nativeViewListener;
    /**
     * Opens the gallery at index 0 for the item currently held by the shared web view, and only
     * when the click comes from the head image.
     */
    private View.OnClickListener headImageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (R.id.head_img == v.getId()) {
                NewsOnePageDetailActivity.openGallery(NewsSdk.INSTANCE.getAppContext(), sharedWebView.getONews(), 0, true);
            }
        }
    };

    /**
     * Attached by addNrAdView: a click both launches the deep link and counts an impression of
     * type 4 for the current article.
     */
    private View.OnClickListener relatedAdClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DeepLinkUtil.launch(context);
            ImpressionReporter.reportImpressionCount(context, 4, currentNews);
        }
    };


    /**
     * Becomes true the first time the reader reaches the end, so AdReporter.markReadToEnd fires at
     * most once per view.
     */
    private boolean adExposed = false;
    /**
     * Stays -1 until the web view reports a non-zero height; readProgress stays -1 until the first
     * measurement and never rises above 100.
     */
    private int progressStep = -1;
    private int readProgress = -1;
    /**
     * Computes how much of the article has passed the bottom of the screen. Example: content
     * height 2000 at scale 1.5 gives 3000 px; with scrollY 1200 and screen height 1800 the marker
     * is 3000, so progress is 3000*100/3000 = 100, and progressStep becomes 2000/101 = 19.
     */
    private void checkReadProgress() {
        if (getWebView() == null || scrollView == null) {
            return;
        }

        int contentHeight = getWebView().getContentHeight();
        float totalHeight = contentHeight * getWebView().getScale();
        int scrollPosition = scrollView.getScrollY();
        int webViewHeight = DensityUtil.getScreenHeight();

        // Once 100 % is reached, nothing more is measured, which also stops the read-to-end check
        // below.
        if (readProgress >= 100) {
            return;
        }

        // The bottom edge of the screen in scroll coordinates, compared against the scaled height
        // of the web content.
        float marker = scrollPosition + webViewHeight;
        // A zero height means the page has not been laid out yet; the step is then left unset and
        // computed on a later scroll.
        if (totalHeight != 0) {
            if (progressStep <= 0) {
                progressStep = contentHeight / 101;
            }

            int curentProgress = (int) ((marker * 100) / totalHeight);
            // Progress only moves forward. Values above 100, which occur once the screen bottom is
            // past the web view and over the ad and related area, are ignored.
            if (readProgress < curentProgress && curentProgress <= 100) {
                readProgress = curentProgress;
                showRelatedByProgress();

            }

            // reached the end of the article while the ad layout is not visible enough
            if (150 >= totalHeight - marker && !adExposed && !isViewVisibleEnough(adLayout) && !adExposed) {
                // Triggers within 150 px of the end while the ad slot shows less than the
                // visibleRatio share of itself.
                AdReporter.markReadToEnd();
                adExposed = true;
            }
        }

    }

    /**
     * initDetailParams must run before init, because init reads detailType and currentNews to
     * build the views and load the detail.
     */
    public NewsOnePageDetailView(Context context, NewsItem mONews, ONewsScenario scenario, int detailType, String sourceFrom, String extraParam) {
        super(context, scenario);
        initDetailParams(mONews, scenario, detailType, sourceFrom, extraParam);
        init(context);
    }

    /**
     * Marks related items as shown as the reader nears the end, one per step of progress. Example:
     * with progressStep 19 and 3 items, 95 % gives threshold (int)(19*0.95) = 18, which reaches
     * 16, 17 and 18, so all three are marked; at 90 % the threshold is 17, so only the first two
     * are marked. With an empty list, nothing is marked.
     */
    private void showRelatedByProgress() {
        int relatedCount = relatedList.size();
        int currentThreshold = (int) (progressStep * readProgress * 1.0f / 100);
        if (currentThreshold >= progressStep - relatedCount) {
            for (int i = 0; i < relatedCount; i++) {
                if (currentThreshold >= progressStep - relatedCount + i) {
                    addRelatedShown(relatedList.get(i));
                }
            }
        }
    }

    /**
     * Posted one second after the detail data is applied, by scheduleLoadRelated.
     */
    Runnable loadRelatedRunnable = new Runnable() {
        @Override
        public void run() {
            runLoadRelated();

        }
    };


    /**
     * Posted one second after related items arrive. It reads relatedList when it runs, not when it
     * is posted.
     */
    Runnable showRelatedRunnable = new Runnable() {
        @Override
        public void run() {
            showRelatedNews(relatedList);
        }
    };

    private void runLoadRelated() {
        loadRelatedNews();
    }

    /**
     * Requests related items for the current content id and category, keeps at most the first
     * three, and schedules their display. It then records the upack tag and server time used in
     * related reporting.
     */
    private void loadRelatedNews() {
        ExtraLoader loadTask = new ExtraLoader(ONewsScenario.createAlt(scenario.getCategoryValue()));
        NewsLoader go = new NewsLoader() {
            @Override
            protected void onLoadResult(BaseNewsTask task, LoadResult result) {
                super.onLoadResult(task, result);
                List<NewsItem> tmplist = result.getItems();
                int originCont = tmplist.size();
                int requestCount = 3;
                relatedList.clear();
                // Example: 5 results give a subList view of items 0 to 2, and 2 results are kept
                // whole.
                if (originCont <= requestCount) {
                    requestCount = originCont;
                }
                if (tmplist.size() > requestCount) {
                    relatedList = tmplist.subList(0, requestCount);
                } else {
                    relatedList = tmplist;
                }
                scheduleShowRelated();
                // For type 4 the header comes with this response; otherwise it is read from the
                // stored header of the default scenario for the same category.
                if (result != null && result.getConfig() != null) {
                    if (detailType == 4) {
                        relatedSource = result.getConfig().getServerTime();
                        relateTag = result.getConfig().getUpack();
                    } else {
                        NewsResponseHeader config = NewsStorage.getInstance().getHeader(ONewsScenario.createDefault(task.getScenario().getCategoryValue()));
                        relatedSource = config.getServerTime();
                        relateTag = config.getUpack();
                    }

                }
            }
        };
        go.start(new BaseNewsTask[] { loadTask.prepare(currentNews.getContentId(), scenario.getCategoryValue()) });
    }

    /**
     * Both delays go through View.postDelayed, so the runnables run on the UI thread.
     */
    protected void scheduleLoadRelated() {
        postDelayed(loadRelatedRunnable, 1000);
    }

    protected void scheduleShowRelated() {
        postDelayed(showRelatedRunnable, 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * When the window becomes visible, the ad and related sections are restored only if an ad was
     * shown. When it is hidden, they become invisible unless the activity asks to keep views on
     * hide.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        DebugLog.log("NewsOnePageDetailView", "NewsOnePageDetailView, onWindowVisibilityChanged enter");
        if (View.VISIBLE == visibility) {
            DebugLog.log("NewsOnePageDetailView", "NewsOnePageDetailView, onWindowVisibilityChanged enter, View.VISIBLE == visibility");
            if (adShown) {
                adLayout.setVisibility(View.VISIBLE);
                sharedLayout.setVisibility(View.GONE);
                relateRootLayout.setVisibility(View.VISIBLE);
            }
        } else if (View.INVISIBLE == visibility || View.GONE == visibility) {
            DebugLog.log("NewsOnePageDetailView", "NewsOnePageDetailView, onWindowVisibilityChanged enter, View.INVISIBLE == visibility || View.GONE == visibility");
            if (!NewsOnePageDetailActivity.keepViewsOnHide) {
                adLayout.setVisibility(View.INVISIBLE);
                sharedLayout.setVisibility(View.GONE);
                relateRootLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Asks the ad manager to fill the related list and then judges the fill by the child count.
     * showFirstRelated has already added two children (the first item and its divider), so it
     * takes at least one more child to count as filled.
     */
    private synchronized void loadSmallAd() {
        Map<String, String> filter = new HashMap<>();
        DebugLog.trace("cpid" + currentNews.getCpid());
        DebugLog.trace("newsid" + currentNews.getContentId());

        filter.put("cpid", currentNews.getCpid());
        filter.put("newsid", currentNews.getContentId());
        NativeAdManager.getInstance().loadLinearLayoutAd(relatedNewsLayout, filter);
        if (3 <= relatedNewsLayout.getChildCount()) {
            setSmallAdFilled(true);
        } else {
            setSmallAdFilled(false);
        }
    }

    /**
     * Resetting relatedLoaded is what lets showRelatedNews rebuild the list afterwards.
     */
    private synchronized void clearRelatedViews() {
        relatedNewsLayout.removeAllViews();
        relatedLoaded = false;
    }

    /**
     * Picks the uploader call: type 4 reports by sourceId. Otherwise, both sourceFrom and
     * extraParam present uses the two-key form, type 56 uses sourceFrom alone, and anything else
     * uses the plain form; each passes the accumulated stay time.
     */
    private void reportDetailView() {
        if (detailType == 4) {
            ScenarioUploader.reportWithId(currentNews, stayTimer.getStayTime(), sourceId);
        } else {
            if (!TextUtils.isEmpty(sourceFrom) && !TextUtils.isEmpty(extraParam)) {
                ScenarioUploader.reportScenarioWithKeys(currentNews, scenario, stayTimer.getStayTime(), sourceFrom, extraParam);
            } else if (detailType == 56) {
                ScenarioUploader.reportScenarioWithKey(currentNews, scenario, stayTimer.getStayTime(), sourceFrom);
            } else {
                ScenarioUploader.reportScenarioWithId(currentNews, scenario, stayTimer.getStayTime());
            }

        }
    }

    /**
     * adFilled stops Reload and AdPoolReadyEventSub from refilling the main slot, and
     * smallAdFilled stops AdPoolReadyEventAlt from rebuilding the related list.
     */
    private boolean adFilled = false;
    private boolean smallAdFilled = false;

    private boolean isAdFilled() {
        return adFilled;
    }

    private boolean isSmallAdFilled() {
        return smallAdFilled;
    }

    private void setAdFilled(boolean adFilled) {
        this.adFilled = adFilled;
    }

    private void setSmallAdFilled(boolean smallAdFilled) {
        this.smallAdFilled = smallAdFilled;
    }

    /**
     * With attachToRoot true, inflate returns the parent layout, so the image lookup and the click
     * listener apply to the whole ad layout.
     */
    private View addNrAdView(LayoutInflater inflater, RelativeLayout layout) {
        View nrView = inflater.inflate(R.layout.onews_detail_nr_layout, layout, true);
        AsyncImageView image = (AsyncImageView) nrView.findViewById(R.id.detail_nr_img);
        // The millisecond time is cast to int before the modulo, so the remainder can be negative,
        // and abs brings it into range. Example: with 5 URLs and a remainder of 4, the index falls
        // back to 0.
        int rand = Math.abs((int) System.currentTimeMillis() % PrefKeys.SAMPLE_IMAGE_URLS.length);
        // only the first three images are picked
        if (2 < rand) {
            rand = 0;
        }
        image.loadUrl(PrefKeys.SAMPLE_IMAGE_URLS[rand]);
        nrView.setOnClickListener(relatedAdClickListener);
        return nrView;
    }

    /**
     * Collects the non-null values and nulls them in place while keeping the keys. Because
     * containsKey stays true, an item already reported is never recorded or reported again. Null
     * values fail instanceof and are skipped.
     */
    private List<NewsItem> collectMapValues(Map<String, NewsItem> map) {
        List<NewsItem> ret = new ArrayList<>();
        for (Map.Entry<String, NewsItem> item : map.entrySet()) {
            if (item.getValue() instanceof NewsItem) {
                ret.add(item.getValue());
                item.setValue(null);
            }
        }
        return ret;
    }

    /**
     * Fills the main ad slot only in NR mode with a network available. It chooses the local NR
     * placeholder when all four conditions hold and the ad manager otherwise, then uploads whether
     * any child ended up in the slot.
     */
    private void initAdView(LayoutInflater inflater) {
        boolean showAd = NetworkUtil.isNetworkAvailable(context);
        if (isNrMode && showAd) {
            Map<String, String> filter = new HashMap<>();
            DebugLog.trace("cpid" + currentNews.getCpid());
            DebugLog.trace("newsid" + currentNews.getContentId());

            filter.put("cpid", currentNews.getCpid());
            filter.put("newsid", currentNews.getContentId());

            // The four conditions: the lite flag, NR-in-detail enabled, NR mode 1 for the detail,
            // and a given package not installed. showAdLayout repeats this test to decide on an
            // impression.
            if (NewsSdk.INSTAMCE.isAmberLite() &&
                    NewsSdk.INSTAMCE.isNRShowInDetail()
                    && 1 == NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTAMCE.getAppContext()) && !DeepLinkUtil.isInstalled(context, "com.mobilesrepublic.appy")) {
                addNrAdView(inflater, adLayout);
            } else {
                NativeAdManager.getInstance().loadRelativeLayoutAd(adLayout, filter);

            }

            if (adLayout.getChildCount() > 0) {
                setAdFilled(true);
                showAdLayout();
                ScenarioUploader.uploadPayload(scenario, "1", "1", "1");
            } else {
                setAdFilled(false);
                ScenarioUploader.uploadPayload(scenario, "1", "0", "1");
            }

        }
        // Runs even when no ad was requested, so the slot background tracks the current theme.
        setAdBackground();
    }

    /**
     * adShown is what onWindowVisibilityChanged and onResume check before restoring the ad and
     * related sections.
     */
    private void showAdLayout() {
        adLayout.setVisibility(View.VISIBLE);
        adShown = true;
        if (NewsSdk.INSTAMCE.isAmberLite() &&
                NewsSdk.INSTAMCE.isNRShowInDetail()
                && 1 == NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTAMCE.getAppContext()) && !DeepLinkUtil.isInstalled(context, "com.mobilesrepublic.appy")) {
            ImpressionReporter.reportImpression(context, 4, currentNews);
        }
    }

    /**
     * Called from the background load callback. A response is applied only if its id still matches
     * the item in the web view; otherwise it counts as failed, because the page has moved on.
     */
    private void applyDetailData(final NewsItem detailItem, LoadMoreResult result) {
        String resultId = detailItem.getContentId();
        if (getWebView() != null && getWebView().getONews().getContentId().equals(resultId)) {
            currentNews.setBody(detailItem.getBody());
            currentNews.setHeadImage(detailItem.getHeadImage());
            currentNews.setImages(detailItem.getImages());
            currentNews.setTitle(detailItem.getTitle());
            currentNews.setSource(detailItem.getSource());
            currentNews.setPubTime(detailItem.getPubTime());
            currentNews.setUrl(detailItem.getUrl());
            currentNews.setOriginalUrl(detailItem.getOriginalUrl());
            currentNews.setAuthor(detailItem.getAuthor());
            currentNews.setCategories(detailItem.getCategories());
            currentNews.setCtype(detailItem.getCtype());
            currentNews.setDisplay(detailItem.getDisplay());
            currentNews.setTag(detailItem.getTag());
            currentNews.setLikeCount(detailItem.getLikeCount());
            currentNews.setCommentCount(detailItem.getCommentCount());
            currentNews.setAction(detailItem.getAction());
            currentNews.setCpid(detailItem.getCpid());
            // An existing summary is kept; the fetched one only fills an empty summary.
            if (TextUtils.isEmpty(currentNews.getSummary())) {
                currentNews.setSummary(detailItem.getSummary());
            }
            getWebView().setONews(currentNews);
            // Type 4 takes sourceId from the response header and sends a click with it; other
            // types clear it, so onPause reports an empty id.
            if (detailType == 4) {
                sourceId = result.result.getHeader().getUpack();
                ScenarioUploader.sendClick(sourceId, currentNews);
            } else {
                sourceId = "";
            }
            // View work has to happen on the UI thread, so everything after the data copy is
            // posted: action bar, article template, image listeners, the related-news timer and
            // the head image.
            post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log(this.getClass().getSimpleName(), "setDetailPage ==============");
                    updateActionBarColor();
                    updateActionBarStyle();
                    detailHelper.setArticle2(contentId);
                    detailHelper.addImageClickListener2();

                    scheduleLoadRelated();

                    if (hasCoverImage()) {
                        headImage.setVisibility(View.VISIBLE);
                        headImage.loadUrl(sharedWebView.getONews().getHeadImage());
                    } else {
                        headImage.setVisibility(View.GONE);
                    }

                }
            });

        } else {
            AdReporter.markFailed();
            DebugLog.log("[loadDetail]this response is toooooooo slow .... contentId had changed!");
        }
    }

    /**
     * Sets the scenario on the base class and on this class, and stores the item and reporting
     * keys used later by the reporting calls.
     */
    private void initDetailParams(NewsItem newsItem, ONewsScenario scenario, int type, String sourceFrom, String extraParam) {
        super.setScenario(scenario);
        this.detailType = type;
        currentNews = newsItem;
        this.scenario = scenario;
        this.sourceFrom = sourceFrom;
        this.extraParam = extraParam;
        DebugLog.log("DetailView mONews=" + currentNews);
    }

    /**
     * Re-reads the pool on every call and overwrites the static field, so callers get whatever the
     * pool currently holds.
     */
    protected DetailWebview getWebView() {
        sharedWebView = webViewPool.getWebView();
        return sharedWebView;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.log("NewsOnePageDetailView", " onCreate view ================");
    }

    /**
     * Builds a one-item request for the content id and stamps the web view with the current time
     * as its articleId. The result arrives off the UI thread; a done result, an empty list or any
     * exception in applying it is reported as a failure.
     */
    private void loadDetail(final String contentId, final ONewsScenario scenario) {

        ScoreBoardRequest request = new ScoreBoardRequest(scenario);
        request.getItems().add(contentId);
        if (detailType == 4) {
            request.markComplete();
        }
        if (getWebView() != null) {
            getWebView().articleId = System.currentTimeMillis();
        }
        NewsRequestBase go = new NewsRequestBase() {
            @Override
            protected void onLoadResultInBackground(LoadMoreResult result) {
                super.onLoadResultInBackground(result);

                try {
                    if (result.isDone()) {
                        AdReporter.markFailed();
                    } else {
                        List<NewsItem> detailList = result.result.getItems();
                        DebugLog.log("[loadDetail onLoadResultInBackground] : " + detailList.toString());
                        NewsItem detailItem = detailList.get(0);
                        applyDetailData(detailItem, result);
                    }
                } catch (Exception e) {
                    AdReporter.markFailed();
                    e.printStackTrace();
                }

            }

        };
        go.start(new ScoreBoardRequest[] { request });
    }

    /**
     * Builds the list once until relatedLoaded is reset. Example with 3 items: item 1, divider,
     * any small ad added by loadSmallAd, item 2, divider, item 3, trailing divider. A null or
     * empty list hides the section and clears the flag.
     */
    private void showRelatedNews(List<NewsItem> newsList) {
        if (newsList != null && newsList.size() > 0 && !relatedLoaded) {
            relatedLoaded = true;
            relatedNewsList = newsList;
            int j, len;
            relatedNewsLayout.setOrientation(LinearLayout.VERTICAL);
            showFirstRelated(newsList);
            //showRelatedAd
            loadSmallAd();
            for (j = 1, len = newsList.size(); j < len; j++) {
                final NewsItem item = newsList.get(j);
                ONewsSdkRelatedView newsView = new ONewsSdkRelatedView(NewsSdk.INSTAMCE.getAppContext(), item, isNrMode, false);
                newsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addRelatedClicked(item);
                        if (nativeViewListener != null) {
                            nativeViewListener.onScenarioEvent(item, scenario, currentNews.getContentId(), relateTag);
                        }
                    }
                });
                relatedNewsLayout.addView(newsView);
                if (j != len - 1) {
                    relatedNewsLayout.addView(View.inflate(NewsSdk.INSTAMCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null));
                }
            }
            // One item gets no trailing divider beyond the one showFirstRelated adds.
            if (1 < newsList.size()) {
                relatedNewsLayout.addView(View.inflate(NewsSdk.INSTAMCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null));
            }

            relateRootLayout.setVisibility(View.VISIBLE);
        } else if (newsList == null || newsList.size() == 0) {
            relateRootLayout.setVisibility(View.GONE);
            relatedLoaded = false;
        }
    }

    /**
     * A view counts as seen when at least 10 % of its area is on screen.
     */
    private float visibleRatio = 0.1f;

    /**
     * Requires the view to be visible, attached to a parent and nearly opaque. Example: a 1000x200
     * view has area 200000, so at least 20000 px, such as a 1000x20 strip, must be inside its
     * global visible rect.
     */
    private boolean isViewVisibleEnough(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getParent() == null) {
            return false;
        }
        if (isViewOpaque(view)) {
            Rect rect = new Rect();
            if (view.getGlobalVisibleRect(rect)) {
                if (rect.width() * rect.height() >= (double) (view.getWidth() * view.getHeight()) * visibleRatio) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each scroll updates read progress; the action bar check that follows has no further effect.
     */
    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY, boolean firstScroll, boolean dragging, ScrollState scrollState) {
        lastScrollY = scrollY;
        checkReadProgress();

        if (actionBar == null) {
            return;
        }
    }

    private int lastScrollY;

    @Override
    public void onViewReset() {

    }

    @Override
    public void onNativeViewChanged(ScrollState scrollState) {
    }

    /**
     * Order matters: the pool must exist before initWebView calls getWebView, detailHelper and
     * contentId must be set before onDetailUpdated uses them, and the layout must be found before
     * any of them touches it.
     */
    @Override
    protected void init(Context context) {

        View mainView = View.inflate(context, R.layout.onews__fragment_news_detail, this);
        scrollView = (ObservableScrollView) mainView.findViewById(R.id.root_layout);
        scrollView.setScrollViewCallbacks(this);

        rootContainer = mainView.findViewById(R.id.root_container);
        headImage = ((AsyncImageView) mainView.findViewById(R.id.head_img));
        headImage.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        webViewContainer = (LinearLayout) mainView.findViewById(R.id.webviewLayout);
        adLayout = (RelativeLayout) mainView.findViewById(R.id.ad_layout);
        sharedLayout = (LinearLayout) mainView.findViewById(R.id.shared_layout);
        relateRootLayout = (LinearLayout) mainView.findViewById(R.id.relate_root_layout);
        relatedNewsLayout = (LinearLayout) mainView.findViewById(R.id.relatednews_layout);
        spaceHolder = mainView.findViewById(R.id.spaceholder);
        // Type 4 forces NR mode; otherwise it follows the show-image preference.
        isNrMode = (4 == detailType ? 1 : 0) != 0 || SdkPreferences.getInstance(context).isShowImage();

        relateRootLayout.setVisibility(GONE);
        sharedLayout.setVisibility(GONE);
        spaceHolder.setVisibility(GONE);

        updateActionBarColor();
        updateActionBarStyle();

        if (hasCoverImage()) {
            headImage.setVisibility(VISIBLE);
        } else {
            headImage.setVisibility(GONE);
        }

        webViewPool = new WebViewPool();
        initWebView(context);
        initDetailState();
        onDetailUpdated(currentNews);

        // Made visible here even when empty; initAdView decides later whether it gets content.
        adLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Attaches the pooled web view and builds the helper around it, which onDetailUpdated and the
     * event handler need before they run.
     */
    private void initWebView(Context context) {
        initWebViewFromPool();
        attachWebView();

        detailHelper = new WebviewHelper(context, getWebView(), null);
        headImage.setOnClickListener(headImageClickListener);
    }

    public boolean hasCoverImage() {
        return currentNews == null ? false : currentNews.hasHeadImage();
    }

    protected void initWebViewFromPool() {
        sharedWebView = webViewPool.getWebView();

    }

    /**
     * The web view is added only when it has no parent, since ViewGroup.addView rejects a child
     * that already has one.
     */
    public void attachWebView() {
        if (getWebView() != null && ((ViewGroup) (getWebView().getParent())) == null) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            webViewContainer.addView(getWebView(), layoutParams);
            DebugLog.log("[Detail]attach WebView");
        }
    }

    /**
     * Removes the web view from whatever parent holds it; failures are logged and not rethrown, so
     * onDestroy can go on.
     */
    public void detachWebView() {
        if (getWebView() != null) {
            try {
                ViewGroup parent = (ViewGroup) getWebView().getParent();

                if (parent != null) {
                    parent.removeView(getWebView());
                    DebugLog.log("[OnPause]detachWebView");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only the first sighting of a content id is stored; later calls with the same id are ignored.
     */
    private void addRelatedShown(NewsItem n) {
        if (n != null && !relatedShownMap.containsKey(n.getContentId())) {
            relatedShownMap.put(n.getContentId(), n);
            if (DebugLog.DEBUG) {
                DebugLog.log(String.format("关联展示新闻id  %s", n.getContentId()));
            }
        }
    }

    /**
     * The first related item is flagged as first in its view and is always followed by a divider.
     * Building it reports an impression of type 5 for the current article.
     */
    private void showFirstRelated(List<NewsItem> newsList) {
        final NewsItem item = newsList.get(0);

        ONewsSdkRelatedView newsView = new ONewsSdkRelatedView(NewsSdk.INSTAMCE.getAppContext(), item, isNrMode, true);
        newsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addRelatedClicked(item);
                if (nativeViewListener != null) {
                    nativeViewListener.onScenarioEvent(item, scenario, currentNews.getContentId(), relateTag);
                }
            }
        });
        relatedNewsLayout.addView(newsView);
        View firstDivider = View.inflate(NewsSdk.INSTAMCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null);
        relatedNewsLayout.addView(firstDivider);
        ImpressionReporter.reportImpression(context, 5, currentNews);
    }

    /**
     * getAlpha exists only from API 11, so older platforms count every view as opaque; otherwise
     * the alpha must be above 0.9.
     */
    @SuppressLint("NewApi")
    private boolean isViewOpaque(View view) {
        return Build.VERSION.SDK_INT < 11 || view.getAlpha() > 0.9f;
    }

    /**
     * Same once-per-id rule as the shown map, which keeps each clicked related item in the report
     * only once.
     */
    private void addRelatedClicked(NewsItem n) {
        if (n != null && !relatedClickedMap.containsKey(n.getContentId())) {
            relatedClickedMap.put(n.getContentId(), n);
            if (DebugLog.DEBUG) {
                DebugLog.log(String.format("关联点击新闻id  %s", n.getContentId()));
            }
        }
    }

    /**
     * Re-applies theme colours to the ad slot, the root and related title, every related row and
     * the action bar, and passes the define-mode flag to the page.
     */
    @Override
    protected void onThemeChanged(NightModeChangedEvent event) {
        super.onThemeChanged(event);
        setAdBackground();
        if (null != detailHelper) {
            detailHelper.setDefineMode2(NewsUISdk.INSTAMCE.isEnableDefineMode());
        }
        updateRelatedTitleColor();
        refreshRelatedViews();
        updateActionBarStyle();
        updateActionBarColor();
    }

    /**
     * Ignores updates for any other content id. If the page is not ready, the article div is
     * hidden and the item is handed to AdReporter; otherwise the template is filled, with title
     * and font applied here on SDK above 18.
     */
    protected void onDetailUpdated(NewsItem item) {
        if (!currentNews.getContentId().equals(item.getContentId())) {
            return;
        }
        if (getWebView() == null || !getWebView().isPageReady()) {
            detailHelper.setOnewDivVisible(false);
            AdReporter.loadNews(item);
        } else {
            detailHelper.setDefineMode2(NewsUISdk.INSTAMCE.isEnableDefineMode());
            if (android.os.Build.VERSION.SDK_INT> 18) {
                detailHelper.setTemplateTitle();
                detailHelper.setFontStyle2(textSizeMode);
            }
            setHtmlContent();
        }
    }

    private void setAdBackground() {
        adLayout.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_white));
    }

    /**
     * Colours the root background and the related-section title from the current theme palette.
     */
    private void updateRelatedTitleColor() {
        if (rootContainer != null) {
            rootContainer.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_white));
        }
        TextView relateTitle = (TextView) rootContainer.findViewById(R.id.relate_title);
        relateTitle.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_font_normal_black));
    }

    /**
     * Only ONewsSdkRelatedView children are recoloured; dividers and ad views are skipped.
     */
    private void refreshRelatedViews() {
        if (relatedNewsLayout != null) {
            int count = relatedNewsLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = relatedNewsLayout.getChildAt(i);
                if (child instanceof ONewsSdkRelatedView) {
                    ((ONewsSdkRelatedView) child).applyTextColors();
                }
            }
        }
    }

    /**
     * Reads the colour from the action bar background, which must be a ColorDrawable;
     * View.setBackgroundColor in updateActionBarColor supplies one.
     */
    protected int getActionBarBackgroundColor() {
        if (actionBar != null) {
            return ((ColorDrawable) actionBar.getBackground()).getColor();
        } else {
            return DarkModeUtils.getColorById(R.color.onews_sdk_action_bar_no_img_color);
        }
    }

    /**
     * Uses one colour when there is a head image and another when there is none.
     */
    private void updateActionBarColor() {
        if (actionBar != null) {
            if (hasCoverImage()) {
                actionBar.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_action_bar_img_color));
            } else {
                actionBar.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_action_bar_no_img_color));
            }
        }
    }

    protected void setActionBarIconsWhite() {
        ImageView rl_back_img = (ImageView) actionBar.findViewById(R.id.rl_back_img);
        rl_back_img.setImageResource(R.drawable.onews_sdk_title_back_white);
        ImageView rl_share_img = (ImageView) actionBar.findViewById(R.id.rl_share_img);
        rl_share_img.setImageResource(R.drawable.onews_sdk_icon_share_white);
        ImageView rl_font_img = (ImageView) actionBar.findViewById(R.id.rl_font_img);
        rl_font_img.setImageResource(R.drawable.onews_sdk_more_white);
    }

    /**
     * Cover image: white icons and no shadow. No cover in define mode: white icons, shadow left as
     * it is. Otherwise: dark icons with the shadow shown.
     */
    protected void updateActionBarStyle() {
        if (actionBar != null) {
            if (hasCoverImage()) {
                setActionBarIconsWhite();
                actionBar.findViewById(R.id.shadow).setVisibility(View.GONE);
            } else {
                if (NewsUISdk.INSTAMCE.isEnableDefineMode()) {
                    setActionBarIconsWhite();
                } else {
                    setActionBarIconsDark();
                    actionBar.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void setActionBarIconsDark() {
        ImageView rl_back_img = (ImageView) actionBar.findViewById(R.id.rl_back_img);
        rl_back_img.setImageResource(R.drawable.onews_sdk_title_back);
        ImageView rl_share_img = (ImageView) actionBar.findViewById(R.id.rl_share_img);
        rl_share_img.setImageResource(R.drawable.onews_sdk_icon_share);
        ImageView rl_font_img = (ImageView) actionBar.findViewById(R.id.rl_font_img);
        rl_font_img.setImageResource(R.drawable.onews_sdk_more);
    }

    /**
     * Captures the content id that later calls compare against, makes sure a web view exists,
     * binds the item to it and reads the selected font size.
     */
    private void initDetailState() {
        contentId = currentNews.getContentId();
        if (getWebView() == null) {
            initWebViewFromPool();
        }
        getWebView().setONews(currentNews);
        sourceId = "";
        textSizeMode = SdkPreferences.getInstance(NewsSdk.INSTAMCE.getAppContext()).getSelectFont();
    }

    /**
     * On SDK above 18, title and font were set in onDetailUpdated, and the article div is revealed
     * 500 ms later. On older versions, font and title are applied and the div is revealed at once.
     * The full detail is fetched only when the web view does not already hold a plain article.
     */
    private void setHtmlContent() {
        spaceHolder.setVisibility(View.GONE);
        AdReporter.setLoading(false);
        DebugLog.log(this.getClass().getSimpleName(), "setHtml ==============");
        updateActionBarColor();
        updateActionBarStyle();
        detailHelper.setLanguage2();
        if (Build.VERSION.SDK_INT> 18) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailHelper.setOnewDivVisible(true);
                }
            }, 500);
        } else {
            detailHelper.setFontStyle2(textSizeMode);
            detailHelper.setTemplateTitle();
            detailHelper.setOnewDivVisible(true);
        }
        detailHelper.setImageMode(isNrMode);
        DebugLog.log("setHtml isArticleReady=" + getWebView().isPlainArticle());
        if (getWebView() == null || !getWebView().isPlainArticle()) {
            loadDetail(contentId, scenario);
        }
    }

    /**
     * Does nothing once the view is detached or before the helper exists. Each event type is
     * routed to the matching helper or view update.
     */
    @Override
    public void onEventInUiThread(NewsEvent event) {
        if (isDetached() || null == detailHelper) {
            return;
        }

        if (event instanceof ImageLoadEvent) {
            ImageLoadEvent imageLoadEvent = (ImageLoadEvent) event;
            // The event decides whether the image is loaded and its event removed, or loaded with
            // a delay.
            if (imageLoadEvent.shouldRemoveEvent()) {
                detailHelper.loadImageAndRemoveEvent(imageLoadEvent.getImageUrl(), imageLoadEvent.getImagePath());
            } else {
                detailHelper.loadImageDelayed(imageLoadEvent.getImageUrl(), imageLoadEvent.getImagePath());
            }
        } else if (event instanceof SourceEvent) {
            SourceEvent sourceEvent = (SourceEvent) event;
            detailHelper.setTemplateTitle();
        } else if (event instanceof TitleEvent) {
            TitleEvent titleEvent = (TitleEvent) event;
            detailHelper.setTemplateTitle();
        } else if (event instanceof RelatedNewsEvent) {
            // The null check on the pool keeps this out after onDestroy has cleared it.
            if (webViewPool != null) {
                RelatedNewsEvent relatedNewsEvent = (RelatedNewsEvent) event;
                loadRelatedNews();
            }
        } else if (event instanceof ReloadEvent || event instanceof AdPoolReadyEventSub) {
            // Reload and the main ad-pool event retry the main slot only while it is still
            // unfilled; the work is posted so that inflation runs after this dispatch.
            if (!isAdFilled()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.log("NewsOnePageDetailView", "onEventInUiThread , initAdView ===================");
                        initAdView(LayoutInflater.from(context));
                    }
                });
            }
        } else if (event instanceof AdPoolReadyEventAlt) {
            // A ready small-ad pool rebuilds the related list, so that loadSmallAd gets another
            // chance, but only if the list was loaded and not yet filled.
            if (!isSmallAdFilled()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != relatedNewsList) {
                            clearRelatedViews();
                            showRelatedNews(relatedNewsList);
                            relatedNewsLayout.setVisibility(VISIBLE);
                        }
                    }
                });
            }
        } else if (event instanceof WebViewHeightEvent) {
            if (getWebView() != null) {
                DebugLog.log("NewsOnePageDetailView", "onEventInUiThread , EventSetWebViewHeight ===================");
                WebViewHeightEvent webviewHeightEvent = (WebViewHeightEvent) event;
                // The height is multiplied by the display density, with one extra unit. Example:
                // 800 at density 2.0 gives 1602 px, at full screen width.
                int webViewHeight = webviewHeightEvent.getHeight();
                int defaultScreenWidth = getResources().getDisplayMetrics().widthPixels;
                float density = getResources().getDisplayMetrics().density;
                getWebView().setLayoutParams(new LinearLayout.LayoutParams(defaultScreenWidth, (int) ((webViewHeight + 1) * density)));
            }
        } else if (event instanceof NightModeChangedEvent) {
            NightModeChangedEvent nightModeEvent = (NightModeChangedEvent) event;
            this.onThemeChanged(nightModeEvent);
        } else if (event instanceof OpenBrowserEvent) {
        }
    }

    /**
     * Cancels image loads and clears the pool and helper content, then destroys the main ad only
     * if the web view still shows this article. Errors are logged so that the web view is still
     * detached, and the pool is dropped last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("NewsOnePageDetailView", " onDestroy view ================");
        try {
            detailHelper.cancelImageLoads();
            webViewPool.clearContent();

            detailHelper.clearContentFor(this.currentNews.getContentId());

            if (getWebView() != null && contentId.equals(getWebView().getONews().getContentId())) {
                NativeAdManager.getInstance().destroyRelativeAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        detachWebView();

        webViewPool = null;
    }

    /**
     * On return, the ad and related sections are restored only if an ad was shown; the related
     * section is shown only when items were loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.log("NewsOnePageDetailView", " onResume view ================");
        if (adShown) {
            sharedLayout.setVisibility(GONE);
            if (relatedLoaded) {
                if (relatedList.size() > 0) {
                    relateRootLayout.setVisibility(VISIBLE);
                } else {
                    relateRootLayout.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * When reporting is on, progress is measured once if the page was never scrolled, then related
     * stats, the view and the read percentage are reported. sourceId is cleared afterwards so the
     * same click id is not sent twice.
     */
    @Override
    public void onPause() {
        super.onPause();
        DebugLog.log("NewsOnePageDetailView", " onPause view ================");
        if (!NewsOnePageDetailActivity.keepViewsOnHide) {
            sharedLayout.setVisibility(View.GONE);
        }

        if (shouldReport) {
            if (readProgress < 0) {
                checkReadProgress();
            }
            reportRelatedStats();
            reportDetailView();
            DebugLog.log("NewsOnePageDetailView", " VIEW , mWebView = " + sharedWebView);
            if (getWebView() != null) {
                LocalServiceSdk.startReportDetailPercent(NewsSdk.INSTAMCE.getAppContext(), currentNews,
                        scenario, detailType, readProgress, sourceId, 0, NewsDetailNativeContainerView.getAccumulatedTime(),
                        sourceFrom, extraParam);
                sourceId = "";
            }
        }
    }

    /**
     * Both maps are drained by collectMapValues, so a later pause sends only items first seen or
     * clicked since then.
     */
    public void reportRelatedStats() {
        ScenarioUploader.sendTwoLists(scenario, collectMapValues(relatedShownMap), collectMapValues(relatedClickedMap), relateTag, currentNews.getContentId());
    }

    /**
     * Exposes the scroll view so that callers can work with the scroll position.
     */
    public ObservableScrollView getRootLayout() {
        return scrollView;
    }

    /**
     * The listener gets related-item clicks together with the scenario, the current content id and
     * relateTag.
     */
    public void setNativeViewListener(ScenarioCallback resultListener) {
        nativeViewListener = resultListener;
    }
}
