package us.renbenix.advconfigdata.loader;

import us.renbenix.advconfigdata.Interface.AdvDownLoadLisenter;

/** An ad network's loader of one placement, caching its ads in an AdvAdCache. */
public abstract class AdvBaseLoader {

    /** Where the image of url is cached. */
    public abstract String getImagePath(String url);

    /** Requests ads when the cache needs them. */
    public abstract void load();

    public abstract void loadImage(String url, AdvDownLoadLisenter listener);

    public abstract void loadAd(AdvAdListener listener);

    public abstract void setLoadCallback(AdvLoadCallback callback);

    /** Whether ad can be shown now (its image is cached). */
    public abstract boolean isAdReady(Object ad);

    public abstract void reset();

    public abstract Object obtainNextAd();

    public abstract Object obtainCurrentAd();
}
