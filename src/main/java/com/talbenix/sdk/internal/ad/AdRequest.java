/*
 * Builds a JSON description of the device, app and placement, posts it to the ad server with the
 * app key as token, and turns the reply into AdItem objects through AdResponseParser. Transport,
 * status and parsing failures all surface as InvalidParamException. A successful 200 reply stores
 * lastRequestTime through LogReporter.
 */
package com.talbenix.sdk.internal.ad;

import android.content.Context;
import android.os.Build;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.talbenix.sdk.TalbenixSdk;
import com.talbenix.sdk.InvalidParamException;
import com.talbenix.sdk.internal.model.ConfigProvider;
import com.talbenix.sdk.internal.net.HttpClient2;
import com.talbenix.sdk.internal.net.LogReporter;
import com.talbenix.sdk.internal.util.AppState;
import com.talbenix.sdk.internal.util.CommonUtils;
import com.talbenix.sdk.internal.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes one blocking request for a placement's ads. context is captured from TalbenixSdk at
 * construction, so init must run first.
 */
public final class AdRequest {
    private final String placementId;
    private final int count;
    private final Context context = TalbenixSdk.getInstance().getAppContext();

    public AdRequest(String placementId, int length) {
        this.placementId = placementId;
        this.count = length;
    }

    private String buildRequestBody(Context context) {
        CommonUtils.loadDeviceInfo(context, "talbenix_device");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_pkg", AppState.appId);
            jsonObject.put("app_version", AppState.appKey);
            // Falls back to an empty string when no advertising id has been stored under
            // android_adid.
            jsonObject.put("gaid", LogReporter.getStringPref(TalbenixSdk.getInstance().getAppContext(), "android_adid", ""));
            jsonObject.put("aid", CommonUtils.getAndroidId(this.context));
            jsonObject.put("os_version", Build.VERSION.RELEASE);
            jsonObject.put("user_agent", System.getProperty("http.agent"));
            jsonObject.put("sdk_version","4.0.5");
            String lan = Locale.getDefault().getLanguage();
            // Java's Locale reports Indonesian under the legacy code "in", so it is rewritten to
            // the current ISO code "id" before sending.
            if ("in".equals(lan))
                lan = "id";
            jsonObject.put("language", lan);
            jsonObject.put("country", Locale.getDefault().getCountry());
            // Concatenated with an empty string so the value is sent as a JSON string, not a
            // number.
            jsonObject.put("network_type", "" + CommonUtils.getNetworkType(context));
            jsonObject.put("placement_id", placementId);
            jsonObject.put("count", count);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * A failed response throws with its body text, whether the code is 400 or not. A code of 200 parses the
     * result, 204 returns an empty list, and other values or a null response end in "ad load
     * fail".
     */
    public final List<? extends ConfigProvider> execute() throws InvalidParamException {
        Response response = null;
        try {
            String builder = buildRequestBody(context);
            // AppState.prefix is the app key set by TalbenixSdk.loadAppKey. It is sent under the
            // name token.
            response = HttpClient2.execute(new Request.Builder().url("https://api.adserver.example/adserver/v1/promote/ads/sdk/v4")
                    .post(RequestBody.create(HttpClient2.jsonMediaType, builder))
                    .tag((Object) "no_retry")
                    .header("token", AppState.prefix)
                    .build());
            if (response != null) {
                if (!response.isSuccessful()) {
                    // The body is read before the status check, so its text becomes the exception
                    // message for 400 and every other failure code.
                    String msg = response.body().string();
                    if (response.code() == 400) {
                        throw new InvalidParamException(msg);
                    }
                    throw new InvalidParamException(msg);
                }
                if (response.code() == 200) {
                    String result = response.body().string();
                    // An empty 200 body makes parseList return null, which is passed back to the
                    // caller as is.
                    List<AdItem> data = new AdResponseParser().parseList(result);
                    Logger.debug(System.currentTimeMillis() + "  " + "--onResponse---解析完成--dataSize----" + (data == null ? "" : data.size()));
                    // Written only after a 200 reply parses; 204 and failures leave the previous
                    // time in place.
                    LogReporter.setLongPref(context, "lastRequestTime", System.currentTimeMillis());
                    return data;
                } else if (response.code() == 204) {
                    return new ArrayList<>();
                }
            }
        } catch (Exception e) {
            // Exceptions thrown in the try, including the InvalidParamException above, are
            // rewrapped here using getMessage. Example: body "bad" gives an inner message
            // "3004,bad", so the new exception's getMessage returns "3004,3004,bad".
            throw new InvalidParamException(e.getMessage());
        } finally {
            // Closes the response on every path, after any body has been read.
            if (response != null) {
                response.close();
            }
        }
        // Reached when the response is null or successful with a code other than 200 or 204, such
        // as 201.
        throw new InvalidParamException("ad load fail");
    }

}
