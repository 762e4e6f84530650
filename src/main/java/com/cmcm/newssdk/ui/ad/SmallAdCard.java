/*
 * Renders a native ad as a compact card with an icon, a title, a sponsor line, an optional badge
 * and call-to-action text. The constructor hooks the ad's event callback to the card's click
 * handling and reporting. getView inflates or reuses a tagged ViewHolder, and binds and registers
 * the view when content is requested. It then applies theme colors and attaches a refresh listener
 * to the container that records an impression. getView sets the holder field before bindView reads
 * it.
 */
package com.cmcm.newssdk.ui.ad;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.AdActionListener;
import com.cmcm.newssdk.nativead.AdRefreshListener;
import com.cmcm.newssdk.nativead.NativeAdData;
import com.cmcm.newssdk.onews.event.AdReporter;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.theme.DarkModeUtils;
import com.cmcm.newssdk.ui.wave.NewsItemRootLayout;

/**
 * A generic NativeAd view which displays an ad.
 */
public class SmallAdCard extends BaseNewsItem {

  /**
   * To prevent multiple inflation
   */
  public static class ViewHolder {
    /**
     * Root of the item: hidden entirely when content is not bound, and the view that receives the
     * refresh listener.
     */
    NewsItemRootLayout container;
    AsyncImageView image;
    ImageView      adIcon;
    TextView       titleView;
    TextView       typeLabel;
    TextView       sponsorView;
    Button         ctaButton;
  }

  private ViewHolder     holder;

  /**
   * Attached to the container on every getView call; whenever the container calls onRefresh, the
   * held ad records an impression.
   */
  private AdRefreshListener adListener      = new AdRefreshListener() {

                                              @Override
                                              public void onRefresh() {
                                                if (adSource != null) {
                                                  adSource.recordImpression();
                                                  if (DebugLog.enabled) {
                                                    DebugLog.log("unRegisterViewForInteraction");
                                                  }
                                                }
                                              }
                                            };

  /**
   * Must be non-null, because the constructor calls setAdEventListener on it immediately.
   */
  private NativeAdData   adSource;

  public SmallAdCard(NewsItem news, ONewsScenario scenario, NativeAdData adSource) {
    super(news, scenario);
    viewType = ViewType.SMALL_AD;
    this.adSource = adSource;
    // An event on the registered view runs onItemClick, then AdReporter records it for this item
    // and scenario.
    this.adSource.setAdEventListener(new AdActionListener() {

      @Override
      public void onAdEvent() {
        if (DebugLog.enabled) {
          DebugLog.log(String.format("IAdOnClickListener %s,%s", getHeadline(), SmallAdCard.this.adSource.getDescription()));
        }
        onItemClick();
        AdReporter.report(getNewsItem(), getScenario());
      }
    });
  }

  /**
   * An empty description hides the title view rather than leaving old text in place, and the image
   * always comes from the ad's icon URL instead of its main image.
   */
  private void bindView() {
    if (TextUtils.isEmpty(adSource.getDescription())) {
      holder.titleView.setVisibility(View.GONE);
    } else {
      holder.titleView.setVisibility(View.VISIBLE);
      holder.titleView.setText(adSource.getDescription());
    }
    // Whitespace-only sources count as empty, so "  " hides the sponsor line, while non-blank text
    // is shown exactly as given.
    if (!TextUtils.isEmpty(adSource.getSource()) && !TextUtils.isEmpty(adSource.getSource().trim())) {
      setViewVisibility(holder.sponsorView, View.VISIBLE);
      holder.sponsorView.setText(adSource.getSource());
    } else {
      setViewVisibility(holder.sponsorView, View.GONE);
    }
    // An empty call-to-action leaves the button's previous text, which on a recycled view may
    // belong to an earlier ad.
    if (adSource != null && !TextUtils.isEmpty(adSource.getCallToAction())) {
      holder.ctaButton.setText(adSource.getCallToAction());
    }

    holder.image.setVisibility(View.VISIBLE);
    holder.image.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
    holder.image.loadUrl(adSource.getIconUrl());

    // 显示广告小图标
    if (adSource.getPriority() > 0) {
      // A positive priority is used directly as the badge drawable resource id; zero or a negative
      // value hides the badge.
      holder.adIcon.setImageResource(adSource.getPriority());
      setViewVisibility(holder.adIcon, View.VISIBLE);
    } else {
      setViewVisibility(holder.adIcon, View.GONE);
    }
  }

  @Override
  public View getView(LayoutInflater inflater, View convertView, boolean bindContent) {
    if (convertView == null || needsTagRebind(convertView, ViewHolder.class)) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.onews__item_small_ad, null);
      holder.container = (NewsItemRootLayout) convertView.findViewById(R.id.item_container);
      holder.adIcon = (ImageView) convertView.findViewById(R.id.item_ad_icon);
      holder.image = (AsyncImageView) convertView.findViewById(R.id.item_img);
      holder.typeLabel = (TextView) convertView.findViewById(R.id.item_type);
      holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
      holder.sponsorView = (TextView) convertView.findViewById(R.id.item_sponsor);
      holder.ctaButton = (Button) convertView.findViewById(R.id.item_big_btn);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // With bindContent false, nothing is bound or registered and the whole container is hidden.
    if (bindContent) {
      bindView();
      adSource.registerView(convertView);
      setViewVisibility(holder.container, View.VISIBLE);
    } else {
      setViewVisibility(holder.container, View.GONE);
    }

    // The theme background and fixed title and sponsor colors are applied on every call, with no
    // read-state handling.
    holder.container.setBackgroundDrawable(DarkModeUtils.getDrawableById(R.drawable.onews__sdk_item_bg));
    holder.titleView.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_font_title_black));
    holder.sponsorView.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_font_big_gray));

    holder.container.setRefreshListener(adListener);
    // 设置字体
    styleTitle(holder.titleView);
    return convertView;
  }

  @Override
  public boolean hasFooter() {
    return false;
  }
}
