// Stand-in for the CM ad SDK's native ad loader (com.cmcm.adsdk.loader), which no registry serves.
// There is no ad server: the pool of a placement holds the ads handed to offer(), which stands where
// the SDK's network fill would be. loadAd tells the listener when the pool holds ads; getAd takes one.
package com.cmcm.adsdk.loader;

import android.content.Context;

import com.cmcm.ads.base.AdClickEvent;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class NativeAdLoader {

    public interface Listener {
        void onAdsAvailable();

        void onAdClicked(AdClickEvent ad);
    }

    private static final Map<String, ArrayDeque<AdClickEvent>> POOLS = new HashMap<>();

    private final String posId;
    private Listener listener;
    private boolean autoLoad = true;

    public NativeAdLoader(Context context, String posId, int count) {
        this.posId = posId;
    }

    /** Fills the pool of a placement, as the SDK's network fill would. */
    public static synchronized void offer(String posId, AdClickEvent ad) {
        ArrayDeque<AdClickEvent> pool = POOLS.get(posId);
        if (pool == null) {
            pool = new ArrayDeque<>();
            POOLS.put(posId, pool);
        }
        pool.add(ad);
    }

    public void setAdListener(Listener listener) {
        this.listener = listener;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void loadAd() {
        boolean available;
        synchronized (NativeAdLoader.class) {
            ArrayDeque<AdClickEvent> pool = POOLS.get(posId);
            available = pool != null && !pool.isEmpty();
        }
        if (available && listener != null) {
            listener.onAdsAvailable();
        }
    }

    public AdClickEvent getAd(boolean unused) {
        final AdClickEvent ad;
        synchronized (NativeAdLoader.class) {
            ArrayDeque<AdClickEvent> pool = POOLS.get(posId);
            ad = pool == null ? null : pool.poll();
        }
        if (ad == null && autoLoad) {
            loadAd();
        }
        return ad;
    }
}
