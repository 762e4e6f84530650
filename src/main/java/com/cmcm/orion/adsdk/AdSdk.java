/*
 * Holds the SDK's process-wide static state (context, publisher id, channel, string settings,
 * resource loader and two reporters) and forwards ad events to a pluggable AdReporter. Call
 * initWithChannel (or an init overload) first: it checks the publisher id, stores the context, id
 * and channel, then gives TaskExecutor a task that reloads the stored config when due and
 * registers receivers. Most report methods build a parameter map keyed posid, adTypeName and
 * loadTime, and drop the event when no reporter has been set. Setters for the loader and reporters
 * replace the previous instance.
 */
package com.cmcm.orion.adsdk;

import android.content.Context;
import android.text.TextUtils;

import com.cmcm.orion.picks.internal.data.PicksSettings;
import com.cmcm.orion.picks.internal.data.PicksStorage;
import com.cmcm.orion.utils.LogUtils;
import com.cmcm.orion.utils.NetworkUtils;
import com.cmcm.orion.utils.TaskExecutor;
import com.cmcm.orion.utils.internal.ReceiverUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public abstract class AdSdk {
    /**
     * Null until initWithChannel runs; getContext, the init task and reportPicksEvent all read it.
     */
    private static Context context;
    private static ResourceLoader loader;
    private static String publisherId;
    /**
     * Hashtable synchronizes access and rejects null keys and values, so getSetting needs a
     * non-null key and putSetting filters out empty entries.
     */
    private static Map<String, String> settings = new Hashtable();
    private static String channel;
    /**
     * Stays null until setReporter is called; each report method that forwards (all but
     * reportNoop) checks it first, so events sent before then are dropped.
     */
    private static AdReporter reporter = null;
    private static com.cmcm.adsdk.StatsReporter statsReporter = null;

    public static Context getContext() {
        return context;
    }

    /**
     * Returns a new HashMap on every call, so callers may add keys freely; a processTime of 250
     * becomes loadTime "250".
     */
    private static Map<String, String> buildParams(String pos, String source, long processTime) {
        Map<String, String> params = new HashMap<>();
        params.put("posid", pos);
        params.put("adTypeName", source);
        params.put("loadTime", String.valueOf(processTime));
        return params;
    }

    /**
     * Adds errorcode only for a non-empty error, so the four *Failed reports leave the key out,
     * while reportRequest and reportResult always put it, even null.
     */
    private static Map<String, String> buildParamsWithError(String pos, String source, long processTime, String error) {
        Map<String, String> params = buildParams(pos, source, processTime);
        if (!TextUtils.isEmpty(error)) {
            params.put("errorcode", error);
        }
        return params;
    }

    /**
     * Unlike the failure reports, errorcode is stored even when error is null or empty, since
     * HashMap accepts null values.
     */
    public static void reportRequest(AdTracking.AdTrackingKey adTrack, String pos, String source, long processTime, String error) {
        if (reporter != null) {
            Map<String, String> params = buildParams(pos, source, processTime);
            params.put("errorcode", error);
            reporter.reportRequest(adTrack, params);
        }
    }

    public static String getPublisherId() {
        return publisherId;
    }

    public static String getSetting(String key) {
        return settings.get(key);
    }

    /**
     * Same as initWithChannel with an empty channel.
     */
    public static void init(Context ctx, String id) {
        initWithChannel(ctx, id, "");
    }

    /**
     * Rejects an empty id before touching any field, so a failed init leaves the earlier state
     * unchanged.
     */
    public static void initWithChannel(Context ctx, String id, String c) {
        if (TextUtils.isEmpty(id)) {
            throw new IllegalArgumentException("PublisherID cannot be null or empty");
        }
        // The fields are set before the task is handed to TaskExecutor because the task reads the
        // publisher id and context through AdSdk.
        context = ctx;
        publisherId = id;
        channel = c;
        TaskExecutor.execute(new Runnable() {
            public final void run() {
                // Reload the stored config when it is due, then register the receivers.
                if (PicksSettings.shouldRefresh("config_last_save_time")) {
                    PicksStorage.getInstance().loadConfig(AdSdk.getPublisherId());
                }
                ReceiverUtils.register(AdSdk.context);
            }
        });
    }

    /**
     * attachedParams are merged after the base keys, so an attached posid or errorcode replaces
     * the value built here.
     */
    public static void reportResult(AdTracking.AdTrackingKey adTrack, String pos, String source, long processTime, String error, Map<String, String> attachedParams) {
        if (reporter != null) {
            Map<String, String> params = buildParams(pos, source, processTime);
            params.put("errorcode", error);
            if (attachedParams != null && attachedParams.size() > 0) {
                params.putAll(attachedParams);
            }
            reporter.reportResult(adTrack, params);
        }
    }

    public static void reportNoop(AdTracking.AdTrackingKey adTrack, String pos, String source, long processTime, AdError err, Map<String, String> attachedParams) {
    }

    /**
     * The four *Failed reports share this shape and differ only in the AdReporter method they
     * call.
     */
    public static void reportLoadFailed(AdTracking.AdTrackingKey adTrack, String pos, String source, long processTime, String error) {
        if (reporter != null) {
            reporter.reportLoadFailed(adTrack, buildParamsWithError(pos, source, processTime, error));
        }
    }

    public static void reportShowFailed(AdTracking.AdTrackingKey adTrack, String pos, String source, long processTime, String error) {
        if (reporter != null) {
            reporter.reportShowFailed(adTrack, buildParamsWithError(pos, source, processTime, error));
        }
    }

    public static void reportClickFailed(AdTracking.AdTrackingKey adTrack, String pos, String source, long processTime, String error) {
        if (reporter != null) {
            reporter.reportClickFailed(adTrack, buildParamsWithError(pos, source, processTime, error));
        }
    }

    public static void reportCloseFailed(AdTracking.AdTrackingKey adTrack, String pos, String source, long processTime, String error) {
        if (reporter != null) {
            reporter.reportCloseFailed(adTrack, buildParamsWithError(pos, source, processTime, error));
        }
    }

    /**
     * Uses its own keys (pos, source, error) instead of buildParams, and builds the map even when
     * the reporter is null.
     */
    public static void reportFailureSource(String pos, String adSource, String errCode) {
        Map<String, String> params = new HashMap<>();
        params.put("pos", pos);
        params.put("source", adSource);
        params.put("error", errCode);
        if (reporter != null) {
            reporter.reportFailureSource(params);
        }
    }

    /**
     * A null err leaves errorcode and error_message out; attachedParams, even an empty map, are
     * then merged and can override any base key.
     */
    public static void reportFailure(AdTracking.AdTrackingKey adTrack, String pos, String source, long processTime, AdError err, Map<String, String> attachedParams) {
        if (reporter != null) {
            Map<String, String> params = buildParams(pos, source, processTime);
            if (err != null) {
                params.put("errorcode", String.valueOf(err.getErrorCode()));
                params.put("error_message", err.getErrorMessage());
            }
            if (attachedParams != null) {
                params.putAll(attachedParams);
            }
            reporter.reportFailure(adTrack, params);
        }
    }

    public static ResourceLoader getLoader() {
        return loader;
    }

    public static void setLoader(ResourceLoader l) {
        loader = l;
    }

    public static void setReporter(AdReporter r) {
        reporter = r;
    }

    /**
     * Turns on debug logging as a side effect before setting PicksSettings.enabled.
     */
    public static void enablePicks(String channel) {
        enableDebugLog();
        PicksSettings.enabled = true;
    }

    public static void enableDefaultPicks() {
        enablePicks(null);
    }

    public static void enableDebugLog() {
        LogUtils.debugEnabled = true;
    }

    public static void reportPicksEvent(String pos, byte type, byte action, String extra, int value) {
        if (reporter != null) {
            // The network type is narrowed to a byte before it is passed on.
            reporter.reportPicksEvent(pos, type, action, extra, value, (byte) NetworkUtils.getNetworkType(context));
        }
    }

    public static void reportPicks(String pos, int errorCode, long costTime, int isNet) {
        // An empty pos is only logged and never reaches the reporter, even when one is set.
        if (TextUtils.isEmpty(pos)) {
            LogUtils.debug("picksReport", "report error");
        } else if (reporter != null) {
            LogUtils.debug("picksReport", "posid is :" + pos + "errorCode is " + errorCode + " isNet:" + isNet);
            reporter.reportPicks(pos, errorCode, costTime, isNet);
        }
    }

    public static void reportPicksNetworking(String pos, int responseCode, long costTime, String exception, int dataCode) {
        // Both an empty pos and a missing reporter skip the event without logging.
        if (!TextUtils.isEmpty(pos) && reporter != null) {
            LogUtils.debug("picksReportNetWorking",
                    "posid is :" + pos + " responseCode is " + responseCode + " costTime:" + costTime + " exception: " + exception + " dataCode:"
                    + dataCode);
            reporter.reportPicksNetworking(pos, responseCode, costTime, exception, dataCode);
        }
    }

    public static void putSetting(String key, String value) {
        // Empty keys or values are ignored instead of stored, which also keeps nulls out of the
        // Hashtable.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            settings.put(key, value);
        }
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * initWithChannel, with debug logging turned on when debug is true.
     */
    public static void init(Context ctx, String id, boolean debug, String c) {
        initWithChannel(ctx, id, c);
        // Debug logging is switched on only after initWithChannel has returned, and only when
        // debug is true.
        if (debug) {
            enableDebugLog();
        }
    }

    public static void enableLog() {
        enableDebugLog();
    }

    /** The media id reports carry: the publisher id. */
    public static String getMid() {
        return publisherId;
    }

    /**
     * Which offer reports send the physical offer id (bits of PegasusReporter): the setting
     * "report_flags", 0 when unset.
     */
    public static int getReportFlags() {
        String flags = settings.get("report_flags");
        // Integer.parseInt throws NumberFormatException on a non-numeric value; "3" yields 3.
        return TextUtils.isEmpty(flags) ? 0 : Integer.parseInt(flags);
    }

    public static com.cmcm.adsdk.StatsReporter getStatsReporter() {
        return statsReporter;
    }

    public static void setStatsReporter(com.cmcm.adsdk.StatsReporter r) {
        statsReporter = r;
    }
}
