/*
 * Adapts a loaded com.facebook.ads NativeAd to AdInfo. It reads the headline, link description,
 * body text and call to action from the ad, and returns null for the image, icon, sponsor and
 * offer fields. bindView registers the view with the native ad for interaction and sends an
 * impression report from the shared AdsItem's list. Its type is 1, against 0 for the self-served
 * AdsItemAd.
 */
package us.renbenix.advsdk.b;

import android.text.TextUtils;
import android.view.View;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import us.renbenix.advsdk.Bean.AdsItem;
import us.renbenix.advsdk.api.AdInfo;
import us.renbenix.advsdk.network.AdFidReportTask;

public class NativeAdItem extends AdInfo {
    AdsItem adsItem;
    NativeAd nativeAd;
    public NativeAdItem(AdsItem adsItem, NativeAd nativeAd) {
        this.adsItem = adsItem;
        this.nativeAd = nativeAd;
    }

    @Override
    public String getTitle() {
        return nativeAd == null ? null : nativeAd.getAdHeadline();
    }

    @Override
    public String getSubtitle() {
        return nativeAd == null ? null : nativeAd.getAdLinkDescription();
    }

    @Override
    public String getDesc() {
        return nativeAd == null ? null : nativeAd.getAdBodyText();
    }

    @Override
    public String getIconUrl() {
        // audience-network-sdk 5.x no longer hands out its image urls
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getButtonText() {
        return nativeAd == null ? null : nativeAd.getAdCallToAction();
    }

    /**
     * Uses the native ad's id. The hash fallback varies only with the title, because image and
     * icon are always null: type 1 and title "Deal" hash "1Dealnullnull". With no native ad it
     * returns the current time.
     */
    @Override
    public String getUniqueId() {
        if (nativeAd == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        else if (!TextUtils.isEmpty(nativeAd.getId())){
            return nativeAd.getId();
        }
        else {
            return String.valueOf((getType() + getTitle() + getImageUrl() + getIconUrl()).hashCode());
        }
    }

    /**
     * Returns the same id that getUniqueId prefers.
     */
    @Override
    public String getPlacementId() {
        return nativeAd == null ? null : nativeAd.getId();
    }

    @Override
    public String getSponsoredBy() {
        return null;
    }

    @Override
    public String getOfferId() {
        return null;
    }

    @Override
    public int getType() {
        return 1;
    }

    /**
     * Compares unique ids without checking the wrapped ad for null, unlike AdsItemAd.
     */
    @Override
    public boolean isSameAs(AdInfo other) {
        // 判断广告是否一样，这里直接判断唯一标示
        return getUniqueId().equals(other.getUniqueId());
    }

    /**
     * A new MediaView is created on each bind. The impression report runs only when the shared
     * item has a non-empty impression list, and nothing happens when nativeAd is null.
     */
    @Override
    public void bindView(View view) {
        if (nativeAd != null) {
            nativeAd.registerViewForInteraction(view, new MediaView(view.getContext()));

            // 广告曝光上报
            if (adsItem != null && adsItem.impression != null && adsItem.impression.size() != 0) {
                new AdFidReportTask(view.getContext(), adsItem.impression, this).execute();
            }
        }
    }
}
