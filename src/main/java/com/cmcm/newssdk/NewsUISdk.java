/*
 * Holds the news SDK's process-wide UI settings in one enum constant and routes a tapped news item
 * to its detail screen. Display flags are kept under SpPreferences keys. Listeners, the custom
 * intent flag and the view/activity open mode live in fields of the single constant. openOnews
 * first offers the item to a registered CustomOpenNews hook, then picks an in-place view, a detail
 * activity or an external VIEW intent from the action code, and marks the item read once it has
 * opened. Open detail activities are kept in a locked list so finishDetails can close them
 * together.
 */
package com.cmcm.newssdk;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.View;

import com.cmcm.newssdk.detailpage.WebViewClientProxy;
import com.cmcm.newssdk.detailpage.NewsDetailPageStyle;
import com.cmcm.newssdk.nativead.NativeAdData;
import com.cmcm.newssdk.onews.bitmapcache.ExternalCacheDirs;
import com.cmcm.newssdk.onews.bitmapcache.VolleyImageManager;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.ActionFlags;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.service.LocalServiceSdk;
import com.cmcm.newssdk.ui.NewsOnePageDetailActivity;
import com.cmcm.newssdk.ui.NewsWebViewDetailActivity;
import com.cmcm.newssdk.ui.notification.NotificationHelper;
import com.cmcm.newssdk.ui.notification.NotificationModel;
import com.cmcm.newssdk.ui.view.NewsDetailNativeContainerView;
import com.cmcm.newssdk.util.SpPreferences;
import com.cmcm.newssdk.util.IntentUtils;
import com.cmcm.newssdk.util.ChannelUtils;
import com.cmcm.newssdk.util.SdkPreferences;
import com.cmcm.newssdk.init.NewsViewManager;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * As an enum with one constant, this type has exactly one instance per class loader, so every
 * field below is shared by all callers in the process.
 */
public enum NewsUISdk {
    @Deprecated
    INSTAMCE;
    public static final int DETAIL_ACTION_BAR_SHOW_MORE = 2;
    public static final int DETAIL_ACTION_BAR_SHOW_SHARE = 1;
    /**
     * Refers to the same object as the deprecated INSTAMCE constant, so state set through either
     * name is seen through the other.
     */
    public static final NewsUISdk INSTANCE = INSTAMCE;
    /**
     * Replaced on every view-mode open in openOnews; it holds only the most recently opened
     * in-place detail view.
     */
    NewsDetailNativeContainerView containerView;
    public IONewsScenarioHeaderCallback mIONewsScenarioHeader;
    private NewsDetailActionListener mNewsActionListener;
    private NewsItemListener mNewsItemListener;
    private ScenarioSettingClickListener mScenarioClickListener;
    private WebViewClientProxy mWebViewClientProxy;
    /**
     * Set only by the boolean overload of openOnewsWithSource. It then stays in effect for later
     * openOnews calls through any overload, choosing views over activities for actions 1, 2 and 8.
     */
    private boolean isUsingView = false;
    private boolean isActionBarHidden = true;
    CustomOpenNews CustomOpenNews = null;
    OnBackClickListener onBackClickListener = null;
    OpenBrowserListener openBrowserListener = null;
    /**
     * Bits collected by addCustomIntentFlag and added to the intents that openOnews builds or
     * passes to the detail activities. Bits can be added but not removed.
     */
    int mCustomIntentFlag = 0;
    /**
     * No-op fallback, so getOnewsDetailAcitivityListener returns a callable object unless a caller
     * registers null.
     */
    OnDetailCloseListener defaultListener = new OnDetailCloseListener() {
        @Override
        public void onActivityStart(Activity activity) {
        }

        @Override
        public void onActivityStop(Activity activity) {
        }

        @Override
        public void startActivity(Intent intent) {
        }
    };
    OnDetailCloseListener mOnDetailCloseListener = this.defaultListener;
    NewsDetailPageStyle mONewsDetailsPageStyle = null;
    /**
     * Detail activities currently registered. Every read and write happens inside a block
     * synchronized on mLocker.
     */
    private List<Activity> details = new ArrayList();
    private Object mLocker = new Object();
    private long mNewsOpenTimeout = 30000;
    private boolean isEnableDefineMode = false;
    private boolean mIsDetailPageShowShareIcons = true;

