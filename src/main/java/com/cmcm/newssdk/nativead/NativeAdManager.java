/*
 * Builds native ad views from NativeAdData and holds two providers that are bound to layouts. Both
 * create methods pick one of three layouts: the admob install or content layout when the ad type
 * is "ab", otherwise the SDK's own layout. They then fill in the call-to-action button, image,
 * title and body. Remote image URLs go to the async network view, and any other string is loaded
 * as a local file and posted to a plain image view. setAdProvider puts a provider into the
 * relative or linear slot by its class, and the load and destroy methods delegate to whichever
 * slot is filled.
 */
package com.cmcm.newssdk.nativead;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.R;
import com.cmcm.newssdk.ad.DetailAdAdapter;
import com.cmcm.newssdk.ad.DetailSmallAdAdapter;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.bitmapcache.LocalBitmapLoader;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.util.DensityUtil;
import com.cmcm.newssdk.util.ImageUtils;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.Map;

/**
 * 
 * NativeAd桥接
 *
 */
public class NativeAdManager {
	/**
	 * Created lazily by getInstance; the static create methods work without it.
	 */
	private static NativeAdManager instance = null;

	private NativeAdManager() {

	}

    /**
     * Filled only by a DetailSmallAdAdapter passed to setAdProvider; used by the linear load and
     * destroy calls.
     */
    private NativeAdProvider linearProvider;// 封装的广告Provider

    /**
     * Filled only by a DetailAdAdapter passed to setAdProvider; used by the relative load and
     * destroy calls.
     */
    private NativeAdProvider relativeProvider;// 封装的广告Provider

	/**
	 * 初始化原生广告，仅创建一次
	 * 
	 * @return
	 */
	public static NativeAdManager getInstance() {
		// Double-checked creation: the outer check skips locking once the instance exists, and the
		// inner check stops two threads that both saw null from each creating one.
		if (instance == null) {
			synchronized (NativeAdManager.class) {
				if (instance == null) {
					instance = new NativeAdManager();
				}
			}
		}
		return instance;
	}

	/**
	 * create big pic style ad view
	 * 
	 * @param adData
	 * @param imgUrl
	 * @param title
	 * @param description
	 * @return view
	 */
	public static View createBigAdView(NativeAdData adData,String imgUrl, String title,
			String description) {
		// Passes 0 as the icon, which hides the ad icon view because only positive resource ids
		// are shown.
		return createBigAdViewWithIcon(adData, imgUrl, title, description, 0);
	}

	/**
	 * @param nativeAdData
	 * @param imgUrl
	 * @param title
	 * @param description
	 * @param icon
	 * @return
	 */
	public static View createBigAdViewWithIcon(final NativeAdData nativeAdData, final String imgUrl, String title,
			String description, int icon) {
		View contentAdLayout = null;
		TextView iconView;
        String adType = nativeAdData.getAdType();
		// Install versus content matters only for "ab" ads; every other type, null included, uses
		// the SDK layout and leaves item_type as inflated.
		if ("ab".equals(adType) && nativeAdData.isInstallAd()) {
			contentAdLayout = View.inflate(NewsSdk.INSTANCE.getAppContext(),
					R.layout.admob_native_big_ad_layout_install, null);
			// setBodyView registers the item child as the body of the ad view; the helper skips a
			// missing container because it checks for null.
			NativeAppInstallAdView adView = (NativeAppInstallAdView) contentAdLayout.findViewById(R.id.item_container);
			setInstallAdBodyView(adView);
			iconView = (TextView) contentAdLayout.findViewById(R.id.item_type);
			iconView.setVisibility(View.VISIBLE);
		} else if ("ab".equals(adType) && !nativeAdData.isInstallAd()) {
			contentAdLayout = View.inflate(NewsSdk.INSTANCE.getAppContext(),
					R.layout.admob_native_big_ad_layout_context, null);
			NativeContentAdView adView = (NativeContentAdView) contentAdLayout.findViewById(R.id.item_container);
			setContentAdBodyView(adView);
			iconView = (TextView) contentAdLayout.findViewById(R.id.item_type);
			iconView.setVisibility(View.VISIBLE);
		} else {
			contentAdLayout = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.onews_native_ad_layout_new, null);
		}
		final View ad = contentAdLayout;
		// The button keeps its layout text when the call-to-action is null or empty.
		if (!TextUtils.isEmpty(nativeAdData.getCallToAction())) {
			Button button = (Button) contentAdLayout.findViewById(R.id.item_big_btn);
			button.setText(nativeAdData.getCallToAction());
		}
		// With no image URL, both image views stay as inflated.
		if (!TextUtils.isEmpty(imgUrl)) {
			DebugLog.debug("bindview image url is" + imgUrl);
			final AsyncImageView bigImg = (AsyncImageView) contentAdLayout.findViewById(R.id.item_img);
            final ImageView localImageView = (ImageView) contentAdLayout.findViewById(R.id.item_local_img);
			// URLs that ImageUtils.isHttpUrl accepts go to the network view; any other string is
			// treated as a local path.
			if (ImageUtils.isHttpUrl(imgUrl)) {
				DebugLog.debug("bindview image from net");
                bigImg.setVisibility(View.VISIBLE);
                localImageView.setVisibility(View.GONE);
				bigImg.loadUrl(imgUrl);
			} else {
				DebugLog.debug("bindview image from local");
                showLocalImage(bigImg, localImageView, imgUrl);
			}
		}
		final TextView titleTextView = (TextView) ad.findViewById(R.id.item_title);
		titleTextView.setText(title);

