/*
 * Renders a native ad as a full-width image card with a title, a sponsor line, an optional ad
 * badge and call-to-action text. The constructor hooks the ad's event callback, so an ad event
 * runs the card's click handling and then reports it. getView inflates or reuses a tagged
 * ViewHolder. When content is requested, bindView fills the holder from the ad and the view is
 * registered with the ad. The holder field is shared by getView, bindView and the local bitmap
 * callback, so getView must run before the other two read it. Http URLs go to the async image view
 * and any other URL goes to a local bitmap loader.
 */
package com.cmcm.newssdk.ui.ad;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.nativead.AdActionListener;
import com.cmcm.newssdk.nativead.AdRefreshListener;
import com.cmcm.newssdk.nativead.NativeAdData;
import com.cmcm.newssdk.onews.event.AdReporter;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.bitmapcache.LocalBitmapLoader;
import com.cmcm.newssdk.onews.flags.DebugLog;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.util.DensityUtil;
import com.cmcm.newssdk.util.ImageUtils;

/**
 * A generic NativeAd view which displays an ad.
 */
public class AdImageCard extends BaseNewsItem {

  /**
   * To prevent multiple inflation
   */
  public static class ViewHolder {
    RelativeLayout container;
    /**
     * Looked up with the same id as container, so both fields refer to one view; getView shows or
     * hides it through this field.
     */
    View           clickTarget;
    AsyncImageView image;
    ImageView      adIcon;
    TextView       titleView;
    TextView       typeLabel;
    TextView       bodyView;
    Button         ctaButton;
    /**
     * Shown in place of image when the URL is not http, and filled by imageLoadListener.
     */
    ImageView      localImage;
  }

  /**
   * Holder of the view most recently passed through getView; bindView and the bitmap callback read
   * whatever it holds at the moment they run.
   */
  private ViewHolder     holder;

  /**
   * Reads holder when the bitmap arrives, not when the load began. It posts the assignment to
   * localImage so that setImageBitmap runs on that view's UI thread, whichever thread delivers the
   * callback.
   */
  private LocalBitmapLoader.LocalBitmapCallback imageLoadListener = new LocalBitmapLoader.LocalBitmapCallback() {
    @Override
    public void onBitmapLoaded(final Bitmap inputBitmap, String url) {
      holder.localImage.post(new Runnable() {
        @Override
        public void run() {
          DebugLog.log("OnLoadImageListener set image finished");
          holder.localImage.setImageBitmap(inputBitmap);
        }
      });
    }
  };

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
   * Must be non-null, because the constructor calls setAdEventListener on it right away.
   */
  private NativeAdData   adSource;

  public AdImageCard(NewsItem news, ONewsScenario scenario, NativeAdData adSource) {
    super(news, scenario);
    viewType = ViewType.BIG_AD;
    this.adSource = adSource;
    // An event on the registered view is treated like tapping a news item: onItemClick runs first,
    // then AdReporter records the event for this item and scenario.
    this.adSource.setAdEventListener(new AdActionListener() {

      @Override
      public void onAdEvent() {
        if (DebugLog.enabled) {
          DebugLog.log(String.format("IAdOnClickListener %s,%s", getHeadline(), AdImageCard.this.adSource.getDescription()));
        }
        onItemClick();
        AdReporter.report(getNewsItem(), getScenario());
      }
    });
 }

