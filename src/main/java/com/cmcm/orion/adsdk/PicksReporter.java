/*
 * Sends Picks reports through three overloads that fill in defaults. report passes null extras,
 * and reportWithExtras passes null data and material with source 0. reportFull wraps the code and
 * package in a new PicksRequest with empty extra info and hands it, with the other arguments, to
 * PicksClient.report.
 */
package com.cmcm.orion.adsdk;

import com.cmcm.orion.picks.internal.PicksClient;
import com.cmcm.orion.picks.internal.data.PicksRequest;

import java.util.Map;

public class PicksReporter {
    public static void report(String posid, String pkg, int code, String rs, String fr) {
        reportWithExtras(posid, pkg, code, rs, fr, null);
    }

    public static void reportWithExtras(String posid, String pkg, int code, String rs, String fr, Map<String, String> extras) {
        reportFull(posid, pkg, code, rs, fr, extras, null, null, 0);
    }

    public static void reportFull(String posid, String pkg, int code, String rs, String fr, Map<String, String> extras, String data, String material, int source) {
        PicksRequest request = new PicksRequest();
        request.setExtraInfo("");
        request.setCode(code);
        request.setPkg(pkg);
        PicksClient.report(posid, request, rs, fr, extras, data, material, source);
    }
}
