package com.cmcm.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Which kind of network is connected, as com.cmcm.orion.utils.NetworkUtils reads it.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isWifiNetwork(Context context) {
        return com.cmcm.orion.utils.NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        return com.cmcm.orion.utils.NetworkUtils.getNetworkType(context) == ConnectivityManager.TYPE_MOBILE;
    }
}
