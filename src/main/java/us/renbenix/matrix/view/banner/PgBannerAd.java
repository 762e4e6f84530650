/*
 * Shows a native ad from a banner loader as a home-style banner, using a pending slot and a
 * current slot. loadAd either reloads the image of an ad already pending or requests a new ad,
 * falling back to the loader's cached ad when the request fails. Each path ends in loadImage,
 * whose success listener calls showAd. showAd proceeds only when the pending ad's image is cached
 * and more than 3000 ms have passed since any instance last showed an ad. It then promotes the ad,
 * reports a show event, builds the view and preloads further images. isAdReady is the polling
 * entry that drives loading and retries.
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

import java.io.File;

import com.camera360.pgadvsdk.PgAdLoader;
import com.camera360.pgadvsdk.PgAdManager;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.advconfigdata.Statictis.AdvStaticsticManager;
import us.renbenix.advconfigdata.Utils.AdvLog;
import us.renbenix.advconfigdata.callback.AdvLoadCallback;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.advsdk.api.AdInfo;
import us.renbenix.advsdk.utils.AdsLog;
import us.renbenix.admobvista.AdLoadListener;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.imaging.BitmapUtils2;
import us.renbenix.matrix.model.imaging.DisplayUtils;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.matrix.view.ImgeView.BannerImageView;

public class PgBannerAd implements AdLoadListener {

    private ViewGroup container;

    private AdInfo pendingAd;

    private AdInfo currentAd;

    /**
     * Set to 1 for each loaded ad. isAdReady increments it on each image retry and stops retrying
     * at 3.
     */
    private int reloadCount = 0;

    /**
     * Time of the last successful load. Image retries happen only within 3600000 ms (one hour) of
     * it.
     */
    private long lastLoadTime = 0;

    private Context context;
    /**
     * Time of the last display, shared by all instances.
     */
    private static long lastShowTime = 0;

    /**
     * Null when the constructor got a null container. Each method checks it before calling the
     * loader.
     */
    private PgAdLoader pgAdManager;

    private AdvItem advItem;

    /**
     * Shared by every loadImage call in this class. A finished download triggers showAd, which
     * still rechecks that the image is cached and that the throttle allows a show.
     */
    private AdvDownLoadLisenter imageLoadListener = new AdvDownLoadLisenter() {
        @Override
        public void onLoadSuccess(String imageUrl, String localPath) {
            AdsLog.log("load image success");
            showAd();
        }

        @Override
        public void onLoadFailed(String s, int i, String s2) {
            AdsLog.log("load image failed");
        }

        @Override
        public void onLoadProgress(String s, int i) {

        }
    };

    public PgBannerAd(Context context, ViewGroup container, AdvItem advItem) {
        if (container != null) {
            this.advItem = advItem;
            this.container = container;
            this.context = context;
            pgAdManager = PgAdManager.getInstance().getBanner(context, 1);
        }
    }

    /**
     * Private, and reached only through the image listener and onLoadSuccess2.
     */
    private void showAd() {
        // only show once the pending ad's image is cached
        if (pendingAd == null || pgAdManager == null || !pgAdManager.isImageCached(pendingAd)) {
            return;
        }
        // throttle repeated shows
        if (System.currentTimeMillis() - lastShowTime > 3000) {
            lastShowTime = System.currentTimeMillis();
        } else {
            AdsLog.log("refresh too soon");
            return;
        }
        //mark as shown
        currentAd = pendingAd;
        pendingAd = null;
        AdsLog.log("set mAdvUnUsed null");
        if (currentAd != null) {
            // The event parameter is the item's advId followed by "+", or just "+" when there is
            // no item.
            AdvStaticsticManager.GetInstance().GetStaticInterface().ReportBDNoKey("home_banner_pgsdk_show",
                    (advItem == null ? "" : advItem.advId) + "+");
            final String title = currentAd.getTitle();
            final HomeTopAdvView view = new HomeTopAdvView(context);
            pgAdManager.setImageLayoutId(R.id.layout_ImageView);
            final BannerImageView bannerImageView = (BannerImageView) view.findViewById(R.id.iv_banner);
            TextView textView = (TextView) view.findViewById(R.id.banner_text);
            TextView startView = (TextView) view.findViewById(R.id.bt_start);
            TextView adIconView = (TextView) view.findViewById(R.id.tv_ad_icon);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ad_choice);

            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
            }
            // Falls back to Install when the ad has no call-to-action.
            startView.setText(TextUtils.isEmpty(currentAd.getCallToAction()) ? "Install" : currentAd.getCallToAction());
            AdsLog.log("start show ad:"+currentAd.getId());
            // Uses the loader's cached file when it exists. Otherwise the image is downloaded
            // through the config manager and set on success, so the banner image stays empty until
            // then.
            String imgPath = pgAdManager.getImagePath(currentAd.getImageUrl());
            File imgFile = new File(imgPath);
            String iamgeUrl = currentAd.getImageUrl();
            if (imgFile.exists()) {
                final Bitmap adIconObject = BitmapUtils2.loadBitmap(context, imgPath);
                bannerImageView.setImageBitmap(adIconObject);
            } else {
                AdvConfigManager.getInstance().loadImage(iamgeUrl, new AdvDownLoadLisenter() {
                    @Override
                    public void onLoadSuccess(String imageUrl, String localPath) {
                        AdsLog.log("load success");
                        File img = new File(localPath);
                        if (img.exists()) {
                            final Bitmap adIconObject = BitmapUtils2.loadBitmap(context, localPath);
                            bannerImageView.setImageBitmap(adIconObject);
                        }
                    }

                    @Override
                    public void onLoadFailed(String s, int i, String s2) {
                        AdsLog.log("load failed");
                    }

                    @Override
                    public void onLoadProgress(String s, int i) {

                    }
                });
            }
            // Ad source 1 gets a 15 dp icon in the ad_choice frame in place of the text label.
            // Every other source makes sure the label is visible.
            boolean isFacebook = currentAd.getAdSource() == 1;

            if (isFacebook) {
                adIconView.setVisibility(View.INVISIBLE);
                int iconSize = DisplayUtils.dpToPx(context, 15.0F);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
                ImageView adIconView1 = new ImageView(container.getContext());
                adIconView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                adIconView1.setImageResource(R.drawable.facebook_icon);
                frameLayout.addView(adIconView1, params);
                frameLayout.setVisibility(View.VISIBLE);
            } else {
                adIconView.setVisibility(View.VISIBLE);
            }

            // The view is registered with the ad before it replaces the container's content.
            currentAd.registerView(view);
            container.removeAllViews();
            container.addView(view);
            AdsLog.log("show ad success");
            // Starts caching images for the following ads once this one is on screen.
            pgAdManager.preloadImages();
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
     * If an ad is already pending, only its image is requested again. A new ad is requested only
     * when nothing is pending.
     */
    public void loadAd() {
        if (pgAdManager != null) {
            if (pendingAd != null) {
                pgAdManager.loadImage(pendingAd.getImageUrl(), imageLoadListener);
            } else {
                pgAdManager.requestAd(new AdvLoadCallback<AdInfo>() {
                    @Override
                    public void onAdFailed(String s) {
                        AdvLog.Log("info", "===s=" + s);
                        // On failure, the cached ad is used only if nothing became pending in the
                        // meantime, so it never overwrites a newer result.
                        if (pendingAd == null && pgAdManager.getCachedAd() != null) {
                            pendingAd = pgAdManager.getCachedAd();
                            pgAdManager.loadImage(pendingAd.getImageUrl(), imageLoadListener);
                        }
                    }

                    @Override
                    public void onAdLoaded(AdInfo adInfo, int i) {
                        AdsLog.log("get ad success" + adInfo.getId());
                        // Overwrites any pending ad, and restarts the retry count and the one-hour
                        // window.
                        pendingAd = adInfo;
                        AdsLog.log("set mAdvUnUsed ：" + adInfo.getId());
                        lastLoadTime = System.currentTimeMillis();
                        reloadCount = 1;
                        pgAdManager.loadImage(pendingAd.getImageUrl(), imageLoadListener);
                    }

                    @Override
                    public void onAdClicked(AdInfo adInfo) {
                        AdvStaticsticManager.GetInstance().GetStaticInterface().ReportBDNoKey("home_banner_pgsdk_click",
                                (advItem == null ? "" : advItem.advId) + "+");
                    }

                });
            }
        }

    }

    public void release() {
        if (pgAdManager != null) {
            pgAdManager.release();
        }
    }

    /**
     * Follows the same case analysis as the other banner classes. Because reloadCount starts at 1
     * per load, two image retries (counts 2 and 3) happen before a fresh request. A null loader
     * returns false only when an ad is pending; in the other branches loadAd silently does nothing
     * and the result comes from currentAd.
     */
    public boolean isAdReady() {
        if (pendingAd == null && currentAd == null) {
            loadAd();
        } else if (pendingAd == null) {
            loadAd();
        } else {
            if (pgAdManager == null) {
                return false;
            }
            //pendingAd not null
            if (pgAdManager.isImageCached(pendingAd)) {
                return true;
            } else {
                if (reloadCount < 3 && System.currentTimeMillis() - lastLoadTime <= 3600000L) {
                    // retry loading the image a few times
                    reloadCount++;
                    pgAdManager.loadImage(pendingAd.getImageUrl(), imageLoadListener);
                } else {
                    //reload
                    pendingAd = null;
                    loadAd();
                }
            }
        }
        return currentAd != null;
    }

}
