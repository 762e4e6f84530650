package com.talbenix.sdk.internal.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.talbenix.sdk.TalbenixSdk;
import com.talbenix.sdk.internal.model.DeviceInfo;
import com.talbenix.sdk.internal.net.LogReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;

/**
 * Device and package helpers of the SDK, the stored device info, and the server setting.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The ConnectivityManager type of the active network, or -1 when there is none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? -1 : info.getType();
    }

    public static HashSet<String> getInstalledPackages(Context context) {
        HashSet<String> packages = new HashSet<>();
        if (context != null) {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    /** Writes the info to the file name under the app's files dir. */
    public static void saveDeviceInfo(Context context, String name, DeviceInfo info) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), name)))) {
            out.writeObject(info);
        } catch (Exception e) {
            Logger.error("save device info failed: " + e);
        }
    }

    /** Reads the info saveDeviceInfo wrote into AppState.deviceInfo, unless that is already set. */
    public static DeviceInfo loadDeviceInfo(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (AppState.deviceInfo == null && file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                AppState.deviceInfo = (DeviceInfo) in.readObject();
            } catch (Exception e) {
                Logger.error("load device info failed: " + e);
            }
        }
        return AppState.deviceInfo;
    }

    /**
     * The address a request really goes to: the url with its scheme, host and port replaced by the
     * server setting, the pref "server_url" of talbenix_sp_sdk or else the manifest meta-data
     * "talbenix_server". Without a setting the url stays as it is.
     */
    public static String resolveUrl(String url) {
        Context context = TalbenixSdk.getInstance().getAppContext();
        if (context == null) {
            return url;
        }
        String server = LogReporter.getStringPref(context, "server_url", null);
        if (TextUtils.isEmpty(server)) {
            try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                server = ai.metaData == null ? null : ai.metaData.getString("talbenix_server");
            } catch (PackageManager.NameNotFoundException e) {
                server = null;
            }
        }
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri base = Uri.parse(server);
        return uri.buildUpon().scheme(base.getScheme()).encodedAuthority(base.getEncodedAuthority()).build().toString();
    }
}
