package us.renbenix.advconfigdata;

/**
 * What the app tells the ad configuration about itself; the app hands its one to
 * AdvConfigManager.init.
 */
public interface AdvConfig {

    String getAppName();

    String getAppChannel();

    /** Refresh interval in seconds when the configuration names none. */
    long getDefaultUpdateInterval();

    LifecycleListener getLifecycleListener();

    /** The signed-in user's id, empty for a guest. */
    String getUserId();

    /** Which server the app talks to; AdvConstants.MODE_QA for the test server. */
    int getRequestMode();

    /** Address of the ad configuration server. */
    String getServerUrl();

    /** Told when the cached configuration cannot be read or parsed. */
    interface LifecycleListener {
        void onReadAdvCacheFileError();

        void onParseAdvError();
    }
}
