package com.solrenix.sdk.device;

/**
 * Emptiness checks of paths and names.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /** Null, empty or only blanks. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Null or of length 0. */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
