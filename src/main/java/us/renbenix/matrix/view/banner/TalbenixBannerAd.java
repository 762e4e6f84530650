/*
 * Shows a native ad from a banner loader as a home-style banner, using two slots. pendingAd holds
 * the ad whose cover image is still downloading, and currentAd holds the one on screen. loadAd
 * requests an ad; its onAdLoaded stores the ad as pending and starts the cover download, whose
 * success listener calls showAd. showAd promotes the pending ad once its image is cached, reports
 * a show event, builds the view, binds it to the loader and preloads further images. isAdReady is
 * the polling entry that starts loads or retries the download.
 */
package us.renbenix.matrix.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import com.talbenix.sdk.AdInfo;
import us.renbenix.admobvista.AdvInfo;
import us.renbenix.admobvista.AdLoadListener;
import us.renbenix.adaltamob.TalbenixAdLoader;
import us.renbenix.adaltamob.TalbenixAdManager;
import us.renbenix.advconfigdata.AdvConfigManager;
import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;
import us.renbenix.advconfigdata.Statictis.AdvStaticsticManager;
import us.renbenix.advconfigdata.callback.AdvLoadCallback;
import us.renbenix.advconfigdata.database.AdvItem;
import us.renbenix.matrix.R;
import us.renbenix.matrix.model.imaging.BitmapUtils2;
import us.renbenix.matrix.model.imaging.DisplayUtils;
import us.renbenix.matrix.view.HomeTopAdvView;
import us.renbenix.matrix.view.ImgeView.BannerImageView;

public class TalbenixBannerAd implements AdLoadListener
{

    private ViewGroup container;

    private AdInfo pendingAd;

    private AdInfo currentAd;

    private AdvInfo admobvistaAdapter;

    /**
     * Set to 1 for each loaded ad. isAdReady increments it on each image retry and stops retrying
     * at 3.
     */
    private int reloadCount = 0;

    /**
     * Time of the last successful load. Retries happen only within 3600000 ms (one hour) of it.
     */
    private long lastLoadTime = 0;

    private Context context;

    private TalbenixAdLoader talbenixAdManager;

    private Bitmap adBitmap;

    private AdvItem advItem;

    private AdvDownLoadLisenter imageLoadListener = new AdvDownLoadLisenter() {
        @Override
        public void onLoadSuccess(String imageUrl, String localPath) {
            showAd();
        }

        @Override
        public void onLoadFailed(String s, int i, String s2) {

        }

        @Override
        public void onLoadProgress(String s, int i) {

        }
    };

    /**
     * With a null container nothing is set up. talbenixAdManager then stays null, so loadAd,
     * release and showAd do nothing and isAdReady returns false.
     */
    public TalbenixBannerAd(Context context, ViewGroup container, AdvItem advItem) {
        if (container != null) {
            this.advItem = advItem;
            this.container = container;
            this.context = context;
            talbenixAdManager = TalbenixAdManager.getInstance().getBanner(context, 1);
        }
    }

    /**
     * Called only from showAd, after showAd has checked that the loader exists.
     */
    private void bindView(AdInfo adInfo, View nativeView) {
        if (adInfo != null && nativeView != null) {
            talbenixAdManager.bindView(adInfo, nativeView);
        }
    }