		final TextView bodyTextView = (TextView) ad.findViewById(R.id.item_body);
		bodyTextView.setText(description);

        ImageView iconImg = (ImageView) contentAdLayout.findViewById(R.id.item_ad_icon);
        // Only a positive resource id shows the icon; 0, which createBigAdView passes, or a
        // negative id hides it.
        if(icon > 0){
            iconImg.setImageResource(icon);
            iconImg.setVisibility(View.VISIBLE);
        }else {
            iconImg.setVisibility(View.GONE);
        }
        return ad;
	}

	private static void setContentAdBodyView(NativeContentAdView adView) {
		if (adView != null) {
			adView.setBodyView(adView.findViewById(R.id.item));
		}
	}

	private static void setInstallAdBodyView(NativeAppInstallAdView adView) {
		if (adView != null) {
			adView.setBodyView(adView.findViewById(R.id.item));
		}
	}

    /**
     * Hides the network image view and loads the local file into the plain one beside it, as wide
     * as the screen.
     */
    private static void showLocalImage(AsyncImageView bigImg, final ImageView localImageView, String imgUrl) {
        bigImg.setVisibility(View.GONE);
        localImageView.setVisibility(View.VISIBLE);
        // The width is forced to the screen width and the height is capped at 16:9; for example, a
        // 1080 px screen caps the height at 1080*9/16 = 607 px by integer division.
        final int screenWidth = DensityUtil.getScreenWidth();
        android.view.ViewGroup.LayoutParams params =  localImageView.getLayoutParams();
        params.width = screenWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        localImageView.setLayoutParams(params);
        localImageView.setMaxWidth(screenWidth);
        localImageView.setMaxHeight(screenWidth * 9 / 16);
        // post runs setImageBitmap on the view's UI thread, whichever thread the loader calls back
        // on.
        LocalBitmapLoader.getInstance().loadLocalBitmap(imgUrl, new LocalBitmapLoader.LocalBitmapCallback() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap,String url) {
                localImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        localImageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

	/**
	 * create small pic style ad view
	 * 
	 * @param adData
	 * @param imgUrl
	 * @param title
	 * @param description
	 * @param c2a
	 * @return view
	 */
    public static View createSmallAdView(NativeAdData adData,String imgUrl, String title,
            String description, int c2a) {
		View contentAdLayout = null;
        String adType = adData.getAdType();
		// Same three-way layout choice as the big view, but with the small layouts.
		if ("ab".equals(adType) && adData.isInstallAd()) {
			contentAdLayout = View.inflate(NewsSdk.INSTANCE.getAppContext(),
					R.layout.admob_native_small_ad_layout_install, null);
			NativeAppInstallAdView adView = (NativeAppInstallAdView) contentAdLayout.findViewById(R.id.item_container);
			setInstallAdBodyView(adView);
			TextView typeView = (TextView) contentAdLayout.findViewById(R.id.item_type);
			typeView.setVisibility(View.VISIBLE);
		} else if ("ab".equals(adType) && !adData.isInstallAd()) {
			contentAdLayout = View.inflate(NewsSdk.INSTANCE.getAppContext(),
					R.layout.admob_native_small_ad_layout_context, null);
			NativeContentAdView adView = (NativeContentAdView) contentAdLayout.findViewById(R.id.item_container);
			setContentAdBodyView(adView);
			TextView typeView = (TextView) contentAdLayout.findViewById(R.id.item_type);
			typeView.setVisibility(View.VISIBLE);
		} else {
			contentAdLayout = View.inflate(NewsSdk.INSTANCE.getAppContext(), R.layout.onews_native_small_ad_layout,
					null);
		}
        // Small layouts hold the call-to-action in item_small_btn; empty text keeps the layout's
        // default.
        if (!TextUtils.isEmpty(adData.getCallToAction())) {
            ((Button)contentAdLayout.findViewById(R.id.item_small_btn)).setText(adData.getCallToAction());
        }
		if (!TextUtils.isEmpty(imgUrl)) {
			DebugLog.debug("bindview image url is" + imgUrl);
			AsyncImageView bigImg = (AsyncImageView) contentAdLayout.findViewById(R.id.item_img);
			bigImg.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
			if (ImageUtils.isHttpUrl(imgUrl)) {
				DebugLog.debug("bindview image from net");
				bigImg.setVisibility(View.VISIBLE);
				bigImg.loadUrl(imgUrl);
			} else {
				DebugLog.debug("bindview image from local");
                // The network view resets itself to its default image on layout while it has no
                // url, so a local bitmap goes into the plain image view beside it.
                showLocalImage(bigImg, (ImageView) contentAdLayout.findViewById(R.id.item_local_img), imgUrl);
			}
		}
		TextView titleTextView = (TextView) contentAdLayout.findViewById(R.id.item_title);
		titleTextView.setText(title);

		TextView bodyTextView = (TextView) contentAdLayout.findViewById(R.id.item_body);
		bodyTextView.setText(description);

		return contentAdLayout;
	}

    /**
     * 通过Provider加载mLinearLayout广告。
     */
    public void loadLinearLayoutAd(LinearLayout layout, Map<String,String> extras){
        // Without a DetailSmallAdAdapter set, loading only logs and leaves the layout untouched.
        if(linearProvider != null){
            linearProvider.bindToLinearLayout(layout, extras);
        }else{
            DebugLog.debug("mAdProvider is null! please init NativeAdProvider");
        }
    }

    /**
     * 通过Provider加载mRelativeLayout广告。
     */
    public void loadRelativeLayoutAd(RelativeLayout layout, Map<String,String> extras){
        // Without a DetailAdAdapter set, this only logs.
        if(relativeProvider != null){
            relativeProvider.bindToRelativeLayout(layout, extras);
        }else{
            DebugLog.debug("mAdProvider is null! please init NativeAdProvider");
        }
    }

    /**
     * 设置Provider
     */
    public void setAdProvider(NativeAdProvider provider){
        if (DebugLog.enabled) {
            DebugLog.debug("NativeAdProvider init");
        }
        // The two checks are independent: a provider that matches neither type is ignored, and one
        // that matches both fills both slots; a later call replaces the provider held in its slot.
        if(provider instanceof DetailAdAdapter){
            relativeProvider = provider;
        }
        if(provider instanceof DetailSmallAdAdapter){
            linearProvider = provider;
        }
    }

    /**
     * 通过Provider 释放RelativeLayout广告资源
     */
    public void destroyRelativeAd(){
        // Destroying leaves the slot filled, so a later load still goes to the same provider.
        if(relativeProvider != null){
            relativeProvider.destroy();
        }else{
            DebugLog.debug("mAdProvider is null! please init NativeAdProvider");
        }
    }

    /**
     * 通过Provider 释放LinearLayout广告资源
     */
    public void destroyLinearAd(){
        if(linearProvider != null){
            linearProvider.destroy();
        }else{
            DebugLog.debug("mAdProvider is null! please init NativeAdProvider");
        }
    }

}
