/*
 * Caches native ad campaigns for one ad unit: it builds the request maps from an AdConfig, loads
 * campaigns through a lazily created MvNativeHandler on the config's work handler, and stores the
 * results as CampaignBatch groups. A shared cursor (dataIndex, groupShowCount) hands out one batch
 * several times, up to adsPerGroup, before moving to the next one. needsLoad decides when the
 * cache is exhausted or stale. ensureNativeHandler must run before startLoad, which pollAd and
 * switchAdCallback take care of. Load results reach AdLoadListener, which drops any callback whose
 * request timestamp is not the latest requestTime, appends the batches, delivers one to the bound
 * AdCallback and reports to the cache listener on the main handler. The register methods attach
 * views to the handler and can overlay a loading view while a click redirects.
 */
package us.renbenix.admobvista;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.admobvista.DataBean.AdConfig;
import us.renbenix.admobvista.Views.AdLoadingView;
import us.renbenix.admobvista.callback.AdCacheCallback;
import us.renbenix.admobvista.callback.AdCallback;
import us.renbenix.admobvista.util.ElapsedTimer;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;

/***
 *mobvista 原生广告缓存
 */


public class NativeAdCache {

    /**
     * Created once by ensureNativeHandler and set back to null by release.
     */
    private MvNativeHandler nativeHandler;
    /**
     * Properties used to build nativeHandler: the SDK defaults for the unit id, plus ad_num and
     * any non-empty Facebook or AdMob ids.
     */
    private Map<String, Object> nativeProperties;
    /**
     * Request map passed to the SDK-wide preload in preloadNative.
     */
    private Map<String, Object> preloadParams;
    /**
     * Batches from the current request. startLoad and resetStatus clear it, and it is only created
     * when adConfig is non-null.
     */
    private List<CampaignBatch> campaignGroups;

    /**
     * Index of the batch being shown. -1 means no batch has been consumed yet, and nextCachedAd
     * turns it into 0 on first use.
     */
    private int dataIndex = -1;
    /**
     * Number of times the batch at dataIndex has been handed out. onAdClick raises it to
     * adsPerGroup so that the next poll moves on.
     */
    private int groupShowCount = 0;


    /**
     * 是否正在加载
     */
    private volatile boolean loading = false;

    /**
     * 上次请求的时间
     */
    private long requestTime = 0;


    /**
     * Overlay tracker from the last registerView or registerViewWithLoadingView call. It is
     * cleared when the batch changes and on release.
     */
    private LoadingOverlayTracker trackingListener = null;

    /**
     * 当前广告组
     */
    private CampaignBatch currentAd = null;
    /**
     * Receives delivered batches and forwarded clicks. switchAdCallback and bindAdCallback replace
     * it, and resetStatus nulls it.
     */
    private AdCallback adCallback;

    private Context context;

    /**
     * 上次加载完成的时间
     */
    private long lastLoadTime;

    /**
     * Supplies the unit ids, the ad count, adsPerGroup, cache lifetime, template switch and both
     * handlers.
     */
    private final AdConfig adConfig;

    // 重新加载间隔：1分钟
    private final int reloadIntervalMillis = 1 * 60 * 1000;

    private AdCacheCallback cacheStatusListener;

    /**
     * Only fills the request maps here; no handler is created and nothing is loaded until pollAd
     * or switchAdCallback runs.
     */
    NativeAdCache(Context context, AdConfig adConfig) {
        String unitId = null;
        this.context = context;
        this.adConfig = adConfig;
        if (adConfig != null) {
            unitId = adConfig.getUnitId();
        }
        preloadParams = new HashMap<>();
        nativeProperties = MvNativeHandler.getNativeProperties(unitId);
        if (adConfig != null) {
            preloadParams.put("layout_type", 0);
            preloadParams.put("unit_id", unitId);
            preloadParams.put("ad_num", adConfig.getAdNum());

            nativeProperties.put("ad_num", adConfig.getAdNum());
            // Network ids go into both maps only when non-empty, so preload and load request the
            // same networks.
            if (!TextUtils.isEmpty(adConfig.getFacebookPlacementId())) {
                preloadParams.put("facebook_placementid", adConfig.getFacebookPlacementId());
                nativeProperties.put("facebook_placementid", adConfig.getFacebookPlacementId());
            }
            if (!TextUtils.isEmpty(adConfig.getAdmobUnitId())) {
                preloadParams.put("admob_unitid", adConfig.getAdmobUnitId());
                nativeProperties.put("admob_unitid", adConfig.getAdmobUnitId());
            }

            campaignGroups = new ArrayList<>();
        }
    }


