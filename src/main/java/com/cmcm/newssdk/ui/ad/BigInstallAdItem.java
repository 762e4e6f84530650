/*
 * Shows one large native app-install ad as a feed row. The constructor routes the ad's events to
 * onItemClick, so an ad event counts as a click on the row. getView inflates the install layout or
 * takes the holder from a recycled row. With loadAd it binds the description, source, image and
 * priority icon and registers the row with the ad; without it, it hides the image, icon and
 * container. Unlike the content variant, it sets no call-to-action button and always hides the
 * type label.
 */
package com.cmcm.newssdk.ui.ad;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

public class BigInstallAdItem extends BaseNewsItem {
    private NativeAdData ad;
    private AdViewHolder viewHolder;

    public BigInstallAdItem(NewsItem item, ONewsScenario onews, NativeAdData nativeAdData) {
        super(item, onews);
        viewType = ViewType.AD;
        this.ad = nativeAdData;
        // Events reach onItemClick, where the clicked guard limits displayCount and notifyClicked
        // changes to the first event.
        this.ad.setAdEventListener(new AdActionListener() {

            @Override
            public void onAdEvent() {
                if (DebugLog.enabled) {
                    DebugLog.logAd(String.format("IAdOnClickListener %s,%s", getContentId(), ad.getDescription()));
                }
                BigInstallAdItem.this.onItemClick();
            }
        });
    }

    private void bindBodyView(NativeAppInstallAdView adView) {
        if (null != adView) {
            // The item layout, not the body text view, is given to the install ad view as its body
            // view.
            adView.setBodyView(adView.findViewById(R.id.item));
        }
    }

    private void bindAd() {
        // With no description, the title keeps whatever text it already showed.
        if (!TextUtils.isEmpty(this.ad.getDescription())) {
            viewHolder.titleView.setText(this.ad.getDescription());
        }

        // A source that is empty or only whitespace hides bodyView instead of showing blank text.
        if (!TextUtils.isEmpty(this.ad.getSource()) && !TextUtils.isEmpty(this.ad.getSource().trim())) {
            setViewVisibility(viewHolder.bodyView, View.VISIBLE);
            viewHolder.bodyView.setText(this.ad.getSource());
        } else {
            setViewVisibility(viewHolder.bodyView, View.GONE);
        }
        viewHolder.imageView.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        viewHolder.imageView.loadUrl(this.ad.getImageUrl());
        // Any positive priority is used as a drawable resource id for the ad icon. Other values
        // hide it.
        if (ad.getPriority()>0){
            viewHolder.adIcon.setImageResource(ad.getPriority());
            this.setViewVisibility(viewHolder.adIcon, View.VISIBLE);
        }else {
            this.setViewVisibility(viewHolder.adIcon, View.GONE);
        }
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView, boolean loadAd) {
        View v = null;
        initColors();
        if (null == convertView || !(convertView.getTag() instanceof BigInstallAdItem)) {
            viewHolder = new AdViewHolder();
            v = layoutInflater.inflate(R.layout.admob_native_big_ad_layout_install, null);
            viewHolder.installAdView = (NativeAppInstallAdView) v.findViewById(R.id.item_container);
            viewHolder.itemLayout = (RelativeLayout) v.findViewById(R.id.item);
            viewHolder.titleView = (TextView) v.findViewById(R.id.item_title);
            viewHolder.imageView = (AsyncImageView) v.findViewById(R.id.item_img);
            viewHolder.bodyView = (TextView) v.findViewById(R.id.item_body);
            viewHolder.typeView = (TextView) v.findViewById(R.id.item_type);
            viewHolder.adIcon = (ImageView) v.findViewById(R.id.item_ad_icon);
            v.setTag(viewHolder);
        } else {
            viewHolder = (AdViewHolder) convertView.getTag();
            v = convertView;
        }

        // Binding runs before registerView, and the container turns visible only once both have
        // run.
        if (loadAd) {
            this.setViewVisibility(viewHolder.imageView, View.VISIBLE);
            bindAd();
            ad.registerView(v);
            this.setViewVisibility(viewHolder.installAdView, View.VISIBLE);
        } else {
            this.setViewVisibility(viewHolder.imageView, View.GONE);
            this.setViewVisibility(viewHolder.adIcon, View.GONE);
            this.setViewVisibility(viewHolder.installAdView, View.GONE);
        }
        // The type label is hidden in this row type.
        viewHolder.typeView.setVisibility(View.GONE);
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
