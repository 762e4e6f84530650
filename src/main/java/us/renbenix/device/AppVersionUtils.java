package us.renbenix.device;

import android.content.Context;

import us.renbenix.admobvista.util.DeviceUtils;

/**
 * The app's own version, as the request headers and common parameters send it.
 */
public class AppVersionUtils {

    public static String getVersionCode(Context context) {
        return DeviceUtils.getVersionCode(context);
    }

    public static String getVersionName(Context context) {
        return DeviceUtils.getVersionName(context);
    }
}
