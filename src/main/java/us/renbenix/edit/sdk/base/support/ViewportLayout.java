/*
 * Fits an image into the editor's preview area. The constructor derives the content height and the
 * largest preview size from the display metrics, minus toolbar heights and centre margins read
 * from dimension resources. layout scales an image to that size keeping its aspect ratio, and
 * stores the result and the centring offsets in fields for the getters. computeFitSize does the
 * same fit without storing anything.
 */
package us.renbenix.edit.sdk.base.support;

import android.content.Context;
import android.util.DisplayMetrics;

import us.renbenix.edit.sdk.base.PGEditTools;

public class ViewportLayout {

	private DisplayMetrics metrics;
	private int maxDimension;
	private int contentHeight;
	private int screenWidth;
	private int previewMaxHeight;
	private int previewMaxWidth;
	private int imageWidth;
	private int imageHeight;
    private float offsetX;	
    private float offsetY;	
    private int maxHeight;	
    private int scaledWidth;	
    private int scaledHeight;
    private int maxWidth;

	public ViewportLayout(DisplayMetrics metrics, Context context) {
		super();
		this.metrics = metrics;
		
        float topHeight = context.getResources().getDimension(
                PGEditTools.getDimenByName(context, "pg_sdk_edit_top_height"));
        float bottomHeight = context.getResources().getDimension(
                PGEditTools.getDimenByName(context, "pg_sdk_edit_bottom_height"));
        float centerVerticalMargin = context.getResources().getDimension(
                PGEditTools.getDimenByName(context, "pg_sdk_edit_center_margin_top"));
        float centerBottomMargin = context.getResources().getDimension(
                PGEditTools.getDimenByName(context, "pg_sdk_edit_center_margin_bottom"));
        float centerHorizontalMargin = context.getResources().getDimension(
                PGEditTools.getDimenByName(context, "pg_sdk_edit_center_margin_left_right"));

        // Content height is the screen height between the top and bottom bars; the centre margins
        // are not subtracted here.
        contentHeight = Math.round(metrics.heightPixels - topHeight - bottomHeight);
		
		screenWidth = metrics.widthPixels;
        // The preview box is the content height minus both vertical margins, and the screen width
        // minus the horizontal margin on each side; e.g. width 1080 with margin 40 gives 1000.
        previewMaxHeight = Math.round(metrics.heightPixels - topHeight - bottomHeight - centerVerticalMargin - centerBottomMargin);
        previewMaxWidth = metrics.widthPixels - Math.round(2 * centerHorizontalMargin);
        
        // Larger of the screen width and the preview height.
        maxDimension =  Math.max(metrics.widthPixels, previewMaxHeight);
	}

	public int getMaxDimension() {
		return maxDimension;
	}

	/**
	 * offsetY centres the image within the content height, not the preview box, and offsetX within
	 * the full screen width. With content height 1700 and screen width 1080, a 1000x750 image gets
	 * offsets 40 and 475.
	 */
	public void layout(int wImage, int hImage) {		
        // 1. 求得最大边
        maxHeight = previewMaxHeight;
        // Both candidate fits are computed: scaledWidth for when height is capped, scaledHeight
        // for when width is capped. Sizes must be positive, since a zero side makes the float
        // division infinite or NaN.
        scaledWidth = Math.round(wImage * (float)maxHeight / (float)hImage);
        maxWidth = previewMaxWidth;
        scaledHeight = Math.round(hImage * (float)maxWidth / (float)wImage);
        
        // Square and portrait images try the height cap first, landscape images the width cap; the
        // other cap applies when the first fit overflows. With a 1000x1500 box, 2000x3000 gives
        // 1000x1500 and 4000x3000 gives 1000x750.
        if (hImage >= wImage) {
            if (scaledWidth <= maxWidth) {
                imageHeight = maxHeight;
                imageWidth = scaledWidth;
            } else {
                imageHeight = scaledHeight;
                imageWidth = maxWidth;
            }
        } else {
            if (scaledHeight <= maxHeight) {
                imageHeight = scaledHeight;
                imageWidth = maxWidth;
            } else {
                imageHeight = maxHeight;
                imageWidth = scaledWidth;
            }
        }

        // 3. 计算offsetY
        offsetY = (contentHeight - imageHeight) / 2.0f;
        
        // 4. 计算offsetX
        offsetX = (screenWidth - imageWidth) / 2.0f;			
}
	
	public int getImageWidth() {
		return imageWidth;
	}

	
	/**
	 * @Title: computeFitSize 
	 * @param wImage
	 * @param hImage
	 * @return 返回长度为2的数组：result[0] = imageWidth, result[1] = imageHeight
	 */
	public int[] computeFitSize(int wImage, int hImage) {
        // 1. 求得最大边
        int maxHeight = previewMaxHeight;
        // Same fit as layout, returned as {width, height} without touching fields or offsets.
        int scaledWidth = Math.round(wImage * (float)maxHeight / (float)hImage);
        int maxWidth = previewMaxWidth;
        int scaledHeight = Math.round(hImage * (float)maxWidth / (float)wImage);
        int result[] = new int[2];
        if (hImage >= wImage) {
            if (scaledWidth <= maxWidth) {
            	result[1] = maxHeight;
            	result[0] = scaledWidth;
            } else {
            	result[1] = scaledHeight;
            	result[0] = maxWidth;
            }
        } else {
            if (scaledHeight <= maxHeight) {
            	result[1] = scaledHeight;
            	result[0] = maxWidth;
            } else {
            	result[1] = maxHeight;
            	result[0] = scaledWidth;
            }
        }
    	return result;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	public int getPreviewMaxHeight() {
		return previewMaxHeight;
	}
	public int getPreviewMaxWidth() {
		return previewMaxWidth;
	}
		
	public DisplayMetrics getMetrics() {
		return metrics;
	}

	public int getContentHeight() {
		return contentHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public float getOffsetX() {
		return offsetX;
	}

	public float getOffsetY() {
		return offsetY;
	}

	/**
	 * Set by layout only; reads 0 before the first layout call, as do the scaled and max getters
	 * below.
	 */
	public int getMaxHeight() {
		return maxHeight;
	}

	public int getScaledWidth() {
		return scaledWidth;
	}

	public int getScaledHeight() {
		return scaledHeight;
	}

	public int getMaxWidth() {
		return maxWidth;
	}


}
