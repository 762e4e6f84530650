package us.renbenix.advconfigdata.loader;

/** Hears whether a loader's request gave ads. */
public interface AdvLoadCallback {
    void onSuccess();

    void onFailed();
}
