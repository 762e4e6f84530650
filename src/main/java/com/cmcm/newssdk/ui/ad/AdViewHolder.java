/*
 * Holds the child views of one inflated ad row, so a recycled row can be bound again without
 * looking them up. Each ad item sets only the fields its own layout has, and the rest stay null.
 */
package com.cmcm.newssdk.ui.ad;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcm.newssdk.onews.bitmapcache.AsyncImageView;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAdView;

public class AdViewHolder {
    RelativeLayout itemLayout;
    TextView titleView;
    AsyncImageView imageView;
    TextView bodyView;
    TextView typeView;
    ImageView adIcon;
    Button smallButton;
    Button bigButton;
    NativeAppInstallAdView installAdView;
    NativeContentAdView contentAdView;
}
