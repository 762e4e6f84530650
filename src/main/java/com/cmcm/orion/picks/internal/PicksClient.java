package com.cmcm.orion.picks.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.cmcm.orion.adsdk.AdSdk;
import com.cmcm.orion.picks.internal.data.PicksRequest;
import com.cmcm.orion.utils.HttpUtils;
import com.cmcm.orion.utils.LogUtils;

import java.util.Map;

/**
 * Sends Picks reports as a form POST to the address in the SDK setting "picks_report_url"; with
 * no such setting the report is only logged.
 */
public final class PicksClient {

    private PicksClient() {
    }

    public static void report(String posid, PicksRequest request, String rs, String fr, Map<String, String> extras,
                              String data, String material, int source) {
        Uri.Builder params = new Uri.Builder()
                .appendQueryParameter("posid", posid)
                .appendQueryParameter("pkg", request.getPkg())
                .appendQueryParameter("code", String.valueOf(request.getCode()))
                .appendQueryParameter("extra", request.getExtraInfo())
                .appendQueryParameter("rs", rs)
                .appendQueryParameter("fr", fr)
                .appendQueryParameter("source", String.valueOf(source))
                .appendQueryParameter("mid", AdSdk.getPublisherId());
        if (data != null) {
            params.appendQueryParameter("data", data);
        }
        if (material != null) {
            params.appendQueryParameter("material", material);
        }
        if (extras != null) {
            for (Map.Entry<String, String> e : extras.entrySet()) {
                params.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        String body = params.build().getEncodedQuery();
        String url = AdSdk.getSetting("picks_report_url");
        if (TextUtils.isEmpty(url)) {
            LogUtils.debug("PicksClient", "no report url: " + body);
        } else {
            HttpUtils.postAsync(url, body);
        }
    }
}
