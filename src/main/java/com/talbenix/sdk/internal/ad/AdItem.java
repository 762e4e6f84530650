/*
 * Serializable ad record built by AdResponseParser from the server reply. It holds display text,
 * image and tracking URLs, ranking numbers and a list of ClickInfo offers. getActiveOffer chooses
 * which offer to use, and toJsonString and parseOffers turn the offer list into and out of a JSON
 * array using the same keys. equals compares by package name alone.
 */
package com.talbenix.sdk.internal.ad;

import android.text.TextUtils;

import com.talbenix.sdk.AdInfo;
import com.talbenix.sdk.internal.model.ConfigProvider;
import com.talbenix.sdk.internal.util.AdIdProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdItem extends ConfigProvider implements Serializable {

    /**
     * Filled from the reply's adaction key by AdResponseParser.
     */
    private String adAction;

    public String getAdAction() {
        return adAction;
    }

    public boolean cacheable;

    public List<ClickInfo> offers;

    public AdIdProvider tracker;

    /**
     * Used as the identity in equals, and by InstalledAppFilter to drop ads for apps already
     * installed.
     */
    private String packageName;

    /**
     * Backs setTitle and getTitle.
     */
    private String titles;
    private String favors;

    private String transactionId;

    /**
     * AdResponseParser stores the parse time in milliseconds, as a string, here whenever the reply
     * has an offers key.
     */
    private String reportUrl;

    private String desc;

    private String coverUrl;
    private String iconUrl;
    private String clickUrl;
    private String landingUrl;
    private boolean installed;


    /**
     * Defaults to "3", but AdResponseParser always overwrites it, with "0" when the reply has no
     * rating.
     */
    private String rating = "3";

    private String category;

    /**
     * AdResponseParser sets 2 on every item it parses.
     */
    private int weight;


    /**
     * Only 2 and 3 count as native in isNativeAd; nothing in this class sets it.
     */
    public int adType;
    private int rank;
    private int priority;

    private int referrerCacheTime;

    private int appInfoId;
    private String impTemp;
    private String clickTemp;
    private String impUrlTemplate;
    private String clickUrlTemplate;

    /**
     * 获取成功的转化链接
     */
    public ClickInfo getActiveOffer() {
        ClickInfo clickInfo = null;
        if (offers == null || offers.isEmpty()) {
            return null;
        }

        // Takes the first offer flagged success, otherwise falls back to the first offer. Example:
        // success flags [false, true, true] return the second offer; [false, false] return the
        // first.
        for (ClickInfo info : offers) {
            if (info.success) {
                clickInfo = info;
                break;
            }
        }
        if (clickInfo == null) {
            clickInfo = offers.get(0);
        }

        return clickInfo;
    }


    //将转化链接转化为json String
    public String toJsonString() {
        // A null list gives null and an empty list gives "[]"; an exception while building is
        // printed and null is returned.
        if (offers == null) return null;

        String targetJsonString = null;
        try {
            JSONArray jsonArray = new JSONArray();
            for (ClickInfo clickInfo : offers) {
                JSONObject jsonObject = new JSONObject();
                // These keys must match the ones parseOffers reads, including snake-case offer_id
                // and payout_type, or a round trip loses fields.
                jsonObject.put("loopOid", clickInfo.loopOid);
                jsonObject.put("offer_id", clickInfo.offerId);
                jsonObject.put("statsValue", clickInfo.statsValue);
                jsonObject.put("level", clickInfo.level);
                jsonObject.put("source", clickInfo.source);
                jsonObject.put("sourceId", clickInfo.sourceId);
                jsonObject.put("payout_type", clickInfo.payoutType);
                jsonObject.put("success", clickInfo.success);
                jsonArray.put(jsonObject);
            }

            targetJsonString = jsonArray.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetJsonString;
    }

    public List<ClickInfo> parseOffers(String offersStr) {
        List<ClickInfo> clickInfos = null;
        // Null or empty input gives null. Malformed JSON gives the offers parsed before the error,
        // possibly an empty list, because the exception is only printed.
        if (TextUtils.isEmpty(offersStr))
            return null;
        clickInfos = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(offersStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                ClickInfo targetObj = new ClickInfo();
                targetObj.loopOid = jsonObject.optString("loopOid");
                targetObj.offerId = jsonObject.optString("offer_id");
                // optInt and optString give 0 and "" for absent keys, so missing fields never
                // throw.
                targetObj.level = jsonObject.optInt("level");
                targetObj.source = jsonObject.optString("source");
                targetObj.sourceId = jsonObject.optString("sourceId");
                targetObj.statsValue = jsonObject.optInt("statsValue");
                targetObj.payoutType = jsonObject.optString("payout_type");
                // Absent success reads as false.
                targetObj.success = jsonObject.optBoolean("success", false);
                clickInfos.add(targetObj);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return clickInfos;
    }


    public void setAppInfoId(int appInfoId) {
        this.appInfoId = appInfoId;
    }

    public void setOffers(List<ClickInfo> offers) {
        this.offers = offers;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public String getClickTemp() {
        return clickTemp;
    }

    public void setReferrerCacheTime(int referrerCacheTime) {
        this.referrerCacheTime = referrerCacheTime;
    }

    public void setClickTemp(String clickTemp) {
        this.clickTemp = clickTemp;
    }

    public String getImpTemp() {
        return impTemp;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setImpTemp(String impTemp) {
        this.impTemp = impTemp;
    }

    public List<ClickInfo> getOffers() {
        return offers;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }


    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setFavors(String favors){
        this.favors = favors;
    }

    public String getFavors() {
        return favors;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }


    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAppInfoId() {
        return appInfoId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setTitle(String titles){
        this.titles = titles;
    }

    public String getRating() {
        return rating;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getTitle() {
        return titles;
    }


    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }


    public int getReferrerCacheTime() {
        return referrerCacheTime;
    }

    public void setImpUrlTemplate(String impUrlTemplate) {
        this.impUrlTemplate = impUrlTemplate;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrlTemplate(String clickUrlTemplate) {
        this.clickUrlTemplate = clickUrlTemplate;
    }

    public String getReportUrl() {
        return reportUrl;
    }


    public void setLandingUrl(String landingUrl){
        this.landingUrl = landingUrl;
    }

    public int getRank() {
        return rank;
    }

    public void setTransactionId(String transactionId){
        this.transactionId = transactionId;
    }


    public int getWeight() {
        return weight;
    }

    public void setAdAction(String adAction) {
        this.adAction = adAction;
    }

    public String getImpUrlTemplate() {
        return impUrlTemplate;
    }

    public String getClickUrlTemplate() {
        return clickUrlTemplate;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public boolean isInstalled() {
        return installed;
    }


    @Override
    public AdInfo getConfig() {
        return null;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Example: adType 2 or 3 gives true; 0, 1 or 4 give false.
     */
    public boolean isNativeAd() {
        return this.adType == 2 || this.adType == 3;
    }


    @Override
    public boolean equals(Object o) {
        // Two items are equal when their package names match, whatever else differs; a null
        // packageName on this item throws NullPointerException.
        if (o instanceof AdItem) {
            return this.packageName.equals(((AdItem) o).getPackageName());
        } else {
            return super.equals(o);
        }
    }

    @Override
    public String toString() {
        return "title=" + titles + "||pkg=" + packageName;
    }
}
