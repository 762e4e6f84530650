/*
 * Shows a news article as a card with a large image, title, source, time, an optional app tag and
 * a label. getView inflates or reuses a tagged ViewHolder and binds the text and theme background.
 * It loads the image only when content is requested, applies read or unread colors, and then calls
 * bindLabel and onBound. bindView reapplies only the read-state colors on a view built earlier, so
 * a row can show a newly read item without a full rebind.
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

public class BigIconNewsCard extends BaseNewsItem {
  /**
   * To prevent multiple inflation
   */
  public static class ViewHolder {
    AsyncImageView image;
    TextView       titleView;
    TextView       sourceView;
    NewsItemRootLayout container;
    TextView       labelView;
    TextView       timeView;
    TextView       appView;
  }
  
  private ViewHolder holder;
  
  public BigIconNewsCard(NewsItem news, ONewsScenario scenario) {
    super(news, scenario);
    this.viewType = ViewType.BIG_ICON;
  }
  

  @Override
  public View getView(LayoutInflater inflater, View convertView, boolean bindContent) {
    initColors();
    // A recycled view whose tag is another card's holder type is replaced by a fresh inflation.
    if (convertView == null || needsTagRebind(convertView, ViewHolder.class)) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.onews__item_bigicon, null);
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
    holder.titleView.setText(getTitle());
    holder.sourceView.setText(getSource());
    holder.timeView.setText(formatTime());
    // Set on every call, so a recycled view never keeps a previous item's app-tag visibility.
    holder.appView.setVisibility(hasAppTag() ? View.VISIBLE : View.GONE);
    holder.container.setBackgroundDrawable(DarkModeUtils.getDrawableById(R.drawable.onews__sdk_item_bg));
    // With bindContent false, the image is hidden and no load starts, but the text fields are
    // still filled.
    if (bindContent) {
      holder.image.setVisibility(View.VISIBLE);
      holder.image.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
      holder.image.loadUrl(getImageUrl());
    } else{
      holder.image.setVisibility(View.GONE);
    }

    // Read items show the title, source and time in lightTitleColor. Unread items use titleColor
    // for the title and bigTextColor for the other two.
    if (getNewsItem().isRead()) {
      holder.titleView.setTextColor(lightTitleColor);
      holder.sourceView.setTextColor(lightTitleColor);
      holder.timeView.setTextColor(lightTitleColor);
    } else{
      holder.titleView.setTextColor(titleColor);
      holder.sourceView.setTextColor(bigTextColor);
      holder.timeView.setTextColor(bigTextColor);
    }
    // Runs after the colors are set and receives both the label and source views.
    bindLabel(holder.labelView, holder.sourceView);
    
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
