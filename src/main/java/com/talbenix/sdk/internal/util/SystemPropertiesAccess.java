/*
 * Reads Android system properties through reflection on android.os.SystemProperties. The static
 * block looks up get, get with a default, getInt, getLong, getBoolean and set, and makes each
 * accessible. A failure prints the trace and leaves the failing method and every later one null.
 * getProperty uses only the one-argument get and returns null whenever the call throws, including
 * when that lookup failed.
 */
package com.talbenix.sdk.internal.util;

import java.lang.reflect.Method;

public final class SystemPropertiesAccess {

  private static Method getMethod;
  private static Method getWithDefaultMethod;
  private static Method getIntMethod;
  private static Method getLongMethod;
  private static Method getBooleanMethod;
  private static Method setMethod;

  static {
    try {
      Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
      getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
      getMethod.setAccessible(true);
      getWithDefaultMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
      getWithDefaultMethod.setAccessible(true);
      getIntMethod = systemPropertiesClass.getDeclaredMethod("getInt", String.class, int.class);
      getIntMethod.setAccessible(true);
      getLongMethod = systemPropertiesClass.getDeclaredMethod("getLong", String.class, long.class);
      getLongMethod.setAccessible(true);
      getBooleanMethod = systemPropertiesClass.getDeclaredMethod("getBoolean", String.class, boolean.class);
      getBooleanMethod.setAccessible(true);
      setMethod = systemPropertiesClass.getDeclaredMethod("set", String.class, String.class);
      setMethod.setAccessible(true);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }


  public static String getProperty(String key) {
    String prop = null;
    try {
      // The receiver is null because get is a static method.
      prop = (String) getMethod.invoke(null, key);
    } catch (Exception ignore) {
    }
    return prop;
  }

}
