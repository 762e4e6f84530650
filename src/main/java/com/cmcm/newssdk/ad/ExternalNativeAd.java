/*
 * Holds an ad whose content is filled through setters and read back through the NativeAdData
 * getters. The constructor fixes the position id, source name and report tag, and the other fields
 * stay unset until their setters run. Several getters return values stored under other names, and
 * several return constants, so callers get only what was explicitly set.
 */
package com.cmcm.newssdk.ad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.cmcm.newssdk.nativead.AdActionListener;
import com.cmcm.newssdk.nativead.NativeAdData;
import com.cmcm.newssdk.onews.flags.DebugLog;

import java.util.List;
import java.util.Map;

public class ExternalNativeAd implements NativeAdData {
    private String actionUrl;
    private String body;
    private String clickUrl;
    /**
     * Set to true by either register method, not by an actual click.
     */
    protected boolean clicked;
    private Context context;
    private AdActionListener clickListener;
    private Object extra;
    private String imageUrl;
    private String posId;
    private Map<String, String> reportParams;
    private String iconUrl;
    /**
     * Boxed so that an unset rating stays null; see getRating.
     */
    private Double rating;
    private String reportTag;
    private String sourceName;
    private String title;

    public ExternalNativeAd(@NonNull Context context, @NonNull String posId, @NonNull String sourceName, String reportTag) {
        this.context = context;
        this.posId = posId;
        this.sourceName = sourceName;
        this.reportTag = reportTag;
    }

    /**
     * Empty, so recording an impression has no effect on this ad.
     */
    @Override
    public void recordImpression() {
    }

    public void setRating(double rate) {
        this.rating = Double.valueOf(rate);
    }

    /**
     * Keeps no reference to the view; the only effect is setting clicked.
     */
    @Override
    public void registerView(View convertView) {
        this.clicked = true;
    }

    @Override
    public void registerViewWithParams(View convertView, Map<String, String> params) {
        this.clicked = true;
    }

    @Override
    public void setAdEventListener(AdActionListener listener) {
        this.clickListener = listener;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    /**
     * The URL stored here is returned by both getLandingUrl and getCallToAction.
     */
    @Override
    public void setAdUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    @Override
    public void setTrackingParams(Map<String, String> params) {
        this.reportParams = params;
    }

    /**
     * Returns the position id given to the constructor.
     */
    @Override
    public String getAdId() {
        return this.posId;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public CharSequence getDescription() {
        return this.body;
    }

    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    @Override
    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String getLandingUrl() {
        return this.clickUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /**
     * True whenever a non-empty image URL is set, and isClickable returns the opposite: an ad with
     * an image URL reports itself as a video and as not clickable.
     */
    @Override
    public boolean isVideo() {
        return !TextUtils.isEmpty(getImageUrl());
    }

    @Override
    public boolean isClickable() {
        return !isVideo();
    }

    @Override
    public boolean isExpired() {
        return false;
    }

    @Override
    public String getSource() {
        return this.sourceName;
    }

    @Override
    public boolean isInstallAd() {
        return false;
    }

    /**
     * Returns the report tag given to the constructor.
     */
    @Override
    public String getPlacementId() {
        return this.reportTag;
    }

    @Override
    public int getStyle() {
        return 0;
    }

    @Override
    public List<String> getImageUrls() {
        return null;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * Returns the value stored by setActionUrl.
     */
    @Override
    public String getAdType() {
        return this.actionUrl;
    }

    @Override
    public Object getNativeAdObject() {
        return this.extra;
    }

    @Override
    public AdActionListener getAdEventListener() {
        DebugLog.log("ONewsExtenalAd", " getAdOnClickListener ");
        return this.clickListener;
    }

    /**
     * Returns the map from setTrackingParams, or null if that setter was never called.
     */
    @Override
    public Map<String, String> getExtras() {
        return this.reportParams;
    }

    @Override
    public String getCallToAction() {
        return this.clickUrl;
    }

    /**
     * Precondition: setRating must be called first, because unboxing the null field throws
     * NullPointerException.
     */
    public double getRating() {
        return this.rating.doubleValue();
    }
}
