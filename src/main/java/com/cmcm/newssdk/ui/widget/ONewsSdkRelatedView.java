/*
 * Renders one related-news row from a NewsItem: title, source, an optional thumbnail and an
 * optional app marker. All binding happens once in the constructor. It takes the first image from
 * the item's JSON image list for certain display types and hides the thumbnail when none applies.
 * applyTextColors can be called again to recolor the row for the current theme.
 */
package com.cmcm.newssdk.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.R;
import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.cmcm.newssdk.onews.model.NewsFlags;
import com.cmcm.newssdk.onews.model.NewsItem;
import com.cmcm.newssdk.theme.DarkModeUtils;

import org.json.JSONArray;

/**
 * 详情页，相关新闻展示
 */
public class ONewsSdkRelatedView extends FrameLayout  {
    private NewsItem newsItem = null;
    private boolean showImage;
    private boolean showApp;

    private TextView titleView;

    private TextView sourceView;

    public ONewsSdkRelatedView(Context context, NewsItem newsItem, boolean showImage, boolean showApp) {
        super(context);
        this.newsItem = newsItem;
        this.showImage = showImage;
        this.showApp = showApp;
        bindViews();
    }

    /**
     * Returns the first element of a JSON array string, or the empty string when parsing fails,
     * the array is empty or the first element is not a string, since every such exception is
     * caught.
     */
    private String parseFirstImage(String image) {
        String img = "";
        try {
            JSONArray jsonArray = new JSONArray(image);
            img = (String) jsonArray.get(0);
        }catch (Exception e){
            e.printStackTrace();
        }
        return img;
    }

    private void bindViews(){
        View root = inflate(getContext(), R.layout.onews__item_relate_righticon, this);
        AsyncImageView img = (AsyncImageView) root.findViewById(R.id.item_img);

        titleView = (TextView) root.findViewById(R.id.item_title);
        sourceView = (TextView) root.findViewById(R.id.item_source);
        RelativeLayout itemContainer = (RelativeLayout) root.findViewById(R.id.item_container);
        TextView during = (TextView) root.findViewById(R.id.during);
        during.setVisibility(View.GONE);
        titleView.setText(newsItem.getTitle());
        sourceView.setText(newsItem.getSource());
        applyTextColors();
        final String EMPTY = "";
        String image = EMPTY;
        // Only display values equal to formatHex of 2, 4 or 8 look up an image; 1 and any other
        // value leave it empty, so the thumbnail is hidden.
        if (NewsFlags.formatHex(1).equals(newsItem.getDisplay()))
        {
            // 该类型不取图片
        }
        else if (NewsFlags.formatHex(2)
                .equals(newsItem.getDisplay()))
        {
            image = parseFirstImage(newsItem.getImages());
        }
        else if (NewsFlags.formatHex(4)
                .equals(newsItem.getDisplay()))
        {
            image = parseFirstImage(newsItem.getImages());
        }
        else if (NewsFlags.formatHex(8)
                .equals(newsItem.getDisplay()))
        {
            image = parseFirstImage(newsItem.getImages());
        }

        // showImage overrides the display type, so a false flag hides the thumbnail even when an
        // image URL was found.
        if(!showImage){
            image = EMPTY;
        }

        if (TextUtils.isEmpty(image))
        {
            img.setVisibility(View.GONE);
        }
        else
        {
            img.setVisibility(View.VISIBLE);
            img.setDefaultImageResId(R.drawable.onews_sdk_item_small_default);
            img.loadUrl(image);
        }
        if (showApp) {
            root.findViewById(R.id.item_app).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.item_app).setVisibility(View.GONE);
        }
    }

    /**
     * 更换主题
     */
    public void applyTextColors() {
        // Read items use the light_black title color and unread items the title_black one; the
        // source color is the same either way.
        if (newsItem.isRead())
            titleView.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_font_title_light_black));
        else
            titleView.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_font_title_black));
        sourceView.setTextColor(DarkModeUtils.getColorById(R.color.onews_sdk_font_big_gray));
    }

    /**
     * @param showImg 是否显示图片
     */
    public void setShowImg(boolean showImg){
        // Only updates the flag; bindViews runs only from the constructor, so a row that is
        // already bound keeps its thumbnail state.
        this.showImage = showImg;
    }
}
