/*
 * Loads native ads from the com.facebook.ads library one request at a time and queues each loaded
 * ad, wrapped with the shared AdsItem, in the inherited ads list. load reports success at once
 * when an ad is already queued. Otherwise it starts a request unless one is in flight or the last
 * one began within 30 seconds. The inner listener clears the loading flag on each result, reports
 * outcomes under the item's loadSDK code, and on a click sends a click report and forwards the ad.
 * The context is held weakly, so requests and click reports are skipped once it is gone.
 */
package us.renbenix.advsdk.b;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.lang.ref.WeakReference;

import us.renbenix.advsdk.Bean.AdsItem;
import us.renbenix.advsdk.api.AdInfo;
import us.renbenix.advsdk.api.AdSource;
import us.renbenix.advsdk.utils.AdsLog;
import us.renbenix.advsdk.network.AdShowReportTask;
import us.renbenix.advsdk.a.AdListener;

public class FacebookAdLoader extends AdSource<NativeAdItem> {
    private AdsItem adsItem;
    private String placementId;
    /**
     * Time in milliseconds when the last request started; 0 lets the first load through at once.
     */
    private long lastRequestTime = 0;
    private WeakReference<Context> contextRef2;
    public FacebookAdLoader(Context context, AdsItem adsItem, String placementId, AdListener adRequestParams) {
        super(context, adRequestParams);
        this.adsItem = adsItem;
        this.placementId = placementId;
        contextRef2 = new WeakReference<Context>(context);
    }

    @Override
    public void load() {

        // A queued ad is reported without a new request. With no listener set, the code falls
        // through to the request path even when ads are queued.
        if (ads.size() > 0 && adRequestParams != null) {
            adRequestParams.onLoadSuccess(adsItem.loadSDK);
        }
        else {
            if (loading) {
                AdsLog.log("FB:is requesting");
            }
            else if (System.currentTimeMillis() - lastRequestTime > 30000L) {
                lastRequestTime = System.currentTimeMillis();
                loading = true;
                AdsLog.log("FB:start load");
                if (contextRef2.get() == null) {
                    AdsLog.log("facebook request context is null");
                } else {
                    NativeAd nativeAd = new NativeAd(contextRef2.get(), placementId);
                    nativeAd.setAdListener(new FbAdListener());
                    // Initiate a request to load an ad.
                    nativeAd.loadAd();
                }
            }
            else {
                AdsLog.log("FB: request space must bigger than 30s");
            }
        }
    }

    @Override
    public boolean isLoaded() {
        return loading;
    }

    @Override
    public AdInfo getAd() {
        return ads.size() > 0 ? ads.remove(0) : null;
    }

    @Override
    public int getAdCount() {
        return ads == null ? 0 : ads.size();
    }

    private class FbAdListener implements NativeAdListener {

        @Override
        public void onAdClicked(Ad ad) {
            // The report and the callback each get a fresh NativeAdItem wrapping the clicked ad
            // and the shared item. If the listener or the context is missing, the click is only
            // logged.
            if (adRequestParams != null && contextRef2.get() != null) {
                NativeAd nativeAd = (NativeAd)ad;
                // 广告点击上报
                new AdShowReportTask(contextRef2.get(), adsItem.click, new NativeAdItem(adsItem, nativeAd)).execute();
                adRequestParams.onAdClicked(new NativeAdItem(adsItem, (NativeAd)ad));
            }
            else {
                AdsLog.log("fb click context isnull");
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {

            loading = false;
            NativeAd nativeAd = (NativeAd)ad;
            AdsLog.log("FB success:"+nativeAd.getAdHeadline());
            // Appended at the end, so getAd returns ads in load order.
            ads.add(new NativeAdItem(adsItem, nativeAd));
            if (adRequestParams != null) {
                adRequestParams.onLoadSuccess(adsItem.loadSDK);
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            // Clears the flag, so the next load can request again once 30 seconds have passed
            // since the failed request started.
            loading = false;
            AdsLog.log("FB error:"+error.getErrorMessage());
            adRequestParams.onLoadFailed(adsItem.loadSDK, error.getErrorMessage());
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }
}
