package com.cmcm.newssdk.onews.network;

import android.content.Context;

/**
 * Whether some network is connected, before a request is tried.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return context != null && NetworkInfo2.getActiveNetworkInfo(context) != null;
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return context != null && NetworkInfo2.getNetworkType(context) == NetworkInfo2.WIFI;
    }

    /** "wifi", "2G", "3G", "4G", "mobile", or "" with no network. */
    public static String getNetworkType(Context context) {
        return NetworkInfo2.getNetworkName(context);
    }
}
