package com.cmcm.newssdk.util;

/**
 * Turns an item's age in seconds into the short label the feed and detail show.
 */
public class HashUtil {

    public static String formatElapsed(long seconds) {
        if (seconds < 60) {
            return "just now";
        } else if (seconds < 3600) {
            return (seconds / 60) + " min ago";
        } else if (seconds < 86400) {
            return (seconds / 3600) + " h ago";
        }
        return (seconds / 86400) + " d ago";
    }

    public static String formatElapsedLabel(long seconds) {
        return formatElapsed(seconds);
    }

    public static String toDisplayString(long seconds) {
        return formatElapsed(seconds);
    }
}
