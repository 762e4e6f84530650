/*
 * Sends one batch of agent log lines to the analytics endpoint as an ampersand-joined key=value
 * body that also carries device and app details. EventLog fills lines and lineCount and then calls
 * execute; the overrides below supply the method code, URL, body, retry choice and result. The
 * result ignores the server reply and returns lineCount, which LogUploadCallback uses to cut
 * exactly that many lines from the front of the agent log. Retries are off.
 */
package com.solrenix.sdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.solrenix.sdk.device.AdIdProvider;
import com.solrenix.sdk.device.DeviceUtil;
import com.solrenix.sdk.loader.NetworkTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class AgentRequest extends NetworkTask {
    /**
     * Batch buffer, which may be longer than lineCount; EventLog passes a 50-slot array whose
     * unused slots stay null, and getBody skips those through TextUtils.isEmpty.
     */
    String[] lines = null;
    /**
     * Number of filled slots in lines, passed back from parseResponse so the success callback
     * trims that many lines.
     */
    int lineCount;
    private Context context;
    private int appId;

    public AgentRequest(Context context, int appId) {
        super(context);
        this.context = context;
        this.appId = appId;
    }


    /**
     * Percent-encodes as UTF-8 so spaces and ampersands cannot break the body, e.g. "Pixel 7"
     * becomes "Pixel+7".
     */
    private static String urlEncode(String input) {
        String encoded = null;
        try {
            encoded = URLEncoder.encode(input, "utf-8");
        } catch (UnsupportedEncodingException ex) {
        }
        return encoded;
    }

    private Integer getLineCount() {
        return lineCount;
    }

    @Override
    protected final int getMethod() {
        return 1;
    }

    @Override
    protected final byte[] getBody() {
        // Joins the non-empty lines, each followed by a newline; e.g. {"a&key=3", "b&key=5", null}
        // gives "a&key=3\nb&key=5\n".
        StringBuffer logsBuffer = new StringBuffer();
        for (String line : lines) {
            if (!TextUtils.isEmpty(line)) {
                logsBuffer.append(line);
                logsBuffer.append("\n");
            }
        }

        // Of the values below, only model, timezone and data go through urlEncode.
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
        // Log text is encoded as a whole so the "&key=" inside each entry stays within the data
        // value instead of splitting into extra fields.
        query.append("data=").append(urlEncode(logsBuffer.toString()));

        // String.getBytes() uses the platform default charset.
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
        // A failed batch is not retried here; its lines stay in the file, and a later
        // uploadAgentLog call sends them again.
        return false;
    }

    @Override
    protected final Object parseResponse(Map header, byte[] data) {
        // The reply body is not read; the callback only needs to know how many lines this batch
        // covered.
        return getLineCount();
    }


    /**
     * Sets the same two fields that EventLog otherwise assigns directly; count should equal the
     * number of filled slots.
     */
    public final void setLines(String[] lines, int count) {
        this.lines = lines;
        lineCount = count;
    }

}
