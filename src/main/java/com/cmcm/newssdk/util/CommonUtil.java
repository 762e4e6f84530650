package com.cmcm.newssdk.util;

import android.content.Context;

/**
 * Small helpers of the news screens: resource strings and the age of an item.
 */
public class CommonUtil {

    public static String getString(Context context, int resId) {
        return context == null ? "" : context.getString(resId);
    }

    /**
     * Seconds from pubTime (Unix seconds, as the server sends "pubtime") to nowMillis; 0 when
     * pubTime is missing or not a number, never negative.
     */
    public static long getElapsed(String pubTime, long nowMillis) {
        try {
            return Math.max(0, nowMillis / 1000 - Long.parseLong(pubTime.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    public static long formatTime(String pubTime, long nowMillis) {
        return getElapsed(pubTime, nowMillis);
    }
}
