package com.cmcm.newssdk.ui.wave;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.cmcm.newssdk.nativead.AdRefreshListener;

/**
 * Root layout of a news card and of the detail page's buttons. An ad card hears through its
 * refresh listener each time the card comes on screen.
 */
public class NewsItemRootLayout extends RelativeLayout {

    private AdRefreshListener refreshListener;

    public NewsItemRootLayout(Context context) {
        super(context);
    }

    public NewsItemRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshListener(AdRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
