package com.cmcm.newssdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.cmcm.newssdk.NewsSdk;

import java.util.Locale;

/**
 * The host's channel, the news language and installed-app checks.
 */
public class ChannelUtils {

    /** The channel id the host set on NewsSdk, or "" when none is set. */
    public static String getChannel(Context context) {
        int channel = NewsSdk.INSTAMCE.getChannelId();
        return channel == 0 ? "" : String.valueOf(channel);
    }

    /** The language the news are asked in (NewsSdk's declared language). */
    public static String getLanguage() {
        return NewsSdk.INSTAMCE.getONewsLanguage();
    }

    /** The device's language code, e.g. "en". */
    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
