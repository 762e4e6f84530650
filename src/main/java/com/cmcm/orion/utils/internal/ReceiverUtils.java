package com.cmcm.orion.utils.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cmcm.orion.utils.LogUtils;
import com.cmcm.orion.utils.NetworkUtils;

/**
 * Registers the SDK's receiver (network changes, logged) once per process.
 */
public final class ReceiverUtils {

    private static BroadcastReceiver receiver;

    private ReceiverUtils() {
    }

    public static synchronized void register(Context context) {
        if (receiver != null || context == null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                LogUtils.debug("ReceiverUtils", "network type " + NetworkUtils.getNetworkType(c));
            }
        };
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
