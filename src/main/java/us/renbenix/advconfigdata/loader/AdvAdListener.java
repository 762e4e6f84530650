package us.renbenix.advconfigdata.loader;

/** Hears of the ads of a loader. */
public interface AdvAdListener<T> {
    void onAdLoaded(T ad, int index);

    void onAdClicked(T ad);
}
