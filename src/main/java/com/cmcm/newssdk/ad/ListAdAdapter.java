/*
 * Provides native ads for the news list from one shared NativeAdLoader with auto-load turned off.
 * getInstance builds a single process-wide adapter from the first params it receives. The loader's
 * listener signals ready ads through AdPoolReadyEvent and forwards clicks to the SDK listeners.
 * getNativeAd hands out a wrapped ad when one is ready; otherwise it starts a load and returns
 * null for that call.
 */
package com.cmcm.newssdk.ad;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cmcm.ads.base.AdClickEvent;
import com.cmcm.adsdk.loader.NativeAdLoader;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.ad.NewsAdEnums.AdSource;
import com.cmcm.newssdk.event.AdPoolReadyEvent;
import com.cmcm.newssdk.nativead.NativeAdData;
import com.cmcm.newssdk.nativead.NativeAdSource;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.ONewsScenario;

public class ListAdAdapter implements NativeAdSource {
    private static FetchParams currentParams;
    /**
     * Created once by getInstance and never replaced.
     */
    private static ListAdAdapter instance = null;
    private NativeAdLoader adLoader;
    private Context context;
    private boolean initialized = false;
    /**
     * Clicks arrive through this loader listener rather than through per-ad click listeners; the
     * category comes from the static currentParams.
     */
    private NativeAdLoader.Listener adListener = new NativeAdLoader.Listener() {
        @Override
        public void onAdsAvailable() {
            AdPoolReadyEvent adPoolReady = new AdPoolReadyEvent();
            adPoolReady.setAdInPool(true);
            adPoolReady.send();
            DebugLog.log("NewsListPageAdAdapter", " onAdsAvailable ====================");
        }

        @Override
        public void onAdClicked(AdClickEvent baseCMBaseNativeAd) {
            if (NewsSdk.INSTANCE.getOnAdClickListener() != null) {
                NewsSdk.INSTANCE.getOnAdClickListener().OnAdClicked(baseCMBaseNativeAd);
            }
            if (NewsUISdk.INSTANCE.getNewsItemListener() != null) {
                NewsUISdk.INSTANCE.getNewsItemListener().onAdClicked(new NativeAdWrapper(baseCMBaseNativeAd), currentParams.getCategory());
            }
        }
    };

    public static int getPosId() {
        return currentParams != null ? currentParams.getCategory() : 0;
    }

    private NativeAdData wrapAd(@NonNull AdClickEvent ad) {
        return new NativeAdWrapper(ad);
    }

    /**
     * Double-checked locking on the class lock. Params passed after the first call are ignored, so
     * an adapter first created with position 0 stays uninitialized for the life of the process.
     */
    public static ListAdAdapter getInstance(Context context, FetchParams params, Object activity) {
        if (instance == null) {
            synchronized (ListAdAdapter.class) {
                if (instance == null) {
                    instance = new ListAdAdapter(context, params, activity);
                }
            }
        }
        return instance;
    }

    private ListAdAdapter(Context context, FetchParams params, Object activity) {
        if (AdSource.PEGASI == params.getChannel()) {
            this.adLoader = new NativeAdLoader(context, String.valueOf(params.getCategory()), params.getPosition());
            // With auto-load off, this class starts fetches only when getNativeAd finds the pool
            // empty.
            this.adLoader.setAutoLoad(false);
            this.adLoader.setAdListener(this.adListener);
        }
        if (this.adLoader == null || params.getPosition() <= 0) {
            this.initialized = false;
            return;
        }
        currentParams = params;
        this.context = context;
        this.initialized = true;
    }

    @Override
    public NativeAdData getNativeAd(ONewsScenario scenario) {
        NativeAdData result = null;
        if (this.initialized) {
            // A null scenario only changes the log message; both cases take the same path.
            if (scenario == null) {
                DebugLog.log("NewsListPageAdAdapter", "list to preLoad get INativeAd");
            } else {
                DebugLog.log("NewsListPageAdAdapter", "list to get INativeAd");
            }
            if (AdSource.PEGASI == currentParams.getChannel()) {
                AdClickEvent ad = this.adLoader.getAd(false);
                if (ad != null) {
                    result = wrapAd(ad);
                } else {
                    // Empty pool: a load starts and null is returned; onAdsAvailable later sends
                    // AdPoolReadyEvent.
                    this.adLoader.loadAd();
                }
            }
        }
        return result;
    }
}
