/*
 * Base for report requests: subclasses give the host, method and params for a region, and the
 * region is fixed to OVERSEAS. It also supplies the common parameters. Device, app and SDK values
 * are built once into a static map under a lock, while network, declared language and uuid are
 * written into that map again on every call.
 */
package com.cmcm.newssdk.onews.report;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.device.DeviceInfo;
import com.cmcm.newssdk.onews.network.NetworkInfo2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报告请求
 * */
public abstract class ReportRequest {

    protected enum Region {
        DOMESTIC, OVERSEAS
    }

    protected enum Method2 {
        /**
         * The code is the int passed to the sender as the HTTP method.
         */
        GET(0), POST(1);

        private Method2(int code) {
            this.setCode(code);
        }

        private int code;

        private void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * Shared by all requests and created lazily inside the lock.
     */
    private static Map<String, Object> commonParams;
    /**
     * Fixed, so getDefaultHost, buildParams and getDefaultMethod always pass OVERSEAS.
     */
    private static final Region region = Region.OVERSEAS;
    /**
     * A zero-length array used only as the monitor object.
     */
    private static final byte[] lock = new byte[0];

    protected static Map<String, Object> getCommonParams(Context context) {
        synchronized (lock) {
            if (commonParams == null) {
                // The first caller's context fixes the static values; later contexts never rebuild
                // them.
                commonParams = buildCommonParams(context);
            }
            // Runs on every call and mutates the same cached map that is returned, so callers
            // should copy it before adding keys.
            addDynamicParams(context);
            return commonParams;
        }
    }

    private static HashMap<String, Object> buildCommonParams(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // The SDK app context is used only for the app version; the other lookups use the passed
        // context.
        final Context appContext = NewsSdk.INSTAMCE.getAppContext();
        params.put("v", String.valueOf(4));
        params.put("pid", NewsSdk.INSTAMCE.getProductId());
        params.put("ch", NewsSdk.INSTAMCE.getChannelId());
        params.put("pf", "android");
        params.put("lan", DeviceInfo.getLanguage(context));
        params.put("aid", DeviceInfo.getAid(context));
        params.put("brand", DeviceInfo.getBrand());
        params.put("model", DeviceInfo.getModel());
        params.put("osv", DeviceInfo.getOsVersion());
        params.put("appv", NewsSdk.INSTAMCE.OS().getAppVersion(appContext));
        params.put("mcc", DeviceInfo.getMcc(context));
        params.put("mnc", DeviceInfo.getMnc(context));
        params.put("nmcc", DeviceInfo.getNetworkMcc(context));
        params.put("nmnc", DeviceInfo.getNetworkMnc(context));
        return params;
    }

    private static void addDynamicParams(Context context) {
        if (commonParams != null) {
            commonParams.put("net", NetworkInfo2.getNetworkName(context));
            commonParams.put("declared_lan", NewsSdk.INSTAMCE.getONewsLanguage());
            String uuid = NewsSdk.INSTAMCE.getUUID();
            // uuid is added only when non-empty. Once added, it stays until overwritten, because
            // the map is never rebuilt.
            if (!TextUtils.isEmpty(uuid)) {
                commonParams.put("uuid", uuid);
            }
        }
    }

    protected String getDefaultHost() {
        return getHostFor(region);
    }

    protected abstract String getHostFor(@NonNull Region region);

    protected Map<String, Object> buildParams(@NonNull Context context,
            Map<String, Object> params, Map<String, List<JsonParam>> listParams) {
        return buildParamsFor(region, context, params, listParams);
    }

    protected abstract Map<String, Object> buildParamsFor(@NonNull Region region,
            @NonNull Context context, Map<String, Object> params,
            Map<String, List<JsonParam>> listParams);

    protected Method2 getDefaultMethod() {
        return getMethodFor(region);
    }

    protected abstract Method2 getMethodFor(@NonNull Region region);

}