    /**
     * The callback is read when the posted runnable runs, not when the click happens, so a
     * callback swapped in before then receives the click.
     */
    private void notifyAdClick(final Campaign campaign) {
        if (campaign == null)
            return;
        adConfig.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adCallback != null) {
                    adCallback.onAdClick(campaign);
                }
            }
        });
    }


    /**
     * Does nothing when the image URL is empty, and the icon is skipped too in that case. The
     * callback gets the cached path at once when the file exists, or the downloaded path on
     * success. A failed download never calls it.
     */
    private void preloadCampaign(Campaign campaign, final ImageLoadCallback callback) {
        logMessage("preloadImg:" + campaign.getAppName());

        final String imageUrl = campaign.getImageUrl();
        String iconUrl;
        if (!TextUtils.isEmpty(imageUrl)) {

            if (!isImageCached(imageUrl)) {
                AdvConfigManager.getInstance().loadImage(imageUrl, new AdvDownLoadLisenter() {
                    @Override
                    public void onLoadSuccess(String url, String filePath) {
                        if (callback != null) {
                            callback.onImageLoaded(filePath);
                        }
                    }

                    @Override
                    public void onLoadProgress(String url, int current) {
                    }

                    @Override
                    public void onLoadFailed(String url, int code, String msg) {
                    }

                });
            } else if (callback != null) {
                callback.onImageLoaded(getCachedImagePath(imageUrl));
            }


            iconUrl = campaign.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl) && !isImageCached(iconUrl)) {
                // The icon is fetched with no listener, only to warm the disk cache.
                AdvConfigManager.getInstance().loadImage(iconUrl, null);
            }
        }

    }

    /**
     * 添加新的Campaign
     */
    private void addCampaigns(List<Campaign> campaigns, int template) {
        if (campaigns == null || campaigns.size() == 0) {
            return;
        }
        // Placement数据一致
        Campaign item = campaigns.get(0);
        // The first campaign decides for the whole list. Type 7 is never split. Type 6, or
        // template 2, gives one batch per campaign. Otherwise template 3 keeps the list as one
        // batch, and any other case is dropped. Example: three type-6 campaigns make three
        // batches, three type-7 campaigns with template 3 make one batch, and type 7 with template
        // 2 makes none.
        if (item.getType() != 7 && (item.getType() == 6 || template == 2)) {
            for (Campaign camp : campaigns) {
                campaignGroups.add(new CampaignBatch(camp, template));
            }
        } else if (template == 3) {
            campaignGroups.add(new CampaignBatch(campaigns, template));
        }
    }

    /**
     * Posts to the main handler: true reports onDataChanged after a successful load, and false
     * reports onClosed after a load error.
     */
    private void notifyCacheStatus(final boolean dataChanged) {
        Log.e("test", "mobvistacahe:" + toString());
        if (cacheStatusListener != null) {
            adConfig.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (dataChanged) {
                        cacheStatusListener.onDataChanged();
                    } else {
                        cacheStatusListener.onClosed();
                    }
                }
            });
        }
    }

    // 调试日志，当前不输出
    private void logMessage(String message) {
    }


    /**
     * 将广告组分发给当前的回调
     *
     * @param nextCampaignBatch
     */
    private void deliverAd(final CampaignBatch nextCampaignBatch) {
        // When the callback wants the main thread, both currentAd and the delivery are deferred
        // through the main handler. Otherwise both happen synchronously on the caller's thread.
        if (nextCampaignBatch == null || adCallback == null) {
            return;
        }
        if (adCallback.isMainThread()) {
            adConfig.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    currentAd = nextCampaignBatch;
                    adCallback.onAdLoaded(nextCampaignBatch.campaigns, nextCampaignBatch.index);
                }
            });
        } else {
            currentAd = nextCampaignBatch;
            adCallback.onAdLoaded(nextCampaignBatch.campaigns, nextCampaignBatch.index);
        }
    }

    private void ensureNativeHandler() {
        if (nativeHandler == null) {
            nativeHandler = new MvNativeHandler(nativeProperties, context);
            // Templates are added only when the handler is created, so a later change to
            // isTemplateEnabled takes effect only after release.
            if (adConfig.isTemplateEnabled()) {
                nativeHandler.addTemplate(new MvNativeHandler.Template(2, 1));
                nativeHandler.addTemplate(new MvNativeHandler.Template(3, 4));
            }
        }
    }


    /**
     * 加载下一组数据
     */
    private void preloadNextGroup() {
        // Preloads the images of the batch after dataIndex, if there is one. For example, with
        // dataIndex -1 and one batch, batch 0 is preloaded.
        int batchLen = campaignGroups.size();
        int batchSize = batchLen - 1;
        final int index = dataIndex + 1;
        if (index <= batchSize) {
            preloadCampaigns(campaignGroups.get(index));
        }
    }


    /**
     * Advances the show cursor. With adsPerGroup 2 and two batches, successive calls return batch
     * 0 (dataIndex -1→0, count 1), batch 0 (count 2), batch 1 (dataIndex 1, count reset to 1,
     * overlay cleared), batch 1 (count 2), and then null. An empty list returns null as well.
     */
    private CampaignBatch nextCachedAd() {
        CampaignBatch campaignBatch = null;
        int batchSize = campaignGroups.size() - 1;

        if (groupShowCount >= adConfig.getAdsPerGroup()) {
            // 当前枚举次数已经达到最大次数
            // 不再枚举,准备加载下一轮的数据
            if ((dataIndex + 1) <= batchSize) {
                Log.e("test", "切换下一个广告");
                dataIndex++;
                // Set to 1, not 0, because this call already counts as the first showing of the
                // new batch.
                groupShowCount = 1;
                campaignBatch = campaignGroups.get(dataIndex);
                // The loading overlay belongs to the previous batch's view, so it is removed on
                // the main thread when the batch changes.
                adConfig.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (trackingListener != null)
                            trackingListener.clearOverlay();
                    }
                });
                Log.e("test", "已有缓存" + campaignBatch);
            } else {
                Log.e("test", "加载下一组广告");
            }

        } else {
            // 继续枚举上次枚举的数据
            if (dataIndex == -1) dataIndex = 0;
            if (dataIndex <= batchSize) {
                Log.e("test", "继续本广告");
                campaignBatch = campaignGroups.get(dataIndex);
                groupShowCount++;
            } else {
                Log.e("test", "下一个广告");
            }
        }
        // currentAd is left unchanged on a null result, so it keeps the last batch handed out,
        // which fetchAd falls back to.
        if (campaignBatch != null) {
            currentAd = campaignBatch;
        }
        return campaignBatch;
    }

    /**
     * Starts a load only when none is in flight, or when the last request is at least one minute
     * old, so a load that never answers is retried after 60000 ms. Returns false when it refuses.
     */
    private boolean startLoad() {
        boolean result = false;
        if (!loading || (System.currentTimeMillis() - requestTime >= reloadIntervalMillis)) {

            loading = true;
            dataIndex = -1;
            requestTime = System.currentTimeMillis();
            groupShowCount = 0;
            campaignGroups.clear();
            // nativeHandler must already exist here. The new listener carries the new requestTime,
            // so results from any earlier request no longer pass its id check.
            nativeHandler.setAdListener(new AdLoadListener(requestTime));
            adConfig.getWorkHandler().post(new Runnable() {
                @Override
                public void run() {
                    logMessage("load .... in thread");
                    if (nativeHandler != null) {
                        if (MobvistaAdManager.RANDOM_GATE) {
                            // Starts a timer keyed by unit id that onAdLoadError stops. It only
                            // runs when MobvistaAdManager.RANDOM_GATE is set.
                            ElapsedTimer.recordStart(adConfig.getUnitId() + "loadData");
                        }
                        Log.e("test", "handlerLoad ,start");
                        nativeHandler.load();
                    }
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * 获取下一条广告
     */
    public CampaignBatch pollAd() {
        // Returns null when a load is needed but does not start one; switchAdCallback and fetchAd
        // are the paths that load.
        ensureNativeHandler();
        return needsLoad() ? null : nextCachedAd();
    }

    /**
     * Uses the same classification as addCampaigns, but returns only one batch and leaves the
     * cache untouched. In the per-campaign case the loop returns on its first pass, so only the
     * first campaign is wrapped.
     */
    public CampaignBatch buildAd(List<Campaign> input, int template) {
        if (input == null || input.size() == 0) {
            return null;
        }
        // Placement数据一致
        Campaign item = input.get(0);
        if (item.getType() != 7 && (item.getType() == 6 || template == 2)) {
            for (Campaign camp : input) {
                return new CampaignBatch(camp, template);
            }
        } else if (template == 3) {
            return new CampaignBatch(input, template);
        }
        return null;
    }

    public void onProgress(int progress) {
    }


    public void setCacheStatusListener(AdCacheCallback cacheStatusListener) {
        this.cacheStatusListener = cacheStatusListener;
    }


    /**
     * Receives the local file path of an ad image once it is on disk.
     */
    public interface ImageLoadCallback {
        void onImageLoaded(String imageCachePath);
    }


    /**
     * The callback may fire once for each campaign in the batch whose image is available, and not
     * at all for images that fail.
     */
    public void preloadImages(CampaignBatch campaignBatch, final ImageLoadCallback callback) {
        if (campaignBatch != null) {
            List<Campaign> campaigns = campaignBatch.campaigns;
            for (Campaign item : campaigns) {
                preloadCampaign(item, callback);
            }
        }
    }


    public boolean registerViewWithLoadingView(Context context, View view, View loadingView, Campaign campaign) {
        boolean result = false;
        if (nativeHandler != null) {
            try {
                logMessage("registerView");
                // The overlay goes into loadingView, which must be a ViewGroup to host it, while
                // clicks are registered on view. A missing handler or any exception gives false.
                trackingListener = new LoadingOverlayTracker(context, loadingView);
                nativeHandler.setTrackingListener(trackingListener);

                nativeHandler.registerView(view, campaign);

                result = true;
            } catch (Exception e) {
            }
        }

        return result;
    }

    public boolean registerView(Context context, View view, Campaign campaign) {
        boolean result = false;
        if (nativeHandler != null) {
            try {
                logMessage("registerView");
                // Here the ad view itself hosts the overlay, so the overlay appears only if the
                // view is a ViewGroup.
                trackingListener = new LoadingOverlayTracker(context, view);
                nativeHandler.setTrackingListener(trackingListener);

                nativeHandler.registerView(view, campaign);


                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * A null listener leaves the handler's current tracking listener in place. trackingListener is
     * not updated, so release and batch switches only clear an earlier tracker.
     */
    public boolean registerViewWithListener(View view, Campaign campaign, MvNativeHandler.NativeTrackingListener listener) {
        boolean result = false;
        if (nativeHandler != null) {
            try {
                if (listener != null) {
                    nativeHandler.setTrackingListener(listener);
                }
                nativeHandler.registerView(view, campaign);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }


    /**
     * Looks up the downloader's cache path for the URL and checks whether that file exists. An
     * empty URL gives false.
     */
    public boolean isImageCached(String imgUrl) {
        boolean isExist = false;

        if (!TextUtils.isEmpty(imgUrl)) {
            String imgPath = AdvConfigManager.getInstance().getImageDownloader().getDownloadedImageCachePath(context, imgUrl);

            File fileTemp = new File(imgPath);

            if (fileTemp != null && fileTemp.exists()) {
                isExist = true;
            }
        }

        return isExist;
    }


    /**
     * A null callback returns false and keeps the old callback. Otherwise the last batch is
     * replayed at once on the caller's thread. The listener is reinstalled with the current
     * requestTime, so results of the pending request still pass the id check.
     */
    public boolean bindAdCallback(AdCallback callback) {
        boolean bind = true;
        if (callback == null) {
            bind = false;
        } else {
            adCallback = callback;

            if (currentAd != null && nativeHandler != null) {
                nativeHandler.setAdListener(new AdLoadListener(requestTime));
                callback.onAdLoaded(currentAd.campaigns, currentAd.index);
            }
        }
        return bind;
    }

    /**
     * Only the first campaign's image is checked.
     */
    public boolean isAdImageCached(CampaignBatch campaignBatch) {


        if (campaignBatch != null && campaignBatch.campaigns != null && campaignBatch.campaigns.size() != 0) {
            Campaign item = campaignBatch.campaigns.get(0);

            return item != null && isImageCached(item.getImageUrl());
        } else {
            return false;
        }
    }


    /**
     * 重置缓存状态
     *
     * @return true:保留现有缓存, false:已重置
     */
    public boolean resetStatus(boolean forceReload) {
        boolean result;
        // Keeps the cache only when forceReload is set, the request is younger than 10 minutes
        // (600000 ms), batches exist and none has been consumed. The callback is kept too in that
        // case.
        if (forceReload && System.currentTimeMillis() - requestTime < reloadIntervalMillis * 10 && campaignGroups.size() > 0 && dataIndex == -1) {
            //没有消耗,可尝试重用广告内容
            Log.e("test", "mobvistacache resetstatus return true");
            result = true;
        } else {
            loading = false;
            // Zeroing requestTime makes an in-flight listener's id stop matching, so its late
            // results are ignored, and it lets the next startLoad pass its interval check.
            requestTime = 0;
            adCallback = null;
            campaignGroups.clear();
            dataIndex = -1;
            groupShowCount = 0;
            currentAd = null;
            result = false;
            Log.e("test", "mobvistacache resetstatus return false");
        }
        return result;
    }


    /**
     * 获取命中缓存的图片 ,返回图片文件地址
     *
     * @param imgUrl
     * @return 图片文件地址
     */
    public String getCachedImagePath(String imgUrl) {
        String resultPath = null;
        if (!TextUtils.isEmpty(imgUrl)) {
            String tempPath = AdvConfigManager.getInstance().getImageDownloader().getDownloadedImageCachePath(context, imgUrl);

            if (!TextUtils.isEmpty(tempPath)) {
                resultPath = tempPath;
            }
        }
        return resultPath;
    }


    /**
     * 获取下一条广告(单独接口)
     */
    public CampaignBatch fetchAd() {
        // When nothing is cached, switchAdCallback(null) drops the callback and may start a load.
        // The last batch handed out, possibly null or a repeat, is returned meanwhile.
        CampaignBatch nextCachedCampaign = pollAd();
        if (nextCachedCampaign == null) {
            switchAdCallback(null);
            return currentAd;
        } else {
            return nextCachedCampaign;
        }
    }


    /**
     * 读取Campaign图片到内存与磁盘
     */
    public void preloadCampaigns(CampaignBatch campaigns) {
        if (campaigns != null) {
            List<Campaign> campaignList = campaigns.campaigns;
            for (Campaign item : campaignList) {
                preloadCampaign(item, null);
            }
        }
    }


    /**
     * The callback is replaced even when null. A usable cached batch is delivered and true is
     * returned. Otherwise the result of startLoad is returned, which is false while a recent load
     * is still in flight.
     */
    public boolean switchAdCallback(AdCallback callback) {
        logMessage("changed ad");
        CampaignBatch targetCampaign = null;
        boolean result = true;
        adCallback = callback;

        ensureNativeHandler();

        boolean shouldLoad = needsLoad();

        if (!shouldLoad) {
            targetCampaign = nextCachedAd();
        }

        if (shouldLoad || targetCampaign == null) {
            logMessage("load1");
            result = startLoad();
        } else {
            deliverAd(targetCampaign);
            logMessage("nextCachedCampaign1");
        }
        return result;

    }

    /**
     * Checks in order: no batches; the last batch used up; cache older than getCacheTimeMillis
     * since the last successful load; and the cursor on the last batch with showings left.
     * Example: one batch with dataIndex 0 and count 1 still returns true, so the last batch is
     * never repeated through pollAd. Math.abs also treats a clock moved backwards as expired.
     */
    public boolean needsLoad() {
        boolean result = true;
        // 判断当前的campaign队列是否还有数据,没有就加载新数据
        if (campaignGroups == null || campaignGroups.isEmpty()) {
            Log.e("test", "mCampaignListNew为空");
        } else if (groupShowCount >= adConfig.getAdsPerGroup() && dataIndex + 1 >= campaignGroups.size()) {
            Log.e("test", "需要加载mDataIndex:" + dataIndex + "  mCampaignListNew.size():" + campaignGroups.size());
        } else if (Math.abs(System.currentTimeMillis() - lastLoadTime) > adConfig.getCacheTimeMillis()) {
            Log.e("test", "需要加载过期了");
        } else if (groupShowCount < adConfig.getAdsPerGroup() && dataIndex + 1 >= campaignGroups.size()) {
            Log.e("test", "需要加载:mDataIndex序号不对");
        } else {
            Log.e("test", "不需要加载");
            result = false;
        }
        return result;
    }


    public boolean isLoading() {
        return loading;
    }

    /**
     * Asks the SDK to preload with preloadParams. The outcome is not reported, and the method
     * always returns true.
     */
    public boolean preloadNative() {
        MobVistaSDKFactory.getMobVistaSDK().preload(preloadParams);
        return true;
    }


    /**
     * Detaches both listeners before releasing the handler so no further callbacks touch this
     * cache, then does a full reset, since false always resets.
     */
    public void release() {
        logMessage("release cache");
        if (nativeHandler != null) {
            nativeHandler.setTrackingListener(null);
            nativeHandler.setAdListener(null);
            nativeHandler.release();
            nativeHandler = null;
        }
        if (trackingListener != null) {
            trackingListener.clearOverlay();
            trackingListener = null;
        }
        resetStatus(false);
    }


    /**
     * Shows an AdLoadingView over the container while a click redirects, sized to the container's
     * measured size. A view that is not a ViewGroup leaves container null, and every event then
     * does nothing.
     */
    private class LoadingOverlayTracker implements MvNativeHandler.NativeTrackingListener {
        private Context context;
        private View loadingView = null;
        private ViewGroup container;


        public LoadingOverlayTracker(Context context, View view) {
            this.context = context;
            if (view instanceof ViewGroup) {
                container = (ViewGroup) view;
            }
        }

        /**
         * Also drops the container and context, so the tracker does nothing from then on.
         */
        public void clearOverlay() {
            if (container != null && loadingView != null) {
                container.removeView(loadingView);
                loadingView = null;
            }
            container = null;
            context = null;
        }


        @Override
        public void onDismissLoading(Campaign arg0) {

        }

        @Override
        public void onDownloadFinish(Campaign arg0) {

        }

        @Override
        public void onDownloadProgress(int arg0) {

        }

        @Override
        public void onDownloadStart(Campaign arg0) {

        }

        @Override
        public void onFinishRedirection(Campaign arg0, String arg1) {
            Log.e("test", "onFinishRedirection");
            if (container != null && loadingView != null) {
                container.removeView(loadingView);
                loadingView = null;
            }
        }

        @Override
        public boolean onInterceptDefaultLoadingDialog() {
            return false;
        }

        @Override
        public void onRedirectionFailed(Campaign arg0, String arg1) {
            Log.e("test", "onRedirectionFailed");
            if (container != null && loadingView != null) {
                container.removeView(loadingView);
                loadingView = null;
            }
        }

        @Override
        public void onShowLoading(Campaign arg0) {

        }

        @Override
        public void onStartRedirection(Campaign arg0, String arg1) {
            Log.e("test", "onStartRedirection");
            if (container != null) {
                int w, h;
                h = container.getMeasuredHeight();
                w = container.getMeasuredWidth();

                // An unmeasured container, with zero width or height, is dropped, which silences
                // later events for this tracker.
                if (h > 0 && w > 0) {
                    if (loadingView != null) {
                        container.removeView(loadingView);
                        loadingView = null;
                    }
                    loadingView = new AdLoadingView(context);
                    loadingView.setBackgroundColor(1342177280);
                    ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(w, h);
                    container.addView(loadingView, layout);
                } else {
                    container = null;
                }
            }
        }

    }


    /**
     * Ignores load results whose requestId differs from the cache's current requestTime, so only
     * the newest request fills the cache.
     */
    private class AdLoadListener implements MvNativeHandler.NativeAdListener {
        // 如果有多个并发的广告请求, 那么处理就不及时了, 这里使用一个时间戳来保证不会同时处理2个或以上的广告请求的回调
        private long requestId = 0;

        public AdLoadListener(long reqId) {
            requestId = reqId;
        }

        @Override
        public void onAdClick(Campaign campaign) {
            logMessage("onAdClick");

            // Marks the current batch as used up, so the next nextCachedAd moves on or needsLoad
            // asks for a load. The cache listener is called on the SDK's thread, while the
            // callback gets the click through the main handler.
            groupShowCount = adConfig.getAdsPerGroup();
            if (cacheStatusListener != null) {
                cacheStatusListener.onCampaignReported(campaign);
            }
            notifyAdClick(campaign);
        }

        @Override
        public void onAdFramesLoaded(List<Frame> arg0) {

        }

        @Override
        public void onAdLoadError(String arg0) {
            // Clears loading so the next switchAdCallback can retry at once instead of waiting for
            // the one-minute interval.
            if (requestId == requestTime) {
                logMessage("onAdLoadError");
                loading = false;
                if (MobvistaAdManager.RANDOM_GATE) {
                    ElapsedTimer.elapsedSince(adConfig.getUnitId() + "loadData");
                }
                notifyCacheStatus(false);
            }
        }

        @Override
        public void onAdLoaded(List<Campaign> campaigns, int template) {
            // An empty result clears loading but notifies nobody. Batches are appended to the list
            // that startLoad cleared, and if a callback is bound, the first delivery already
            // counts as one showing through nextCachedAd.
            if (requestId == requestTime) {
                loading = false;
                if (campaigns != null && !campaigns.isEmpty()) {
                    addCampaigns(campaigns, template);
                    lastLoadTime = System.currentTimeMillis();
                    Log.e("test", "接收到的广告数:" + campaignGroups.size() + "广告类型：" + (campaignGroups.isEmpty() ? "" : String.valueOf(campaignGroups.get(0).campaigns.get(0).getType())));
                    for (Campaign item : campaigns) {
                        logMessage("接收到的广告:" + item.getAppName());
                    }


                    if (adCallback != null) {
                        CampaignBatch nextCampaignBatch = nextCachedAd();
                        if (nextCampaignBatch != null) {
                            deliverAd(nextCampaignBatch);
                        }
                    }

                    notifyCacheStatus(true);
                }
            }
        }
    }


}
