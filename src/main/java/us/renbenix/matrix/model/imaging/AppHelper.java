package us.renbenix.matrix.model.imaging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import us.renbenix.admobvista.util.DeviceUtils;
import us.renbenix.advsdk.utils.DeviceInfo;
import us.renbenix.matrix.model.application.MyApplication;

/**
 * The app's facts for its requests (screen, ids, operator, channel, installed apps) and the query
 * building and signing of its API calls.
 */
public class AppHelper {

    /** Width and height of the screen in pixels. */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = MyApplication.getAppContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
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

    public static boolean isPackageInstalled(Context context, String packageName) {
        return DeviceUtils.isPackageInstalled(context, packageName);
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

    /** The distribution channel: the manifest's UMENG_CHANNEL meta-data. */
    public static String getUmengChannel(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        return info.metaData != null ? info.metaData.getString("UMENG_CHANNEL") : null;
    }

    /** url?k1=v1&k2=v2 with the values URL-encoded. */
    public static String appendQueryParams(String url, Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            separator = '&';
        }
        return sb.toString();
    }

    /** MD5 (hex) of the parameters as k=v in key order, followed by the key. */
    public static String signParams(Map<String, String> params, String key) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        sb.append(key);
        byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