    private void showAd() {
        // Unlike PgBannerAd, no minimum gap between shows is enforced here. showAd waits only for
        // the cached image.
        if (talbenixAdManager == null || !talbenixAdManager.isImageCached(pendingAd)) {
            return;
        }
        currentAd = pendingAd;
        pendingAd = null;
        if (currentAd != null) {
            // The event parameter is the item's advId followed by "+", or just "+" when there is
            // no item.
            AdvStaticsticManager.GetInstance().GetStaticInterface().ReportBDNoKey("home_banner_talbenix_show",
                    (advItem == null ? "" : advItem.advId) + "+");
            String title = currentAd.getTitle();
            final HomeTopAdvView view = new HomeTopAdvView(context);
            final BannerImageView bannerImageView = (BannerImageView) view.findViewById(R.id.iv_banner);
            TextView textView = (TextView) view.findViewById(R.id.banner_text);
            TextView startView = (TextView) view.findViewById(R.id.bt_start);
            TextView adIconView = (TextView) view.findViewById(R.id.tv_ad_icon);
            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.ad_choice);

            if (!TextUtils.isEmpty(title)) {
                textView.setText(title);
            }
            // The button text is always Install; no call-to-action is read from the ad.
            startView.setText("Install");
            // Uses the loader's cached cover file when it exists. Otherwise the cover is
            // downloaded through the config manager and set on success.
            String imgPath = talbenixAdManager.getImagePath(currentAd.getCoverUrl());
            File imgFile = new File(imgPath);
            String iamgeUrl = currentAd.getCoverUrl();
            if (imgFile.exists()) {
                final Bitmap adIconObject = BitmapUtils2.loadBitmap(context, imgPath);
                bannerImageView.setImageBitmap(adIconObject);
            } else {
                AdvConfigManager.getInstance().loadImage(iamgeUrl, new AdvDownLoadLisenter() {
                    @Override
                    public void onLoadSuccess(String imageUrl, String localPath) {
                        File img = new File(localPath);
                        if (img.exists()) {
                            Bitmap bitmap = BitmapUtils2.loadBitmap(context, localPath);
                            bannerImageView.setImageBitmap(bitmap);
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

            // Calling equals on the literal keeps a null source value from throwing. A matching
            // source hides the text label and shows a 15 dp icon in the ad_choice frame.
            if ("facebook".equals(currentAd.getSource().getValue())) {
                adIconView.setVisibility(View.INVISIBLE);
                int iconSize = DisplayUtils.dpToPx(context, 15.0F);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(iconSize, iconSize);
                ImageView adIconView1 = new ImageView(container.getContext());
                adIconView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                adIconView1.setImageResource(R.drawable.facebook_icon);
                frameLayout.addView(adIconView1, params);
                frameLayout.setVisibility(View.VISIBLE);
            }
            bindView(currentAd, view);
            container.removeAllViews();
            container.addView(view);
            // Starts caching images for the following ads once this one is on screen.
            talbenixAdManager.preloadImages();
        }
    }

    @Override
    public void onLoadSuccess2() {
        showAd();
    }

    @Override
    public void onLoadFailed2() {

    }

    public void loadAd() {
        if (talbenixAdManager != null) {
            // A failed request is only logged. No cached ad is used, and pendingAd keeps its
            // previous value.
            talbenixAdManager.loadAd(new AdvLoadCallback<AdInfo>() {
                @Override
                public void onAdFailed(String s) {
                    Log.i("info", "===s=" + s);
                }

                @Override
                public void onAdLoaded(AdInfo adInfo, int i) {
                    // Overwrites any pending ad, and resets the retry count and the one-hour
                    // window before starting the cover download.
                    pendingAd = adInfo;
                    lastLoadTime = System.currentTimeMillis();
                    reloadCount = 1;
                    talbenixAdManager.loadImage(pendingAd.getCoverUrl(), imageLoadListener);
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    AdvStaticsticManager.GetInstance().GetStaticInterface().ReportBDNoKey("home_banner_talbenix_click",
                            (advItem == null ? "" : advItem.advId) + "+");

                }
            });
        }
    }

    /**
     * Resets the loader. This object's pending and current ads are kept.
     */
    public void release() {
        if (talbenixAdManager != null) {
            talbenixAdManager.reset();
        }
    }

    /**
     * Returns true only when the pending ad's image is cached. Otherwise it starts a load or
     * retries the download, then reports whether an ad has been shown. Once the retries are spent
     * or the hour has passed, loadAd is called but pendingAd is kept, so the old ad stays pending
     * until a new result overwrites it. Example: after a load, reloadCount is 1; polls at counts 1
     * and 2 retry, and the next poll calls loadAd.
     */
    public boolean isAdReady() {
        if (pendingAd == null && currentAd == null) {
            loadAd();
        } else if (pendingAd == null) {
            loadAd();
        } else {
            if (talbenixAdManager == null) {
                return false;
            }
            //pendingAd not null
            if (talbenixAdManager.isImageCached(pendingAd)) {
                return true;
            } else {
                if (reloadCount < 3 && System.currentTimeMillis() - lastLoadTime <= 3600000L) {
                    // retry loading the image a few times
                    reloadCount++;
                    talbenixAdManager.loadImage(pendingAd.getCoverUrl(), imageLoadListener);
                } else {
                    //reload
                    loadAd();
                }
            }
        }
        return currentAd != null;
    }

}
