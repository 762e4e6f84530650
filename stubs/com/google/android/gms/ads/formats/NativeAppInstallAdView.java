// Stand-in for Google Mobile Ads' NativeAppInstallAdView (com.google.android.gms.ads.formats), which no registry
// serves. A frame that holds the ad's views; called members only.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAppInstallAdView extends FrameLayout {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBodyView(View view) {
    }
}
