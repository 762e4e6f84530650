package com.talbenix.sdk.internal.ad;

import android.content.Context;
import android.view.View;

import com.talbenix.sdk.AdInfo;
import com.talbenix.sdk.AdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins shown ads to their views for one placement: a click on a registered view reaches the
 * listener's onAdClicked.
 */
public final class AdserverAdHandler {

    private final String placementId;
    private AdListener listener;
    private final List<View> registered = new ArrayList<>();

    public AdserverAdHandler(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void registerViews(final AdInfo info, List<View> views) {
        for (View view : views) {
            registered.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(info, placementId);
                    }
                }
            });
        }
    }

    /** Lets go of the registered views. */
    public void resumeTracker() {
        for (View view : registered) {
            view.setOnClickListener(null);
        }
        registered.clear();
    }
}
