package us.renbenix.advconfigdata.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import us.renbenix.admobvista.util.DeviceUtils;
import us.renbenix.common.network.encrypt.Des3;

public class AdvUtils {
    /** Network types of currentNetType: 16 (wifi) and 8 (4G) count as good networks. */
    public static final int NET_NONE = 0;
    public static final int NET_MOBILE = 1;
    public static final int NET_2G = 2;
    public static final int NET_3G = 4;
    public static final int NET_4G = 8;
    public static final int NET_WIFI = 16;

    public static int currentNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NET_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return NET_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NET_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NET_4G;
            default:
                return NET_MOBILE;
        }
    }

    public static boolean checkPackageInstall(Context context, String packageName) {
        return DeviceUtils.isPackageInstalled(context, packageName);
    }

    public static boolean checkApkExist2(Context context, String packageName) {
        return checkPackageInstall(context, packageName);
    }

    public static boolean isHttpUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** 3DES (Des3) with the key's UTF-8 bytes; null when the data does not decrypt. */
    public static byte[] decrypt3Des(byte[] data, String key) {
        try {
            return Des3.decrypt(data, key.getBytes("UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    /** The ad data folder under the app's files, ending with a separator. */
    public static String getAdvDataCacheDir(Context context) {
        File dir = new File(context.getFilesDir(), "adv");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Whether the app was installed from Google Play. */
    public static boolean isGp(Context context) {
        try {
            return "com.android.vending".equals(
                    context.getPackageManager().getInstallerPackageName(context.getPackageName()));
        } catch (Exception e) {
            return false;
        }
    }

    /** Sends a GET to url (an ad's click or impression tracker) on a background thread. */
    public static void get(final String url) {
        if (!isHttpUrl(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    AdvLog.Log("get " + url + " -> " + connection.getResponseCode());
                } catch (Exception e) {
                    AdvLog.Log("get " + url + " failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
