package us.renbenix.admobvista;

/**
 * A banner told that its ad finished loading, or failed.
 */
public interface AdLoadListener {

    void onLoadSuccess2();

    void onLoadFailed2();
}
