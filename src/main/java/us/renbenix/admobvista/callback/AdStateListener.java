package us.renbenix.admobvista.callback;

/**
 * Told whether the app wall's ads are ready.
 */
public interface AdStateListener {

    void onAdLoaded();

    void onAdFailed();
}
