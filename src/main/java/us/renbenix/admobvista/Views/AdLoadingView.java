package us.renbenix.admobvista.Views;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The overlay that covers an ad while its click redirects: a spinner in the middle.
 */
public class AdLoadingView extends FrameLayout {

    public AdLoadingView(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
