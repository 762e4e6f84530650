/*
 * Holds the process-wide news SDK configuration in one enum instance: server bases, API path
 * fragments, supported content-type, action and display flags, scenario lists, language, product
 * and channel ids, and callbacks the host app plugs in. A host calls a use* method or setContext
 * to fix the app context and servers, then initSDK, which loads stored config and restores
 * language, night mode, the image cache and a cloud-config receiver. Most setters return this for
 * chaining. Requests and storage go to NewsRequestManager, NewsStorage and NewsStorage2, and flag
 * getters prefer a builder object when one is set, otherwise the stored raw value.
 */
package com.cmcm.newssdk;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.annotation.WorkerThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.ads.base.AdClickEvent;
import com.cmcm.newssdk.ad.FetchParams;
import com.cmcm.newssdk.ad.NewsAdEnums;
import com.cmcm.newssdk.ad.NewsAdManager;
import com.cmcm.newssdk.init.DmcConfig;
import com.cmcm.newssdk.init.SdkConfigLoader;
import com.cmcm.newssdk.init.WebViewPoolManager;
import com.cmcm.newssdk.loader.ScenarioListener;
import com.cmcm.newssdk.onews.bitmapcache.ExternalCacheDirs;
import com.cmcm.newssdk.onews.bitmapcache.VolleyImageManager;
import com.cmcm.newssdk.onews.flags.ActionFlags;
import com.cmcm.newssdk.onews.flags.ConfigProvider;
import com.cmcm.newssdk.onews.flags.ContentTypeFlags;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.flags.DisplayFlags;
import com.cmcm.newssdk.onews.flags.ParamsHolder;
import com.cmcm.newssdk.onews.flags.ReportData;
import com.cmcm.newssdk.onews.flags.StatReporter;
import com.cmcm.newssdk.onews.loader.NewsLoader;
import com.cmcm.newssdk.onews.manager.NewsRequestManager;
import com.cmcm.newssdk.onews.model.GroupListResponse;
import com.cmcm.newssdk.onews.model.NetworkConfigResponse;
import com.cmcm.newssdk.onews.model.NewsFlags;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.NewsListResponse;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.VideoResponse;
import com.cmcm.newssdk.onews.storage.NewsStorage;
import com.cmcm.newssdk.onews.storage.NewsStorage2;
import com.cmcm.newssdk.onews.storage.ONewsProvider;
import com.cmcm.newssdk.receiver.CloudConfigReceiver;
import com.cmcm.newssdk.ui.ad.BaseNewsItem;
import com.cmcm.newssdk.ui.ad.NewsItemFactory;
import com.cmcm.newssdk.util.CacheUtil;
import com.cmcm.newssdk.util.SdkPreferences;
import com.cmcm.newssdk.util.SpPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A single enum constant gives exactly one instance per class loader, and all the state below
 * lives on it.
 */
public enum NewsSdk {
    @Deprecated
    INSTAMCE;

    /**
     * Alias of the same constant, so code using either name reads and writes the same fields.
     */
    public static final NewsSdk INSTANCE = INSTAMCE;

    public static final String DECLARED_LAN = "";
    public static final String SDK_VERSION = "5.1.46";
    public static final boolean DEBUG_OPT = false;

    /**
     * Server base addresses; each use* method copies one news host and one report host from these
     * into mONewsHost and mONewsReportHost.
     */
    private static final String ONEWS_HOST = "http://news-overseas.example/";
    private static final String ONEWS_HOST_IN = "http://news-in.example/";
    private static String ONEWS_HOST_CN = "http://news-cn.example/";
    private static final String ONEWS_HOST_ND = "http://news-test.example/";
    private static final String ONEWS_HOST_RD = "http://news-test.example/news/report";
    private static final String ONEWS_Album_ND = "http://10.60.82.130/";

    private static final String ONEWS_HOST_REPORT = "http://report.example/news/report";
    private static final String ONEWS_HOST_REPORT_IN = "http://news-in.example/news/report";
    private static String ONEWS_HOST_REPORT_CN = "http://news-cn.example/news/report";

