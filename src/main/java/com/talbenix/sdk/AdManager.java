/*
 * Public entry point for one placement. The constructor builds an AdLoader from the context,
 * placement id and length, and every method forwards to that single delegate, so this class holds
 * no state beyond it.
 */
package com.talbenix.sdk;

import android.content.Context;
import android.view.View;

import com.talbenix.sdk.internal.ad2.AdController;
import com.talbenix.sdk.internal.ad2.AdLoader;

import java.util.List;

public class AdManager {


    private final AdController delegate;

    public AdManager(Context context, String placementId, int length) {
        this.delegate = new AdLoader(context, placementId, length);
    }


    public void load(){
        delegate.destroy();
    }

    public void registerView(AdInfo adInfo, View container) {
        delegate.registerView(adInfo, container);
    }


    public void registerViews(AdInfo adInfo, List<View> views){
        delegate.registerViews(adInfo,views);
    }

    public void setListener(AdListener listener){
        delegate.loadAd(listener);
    }
}
