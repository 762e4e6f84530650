/*
 * Supplies a native ad for the article detail page and inflates it into a linear or relative
 * container. The constructor creates a NativeAdLoader only for the PEGASI channel, and it marks
 * the adapter usable only when a loader exists and the position is positive; each instance method
 * checks that flag first. Each bind call takes one ad from the loader, or starts a load when none
 * is ready, then builds a small or big ad view, registers it with the ad for clicks and
 * impressions, and adds it to the container. The loader's availability callback sends an
 * AdPoolReadyEventSub, and clicks are forwarded to the SDK-wide listeners.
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
import com.cmcm.newssdk.event.AdPoolReadyEventSub;
import com.cmcm.newssdk.nativead.AdActionListener;
import com.cmcm.newssdk.nativead.NativeAdData;
import com.cmcm.newssdk.nativead.NativeAdManager;
import com.cmcm.newssdk.nativead.NativeAdProvider;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.util.DensityUtil;

import java.util.Map;

public class DetailAdAdapter extends NativeAdProvider {
    /**
     * Static, so it is shared by every instance: each successfully built adapter overwrites it,
     * and getPosId and clickListener read whichever params were stored last.
     */
    private static FetchParams currentParams;
    private Context context;
    private NativeAdLoader adLoader;
    /**
     * Set only by the constructor; while false, the bind, preLoad and destroy calls add, load and
     * release nothing.
     */
    private boolean initialized = false;
    /**
     * Ad shown by bindToRelativeLayout; destroy releases it.
     */
    private NativeAdData displayAd;
    /**
     * Ad shown by bindToLinearLayout; it is cleared at the start of each linear bind.
     */
    private NativeAdData pendingAd;
    private AdClickEvent nativeAd;
    private AdActionListener displayType;
    /**
     * Sends AdPoolReadyEventSub with adInPool set to true once the loader holds ads; a bind made
     * earlier while the pool was empty added no view.
     */
    private NativeAdLoader.Listener loadListener = new NativeAdLoader.Listener() {
        @Override
        public void onAdsAvailable() {
            AdPoolReadyEventSub adPoolReady = new AdPoolReadyEventSub();
            adPoolReady.setAdInPool(true);
            adPoolReady.send();
            DebugLog.log("NewsDetailPageAdAdapter", " onAdLoaded ====================");
        }

        @Override
        public void onAdClicked(AdClickEvent baseCMBaseNativeAd) {
        }
    };
    /**
     * Set on each registered ad. It forwards a click to the NewsSdk click listener and to the
     * NewsUISdk item listener, each only if one is registered, passing a new wrapper and the
     * category from the shared currentParams. Clicks are ignored while uninitialized or when the
     * ad is null.
     */
    private AdClickEvent.ClickListener clickListener = new AdClickEvent.ClickListener() {
        @Override
        public void onClick(AdClickEvent baseNativeAd) {
            if (DetailAdAdapter.this.initialized && baseNativeAd != null) {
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
            if (!DetailAdAdapter.this.initialized || DetailAdAdapter.this.nativeAd == null) {
            }
        }
    };

    /**
     * Returns the category of the last initialized adapter's params, or 0 if none has been
     * initialized yet.
     */
    public static int getPosId() {
        return currentParams != null ? currentParams.getCategory() : 0;
    }

    /**
     * Example: a PEGASI channel with position 0 still builds a loader but leaves initialized
     * false, and it stores neither currentParams nor context. A non-PEGASI channel builds no
     * loader and ends the same way.
     */
    public DetailAdAdapter(Context context, FetchParams params, Object activity) {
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
            this.pendingAd = null;
            AdClickEvent destAd = null;
            if (AdSource.PEGASI == currentParams.getChannel()) {
                destAd = this.adLoader.getAd(false);
                // An empty pool starts a load and leaves pendingAd null, so this call adds no
                // view; a later bind can pick up the loaded ad.
                if (destAd == null) {
                    this.adLoader.loadAd();
                } else {
                    this.pendingAd = new NativeAdWrapper(destAd);
                }
                DebugLog.log("NewsDetailPageAdAdapter", "destAd is null =" + destAd);
            }
            if (this.pendingAd != null) {
                View finalView = NativeAdManager.createSmallAdView(this.pendingAd, this.pendingAd.getImageUrl(), this.pendingAd.getDescription().toString(), this.pendingAd.getSource(), 0);
                DebugLog.log("NewsDetailPageAdAdapter", "registerViewForInteraction_withExtraReportParams, params =" + params);
                // Registration happens only for the PEGASI channel with a real loader ad, so
                // clicks and impressions on this exact view reach clickListener and
                // impressionListener.
                if (!(AdSource.PEGASI != currentParams.channel || destAd == null)) {
                    destAd.registerViewForInteraction(finalView, params);
                    destAd.setImpressionListener(this.impressionListener);
                    destAd.setClickListener(this.clickListener);
                }
                if (mLinearLayout != null) {
                    // Full width (-1 is MATCH_PARENT) and wrapped height (-2 is WRAP_CONTENT),
                    // with the detail padding dimension as the left and right margins.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
                    this.pendingAd.getAdType();
                    lp.setMargins(this.context.getResources().getDimensionPixelSize(R.dimen.onews_native_ad_detail_padding), 0, this.context.getResources().getDimensionPixelSize(R.dimen.onews_native_ad_detail_padding), 0);
                    mLinearLayout.addView(finalView, lp);
                    if (finalView != null) {
                        // A list divider view is appended after the ad.
                        mLinearLayout.addView(View.inflate(NewsSdk.INSTAMCE.getAppContext(), R.layout.onews_fragment_related_news_list_divider, null));
                    }
                    // Tags the container with the time the ad was added, in milliseconds.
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
    public void bindToRelativeLayout(RelativeLayout pRelativeLayout, Map<String, String> params) {
        if (this.initialized) {
            DebugLog.log("NewsDetailPageAdAdapter", " NewsDetailPageAdAdapter appendAdView");
            this.displayAd = null;
            AdClickEvent destAd = null;
            if (AdSource.PEGASI == currentParams.getChannel()) {
                destAd = this.adLoader.getAd(false);
                if (destAd == null) {
                    this.adLoader.loadAd();
                } else {
                    this.displayAd = new NativeAdWrapper(destAd);
                }
                DebugLog.log("NewsDetailPageAdAdapter", "destAd is null =" + destAd);
            }
            if (this.displayAd != null) {
                // The relative container gets the big ad view, while the linear container gets the
                // small one.
                View finalView = NativeAdManager.createBigAdView(this.displayAd, this.displayAd.getImageUrl(), this.displayAd.getDescription().toString(), this.displayAd.getSource());
                DebugLog.log("NewsDetailPageAdAdapter", "registerViewForInteraction_withExtraReportParams, params =" + params);
                if (!(AdSource.PEGASI != currentParams.channel || destAd == null)) {
                    destAd.registerViewForInteraction(finalView, params);
                    destAd.setImpressionListener(this.impressionListener);
                    destAd.setClickListener(this.clickListener);
                }
                if (pRelativeLayout != null) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, -2);
                    this.displayAd.getAdType();
                    // Uses fixed 17 dp side margins converted to pixels, instead of the dimension
                    // resource used for the linear layout.
                    lp.setMargins(DensityUtil.dpToPx(17), 0, DensityUtil.dpToPx(17), 0);
                    pRelativeLayout.addView(finalView, lp);
                    pRelativeLayout.setTag(Long.valueOf(System.currentTimeMillis()));
                    return;
                }
                return;
            }
            return;
        }
        DebugLog.log("NewsDetailPageAdAdapter", " appendAdView enter, but not Initialized");
    }

    /**
     * Called through NativeAdManager.destroyRelativeAd / destroyLinearAd. For a NativeAdWrapper,
     * recordImpression destroys the wrapped ad, so the bound ad cannot be shown again after this.
     */
    @Override
    public void destroy() {
        // Does nothing while uninitialized; both fields are set to null, so a second call finds
        // nothing to release.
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
     * Starts a loader fetch ahead of binding so a later bind can find an ad ready; this applies
     * only to an initialized PEGASI adapter.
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