    /**
     * Relative API paths, each ending in '?' so query parameters can follow directly; they seed
     * the per-instance fields below.
     */
    private static final String API_FESRSH = "news/fresh?";
    private static final String API_DETAIL = "news/detail?";
    private static final String API_RELATED = "news/recommend?";
    private static final String API_INTEREST = "news/interest?";
    private static final String API_URL_REPORT = "report/data?";
    private static final String API_REPORT_STATE = "report/status?";
    private static final String API_ALBUM = "news/album?";
    private static final String API_VIDEO = "video/url?";
    private static final String API_CITYS = "location/city?";
    private static final String API_TIMEOUTCONF = "rss/toconf?";
    private static final String API_EUROCUP = "news/album/eurocup_home?";
    private static final String API_MATCH_DETAILS = "news/album/eurocup_detail?";
    private static final String API_VOTE = "vote/status?";
    private static final String API_VOTE_REPORT = "vote/vote?";
    private static final String API_CHANNELS = "news/channels?";

    /**
     * Per-instance copies returned by the API_* getters, some of which dump() also prints.
     */
    private String mAPI_REFRESH = API_FESRSH;
    private String mAPI_DETAILS = API_DETAIL;
    private String mAPI_RELATED = API_RELATED;
    private String mAPI_INTEREST = API_INTEREST;
    private String mAPI_ALBUM = API_ALBUM;
    private String mAPI_VIDEO = API_VIDEO;
    private String mAPI_CITY = API_CITYS;
    private String mAPI_TIMEOUTCONF = API_TIMEOUTCONF;
    private String mAPI_EUROCUP = API_EUROCUP;
    private String mAPI_MATCH_DETAILS = API_MATCH_DETAILS;
    private String mAPI_VOTE = API_VOTE;
    private String mAPI_VOTE_REPORT = API_VOTE_REPORT;
    private String mAPI_CHANNELS = API_CHANNELS;

    private String uuid;
    /**
     * Created with the instance and handed out as-is by OS().
     */
    private ConfigProvider system = new ConfigProvider();
    /**
     * Both default to showing and are toggled by setNRShownInList and setNRShownInDetail.
     */
    private boolean isShowNR = true;
    private boolean isShowNRForDetail = true;
    /**
     * Stored by setDmcUpdateType and read back by getUpdateType; nothing else here interprets it.
     */
    private int updateType = 0;
    /**
     * Scenario list set by setONewsScenarios; it is separate from the supported-scenario list
     * further down, which preview loading uses.
     */
    private List<ONewsScenario> mScenarios;
    /**
     * Fixed at 50 with no setter here and exposed through getSDK_SOURCE.
     */
    private int SDK_SOURCE = 50;
    /**
     * Starts true; useOverseas and useOverseasIN clear it, useDomestic sets it, and the develop
     * variants leave it as it was.
     */
    private boolean isCNVersion = true;

    public String API_EUROCUP() {
        return mAPI_EUROCUP;
    }

    public String API_MATCH_DETAILS() {
        return mAPI_MATCH_DETAILS;
    }

    public String API_VOTE() { return mAPI_VOTE; }

    public String API_VOTE_REPORT() { return mAPI_VOTE_REPORT; }

    public String API_ALBUM() {
        return mAPI_ALBUM;
    }

    public String API_INTEREST() {
        return mAPI_INTEREST;
    }

    public String API_VIDEO() {
        return mAPI_VIDEO;
    }

    public String API_FESRSH() {
        return mAPI_REFRESH;
    }

    public String API_DETAILS() {
        return mAPI_DETAILS;
    }

    public String API_RELATED() {
        return mAPI_RELATED;
    }

    public String API_CHANNELS() {
        return mAPI_CHANNELS;
    }

    public String API_CITY() {
        return mAPI_CITY;
    }

    public void setDmcUpdateType(int type) {
        updateType = type;
    }

    public String API_TIMEOUTCONF() {
        return mAPI_TIMEOUTCONF;
    }

    public int getUpdateType() {
        return updateType;
    }

    public interface OnAdClickListener {
        void OnAdClicked(AdClickEvent adClickEvent);
    }

    public ConfigProvider OS() {
        return system;
    }

    /**
     * Raw flag values returned when the matching builder below is null; these defaults apply until
     * a setter runs.
     */
    String mSupportedCType = NewsFlags.DEFAULT_HEX;
    int mSupportedAction = 38;
    String mSupportedDisplay = "0x18b";