    public interface CustomOpenNews {
        /**
         * Returning true claims the open: openOnews then returns true at once, skipping its own
         * routing and the read-state update.
         */
        boolean openOnews(Context context, ONewsScenario scenario, NewsItem newsItem, int action, int source);
    }

    public interface IONewsScenarioHeaderCallback {
        View generateONewsHeader(ONewsScenario scenario);
    }

    public interface NewsDetailActionListener {
        void onFontSizeChanged(int fontSize);

        void onNightModeChanged(boolean nightMode);
    }

    public interface NewsItemListener {
        void onAdClicked(NativeAdData nativeAdData, int category);

        void onNewsItemClicked(NewsItem newsItem, ONewsScenario scenario);

        void onNewsItemImpression(NewsItem newsItem, ONewsScenario scenario);
    }

    public interface OnBackClickListener {
        boolean onBackClick(Activity activity);
    }

    public interface OnDetailCloseListener {
        void onActivityStart(Activity activity);

        void onActivityStop(Activity activity);

        void startActivity(Intent intent);
    }

    public interface OpenBrowserListener {
        boolean openBrowser(String url);
    }

    public interface ScenarioSettingClickListener {
        void onScenarioSettingClicked();
    }

    private void setNrPushMode(int mode) {
        SpPreferences.getInstance().putInt("app_nr_push_mode", mode);
    }

    public boolean isActionBarHidden() {
        // Defaults to true when the key has never been written. The status-bar flag below uses the
        // same pattern.
        return SpPreferences.getInstance().getBoolean("action_bar_hidden", Boolean.valueOf(true));
    }

    public void setActionBarHidden(boolean actionBarHidden) {
        SpPreferences.getInstance().putBoolean("action_bar_hidden", Boolean.valueOf(actionBarHidden));
    }

    public boolean isStatusBarHidden() {
        return SpPreferences.getInstance().getBoolean("status_bar_hidden", Boolean.valueOf(true));
    }

    public void setStatusBarHidden(boolean statusBarHidden) {
        SpPreferences.getInstance().putBoolean("status_bar_hidden", Boolean.valueOf(statusBarHidden));
    }

    public boolean isDetailNativeAdEnabled() {
        // The native-ad, NR-title and scenario-setting flags in this group each read one
        // SpPreferences key. Only the NR-title flag defaults to true; the others default to false.
        return SpPreferences.getInstance().getBoolean("app_native_ad_load", Boolean.valueOf(false));
    }

    public void setDetailNativeAdEnabled(boolean isEnable) {
        SpPreferences.getInstance().putBoolean("app_native_ad_load", Boolean.valueOf(isEnable));
    }

    public boolean isListNativeAdEnabled() {
        return SpPreferences.getInstance().getBoolean("app_list_ad_load", Boolean.valueOf(false));
    }

    public void setListNativeAdEnabled(boolean isEnable) {
        SpPreferences.getInstance().putBoolean("app_list_ad_load", Boolean.valueOf(isEnable));
    }

    public boolean isShowNRInListTitle() {
        return SpPreferences.getInstance().getBoolean("app_list_show_nr", Boolean.valueOf(true));
    }

    public void setShowNRInListTitle(boolean isShow) {
        SpPreferences.getInstance().putBoolean("app_list_show_nr", Boolean.valueOf(isShow));
    }

    public boolean isScenarioSettingEnabled() {
        return SpPreferences.getInstance().getBoolean("app_scenario_setting", Boolean.valueOf(false));
    }

    public void setScenarioSettingEnabled(boolean isEnable) {
        SpPreferences.getInstance().putBoolean("app_scenario_setting", Boolean.valueOf(isEnable));
    }

    public boolean getListItemShowImage() {
        // Unlike the neighbouring flags, this one is read from and written to SdkPreferences using
        // the app context held by NewsSdk.
        return SdkPreferences.getInstance(NewsSdk.INSTANCE.getAppContext()).isShowImage();
    }

