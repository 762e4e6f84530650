/*
 * Static logging facade: every public method and each Default helper routes a tag and message into
 * writeLog, which returns early when either is empty according to TextHelper. logLevel separately
 * maps levels 1 to 5 onto android.util.Log verbose, debug, info, warn and error calls, with or
 * without a throwable. startTimer and endTimer share the static timerStart, so endTimer measures
 * from the most recent startTimer made by any caller. The tag set is built lazily by addTag or
 * replaced wholesale by setTags.
 */
package com.solrenix.sdk.device;

import android.util.Log;

import java.util.HashSet;

public final class Logger {

    private static final String TAG = "Logger";

    private static boolean enabled;

    private static int VERBOSE_LEVEL = 1;
    private static int DEBUG_LEVEL = 2;
    private static int INFO_LEVEL = 3;

    private static int MAX_MESSAGE_LENGTH = 1000;

    private static int LEVEL_VERBOSE = 1;
    private static int LEVEL_DEBUG = 2;
    private static int LEVEL_INFO = 3;
    private static int LEVEL_WARN = 4;
    private static int LEVEL_ERROR = 5;
    private static final int MIN_LEVEL = 1;

    private static boolean debugEnabled;
    private static HashSet<String> tags = null;

    /**
     * Epoch milliseconds of the latest startTimer; it stays 0 until then, so an endTimer with no
     * prior start reports the current epoch time as its duration.
     */
    private static long timerStart = 0;

    private static void init() {

    }

    private static void logDefault(int level, String message) {
        writeLog(TAG, message);
    }

    /**
     * Levels outside 1 to 5 match no case and are silently dropped; a non-null throwable selects
     * the overloads that also log its stack trace.
     */
    private static void logLevel(int level, String tag, String message, Throwable e) {
        if (e == null) {
            switch (level) {
                case 1:
                    Log.v(tag, message);
                    break;
                case 2:
                    Log.d(tag, message);
                    break;
                case 3:
                    Log.i(tag, message);
                    break;
                case 4:
                    Log.w(tag, message);
                    break;
                case 5:
                    Log.e(tag, message);
                    break;
                default:
                    break;
            }
        } else {
            switch (level) {
                case 1:
                    Log.v(tag, message, e);
                    break;
                case 2:
                    Log.d(tag, message, e);
                    break;
                case 3:
                    Log.i(tag, message, e);
                    break;
                case 4:
                    Log.w(tag, message, e);
                    break;
                case 5:
                    Log.e(tag, message, e);
                    break;
                default:
                    break;
            }
        }
    }

    private static void addTag(String tag) {
        // Empty tags are ignored, and the set is created only when the first tag arrives, so tags
        // can still be null afterwards.
        if (TextHelper.isNotEmpty(tag)) {
            if (tags == null) {
                tags = new HashSet<>();
            }
            tags.add(tag);
        }
    }

    public static void logVerbose(String tag, String message) {
        writeLog(tag, message);
    }

    private static void logWithThrowable(String tag, String message, Throwable throwable) {
        if (!TextHelper.isNotEmpty(tag) || !TextHelper.isNotEmpty(message) || throwable == null) {
            return;
        }
    }

    private static void setTags(HashSet<String> tags) {
        if (tags == null) {
            return;
        }

        // The given set's entries are copied into the shared set after clearing it, so later
        // changes to the argument do not affect Logger.
        if (Logger.tags == null) {
            Logger.tags = new HashSet<>();
        }
        Logger.tags.clear();
        Logger.tags.addAll(tags);
    }

    private static void setDebugEnabled(boolean enabled) {

    }

    private static void startTimer(String tag) {
        timerStart = System.currentTimeMillis();
        // Empty tags fall back to the class TAG so the timer line still passes writeLog's
        // non-empty check.
        if (TextHelper.isEmpty(tag)) {
            tag = TAG;
        }
        writeLog(tag, "---------> Debug Timer Start <");
    }

    public static void logDebug(String tag, String message) {
        writeLog(tag, message);
    }

    private static void logDebugWithThrowable(String tag, String message, Throwable throwable) {
        if (!TextHelper.isNotEmpty(tag) || !TextHelper.isNotEmpty(message) || throwable == null) {
            return;
        }
    }

    private static void endTimer(String tag) {
        long current = System.currentTimeMillis();
        long duration = current - timerStart;
        if (TextHelper.isEmpty(tag)) {
            tag = TAG;
        }
        writeLog(tag, "---------> Debug Timer End : [" + duration + "ms] <");
    }

    public static void logInfo(String tag, String message) {
        writeLog(tag, message);
    }

    private static void logDebugDefault(String msg) {
        writeLog(TAG, msg);
    }

    public static void logWarn(String tag, String message) {
        writeLog(tag, message);
    }

    private static void logInfoDefault(String msg) {
        writeLog(TAG, msg);
    }

    private static void logTagged(String tag, String message) {
        writeLog(tag, message);
    }

    private static void logWarnDefault(String msg) {
        writeLog(TAG, msg);
    }

    private static void writeLog(String tag, String message) {
        if (!TextHelper.isNotEmpty(tag) || !TextHelper.isNotEmpty(message)) {
            return;
        }
    }

    private static void logErrorDefault(String msg) {
        writeLog(TAG, msg);
    }

    private static void logVerboseDefault(String msg) {
        writeLog(TAG, msg);
    }
}
