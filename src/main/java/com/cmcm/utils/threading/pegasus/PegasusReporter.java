/*
 * Sends ad-event reports (status, result, impression, click, download, install) as a JSON POST to
 * a fixed collector address. Each report method goes through reportWithFlags. That method converts
 * the extra map with toJsonExtra, uses hasFlag to decide whether to include the physical offer ID,
 * and pairs buildPayload with a callback from createReportCallback. buildPayload wraps a device
 * header from buildHeader and a one-item body from buildBody; if either is null the payload is
 * empty and sendRequest posts nothing. Outcomes of the POST go back to the StatsReporter, if AdSdk
 * has one.
 */
package com.cmcm.utils.threading.pegasus;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.adsdk.RequestException;
import com.cmcm.adsdk.StatsReporter;
import com.cmcm.utils.DeviceInfo;
import com.cmcm.utils.HttpClient2;
import com.cmcm.utils.Logger;
import com.cmcm.utils.NetworkUtils;
import com.cmcm.utils.advertising.AdvertisingIdHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PegasusReporter {
    private static final String PEGASUS_URL = "https://collector.example/offer/";
    /**
     * Bit masks tested against AdSdk.getReportFlags(). FLAG_NONE is 0, so events reported with it
     * never pass hasFlag.
     */
    private static final int FLAG_ONE = 1 << 0;
    private static final int FLAG_TWO = 1 << 1;
    private static final int FLAG_FOUR = 1 << 2;
    private static final int FLAG_EIGHT = 1 << 3;
    private static final int FLAG_NONE = 0x00;
    /**
     * Values sent as nt: 0 when there is no context or neither network is found, 1 for Wi-Fi, 2
     * for mobile.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    /**
     * Values of the ac field that identify the event kind in the body item.
     */
    public static final String ACTION_STATUS = "1";
    public static final String ACTION_RESULT = "3";
    public static final String ACTION_IMPRESSION = "501";
    public static final String ACTION_CLICK = "502";
    public static final String ACTION_DOWNLOAD = "50";
    public static final String ACTION_INSTALL = "60";

    /**
     * Wi-Fi is checked first, so a device reporting both networks yields 1.
     */
    private static int getNetworkType(Context context) {
        int nt = PegasusReporter.TYPE_NONE;
        if (context != null) {
            if (NetworkUtils.isWifiNetwork(context)) {
                nt = PegasusReporter.TYPE_ONE;
            } else if (NetworkUtils.isMobileNetwork(context)) {
                nt = PegasusReporter.TYPE_TWO;
            }
        }
        return nt;
    }


    /**
     * statusKey receives the page ID, which is empty for every event except status reports. On
     * failure the error code is sent as an event under that key before the Pegasus result. duple
     * comes from the extra map's duple_status entry and may be null when that entry is missing.
     */
    private static HttpClient2.HttpCallback createReportCallback(final String statusKey, final String action, final String duple) {
        return new HttpClient2.HttpCallback() {
            @Override
            public void onSuccess(int responseCode, HashMap<String, String> responseHeaders, InputStream inputStream, String contentEncoding, int contentLength) {
                StatsReporter statsReporter = AdSdk.getStatsReporter();
                if (statsReporter != null) {
                    statsReporter.reportPegasusResult(action, duple, System.currentTimeMillis(), responseCode, "");
                    Logger.log("doPegasusReportResult", "[success] ac: " + action + "  duple: " + duple + "  responseCode: " + responseCode);
                }
            }

            @Override
            public void onFailure(int responseCode, RequestException exception) {
                StatsReporter statsReporter = AdSdk.getStatsReporter();
                if (statsReporter != null) {
                    statsReporter.reportEvent(statusKey, "1", exception.getErrorCode() + "");
                    statsReporter.reportPegasusResult(action, duple, System.currentTimeMillis(), responseCode, exception.getErrorMessage());
                    Logger.log("doPegasusReportResult", "[failed] ac: " + action + "  duple: " + duple + "  responseCode: " + responseCode + "  exception: " + exception.getErrorMessage());
                }
            }
        };
    }

    /**
     * Returns the empty string when the header or body could not be built or serialization fails,
     * and sendRequest treats that as nothing to send.
     */
    private static String buildPayload(String ac, String pageId, String posId, OfferInfo oi, String physicalOfferId, JSONObject postExtra) {
        JSONObject header = buildHeader();
        JSONArray body = buildBody(ac, pageId, posId, oi, physicalOfferId, postExtra);
        String payloadString = "";
        if (header != null && body != null) {
            try {
                JSONObject rootJson = new JSONObject();
                rootJson.put("logType", "pegasus");
                rootJson.put("env", "prod");
                rootJson.put("header", header);
                rootJson.put("body", body);
                payloadString = rootJson.toString();
            } catch (Exception e) {
            }
        }
        return payloadString;
    }

    /**
     * Returns null when there is no context or any field fails. Fetching gaid may block a non-main
     * caller until the advertising-ID lookup signals ready; on the main thread it takes whatever
     * ID is already known.
     */
    public static JSONObject buildHeader() {
        JSONObject headerJson = null;
        final Context context = AdSdk.getContext();
        if (context != null) {
            try {
                headerJson = new JSONObject();
                headerJson.put("intl", 2);
                headerJson.put("mid", AdSdk.getMid());
                headerJson.put("cl", DeviceInfo.getLocaleCode(context));
                headerJson.put("gaid", AdvertisingIdHelper.getInstance().getAdvertisingId());
                headerJson.put("aid", DeviceInfo.getAndroidId());
                headerJson.put("os", Build.VERSION.RELEASE);
                headerJson.put("pl", 2);
                headerJson.put("brand", Build.BRAND);
                headerJson.put("model", Build.MODEL);
                headerJson.put("resolution", DeviceInfo.getResolution(context));
                headerJson.put("mcc", DeviceInfo.getMcc(context));
                headerJson.put("mnc", DeviceInfo.getMnc(context));
                headerJson.put("vercode", DeviceInfo.getVersionCode(context));
                headerJson.put("cn", AdSdk.getChannel());
                headerJson.put("pgsv", "im_v3.5.1");
                headerJson.put("oriv", "");
            } catch (Exception e) {
                headerJson = null;
            }
        }
        return headerJson;
    }

    /**
     * Skips empty keys and parses any value containing { as a nested object, keeping the raw
     * string if parsing fails. So a value {"x":1} becomes an object while 7 stays the string "7".
     * Null values are dropped by JSONObject.put, and a null, empty or wholly dropped map yields
     * null.
     */
    private static JSONObject toJsonExtra(final Map<String, String> extraParam) {
        JSONObject extra = null;
        try {
            if (extraParam != null && !extraParam.isEmpty()) {
                extra = new JSONObject();
                for (String key : extraParam.keySet()) {
                    final String value = extraParam.get(key);
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(value) && value.contains("{")) {
                        try {
                            JSONObject json = new JSONObject(value);
                            extra.put(key, json);
                            continue;
                        } catch (Exception ignore) {
                        }
                    }
                    extra.put(key, value);
                }
                if (extra.length() <= 0) {
                    extra = null;
                }
            }
        } catch (Exception e) {
            extra = null;
        }
        return extra;
    }

    /**
     * The physical offer ID reaches the payload only when its flag bit is set in
     * AdSdk.getReportFlags(). With report flags 5 (binary 101), an install (FLAG_FOUR, 4) keeps it
     * because 5 & 4 = 4, while a download (FLAG_TWO, 2) sends an empty ID because 5 & 2 = 0.
     * Status and result use FLAG_NONE and so always send it empty.
     */
    private static void reportWithFlags(int flag, String action, String pageId, String posId, OfferInfo oi,
                                        String physicalOfferId, Map<String, String> extra) {
        JSONObject extraJson = toJsonExtra(extra);
        if (hasFlag(flag)) {
            sendRequest(buildPayload(action, pageId, posId, oi, physicalOfferId, extraJson), createReportCallback(pageId, action,
                    extra == null ? "" : extra.get("duple_status")
            ));
        } else {
            sendRequest(buildPayload(action, pageId, posId, oi, "", extraJson), createReportCallback(pageId, action,
                    extra == null ? "" : extra.get("duple_status")
            ));
        }
    }

    public static void reportImpression(String posId, OfferInfo oi, String physicalOfferId) {
        reportImpression(posId, oi, physicalOfferId, null);
    }

    public static void reportImpression(String posId, OfferInfo oi, String physicalOfferId, Map<String, String> extra) {
        reportWithFlags(FLAG_ONE, ACTION_IMPRESSION, "", posId, oi, physicalOfferId, extra);
    }

    /**
     * An empty payload is dropped here, so no callback ever fires for it.
     */
    private static void sendRequest(String payloadString, HttpClient2.HttpCallback callback) {
        if (!TextUtils.isEmpty(payloadString)) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            HttpClient2.post(PEGASUS_URL, payloadString, headers, callback);
        }
    }

    public static void reportStatus(String pageId, Map<String, String> extra) {
        reportWithFlags(FLAG_NONE, ACTION_STATUS, pageId, "", null, "", extra);
    }

    /**
     * Keeps the key present with an empty string when the value is null or empty, and does nothing
     * when the name is empty or the object is null.
     */
    public static void putOptional(JSONObject jsonObject, String name, String value) throws JSONException {
        if (!TextUtils.isEmpty(name) && jsonObject != null) {
            if (TextUtils.isEmpty(value)) {
                jsonObject.put(name, "");
            } else {
                jsonObject.put(name, value);
            }
        }
    }

    /**
     * True when any bit of flag is set in the SDK's report flags; a flag of 0 always gives false.
     */
    public static boolean hasFlag(int flag) {
        return ((AdSdk.getReportFlags()) & flag) > 0;
    }

    /**
     * Offer fields sent, after encoding, as the attach value of a report. The JSON holds
     * placementid, pkg, res, offertype and an offerInfo entry that setOfferInfo rewrites on each
     * report.
     */
    public static class OfferInfo {
        private static final String OFFER_INFO_KEY = "offerInfo";
        private JSONObject json;

        public OfferInfo(String placementId, String packageName, String reserve, int offerType) {
            try {
                json = new JSONObject();
                json.put("placementid", placementId);
                json.put("pkg", packageName);
                json.put("res", reserve);
                json.put("offertype", offerType);
            } catch (Exception e) {
            }
        }

        /**
         * Starts with an empty object, then stores the raw string, then replaces it with the
         * parsed object only if the string parses and has entries. So "" gives {}, both "{}" and
         * non-JSON text stay as strings, and {"id":3} becomes a nested object.
         */
        public void setOfferInfo(String offerApi) {
            try {
                json.put(OFFER_INFO_KEY, new JSONObject());
                if (!TextUtils.isEmpty(offerApi)) {
                    json.put(OFFER_INFO_KEY, offerApi);
                    JSONObject jsonApi = new JSONObject(offerApi);
                    if (jsonApi.length() > 0) {
                        json.put(OFFER_INFO_KEY, jsonApi);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public String toString() {
            return json.toString();
        }


    }

    /**
     * Builds a single-item array. The item always carries extra, as an empty object when none was
     * given, and attach, which is empty without an offer. Returns null when there is no context or
     * on any JSON error.
     */
    private static JSONArray buildBody(String ac, String pageId,
                                       String posId, OfferInfo oi, String physicalOfferId,
                                       JSONObject postExtra) {
        JSONArray bodyArray = null;
        Context context = AdSdk.getContext();
        if (context != null) {
            try {
                bodyArray = new JSONArray();
                JSONObject item = new JSONObject();
                item.put("ac", ac);
                putOptional(item, "pageid", pageId);
                putOptional(item, "posid", posId);
                item.put("nt", getNetworkType(context));
                item.put("at", System.currentTimeMillis());
                if (postExtra != null && postExtra.length() > 0) {
                    item.put("extra", postExtra);
                } else {
                    item.put("extra", new JSONObject());
                }
                String attach = "";
                if (oi != null) {
                    // Changes the caller's OfferInfo so its offerInfo entry reflects this report's
                    // physical offer ID before it is serialized and passed to AttachEncoder.
                    oi.setOfferInfo(physicalOfferId);
                    attach = AttachEncoder.getInstance().encode(oi.toString().getBytes());
                }
                item.put("attach", attach);
                bodyArray.put(item);
            } catch (Exception e) {
                bodyArray = null;
            }
        }
        return bodyArray;
    }

    public static void reportClick(String posId, OfferInfo oi, String physicalOfferId) {
        reportClick(posId, oi, physicalOfferId, null);
    }

    public static void reportClick(String posId, OfferInfo oi, String physicalOfferId, Map<String, String> extra) {
        reportWithFlags(FLAG_EIGHT, ACTION_CLICK, "", posId, oi, physicalOfferId, extra);
    }


    public static void reportResult(String posId, OfferInfo oi, String physicalOfferId) {
        reportResult(posId, oi, physicalOfferId, null);
    }

    public static void reportResult(String posId, OfferInfo oi, String physicalOfferId, Map<String, String> extra) {
        reportWithFlags(FLAG_NONE, ACTION_RESULT, "", posId, oi, physicalOfferId, extra);
    }

    public static void reportDownload(String posId, OfferInfo oi, String physicalOfferId, Map<String, String> extra) {
        reportWithFlags(FLAG_TWO, ACTION_DOWNLOAD, "", posId, oi, physicalOfferId, extra);
    }

    public static void reportInstall(String posId, OfferInfo oi, String physicalOfferId, Map<String, String> extra) {
        reportWithFlags(FLAG_FOUR, ACTION_INSTALL, "", posId, oi, physicalOfferId, extra);
    }
}
