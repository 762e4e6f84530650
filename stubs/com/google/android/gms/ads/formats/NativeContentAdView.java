// Stand-in for Google Mobile Ads' NativeContentAdView (com.google.android.gms.ads.formats), which no registry
// serves. A frame that holds the ad's views; called members only.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBodyView(View view) {
    }
}
