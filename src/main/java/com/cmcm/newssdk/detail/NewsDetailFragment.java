/*
 * Shows one news article inside a pooled web view, then fills in the share bar, an ad or NR block
 * and up to three related stories below it, and reports reading and related-news statistics.
 * onCreateView takes a web view from the pool, attaches it, and then calls initData and
 * onNewsUpdated. setHtml either uses the article already in the web view or fetches it with
 * loadDetail, and onDetailLoaded copies the fetched fields into news and renders them. After
 * rendering, message 1003 on handler2 triggers onPageReady. Its related-news request comes back as
 * message 1002, which showRelatedList turns into views. Scrolling drives checkReadProgress and the
 * action bar animation, and onPause sends the read percent and the related shown and click
 * records.
 */
package com.cmcm.newssdk.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.constants.PrefKeys;
import com.cmcm.newssdk.event.AdPoolReadyEventAlt;
import com.cmcm.newssdk.event.AdPoolReadyEventSub;
import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.init.WebViewPoolManager;
import com.cmcm.newssdk.nativead.NativeAdManager;
import com.cmcm.newssdk.onews.event.AdReporter;
import com.cmcm.newssdk.onews.event.ContentHeightEvent;
import com.cmcm.newssdk.onews.event.FontSizeEvent;
import com.cmcm.newssdk.onews.event.ImageLoadEvent;
import com.cmcm.newssdk.onews.event.ImageModeEvent;
import com.cmcm.newssdk.onews.event.ListAdEvent;
import com.cmcm.newssdk.onews.event.NewsEvent;
import com.cmcm.newssdk.onews.event.ToastEvent;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.network.NetworkUtil;
import com.cmcm.newssdk.onews.loader.BaseNewsTask;
import com.cmcm.newssdk.onews.loader.ExtraLoader;
import com.cmcm.newssdk.onews.loader.LoadMoreResult;
import com.cmcm.newssdk.onews.loader.LoadResult;
import com.cmcm.newssdk.onews.loader.NewsLoader;
import com.cmcm.newssdk.onews.loader.ScoreBoardRequest;
import com.cmcm.newssdk.onews.loader.NewsRequestBase;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsResponseHeader;
import com.cmcm.newssdk.onews.model.convert.ScenarioUploader;
import com.cmcm.newssdk.onews.report.dmc.ImpressionReporter;
import com.cmcm.newssdk.onews.storage.NewsStorage;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.cmcm.newssdk.ui.DetailWebview;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.ObservableScrollView;
import com.cmcm.newssdk.ui.ShareIconLayouter;
import com.cmcm.newssdk.ui.widget.ONewsSdkRelatedView;
import com.cmcm.newssdk.ui.widget.scroll.ScrollCallbacks;
import com.cmcm.newssdk.ui.widget.scroll.ScrollColors;
import com.cmcm.newssdk.ui.widget.scroll.ScrollState;
import com.cmcm.newssdk.util.DensityUtil;
import com.cmcm.newssdk.util.ChannelUtils;
import com.cmcm.newssdk.util.CommonUtil;
import com.cmcm.newssdk.util.DeepLinkUtil;
import com.cmcm.newssdk.util.SdkPreferences;
import com.cmcm.newssdk.util.share.ShareUtil;
import com.cmcm.newssdk.util.template.WebViewPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives scroll callbacks from the ObservableScrollView wired in onCreateView. The fields below
 * are shared by lifecycle callbacks, loader callbacks and runnables posted to handler2.
 */
public class NewsDetailFragment extends NewsBaseFragment implements ScrollCallbacks {

    protected LinearLayout relateRootLayout;
    protected View spaceHolder;
    protected View rootContainer;
    private ObservableScrollView scrollView;
    private LinearLayout webViewLayout;
    private DetailWebview webView;
    private WebviewHelper webViewController;
    /**
     * True when from is 4 or the show-image preference is on. It gates loadAdOrNr and is handed to
     * the related views and to WebviewHelper.setImageMode.
     */
    private boolean preloadEnabled;
    /**
     * Copied from news in initData, passed to setArticle2 when rendering, and compared with the
     * web view's news in onDestroyView.
     */
    private String contentId;
    /**
     * The last list given to showRelatedList, kept so an AdPoolReadyEventAlt can clear the related
     * views and rebuild them from it.
     */
    private List<NewsItem> relatedNewsList;
    /**
     * Read from the ":related_upack" argument and only forwarded to the read-percent report in
     * onPause.
     */
    private String relatedUpack;
    /**
     * Set only when the host activity is a NewsOnePageDetailActivity; every use checks it for
     * null.
     */
    private NewsOnePageDetailActivity detailActivity;
    /**
     * Last y offset seen in onScrollChanged; saveState stores it and restoreScrollPosition scrolls
     * back to it.
     */
    private int webViewScrollY;

    /**
     * Stays null until the first saveState, and restoreScrollPosition does nothing while it is
     * null, so a fresh fragment never restores a position.
     */
    private Bundle savedState;
    private AsyncImageView headImage;
    /**
     * Acquired in onCreateView; it supplies webView in setupWebView and is removed from
     * WebViewPoolManager in detachWebView.
     */
    private WebViewPool webViewPool;

    /**
     * Supplied from outside through setActionBarLayout and may be null; most users check it, but
     * setActionBarDarkIcons and setActionBarWhiteIcons require it to be set.
     */
    private RelativeLayout actionBarLayout;

    /**
     * Created in onCreateView and replaced in the immediate branch of initWebView. Posted UI work
     * and messages 1002 and 1003 all go through it.
     */
    protected DetailHandler handler2;
    protected NewsItem news;
    /**
     * Read from the ":from" argument. A value of 4 changes image preloading, the detail request,
     * the related ids and the push bookkeeping.
     */
    protected int from;
    protected String relatedContentId;
    /**
     * Selected font preference, read in initData and applied through setFontStyle2.
     */
    protected int fontMode;
    protected RelativeLayout adLayout;
    protected LinearLayout sharedLayout;
    protected LinearLayout relatedNewsLayout;

    /**
     * Set once the share icons are added, so initShareIcons builds them only once and onResume can
     * show them again.
     */
    private boolean shareIconsShown = false;

    /**
     * True after showRelatedList has built views. It blocks a second build until clearRelatedViews
     * resets it.
     */
    private boolean relatedShown = false;
    /**
     * Set by showAdLayoutState; until then onResume leaves the visibility of the share and related
     * blocks alone.
     */
    private boolean resumeReady = false;
    /**
     * True by default; it gates the reporting in onPause and is what isLanguageChanged returns.
     */
    protected boolean webEnabled = true;

