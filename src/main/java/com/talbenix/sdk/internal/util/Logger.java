/*
 * Writes error, debug and verbose messages to the Android log under one tag, with the caller's
 * file and line in front. Nothing is written unless the public enabled flag is true. Each level
 * also compares logLevel, which is VERBOSE, so all three levels pass once logging is enabled. A
 * private singleton holds the tag and finds the caller by walking the current thread's stack.
 */
package com.talbenix.sdk.internal.util;

import android.util.Log;

/**
 * 日志
 */
public final class Logger
{

  public static boolean enabled = false;
  private static Logger instance = new Logger();
  private static int logLevel = Log.VERBOSE;
  private String tag = "SDK";

  private Logger() {
  }

  /**
   * 获取调用者信息
   */
  private String getCallerInfo() {
    String callerInfo = null;
    StackTraceElement[] elements = Thread.currentThread().getStackTrace();
    if (elements != null) {
      // Takes the first frame that is not native and does not belong to Thread or to Logger
      // itself, for example [Foo.java:42]. If no frame qualifies the result is null, and the
      // callers then log the message alone.
      for (StackTraceElement element : elements) {
        if (!element.isNativeMethod() && !element.getClassName().equals(Thread.class.getName()) &&
                !element.getClassName().equals(getClass().getName())) {
          callerInfo = "[" + element.getFileName() + ":" + element.getLineNumber() + "]";
          break;
        }
      }
    }
    return callerInfo;
  }

  /** error log */
  public static void error(Object msg) {
    if (enabled) {
      Logger logger = instance;
      if (logLevel <= Log.ERROR) {
        String callerInfo = logger.getCallerInfo();
        if (callerInfo == null) {
          callerInfo = msg.toString();
        } else {
          // When caller info was found, the message is appended after a dash, giving for example
          // [Foo.java:42] - load failed.
          callerInfo += " - " + msg;
        }
        Log.e(logger.tag, callerInfo);
      }
    }
  }

  /** debug log */
  public static void debug(Object msg) {
    if (enabled) {
      Logger logger = instance;
      if (logLevel <= Log.DEBUG) {
        String callerInfo = logger.getCallerInfo();
        if (callerInfo == null) {
          callerInfo = msg.toString();
        } else {
          callerInfo += " - " + msg;
        }
        Log.d(logger.tag, callerInfo);
      }
    }
  }

  /** verbose log */
  public static void verbose(Object msg) {
    if (enabled) {
      Logger logger = instance;
      if (logLevel <= Log.VERBOSE) {
        String callerInfo = logger.getCallerInfo();
        if (callerInfo == null) {
          callerInfo = msg.toString();
        } else {
          callerInfo += " - " + msg;
        }
        Log.v(logger.tag, callerInfo);
      }
    }
  }

}
