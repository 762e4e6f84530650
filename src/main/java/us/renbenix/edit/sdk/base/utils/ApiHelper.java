package us.renbenix.edit.sdk.base.utils;

import android.os.Build;

/**
 * Platform version checks.
 */
public class ApiHelper {
    public static final boolean AFTER_ICE_CREAM_SANDWICH =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
}
