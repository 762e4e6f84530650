/*
 * Three-image feed card backed by a NativeAdData ad instead of news text. The constructor hooks an
 * ad event listener that rebinds the card and reports a click. getView inflates or reuses an ad
 * row, attaches a refresh listener to its root layout that records an ad impression, and, when
 * bindData is true, fills images, description, source and a priority icon from the ad before
 * registering the row with the ad object. The holder and several helpers come from ThreeImageItem.
 */
package com.cmcm.newssdk.ui.ad;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

import java.util.List;

public class ThreeImageAdItem extends ThreeImageItem {

	private NativeAdData adObject;

	/**
	 * ad must not be null: its listener is set right away.
	 */
	public ThreeImageAdItem(NewsItem item,ONewsScenario s,NativeAdData ad){
		super(item,s);
		adObject = ad;
		// On each ad event the card calls bindData() and reports a click for the wrapped news item
		// and scenario.
		adObject.setAdEventListener(new AdActionListener() {
			@Override
			public void onAdEvent() {
				if (DebugLog.enabled) {
					DebugLog.logAd(String.format("IAdOnClickListener %s,%s", getHeadline(),adObject.getDescription()));
				}
				bindData();
				AdReporter.reportClick(ThreeImageAdItem.this.getNewsItem(),ThreeImageAdItem.this.getScenario());
			}
		});
	}
	
	@Override
	public boolean isAdItem() {
		return true;
	}
	
	/**
	 * The root layout calls this on refresh; each call records one impression on the ad.
	 */
	private AdRefreshListener interactionListener = new AdRefreshListener() {
		@Override
		public void onRefresh() {
			if(adObject != null){
				adObject.recordImpression();
				if (DebugLog.enabled) {
					DebugLog.logAd("unRegisterViewForInteraction");
				}
			}
		}
	};
	
	@Override
	public View getView(LayoutInflater inflater, View view, boolean bindData) {
		// The ad layout differs from the news layout, so a row whose tag is not a ThreeImageHolder
		// is inflated again rather than reused.
		if (view == null || needsTagRebind(view, ThreeImageHolder.class)) {
			holder = new ThreeImageHolder();
			view = inflater.inflate(R.layout.onews__item_three_ad, null);
			holder.rootLayout = (NewsItemRootLayout) view.findViewById(R.id.item_container);
			holder.title = (TextView) view.findViewById(R.id.item_title);
			holder.source = (TextView) view.findViewById(R.id.item_source);
			holder.time = (TextView) view.findViewById(R.id.item_label);
			holder.imageLeft = (AsyncImageView) view.findViewById(R.id.item_three_left);
			holder.imageCenter = (AsyncImageView) view.findViewById(R.id.item_three_center);
			holder.imageRight = (AsyncImageView) view.findViewById(R.id.item_three_right);
			holder.icon = (ImageView) view.findViewById(R.id.item_ad_icon);
			view.setTag(holder);
		} else {
			holder = (ThreeImageHolder) view.getTag();
		}

		// Set on every call, fresh or recycled, so the row reports impressions for this card's ad.
		holder.rootLayout.setRefreshListener(interactionListener);
		holder.rootLayout.setBackgroundDrawable(DarkModeUtils.getDrawableById(R.drawable.onews__sdk_item_bg));
		holder.title.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_font_title_black));

		if (bindData) {
			this.bindViews();
			// Registered only after bindViews has filled the row, so the ad object receives the
			// row already filled in.
			adObject.registerViewWithParams(view,null);
		}
		// The height depends on bindData; LayoutParams.WRAP_CONTENT is the size passed along.
		setViewHeight(holder.rootLayout,bindData , LayoutParams.WRAP_CONTENT);

		return view;
	}
	
	private void bindViews(){
		holder.imageLeft.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
		holder.imageCenter.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
		holder.imageRight.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);

		int imageCount = 0;

		List<String> imageList = adObject.getImageUrls();
		if(imageList != null){
			imageCount = imageList.size();
			for (int i = 0; i < imageCount; i++){
				if(i == 0){
					holder.imageLeft.loadUrl(imageList.get(0));
				}else if(i == 1){
					holder.imageCenter.loadUrl(imageList.get(1));
				}else if(i == 2){
					holder.imageRight.loadUrl(imageList.get(2));
				}
			}
		}
		
		// An empty description hides the title view instead of showing blank space.
		if (TextUtils.isEmpty(adObject.getDescription())) {
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(adObject.getDescription());
		}
		
		// A source that is empty or only whitespace hides the source view; the trim check covers
		// values like " ".
		if (TextUtils.isEmpty(adObject.getSource()) || TextUtils.isEmpty(adObject.getSource().trim())) {
			holder.source.setVisibility(View.GONE);
		} else{ 
			holder.source.setVisibility(View.VISIBLE);
			holder.source.setText(adObject.getSource());
		}
		
		// imageCount is the number of URLs, or 0 when the ad has no list.
		bindThreeImages(holder.imageLeft, holder.imageCenter, holder.imageRight, imageCount, true);
		bindLabel(holder.time, holder.source);
		styleTitle(holder.title);
		
		// A positive priority is used directly as a drawable resource id for the ad icon; zero or
		// below hides the icon.
		if(adObject.getPriority()>0){
			holder.icon.setImageResource(adObject.getPriority());
			setViewVisibility(holder.icon, View.VISIBLE);
		}else{
			setViewVisibility(holder.icon, View.GONE);
		}
	}

}
