package com.cmcm.utils;

import android.util.Log;

/**
 * The SDK's log, written when com.cmcm.orion.adsdk.AdSdk has debug logging on.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        com.cmcm.orion.utils.LogUtils.debug(tag, msg);
    }
}
