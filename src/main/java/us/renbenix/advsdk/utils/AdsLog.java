package us.renbenix.advsdk.utils;

import android.util.Log;

/** The log of the ad SDK (advsdk). */
public class AdsLog {
    private static final String TAG = "AdsSdk";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