    public void setListItemShowImage(boolean show) {
        SdkPreferences.getInstance(NewsSdk.INSTAMCE.getAppContext()).setShowImage(show);
    }

    public void setTabIndicatorWidth(int width) {
        SpPreferences.getInstance().putInt("tab_indicator_width", width);
    }

    public int getTabIndicatorWidth() {
        // Returns 0 until setTabIndicatorWidth has stored a value.
        return SpPreferences.getInstance().getInt("tab_indicator_width", 0);
    }

    public void setDetailViewShowType(int type) {
        SpPreferences.getInstance().putInt("detail_view_show_type", type);
    }

    public int getDetailViewShowType() {
        // The defaults 2003 here and 3 in getDetailActionBarShowType apply only until a setter
        // stores a value.
        return SpPreferences.getInstance().getInt("detail_view_show_type", 2003);
    }

    public void setDetailActionBarShowType(int type) {
        SpPreferences.getInstance().putInt("detail_action_bar_type", type);
    }

    public int getDetailActionBarShowType() {
        return SpPreferences.getInstance().getInt("detail_action_bar_type", 3);
    }

    public WebViewClientProxy getWebViewClientProxy() {
        return this.mWebViewClientProxy;
    }

    public NewsUISdk setWebViewClientProxy(WebViewClientProxy webViewClientProxy) {
        this.mWebViewClientProxy = webViewClientProxy;
        return this;
    }

    public NewsUISdk setOnBackClickListener(OnBackClickListener onBackClickListener) {
        this.onBackClickListener = onBackClickListener;
        return this;
    }

    public OnBackClickListener getOnBackClickListener() {
        return this.onBackClickListener;
    }

    public NewsUISdk setOpenBrowserListener(OpenBrowserListener openBrowserListener) {
        this.openBrowserListener = openBrowserListener;
        return this;
    }

    public boolean openBrowser(String url) {
        // With no listener registered, this reports false, so the caller knows the URL was not
        // handled.
        return this.openBrowserListener != null ? this.openBrowserListener.openBrowser(url) : false;
    }

    public void addCustomIntentFlag(int flag) {
        // OR-accumulates, so addCustomIntentFlag(A) followed by addCustomIntentFlag(B) leaves A|B.
        this.mCustomIntentFlag |= flag;
    }

    public int getCustomIntentFlag() {
        return this.mCustomIntentFlag;
    }

    public NewsUISdk addCustomOpenNews(CustomOpenNews customOpenNews) {
        this.CustomOpenNews = customOpenNews;
        return this;
    }

    public NewsUISdk setONewsDetailsPageStyle(NewsDetailPageStyle mONewsDetailsPageStyle) {
        this.mONewsDetailsPageStyle = mONewsDetailsPageStyle;
        return this;
    }

    public NewsDetailPageStyle getONewsDetailsPageStyle() {
        return this.mONewsDetailsPageStyle;
    }

    public void finishDetails() {
        // Uses the same lock as register and unRegister, so the list cannot change while it is
        // being iterated.
        synchronized (this.mLocker) {
            if (this.details != null && !this.details.isEmpty()) {
                for (Activity activity : this.details) {
                    // An exception from one activity's finish is swallowed so the remaining
                    // activities are still finished. The list is cleared afterwards either way.
                    try {
                        activity.finish();
                    } catch (Exception e) {
                    }
                }
                this.details.clear();
            }
        }
    }

    public void register(Activity detail) {
        synchronized (this.mLocker) {
            // Bounds the list. With three entries already held, the next register empties it and
            // then adds only the new activity, leaving one.
            if (this.details.size() > 2) {
                this.details.clear();
            }
            // Skips duplicates, so registering the same activity twice keeps a single entry.
            if (!this.details.contains(detail)) {
                this.details.add(detail);
            }
        }
    }

    public void unRegister(Activity detail) {
        synchronized (this.mLocker) {
            // Removing an activity that was never registered is a no-op.
            if (this.details != null) {
                this.details.remove(detail);
            }
        }
    }

