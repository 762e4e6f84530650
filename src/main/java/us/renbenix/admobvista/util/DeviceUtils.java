package us.renbenix.admobvista.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;

import java.io.File;
import java.io.FileFilter;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.renbenix.common.log.LogUtil;

/**
 * Device utilities.
 */
public class DeviceUtils {

    public static final int DEFAULT_LIMIT = 20;

    /**
     * Help to get orientation of the last screen layout after the orientation changes.
     * 
     * @param degrees the new degrees from <code>OrientationEventListener</code>
     * @param orientation the last orientation used
     * @return the new orientation
     */
    public static int smoothOrientation(int degrees, int orientation) {
        boolean switchFlag = false;
        if (orientation != -1) {
            // Hysteresis: keep the current orientation until the reading is at least 65 degrees
            // away, measured around the circle. With current 0, a reading of 300 is 60 away and is
            // kept; a reading of 70 switches.
            int absDelta = Math.abs(degrees - orientation);
            switchFlag = Math.min(absDelta, 360 - absDelta) >= 65;
        } else {
            switchFlag = true;
        }
        if (switchFlag) {
            // Rounds to the nearest multiple of 90, with -1 forcing this snap. For example, 134
            // gives 90, 136 gives 180 and 350 wraps to 0.
            return (degrees + 45) / 90 * 90 % 360;
        }
        return orientation;
    }

