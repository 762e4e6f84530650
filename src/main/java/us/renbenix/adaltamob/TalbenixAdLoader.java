/*
 * Loads ads for one placement through an external SDK, keeps them in an AdvAdCache, and hands them
 * to an ad listener and a status callback on the config's handler. load and loadAd call requestAd
 * only when the cache needs filling. requestAd marks a request in flight and attaches the SDK
 * listener, and a 60-second window keeps a stale pending request from blocking new ones. The SDK
 * listener clears the flag, keeps ads with a cover URL, fills the cache and notifies. An ad counts
 * as ready only once its cover image exists on disk.
 */
package us.renbenix.adaltamob;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.talbenix.sdk.AdException;
import com.talbenix.sdk.AdInfo;
import com.talbenix.sdk.AdListener;
import com.talbenix.sdk.AdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.advconfigdata.Utils.AdvLog;
import us.renbenix.advconfigdata.loader.AdvAdCache;
import us.renbenix.advconfigdata.loader.AdvAdListener;
import us.renbenix.advconfigdata.loader.AdvBaseLoader;
import us.renbenix.advconfigdata.loader.AdvLoadCallback;
import us.renbenix.advconfigdata.loader.AdvLoadConfig;

public class TalbenixAdLoader extends AdvBaseLoader {

    /**
     * Set by loadAd and cleared by resetStatus; posted runnables check it again because it can
     * become null before they run.
     */
    AdvAdListener listener;

    AdvLoadCallback reportCallback;

    /**
     * Sixty seconds; a request still pending after this long stops blocking a new request.
     */
    private final int loadIntervalMs = 60000;

    /**
     * Taken from the config and passed into every AdManager this loader creates.
     */
    private int retryCount = 2;

    private String placementId;

    /**
     * Read by requestAd for the retry window and by resetStatus for its ten-minute keep window.
     */
    private long lastRequestTime = 0;

    private AdListener sdkListener = new AdListener() {
        @Override
        public void onAdClicked(AdInfo ad, String msg) {
            notifyClicked(ad);
        }


        @Override
        public void onAdFailed(AdException error, String msg) {
            // Clearing the flag lets the next load request again at once, and the callback hears
            // of the failure.
            loading.set(false);
            notifyStatus(false);
        }

        @Override
        public void onAdsLoaded(List<AdInfo> list, String msg) {
            loading.set(false);
            // filterValid may hand back null or an empty list unchanged, so the cache receives
            // whatever that returns.
            adCache.put(filterValid(list));
            if (listener != null) {
                AdInfo info = getCurrentAd();
                notifyLoaded(info);
            }
            if (reportCallback != null) {
                notifyStatus(true);
            }

            // Images are fetched ahead of time when either the listener or the callback is
            // missing.
            if (listener == null || reportCallback == null) {
                //如果无事件监听，则需要预先下载图片
                preloadImages();
            }
        }

        // Single-ad results are ignored; only the list callback fills the cache.
        @Override
        public void onAdLoaded(AdInfo ad, String msg) {
        }
    };

    AdvAdCache<AdInfo> adCache;

    AtomicBoolean loading;

    AdManager sdkLoader;

    public TalbenixAdLoader(Context context, AdvLoadConfig config) {
        adCache = new AdvAdCache<>(config);
        loading = new AtomicBoolean(false);
        retryCount = config.getRetryCount();
        sdkLoader = new AdManager(context, config.getPlacementId(), retryCount);
        placementId = config.getPlacementId();
    }