    public void registerONewsDetailAcitivityFinish(OnDetailCloseListener detailAcitivityFinish) {
        this.mOnDetailCloseListener = detailAcitivityFinish;
    }

    public void unregisterONewsDetailAcitivityFinish(OnDetailCloseListener activity) {
        // Ignores its argument: any call restores the no-op default, even if a different listener
        // was registered.
        this.mOnDetailCloseListener = this.defaultListener;
    }

    public OnDetailCloseListener getOnewsDetailAcitivityListener() {
        return this.mOnDetailCloseListener;
    }

    public boolean isDetailUsingView() {
        return this.isUsingView;
    }

    public Intent getOpenNewsIntent(Context context, ONewsScenario scenario, NewsItem newsItem, String infocTable, Bundle infocData) {
        Intent intent = null;
        if (context != null && newsItem != null) {
            // Compares the item's action string with the formatted form of each code. Codes 2 and
            // 8 open the one-page activity, code 1 opens the web-view activity, and any other
            // action returns null without building an intent.
            if (!ActionFlags.formatHex(2).equals(newsItem.getAction()) && !ActionFlags.formatHex(8).equals(newsItem.getAction())) {
                if (!ActionFlags.formatHex(1).equals(newsItem.getAction())) {
                    return intent;
                }
                intent = new Intent(context, NewsWebViewDetailActivity.class);
            } else {
                intent = new Intent(context, NewsOnePageDetailActivity.class);
            }
            // The extras are filled only on the two intent-building paths. The early return above
            // leaves intent null.
            intent.putExtra(":news", newsItem);
            intent.putExtra(":scenario", scenario);
            intent.putExtra(":from", NewsSdk.INSTAMCE.getSDK_SOURCE());
            intent.putExtra(":tab_infoc_table", infocTable);
            intent.putExtra(":tab_infoc_data", infocData);
            // A non-Activity context gets an extra flag so the intent can be started from it.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
        } else {
            // Reached when context or newsItem is null; the method then returns null.
            DebugLog.log("\u83b7\u53d6\u65b0\u95fb\u5217\u8868\u9875intent, \u6709\u7a7a\u6307\u9488\u5f02\u5e38");
        }
        return intent;
    }

    // The item's action is a hex string, optionally prefixed with "0x".
    @Deprecated
    public boolean openOnewsWithSource(Context context, ONewsScenario channel, NewsItem item, int scenario, Bundle feedback) {
        // Any failure, including a null action or a non-hex string, is caught and reported as
        // false. For example, "0x10" parses to 16 and "8" parses to 8. Exceptions thrown inside
        // openOnews are swallowed the same way.
        boolean result = false;
        try {
            result = openOnews(context, channel, item, item.getAction().startsWith("0x") ? Integer.parseInt(item.getAction().substring(2), 16) : Integer.parseInt(item.getAction(), 16), scenario);
        } catch (Exception e) {
        }
        return result;
    }

    public boolean openOnews(Context context, ONewsScenario channel, NewsItem item) {
        boolean result = false;
        try {
            // Parses the action the same way as the overloads around it and uses the SDK-wide
            // source from NewsSdk.
            result = openOnews(context, channel, item, item.getAction().startsWith("0x") ? Integer.parseInt(item.getAction().substring(2), 16) : Integer.parseInt(item.getAction(), 16), NewsSdk.INSTAMCE.getSDK_SOURCE());
        } catch (Exception e) {
        }
        return result;
    }

    public boolean openOnewsWithSource(Context context, ONewsScenario channel, NewsItem item, int scenario, boolean isUsingView) {
        // Stored before parsing, so the mode is changed even when the action fails to parse and
        // this returns false.
        this.isUsingView = isUsingView;
        boolean result = false;
        try {
            result = openOnews(context, channel, item, item.getAction().startsWith("0x") ? Integer.parseInt(item.getAction().substring(2), 16) : Integer.parseInt(item.getAction(), 16), scenario);
        } catch (Exception e) {
        }
        return result;
    }

    public boolean openOnews(Context context, ONewsScenario channel, NewsItem item, int action) {
        return openOnews(context, channel, item, action, NewsSdk.INSTAMCE.getSDK_SOURCE());
    }

