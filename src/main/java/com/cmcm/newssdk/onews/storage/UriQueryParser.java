/*
 * Turns the query string of a provider URI into what ONewsProvider needs: the scenario named by
 * the table parameter, and a map of group, having, order, limit and count values. parseParams
 * always stores all five keys, and stores null for an absent or empty value or the text "null".
 * The getters read that map; getLimit and getCount also keep only values that parse as an int.
 */
package com.cmcm.newssdk.onews.storage;

import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.HashMap;
import java.util.Map;

public class UriQueryParser {

    public static final String TABLE_PARAM = "table";
    public static final String GROUP_PARAM = "group";
    public static final String HAVING_PARAM = "having";
    public static final String ORDER_PARAM = "order";
    public static final String LIMIT_PARAM = "limit";
    public static final String COUNT_PARAM = "count";

    /**
     * Example: ?order=seq%20DESC&limit=NULL gives order "seq DESC", because getQueryParameter
     * decodes %20. group, having, limit and count all become null, since the "null" check ignores
     * case.
     */
    public static Map<String, String> parseParams(Uri uri) {
        Map<String, String> params = new HashMap<String, String>();
        String value = uri.getQueryParameter(GROUP_PARAM);
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
            params.put(GROUP_PARAM, null);
        } else {
            params.put(GROUP_PARAM, value);
        }
        value = uri.getQueryParameter(HAVING_PARAM);
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
            params.put(HAVING_PARAM, null);
        } else {
            params.put(HAVING_PARAM, value);
        }
        value = uri.getQueryParameter(ORDER_PARAM);
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
            params.put(ORDER_PARAM, null);
        } else {
            params.put(ORDER_PARAM, value);
        }
        value = uri.getQueryParameter(LIMIT_PARAM);
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
            params.put(LIMIT_PARAM, null);
        } else {
            params.put(LIMIT_PARAM, value);
        }
        value = uri.getQueryParameter(COUNT_PARAM);
        if (TextUtils.isEmpty(value) || "null".equalsIgnoreCase(value)) {
            params.put(COUNT_PARAM, null);
        } else {
            params.put(COUNT_PARAM, value);
        }
        return params;
    }

    /**
     * This getter and the two after it return an empty string for a null map. Otherwise they
     * return the stored value, which is null when the parameter was absent.
     */
    public static String getGroup(Map<String, String> params) {
        return params != null ? params.get(GROUP_PARAM) : "";
    }

    public static String getHaving(Map<String, String> params) {
        return params != null ? params.get(HAVING_PARAM) : "";
    }

    public static String getOrder(Map<String, String> params) {
        return params != null ? params.get(ORDER_PARAM) : "";
    }

    /**
     * params must be non-null. The int is returned rewritten as text: "20" gives "20" and "020"
     * gives "20". A missing value, "abc" or "20 " (which Integer.parseInt rejects) gives "".
     */
    public static String getLimit(Map<String, String> params) {
        String limit = params.get(LIMIT_PARAM);
        if (TextUtils.isEmpty(limit)) {
            return "";
        }

        String result = "";
        try {
            result = String.valueOf(Integer.parseInt(limit));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Uses the same parsing as getLimit; ONewsProvider passes the result to querySizeOfEmptyBodies
     * on the body route.
     */
    public static String getCount(Map<String, String> params) {
        String count = params.get(COUNT_PARAM);
        if (TextUtils.isEmpty(count)) {
            return "";
        }

        String result = "";
        try {
            result = String.valueOf(Integer.parseInt(count));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * An absent or empty table parameter falls back to createDefault((byte) -1); any other text
     * goes to ONewsScenario.fromString. ONewsProvider uses this method for the SCENARIO and BODY
     * queries.
     */
    public static ONewsScenario parseScenario(Uri uri) {
        String scenarioString = uri.getQueryParameter(TABLE_PARAM);

        return TextUtils.isEmpty(scenarioString) ? ONewsScenario.createDefault((byte) -1) : ONewsScenario.fromString(scenarioString);
    }

    /**
     * Same lookup as parseScenario; ONewsProvider calls this one on every other route that needs a
     * scenario.
     */
    public static ONewsScenario getScenario(Uri uri) {
        String scenarioString = uri.getQueryParameter(TABLE_PARAM);
        return TextUtils.isEmpty(scenarioString) ? ONewsScenario.createDefault((byte) -1) : ONewsScenario.fromString(scenarioString);
    }
}
