package us.renbenix.advconfigdata.loader;

import android.os.Handler;

/** How an ad loader of one placement loads and caches its ads. */
public class AdvLoadConfig {
    private final long cacheTimeMillis;
    private final int retryCount;
    private final String placementId;
    private final Handler handler;

    public AdvLoadConfig(int adType, long cacheTimeMillis, int retryCount, String placementId,
                         String secondPlacementId, Handler handler, Object extra, boolean preload) {
        this.cacheTimeMillis = cacheTimeMillis;
        this.retryCount = retryCount;
        this.placementId = placementId;
        this.handler = handler;
    }

    /** How long a loaded batch of ads stays usable. */
    public long getCacheTimeMillis() {
        return cacheTimeMillis;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getPlacementId() {
        return placementId;
    }

    /** The thread that hears of loads and clicks. */
    public Handler getHandler() {
        return handler;
    }
}