    public boolean openOnews(Context context, ONewsScenario scenario, NewsItem newsItem, int action, int source) {
        // Stays true on every path that reaches the read-state update. Every failing path returns
        // false early instead.
        boolean result = true;
        if (this.CustomOpenNews != null && this.CustomOpenNews.openOnews(context, scenario, newsItem, action, source)) {
            return true;
        }
        // Action 1 needs a non-empty original URL and opens the web-view detail. Actions 2 and 8
        // open the one-page detail without checking the URL. Action 16 hands the URL to an
        // external VIEW intent. Any other code returns false.
        switch (action) {
            case 1:
                if (TextUtils.isEmpty(newsItem.getOriginalUrl())) {
                    return false;
                }
                if (this.isUsingView) {
                    // In view mode, existing views are cleared and the container detached before a
                    // fresh container is pushed, so only the newly opened detail is shown.
                    NewsViewManager.getInstance(context).clearViews();
                    NewsViewManager.getInstance(context).detachContainer();
                    this.containerView = null;
                    this.containerView = NewsDetailNativeContainerView.getInstance(context, newsItem, scenario, source, null, null, 0);
                    NewsViewManager.getInstance(context).pushView(this.containerView);
                    this.containerView.openDetailView(newsItem);
                    break;
                }
                NewsWebViewDetailActivity.openDetailFromContext(context, newsItem, scenario, this.mCustomIntentFlag);
                break;
            case 2:
                if (this.isUsingView) {
                    NewsViewManager.getInstance(context).clearViews();
                    NewsViewManager.getInstance(context).detachContainer();
                    this.containerView = null;
                    this.containerView = NewsDetailNativeContainerView.getInstance(context, newsItem, scenario, source, null, null, 0);
                    NewsViewManager.getInstance(context).pushView(this.containerView);
                    this.containerView.openDetailView(newsItem);
                    break;
                }
                NewsOnePageDetailActivity.openDetailFromContext(context, newsItem, scenario, source, this.mCustomIntentFlag);
                break;
            case 8:
                if (this.isUsingView) {
                    NewsViewManager.getInstance(context).clearViews();
                    NewsViewManager.getInstance(context).detachContainer();
                    this.containerView = null;
                    this.containerView = NewsDetailNativeContainerView.getInstance(context, newsItem, scenario, source, null, null, 0);
                    NewsViewManager.getInstance(context).pushView(this.containerView);
                    this.containerView.openDetailView(newsItem);
                    break;
                }
                NewsOnePageDetailActivity.openDetailFromContext(context, newsItem, scenario, source, this.mCustomIntentFlag);
                break;
            case 16:
                if (TextUtils.isEmpty(newsItem.getOriginalUrl())) {
                    return false;
                }
                Uri uri = Uri.parse(newsItem.getOriginalUrl());
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // The custom flags are added together with a fixed flag so the intent can start
                // from a non-Activity context. startActivitySafely launches it, and the close
                // listener is then told which intent was started.
                intent.addFlags(this.mCustomIntentFlag);
                intent.addFlags(268435456);
                IntentUtils.startActivitySafely(context, intent);
                INSTAMCE.getOnewsDetailAcitivityListener().startActivity(intent);
                break;
            default:
                return false;
        }
        // Runs only after a successful open. The item is marked read in memory first, and then the
        // local service is asked to record the read state for this content id and scenario.
        if (!newsItem.isRead()) {
            newsItem.setRead(1);
            LocalServiceSdk.startUpdateOnewsRead(context, newsItem.getContentId(), scenario);
        }
        return result;
    }

