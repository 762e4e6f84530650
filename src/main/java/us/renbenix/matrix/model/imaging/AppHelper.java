package us.renbenix.matrix.model.imaging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import us.renbenix.advconfigdata.Utils.AdvMD5;
import us.renbenix.advsdk.utils.DeviceInfo;
import us.renbenix.matrix.model.application.MyApplication;

/**
 * Device and request helpers: installed packages, the screen size, ids and operator, the channel,
 * and the query string and signature of the app's server requests.
 */
public class AppHelper {

    /** Installed now: an app that was removed and kept its data does not count (it unlocks effects). */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize() {
        DisplayMetrics dm = MyApplication.getAppContext().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** The UMENG_CHANNEL meta-data of the manifest, or null. */
    public static String getUmengChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** url with the params as its URL-encoded query, in key order. */
    public static String appendQueryParams(String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            builder.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            separator = '&';
        }
        return builder.toString();
    }

    /** MD5 (hex) of the params as key=value pairs in key order, followed by the secret. */
    public static String signParams(Map<String, String> params, String secret) throws Exception {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        builder.append(secret);
        return AdvMD5.hex(builder.toString());
    }

    public static String getDeviceUniqueId(Context context) {
        return DeviceInfo.getAndroidId(context);
    }

    /** The SIM operator's country code (mcc), or "". */
    public static String getDeviceOrMcc(Context context) {
        return us.renbenix.device.DeviceInfo.getMccPrefix(context);
    }

    /** The SIM operator's network code (mnc), or "". */
    public static String getDeviceOrMnc(Context context) {
        return us.renbenix.device.DeviceInfo.getMncPrefix(context);
    }

    /** The apps the user installed: label in text, package name in detail. */
    public static List<ImageInfo> getInstalledUserApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<ImageInfo> apps = new ArrayList<>();
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                ImageInfo info = new ImageInfo();
                info.text = String.valueOf(app.loadLabel(pm));
                info.detail = app.packageName;
                apps.add(info);
            }
        }
        return apps;
    }
}
