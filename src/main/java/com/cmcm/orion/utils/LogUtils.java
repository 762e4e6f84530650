package com.cmcm.orion.utils;

import android.util.Log;

/**
 * The SDK's debug log, off until AdSdk enables it.
 */
public final class LogUtils {

    public static boolean debugEnabled = false;

    private LogUtils() {
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d(tag, msg);
        }
    }
}