  /**
   * Fills holder from adSource and is called only from getView after holder is set. An empty
   * description leaves the title's previous text in place, so a recycled view can keep an earlier
   * title.
   */
  private void bindView() {
    if (!TextUtils.isEmpty(adSource.getDescription())) {
      holder.titleView.setText(adSource.getDescription());
    }
    // The trim check hides the body for a whitespace-only source, so "   " gives GONE, while "
    // Acme " is shown untrimmed.
    if (!TextUtils.isEmpty(adSource.getSource()) && !TextUtils.isEmpty(adSource.getSource().trim())) {
      setViewVisibility(holder.bodyView, View.VISIBLE);
      holder.bodyView.setText(adSource.getSource());
    } else {
      setViewVisibility(holder.bodyView, View.GONE);
    }
    String imageUrl = adSource.getImageUrl();
    DebugLog.log("bindview image url is" + imageUrl);

    // Chooses the loader by URL form: any URL that isHttpUrl rejects goes to LocalBitmapLoader.
    // The two image views are toggled so that only one of them is visible.
    if (ImageUtils.isHttpUrl(imageUrl)) {
      DebugLog.log("bindview image from net");
      holder.image.setVisibility(View.VISIBLE);
      holder.localImage.setVisibility(View.GONE);
      holder.image.setDefaultImageResId(R.drawable.onews_sdk_item_big_default);
      holder.image.loadUrl(imageUrl);
    } else {
      DebugLog.log("bindview image from local");
      holder.image.setVisibility(View.GONE);
      holder.localImage.setVisibility(View.VISIBLE);
      LocalBitmapLoader.getInstance().loadLocalBitmap(imageUrl, imageLoadListener);
    }

    // 显示广告小图标
    if (adSource.getPriority() > 0) {
      // A positive priority is passed straight to setImageResource as the badge drawable id; zero
      // or a negative value hides the badge.
      holder.adIcon.setImageResource(adSource.getPriority());
      setViewVisibility(holder.adIcon, View.VISIBLE);
    } else {
      setViewVisibility(holder.adIcon, View.GONE);
    }
  }

  @Override
  public View getView(LayoutInflater inflater, View convertView, boolean bindContent) {
    initColors();
    // Inflates a fresh layout when there is no view to reuse or the recycled view's tag belongs to
    // another holder type; otherwise the tagged holder is reused.
    if (convertView == null || needsTagRebind(convertView, ViewHolder.class)) {
      holder = new ViewHolder();
      convertView = inflater.inflate(R.layout.onews_native_ad_layout_new, null);
      holder.container = (RelativeLayout)convertView.findViewById(R.id.item);
      holder.clickTarget = convertView.findViewById(R.id.item);
      holder.image = (AsyncImageView)convertView.findViewById(R.id.item_img);
      holder.localImage = (ImageView) convertView.findViewById(R.id.item_local_img);
      // Both image views get the full screen width, with height capped at 9:16. For example, 1080
      // px gives 1080*9/16 = 607 under integer division.
      int screenWidth = DensityUtil.getScreenWidth();
      ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
      lp.width = screenWidth;
      lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      holder.image.setLayoutParams(lp);
      holder.image.setMaxWidth(screenWidth);
      holder.image.setMaxHeight(screenWidth * 9 / 16);

      // The same LayoutParams instance lp is given to both image views, so a later change made
      // through one view affects the other.
      holder.localImage.setLayoutParams(lp);
      holder.localImage.setMaxWidth(screenWidth);
      holder.localImage.setMaxHeight(screenWidth * 9 / 16);

      holder.adIcon = (ImageView)convertView.findViewById(R.id.item_ad_icon);
      holder.typeLabel = (TextView)convertView.findViewById(R.id.item_type);
      holder.titleView = (TextView)convertView.findViewById(R.id.item_title);
      holder.bodyView = (TextView)convertView.findViewById(R.id.item_body);
      holder.ctaButton = (Button)convertView.findViewById(R.id.item_big_btn);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // With bindContent false, the ad is neither bound nor registered, and the image, badge and
    // click target are hidden. The title and body keep any text from an earlier binding.
    if (bindContent) {
      setViewVisibility(holder.image, View.VISIBLE);
      bindView();
      // Registration happens on every bound call, including calls that reuse a view.
      adSource.registerView(convertView);
      setViewVisibility(holder.clickTarget, View.VISIBLE);
    } else {
      setViewVisibility(holder.adIcon, View.GONE);
      setViewVisibility(holder.image, View.GONE);
      setViewVisibility(holder.clickTarget, View.GONE);
    }

    // Call-to-action text is set whether or not content is bound; an empty value keeps the
    // button's existing text.
    if (adSource != null && !TextUtils.isEmpty(adSource.getCallToAction())) {
      holder.ctaButton.setText(adSource.getCallToAction());
    }

    // 设置字体
    styleTitle(holder.titleView);
    return convertView;
  }

  @Override
  public boolean hasFooter() {
    return false;
  }


}
