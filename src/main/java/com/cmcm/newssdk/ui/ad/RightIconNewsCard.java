/*
 * Shows a news article as a text card with an optional image on the right, plus source, time,
 * label and app tag. The constructor fixes whether the image may appear at all. getView inflates
 * or reuses a tagged ViewHolder and binds the text and background. It loads the image only when
 * that flag and bindContent are both true, then applies read or unread colors, calls bindLabel,
 * sets the time text and finally calls onBound. bindView reapplies only the colors on a view built
 * earlier.
 */
package com.cmcm.newssdk.ui.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;
import com.cmcm.newssdk.util.DensityUtil;

public class RightIconNewsCard extends BaseNewsItem {
    /**
     * To prevent multiple inflation
     */
    public static class ViewHolder {
        TextView       titleView;
        AsyncImageView image;
        TextView       sourceView;
        NewsItemRootLayout container;
        TextView       labelView;
        TextView       timeView;
        TextView       appView;
    }

    private ViewHolder holder;
    private static final int CARD_HEIGHT_LARGE = DensityUtil.dpToPx(105);
    private static final int CARD_HEIGHT_MEDIUM = DensityUtil.dpToPx(73);
    private static final int CARD_PADDING = DensityUtil.dpToPx(45);

    /**
     * Set once from the constructor; when false, the image stays hidden even for bound content and
     * no load is started.
     */
    private boolean showImage = true;
    public RightIconNewsCard(NewsItem news, ONewsScenario scenario, boolean showPic) {
        super(news, scenario);
        this.viewType = ViewType.RIGHT_ICON;
        showImage = showPic;
    }

    private void setImageLayout(AsyncImageView img, boolean hasText) {
        int width = (DensityUtil.getScreenWidth() - CARD_PADDING) / 3;
        int topMargin;
        if (hasText) {
            topMargin = -3;
        } else{
            topMargin = 0;
        }
        if (img != null) {
            DensityUtil.setWidthAndTopMargin(img, width, topMargin);
        }
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView, boolean bindContent) {
        initColors();
        // Reuses the view only when its tag is this card's holder type; otherwise inflates a new
        // one.
        if (convertView == null || needsTagRebind(convertView, ViewHolder.class)) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.onews__item_righticon, null);
            holder.image = (AsyncImageView) convertView.findViewById(R.id.item_img);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
            holder.sourceView = (TextView) convertView.findViewById(R.id.item_source);
            holder.container = (NewsItemRootLayout) convertView.findViewById(R.id.item_container);
            holder.labelView = (TextView) convertView.findViewById(R.id.item_label);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
            holder.appView = (TextView) convertView.findViewById(R.id.item_app);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.container.setBackgroundDrawable(DarkModeUtils.getDrawableById(R.drawable.onews__sdk_item_bg));
        holder.titleView.setText(getTitle());
        holder.sourceView.setText(getSource());
        // Set on every call so that a recycled view does not keep a previous item's app-tag state.
        holder.appView.setVisibility(hasAppTag() ? View.VISIBLE : View.GONE);

        // The image shows only when showImage and bindContent are both true; every other
        // combination sets it to GONE, so showPic false with bindContent true still hides it.
        if (showImage) {
            if (bindContent) {
                holder.image.setVisibility(View.VISIBLE);
                holder.image.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
                holder.image.loadUrl(getImageUrl());
            } else{
                holder.image.setVisibility(View.GONE);
            }
        } else {
            holder.image.setVisibility(View.GONE);
        }

        // Uses the same color rules as bindView: read items dim the title, source and time to
        // lightTitleColor, while unread items use titleColor and bigTextColor.
        if (getNewsItem().isRead()) {
            holder.titleView.setTextColor(lightTitleColor);
            holder.sourceView.setTextColor(lightTitleColor);
            holder.timeView.setTextColor(lightTitleColor);
        } else{
            holder.titleView.setTextColor(titleColor);
            holder.sourceView.setTextColor(bigTextColor);
            holder.timeView.setTextColor(bigTextColor);
        }
        bindLabel(holder.labelView, holder.sourceView);

        // The time text is set after bindLabel, which receives only the label and source views.
        holder.timeView.setText(formatTime());
        onBound();
        return convertView;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        if (view != null) {
            ViewHolder h = (ViewHolder) view.getTag();
            if (h != null) {
                if (getNewsItem().isRead()) {
                    h.titleView.setTextColor(lightTitleColor);
                    h.sourceView.setTextColor(lightTitleColor);
                    h.timeView.setTextColor(lightTitleColor);
                } else{
                    h.titleView.setTextColor(titleColor);
                    h.sourceView.setTextColor(bigTextColor);
                    h.timeView.setTextColor(bigTextColor);
                }
            }
        }
    }
}
