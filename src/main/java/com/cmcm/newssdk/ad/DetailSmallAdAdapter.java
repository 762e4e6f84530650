/*
 * Supplies a native ad for the small detail slot and overrides only the linear bind, which adds a
 * small ad view with a divider. It follows DetailAdAdapter's flow, but keeps a single displayAd
 * field and reports readiness through AdPoolReadyEventAlt. The constructor builds a loader only
 * for the PEGASI channel and sets the initialized flag only when a loader exists and the position
 * is positive; each instance method checks that flag. A bind takes a ready ad or starts a load,
 * and destroy releases the ad that was shown.
 */
package com.cmcm.newssdk.ad;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcm.ads.base.AdClickEvent;
import com.cmcm.adsdk.loader.NativeAdLoader;
import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.NewsUISdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.NewsAdEnums.AdSource;
import com.cmcm.newssdk.event.AdPoolReadyEventAlt;
import com.cmcm.newssdk.nativead.AdActionListener;
import com.cmcm.newssdk.nativead.NativeAdData;
import com.cmcm.newssdk.nativead.NativeAdManager;
import com.cmcm.newssdk.nativead.NativeAdProvider;
import com.cmcm.newssdk.onews.flags.DebugLog;

import java.util.Map;

public class DetailSmallAdAdapter extends NativeAdProvider {
    /**
     * Static and separate from DetailAdAdapter's field; each initialized instance overwrites it,
     * and getPosId and clickListener read the latest value.
     */
    private static FetchParams currentParams;
    private Context context;
    private NativeAdLoader adLoader;
    private boolean initialized = false;
    /**
     * Ad shown by the last successful bind; destroy records its impression and releases it.
     */
    private NativeAdData displayAd;
    private AdClickEvent nativeAd;
    private AdActionListener displayType;
    /**
     * Sends AdPoolReadyEventAlt with adInPool set to true when the loader has ads ready.
     */
    private NativeAdLoader.Listener loadListener = new NativeAdLoader.Listener() {
        @Override
        public void onAdsAvailable() {
            AdPoolReadyEventAlt adPoolReady = new AdPoolReadyEventAlt();
            adPoolReady.setAdInPool(true);
            adPoolReady.send();
            DebugLog.log("NewsDetailPageAdAdapter", " onAdLoaded ====================");
        }

        @Override
        public void onAdClicked(AdClickEvent baseCMBaseNativeAd) {
        }
    };
    /**
     * Forwards clicks on a registered ad to the NewsSdk and NewsUISdk listeners when they are
     * present, using the category from the shared params.
     */
    private AdClickEvent.ClickListener clickListener = new AdClickEvent.ClickListener() {
        @Override
        public void onClick(AdClickEvent baseNativeAd) {
            if (DetailSmallAdAdapter.this.initialized && baseNativeAd != null) {
                if (NewsSdk.INSTANCE.getOnAdClickListener() != null) {
                    NewsSdk.INSTANCE.getOnAdClickListener().OnAdClicked(baseNativeAd);
                }
                if (NewsUISdk.INSTANCE.getNewsItemListener() != null) {
                    NewsUISdk.INSTANCE.getNewsItemListener().onAdClicked(new NativeAdWrapper(baseNativeAd), currentParams.getCategory());
                }
            }
        }
    };
    private AdClickEvent.ImpressionListener impressionListener = new AdClickEvent.ImpressionListener() {
        @Override
        public void onImpression() {
            if (!DetailSmallAdAdapter.this.initialized || DetailSmallAdAdapter.this.nativeAd == null) {
            }
        }
    };

    public static int getPosId() {
        return currentParams != null ? currentParams.getCategory() : 0;
    }

    /**
     * Initialized only for the PEGASI channel with a positive position; otherwise currentParams
     * and context stay unset.
     */
    public DetailSmallAdAdapter(Context context, FetchParams params, Object activity) {
        if (AdSource.PEGASI == params.getChannel()) {
            this.adLoader = new NativeAdLoader(context, String.valueOf(params.getCategory()), params.getPosition());
            this.adLoader.setAdListener(this.loadListener);
        }
        if (this.adLoader == null || params.getPosition() <= 0) {
            this.initialized = false;
            return;
        }
        this.initialized = true;
        currentParams = params;
        this.context = context;
    }

    @Override
    public void bindToLinearLayout(LinearLayout mLinearLayout, Map<String, String> params) {
        if (this.initialized) {
            DebugLog.log("NewsDetailPageAdAdapter", " NewsDetailPageAdAdapter appendAdView");
            this.displayAd = null;
            AdClickEvent destAd = null;
            if (AdSource.PEGASI == currentParams.getChannel()) {
                destAd = this.adLoader.getAd(false);
                // No ad is ready, so a load starts and this call adds no view.
                if (destAd == null) {
                    this.adLoader.loadAd();
                } else {
                    this.displayAd = new NativeAdWrapper(destAd);
                }
                DebugLog.log("NewsDetailPageAdAdapter", "destAd is null =" + destAd);
            }
            if (this.displayAd != null) {
                View finalView = NativeAdManager.createSmallAdView(this.displayAd, this.displayAd.getImageUrl(), this.displayAd.getDescription().toString(), this.displayAd.getSource(), 0);
                DebugLog.log("NewsDetailPageAdAdapter", "registerViewForInteraction_withExtraReportParams, params =" + params);
                // Registers the new view with the loader's ad so that its clicks and impressions
                // reach this adapter's listeners.
                if (!(AdSource.PEGASI != currentParams.channel || destAd == null)) {
                    destAd.registerViewForInteraction(finalView, params);
                    destAd.setImpressionListener(this.impressionListener);
                    destAd.setClickListener(this.clickListener);
                }
                if (mLinearLayout != null) {
                    // Match-parent width and wrap-content height, with the detail padding
                    // dimension on both sides.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    this.displayAd.getAdType();
                    lp.setMargins(this.context.getResources().getDimensionPixelSize(R.dimen.onews_native_ad_detail_padding), 0, this.context.getResources().getDimensionPixelSize(R.dimen.onews_native_ad_detail_padding), 0);
                    mLinearLayout.addView(finalView, lp);
                    if (finalView != null) {
                        mLinearLayout.addView(View.inflate(NewsSdk.INSTAMCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null));
                    }
                    // Stamps the container with the bind time in milliseconds.
                    mLinearLayout.setTag(Long.valueOf(System.currentTimeMillis()));
                    return;
                }
                return;
            }
            return;
        }
        DebugLog.log("NewsDetailPageAdAdapter", " appendAdView enter, but not Initialized");
    }

    @Override
    public void destroy() {
        // Does nothing until initialized; recordImpression on the wrapper destroys the loader ad,
        // and clearing the field makes a second call a no-op.
        if (this.initialized) {
            if (this.displayAd != null) {
                this.displayAd.recordImpression();
                this.displayAd = null;
            }
            if (this.nativeAd != null) {
                this.nativeAd.destroy();
                this.nativeAd = null;
            }
        }
    }

    /**
     * Starts a fetch on the loader so a later bind finds an ad ready; this applies only to an
     * initialized PEGASI adapter.
     */
    public void preLoad() {
        if (this.initialized) {
            DebugLog.log("NewsDetailPageAdAdapter", " NewsDetailPageAdAdapter preLoad");
            if (AdSource.PEGASI == currentParams.getChannel()) {
                this.adLoader.loadAd();
                return;
            }
            return;
        }
        DebugLog.log("NewsDetailPageAdAdapter", " loadAd enter, but not Initialized");
    }
}
