package com.cmcm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Which kind of network is connected.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isWifiNetwork(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
