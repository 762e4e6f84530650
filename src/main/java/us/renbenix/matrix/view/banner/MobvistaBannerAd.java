/*
 * Shows a native ad campaign from an ad cache as a home-style banner, using two slots. loadAd
 * registers a callback whose onAdLoaded stores a new batch in pendingCampaign and starts caching
 * its images. When an image is cached (impressionListener) or the loader reports success
 * (onLoadSuccess2), showAd promotes the pending batch to currentCampaign, requests the next batch
 * and builds the banner view. isAdReady is the polling entry: it starts loads, retries image
 * caching within limits, and reports whether anything has been shown. The cache is looked up only
 * when the constructor receives a non-null container.
 */
package us.renbenix.matrix.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobvista.msdk.out.Campaign;

import java.io.File;
import java.util.List;

import us.renbenix.admobvista.AdLoadListener;
import us.renbenix.admobvista.CampaignBatch;
import us.renbenix.admobvista.MobvistaAdManager;
import us.renbenix.admobvista.NativeAdCache;
import us.renbenix.admobvista.callback.AdCallback;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.analytics.AdTracker;
import us.renbenix.matrix.model.imaging.BitmapUtils2;
import us.renbenix.matrix.model.imaging.DisplayUtils;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.matrix.view.ImgeView.BannerImageView;

public class MobvistaBannerAd implements AdLoadListener {

    private ViewGroup container;

    /**
     * Holds the batch whose images are still being cached. It is set to null once the batch is
     * promoted to currentCampaign.
     */
    private CampaignBatch pendingCampaign;

    /**
     * Holds the batch last put on screen. While it is non-null, isAdReady returns true even when
     * no new batch is pending.
     */
    private CampaignBatch currentCampaign;

    private NativeAdCache mobvistaManager;

    /**
     * Counts image caching attempts for the pending batch. Each new load sets it to 1, so
     * isAdReady allows at most two more retries (counts 2 and 3).
     */
    private int reloadCount = 0;

    /**
     * Wall-clock millis of the last successful load. Retries stop once more than 3600000 ms (one
     * hour) have passed since then.
     */
    private long lastLoadTime = 0;

    private Context context;

    private String placementId;

    /**
     * Set the first time an image finishes caching and never cleared in this class.
     * impressionListener therefore triggers showAd at most once per instance; later displays come
     * through onLoadSuccess2.
     */
    private Boolean adClosed = false;

    private NativeAdCache.ImageLoadCallback impressionListener = new NativeAdCache.ImageLoadCallback() {
        @Override
        public void onImageLoaded(String bitmapName) {
            if (!adClosed) {
                adClosed = true;
                showAd();
            }
        }
    };

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * adType selects which cache the shared manager returns. With a null container, every field
     * stays unset.
     */
    public MobvistaBannerAd(Context context, ViewGroup container, int adType) {
        if (container != null) {
            this.container = container;
            this.context = context;
            mobvistaManager = MobvistaAdManager.getInstance().getAdCache(adType);
        }
    }

    public void showAd() {
        // Returns early unless the pending batch's images are already cached, so a half-loaded ad
        // never replaces the one on screen.
        if (!mobvistaManager.isAdImageCached(pendingCampaign)) {
            return;
        }
        currentCampaign = pendingCampaign;
        pendingCampaign = null;
        // Requests the next batch right after promotion, so a replacement is loading while this
        // one is displayed.
        loadAd();
        if (currentCampaign != null) {
            // Only the first campaign of the batch is displayed.
            Campaign campaign = currentCampaign.campaigns.get(0);
            String adCall = campaign.getAdCall();
            if (adCall != null) {
                adCall = adCall.trim();
            }
            String title = campaign.getAppDesc();
            final HomeTopAdvView view = new HomeTopAdvView(context);
            final BannerImageView bannerImageView = (BannerImageView) view.findViewById(R.id.iv_banner);
            View layoutImageView = view.findViewById(R.id.layout_ImageView);
            TextView textView = (TextView) view.findViewById(R.id.banner_text);
            TextView startView = (TextView) view.findViewById(R.id.bt_start);
            TextView adIconView = (TextView) view.findViewById(R.id.tv_ad_icon);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ad_choice);

            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
            }
            if (!TextUtils.isEmpty(adCall)) {
                // The padding spaces widen the button text. With no call-to-action, the button
                // reads Open.
                startView.setText("  " + adCall + "  ");
            } else {
                startView.setText("  Open  ");
            }
            // Uses the cached file when it exists. Otherwise the image is fetched through the
            // config manager and set when the download succeeds, so the banner image stays empty
            // until then.
            String imgPath = mobvistaManager.getCachedImagePath(campaign.getImageUrl());