    /**
     * Gets the display rotation from natural orientation.
     * 
     * @param activity the current activity
     * @return 0, 90, 180, or 270
     */
    public static int getDisplayRotation(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Any rotation value other than the four Surface constants falls through to 0.
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * Gets sim operator.
     * 
     * @param context activity's context
     * @return sim operator, empty if it is unavailable
     */
    public static String getSimOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "";
        }
        String simOperator = telephonyManager.getSimOperator();
        // A missing service or a null operator gives "", and surrounding whitespace is trimmed.
        return simOperator == null ? "" : simOperator.trim();
    }

    /**
     * Use this method to addShortcut on DeskTop
     * 
     * @param context activity's context
     * @param titleRes shortcut title resource
     * @param iconRes icon resource
     * @param cls receiver Class which receives shortcut intent
     */
    public static void addShortcut(Context context, int titleRes, int iconRes, Class cls) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // shortcut title
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(titleRes));
        // whether allows for duplicate
        shortcut.putExtra("duplicate", false);
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(context, iconRes);
        // shortcut picture resource
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

        LogUtil.error(String.format("title:%s, intent:%s",  context.getString(titleRes), shortcut.toUri(0)));

        // shortcut intent
        Intent intent = new Intent(context, cls).setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        // deliver broadcast to receiver
        context.sendBroadcast(shortcut);
    }

    /**
     * Find out is the device supported.
     * 
     * @return always true
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * Gets whether there is enough available storage.
     * 
     * @param needBytes needed size
     * @return true if there is enough available storage
     */
    public static boolean hasEnoughStorage(long needBytes) {
        boolean existSDCard = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        // When external storage is mounted, only it is checked and /data is ignored. The
        // comparison is strict, so free space exactly equal to needBytes gives false.
        if (existSDCard) {
            return getExternalAvailableSpace() > needBytes;
        }
        return getDataAvailableSpace() > needBytes;
    }

    /**
     * Is app installed and launchable.
     *
     * @param context activity's context
     * @param packageName package name
     * @return install or not
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        // Both a launch intent and application info are required, so an installed package with no
        // launcher activity counts as not installed.
        if ((packageName != null)
                && (!"".equals(packageName))
                && (context.getPackageManager().getLaunchIntentForPackage(packageName) != null)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                installed = false;
            }
        }
        return installed;
    }

    /**
     * is packageMinVersionCode <= installedVersionCode.
     *
     * @param context activity's context
     * @param packageName package name
     * @param packageMinVersionCode installed app version
     * @return true if packageMinVersion <= installedVersion, false if app didn't or failed to install
     */
    public static boolean isAppVersionAtLeast(Context context, String packageName, int packageMinVersionCode) {
        try {
            if ((packageName != null) && (!"".equals(packageName))) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                // The version code may equal the minimum. A null or empty name, or a missing
                // package, gives false.
                if (packageInfo != null && packageInfo.versionCode >= packageMinVersionCode) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Email address validation.
     * 
     * @param email email address
     * @return true if the address is valid
     */
    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        // Local part: 1 to 32 chars with no leading dot and no '+'. Domain: 1 to 4 labels of at
        // most 31 chars each. The final label is 2 to 4 letters, so a 5-letter top-level label
        // fails. Matching ignores case.
        final String emailReg = "^[0-9a-z_-][_.0-9a-z-]{0,31}@([0-9a-z][0-9a-z-]{0,30}\\.){1,4}[a-z]{2,4}$";
        Pattern pattern = Pattern.compile(emailReg, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        boolean isSuccess = matcher.matches();
        return isSuccess;
    }

    /**
     * Gets locale string of the current device.
     * 
     * @return locale string like zh-CN
     */
    public static String getLocaleString() {
        // An empty country still keeps the dash, for example "en-".
        return "" + Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    /**
     * Gets mcc from the sim card of phone.
     * 
     * @param context activity's context
     * @return mcc if sim exist, else empty
     */
    public static String getMccFromSim(Context context) {
        String simOperator = getSimOperator(context);
        String mcc = "";
        if (simOperator != null && simOperator.length() >= 3) {
            mcc = simOperator.substring(0, 3);
        }
        return mcc;
    }

    /**
     * Gets mnc from the sim card of phone.
     * 
     * @param context activity's context
     * @return mnc if sim exist, else empty
     */
    public static String getMncFromSim(Context context) {
        String simOperator = getSimOperator(context);
        String mnc = "";
        // Only characters 3 to 4 are returned, so "123456" gives "45".
        if (simOperator != null && simOperator.length() >= 5) {
            mnc = simOperator.substring(3, 5);
        }
        return mnc;
    }

    /**
     * Gets whether the sim card is from china, or, without a numeric mcc, whether the locale is zh-CN.
     * 
     * @param context activity's context
     * @return true for china
     */
    public static boolean isChina(Context context) {
        String simOperator = getSimOperator(context);
        String mcc = "";
        if (simOperator != null && simOperator.length() >= 3) {
            mcc = simOperator.substring(0, 3);
        }
        // A numeric three-digit mcc decides alone, so a SIM with any other mcc gives false even
        // under zh_CN. Only a short or non-numeric mcc falls back to the locale.
        if (mcc.length() == 3) {
            boolean isNumeric = true;
            for (char c : mcc.toCharArray()) {
                if (c < '0' || c > '9') {
                    isNumeric = false;
                    break;
                }
            }
            if (isNumeric) {
                return mcc.equals("460");
            }
        }
        return Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE);
    }

    /**
     * Is package installed.
     *
     * @param context activity's context
     * @param packageName package name
     * @return true if installed app exist
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        // Unlike isAppInstalled, no launch intent is required.
        if (packageName != null && !"".equals(packageName)) {
            try {
                context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return isInstalled;
    }

    /**
     * Is package installed and is like packageMinVersionCode < packageInstalledVersionCode.
     *
     * @param context activity's context
     * @param packageName packageName
     * @param packageMinVersionCode like  packageMinVersionCode < packageInstalledVersionCode
     * @return true if package installed and version greater than the given version code
     */
    public static boolean isAppVersionGreaterThan(Context context, String packageName, int packageMinVersionCode) {
        boolean isTargetInstalled = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            if (packInfo != null) {
                // The comparison is strict: an equal version code gives false, unlike
                // isAppVersionAtLeast.
                isTargetInstalled = packInfo.versionCode > packageMinVersionCode;
            }

        } catch (PackageManager.NameNotFoundException e) {
        }

        return isTargetInstalled;
    }

    /**
     * Cellphone # validation.
     * 
     * @param phoneNumber phone number
     * @return true if the number is valid
     */
    public static boolean isValidPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Exactly 11 digits with a leading 1. Spaces, dashes and a '+' prefix all fail.
        final String phoneReg = "^1[0-9]{10}$";
        Pattern pattern = Pattern.compile(phoneReg);
        Matcher matcher = pattern.matcher(phoneNumber);
        boolean isSuccess = matcher.matches();
        return isSuccess;
    }

    /**
     * return system free storage space.
     *
     * @param directoryPath directory path, such as Environment.getImageDirectory().toString()
     * @return system storage size in bytes
     */
    public static long getAvailableSpace(String directoryPath) {
        StatFs stat = new StatFs(directoryPath);
        // The long getters need API 18. Below that, the int block size is multiplied by a long
        // count, so the product is computed in long.
        if (Build.VERSION.SDK_INT >= 18) {
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            return availableBlocks * blockSize;
        }
        int blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * Gets the available space at the given path after refreshing the stats with {@link StatFs#restat(String)}.
     * @param path target path
     * @return data available space
     */
    private static long getAvailableBytes(String path) {
        StatFs data = new StatFs(path);
        data.restat(path);
        @SuppressWarnings("deprecation")
        long blocks = data.getAvailableBlocks();
        // The deprecated int getters are used at every API level. The multiplication is done in
        // long because blocks is long.
        return data.getBlockSize() * blocks;
    }

    /**
     * Gets data available space.
     * <p>
     * Returns the number of available bytes on the filesystem rooted at /data.
     * 
     * @return data avaialbe space in bytes
     */
    public static long getDataAvailableSpace() {
        return getAvailableBytes("/data");
    }

    /**
     * Gets whether the current locale is chinese like zh-CN or zh-TW.
     * 
     * @return true for chinese locale
     */
    public static boolean isChineseLanguage() {
        // Compares the language only, so zh_TW and zh_HK also count as Chinese.
        boolean defaultLanguage = Locale.getDefault().getLanguage().toLowerCase(Locale.ENGLISH)
                .equals(Locale.CHINESE.toString().toLowerCase(Locale.ENGLISH));
        return defaultLanguage;
    }

    /**
     * Gets whether network is conneted.
     * 
     * @param context activity's context
     * @return true for network is available
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * Gets whether current device is located in chinese.
     * 
     * @return true for current device is located in chinese
     */
    public static boolean isChinaRegion() {
        Locale localeDevice = Locale.getDefault();
        String device_language_country = String.format("%s_%s", localeDevice.getLanguage(),
                localeDevice.getCountry());
        // Language and country are compared together and case-insensitively against zh_CN, so
        // zh_TW gives false.
        boolean isChinaDevice = device_language_country.toLowerCase(Locale.ENGLISH).equals(
                Locale.CHINA.toString().toLowerCase(Locale.ENGLISH));
        return isChinaDevice;
    }

    /**
     * Gets the extra info of current network.
     * 
     * @param context activity's context
     * @return {@link NetworkInfo#getExtraInfo()} or "wifi" if network is connected but extra info is null, null if network is unavailable
     */
    public static String getNetworkExtraInfo(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = connectivityManager.getActiveNetworkInfo();
        if ((netinfo == null) || (!netinfo.isAvailable())) {
            return null;
        }
        // Any available network without extra info is reported as "wifi", whatever its type.
        return netinfo.getExtraInfo() == null ? "wifi" : netinfo.getExtraInfo();
    }

    /**
     * Gets the device's imei.
     * 
     * @param context activity's context
     * @return imei of the device
     */
    public static String getDeviceImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
        String id;
        try {
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            id = null;
        }
        // A null device ID becomes "".
        if (id == null) {
            return "";
        }
        return id;
    }

    /**
     * Gets the version code of current application.
     * 
     * @param context activity's context
     * @return version code string of current application
     */
    public static String getVersionCode(Context context) {
        PackageInfo packInfo = null;
        try {
            PackageManager pkManager = context.getPackageManager();
            String name = context.getPackageName();
            packInfo = pkManager.getPackageInfo(name, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version code is returned as decimal text, and "" only when the lookup fails.
        return packInfo != null ? String.valueOf(packInfo.versionCode) : "";
    }

    /**
     * Gets the version name of current application.
     * 
     * @param context activity's context
     * @return version name string of current application
     */
    public static String getVersionName(Context context) {
        PackageInfo packInfo = null;
        try {
            PackageManager pkManager = context.getPackageManager();
            String name = context.getPackageName();
            packInfo = pkManager.getPackageInfo(name, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A null versionName comes back as the text "null", because String.valueOf turns null into
        // that string.
        return packInfo != null ? String.valueOf(packInfo.versionName) : "";
    }

    /**
     * Gets the processName of current process.
     * 
     * @param context activity's context
     * @return processName of current process
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String packageProcessName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> listPorcesses = am
                .getRunningAppProcesses();
        // Returns null when the current pid is not in the list.
        for (ActivityManager.RunningAppProcessInfo appProcess : listPorcesses) {
            if (appProcess.pid == pid) {
                packageProcessName = appProcess.processName;
                break;
            }
        }

        return packageProcessName;
    }

    /**
     * Gets the count of cpu.
     * 
     * @return the count of cpu
     */
    public static int getCpuCount() {
        int res = 1;
        try {
            // If listing fails, listFiles returns null and the resulting exception is caught,
            // leaving 1. If nothing matches, the result is 0.
            res = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter()).length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * {@link java.io.FileFilter} to filter CPU devices.
     */
    private static class CpuFileFilter implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            // Matches "cpu" followed by exactly one digit, so entries like cpufreq and cpuidle are
            // excluded.
            return Pattern.matches("cpu[0-9]", pathname.getName());
        }
    }

    /**
     * Gets available space of external storage.
     * 
     * @return if external storage is available, return available space of
     *         external storage in bytes, else return 0L
     */
    public static long getExternalAvailableSpace() {
        long res = 0;
        boolean existSDCard = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        // Returns 0 when external storage is not mounted.
        if (existSDCard) {
            res = getAvailableBytes(Environment.getExternalStorageDirectory().getAbsolutePath());
        }

        return res;
    }

}
