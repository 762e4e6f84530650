package us.renbenix.advsdk.api;

/**
 * Loads ads and reports the results through the listener given to setListener.
 */
public interface AdLoader {

    void load();

    void setListener(AdListener listener);

    void release();
}
