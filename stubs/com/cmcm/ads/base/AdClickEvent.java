// Stand-in for the CM ad SDK's native ad object (com.cmcm.ads.base), which no registry serves.
// Called members only: the ad's texts and flags come from the subclass that delivers it, and
// registerViewForInteraction reports impressions and clicks of the bound view to the listeners.
package com.cmcm.ads.base;

import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class AdClickEvent {

    public interface ClickListener {
        void onClick(AdClickEvent ad);
    }

    public interface ImpressionListener {
        void onImpression();
    }

    private ClickListener clickListener;
    private ImpressionListener impressionListener;
    private View boundView;

    public abstract String getAdDescription();

    public abstract String getAdImageUrl();

    public abstract List<String> getAdImageUrls();

    public abstract String getAdLandingUrl();

    public abstract String getAdSource();

    public abstract String getAdTypeName();

    public abstract String getAdCallToAction();

    public abstract boolean isVideo();

    public abstract boolean isClickable();

    public abstract boolean isExpired();

    public abstract boolean isInstallAd();

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    public void setImpressionListener(ImpressionListener listener) {
        this.impressionListener = listener;
    }

    public void registerViewForInteraction(View view) {
        registerViewForInteraction(view, null);
    }

    public void registerViewForInteraction(View view, Map<String, String> params) {
        boundView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(AdClickEvent.this);
                }
            }
        });
        if (impressionListener != null) {
            impressionListener.onImpression();
        }
    }

    public void destroy() {
        if (boundView != null) {
            boundView.setOnClickListener(null);
            boundView = null;
        }
        clickListener = null;
        impressionListener = null;
    }
}
