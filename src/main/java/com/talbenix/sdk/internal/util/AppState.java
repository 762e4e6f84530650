/*
 * Process-wide static state: device details, app credentials, pending ads, ads keyed by placement,
 * string extras, a prefix and a cache limit of 20. pendingAds and adsByPlacement are synchronized
 * wrappers; extras is a plain HashMap.
 */
package com.talbenix.sdk.internal.util;

import com.talbenix.sdk.internal.ad.AdItem;
import com.talbenix.sdk.internal.model.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppState {

  public static DeviceInfo deviceInfo;
  public static String appId;
  public static String appKey;

  public static final List<AdItem> pendingAds = Collections.synchronizedList(new ArrayList<AdItem>());
  public static final Map<String, String> extras = new HashMap<String, String>();
  public static final Map<String, List<AdItem>> adsByPlacement = Collections.synchronizedMap(new HashMap<String, List<AdItem>>());

  public static String prefix = "";
  public static int maxCacheSize = 20;

}
