package us.renbenix.matrix.model.imaging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

import us.renbenix.matrix.model.application.MyApplication;

/**
 * Device and request helpers: installed packages, the screen size, the channel, and the query
 * string and signature of the app's server requests.
 */
public class AppHelper {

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
        byte[] digest = MessageDigest.getInstance("MD5").digest(builder.toString().getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
