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

    /** 0 no network, 1 mobile, 2 Wi-Fi. */
    public static short getNetworkType(Context context) {
        return (short) NetworkInfo2.getNetworkType(context).ordinal();
    }
}
