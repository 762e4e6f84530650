package com.cmcm.newssdk.ui.wave;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of a news card and of the detail page's buttons.
 */
public class NewsItemRootLayout extends RelativeLayout {

    public NewsItemRootLayout(Context context) {
        super(context);
    }

    public NewsItemRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
