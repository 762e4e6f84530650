/*
 * Plain data holder for an ad as passed to apps through AdListener: text, image URLs, category,
 * origin platform and tracking strings. source starts as AdPlatform.ADSERVER until setSource
 * replaces it. Every field except enabled is read and written only through its accessors.
 */
package com.talbenix.sdk;

import com.talbenix.sdk.internal.model.AdPlatform;

public class AdInfo {

    private String title;
    private String desc;

    private String coverUrl;
    private String iconUrl;

    private String category;
    /**
     * Default origin, so an ad built without a setSource call reports ADSERVER.
     */
    private AdPlatform source = AdPlatform.ADSERVER;

    private String transactionId;
    private String adaction;

    /**
     * Stays 0 when setAppInfoId is never called.
     */
    private int appInfoId ;
    private String impTemp ;
    private String clickTemp ;

    /**
     * Public field with no logic attached; nothing in this class reads or writes it.
     */
    public boolean enabled;

    public String getTitle() {
        return title;
    }

    public void setAppInfoId(int appInfoId) {
        this.appInfoId = appInfoId;
    }

    public void setSource(AdPlatform source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public AdPlatform getSource() {
        return source;
    }

    public void setImpTemp(String impTemp) {
        this.impTemp = impTemp;
    }

    public int getAppInfoId() {
        return appInfoId;
    }

    public void setClickTemp(String clickTemp) {
        this.clickTemp = clickTemp;
    }

    public String getImpTemp() {
        return impTemp;
    }

    public void setAdaction(String adaction) {
        this.adaction = adaction;
    }

    public String getClickTemp() {
        return clickTemp;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getAdaction() {
        return adaction;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCategory() {
        return category;
    }
}
