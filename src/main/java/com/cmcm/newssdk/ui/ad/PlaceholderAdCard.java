/*
 * Fills an ad slot with a fixed title, a fixed description and one of the sample images from
 * PrefKeys, laid out like a big ad card. The image index is drawn once per instance, so rebinding
 * the same card shows the same picture. getView inflates or reuses a tagged ViewHolder and calls
 * bindPlaceholder only when content is requested. The card reports itself as an ad but returns
 * null for its title, source and headline.
 */
package com.cmcm.newssdk.ui.ad;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.constants.PrefKeys;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

import java.util.Random;

public class PlaceholderAdCard extends BaseNewsItem {
  /**
   * To prevent multiple inflation
   */
  public static class ViewHolder {
    NewsItemRootLayout container;
    View           clickTarget;
    AsyncImageView image;
    ImageView      adIcon;
    TextView       titleView;
    TextView       typeLabel;
    TextView       bodyView;
  }
  
  private static final String TITLE       = "Daily Digest";
  private static final String DESCRIPTION = "This app will bring you the most interesting stories";

  private ViewHolder holder;

  public PlaceholderAdCard(NewsItem news, ONewsScenario scenario) {
    super(news, scenario);
  }

  /**
   * Yields an index from 0 to length-1 at construction: if nextInt returns 37 and there are 5
   * URLs, the index is 37 % 5 = 2. The array must be non-empty, or the modulo throws
   * ArithmeticException.
   */
  public int      imageIndex = new Random().nextInt(100) % PrefKeys.SAMPLE_IMAGE_URLS.length;

  /**
   * Reads holder, so it must run after getView has set it; the ad badge is always hidden here.
   */
  private void bindPlaceholder() {  
    // 标题，内容，图片，app的icon
    holder.titleView.setText(TITLE);
    holder.bodyView.setText(DESCRIPTION);
    holder.image.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
    holder.image.loadUrl(PrefKeys.SAMPLE_IMAGE_URLS[imageIndex]);
    setViewVisibility(holder.adIcon, View.GONE);
  }

  @Override
  public View getView(LayoutInflater inflater, View convertView, boolean bindContent) {
    initColors();
    if (convertView == null || needsTagRebind(convertView, ViewHolder.class)) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.onews__item_big_ad, null);
      holder.container = (NewsItemRootLayout) convertView.findViewById(R.id.item_container);
      holder.clickTarget = convertView.findViewById(R.id.item);
      holder.image = (AsyncImageView) convertView.findViewById(R.id.item_img);
      holder.adIcon = (ImageView) convertView.findViewById(R.id.item_ad_icon);
      holder.typeLabel = (TextView) convertView.findViewById(R.id.item_type);
      holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
      holder.bodyView = (TextView) convertView.findViewById(R.id.item_body);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Without content, the image, badge and click target are hidden, and the title and body keep
    // any earlier text.
    if (bindContent) {
      setViewVisibility(holder.image, View.VISIBLE);
      bindPlaceholder();
      setViewVisibility(holder.clickTarget, View.VISIBLE);
    } else {
      setViewVisibility(holder.adIcon, View.GONE);
      setViewVisibility(holder.image, View.GONE);
      setViewVisibility(holder.clickTarget, View.GONE);
    }
    
    // Background and title color are applied on every call, regardless of bindContent, from the
    // current dark-mode resources.
    holder.clickTarget.setBackgroundDrawable(DarkModeUtils.getDrawableById(R.drawable.onews__sdk_item_bg));
    holder.titleView.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_font_title_black));
 
    // 设置字体
    styleTitle(holder.titleView);
    return convertView;
  }

  /**
   * Title, source and headline are all null for this card; the text it displays comes only from
   * the constants above.
   */
  @Override
  public String getTitle() {
    return null;
  }

  @Override
  public String getSource() {
    return null;
  }

  @Override
  public String getHeadline() {
    return null;
  }
  
  @Override
  public boolean isAd() {
    return true;
  }
}
