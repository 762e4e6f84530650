package com.cmcm.newssdk.onews.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.network.NetworkInfo2;

import java.util.Locale;

/**
 * What the news requests and reports say about the device: ids, build, locale, SIM and network.
 */
public class DeviceInfo {

    public static String getAid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getUserId(Context context) {
        return getAid(context);
    }

    public static String getDeviceId(Context context) {
        return getAid(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersion() {
        return getAppVersion(NewsSdk.INSTAMCE.getAppContext());
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChannel() {
        return String.valueOf(NewsSdk.INSTAMCE.getChannelId());
    }

    /** Device locale as language_COUNTRY, e.g. en_US. */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getNetworkType(Context context) {
        return NetworkInfo2.getNetworkName(context);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getOperator(Context context) {
        TelephonyManager tm = telephony(context);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /** The first three digits of an operator code are the MCC, the rest the MNC. */
    private static String part(String operator, boolean mcc) {
        if (operator == null || operator.length() < 4) {
            return "";
        }
        return mcc ? operator.substring(0, 3) : operator.substring(3);
    }

    public static String getMcc(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : part(tm.getSimOperator(), true);
    }

    public static String getMnc(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : part(tm.getSimOperator(), false);
    }

    public static String getNetworkMcc(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : part(tm.getNetworkOperator(), true);
    }

    public static String getNetworkMnc(Context context) {
        TelephonyManager tm = telephony(context);
        return tm == null ? "" : part(tm.getNetworkOperator(), false);
    }
}
