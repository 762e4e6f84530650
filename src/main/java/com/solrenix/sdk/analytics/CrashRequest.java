/*
 * Sends the whole crash log to the analytics endpoint with the same device and app fields as
 * AgentRequest; only the data value and app_id come from setPayload. EventLog calls setPayload and
 * then execute for each upload. The reply body is returned as a String, which CrashUploadCallback
 * does not read; it clears the sent lines instead. Retries are off.
 */
package com.solrenix.sdk.analytics;

import android.content.Context;

import com.solrenix.sdk.device.AdIdProvider;
import com.solrenix.sdk.device.DeviceUtil;
import com.solrenix.sdk.loader.NetworkTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class CrashRequest extends NetworkTask {
    String content = null;
    /**
     * Stays 1 until setPayload overwrites it.
     */
    int appId = 1;
    private Context context;

    public CrashRequest(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Percent-encodes as UTF-8 so characters in the model, timezone or data value cannot add
     * fields to the body.
     */
    private static String urlEncode(String input) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(input, "utf-8");
        } catch (UnsupportedEncodingException ex) {
        }
        return encoded;
    }

    /**
     * Uses the platform default charset.
     */
    private static String decodeBytes(byte[] data) {
        return new String(data);
    }

    @Override
    protected final int getMethod() {
        return 1;
    }

    @Override
    protected final byte[] getBody() {
        StringBuffer query = new StringBuffer();
        query.append("platform=1&");
        query.append("os_version=").append(android.os.Build.VERSION.RELEASE).append("&");
        query.append("package_name=").append(DeviceUtil.getPackageName(context)).append("&");
        query.append("app_version_name=").append(DeviceUtil.getVersionName(context)).append("&");
        query.append("orientation=1&");
        query.append("brand=").append(android.os.Build.BRAND).append("&");
        query.append("model=").append(urlEncode(android.os.Build.MODEL)).append("&");
        query.append("android_id=").append(DeviceUtil.getAndroidId(context)).append("&");
        query.append("gaid=").append(AdIdProvider.getAdvertisingId(context)).append("&");
        query.append("mac=").append(DeviceUtil.getMacAddress(context)).append("&");
        query.append("imei=").append(DeviceUtil.getImei(context)).append("&");
        query.append("mnc=").append(DeviceUtil.getSimMnc(context)).append("&");
        query.append("mcc=").append(DeviceUtil.getSimMcc(context)).append("&");
        query.append("network_type=").append(DeviceUtil.getNetworkType(context)).append("&");
        query.append("language=").append(DeviceUtil.getConfigLanguage(context)).append("&");
        query.append("timezone=").append(urlEncode(DeviceUtil.getTimeZoneName())).append("&");
        query.append("gp_version=").append(DeviceUtil.getVendingVersion(context)).append("&");
        query.append("gpsv=").append(DeviceUtil.getGmsVersion(context)).append("&");
        query.append("screen_size=").append(DeviceUtil.getScreenWidth(context) + "x" + DeviceUtil.getScreenHeight(context)).append("&");
        query.append("app_id=").append(appId).append("&");
        query.append("sdk_version=SA_2.4.6").append("&");
        // Content is the newline-joined crash log, whose Base64 entries contain "+", "/" and "=";
        // encoding keeps those and the "&key=" markers inside the data value.
        query.append("data=").append(urlEncode(content));
        return query.toString().getBytes();
    }

    @Override
    protected final String getUrl() {
        return "https://analytics.adtracker.example";
    }

    @Override
    protected final Map<String, String> getHeaders() {
        return null;
    }

    @Override
    protected final boolean shouldRetry() {
        // A failure leaves the crash log untouched, so the next log call resends it.
        return false;
    }

    @Override
    protected final Object parseResponse(Map header, byte[] data) {
        return decodeBytes(data);
    }

    /**
     * EventLog calls this before each execute, so app_id follows the value given to EventLog.init.
     */
    public final void setPayload(int appId, String content) {
        this.appId = appId;
        this.content = content;
    }

}