    // Derives the mode once from the channel's last character (or randomly) and stores it.
    public int getNRModeForDetail(Context context) {
        // The value 0 means no mode has been chosen yet. Once a mode is stored, later calls return
        // it without looking at the channel again.
        int result = SpPreferences.getInstance().getInt("app_nr_push_mode", 0);
        if (result != 0) {
            return result;
        }
        String channel = ChannelUtils.getChannel(context);
        // With no channel, a random value is used. Only its parity matters, and a negative odd
        // value also fails the even test below.
        if (channel == null || TextUtils.isEmpty(channel)) {
            Random r = new Random();
            result = Math.abs(r.nextInt());
        } else {
            // Letters map to their alphabet position and digits to their value. Channel "x7" ends
            // in '7', which gives 55-48=7; that is odd, so the mode is 2. Channel "abcb"
            // upper-cases to end in 'B', which gives 66-64=2; that is even, so the mode is 1.
            char lastChar = channel.toUpperCase().charAt(channel.length() - 1);
            if ('9' < lastChar) {
                result = lastChar - 64;
            } else {
                result = lastChar - 48;
            }
        }
        // Even values select mode 1 and odd values mode 2. The choice is written back so the
        // result stays the same on later calls.
        if (result % 2 == 0) {
            setNrPushMode(1);
            result = 1;
        } else {
            setNrPushMode(2);
            result = 2;
        }
        return result;
    }

    public void setDetailActionListener(NewsDetailActionListener listener) {
        this.mNewsActionListener = listener;
    }

    public NewsDetailActionListener getDetailActionListener() {
        return this.mNewsActionListener;
    }

    public void setNewsItemListener(NewsItemListener newsItemListener) {
        this.mNewsItemListener = newsItemListener;
    }

    public NewsItemListener getNewsItemListener() {
        return this.mNewsItemListener;
    }

    public void setScenarioSettingClickListener(ScenarioSettingClickListener scenarioSettingClickListener) {
        this.mScenarioClickListener = scenarioSettingClickListener;
    }

    public ScenarioSettingClickListener getScenarioSettingClickListener() {
        return this.mScenarioClickListener;
    }

    public NewsUISdk setNewsOpenTimeout(long timeOut) {
        this.mNewsOpenTimeout = timeOut;
        return this;
    }

    public long getNewsOpenTimeout() {
        return this.mNewsOpenTimeout;
    }

    @UiThread
    public void setEnableDefineMode(boolean isEnable) {
        // Sends a mode-change notice only when the value actually flips, so repeated calls with
        // the same value send nothing.
        if (this.isEnableDefineMode != isEnable) {
            this.isEnableDefineMode = isEnable;
            LocalServiceSdk.sendModeChanged(this.isEnableDefineMode);
        }
    }

    public boolean isEnableDefineMode() {
        return this.isEnableDefineMode;
    }

    public NotificationModel getNotificationModle(String mTitle) {
        return NotificationHelper.create(mTitle);
    }

    public NotificationModel getNotificationModle(String mTitle, PendingIntent mContent) {
        return NotificationHelper.create(mTitle, mContent);
    }

    public void setVolleyMemCache(int cacheCapacityBytes) {
        // Sets up the external cache directories before the image manager is initialized with the
        // given memory cache size in bytes.
        ExternalCacheDirs.init(NewsSdk.INSTAMCE.getAppContext(), "news_v3");
        VolleyImageManager.initWithCacheSize(NewsSdk.INSTAMCE.getAppContext(), cacheCapacityBytes);
    }

    public void setVolleyImageCache(ImageLoader.ImageCache itemCache) {
        // Initializes the image manager with a caller-supplied cache instead of one sized by byte
        // capacity.
        VolleyImageManager.initWithCache(NewsSdk.INSTAMCE.getAppContext(), itemCache);
    }

    public boolean isDetailPageShowShareIcons() {
        // Kept only in this field, unlike the SpPreferences-backed flags above, so it returns to
        // true in each new process.
        return this.mIsDetailPageShowShareIcons;
    }

    public void setIsDetailPageShowShareIcons(boolean mIsDetailPageShowShareIcons) {
        this.mIsDetailPageShowShareIcons = mIsDetailPageShowShareIcons;
    }

    public IONewsScenarioHeaderCallback getIONewsScenarioHeader() {
        // Set directly by setIONewsScenarioHeader or through the public field, which bypasses the
        // setter.
        return this.mIONewsScenarioHeader;
    }

    public void setIONewsScenarioHeader(IONewsScenarioHeaderCallback mIONewsScenarioHeader) {
        this.mIONewsScenarioHeader = mIONewsScenarioHeader;
    }
}
