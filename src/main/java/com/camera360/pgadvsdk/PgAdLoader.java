package com.camera360.pgadvsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.advconfigdata.callback.AdvLoadCallback;
import us.renbenix.advsdk.Bean.AdsItem;
import us.renbenix.advsdk.Bean.BaseBean;
import us.renbenix.advsdk.a.AdListener;
import us.renbenix.advsdk.a.AdsItemLoader;
import us.renbenix.advsdk.api.AdInfo;
import us.renbenix.advsdk.api.AdSource;
import us.renbenix.advsdk.b.FacebookAdLoader;
import us.renbenix.advsdk.network.AdServerConfig;
import us.renbenix.advsdk.network.AdsReporter;
import us.renbenix.advsdk.network.ResponseCallback;
import us.renbenix.advsdk.utils.AdsLog;

/**
 * Loads the ads of one placement: asks the ad server for its AdsItems, serves the self-served ones
 * (AdsItemLoader) or else the first Facebook one (FacebookAdLoader), and caches their images.
 */
public class PgAdLoader implements AdListener {
    private final Context context;
    private final String serverUrl;
    private final String placementId;
    private final List<AdsItem> items = new ArrayList<AdsItem>();
    private AdSource<?> source;
    private AdvLoadCallback<AdInfo> callback;
    private AdInfo cachedAd;

    /** The ad server's answer: the placement's ads. */
    public static class AdsResponse extends BaseBean {
        public List<AdsItem> data;
    }

    PgAdLoader(Context context, String serverUrl, String placementId) {
        this.context = context;
        this.serverUrl = serverUrl;
        this.placementId = placementId;
    }

    /** Serves the next ad already loaded, else asks the ad server. */
    public void requestAd(AdvLoadCallback<AdInfo> callback) {
        this.callback = callback;
        if (source != null && source.getAdCount() > 0) {
            source.load();
            return;
        }
        if (TextUtils.isEmpty(serverUrl)) {
            onLoadFailed(-1, "no ad server");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("placementId", placementId);
        AdsReporter.getInstance().get(serverUrl + AdServerConfig.ADS_PATH, params,
                new ResponseCallback<AdsResponse>(AdsResponse.class) {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        onLoadFailed(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(AdsResponse result) {
                        onAdsReceived(result == null || result.data == null ? new ArrayList<AdsItem>() : result.data);
                    }
                });
    }

    private void onAdsReceived(List<AdsItem> received) {
        items.clear();
        items.addAll(received);
        AdsItem network = null;
        boolean selfServed = false;
        for (AdsItem item : received) {
            if (item.loadSDK == 0) {
                selfServed = true;
            } else if (network == null && item.loadSDK == 1) {
                network = item;
            }
        }
        if (selfServed) {
            source = new AdsItemLoader(context, this, received);
        } else if (network != null) {
            source = new FacebookAdLoader(context, network, network.placementId, this);
        } else {
            source = null;
            onLoadFailed(-1, "no ads");
            return;
        }
        source.load();
    }

    @Override
    public void onLoadSuccess(int loadSdk) {
        AdInfo ad = source == null ? null : source.getAd();
        if (ad == null) {
            onLoadFailed(loadSdk, "no ad");
            return;
        }
        cachedAd = ad;
        if (callback != null) {
            callback.onAdLoaded(ad, loadSdk);
        }
    }

    @Override
    public void onLoadFailed(int loadSdk, String error) {
        AdsLog.log("pg ad failed: " + error);
        if (callback != null) {
            callback.onAdFailed(error);
        }
    }

    @Override
    public void onAdClicked(AdInfo ad) {
        if (callback != null) {
            callback.onAdClicked(ad);
        }
    }

    @Override
    public void onAdClickStarted(AdInfo ad, View view) {
    }

    @Override
    public void onAdClickFinished(AdInfo ad, View view) {
    }

    /** The last ad loaded. */
    public AdInfo getCachedAd() {
        return cachedAd;
    }

    public String getImagePath(String url) {
        return TextUtils.isEmpty(url) ? null : AdvConfigManager.getInstance().getDownFilePath(url);
    }

    public boolean isImageCached(AdInfo ad) {
        String path = ad == null ? null : getImagePath(ad.getImageUrl());
        return path != null && new File(path).exists();
    }

    public void loadImage(String url, AdvDownLoadLisenter listener) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadFailed(url, 0, "no image");
            }
            return;
        }
        AdvConfigManager.getInstance().loadImage(url, listener);
    }

    /** Fetches the images of the placement's ads ahead of their showing. */
    public void preloadImages() {
        for (AdsItem item : items) {
            if (item.image != null && !TextUtils.isEmpty(item.image.url)) {
                AdvConfigManager.getInstance().loadImage(item.image.url, null);
            }
        }
    }

    /** The id of the view inside an ad's layout that shows its image; this loader makes no views, so it keeps none. */
    public void setImageLayoutId(int id) {
    }

    public void release() {
        callback = null;
    }
}
