package us.renbenix.advsdk.api;

import android.view.View;

/**
 * One loaded ad of the ad SDK, self-served (type 0) or from an ad network (type 1: Facebook).
 */
public abstract class AdInfo {

    public abstract String getTitle();

    public abstract String getSubtitle();

    public abstract String getDesc();

    public abstract String getIconUrl();

    public abstract String getImageUrl();

    public abstract String getButtonText();

    public abstract String getUniqueId();

    public abstract String getPlacementId();

    public abstract String getSponsoredBy();

    public abstract String getOfferId();

    /** 0 self-served, 1 Facebook. */
    public abstract int getType();

    public abstract boolean isSameAs(AdInfo other);

    /** Makes view show this ad: reports its impression and handles its clicks. */
    public abstract void bindView(View view);

    /** How show and click reports are sent: 0 each report url as it is, else the first url with the ad's data. */
    public int getReportType() {
        return getType();
    }

    /** The id that impression reports carry. */
    public String getFid() {
        return getUniqueId();
    }

    public String getCallToAction() {
        return getButtonText();
    }

    public String getId() {
        return getUniqueId();
    }

    public int getAdSource() {
        return getType();
    }

    public void registerView(View view) {
        bindView(view);
    }
}