    private void notifyLoaded(final AdInfo info) {
        if (info != null && listener != null) {
            // Delivery goes through the config's handler, so the listener runs on that handler's
            // thread rather than the SDK's.
            adCache.getConfig().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoaded(info, 0);
                    }
                }
            });
        }
    }

    private void notifyStatus(final boolean isReady) {

        AdvLog.Log("gdt:" + toString());
        if (reportCallback != null) {
            // Success or failure reaches the callback on the config's handler.
            adCache.getConfig().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isReady) {
                        reportCallback.onSuccess();
                    } else {
                        reportCallback.onFailed();
                    }
                }
            });
        }
    }

    private void notifyClicked(final AdInfo info) {

        if (info != null && listener != null) {
            adCache.getConfig().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdClicked(info);
                    }
                }
            });
        }
    }

    private void requestAd() {
        if (sdkLoader != null) {
            if (loading.get()) {
                // For example, a request still pending from 70 s ago passes, since 70000 >= 60000,
                // and a new one starts; one from 30 s ago makes this call return.
                if (System.currentTimeMillis() - lastRequestTime >= loadIntervalMs) {
                    // a pending request older than the interval no longer blocks a new one
                } else {
                    return;
                }
            }
            // The flag is set before the listener is attached, so a callback that arrives during
            // the attach clears it rather than having it overwritten.
            loading.set(true);
            lastRequestTime = System.currentTimeMillis();
            sdkLoader.setListener(sdkListener);
        }
    }


    @Override
    public String getImagePath(String url) {
        // Maps an ad image URL to its local download path; an empty URL gives null.
        return TextUtils.isEmpty(url) ? null : AdvConfigManager.getInstance().getDownFilePath(url);
    }

    public List<AdInfo> filterValid(List<AdInfo> ads) {
        // A null or empty list comes back as given. Otherwise a new list keeps only ads with a
        // non-empty cover URL, so three ads, one of which has no cover, become two.
        if (ads != null && ads.size() != 0) {
            List<AdInfo> readyAds = new ArrayList<>();
            for (int i = 0; i < ads.size(); i++) {
                AdInfo ad = ads.get(i);
                AdvLog.Log(ad.getCoverUrl());
                if (!TextUtils.isEmpty(ad.getCoverUrl())) {
                    readyAds.add(ad);
                }
            }
            ads = readyAds;
        }


        return ads;
    }

    @Override
    public void load() {
        // Unlike loadAd, this sets no listener, so results reach only the status callback and
        // image preloading.
        if (adCache.needsLoad()) {
            requestAd();
        }
    }


    public void recreateSdk(Context context) {
        // Replaces the SDK object for the same placement and retry count. The new object gets the
        // SDK listener only on the next requestAd.
        sdkLoader = new AdManager(context, this.placementId, retryCount);
    }

    @Override
    public void loadImage(String url, final AdvDownLoadLisenter lisenter) {
        // Empty URLs and unresolved paths fail with code 0 and an empty message. An existing file
        // succeeds at once; otherwise the downloader reports through the same listener.
        if (TextUtils.isEmpty(url)) {
            lisenter.onLoadFailed(url, 0, "");
            return;
        }
        String fileName = AdvConfigManager.getInstance().getDownFilePath(url);
        if (TextUtils.isEmpty(fileName)) {
            lisenter.onLoadFailed(url, 0, "");
        } else {
            File file = new File(fileName);
            if (file.exists()) {
                lisenter.onLoadSuccess(url, fileName);
            } else {
                AdvConfigManager.getInstance().getImageDownloader().download(url, fileName, lisenter);
            }
        }

    }

    public void bindView(AdInfo ad, View view) {
        // Uses whichever SDK object recreateSdk installed last.
        sdkLoader.registerView(ad, view);
    }

    @Override
    public void loadAd(AdvAdListener adListener) {
        // The listener is replaced first. A cached ad is then delivered through notifyLoaded,
        // which does nothing when the cache has no current ad.
        this.listener = adListener;
        if (adCache.needsLoad()) {
            requestAd();
        } else {
            notifyLoaded(getCurrentAd());
        }
    }


    @Override
    public void setLoadCallback(AdvLoadCallback callback) {
        reportCallback = callback;
    }


    /**
     * True only for a non-null ad with a cover URL whose resolved download path points to an
     * existing file.
     */
    public boolean isImageCached(AdInfo info) {
        if (info != null) {
            String url = info.getCoverUrl();
            if (!TextUtils.isEmpty(url)) {
                String path = AdvConfigManager.getInstance().getDownFilePath(url);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        return true;
                    }
                }
            }

        }
        return false;
    }


    @Override
    public boolean isAdReady(Object obj) {
        // A null object gives false, and an object that is not an AdInfo throws
        // ClassCastException.
        return isImageCached((AdInfo) obj);
    }


    public boolean resetStatus(boolean recached) {
        // State is kept only when recached is requested, the last request is under 600000 ms old,
        // the cache holds ads and its show index is -1. For example, a request 5 minutes ago with
        // 3 cached ads and index -1 returns true with nothing changed.
        if (recached && System.currentTimeMillis() - lastRequestTime < 10 * 60 * 1000 && adCache.size() > 0 && adCache.getShowIndex() == -1) {
            AdvLog.Log("gdt resetstatus return true");
            return true;
        } else {
            // Otherwise the flag, the listener and the cache are cleared, while the status
            // callback is kept.
            loading.set(false);
            listener = null;
            adCache.clear();
            AdvLog.Log("gdt resetstatus return false");
            return false;
        }

    }

    public AdInfo getCurrentAd() {
        return adCache.getCurrent();
    }

    public AdInfo getNextAd() {
        return adCache.getNext();
    }

    @Override
    public void reset() {
        // Passing false always takes the clearing branch.
        resetStatus(false);
    }

    @Override
    public Object obtainNextAd() {
        return getNextAd();
    }


    @Override
    public Object obtainCurrentAd() {
        return getCurrentAd();
    }

    public void preloadImages() {
        // Downloads the cover and icon of the cache's preload ad when their files are missing,
        // with no listener. An empty cover URL still lets the icon load, but a cover path that
        // can't be resolved returns before the icon.
        AdInfo info = adCache.getPreloadAd();
        if (info != null) {
            String adaction = info.getCoverUrl();
            String tmp = info.getIconUrl();
            if (!TextUtils.isEmpty(adaction)) {
                String fileName = AdvConfigManager.getInstance().getDownFilePath(adaction);
                if (!TextUtils.isEmpty(fileName)) {
                    File file = new File(fileName);
                    if (!file.exists()) {
                        AdvConfigManager.getInstance().getImageDownloader().download(adaction, fileName, null);
                    }
                } else {
                    return;
                }

            }
            if (!TextUtils.isEmpty(tmp)) {
                String fileName = AdvConfigManager.getInstance().getDownFilePath(tmp);
                if (!TextUtils.isEmpty(fileName)) {
                    File file = new File(fileName);
                    if (!file.exists()) {
                        AdvConfigManager.getInstance().getImageDownloader().download(tmp, fileName, null);
                    }
                }
            }
        }


    }


}