    /**
     * Acts only on the head_img id and opens the gallery for the news currently held by the web
     * view, starting at image 0.
     */
    View.OnClickListener headClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (R.id.head_img == i) {
                NewsOnePageDetailActivity.openGallery(NewsSdk.INSTANCE.getAppContext(), webView.getONews(), 0, true);
            }
        }
    };
    /**
     * Holds the upack from the detail response header when from is 4, and is empty otherwise.
     * onPause sends it with the read-percent report and then clears it, so a later pause sends an
     * empty value.
     */
    private String lastNewsId = "";
    /**
     * Related stories recorded as shown, keyed by content id. extractNewsFromMap nulls the values
     * but keeps the keys, so the same id is never recorded twice in one fragment.
     */
    private Map<String, NewsItem> relatedShownMap = new HashMap<String, NewsItem>();
    /**
     * Related stories recorded as clicked, keyed and drained the same way as relatedShownMap.
     */
    private Map<String, NewsItem> relatedClickMap = new HashMap<String, NewsItem>();
    /**
     * At most three items from the latest related result. showRelatedByProgress records shows from
     * it, and onPageReady and onResume use its size to tell whether related news arrived.
     */
    private List<NewsItem> relatedPreview = new ArrayList<NewsItem>();
    /**
     * Related upack from the last related response; it is passed with related clicks and with the
     * related upload.
     */
    private String relatedCpid = "";
    private String relatedNewsId = "";

    /**
     * Installed on the NR block by inflateNrLayout. It opens the ad link and reports an impression
     * count of type 4 for the current news.
     */
    private View.OnClickListener adClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DeepLinkUtil.openAdLink(NewsDetailFragment.this.getActivity());
            ImpressionReporter.reportImpressionCount(NewsDetailFragment.this.getActivity(), 4, news);
        }
    };
    /**
     * Makes sure AdReporter.reportAdVisible is called at most once per fragment.
     */
    private boolean adStatReported = false;
    /**
     * Stays -1 until checkReadProgress first sees a non-zero total; it then holds contentHeight /
     * 101 and is not recomputed.
     */
    private int pageStepHeight = -1;
    /**
     * Highest read percent reached so far, or -1 before any. It only increases and never passes
     * 100.
     */
    private int readProgress = -1;
    /**
     * Change in scroll y since the previous onScrollChanged: positive when scrolling down,
     * negative when scrolling up.
     */
    int scrollDelta = 0;
    int lastScrollY = 0;
    /**
     * Share of a view's area that must be on screen for isViewVisible to return true.
     */
    private float visibleRatio = 0.1f;
    /**
     * Written only by setAdShown from loadAdOrNr; while false, ad-ready events retry the ad load.
     */
    private boolean adShown = false;
    /**
     * Written only by recordRelatedStat; while false, AdPoolReadyEventAlt rebuilds the related
     * list.
     */
    private boolean relatedReady = false;

    /**
     * Requests stories related to news's content id in the alt scenario of the current category.
     * The result is trimmed to three items, stored in relatedPreview and sent to handler2 as
     * message 1002, and the related id and cpid are taken from the response.
     */
    private void loadRelatedNews() {
        ExtraLoader loader = new ExtraLoader(ONewsScenario.createAlt(scenario.getCategoryValue()));
        new NewsLoader() {

            @Override
            protected void onLoadResult(BaseNewsTask task, LoadResult result) {
                super.onLoadResult(task, result);
                List<NewsItem> items = result.getItems();
                int size = items.size();
                // Caps the preview at three: 7 items give subList(0, 3), while 2 items are passed
                // through whole.
                int length = 3;

                relatedPreview.clear();
                if (size > length) {
                    size = length;
                }

                Message msg = new Message();
                if (items.size() > size) {
                    msg.obj = items.subList(0, size);
                } else {
                    msg.obj = items;
                }
                // relatedPreview is the same list object the handler will show, so progress-based
                // show records refer to exactly the items on screen.
                relatedPreview = (List<NewsItem>) msg.obj;
                msg.what = 1002;
                if (handler2 != null) {
                    handler2.sendMessage(msg);
                }

                // Checked after the message is sent, so a response without config still shows its
                // related list and only skips the id and cpid bookkeeping.
                if (result == null || null == result.getConfig()) {
                    return;
                }

                // When from is 4 the ids come from this response's config; otherwise they come
                // from the header stored for the default scenario of the task's category.
                if (from == 4) {
                    relatedNewsId = result.getConfig().getServerTime();
                    relatedCpid = result.getConfig().getUpack();
                } else {
                    NewsResponseHeader h = NewsStorage.getInstance().getHeader(ONewsScenario.createDefault(task.getScenario().getCategoryValue()));
                    relatedNewsId = h.getServerTime();
                    relatedCpid = h.getUpack();
                }
            }

            ;
        }.execute(loader.prepare(news.getContentId(), scenario.getCategoryValue()));
    }

    /**
     * Keeps the scroll y in savedState and puts that bundle into the arguments under "saveState",
     * which is where restoreScrollPosition reads it. Nothing is saved when the fragment has no
     * arguments.
     */
    private void saveState() {
        // save current state of scroll positions
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (savedState == null) {
                savedState = new Bundle();
            }
            savedState.putInt("webViewScrollPosition", webViewScrollY);
            arguments.putBundle("saveState", savedState);
        }
    }

    /**
     * Re-reads the background and related-title colors through DarkModeUtils, so these views
     * follow the current night-mode setting.
     */
    private void applyRelateTheme() {
        if (rootContainer != null) {
            rootContainer.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_white));
        }
        ((TextView) rootContainer.findViewById(R.id.relate_title)).setTextColor(DarkModeUtils
                .getColorById(R.color.onews_sdk_font_normal_black));
    }

    /**
     * Only ONewsSdkRelatedView children get new text colors; dividers and other children in the
     * layout are skipped.
     */
    private void refreshRelatedViews() {
        if (relatedNewsLayout != null) {
            for (int i = 0, count = relatedNewsLayout.getChildCount(); i < count; i++) {
                View child = relatedNewsLayout.getChildAt(i);
                if (child instanceof ONewsSdkRelatedView) {
                    ((ONewsSdkRelatedView) child).applyTextColors();
                }
            }
        }
    }

    private void applyAdLayoutBackground() {
        adLayout.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_background_normal_white));
    }

    /**
     * Both branches set resumeReady and make adLayout visible. When an ad or NR was added, the NR
     * flags hold and the fixed package is not installed, it also reports an impression of type 4.
     */
    private void showAdLayoutState() {
        if (isAdShown()) {
            resumeReady = true;
            if (NewsSdk.INSTAMCE.isAmberLite() && NewsSdk.INSTAMCE.isNRShowInDetail()
                    && 1 == NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTAMCE.getAppContext())) {
                if (!DeepLinkUtil.isInstalled(getActivity(), "com.mobilesrepublic.appy")) {
                    ImpressionReporter.reportImpression(getActivity(), 4, news);
                }
            }
        } else {
            resumeReady = true;
            adLayout.setVisibility(View.VISIBLE);
        }
        adLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the scroll position into a read percent. total is the content height times the web
     * view scale, and the read point is scrollY plus the action bar height. Example: contentHeight
     * 2000 and scale 1.5 give total 3000; scrollY 1200 plus offset 150 gives 1350, so curProgress
     * is 45.
     */
    private void checkReadProgress() {
        if (getWebView2() != null && scrollView != null) {
            int contentHeight = getWebView2().getContentHeight();
            float total = contentHeight * getWebView2().getScale();

            int scrollY = scrollView.getScrollY();
            int offsetTop = DensityUtil.getActionBarHeight();
            if (readProgress < 100) {
                float relativeHeight = scrollY + offsetTop;
                if (total != 0) {
                    // Computed once, from the first non-zero total; for example, 2000 / 101 gives
                    // 19 steps.
                    if (pageStepHeight <= 0) {
                        pageStepHeight = contentHeight / 101;
                    }

                    int curProgress = (int) (relativeHeight * 100 / total);
                    // Only a new maximum within 0..100 is accepted, so scrolling back up never
                    // lowers readProgress, and showRelatedByProgress runs only when progress
                    // grows.
                    if (readProgress < curProgress && curProgress <= 100) {
                        readProgress = curProgress;
                        showRelatedByProgress();
                    }

                    // Once no more than 150 px of content remain past the read point,
                    // AdReporter.reportAdVisible is called a single time, subject to the
                    // isViewVisible check on adLayout.
                    if (150.0f >= total - relativeHeight) {
                        if (!adStatReported) {
                            if (!isViewVisible(adLayout)) {
                                if (!adStatReported) {
                                    AdReporter.reportAdVisible();
                                    adStatReported = true;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps readProgress onto 0..pageStepHeight and treats the last size steps as the related items
     * coming into view. With pageStepHeight 19 and three items the threshold is 16. Progress 45
     * gives start 8, so nothing is recorded; progress 90 gives 17, which records items 0 and 1;
     * progress 100 gives 19, which records all three.
     */
    private void showRelatedByProgress() {
        int size = relatedPreview.size();
        int startIndex = (int) (readProgress * pageStepHeight * 1.0f / 100);

        if (startIndex >= (pageStepHeight - size)) {
            for (int i = 0; i < size; i++) {
                if (startIndex >= (pageStepHeight - size + i)) {
                    recordRelatedShow(relatedPreview.get(i));
                }
            }
        }
    }

    /**
     * Loads a native ad into the related layout for this news's cpid and content id. The ready
     * flag is then set from the child count at that moment, which also counts divider views; for
     * example, one related item plus its divider plus one ad view gives 3.
     */
    private synchronized void recordRelatedStat() {
        Map<String, String> reqMap = new HashMap<String, String>();
        DebugLog.debug("cpid" + news.getCpid());
        DebugLog.debug("newsid" + news.getContentId());
        reqMap.put("cpid", news.getCpid());
        reqMap.put("newsid", news.getContentId());

        NativeAdManager.getInstance().loadLinearLayoutAd(this.relatedNewsLayout, reqMap);
        if (3 <= this.relatedNewsLayout.getChildCount()) {
            setRelatedReady(true);
        } else {
            setRelatedReady(false);
        }
    }

    /**
     * Empties the related layout and resets relatedShown, so the next showRelatedList call builds
     * the list again instead of bailing out.
     */
    private synchronized void clearRelatedViews() {
        this.relatedNewsLayout.removeAllViews();
        this.relatedShown = false;
    }

    /**
     * Builds the share row once, and only when the SDK enables detail-page share icons.
     */
    private synchronized void initShareIcons() {
        if (NewsUISdk.INSTANCE.isDetailPageShowShareIcons() && !this.shareIconsShown) {
            try {
                this.sharedLayout.setVisibility(View.VISIBLE);
                // Set correct margin if Original Url is empty
                if (TextUtils.isEmpty(news.getOriginalUrl())) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(sharedLayout.getLayoutParams());
                    lp.setMargins(0, 0, 0, 0);
                    this.sharedLayout.setLayoutParams(lp);
                }
                // Set before the icons are built, so an OutOfMemoryError below is swallowed with
                // the flag still true, and no second attempt is made.
                this.shareIconsShown = true;

                ShareIconLayouter shareIconLayouter = new ShareIconLayouter();
                final LinearLayout shareIcons = (LinearLayout) View.inflate(NewsSdk.INSTAMCE.getAppContext(),
                        R.layout.onews__detail_share_icon, null);
                shareIconLayouter.setupIcons(shareIcons, 8);

                ImageView moreIcon = (ImageView) shareIcons.findViewById(R.id.more_icon);

                // Each of the following five checks shows its icon only if that app package is
                // installed, and passes the same package name to shareTo.
                if (ChannelUtils.isAppInstalled(NewsSdk.INSTAMCE.getAppContext(), "com.facebook.katana")) {
                    ImageView faceBookIcon = (ImageView) shareIcons.findViewById(R.id.facebook_icon);
                    faceBookIcon.setVisibility(View.VISIBLE);
                    faceBookIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shareTo("com.facebook.katana");
                        }
                    });
                }

                if (ChannelUtils.isAppInstalled(NewsSdk.INSTAMCE.getAppContext(), "com.twitter.android")) {
                    ImageView twitterIcon = (ImageView) shareIcons.findViewById(R.id.twitter_icon);
                    twitterIcon.setVisibility(View.VISIBLE);
                    twitterIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shareTo("com.twitter.android");
                        }
                    });
                }

                if (ChannelUtils.isAppInstalled(NewsSdk.INSTAMCE.getAppContext(), "com.whatsapp")) {
                    ImageView whatsAppIcon = (ImageView) shareIcons.findViewById(R.id.whatsapp_icon);
                    whatsAppIcon.setVisibility(View.VISIBLE);
                    whatsAppIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shareTo("com.whatsapp");
                        }
                    });
                }

                if (ChannelUtils.isAppInstalled(NewsSdk.INSTAMCE.getAppContext(), "com.bsb.hike")) {
                    ImageView hikeMesseger = (ImageView) shareIcons.findViewById(R.id.hikemesseger_icon);
                    hikeMesseger.setVisibility(View.VISIBLE);
                    hikeMesseger.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shareTo("com.bsb.hike");
                        }
                    });
                }
                if (ChannelUtils.isAppInstalled(NewsSdk.INSTAMCE.getAppContext(), "com.google.android.apps.plus")) {
                    ImageView googlePlus = (ImageView) shareIcons.findViewById(R.id.google_icon);
                    googlePlus.setVisibility(View.VISIBLE);
                    googlePlus.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            shareTo("com.google.android.apps.plus");
                        }
                    });
                }

                shareIconLayouter.setupIcons(shareIcons, 0);

                // The more icon is wired regardless of which apps are installed, and shares with
                // the target "more".
                moreIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        shareTo("more");
                    }
                });
                this.sharedLayout.addView(shareIcons);
                this.sharedLayout.setVisibility(View.VISIBLE);
            } catch (OutOfMemoryError e) {
            }
        }
    }

    private void showAdLayout() {
        if (adLayout != null) {
            adLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Picks the bar color by whether the article has a head image. This call sets a ColorDrawable
     * background, which getActionBarColor relies on.
     */
    private void applyActionBarColor() {
        if (actionBarLayout != null) {
            if (hasHeadImage()) {
                actionBarLayout.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_action_bar_img_color));
            } else {
                actionBarLayout.setBackgroundColor(DarkModeUtils.getColorById(R.color.onews_sdk_action_bar_no_img_color));
            }
        }
    }

    /**
     * Used for the plain bar and, while scrolling, once the bar is more than 10% opaque over a
     * head image.
     */
    private void setActionBarDarkIcons() {
        ((ImageView) actionBarLayout.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_share_img)).setImageResource(R.drawable.onews_sdk_icon_share);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_font_img)).setImageResource(R.drawable.onews_sdk_more);
    }


    /**
     * @return whether ad layout has child, according to which we check if ad or NR shown
     */
    private boolean isAdShown() {
        // The flag is written only in loadAdOrNr, from adLayout's child count right after the load
        // call.
        return adShown;
    }

    /**
     * @return whether related news view is ready or not, even if not shown
     */
    private boolean isRelatedReady() {
        // The flag is written only in recordRelatedStat, from the related layout's child count.
        return this.relatedReady;
    }

    /**
     * Inflates the NR block with attachToRoot true, so Android returns parent itself. As a result
     * the click listener lands on adLayout, and a sample image is chosen by the current time.
     */
    private View inflateNrLayout(final LayoutInflater inflater, final RelativeLayout parent) {
        View nr = inflater.inflate(R.layout.onews_detail_nr_layout, parent, true);
        AsyncImageView img = (AsyncImageView) nr.findViewById(R.id.detail_nr_img);
        // Takes the time modulo the array length, made non-negative, and sends any index above 2
        // back to 0; a remainder of 4, for example, becomes 0, so only the first three URLs are
        // ever used.
        int index = Math.abs((int) System.currentTimeMillis() % PrefKeys.SAMPLE_IMAGE_URLS.length);
        index = 2 < index ? 0 : index;
        img.loadUrl(PrefKeys.SAMPLE_IMAGE_URLS[index]);
        nr.setOnClickListener(adClickListener);
        return nr;
    }

    /**
     * The argument keys here must match the ones onCreate reads. relatedNewsId is stored as
     * ":related_contentid" and relatedCpid as ":related_upack".
     */
    public static NewsDetailFragment newInstance(NewsItem item, ONewsScenario scenario, int from,
                                                 String relatedNewsId, String relatedCpid) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(":scenario", scenario);
        args.putInt(":from", from);
        args.putSerializable(":news", item);
        args.putString(":related_contentid", relatedNewsId);
        args.putString(":related_upack", relatedCpid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Collects the non-null values and sets each one to null in the map. A second call therefore
     * returns nothing new, and the keys stay behind to block re-recording.
     */
    private List<NewsItem> extractNewsFromMap(Map<String, NewsItem> map) {
        List<NewsItem> items = new ArrayList<NewsItem>();
        for (Map.Entry<String, NewsItem> e : map.entrySet()) {
            Object obj = e.getValue();
            if (obj instanceof NewsItem) {
                items.add((NewsItem) obj);
                e.setValue(null);
            }
        }
        return items;
    }


    /**
     * Runs only with images preloaded and a network connection. It shows the NR block when the NR
     * flags hold and the fixed package is absent, and otherwise asks NativeAdManager for an ad
     * into adLayout.
     */
    private void loadAdOrNr(final LayoutInflater inflater) {
        final boolean isNetEnabled = NetworkUtil.isConnected(getActivity());
        if (preloadEnabled && isNetEnabled) {
            final Map<String, String> refresh = new HashMap<String, String>();
            DebugLog.debug("cpid" + news.getCpid());
            DebugLog.debug("newsid" + news.getContentId());
            refresh.put("cpid", news.getCpid());
            refresh.put("newsid", news.getContentId());
            if (NewsSdk.INSTAMCE.isAmberLite() && NewsSdk.INSTAMCE.isNRShowInDetail()
                    && 1 == NewsUISdk.INSTANCE.getNRModeForDetail(NewsSdk.INSTAMCE.getAppContext())
                    && !DeepLinkUtil.isInstalled(getActivity(), "com.mobilesrepublic.appy")) {
                inflateNrLayout(inflater, adLayout);
            } else {
                NativeAdManager.getInstance().loadRelativeLayoutAd(adLayout, refresh);
            }
            // adShown reflects the child count right after loading. If nothing was added, a later
            // ListAdEvent or AdPoolReadyEventSub calls this method again.
            if (adLayout.getChildCount() > 0) {
                setAdShown(true);
                showAdLayoutState();
            } else {
                setAdShown(false);
                showAdLayoutState();
            }
        }
        // The background is applied even when no load was attempted, so adLayout always matches
        // the current theme.
        applyAdLayoutBackground();
    }

    /**
     * Merges a fetched article into news and renders it. The result is dropped when the web view
     * has already moved on to another content id.
     */
    private void onDetailLoaded(NewsItem newer, final LoadMoreResult result) {
        final String nid = newer.getContentId();
        // A late response for an article the user has already left is reported as a failure and
        // ignored, so it cannot overwrite the page now shown.
        if (getWebView2() == null || !getWebView2().getONews().getContentId().equals(nid)) {
            AdReporter.reportFailure();
            DebugLog.log("[loadDetail]this response is toooooooo slow .... contentId had changed!");
            return;// 外面网络回调时，已经点击跳转到了下一条新闻.
        }
        news.setBody(newer.getBody());
        news.setHeadImage(newer.getHeadImage());
        news.setBodyImages(newer.getBodyImages());
        news.setTitle(newer.getTitle());
        news.setImages(newer.getImages());
        news.setOriginalUrl(newer.getOriginalUrl());
        news.setUrl(newer.getUrl());
        news.setPubTime(newer.getPubTime());
        news.setSource(newer.getSource());
        news.setSummary(newer.getSummary());
        news.setAuthor(newer.getAuthor());
        news.setCategories(newer.getCategories());
        news.setComments(newer.getComments());
        news.setEroticScore(newer.getEroticScore());
        news.setNewsyScore(newer.getNewsyScore());
        news.setCtype(newer.getCtype());
        news.setCpid(newer.getCpid());


        // An existing cpack is kept; the fetched one only fills an empty value.
        if (TextUtils.isEmpty(news.getCpack())) {
            news.setCpack(newer.getCpack());
        }

        // assign ONews Data to WebView
        getWebView2().setONews(news);

        // For from 4 the response header's upack becomes lastNewsId and the activity's push id,
        // and a click is uploaded for it.
        if (from == 4) {
            lastNewsId = result.result.getHeader().getUpack();

            if (detailActivity != null) {
                detailActivity.setPushId(result.result.getHeader().getUpack());
                detailActivity.setNewsExtra(news.getCtype());
            }
            ScenarioUploader.sendClick(lastNewsId, news);
        } else {
            lastNewsId = "";
        }

        // show news content
        handler2.post(new Runnable() {

            @Override
            public void run() {
                DebugLog.logWithTag(this.getClass().getSimpleName(), "setDetailPage ==============");
                webViewController.setArticle2(contentId);
                webViewController.addImageClickListener2();
                // Schedules message 1003 one second later; the handler then calls onPageReady,
                // which loads the share icons, related news and ad block.
                sendDelayedRefresh();
                if (hasHeadImage()) {
                    headImage.setVisibility(View.VISIBLE);
                    headImage.loadUrl(webView.getONews().getHeadImage());
                } else {
                    headImage.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Skipped while the activity is finishing and when the host is not a
     * NewsOnePageDetailActivity.
     */
    private void showToast(String message) {
        if (!isActivityFinishing()) {
            FragmentActivity activity = getActivity();
            if (activity instanceof NewsOnePageDetailActivity) {
                ((NewsOnePageDetailActivity) activity).showToast(message);
            }
        }
    }

    /**
     * request detail data
     */
    private void loadDetail(String contentId, ONewsScenario s) {
        // Fetches one article by content id through a ScoreBoardRequest; the request is marked
        // complete when from is 4.
        ScoreBoardRequest boardRequest = new ScoreBoardRequest(s);
        boardRequest.getItems().add(contentId);
        if (from == 4) {
            boardRequest.markComplete();
        }

        // initial articleID before request
        if (getWebView2() != null) {
            // Stamps the web view with the request time before the request goes out.
            getWebView2().articleId = System.currentTimeMillis();
        }
        new NewsRequestBase() {

            @Override
            protected void onLoadResult(LoadMoreResult result) {
                super.onLoadResult(result);
                try {
                    // isDone() is handled as a failed fetch: a no-network toast is posted, a
                    // failure is reported, and nothing is rendered.
                    if (result.isDone()) {
                        handler2.post(new Runnable() {

                            @Override
                            public void run() {
                                showToast(CommonUtil.getString(getActivity(), R.string.onews_sdk_no_network));
                                AdReporter.reportFailure();
                            }
                        });// 提示用户无网络
                        return;
                    }

                    DebugLog.log("[loadDetail onLoadResultInBackground] : " + result.result.getItems().toString());

                    // record newest article for this detail page
                    NewsItem newer = (NewsItem) result.result.getItems().get(0);
                    onDetailLoaded(newer, result);
                } catch (Exception e) {
                    AdReporter.reportFailure();
                    handler2.post(new Runnable() {

                        @Override
                        public void run() {
                            showToast(CommonUtil.getString(getActivity(), R.string.onews_sdk_no_network));
                        }
                    });// 提示用户无网络
                    e.printStackTrace();
                }


            }

        }.execute(boardRequest);
    }

    /**
     * The first related item is always followed by a divider. The impression of type 5 is reported
     * for the current news, not for the related item.
     */
    private void addFirstRelated(List<NewsItem> items) {
        final NewsItem item = items.get(0);
        View nativeView = new ONewsSdkRelatedView(NewsSdk.INSTAMCE.getAppContext(), item, preloadEnabled, false);
        nativeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recordRelatedClick(item);
                if (detailActivity != null) {
                    detailActivity.openRelatedNews(item, scenario, news.getContentId(), relatedCpid);
                }
            }
        });
        this.relatedNewsLayout.addView(nativeView);
        this.relatedNewsLayout.addView(View.inflate(NewsSdk.INSTAMCE.getAppContext(),
                R.layout.onews_fragment_related_news_list_divider, null));

        ImpressionReporter.reportImpression(getActivity(), 5, news);
    }

    private void setAdShown(boolean b) {
        adShown = b;
    }

    /**
     * @return is view visible within its parent window
     */
    private boolean isViewVisible(View view) {
        // Requires the view to be visible, attached and nearly opaque, with at least visibleRatio
        // of its area on screen. Example: a 100x200 view covers 20000 px², so at least 2000 px²
        // must be visible, such as a 100x20 strip.
        if (view != null && View.VISIBLE == view.getVisibility() && null != view.getParent()) {
            if (isViewOpaque(view)) {
                Rect r = new Rect();
                if (view.getGlobalVisibleRect(r)) {
                    int currentVisibleArea = r.width() * r.height();
                    int totalViewArea = view.getWidth() * view.getHeight();
                    return currentVisibleArea >= (double) totalViewArea * visibleRatio;
                }
            }
        }
        return false;
    }

    /**
     * Records each related content id once; null items and repeats are ignored.
     */
    private void recordRelatedClick(NewsItem item) {
        if (null != item && !relatedClickMap.containsKey(item.getContentId())) {
            relatedClickMap.put(item.getContentId(), item);
            if (DebugLog.enabled) {
                DebugLog.log(String.format("关联点击新闻id  %s", item.getContentId()));
            }
        }
    }

    /**
     * Reports the share, sets the static isSharing flag, and shares the title and the web view's
     * share URL. It needs the web view to be present.
     */
    private void shareTo(String packageName) {

        WebViewPool.report(4, news.getContentId());
        NewsOnePageDetailActivity.isSharing = true;
        ShareUtil.share(NewsSdk.INSTAMCE.getAppContext(), packageName, news.getTitle(), getWebView2().getShareUrl(), "");
        AdReporter.reportAction(2);

    }

    /**
     * Builds one view per related item with dividers, and records the first item and the ad stats.
     */
    synchronized private void showRelatedList(List<NewsItem> newsItems) {
        // A null or empty list, a list already shown, or WebViewPoolManager reporting that a pool
        // can be acquired all hide the related block instead.
        if (null == newsItems || newsItems.size() <= 0 || relatedShown || WebViewPoolManager.getInstance().canAcquire()) {
            this.relateRootLayout.setVisibility(View.GONE);
            relatedShown = false;
            return;
        }

        this.relatedShown = true;
        // maybe need list view instead
        relatedNewsList = newsItems;
        this.relatedNewsLayout.setOrientation(LinearLayout.VERTICAL);
        addFirstRelated(newsItems);
        recordRelatedStat();

        // With three items the layout becomes item0, divider, item1, divider, item2, plus the
        // trailing divider added below.
        for (int index = 1; index < newsItems.size(); index++) {
            final NewsItem item = newsItems.get(index);
            View nativeView = new ONewsSdkRelatedView(NewsSdk.INSTAMCE.getAppContext(), item, preloadEnabled, false);
            nativeView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    recordRelatedClick(item);
                    if (detailActivity != null) {
                        detailActivity.openRelatedNews(item, scenario, news.getContentId(), relatedCpid);
                    }
                }
            });
            this.relatedNewsLayout.addView(nativeView);

            if (index != newsItems.size() - 1) {
                this.relatedNewsLayout.addView(View.inflate(NewsSdk.INSTAMCE.getAppContext(),
                        R.layout.onews_fragment_related_news_list_divider, null));
            }
        }
        if (1 < newsItems.size()) {
            this.relatedNewsLayout.addView(View.inflate(NewsSdk.INSTAMCE.getAppContext(),
                    R.layout.onews_fragment_related_news_list_divider, null));
        }

        this.relateRootLayout.setVisibility(View.VISIBLE);
    }

    private void setRelatedReady(boolean b) {
        relatedReady = b;
    }


    /**
     * Views before Honeycomb have no alpha, so they count as opaque; later versions need an alpha
     * above 0.9.
     */
    @SuppressLint("NewApi")
    private boolean isViewOpaque(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return true;
        }
        return view.getAlpha() > 0.9f;
    }

    /**
     * Records each related content id once; after extraction the key stays with a null value, so
     * the id is still not recorded again.
     */
    private void recordRelatedShow(NewsItem item) {
        if (null != item && !relatedShownMap.containsKey(item.getContentId())) {
            relatedShownMap.put(item.getContentId(), item);
            if (DebugLog.enabled) {
                DebugLog.log(String.format("关联展示新闻id  %s", item.getContentId()));
            }
        }
    }

    /**
     * Takes the web view from the pool, attaches it, and creates the WebviewHelper and the
     * head-image listener, right away or 100 ms later.
     */
    private void initWebView() {
        DebugLog.logWithTag(this.getClass().getSimpleName(), " initWebView ================");
        setupWebView();
        // With these flags, onCreateView delays initData and onNewsUpdated by 500 ms, which is
        // longer than this 100 ms delay, so webViewController exists before they use it.
        if (NewsSdk.INSTAMCE.isAmberLite() || NewsSdk.INSTAMCE.isZhuoyi() || NewsSdk.INSTAMCE.is4GInternet()) {
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    attachWebView();
                    webViewController = new WebviewHelper(getActivity(), getWebView2(), handler2);
                    headImage.setOnClickListener(headClickListener);
                }
            }, 100);
        } else {
            attachWebView();
            // In this branch a new DetailHandler replaces the one made in onCreateView, and
            // WebviewHelper is given the new one.
            handler2 = new DetailHandler(this);
            webViewController = new WebviewHelper(getActivity(), getWebView2(), handler2);
            headImage.setOnClickListener(headClickListener);
        }

    }

    /**
     * Fetches a web view only if none is held, then binds news to it, clears lastNewsId and reads
     * the font preference.
     */
    private void initData() {
        DebugLog.logWithTag(this.getClass().getSimpleName(), " initData ===========================================");//$NON-NLS-1$

        contentId = news.getContentId();
        if (getWebView2() == null) {
            setupWebView();
        }
        getWebView2().setONews(news);
        lastNewsId = "";

        fontMode = SdkPreferences.getInstance(NewsSdk.INSTAMCE.getAppContext()).getSelectFont();

    }

    /**
     * Hides the placeholder, colors the bar, sets the language, and then either reveals the
     * article or fetches it.
     */
    private void setHtml() {
        spaceHolder.setVisibility(View.GONE);
        AdReporter.setReporting(false);
        DebugLog.logWithTag(this.getClass().getSimpleName(), "setHtml ==============");
        applyActionBarColor();
        updateActionBarIcons();
        webViewController.setLanguage2();
        if (!NewsSdk.INSTAMCE.isZhuoyi() && !NewsSdk.INSTAMCE.is4GInternet()) {

            // On SDK versions above 18 the title and font were already set in onNewsUpdated under
            // the same condition, so only the reveal is left, 500 ms later.
            if (Build.VERSION.SDK_INT > 18 && !NewsSdk.INSTAMCE.isZhuoyi() && !NewsSdk.INSTAMCE.is4GInternet()) {
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webViewController.setOnewDivVisible(true);
                    }
                }, 500);
            } else {
                webViewController.setFontStyle2(fontMode);
                webViewController.setTemplateTitle();
                webViewController.setOnewDivVisible(true);
            }

        } else {
            webViewController.setOnewDivVisible(true);
            webViewController.setFontStyle2(fontMode);
            webViewController.setTemplateTitle();
        }
        webViewController.setImageMode(preloadEnabled);
        DebugLog.log("setHtml isArticleReady=" + getWebView2().isPlainArticle());
        // A plain article already in the web view needs only image click listeners; any other case
        // fetches the detail from the network.
        if (getWebView2() != null && getWebView2().isPlainArticle()) {
            webViewController.addImageClickListener2();
        } else {
            loadDetail(contentId, scenario);
        }

    }

    /**
     * Runs after the article is shown: share row, related-news request and ad block.
     */
    private void onPageReady() {
        initShareIcons();
        loadRelatedNews();
        showAdLayout();

        // If no related items arrived within 2 seconds, the request is retried once.
        handler2.postDelayed(new Runnable() {

            @Override
            public void run() {
                // check if related news loaded normally
                if (relatedPreview != null && relatedPreview.size() <= 0) {
                    loadRelatedNews();
                }
            }
        }, 2000L);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY, boolean isFromUser, boolean isDrag, ScrollState state) {
        // Records the y offset for saveState and updates read progress. When the SDK hides the
        // action bar, it also animates the bar and the head image.
        webViewScrollY = y;
        checkReadProgress();
        if (actionBarLayout != null && NewsUISdk.INSTANCE.isActionBarHidden()) {
            if (hasHeadImage()) {
                int baseColor = getActionBarColor();
                // The bar fades in over the head image height minus the bar height plus 8 dp.
                // Example: 600 - 150 + 16 = 466, so y = 233 gives alpha 0.5 and dark icons, while
                // y = 30 gives about 0.06 and white icons.
                float alpha = Math.min(1, (float) y / (headImage.getHeight() - actionBarLayout.getHeight() + DensityUtil.dpToPx(8)));
                actionBarLayout.setBackgroundColor(ScrollColors.blend(alpha, baseColor));
                if (0.1 < alpha) {
                    setActionBarDarkIcons();
                } else {
                    setActionBarWhiteIcons();
                }
            }
            // The head image moves at half the scroll speed.
            ViewHelper.setTranslationY(headImage, y / 2);

            scrollDelta = y - lastScrollY;
            // Scrolling down past the head image (or past the bar height when there is none)
            // slides the bar up by the delta.
            if ((y >= headImage.getHeight() - actionBarLayout.getHeight() + 10 && hasHeadImage() ||
                    y > actionBarLayout.getHeight() && !hasHeadImage())
                    && ViewHelper.getTranslationY(actionBarLayout) >= -actionBarLayout.getHeight() && scrollDelta > 0) {
                // Clamped at minus the bar height. Example: height 150, translation -100 and delta
                // 80 would give -180, so -150 is used.
                if (-actionBarLayout.getHeight() <= ViewHelper.getTranslationY(actionBarLayout) - scrollDelta) {
                    if (hasHeadImage()) {
                        actionBarLayout.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                    }
                    ViewHelper.setTranslationY(actionBarLayout, ViewHelper.getTranslationY(actionBarLayout) - scrollDelta);
                } else {
                    ViewHelper.setTranslationY(actionBarLayout, -actionBarLayout.getHeight());
                }
            } else if (ViewHelper.getTranslationY(actionBarLayout) <= 0 && scrollDelta < 0) {
                if (0 >= ViewHelper.getTranslationY(actionBarLayout) - scrollDelta) {
                    if (hasHeadImage()) {
                        actionBarLayout.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                    }
                    ViewHelper.setTranslationY(actionBarLayout, ViewHelper.getTranslationY(actionBarLayout) - scrollDelta);
                } else {
                    ViewHelper.setTranslationY(actionBarLayout, 0);
                    if (hasHeadImage()) {
                        actionBarLayout.findViewById(R.id.shadow).setVisibility(View.GONE);
                    }
                }
            }
            lastScrollY = y;
        }
    }

    /**
     * Must be called before onCreateView for the initial bar color and icons to apply, since both
     * skip a null bar.
     */
    public void setActionBarLayout(RelativeLayout actionBarLayout) {
        this.actionBarLayout = actionBarLayout;
    }

    @Override
    protected void handleNightModeChanged(NightModeChangedEvent event) {
        super.handleNightModeChanged(event);
        applyAdLayoutBackground();
        if (webViewController != null) {
            webViewController.setDefineMode2(NewsUISdk.INSTAMCE.isEnableDefineMode());
        }
        applyRelateTheme();
        refreshRelatedViews();
        updateActionBarIcons();
        applyActionBarColor();
    }

    ;

    @Override
    public void onEventInUiThread(NewsEvent event) {
        // Events that arrive before the WebviewHelper exists, or while the activity is finishing,
        // are dropped.
        if (isActivityFinishing() || webViewController == null) {
            return;
        }

        if (event instanceof ImageLoadEvent) {
            ImageLoadEvent e = (ImageLoadEvent) event;
            if (e.shouldRemoveEvent()) {
                webViewController.loadImageAndRemoveEvent(e.getImageUrl(), e.getImagePath());
            } else {
                webViewController.loadImageDelayed(e.getImageUrl(), e.getImagePath());
            }
        } else if (event instanceof FontSizeEvent) {
            webViewController.setFontStyle2(((FontSizeEvent) event).getFontSize());
        } else if (event instanceof ImageModeEvent) {
            webViewController.setImageMode(((ImageModeEvent) event).isImageMode());
        } else if (event instanceof ToastEvent) {
            if (webViewPool != null) {
                showToast(((ToastEvent) event).getMessage());
            }
        } else if (event instanceof ListAdEvent || event instanceof AdPoolReadyEventSub) {
            // Ad-ready events retry loadAdOrNr only while no ad or NR has been added yet.
            if (!isAdShown()) {
                handler2.post(new Runnable() {

                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            loadAdOrNr(LayoutInflater.from(getActivity()));
                        }
                    }
                });
            }
        } else if (event instanceof AdPoolReadyEventAlt) {
            // Rebuilds the related block from relatedNewsList while recordRelatedStat has not
            // marked it ready.
            if (null != getActivity() && !isRelatedReady()) {
                handler2.post(new Runnable() {

                    @Override
                    public void run() {
                        if (relatedNewsList != null) {
                            clearRelatedViews();
                            showRelatedList(relatedNewsList);
                            relatedNewsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else if (event instanceof ContentHeightEvent) {
            if (getWebView2() != null) {
                int height = ((ContentHeightEvent) event).getHeight();
                // The event height is scaled by screen density, with one extra unit. For example,
                // a height of 500 at density 2.0 gives 1002 px, at full screen width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, (int) ((height + 1) * getResources().getDisplayMetrics().density));
                getWebView2().setLayoutParams(params);
            }
        } else if (event instanceof NightModeChangedEvent) {
            handleNightModeChanged((NightModeChangedEvent) event);
        }
    }

    /**
     * Acts only on the news this fragment shows. If the web page is ready it prepares the template
     * and calls setHtml; otherwise it reports the page as not ready.
     */
    protected void onNewsUpdated(NewsItem item) {
        if (news.getContentId().equals(item.getContentId())) {
            DebugLog.logWithTag(this.getClass().getSimpleName(), " getWebView().isPageReady()? =============== ");
            if (getWebView2() != null && getWebView2().isPageReady()) {
                webViewController.setDefineMode2(NewsUISdk.INSTAMCE.isEnableDefineMode());
                if (!NewsSdk.INSTAMCE.isZhuoyi() && !NewsSdk.INSTAMCE.is4GInternet()) {
                    webViewController.setOnewDivVisible(false);
                }
                // Sets the title and font here for SDK versions above 18, because setHtml only
                // reveals the page on that path.
                if (Build.VERSION.SDK_INT > 18 && !NewsSdk.INSTAMCE.isZhuoyi() && !NewsSdk.INSTAMCE.is4GInternet()) {
                    webViewController.setTemplateTitle();
                    webViewController.setFontStyle2(fontMode);
                }
                setHtml();
            } else {
                AdReporter.reportPageNotReady(item);
            }
        }
    }

    @Override
    public void onScrollStateChanged(ScrollState state) {
    }

    public boolean isLanguageChanged() {
        // Returns webEnabled, which defaults to true and gates reporting in onPause.
        return webEnabled;
    }

    protected DetailWebview getWebView2() {
        // Logs on every call, including the many calls made during scrolling.
        DebugLog.logWithTag(this.getClass().getSimpleName(), " mWebView = " + webView);
        return webView;
    }


    /**
     * Removes the web view from its parent and destroys it. The destroy only happens when it had a
     * parent; exceptions are printed and ignored.
     */
    public void detachWebView() {
        if (getWebView2() != null) {
            try {
                ViewGroup webParent = (ViewGroup) getWebView2().getParent();
                if (webParent != null) {
                    webParent.removeView(getWebView2());
                    if (webView != null) {
                        webView.destroy();
                        webView = null;
                    }
                    DebugLog.log("[OnPause]detachWebView");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (webViewPool != null) {
            // The pool is removed by its pageState even when no web view was held.
            WebViewPoolManager.getInstance().removePool(webViewPool.pageState);
        }
    }


    public void attachWebView() {
        DebugLog.logWithTag(this.getClass().getSimpleName(), " attachWebView ================");
        // Adds the view only when it has no parent, since Android throws if a view with a parent
        // is added again.
        if (getWebView2() != null && (ViewGroup) getWebView2().getParent() == null) {
            RelativeLayout.LayoutParams webParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            webViewLayout.addView(getWebView2(), webParams);
            DebugLog.log("[Detail]attach WebView");
        }
    }

    protected void setupWebView() {
        DebugLog.logWithTag("NewsOnePageDetailFragment", "setupWebView");
        // Only takes the pool's web view; attaching it is left to attachWebView.
        webView = webViewPool.getWebView();
        if (webView != null) {
            DebugLog.log("[setupWebView] already has");
        }
    }


    protected void sendDelayedRefresh() {
        // Message 1003 leads DetailHandler to update the read source and call onPageReady.
        handler2.sendEmptyMessageDelayed(1003, 1000L);
    }

    public ObservableScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Returns the activity's read duration, or 0 without a detail activity; onPause sends it as
     * the top offset of the read report.
     */
    public int getOffsetTop() {
        int offsetTop = 0;
        if (detailActivity != null) {
            offsetTop = detailActivity.getReadDuration();
        }
        return offsetTop;
    }

    /**
     * Returns the activity's share type, or 0 without a detail activity; onPause sends it as the
     * bottom offset of the read report.
     */
    public int getOffsetBottom() {
        int offSetButtom = 0;
        if (detailActivity != null) {
            offSetButtom = detailActivity.getShareType();
        }
        return offSetButtom;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.logWithTag(this.getClass().getSimpleName(), " onAttach =======================");
        // The activity reference is kept only for NewsOnePageDetailActivity, and is otherwise left
        // null.
        if (activity instanceof NewsOnePageDetailActivity) {
            detailActivity = (NewsOnePageDetailActivity) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, news stays null, and later calls such as hasHeadImage would fail.
        Bundle b = this.getArguments();
        if (b != null) {
            this.from = b.getInt(":from");
            news = (NewsItem) b.getSerializable(":news");
            scenario = (ONewsScenario) b.getParcelable(":scenario");
            relatedContentId = b.getString(":related_contentid");
            relatedUpack = b.getString(":related_upack");
            DebugLog.log("DetailFragment mONews=" + news);
        }
    }

    /**
     * Finds the layout pieces, hides the share, related and placeholder blocks, and sets up the
     * web view and handler. It returns null when no pooled web view is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.onews__fragment_news_detail, container, false);

        scrollView = (ObservableScrollView) view.findViewById(R.id.root_layout);
        scrollView.setScrollViewCallbacks(this);
        rootContainer = view.findViewById(R.id.root_container);

        headImage = (AsyncImageView) view.findViewById(R.id.head_img);
        headImage.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);

        webViewLayout = (LinearLayout) view.findViewById(R.id.webviewLayout);
        adLayout = (RelativeLayout) view.findViewById(R.id.ad_layout);
        sharedLayout = (LinearLayout) view.findViewById(R.id.shared_layout);
        relateRootLayout = (LinearLayout) view.findViewById(R.id.relate_root_layout);
        relatedNewsLayout = (LinearLayout) view.findViewById(R.id.relatednews_layout);
        spaceHolder = view.findViewById(R.id.spaceholder);
        // from 4 always preloads images; otherwise the user's show-image preference decides.
        preloadEnabled = (4 == from) || SdkPreferences.getInstance(getActivity()).isShowImage();

        relateRootLayout.setVisibility(View.GONE);
        sharedLayout.setVisibility(View.GONE);
        spaceHolder.setVisibility(View.GONE);

        applyActionBarColor();
        updateActionBarIcons();
        if (hasHeadImage()) {
            headImage.setVisibility(View.VISIBLE);
        } else {
            headImage.setVisibility(View.GONE);
        }

        handler2 = new DetailHandler(this);
        // Without a pool or a pooled web view a failure is reported and null is returned, so no
        // article view is created.
        webViewPool = WebViewPoolManager.getInstance().acquirePool();
        if (webViewPool != null && webViewPool.getWebView() != null) {
            initWebView();
        } else {
            AdReporter.reportFailure();
            return null;
        }

        // These flags delay loading by 500 ms, which matches the delayed WebviewHelper creation in
        // initWebView.
        if (NewsSdk.INSTAMCE.isZhuoyi() || NewsSdk.INSTAMCE.isAmberLite() || NewsSdk.INSTAMCE.is4GInternet()) {
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initData();
                    onNewsUpdated(news);
                }
            }, 500);
        } else {
            initData();
            onNewsUpdated(news);
        }


        return view;
    }

    /**
     * Cancels image loads, clears the pooled content and the helper's content for this news, and
     * destroys the native ad only if the web view still shows this article. Errors, for example a
     * web view already gone, are printed and ignored.
     */
    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            if (webViewController != null) {
                webViewController.cancelImageLoads();
            }
            if (webViewPool != null) {
                webViewPool.clearContent();
            }
            if (webViewController != null) {
                webViewController.clearContentFor(news.getContentId());
            }

            if (contentId.equals(getWebView2().getONews().getContentId())) {
                NativeAdManager.getInstance().destroyRelativeAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DebugLog.log("onDestroyView");
        if (getWebView2() != null && getWebView2().getONews() != null) {

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after onDestroyView, so the web view is destroyed and the pool released only once
        // the fragment leaves its activity.
        detachWebView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the scroll position first, so restoreScrollPosition can find it on the next
        // resume.
        saveState();
        if (!NewsOnePageDetailActivity.isSharing) {

        }


        if (webEnabled) {
            saveRelatedRecords();
            // When no scrolling happened yet, progress is computed once so the report has a value.
            if (readProgress < 0) {
                checkReadProgress();
            }

            // read percent
            LocalServiceSdk.startReportDetailPercent(NewsSdk.INSTAMCE.getAppContext(), news, scenario, from,
                    readProgress, lastNewsId, getOffsetBottom(), getOffsetTop(), relatedContentId, relatedUpack);
            // Cleared so the push id is sent with only one report.
            lastNewsId = "";
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Share and related blocks are re-shown only after showAdLayoutState has run. The related
        // block shows only if preview items exist.
        if (resumeReady) {
            if (shareIconsShown) {
                sharedLayout.setVisibility(View.VISIBLE);
            }

            if (relatedShown) {
                if (relatedPreview.size() > 0) {
                    relateRootLayout.setVisibility(View.VISIBLE);
                } else {
                    relateRootLayout.setVisibility(View.GONE);
                }
            }
        }
        restoreScrollPosition();

    }

    /**
     * Sends the drained shown and clicked lists. Extraction nulls the map values, so each record
     * is uploaded once.
     */
    public void saveRelatedRecords() {
        ScenarioUploader.sendTwoLists(scenario, extractNewsFromMap(relatedShownMap), extractNewsFromMap(relatedClickMap), relatedCpid, news.getContentId());
    }

    /**
     * Reads the scroll position back from the arguments, but only after saveState has created
     * savedState in this instance.
     */
    public void restoreScrollPosition() {
        Bundle arguments = getArguments();
        if (arguments != null && savedState != null) {
            // restore current state of scroll positions
            savedState = arguments.getBundle("saveState");
            webViewScrollY = savedState.getInt("webViewScrollPosition", 0);
            // A non-zero position is restored on the next frame; a zero position scrolls to the
            // top after 600 ms.
            if (webViewScrollY != 0) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, webViewScrollY);
                    }
                });
            } else {
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, 0);
                    }
                }, 600L);
            }
        }
    }

    @Override
    public void onDataChanged() {
    }

    public boolean hasHeadImage() {
        // Depends on news, which onCreate sets from the arguments.
        return news.hasHeadImage();
    }

    /**
     * Used over a head image and in define mode, where the bar sits on a dark background.
     */
    protected void setActionBarWhiteIcons() {
        ((ImageView) actionBarLayout.findViewById(R.id.rl_back_img)).setImageResource(R.drawable.onews_sdk_title_back_white);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_share_img)).setImageResource(R.drawable.onews_sdk_icon_share_white);
        ((ImageView) actionBarLayout.findViewById(R.id.rl_font_img)).setImageResource(R.drawable.onews_sdk_more_white);
    }

    /**
     * With a head image the icons are white and the shadow is hidden; in define mode they are
     * white; otherwise they are dark and the shadow is shown.
     */
    protected void updateActionBarIcons() {
        if (actionBarLayout != null) {
            if (hasHeadImage()) {
                setActionBarWhiteIcons();
                actionBarLayout.findViewById(R.id.shadow).setVisibility(View.GONE);
            } else if (NewsUISdk.INSTAMCE.isEnableDefineMode()) {
                setActionBarWhiteIcons();
            } else {
                setActionBarDarkIcons();
                actionBarLayout.findViewById(R.id.shadow).setVisibility(View.VISIBLE);
            }
        }
    }

    protected int getActionBarColor() {
        // Expects the bar background to be a ColorDrawable, as set by applyActionBarColor or by
        // the scroll blending.
        return actionBarLayout != null ? ((ColorDrawable) actionBarLayout.getBackground()).getColor() : DarkModeUtils.getColorById(R.color.onews_sdk_action_bar_no_img_color);
    }


    /**
     * Runs the two deferred steps of the page on the main thread, holding the fragment only
     * weakly.
     */
    public class DetailHandler extends Handler {

        private final WeakReference<NewsDetailFragment> fragmentRef;


        public DetailHandler(NewsDetailFragment fragment) {
            fragmentRef = new WeakReference<NewsDetailFragment>(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            NewsDetailFragment fragment = fragmentRef.get();
            if (null != fragment) {
                switch (msg.what) {
                    // related news list ready
                    case 1002:
                        if (msg.obj != null) {
                            fragment.showRelatedList((List<NewsItem>) msg.obj);
                        }
                        break;
                    // detail page shown, load the rest of the page
                    case 1003:
                        if (!TextUtils.isEmpty(news.getOriginalUrl())) {
                            webViewController.updateReadSource();
                        }
                        onPageReady();
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }
}
