/*
 * Feed card showing a news title, source, label, time and up to three thumbnails in a row. getView
 * inflates or reuses a row tagged with a ThreeIconViewHolder, keeps that holder in a field, fills
 * text and read-state colors, and loads image URLs only when bindData is true. bindView later
 * reapplies read and unread colors through the holder found on the view's tag. getView calls
 * initColors first so the color fields are set before any of them is applied.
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

import java.util.List;

public class ThreeIconItem extends BaseNewsItem {
	
    private static final int THUMB_WIDTH_LARGE = DensityUtil.dpToPx(105);
    private static final int THUMB_WIDTH_MEDIUM = DensityUtil.dpToPx(73);
	private static final int MARGIN_TOTAL = DensityUtil.dpToPx(45);
	/**
	 * Points at the holder of the row most recently bound by getView, so it changes whenever the
	 * card is shown in a recycled view.
	 */
	private ThreeIconViewHolder holder;
	
	public ThreeIconItem(NewsItem item,ONewsScenario s) {
		super(item,s);
		viewType = ViewType.THREE_ICON;
	}
	
	/**
	 * Each thumbnail gets a third of the screen width minus MARGIN_TOTAL: if MARGIN_TOTAL came to
	 * 135 px on a 1080 px screen, width is 945/3 = 315 px. The offset passed on is -3 for three
	 * images, otherwise 0; null views are skipped.
	 */
	private void layoutThumbnails(AsyncImageView left,AsyncImageView center,AsyncImageView right,boolean is3Images){
		int width = DensityUtil.getScreenWidth();
		int paddingOffset = 0;
        
		int deviceWidth = width-MARGIN_TOTAL;
		
		if (is3Images) {
			width = deviceWidth/3;
			paddingOffset = -3;
		}else{
			width = deviceWidth/3;
			paddingOffset = 0;
		}

		if(left != null){
			DensityUtil.resizeView(left, width, paddingOffset);
		}
		if(center != null ){
		    DensityUtil.resizeView(center, width, paddingOffset);
		}
		if(right != null){
		    DensityUtil.resizeView(right, width, paddingOffset);
		}
	}
    
	@Override
	public View getView(LayoutInflater inflater, View convertView, boolean bindData) {
		initColors();
		// A recycled view is reused only when needsTagRebind accepts its tag; otherwise a fresh
		// row is inflated so the holder cast below cannot meet another card's holder.
		if (convertView == null || needsTagRebind(convertView, ThreeIconViewHolder.class)) {
			holder = new ThreeIconViewHolder();
			convertView = inflater.inflate(R.layout.onews__item_threeicon, null);
			
			holder.rootLayout = (NewsItemRootLayout) convertView.findViewById(R.id.item_container);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.sourceView = (TextView) convertView.findViewById(R.id.item_source);
			holder.labelView = (TextView) convertView.findViewById(R.id.item_label);
			holder.leftImage = (AsyncImageView) convertView.findViewById(R.id.item_three_left);
			holder.centerImage = (AsyncImageView) convertView.findViewById(R.id.item_three_center);
			holder.rightImage = (AsyncImageView) convertView.findViewById(R.id.item_three_right);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
			holder.appView = (TextView) convertView.findViewById(R.id.item_app);
			holder.threeContainer = convertView.findViewById(R.id.item_three);
			
			convertView.setTag(holder);
		} else {
			holder = (ThreeIconViewHolder) convertView.getTag();
		}
		
		holder.titleView.setText(getTitle());
		holder.sourceView.setText(getSource());
		
		bindLabel(holder.labelView, holder.sourceView);
		holder.rootLayout.setBackgroundDrawable(DarkModeUtils.getDrawableById(R.drawable.onews__sdk_item_bg));
		// Read items get the lighter title color on title and source.
		if (getNewsItem().isRead()) {
			holder.titleView.setTextColor(lightTitleColor);
			holder.sourceView.setTextColor(lightTitleColor);
		} else {
			holder.titleView.setTextColor(titleColor);
			holder.sourceView.setTextColor(bigTextColor);
			holder.timeView.setTextColor(bigTextColor);
		}
		// The app label shows only for exposed items and is removed from layout otherwise.
		holder.appView.setVisibility(isExposed() ? View.VISIBLE : View.GONE);
		holder.timeView.setText(formatTime());
		
		// With bindData false the whole image strip is hidden, so no image requests start.
		if(bindData){
			holder.threeContainer.setVisibility(View.VISIBLE);
            // Defaults are set before loading so slots without a URL, for example the third slot
            // when only two URLs exist, show the placeholder instead of an image from a recycled
            // row.
            holder.leftImage.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            holder.centerImage.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            holder.rightImage.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);

			List<String> imageList = getNewsItem().getImageList();
			
			if(imageList != null){
				// Only the first three URLs are used; any more are looped over but ignored.
				for (int i = 0; i < imageList.size(); i++){
					if(i==0){
						holder.leftImage.loadUrl(imageList.get(0));
					}else if(i == 1){
						holder.centerImage.loadUrl(imageList.get(1));
					}else if(i == 2){
						holder.rightImage.loadUrl(imageList.get(2));
					}	
				}
			}
			
		}else{
			holder.threeContainer.setVisibility(View.GONE);
		}
		
		initTimestamp();
		
		return convertView;
	}
	
	@Override
	public void bindView(View convertView) {
		super.bindView(convertView);
		if (convertView != null) {
			ThreeIconViewHolder holder = (ThreeIconViewHolder) convertView.getTag();
			if (holder != null) {
				if (getNewsItem().isRead()) {
					holder.titleView.setTextColor(lightTitleColor);
					holder.sourceView.setTextColor(lightTitleColor);
					holder.timeView.setTextColor(lightTitleColor);
				} else {
					holder.titleView.setTextColor(titleColor);
					holder.sourceView.setTextColor(bigTextColor);
					holder.timeView.setTextColor(bigTextColor);
				}
			}
		}
	}
	
	/**
	 * Plain view cache stored as the row's tag so recycled rows skip findViewById lookups.
	 */
	public static class ThreeIconViewHolder {
		NewsItemRootLayout rootLayout;
		TextView titleView;
		TextView sourceView;
		TextView labelView;
		AsyncImageView leftImage;
		AsyncImageView centerImage;
		AsyncImageView rightImage;
		TextView timeView;
		TextView appView;
		
		View threeContainer;
	}

}
