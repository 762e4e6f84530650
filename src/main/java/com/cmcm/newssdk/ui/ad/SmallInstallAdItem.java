/*
 * Shows one small native app-install ad as a feed row. The constructor routes the ad's events to
 * onItemClick, so an ad event counts as a click on the row. getView inflates the small install
 * layout or takes the holder from a recycled row. With loadAd it binds the title, source and image
 * and registers the row with the ad; without it, it hides the image and install container. It then
 * sets the small button's call-to-action text, shows the type label and makes the item layout the
 * ad view's body view.
 */
package com.cmcm.newssdk.ui.ad;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.AdActionListener;
import com.cmcm.newssdk.nativead.NativeAdData;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

public class SmallInstallAdItem extends BaseNewsItem {
    private NativeAdData ad;
    private AdViewHolder viewHolder;

    public SmallInstallAdItem(NewsItem item, ONewsScenario onews, NativeAdData nativeAdData) {
        super(item, onews);
        viewType = ViewType.AD;
        this.ad = nativeAdData;
        // Ad events go through onItemClick, so only the first one changes displayCount and calls
        // notifyClicked.
        this.ad.setAdEventListener(new AdActionListener() {
            @Override
            public void onAdEvent() {
                if (DebugLog.enabled) {
                    DebugLog.logAd(String.format("IAdOnClickListener %s,%s", getContentId(), ad.getDescription()));
                }
                SmallInstallAdItem.this.onItemClick();
            }
        });
    }

    private void bindBodyView(NativeAppInstallAdView adView) {
        if (null != adView) {
            // The item layout is set as the install ad view's body view, not the bodyView text.
            adView.setBodyView(adView.findViewById(R.id.item));
        }
    }

    private void bindAd() {
        // With an empty description, the title keeps the text it already showed.
        if (!TextUtils.isEmpty(this.ad.getDescription())) {
            viewHolder.titleView.setText(this.ad.getDescription());
        }

        // A whitespace-only source hides bodyView; any other non-empty source is shown as-is.
        if (!TextUtils.isEmpty(this.ad.getSource()) && !TextUtils.isEmpty(this.ad.getSource().trim())) {
            setViewVisibility(viewHolder.bodyView, View.VISIBLE);
            viewHolder.bodyView.setText(this.ad.getSource());
        } else {
            setViewVisibility(viewHolder.bodyView, View.GONE);
        }
        // The big-card default drawable is the placeholder for this small row too.
        viewHolder.imageView.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        // The image comes from getImageUrl.
        viewHolder.imageView.loadUrl(this.ad.getImageUrl());
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView, boolean loadAd) {
        View v = null;
        initColors();
        if (null == convertView || !(convertView.getTag() instanceof SmallContentAdItem)) {
            viewHolder = new AdViewHolder();
            v = layoutInflater.inflate(R.layout.admob_native_small_ad_layout_install, null);
            viewHolder.installAdView = (NativeAppInstallAdView) v.findViewById(R.id.item_container);
            viewHolder.itemLayout = (RelativeLayout) v.findViewById(R.id.item);
            viewHolder.titleView = (TextView) v.findViewById(R.id.item_title);
            viewHolder.imageView = (AsyncImageView) v.findViewById(R.id.item_img);
            viewHolder.bodyView = (TextView) v.findViewById(R.id.item_body);
            viewHolder.typeView = (TextView) v.findViewById(R.id.item_type);
            viewHolder.smallButton = (Button) v.findViewById(R.id.item_small_btn);
            v.setTag(viewHolder);
        } else {
            viewHolder = (AdViewHolder) convertView.getTag();
            v = convertView;
        }
        // No ad icon is bound here, so loadAd changes only the image and container visibility.
        if (loadAd) {

            this.setViewVisibility(viewHolder.imageView, View.VISIBLE);
            bindAd();
            ad.registerView(v);
            this.setViewVisibility(viewHolder.installAdView, View.VISIBLE);
        } else {
            this.setViewVisibility(viewHolder.imageView, View.GONE);
            this.setViewVisibility(viewHolder.installAdView, View.GONE);
        }
        if (null != ad) {
            // Without a call to action, the small button keeps its earlier text.
            if (!TextUtils.isEmpty(ad.getCallToAction()))
                viewHolder.smallButton.setText(ad.getCallToAction());
        }
        viewHolder.typeView.setVisibility(View.VISIBLE);
        viewHolder.titleView.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_ad_title_black));
        styleTitle(viewHolder.titleView);
        bindBodyView(viewHolder.installAdView);
        return v;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }
}