    /**
     * When non-null, these builders take precedence over the raw strings and int above in the
     * getSupported* methods.
     */
    ContentTypeFlags mSupportedCTypeBuilder = null;
    ActionFlags mSupportActionBuilder = null;
    DisplayFlags mSupportedDisplayBuilder = null;

    /**
     * Empty until a use* method or setNewsHost/setNewsReportHost assigns them.
     */
    String mONewsHost = "";
    String mONewsReportHost = "";

    /**
     * Any value above zero makes isDebugMode true; setDebugMode maps true to 1 and false to 0.
     */
    int mLogLevel = 0;
    int mChannelId = 0;
    String mProductId = "";
    String declared_lan = "";
    int mWVMaxCount = 0;

    /**
     * Set by setContext, each use* method, initSDK and onAppAttached; many methods pass it on
     * through getAppContext, so it must be set before they run.
     */
    Context mAppContext = null;

    /**
     * Stat reporter registered by setBaseDependence, which gives it the current context before
     * storing it.
     */
    private StatReporter dependence = null;

    /**
     * Starts with every scenario from ONewsScenario.createAll(); setSupportedScenario replaces it
     * only when given a non-null list.
     */
    List<ONewsScenario> scenarios = ONewsScenario.createAll();

    Intent mIntent = null;
    /**
     * Created with the instance so getExtraRequestParamsBuilder hands out one shared holder that
     * callers fill.
     */
    ParamsHolder mExReqParamsBuilder = new ParamsHolder();

    PushMessageBehavior mPushMessageBehavior = null;
    BadNewsReport mBadNewsReport = null;

    /**
     * Zero by default; stored as an int although getLimitNewsNum widens it to long.
     */
    private int limitNewsNum = 0;
    private OnAdClickListener adClickListener = null;
    private ThirdPartyNewsLoader mThirdPartyNewsLoader = null;
    /**
     * Cache filled by getTimeOutConfig and read by getCachedRssTimeOutCfg; null until the first
     * fetch.
     */
    private NetworkConfigResponse rssTimeOutConfig;

    public interface PushMessageBehavior {
        void reportPushMessageBehavior(Context appContext, int flagInfo, String key);
    }

    public interface BadNewsReport {
        void reportBadNews(ReportData data);
    }

    public interface ThirdPartyNewsLoader {
        void loadNews(long timeout, ONewsScenario scenario,
                      ScenarioListener scenarioListener);
    }

    public interface NewsLoaderUICallback {
        void generatePreviewNewsWithUI(List<BaseNewsItem> items, ONewsScenario scenario);
    }

    public interface NewsLoaderCallback {
        void generatePreviewNews(List<NewsItem> items);
    }

    /**
     * Unlike setONewsLanguage, this persists the language under the key that initNewsSdkParams
     * reads back and deletes all stored news through NewsStorage, so it does storage work and is
     * marked for a worker thread.
     */
    @WorkerThread
    public void changeNewsLanguage(String language){
        declared_lan = language;
        SpPreferences.getInstance().putString("declear_lan", declared_lan);
        NewsStorage.getInstance().deleteAllNews();
    }

    /**
     * Sets the language in memory only; on the next initNewsSdkParams a persisted value, if one
     * exists, takes precedence.
     */
    public NewsSdk setONewsLanguage(String language) {
        declared_lan = language;
        return this;
    }

    public String getONewsLanguage() {
        return declared_lan;
    }

    /**
     * Clears caches through CacheUtil using the app context, so the context must already be set.
     */
    public void cleanAllCache() {
        CacheUtil.clearAll(getAppContext());
    }

    public long getLimitNewsNum() {
        return limitNewsNum;
    }

    public void setLimitNewsNum(int limitNum) {
        this.limitNewsNum = limitNum;
    }

    /**
     * Clears one scenario's news through NewsStorage, whereas deleteSingleONews below goes through
     * NewsStorage2.
     */
    public void clearNews(ONewsScenario scenario) {
        NewsStorage.getInstance().clearAllNews(scenario);
    }

    /**
     * Returns whatever NewsStorage2.removeItem reports for this single item in the scenario.
     */
    public boolean deleteSingleONews(ONewsScenario scenario, NewsItem newsItem) {
        return NewsStorage2.getInstance().removeItem(scenario, newsItem);
    }

    public void setNRShownInList(boolean isShowNR) {
        this.isShowNR = isShowNR;
    }

