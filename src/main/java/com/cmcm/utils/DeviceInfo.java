package com.cmcm.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.cmcm.orion.adsdk.AdSdk;

import java.util.Locale;

/**
 * Device fields of the SDK's reports.
 */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    /** Language and country, e.g. "en_US". */
    public static String getLocaleCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** The Android id, read through the SDK's context. */
    public static String getAndroidId() {
        Context context = AdSdk.getContext();
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Screen width x height in pixels. */
    public static String getResolution(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    public static String getMcc(Context context) {
        Configuration c = context.getResources().getConfiguration();
        return c.mcc == 0 ? "" : String.valueOf(c.mcc);
    }

    public static String getMnc(Context context) {
        Configuration c = context.getResources().getConfiguration();
        return c.mnc == 0 ? "" : String.valueOf(c.mnc);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
