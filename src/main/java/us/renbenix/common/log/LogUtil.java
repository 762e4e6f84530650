package us.renbenix.common.log;

import android.util.Log;

/**
 * The project's log facade: every line goes to android.util.Log under one tag,
 * or under the tag that the caller gives.
 */
public final class LogUtil {

    private static final String TAG = "renbenix";

    private LogUtil() {
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "null";
        }
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Object... args) {
        Log.d(tag, format(msg, args));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void w(String msg) {
        warn(msg);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void e(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void e(String tag, Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(arg);
        }
        Log.e(tag, sb.toString());
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
