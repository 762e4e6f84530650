package us.renbenix.edit.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * An ImageView that shows the image at a URL (http, file://, assets://) through the app's
 * ImageLoader.
 */
public class ImageLoaderView extends ImageView {
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).build();

    public ImageLoaderView(Context context) {
        super(context);
    }

    public ImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the next images as a circle, as for a user's avatar.
     */
    public void prepareAvatar() {
        options = new DisplayImageOptions.Builder().cloneFrom(options)
                .displayer(new CircleBitmapDisplayer()).build();
    }

    public void setImageUrl(String url) {
        ImageLoader.getInstance().displayImage(url, this, options);
    }
}
