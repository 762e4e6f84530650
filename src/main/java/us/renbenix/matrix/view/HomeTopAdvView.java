package us.renbenix.matrix.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import us.renbenix.matrix.R;

/**
 * The home banner ad view that the banner loaders fill: image, text, start button, ad mark and
 * ad-choices frame (layout home_top_adv_view).
 */
public class HomeTopAdvView extends RelativeLayout {

    public HomeTopAdvView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.home_top_adv_view, this, true);
    }
}
