/*
 * Wraps one AdsItem as an AdInfo for display and handles taps on the bound view. bindView makes
 * the ad its own click listener and, when the item has impression entries, starts an
 * AdFidReportTask with them. A tap starts an AdShowReportTask with the item's click list, resolves
 * the destination with GetDestUrlTask and opens the result with ClickUrlOpener. The clicking flag
 * is shared between onClick and the resolver callbacks, and it turns away taps while a lookup is
 * in flight. Each stage is passed to the AdListener when one was given.
 */
package us.renbenix.advsdk.a;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import us.renbenix.advsdk.Bean.AdsItem;
import us.renbenix.advsdk.api.AdInfo;
import us.renbenix.advsdk.click.ClickUrlOpener;
import us.renbenix.advsdk.utils.AdsLog;
import us.renbenix.advsdk.network.AdFidReportTask;
import us.renbenix.advsdk.network.AdShowReportTask;
import us.renbenix.advsdk.network.ClickUrlListener;
import us.renbenix.advsdk.network.GetDestUrlTask;

public class AdsItemAd extends AdInfo implements View.OnClickListener {
    private AdListener listener;
    private AdsItem adsItem;
    /**
     * True from the start of a destination lookup until either resolver callback runs; while it is
     * true, a tap is only logged.
     */
    private boolean clicking = false;
    public AdsItemAd(AdsItem adsItem, AdListener listener) {
        this.adsItem = adsItem;
        this.listener = listener;
    }

    @Override
    public String getTitle() {
        return adsItem == null ? null : adsItem.title;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return adsItem == null ? null : adsItem.desc;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return adsItem != null && adsItem.image != null ? adsItem.image.url : null;
    }

    @Override
    public String getButtonText() {
        return adsItem != null && adsItem.button != null ? adsItem.button.text : null;
    }

    /**
     * Prefers the offer id. Without one, it hashes the type and display fields, and null fields
     * concatenate as "null": type 0, title "Sale" and no image give "0Salenullnull". Without an
     * item it returns the current time, so two calls can differ.
     */
    @Override
    public String getUniqueId() {
        if (adsItem == null) {
            return String.valueOf(System.currentTimeMillis());
        }

        if (!TextUtils.isEmpty(adsItem.offerId)) {
            return adsItem.offerId;
        }
        else {
            return String.valueOf((getType() + getTitle() + getImageUrl() + getIconUrl()).hashCode());
        }
    }

    @Override
    public String getPlacementId() {
        return null;
    }

    @Override
    public String getSponsoredBy() {
        return null;
    }

    @Override
    public String getOfferId() {
        return adsItem == null ? null : adsItem.offerId;
    }

    @Override
    public int getType() {
        return 0;
    }

    /**
     * False whenever this ad has no item. Otherwise it compares unique ids, so two offer-less
     * items with the same title and image count as the same ad.
     */
    @Override
    public boolean isSameAs(AdInfo other) {
        // 判断广告是否一样，这里直接判断唯一标示
        return adsItem != null && getUniqueId().equals(other.getUniqueId());
    }

    /**
     * Does nothing without an item. A missing or empty impression list skips the report, but the
     * click listener is still installed.
     */
    @Override
    public void bindView(View view) {
        if (adsItem != null) {
            view.setOnClickListener(this);
            if (adsItem != null && adsItem.impression != null && adsItem.impression.size() != 0) {
                new AdFidReportTask(view.getContext(), adsItem.impression, this).execute();
            }
        }
    }

    /**
     * The click report and onAdClickStarted fire before the lookup is started. onAdClicked is
     * called after the lookup task is started, not after it finishes.
     */
    @Override
    public void onClick(final View view) {
        if (clicking) {
            AdsLog.log("jump is loading");
        }
        else {

            final Context context = view.getContext();

            // 广告点击上报
            new AdShowReportTask(view.getContext(), adsItem.click, this).execute();

            if (listener != null) {
                listener.onAdClickStarted(this, view);
            }

            // Cleared in both resolver callbacks, which lets the ad take taps again.
            clicking = true;

            // 获取跳转地址
            new GetDestUrlTask(view.getContext(), adsItem, new ClickUrlListener() {
                @Override
                public void onFailure(String originUrl, String message) {
                    clicking = false;

                    if (listener != null) {
                        listener.onAdClickFinished(AdsItemAd.this, view);
                    }
                }

                @Override
                public void onSuccess(String originUrl, String destUrl, int code) {
                    clicking = false;

                    // Listeners get onAdClickFinished before the destination opens; on failure
                    // nothing is opened.
                    if (listener != null) {
                        listener.onAdClickFinished(AdsItemAd.this, view);
                    }

                    // 开启真实的跳转地址
                    new ClickUrlOpener().open(context, destUrl);
                }
            }).execute();

            if (listener != null) {
                listener.onAdClicked(this);
            }

        }
    }
}
