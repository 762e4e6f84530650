// Stand-in for the CM ad SDK's entry point (com.cmcm.adsdk.AdSdk), which no registry serves.
// Called members only: it records the app's package and key and the log switch.
package com.cmcm.adsdk;

import android.content.Context;

public class AdSdk {

    private static Context context;
    private static String packageName;
    private static String key;
    private static boolean logEnabled;

    public static void init(Context ctx, String pkg, boolean unused, String keyword) {
        context = ctx == null ? null : ctx.getApplicationContext();
        packageName = pkg;
        key = keyword;
    }

    public static void enableLog() {
        logEnabled = true;
    }
}
