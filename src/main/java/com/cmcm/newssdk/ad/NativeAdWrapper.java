/*
 * Adapts a loader-supplied AdClickEvent to the NativeAdData interface used by the news views.
 * Content getters and click wiring delegate to the wrapped ad. The id, icon, placement, extras and
 * listener getters return null or 0, and the URL and tracking setters are empty. recordImpression
 * destroys the wrapped ad, so the wrapper is spent afterwards.
 */
package com.cmcm.newssdk.ad;

import android.view.View;

import com.cmcm.ads.base.AdClickEvent;
import com.cmcm.newssdk.nativead.AdActionListener;
import com.cmcm.newssdk.nativead.NativeAdData;

import java.util.List;
import java.util.Map;

public class NativeAdWrapper implements NativeAdData {

    /**
     * Not checked for null at construction; only isVideo, isClickable and isExpired guard against
     * null, and the other delegating methods dereference it directly.
     */
    private AdClickEvent nativeAd;

    public NativeAdWrapper(AdClickEvent destAd) {
        this.nativeAd = destAd;
    }

    /**
     * Releases the wrapped ad; any delegating call made afterwards acts on a destroyed ad.
     */
    @Override
    public void recordImpression() {
        this.nativeAd.destroy();
    }

    @Override
    public void registerView(View convertView) {
        this.nativeAd.registerViewForInteraction(convertView);
    }

    @Override
    public void registerViewWithParams(View convertView, Map<String, String> params) {
        this.nativeAd.registerViewForInteraction(convertView, params);
    }

    /**
     * Installs a click listener on the wrapped ad that calls listener.onAdEvent on each click; the
     * listener is only captured, so getAdEventListener still returns null.
     */
    @Override
    public void setAdEventListener(final AdActionListener listener) {
        this.nativeAd.setClickListener(new AdClickEvent.ClickListener() {
            @Override
            public void onClick(AdClickEvent baseNativeAd) {
                listener.onAdEvent();
            }
        });
    }

    @Override
    public String getAdId() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public CharSequence getDescription() {
        return this.nativeAd.getAdDescription();
    }

    @Override
    public String getImageUrl() {
        return this.nativeAd.getAdImageUrl();
    }

    @Override
    public String getLandingUrl() {
        return this.nativeAd.getAdLandingUrl();
    }

    @Override
    public void setAdUrl(String url) {

    }

    /**
     * Null-guarded: a wrapper around null reports false here.
     */
    @Override
    public boolean isVideo() {
        return this.nativeAd != null ? this.nativeAd.isVideo() : false;
    }

    @Override
    public boolean isClickable() {
        return this.nativeAd != null ? this.nativeAd.isClickable() : false;
    }

    @Override
    public boolean isExpired() {
        return this.nativeAd != null ? this.nativeAd.isExpired() : false;
    }

    @Override
    public String getSource() {
        return this.nativeAd.getAdSource();
    }

    @Override
    public String getPlacementId() {
        return null;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        return this.nativeAd.getAdImageUrls();
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getAdType() {
        return this.nativeAd.getAdTypeName();
    }

    @Override
    public Object getNativeAdObject() {
        return null;
    }

    @Override
    public void setTrackingParams(Map<String, String> params) {
    }

    @Override
    public AdActionListener getAdEventListener() {
        return null;
    }

    @Override
    public Map<String, String> getExtras() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return this.nativeAd.getAdCallToAction();
    }

    @Override
    public boolean isInstallAd() {
        return this.nativeAd.isInstallAd();
    }
}
