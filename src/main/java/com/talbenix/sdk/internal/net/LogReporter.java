package com.talbenix.sdk.internal.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.talbenix.sdk.AdInfo;
import com.talbenix.sdk.internal.ad.AdItem;
import com.talbenix.sdk.internal.util.Logger;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's preferences (file talbenix_sp_sdk, which FrequencyCheckSubscriber also reads),
 * failed-request logs, and the conversion of loaded ad records into the AdInfo the app sees.
 */
public final class LogReporter {

    private static final String PREFS = "talbenix_sp_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setLongPref(Context context, String key, long value) {
        if (context != null) {
            prefs(context).edit().putLong(key, value).apply();
        }
    }

    public static int getIntPref(Context context, String key, int def) {
        return context == null ? def : prefs(context).getInt(key, def);
    }

    public static String getStringPref(Context context, String key, String def) {
        return context == null ? def : prefs(context).getString(key, def);
    }

    /** Logs a request that failed; response is null when the network failed. */
    public static void saveLog(Request request, Response response) {
        Logger.error("request failed: " + request.url() + (response == null ? " (no response)" : " code=" + response.code()));
    }

    /** Builds at most count AdInfo from the records, in their order. */
    public List<AdInfo> toAppInfoList(List<AdItem> items, int count) {
        List<AdInfo> infos = new ArrayList<>();
        for (AdItem item : items) {
            if (infos.size() >= count) {
                break;
            }
            AdInfo info = new AdInfo();
            info.setTitle(item.getTitle());
            info.setDesc(item.getDesc());
            info.setCoverUrl(item.getCoverUrl());
            info.setIconUrl(item.getIconUrl());
            info.setCategory(item.getCategory());
            info.setTransactionId(item.getTransactionId());
            info.setAdaction(item.getAdAction());
            info.setAppInfoId(item.getAppInfoId());
            info.setImpTemp(item.getImpTemp());
            info.setClickTemp(item.getClickTemp());
            infos.add(info);
        }
        return infos;
    }
}
