package us.renbenix.matrix.view.ImgeView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of a home banner ad (HomeTopAdvView's iv_banner).
 */
public class BannerImageView extends ImageView {

    public BannerImageView(Context context) {
        super(context);
    }

    public BannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
