package com.cmcm.orion.adsdk;

import java.util.Map;

/**
 * Receives the SDK's reports. The app hands one in through AdSdk.setReporter; until then nothing
 * is reported.
 */
public interface AdReporter {

    void reportRequest(AdTracking.AdTrackingKey key, Map<String, String> params);

    void reportResult(AdTracking.AdTrackingKey key, Map<String, String> params);

    void reportLoadFailed(AdTracking.AdTrackingKey key, Map<String, String> params);

    void reportShowFailed(AdTracking.AdTrackingKey key, Map<String, String> params);

    void reportClickFailed(AdTracking.AdTrackingKey key, Map<String, String> params);

    void reportCloseFailed(AdTracking.AdTrackingKey key, Map<String, String> params);

    void reportFailure(AdTracking.AdTrackingKey key, Map<String, String> params);

    void reportFailureSource(Map<String, String> params);

    void reportPicksEvent(String pos, byte type, byte action, String extra, int value, byte networkType);

    void reportPicks(String pos, int errorCode, long costTime, int isNet);

    void reportPicksNetworking(String pos, int responseCode, long costTime, String exception, int dataCode);
}
