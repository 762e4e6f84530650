package com.solrenix.sdk.device;

/**
 * Emptiness checks of log tags and messages.
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
