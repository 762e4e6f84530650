package com.cmcm.adsdk;

/**
 * Receives the outcome of the SDK's offer reports. The app hands one in through
 * com.cmcm.orion.adsdk.AdSdk.setStatsReporter.
 */
public interface StatsReporter {

    void reportPegasusResult(String action, String duple, long time, int responseCode, String message);

    void reportEvent(String key, String value, String errorCode);
}
