package us.renbenix.advsdk.utils;

import android.content.Context;

import us.renbenix.advconfigdata.Utils.AdvSystemUtils;

/** The device ids the ad SDK sends; the same as the ad configuration's (AdvSystemUtils). */
public class DeviceInfo {

    public static String getDeviceId(Context context) {
        return AdvSystemUtils.getDeviceID(context);
    }

    public static String getAndroidId(Context context) {
        return AdvSystemUtils.getAndroidId(context);
    }
}