    public boolean getNRShownInList() {
        return isShowNR;
    }

    public void setNRShownInDetail(boolean isShowNR) {
        this.isShowNRForDetail = isShowNR;
    }

    public boolean isNRShowInDetail() {
        return isShowNRForDetail;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    @Deprecated
    public String getUUID() {
        return uuid;
    }

    @Deprecated
    public NewsSdk setUUID(String uuid) {
        this.uuid = uuid;
        return this;
    }

    /**
     * The reporter receives mAppContext as it stands now, so registering it before a use* method,
     * setContext or initSDK hands it null; a null reporter throws here.
     */
    public NewsSdk setBaseDependence(StatReporter reporter) {
        reporter.setContext(this.mAppContext);
        dependence = reporter;
        return this;
    }

    public StatReporter getDependence() {
        return dependence;
    }

    public NewsSdk setBadNewsReport(BadNewsReport report) {
        mBadNewsReport = report;
        return this;
    }

    public void setThirdPartyNewsLoader(ThirdPartyNewsLoader loader) {
        mThirdPartyNewsLoader = loader;
    }

    public ThirdPartyNewsLoader getThirdPartyNewsLoader() {
        return mThirdPartyNewsLoader;
    }

    public NewsSdk setTracerLogEnabled(boolean enabled) {
        return this;
    }

    /**
     * Shortcut for setLogLevel: true becomes level 1 and false becomes level 0.
     */
    public NewsSdk setDebugMode(boolean mode){
        return setLogLevel(mode ? 1 : 0);
    }

    public NewsSdk setLogLevel(int level){
        // Kept here for isDebugMode and also pushed to DebugLog so its level follows this setting.
        mLogLevel = level;
        DebugLog.setLevel(mLogLevel);
        return this;
    }

    public int getNativeWebViewMaxCount(){
        return mWVMaxCount;
    }

    public NewsSdk setNativeWebViewMaxCount(int count){
        mWVMaxCount = count;
        return this;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public NewsSdk setChannelId(int channelId) {
        mChannelId = channelId;
        return this;
    }

    public String getProductId() {
        return mProductId;
    }

    public NewsSdk setProductId(String productId) {
        mProductId = productId;
        return this;
    }

    /**
     * Each product check compares mProductId with a fixed id via TextUtils.equals; with the
     * default empty id all three return false.
     */
    public boolean is4GInternet() {
        return TextUtils.equals(mProductId, "1023");
    }

    public boolean isAmberLite() {
        return TextUtils.equals(mProductId, "1018");
    }

    public boolean isZhuoyi() {
        return TextUtils.equals(mProductId, "1012");
    }

    /**
     * Sets only the context; unlike the use* methods it picks no hosts and does not initialise
     * provider URIs.
     */
    public NewsSdk setContext(Context context) {
        this.mAppContext = context;
        return this;
    }

    /**
     * Null until setONewsScenarios has been called.
     */
    public List<ONewsScenario> getONewsScenarios() {
        return mScenarios != null ? mScenarios : null;
    }

    /**
     * Besides storing the list, clears the server scenario saved in SdkPreferences; it uses
     * getAppContext, so the context must be set first.
     */
    public void setONewsScenarios(List<ONewsScenario> scenarios) {
        this.mScenarios = scenarios;
        SdkPreferences.getInstance(getAppContext()).setServerScenario("");
    }

    /**
     * Each use* method stores the context, picks a news and report host pair and initialises
     * ONewsProvider URIs from the context; call one before issuing requests, since the hosts start
     * empty.
     */
    public NewsSdk useOverseas(Context context) {
        this.mAppContext = context;

        mONewsHost = ONEWS_HOST;
        mONewsReportHost = ONEWS_HOST_REPORT;
        ONewsProvider.initUris(context);
        isCNVersion = false;
        return this;
    }

    /**
     * Same as useOverseas with the other regional host pair, and it also clears isCNVersion.
     */
    public NewsSdk useOverseasIN(Context context) {
        this.mAppContext = context;

        mONewsHost = ONEWS_HOST_IN;
        mONewsReportHost = ONEWS_HOST_REPORT_IN;
        ONewsProvider.initUris(context);
        isCNVersion = false;
        return this;
    }

    @Deprecated
    public NewsSdk setOnAdClickListener(OnAdClickListener adClickListener) {
        this.adClickListener = adClickListener;
        return this;
    }

    @Deprecated
    public OnAdClickListener getOnAdClickListener() {
        return adClickListener;
    }

    /**
     * Points news requests at the album test base and reports at the test report host; isCNVersion
     * is left unchanged.
     */
    public NewsSdk useAlbumDevelop(Context context) {
        this.mAppContext = context;

        mONewsHost = ONEWS_Album_ND;
        mONewsReportHost = ONEWS_HOST_RD;
        ONewsProvider.initUris(context);
        return this;
    }

    /**
     * Test news and report hosts; isCNVersion keeps its default true unless an earlier use* call
     * cleared it.
     */
    public NewsSdk useDevelop(Context context) {
        this.mAppContext = context;

        mONewsHost = ONEWS_HOST_ND;
        mONewsReportHost = ONEWS_HOST_RD;
        ONewsProvider.initUris(context);
        return this;
    }

    /**
     * Besides the domestic hosts, sets the language to zh_CN in memory only, which
     * initNewsSdkParams keeps unless a language was persisted earlier.
     */
    public NewsSdk useDomestic(Context context) {
        this.mAppContext = context;

        mONewsHost = ONEWS_HOST_CN;
        mONewsReportHost = ONEWS_HOST_REPORT_CN;
        ONewsProvider.initUris(context);

        setONewsLanguage("zh_CN");
        isCNVersion = true;
        return this;
    }

    public boolean isCNVersion(){
        return isCNVersion;
    }

    public int getSDK_SOURCE() {
        return SDK_SOURCE;
    }

    public String getNewsHost() {
        return mONewsHost;
    }

    public String getNewsReportHost() {
        return mONewsReportHost;
    }

    /** Points the news requests at another server (config "news_host"). */
    public NewsSdk setNewsHost(String host) {
        // Overrides the host a use* method chose; calling a use* method afterwards overwrites it
        // again.
        mONewsHost = host;
        return this;
    }

    /** Points the reports at another address (config "report_host"). */
    public NewsSdk setNewsReportHost(String reportHost) {
        mONewsReportHost = reportHost;
        return this;
    }

    public boolean isDebugMode() {
        return mLogLevel > 0;
    }

    /**
     * A builder, when set, is the source of truth; for example setSupportedAction(6) gives a fresh
     * builder 6 through setFlags and its getFlags result comes back here, while with no builder
     * the raw default 38 is returned.
     */
    public int getSupportedAction() {
        if (mSupportActionBuilder != null) {
            return mSupportActionBuilder.getFlags();
        }
        return mSupportedAction;
    }

    public String getSupportedActionAsString() {
        // Fully qualified because the imported ActionFlags is the builder class from the flags
        // package; this one passes the int to the model package's formatHex.
        return com.cmcm.newssdk.onews.model.ActionFlags.formatHex(getSupportedAction());
    }

    public String getSupportedCType() {
        // Builder first; otherwise the raw hex string, which is NewsFlags.DEFAULT_HEX until
        // changed.
        if (mSupportedCTypeBuilder != null) {
            return mSupportedCTypeBuilder.toHexString();
        }
        return mSupportedCType;
    }

    @Deprecated
    public String display() {
        return getSupportedDisplay();
    }

    public String getSupportedDisplay() {
        // Builder first; otherwise the raw display string.
        if (mSupportedDisplayBuilder != null) {
            return mSupportedDisplayBuilder.toDisplayString();
        }
        return mSupportedDisplay;
    }

    @Deprecated
    public NewsSdk setSupportedAction(int supportedAction) {
        // The deprecated int form stores the raw value and also wraps it in a new builder,
        // replacing any builder passed earlier, so the field and the builder agree.
        mSupportedAction = supportedAction;

        mSupportActionBuilder = new ActionFlags();
        mSupportActionBuilder.setFlags(mSupportedAction);
        return this;
    }

    public NewsSdk setSupportedAction(ActionFlags builder) {
        mSupportActionBuilder = builder;
        // A null builder clears the override and resets the raw value to 38, the field's initial
        // value.
        if (mSupportActionBuilder != null) {
            mSupportedAction = mSupportActionBuilder.getFlags();
        } else {
            mSupportedAction = 38;
        }

        return this;
    }

    @Deprecated
    public NewsSdk setSupportedCType(String supportedCType) {
        // Keeps the string and also a new builder parsed from it with setFlagsFromHex, replacing
        // any earlier builder.
        mSupportedCType = supportedCType;

        mSupportedCTypeBuilder = new ContentTypeFlags();
        mSupportedCTypeBuilder.setFlagsFromHex(mSupportedCType);
        return this;
    }

    public NewsSdk setSupportedCType(ContentTypeFlags builder) {
        mSupportedCTypeBuilder = builder;
        // A null builder restores NewsFlags.DEFAULT_HEX, the field's initial value.
        if (mSupportedCTypeBuilder != null) {
            mSupportedCType = mSupportedCTypeBuilder.toHexString();
        } else {
            mSupportedCType = NewsFlags.DEFAULT_HEX;
        }

        return this;
    }

    @Deprecated
    public NewsSdk setSupportedDisplay(String display) {
        mSupportedDisplay = display;

        // Same pattern as the deprecated CType setter: the string is kept and parsed into a fresh
        // DisplayFlags.
        mSupportedDisplayBuilder = new DisplayFlags();
        mSupportedDisplayBuilder.setFlagsFromHex(mSupportedDisplay);
        return this;
    }

    public NewsSdk setSupportedDisplay(DisplayFlags builder) {
        mSupportedDisplayBuilder = builder;
        if (mSupportedDisplayBuilder != null) {
            mSupportedDisplay = mSupportedDisplayBuilder.toDisplayString();
        }

        return this;
    }

    public NewsSdk setSupportedScenario(List<ONewsScenario> scenario) {
        if (scenario != null) {
            // Copies the elements into a new list, so later changes to the caller's list do not
            // reach this one; a null argument leaves the current list in place.
            scenarios = new ArrayList();
            scenarios.addAll(scenario);
        }
        return this;
    }

    @Deprecated
    public List<ONewsScenario> scenarios() {
        return scenarios;
    }

    /**
     * Returns the stored list itself rather than a copy, so callers that modify it change what
     * preview loading sees.
     */
    public List<ONewsScenario> getSupportedScenario() {
        return scenarios;
    }

    public void getPreviewNews(final int limitCount, final NewsLoaderCallback callback) {
        // Only the first supported scenario is previewed; with a null or empty list nothing is
        // loaded and the callback is never called.
        if (scenarios != null && scenarios.size() > 0) {
            NewsLoader.loadPreview(scenarios.get(0), limitCount, callback);
        }
    }

    public void getPreviewNewsWithUI(final int limitCount,
                                     final List<ONewsScenario> scenarios,
                                     final NewsLoaderUICallback callback) {

        // The scenarios parameter shadows the field of the same name; a null or empty list or a
        // missing callback returns without any callback.
        if(scenarios == null || scenarios.size() <= 0 || callback == null){
            return;
        }

        // One loadPreview per non-null scenario, so with two scenarios the UI callback can fire
        // twice, each time paired with its own scenario; null entries are skipped.
        for (final ONewsScenario scenario : scenarios) {
            if(scenario != null) {
                NewsLoader.loadPreview(scenario, limitCount, new NewsLoaderCallback() {
                    @Override
                    public void generatePreviewNews(List<NewsItem> itemList) {
                        // Wraps the raw NewsItem results into UI items for the scenario captured
                        // by this loop iteration.
                        List<BaseNewsItem> list =  NewsItemFactory.createItems(itemList, scenario);
                        callback.generatePreviewNewsWithUI(list, scenario);
                    }
                });
            }
        }

    }


    public String getServiceCityId(ONewsScenario scenario) {
        String cityId = null;
        try {
            // Any failure along the chain, including the NullPointerException from a missing
            // header or city info, is caught and reported as null.
            cityId = NewsStorage2.getInstance().getHeader(scenario).getCityInfo().getItemId();
        } catch (Exception e) {
            cityId = null;
        }
        return cityId;
    }

    public String getServiceCityName(ONewsScenario scenario){
        String cityName = null;
        try {
            // Same catch-all as getServiceCityId, so a missing header or city yields null rather
            // than an exception.
            cityName = NewsStorage2.getInstance().getHeader(scenario).getCityInfo().getDisplayName();
        } catch (Exception e) {
            cityName = null;
        }
        return cityName;
    }


    public NewsSdk setDetailsBackTo(Intent intent) {
        // Only stored; getDetailsBackTo returns it, and nothing here launches it.
        mIntent = intent;
        return this;
    }

    public Intent getDetailsBackTo() {
        return mIntent;
    }

    public ParamsHolder getExtraRequestParamsBuilder() {
        return mExReqParamsBuilder;
    }

    public NewsSdk setPushMessageBehavior(PushMessageBehavior behavior) {
        mPushMessageBehavior = behavior;
        return this;
    }

    public void reportPushMessageBehavior(int flagInfo, String key) {
        // No-op until a behavior is registered; the stored app context is passed along, and it may
        // be null if none was set.
        if (mPushMessageBehavior != null) {
            mPushMessageBehavior.reportPushMessageBehavior(mAppContext, flagInfo, key);
        }
    }

    public void reportBadUrl(ReportData data) {
        // Forwards to the registered BadNewsReport; without one the data is dropped.
        if (mBadNewsReport != null) {
            mBadNewsReport.reportBadNews(data);
        }
    }

    public NewsSdk dump() {
        // Builds a multi-line summary and logs it at info level under the tag onews, whatever the
        // log level; it prints the raw CType and action fields, which the setters keep in step
        // with their builders.
        StringBuilder builder = new StringBuilder();
        builder.append("======================= [ ONEWS SDK] =======================").append("\n");

        builder.append("  HOST.news    : ").append(mONewsHost).append("\n");
        builder.append("     * RELATED : ").append(mAPI_RELATED).append("\n");
        builder.append("     * REFRESH : ").append(mAPI_REFRESH).append("\n");
        builder.append("     * DETAILS : ").append(mAPI_DETAILS).append("\n");
        builder.append("     * INTEREST: ").append(mAPI_INTEREST).append("\n");
        builder.append("  HOST.report  : ").append(mONewsReportHost).append("\n");
        builder.append("------------------------------------------------------------").append("\n");
        builder.append("  PRODUCT ID   : ").append(mProductId).append("\n");
        builder.append("  CTYPE        : ").append(mSupportedCType).append("\n");
        builder.append("  ACTION       : ").append(mSupportedAction).append("\n");
        builder.append("  LOG_LEVEL    : ").append(mLogLevel).append("\n");
        builder.append("  SCENARIOS    : ").append(scenarios).append("\n");
        builder.append("  Onews DB ver             : ").append(27).append("\n");
        builder.append("  ResponseHeader DB ver    : ").append(4).append("\n");

        Log.i("onews", builder.toString() + "\n");

        return this;
    }

    public NetworkConfigResponse getCachedRssTimeOutCfg(){
        return rssTimeOutConfig;
    }

    /**
     * Returns NewsRequestManager's response directly without caching it, unlike getTimeOutConfig.
     */
    public String requestChannels() {
        return NewsRequestManager.getInstance().requestChannels();
    }

    public GroupListResponse getCitys() {
        return NewsRequestManager.getInstance().requestCity();
    }

    //get network timeout config sync
    public NetworkConfigResponse getTimeOutConfig(){
        // Overwrites the cache with whatever the manager returns, null included, replacing any
        // earlier value.
        rssTimeOutConfig = NewsRequestManager.getInstance().requestTimeoutConf();
        return rssTimeOutConfig;
    }

    public VideoResponse getVideoUrl(String contentId, String videoId) {
        return NewsRequestManager.getInstance().requestVideo(contentId, videoId);
    }

    public NewsListResponse getRecommandNews(ONewsScenario scenario, String newsId, String channelId) {
        return NewsRequestManager.getInstance().requestRelated(scenario, newsId, channelId);
    }

    public void initAdSdk(Context context, String adAppId, @NonNull String newAdKey, @NonNull String listPlacementKey, @NonNull String navigateToDetailPlacementKey, @NonNull String navigateToSubPageAndHomeDetailPlacementKey, Object objectNews) {
        // Convenience form that wraps the three placement keys into FetchParams with the PEGASI
        // source before delegating.
        initAdSdk(context, adAppId, newAdKey, createAdPlacements(listPlacementKey, navigateToDetailPlacementKey, navigateToSubPageAndHomeDetailPlacementKey, NewsAdEnums.AdSource.PEGASI), objectNews);
    }

    public void initAdSdk(Context context, String adAppId, String newAdKey, @NonNull List<FetchParams> fetchParamsList, Object objectNews) {
        // Hands everything to NewsAdManager.loadAds; the placement list is passed in the order the
        // caller built it.
        NewsAdManager.INSTANCE.loadAds(context, adAppId, newAdKey, fetchParamsList, objectNews);
    }

    //将业务侧传入的参数包装成FetchParams类
    private List<FetchParams> createAdPlacements(String listPlacementKey, String navigateToDetailPlacementKey, String navigateToSubPageAndHomeDetailPlacementKey, NewsAdEnums.AdSource adSource) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric key, so each key
        // must be a decimal integer such as "123".
        FetchParams listFetchParams = new FetchParams(Integer.parseInt(listPlacementKey), adSource, NewsAdEnums.DisplayType.LIST, 2);
        FetchParams navigateToDetailFetchParams = new FetchParams(Integer.parseInt(navigateToDetailPlacementKey), adSource, NewsAdEnums.DisplayType.DETAILS, 1);
        FetchParams navigateToSubPageAndHomeDetailFetchParams = new FetchParams(Integer.parseInt(navigateToSubPageAndHomeDetailPlacementKey), adSource, NewsAdEnums.DisplayType.DETAILS_SMALL, 1);

        // The list order is list placement, details, then small details.
        List<FetchParams> fetchParamses = new ArrayList<>();
        fetchParamses.add(listFetchParams);
        fetchParamses.add(navigateToDetailFetchParams);
        fetchParamses.add(navigateToSubPageAndHomeDetailFetchParams);

        return fetchParamses;
    }

    public void initSDK(Context context) {
        // The context must be stored first because initNewsSdkParams reads it through
        // getAppContext; config is loaded before the stored parameters are restored.
        mAppContext = context;
        SdkConfigLoader.getInstance(context).load();
        initNewsSdkParams();
    }

    //初始化本地变量
    public void initNewsSdkParams() {
        // 初始化夜间模式
        NewsUISdk.INSTANCE.setEnableDefineMode(
                SpPreferences.getInstance().getInt("night_mode", 0) == 1);
        NewsUISdk.INSTANCE.getNRModeForDetail(getAppContext());
        // 初始化默认语言
        final String language = SpPreferences.getInstance().getString("declear_lan",
                TextUtils.isEmpty(declared_lan) ? "en_US" : declared_lan);
        // The persisted value wins over the in-memory one: after useDomestic with nothing
        // persisted the default zh_CN is kept, but a persisted en_US replaces it; with neither,
        // en_US is used.
        if (!TextUtils.isEmpty(language)) {
            // NewsSdk.INSTANCE is this same object, so this sets declared_lan here.
            NewsSdk.INSTANCE.setONewsLanguage(language);
            // The preference write that marks the server scenario as changed runs on AsyncTask's
            // default executor, off the calling thread.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    SdkPreferences.getInstance(getAppContext()).setServerScenarioChanged(true);
                }
            });
        }
        // These steps all use getAppContext, so they rely on the context set by initSDK or an
        // earlier call.
        initBitmapCache(getAppContext());
        registerCloudConfigReceiver();
        DmcConfig.getInstance(getAppContext());
        WebViewPoolManager.getInstance();
    }

    //注册云配置广播
    private void registerCloudConfigReceiver() {
        // Listens for the cloud-config update action through the app context; each call registers
        // a new CloudConfigReceiver instance.
        IntentFilter intentFilter = new IntentFilter("com.cmplay.activesdk.cloud_cfg.update");
        CloudConfigReceiver cloudReceiver = new CloudConfigReceiver();
        getAppContext().registerReceiver(cloudReceiver, intentFilter);
    }

    //初始化bitmap
    private void initBitmapCache(Context context) {
        // The image manager gets the context before ExternalCacheDirs.init runs with the name
        // news_v3.
        VolleyImageManager.setContext(context);
        ExternalCacheDirs.init(context, "news_v3");
    }

    public void onAppAttached(Context appContext, String authority) {
        // Stores the context and the provider authority; unlike the use* methods it does not call
        // ONewsProvider.initUris or pick hosts.
        mAppContext = appContext;
        ONewsProvider.authority = authority;
    }

}
