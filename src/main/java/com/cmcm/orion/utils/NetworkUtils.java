package com.cmcm.orion.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The type of the active network.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** The ConnectivityManager type of the active network, or -1 when there is none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }
}
