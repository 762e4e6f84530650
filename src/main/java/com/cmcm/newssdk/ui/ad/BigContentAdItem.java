/*
 * Shows one large native content ad as a feed row. The constructor routes the ad's events to
 * onItemClick, so an ad event counts as a click on the row. getView inflates a new row or takes
 * the holder from the recycled one. With loadAd it binds the ad data and registers the row with
 * the ad; without it, it hides the image, icon and ad container. Either way it then applies the
 * call-to-action text, the title color and style, and sets the item layout as the ad view's body
 * view.
 */
package com.cmcm.newssdk.ui.ad;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.google.android.gms.ads.formats.NativeContentAdView;

public class BigContentAdItem extends BaseNewsItem {
    private NativeAdData ad;
    private AdViewHolder viewHolder;

    public BigContentAdItem(NewsItem item, ONewsScenario onews, NativeAdData nativeAdData) {
        super(item, onews);
        viewType = ViewType.AD;
        this.ad = nativeAdData;
        // Because events go through onItemClick, only the first one changes displayCount and calls
        // notifyClicked.
        this.ad.setAdEventListener(new AdActionListener() {
            @Override
            public void onAdEvent() {
                if (DebugLog.enabled) {
                    DebugLog.logAd(String.format("IAdOnClickListener %s,%s", getContentId(), ad.getDescription()));
                }
                BigContentAdItem.this.onItemClick();
            }
        });
    }

    private void bindBodyView(NativeContentAdView adView) {
        if (null != adView) {
            // Registers the whole item layout as the body asset view, not the bodyView text that
            // bindAd fills.
            adView.setBodyView(adView.findViewById(R.id.item));
        }
    }

    private void bindAd() {
        // An empty description leaves the title's current text in place, which on a recycled row
        // is whatever was shown before.
        if (!TextUtils.isEmpty(this.ad.getDescription())) {
            viewHolder.titleView.setText(this.ad.getDescription());
        }

        // The source line shows only if something is left after trimming, so a source of "   "
        // hides bodyView.
        if (!TextUtils.isEmpty(this.ad.getSource()) && !TextUtils.isEmpty(this.ad.getSource().trim())) {
            setViewVisibility(viewHolder.bodyView, View.VISIBLE);
            viewHolder.bodyView.setText(this.ad.getSource());
        } else {
            setViewVisibility(viewHolder.bodyView, View.GONE);
        }
        viewHolder.imageView.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
        viewHolder.imageView.loadUrl(this.ad.getImageUrl());
        // A positive priority is passed straight to setImageResource as the icon's drawable id.
        // Zero or negative hides the icon.
        if (ad.getPriority() > 0) {
            viewHolder.adIcon.setImageResource(ad.getPriority());
            this.setViewVisibility(viewHolder.adIcon, View.VISIBLE);
        } else {
            this.setViewVisibility(viewHolder.adIcon, View.GONE);
        }
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView, boolean loadAd) {

        View v = null;
        initColors();

        if (null == convertView || !(convertView.getTag() instanceof BigContentAdItem)) {
            viewHolder = new AdViewHolder();
            v = layoutInflater.inflate(R.layout.admob_native_big_ad_layout_context, null);
            viewHolder.contentAdView = (NativeContentAdView) v.findViewById(R.id.item_container);
            viewHolder.itemLayout = (RelativeLayout) v.findViewById(R.id.item);
            viewHolder.titleView = (TextView) v.findViewById(R.id.item_title);
            viewHolder.imageView = (AsyncImageView) v.findViewById(R.id.item_img);
            viewHolder.bodyView = (TextView) v.findViewById(R.id.item_body);
            viewHolder.typeView = (TextView) v.findViewById(R.id.item_type);
            viewHolder.adIcon = (ImageView) v.findViewById(R.id.item_ad_icon);
            viewHolder.bigButton = (Button) v.findViewById(R.id.item_big_btn);
            v.setTag(viewHolder);
        } else {
            viewHolder = (AdViewHolder) convertView.getTag();
            v = convertView;
        }

        // The ad data is bound before registerView, and the container is made visible only after
        // both steps.
        if (loadAd) {

            this.setViewVisibility(viewHolder.imageView, View.VISIBLE);
            bindAd();
            ad.registerView(v);
            this.setViewVisibility(viewHolder.contentAdView, View.VISIBLE);
        } else {
            this.setViewVisibility(viewHolder.adIcon, View.GONE);
            this.setViewVisibility(viewHolder.imageView, View.GONE);
            this.setViewVisibility(viewHolder.contentAdView, View.GONE);
        }
        if (null != ad) {
            // When the ad has no call to action, the button keeps the text it already had.
            if (!TextUtils.isEmpty(ad.getCallToAction()))
                viewHolder.bigButton.setText(ad.getCallToAction());
        }

        // Content ad rows show the type label; the big install row hides it.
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
