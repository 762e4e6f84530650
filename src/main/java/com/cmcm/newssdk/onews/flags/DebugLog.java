package com.cmcm.newssdk.onews.flags;

import android.util.Log;

/**
 * The news SDK's log: silent until NewsSdk.setLogLevel sets a level above 0 (config "log_level").
 * DEBUG, ENABLED and enabled are the same switch under the names the callers read.
 */
public class DebugLog {
    public static final String TAG = "NewsSdk";

    public static boolean DEBUG = false;
    public static boolean ENABLED = false;
    public static boolean enabled = false;

    private static int level = 0;

    public static void setLevel(int logLevel) {
        level = logLevel;
        DEBUG = ENABLED = enabled = logLevel > 0;
    }

    private static void out(int priority, String tag, String msg) {
        if (enabled) {
            Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        out(Log.DEBUG, TAG, msg);
    }

    public static void log(String tag, String msg) {
        out(Log.DEBUG, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        out(Log.DEBUG, tag, msg);
    }

    public static void printWithTag(String tag, String msg) {
        out(Log.DEBUG, tag, msg);
    }

    public static void d(String msg) {
        out(Log.DEBUG, TAG, msg);
    }

    public static void debug(String msg) {
        out(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, String msg) {
        out(Log.DEBUG, tag, msg);
    }

    public static void print(String msg) {
        out(Log.DEBUG, TAG, msg);
    }

    public static void i(String msg) {
        out(Log.INFO, TAG, msg);
    }

    public static void info(String msg) {
        out(Log.INFO, TAG, msg);
    }

    public static void logInfo(String msg) {
        out(Log.INFO, TAG, msg);
    }

    public static void e(String msg) {
        out(Log.ERROR, TAG, msg);
    }

    public static void logError(String msg) {
        out(Log.ERROR, TAG, msg);
    }

    public static void warn(String msg) {
        out(Log.WARN, TAG, msg);
    }

    public static void logWarning(String msg) {
        out(Log.WARN, TAG, msg);
    }

    public static void logAd(String msg) {
        out(Log.DEBUG, TAG + ".ad", msg);
    }

    public static void logEvent(String msg) {
        out(Log.DEBUG, TAG + ".event", msg);
    }

    public static void logImageLoader(String msg) {
        out(Log.DEBUG, TAG + ".image", msg);
    }

    public static void logLocalBitmap(String msg) {
        out(Log.DEBUG, TAG + ".bitmap", msg);
    }

    /** Logs when the level reaches minLevel. */
    public static void dump(String msg, int minLevel) {
        if (level >= minLevel) {
            out(Log.DEBUG, TAG, msg);
        }
    }

    public static void trace(String msg) {
        out(Log.VERBOSE, TAG, msg);
    }

    public static void trace(String msg, int minLevel) {
        if (level >= minLevel) {
            out(Log.VERBOSE, TAG, msg);
        }
    }

    public static void logStackTrace(StackTraceElement[] trace) {
        printStackTrace(trace);
    }

    public static void printStackTrace(StackTraceElement[] trace) {
        if (enabled && trace != null) {
            for (StackTraceElement element : trace) {
                out(Log.ERROR, TAG, "    at " + element);
            }
        }
    }

    /** Text indented by the given number of spaces per line, after an optional prefix line. */
    public static String format(String prefix, String text, int indent) {
        return format(prefix, text, "", indent);
    }

    public static String format(String prefix, String text, String lineSuffix, int indent) {
        StringBuilder pad = new StringBuilder();
        for (int n = 0; n < indent; n++) {
            pad.append(' ');
        }
        StringBuilder sb = new StringBuilder();
        if (prefix != null) {
            sb.append(pad).append(prefix).append('\n');
        }
        String[] lines = String.valueOf(text).split("\n");
        for (int n = 0; n < lines.length; n++) {
            if (n > 0) {
                sb.append('\n');
            }
            sb.append(pad).append(lines[n]).append(lineSuffix);
        }
        return sb.toString();
    }
}
