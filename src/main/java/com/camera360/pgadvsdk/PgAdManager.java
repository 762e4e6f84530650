package com.camera360.pgadvsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.advsdk.network.AdsReporter;

/**
 * The app's own ad SDK: hands out one PgAdLoader per placement, each asking the ad server that
 * init names (a setting) for its ads.
 */
public class PgAdManager {
    private static final PgAdManager instance = new PgAdManager();
    private final Map<Integer, PgAdLoader> loaders = new HashMap<Integer, PgAdLoader>();
    private String serverUrl;

    public static PgAdManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context, String serverUrl) {
        AdsReporter.getInstance().init(context);
        this.serverUrl = serverUrl;
        loaders.clear();
    }

    /** The loader of placement (1: the home banner). */
    public synchronized PgAdLoader getBanner(Context context, int placement) {
        PgAdLoader loader = loaders.get(placement);
        if (loader == null) {
            loader = new PgAdLoader(context.getApplicationContext(), serverUrl, String.valueOf(placement));
            loaders.put(placement, loader);
        }
        return loader;
    }
}
