/*
 * Shows one small native content ad as a feed row. The constructor routes the ad's events to
 * onItemClick, so an ad event counts as a click on the row. getView inflates the small content
 * layout or takes the holder from a recycled row. With loadAd it binds the title, source and image
 * and registers the row with the ad; without it, it hides the image and ad container. The call to
 * action goes on the small button, the type label is shown, and the item layout becomes the ad
 * view's body view.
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
import com.google.android.gms.ads.formats.NativeContentAdView;

public class SmallContentAdItem extends BaseNewsItem {
    private NativeAdData ad;
    private AdViewHolder viewHolder;

    public SmallContentAdItem(NewsItem item, ONewsScenario onews, NativeAdData nativeAdData) {
        super(item, onews);
        viewType = ViewType.AD;
        this.ad = nativeAdData;
        // Ad events go through onItemClick, so only the first one narrows displayCount and calls
        // notifyClicked.
        this.ad.setAdEventListener(new AdActionListener() {
            @Override
            public void onAdEvent() {
                if (DebugLog.enabled) {
                    DebugLog.logAd(String.format("IAdOnClickListener %s,%s", getContentId(), ad.getDescription()));
                }
                SmallContentAdItem.this.onItemClick();
            }
        });
    }

    private void bindBodyView(NativeContentAdView adView) {
        if (null != adView) {
            // Sets the whole item layout as the content ad view's body asset, not the bodyView
            // text.
            adView.setBodyView(adView.findViewById(R.id.item));
        }
    }

    private void bindAd() {
        // An empty description keeps the title text already in the view.
        if (!TextUtils.isEmpty(this.ad.getDescription())) {
            viewHolder.titleView.setText(this.ad.getDescription());
        }

        // The source appears only when it holds non-whitespace characters; otherwise bodyView is
        // hidden.
        if (!TextUtils.isEmpty(this.ad.getSource()) && !TextUtils.isEmpty(this.ad.getSource().trim())) {
            setViewVisibility(viewHolder.bodyView, View.VISIBLE);
            viewHolder.bodyView.setText(this.ad.getSource());
        } else {
            setViewVisibility(viewHolder.bodyView, View.GONE);
        }
        // This row reuses the big-card default drawable as the placeholder until the image loads.
        viewHolder.imageView.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        // The image is loaded from getImageUrl, as in the big rows.
        viewHolder.imageView.loadUrl(this.ad.getImageUrl());
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView, boolean loadAd) {
        View v = null;
        initColors();

        if (null == convertView || !(convertView.getTag() instanceof SmallInstallAdItem)) {
            viewHolder = new AdViewHolder();
            v = layoutInflater.inflate(R.layout.admob_native_small_ad_layout_context, null);
            viewHolder.contentAdView = (NativeContentAdView) v.findViewById(R.id.item_container);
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
        // This row has no ad icon, so only the image and the container change visibility.
        if (loadAd) {

            this.setViewVisibility(viewHolder.imageView, View.VISIBLE);
            bindAd();
            ad.registerView(v);
            this.setViewVisibility(viewHolder.contentAdView, View.VISIBLE);
        } else {
            this.setViewVisibility(viewHolder.imageView, View.GONE);
            this.setViewVisibility(viewHolder.contentAdView, View.GONE);
        }
        if (null != ad) {
            // The small button keeps its previous text if the ad has no call to action.
            if (!TextUtils.isEmpty(ad.getCallToAction()))
                viewHolder.smallButton.setText(ad.getCallToAction());
        }
        viewHolder.typeView.setVisibility(View.VISIBLE);
        viewHolder.titleView.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_ad_title_black));
        styleTitle(viewHolder.titleView);
        bindBodyView(viewHolder.contentAdView);
        return v;
    }

    @Override
    public boolean isRemovable() {
        return false;
    }
}
