package us.renbenix.advconfigdata.loader;

import java.util.ArrayList;
import java.util.List;

/**
 * The last batch of ads a loader got. Ads are shown in order; the batch needs loading again when
 * it is empty, used up, or older than the config's cache time.
 */
public class AdvAdCache<T> {
    private final AdvLoadConfig config;
    private final List<T> ads = new ArrayList<T>();
    private long loadTime;
    private int showIndex = -1;

    public AdvAdCache(AdvLoadConfig config) {
        this.config = config;
    }

    public AdvLoadConfig getConfig() {
        return config;
    }

    public synchronized void put(List<T> loaded) {
        ads.clear();
        if (loaded != null) {
            ads.addAll(loaded);
        }
        loadTime = System.currentTimeMillis();
        showIndex = -1;
    }

    private boolean expired() {
        return System.currentTimeMillis() - loadTime > config.getCacheTimeMillis();
    }

    public synchronized boolean needsLoad() {
        return ads.isEmpty() || expired() || showIndex >= ads.size() - 1;
    }

    /** The ad being shown; the first one once the batch is loaded. Null when there is none or it expired. */
    public synchronized T getCurrent() {
        if (ads.isEmpty() || expired()) {
            return null;
        }
        if (showIndex < 0) {
            showIndex = 0;
        }
        return ads.get(Math.min(showIndex, ads.size() - 1));
    }

    /** Moves on to the next ad; null when the batch is used up or expired. */
    public synchronized T getNext() {
        if (expired() || showIndex + 1 >= ads.size()) {
            return null;
        }
        showIndex++;
        return ads.get(showIndex);
    }

    /** The ad after the current one, whose images can be fetched ahead. */
    public synchronized T getPreloadAd() {
        int next = showIndex + 1;
        return next < ads.size() ? ads.get(next) : null;
    }

    public synchronized int size() {
        return ads.size();
    }

    public synchronized int getShowIndex() {
        return showIndex;
    }

    public synchronized void clear() {
        ads.clear();
        showIndex = -1;
        loadTime = 0;
    }
}
