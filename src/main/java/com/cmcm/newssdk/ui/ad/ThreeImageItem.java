/*
 * Base for rows with up to three pictures. getView here returns convertView unchanged.
 * bindThreeImages sizes three image views to equal thirds of the screen width minus fixed padding,
 * and shows as many as the photo count allows. ThreeImageHolder groups a row's image, icon, text
 * and root views.
 */
package com.cmcm.newssdk.ui.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;
import com.cmcm.newssdk.util.DensityUtil;

public class ThreeImageItem extends BaseNewsItem {
    /**
     * These pixel sizes are computed once, when the class is first loaded.
     */
    protected static final int imageBaseWidth = DensityUtil.dp2px(105);
    protected static final int imageBaseHeight = DensityUtil.dp2px(73);
    protected static final int horizontalPadding = DensityUtil.dp2px(45);
    protected ThreeImageHolder holder;

    public ThreeImageItem(NewsItem newsItem, ONewsScenario onews) {
        super(newsItem, onews);
        viewType = ViewType.THREE_IMAGES;
    }

    public static class ThreeImageHolder {
        AsyncImageView imageLeft;
        AsyncImageView imageCenter;
        AsyncImageView imageRight;
        ImageView icon;
        TextView title;
        TextView source;
        TextView time;
        NewsItemRootLayout rootLayout;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View convertView, boolean loadAd) {
        // No view is built here, so a null convertView comes back as null.
        return convertView;
    }

    protected void bindThreeImages(AsyncImageView imageLeft, AsyncImageView imageCenter, AsyncImageView imageRight, int photos, boolean isCard) {

        // Each image gets a third of the screen width left after horizontalPadding. If the padding
        // were 135px on a 1080px screen, px would be 315; with base sizes 315px by 219px, a card
        // image would be 219px high. Non-card rows pass a height of 0.
        int px = (DensityUtil.getScreenWidth() - horizontalPadding) / 3;
        int height = 0;
        if (isCard) {
            height = (int) (imageBaseHeight * px * 1f / imageBaseWidth);
        }


        if (null != imageLeft) {
            DensityUtil.setSize(imageLeft, px, height);
            // Visibility follows the photo count: 1 shows only the left image, 2 the left and
            // center, 3 or more all three, and 0 none. Each view is sized even when hidden.
            if (photos > 0) {
                imageLeft.setVisibility(View.VISIBLE);
            } else {
                imageLeft.setVisibility(View.GONE);
            }
        }

        if (null != imageCenter) {
            DensityUtil.setSize(imageCenter, px, height);

            if (photos > 1) {
                imageCenter.setVisibility(View.VISIBLE);
            } else {
                imageCenter.setVisibility(View.GONE);
            }

        }
        if (null != imageRight) {
            DensityUtil.setSize(imageRight, px, height);
            if (photos > 2) {
                imageRight.setVisibility(View.VISIBLE);
            } else {
                imageRight.setVisibility(View.GONE);
            }
        }
    }

}
