/*
 * Catches uncaught exceptions, writes the stack trace with a device and app header into a file in
 * the external cache folder at_crash, and hands files found there to CrashUploader on a later
 * register call. getInstance has to run first with a non-null context: it builds the singleton,
 * keeps the previous default handler and reads the Android ID and stored ad ID used in each
 * header. register installs this object as the process default handler. uncaughtException saves
 * the trace, then passes the crash to the previous handler, or exits the process when there was
 * none.
 */
package com.talbenix.sdk.internal.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.talbenix.sdk.internal.net.LogReporter;
import com.talbenix.sdk.internal.network.CrashUploader;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.Executors;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private static CrashHandler instance;
  /**
   * Default handler in place when the singleton was first built; uncaughtException forwards every
   * crash to it, so earlier crash handling still runs.
   */
  private static Thread.UncaughtExceptionHandler previousHandler;
  /**
   * Static and set only by the constructor, so register and saveException do their work only after
   * getInstance was given a non-null context.
   */
  private static Context context;

  private static String androidId; // 安卓ID
  private static String adId; // 广告ID

  private CrashHandler(Context context) {
    CrashHandler.context = context;
  }

  /**
   * The instance is built once under the class lock; later calls ignore their context argument, so
   * the first caller's context serves the whole process.
   */
  public static CrashHandler getInstance(Context context) {
    if (instance == null) {
      synchronized (CrashHandler.class) {
        if (instance == null) {
          instance = new CrashHandler(context);
          // Read at creation time, before register replaces the default, so the stored handler is
          // the earlier one and not this object.
          previousHandler = Thread.getDefaultUncaughtExceptionHandler();
          if (CrashHandler.context != null) {
            androidId = Settings.Secure.getString(CrashHandler.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            adId = LogReporter.getStringPref(CrashHandler.context, "android_adid", "");
          }
        }
      }
    }
    return instance;
  }

  public final void register() {
    if (context != null) {
      // Set before the upload step, so an exception thrown during that step also reaches this
      // handler.
      Thread.setDefaultUncaughtExceptionHandler(this);
      // 上传存储的错误信息
      File externalCacheDir = context.getExternalCacheDir();
      if (externalCacheDir != null && (externalCacheDir.exists() || externalCacheDir.mkdirs())) {
        String crashPath = externalCacheDir.getAbsolutePath() + File.separator + "at_crash";
        File crashDir = new File(crashPath);
        // The crash folder is only checked here, not created; saveException creates it when it
        // first writes a file.
        if (crashDir.exists()) {
          File[] files = crashDir.listFiles();
          if (files != null && files.length > 0) {
            // All files found go together as one File[] element, and a new cached thread pool is
            // created on each call.
            new CrashUploader(context).executeOnExecutor(Executors.newCachedThreadPool(), new File[][] {files});
          }
        }
      }
    }
  }

  /** 存储错误信息到本地 */
  public static void saveException(Throwable e) {
    // Returns quietly when there is no exception, when getInstance had no context, or when the
    // exception's text is empty.
    if (e == null || context == null || TextUtils.isEmpty(e.toString())) {
      return;
    }
    // 保存在sd卡
    File externalCacheDir = context.getExternalCacheDir();
    if (externalCacheDir != null && (externalCacheDir.exists() || externalCacheDir.mkdirs())) {
      String pathStr = externalCacheDir.getAbsolutePath() + File.separator + "at_crash";
      File crashDir = new File(pathStr);
      if (crashDir.exists() || crashDir.mkdirs()) {
        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        while (cause != null) {
          e.printStackTrace(printWriter);
          cause = cause.getCause();
        }
        printWriter.close();
        String result = info.toString();
        // Only traces that mention the SDK package are written to a file; any other trace is just
        // logged, so crashes outside the SDK leave no file.
        if (!TextUtils.isEmpty(result) && result.contains("com.talbenix.sdk")) {
          // Named by the current time in milliseconds with a .txt suffix; createNewFile returns
          // false if that name already exists, and nothing is written in that case.
          File file = new File(crashDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".txt");
          boolean isCreateSuccess = false;
          try {
            isCreateSuccess = file.createNewFile();
          } catch (IOException ioException) {
            Logger.error("<uncaughtException>-<saveExceptions>: \n" + ioException);
          }
          if (isCreateSuccess) {
            StringBuilder sb = new StringBuilder();
            String pkg = context.getPackageName();
            // 版本号
            String versionName = "";
            try {
              PackageManager pm = context.getPackageManager();
              // If the package lookup fails, versionName stays empty and the header still gets
              // written.
              versionName = pm.getPackageInfo(pkg, 0).versionName;
            } catch (PackageManager.NameNotFoundException nnfex) {
              Logger.error("<uncaughtException>-<saveExceptions>: \n" + nnfex);
            }
            String model = Build.MODEL; // 设备型号
            String osVersion = Build.VERSION.RELEASE; // 设备系统版本
            // The header is one line of key=value pairs joined by pipes, such as
            // aid=…|gaid=…|pkg=…|time=<millis>, placed above the trace; the SDK version in it is a
            // fixed literal.
            sb.append("aid=").append(androidId).append("|").
                    append("gaid=").append(adId).append("|").
                    append("pkg=").append(pkg).append("|").
                    append("version=").append(versionName).append("|").
                    append("model=").append(model).append("|").
                    append("os_version=").append(osVersion).append("|").
                    append("sdk_version=").append("4.0.5").append("|").
                    append("time=").append(System.currentTimeMillis()).append("\n");
            result = sb.toString() + result;
            FileWriter writer = null;
            try {
              writer = new FileWriter(file);
              writer.write(result);
            } catch (Exception ex) {
              Logger.error("<uncaughtException>-<saveExceptions>: \n" + ex);
            } finally {
              // The writer is closed in finally, so the file handle is released even when write
              // throws.
              if (writer != null) {
                try {
                  writer.close();
                } catch (IOException ignore) {
                  ignore.printStackTrace();
                }
              }
            }
          }
        } else {
          Logger.error("saveExceptions " + result);
        }
      }
    }
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    try {
      Logger.error("<uncaughtException>: \n" + e);  // log in android development
      saveException(e);
    } catch (Exception ex) {
      e.printStackTrace();
      Logger.error("<uncaughtException>-<exception>: \n" + ex);  // log in android development
    } finally {
      if (previousHandler != null) {
        previousHandler.uncaughtException(t, e);
      } else {
        System.exit(0);
      }
    }
  }
}