            File imgFile = new File(imgPath);
            String iamgeUrl = campaign.getImageUrl();
            if (imgFile.exists()) {
                final Bitmap adIconObject = BitmapUtils2.loadBitmap(context, imgPath);
                bannerImageView.setImageBitmap(adIconObject);
            } else {
                AdvConfigManager.getInstance().loadImage(iamgeUrl, new AdvDownLoadLisenter() {
                    @Override
                    public void onLoadSuccess(String imageUrl, String localPath) {
                        File img = new File(localPath);
                        if (img.exists()) {
                            final Bitmap adIconObject = BitmapUtils2.loadBitmap(context, localPath);
                            bannerImageView.setImageBitmap(adIconObject);
                        }
                    }

                    @Override
                    public void onLoadFailed(String s, int i, String s2) {

                    }

                    @Override
                    public void onLoadProgress(String s, int i) {

                    }
                });
            }

            // Type 3 campaigns hide the text ad label and show a 15 dp icon in the ad_choice frame
            // instead.
            if (campaign.getType() == 3) {
                adIconView.setVisibility(View.INVISIBLE);
                int iconSize = DisplayUtils.dpToPx(context, 15.0F);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
                ImageView adIconView1 = new ImageView(container.getContext());
                adIconView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                adIconView1.setImageResource(R.drawable.facebook_icon);
                frameLayout.addView(adIconView1, params);
                frameLayout.setVisibility(View.VISIBLE);
            }
            // The view and its image area are handed to the cache for this campaign before the
            // view is attached to the container.
            mobvistaManager.registerViewWithLoadingView(context, view, layoutImageView, campaign);
            container.removeAllViews();
            container.addView(view);
            AdTracker.reportAdDisplay("app_adv_display", placementId, "10b0f4d61c771f6c7611782883e3e12d");
        }
    }

    @Override
    public void onLoadSuccess2() {
        showAd();
    }

    @Override
    public void onLoadFailed2() {

    }

    /**
     * Asks the cache to preload native ads. No field of this object is cleared.
     */
    public void release() {
        if (mobvistaManager != null) {
            mobvistaManager.preloadNative();
        }
    }

    /**
     * There are three cases. If nothing is pending, a new load starts. If a pending batch has its
     * images cached, the method returns true at once. Otherwise images are cached again while
     * reloadCount < 3 and the last load is under an hour old; if not, a whole new load starts.
     * Example: after a load at time t, reloadCount is 1; the next two polls retry (counts 2 and
     * 3), and the third poll calls loadAd.
     */
    public boolean isAdReady() {

        if (pendingCampaign == null && currentCampaign == null) {
            // nothing loaded yet
            loadAd();
        } else if (pendingCampaign == null) {
            loadAd();
        } else {
            //pendingAd not null
            if (mobvistaManager.isAdImageCached(pendingCampaign)) {
                return true;
            } else {
                if (reloadCount < 3 && System.currentTimeMillis() - lastLoadTime <= 3600000L) {
                    // retry loading the images a few times
                    reloadCount++;
                    mobvistaManager.preloadImages(pendingCampaign, impressionListener);
                } else {
                    //reload
                    loadAd();
                }
            }
        }
        return currentCampaign != null;
    }

    public void loadAd() {
        if (mobvistaManager != null) {
            // Each call replaces the cache's callback with a new one, so only the latest
            // registration receives results.
            mobvistaManager.switchAdCallback(new AdCallback() {
                @Override
                public boolean isMainThread() {
                    return true;
                }

                @Override
                public void onAdLoaded(List<Campaign> list, int i) {
                    // A new result overwrites any batch still pending, and resets the retry count
                    // and the one-hour window.
                    pendingCampaign = mobvistaManager.buildAd(list, i);
                    lastLoadTime = System.currentTimeMillis();
                    reloadCount = 1;
                    mobvistaManager.preloadImages(pendingCampaign, impressionListener);
                }

                @Override
                public void onAdClick(Campaign campaign) {
                    AdTracker.reportAdDisplay("app_adv_click", placementId, "10b0f4d61c771f6c7611782883e3e12d");
                }

            });
        }
    }

}
